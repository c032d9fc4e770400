/*
 * One share event: where it was shared, the sharing type, the product ids and the post id, plus a
 * timestamp taken at construction. After construction only sharing_on can be changed. The other
 * values are fixed by the constructor.
 */
package android.wholesalebox.rest.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Sharing {

    public String getSharingType() {
        return sharing_type;
    }

    public Sharing(String sharingOn, String sharing_type, String product_ids, String post_id) {
        sharing_on = sharingOn;
        this.sharing_type = sharing_type;
        this.product_ids = product_ids;
        this.post_id = post_id;

        // Formats the current moment in the device's default time zone as a 24-hour, zero-padded
        // "yyyy-MM-dd HH:mm:ss" string.
        time_stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    @Expose
    @SerializedName("sharing_on")
    private String sharing_on;

    @Expose
    @SerializedName("sharing_type")
    private String sharing_type;

    @Expose
    @SerializedName("product_ids")
    private String product_ids;

    @Expose
    @SerializedName("post_id")
    private String post_id;

    @Expose
    @SerializedName("time_stamp")
    private String time_stamp;

    public String getSharing_on() {
        return sharing_on;
    }

    public void setSharing_on(String s) {
        sharing_on = s;
    }
}
