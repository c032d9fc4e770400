/*
 * Request body that sends one link to the deep_link route. The path and the shared fields come
 * from BaseRequest.
 */
package android.wholesalebox.rest.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParseURLRequest extends BaseRequest {

    @SerializedName("link")
    @Expose
    private String link;

    public ParseURLRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/deep_link/");
    }

    /**
     * The link stays null until this is called.
     */
    public void setLink(String link) {
        this.link = link;
    }
}
