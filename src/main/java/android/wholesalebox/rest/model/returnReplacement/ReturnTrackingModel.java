/*
 * Holds one tracking entry, a status text with its time, read by Gson from the status and time
 * keys.
 */
package android.wholesalebox.rest.model.returnReplacement;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnTrackingModel {

    /**
     * Both getters leave null handling to Utils.treatNullValue.
     */
    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public String getTime() {
        return Utils.treatNullValue(time);
    }

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Setters return this so that calls can chain, as in new
     * ReturnTrackingModel().setStatus(s).setTime(t). Gson does not use them, since it sets the
     * fields directly.
     */
    public ReturnTrackingModel setStatus(String status) {
        this.status = status;
        return this;
    }

    public ReturnTrackingModel setTime(String time) {
        this.time = time;
        return this;
    }
}
