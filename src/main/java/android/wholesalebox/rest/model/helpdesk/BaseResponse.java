/*
 * Reads the common status code and message of a helpdesk reply. isSuccess accepts only code 200,
 * so a reply without statusCode leaves the int at 0 and counts as a failure.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }
}
