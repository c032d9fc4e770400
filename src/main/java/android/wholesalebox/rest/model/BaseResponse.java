/*
 * Common response envelope with status, status text, message, error code and a forced-update flag.
 * Subclasses such as CategoryProductResponse inherit isSuccess, shouldReLogin and
 * isCompulsoryUpdate. Its string getters pass each field through Utils.treatNullValue.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.os.Build;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("status_text")
    @Expose
    private String statusText;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("is_update_must")
    @Expose
    private String isUpdateMust;

    public String getErrorCode() {
        return Utils.treatNullValue(errorCode);
    }

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public String getStatusText() {
        return Utils.treatNullValue(statusText);
    }

    /**
     * Has a side effect: when is_update_must is "1" it starts an update flow before returning
     * true.
     */
    public boolean isCompulsoryUpdate(Context context) {
        if (Utils.treatNullValue(isUpdateMust).equals("1")) {
            // The in-app update path is used only for a BaseActivity on Android O or newer. Any
            // other context, including an older device, is sent to Google Play instead.
            if (context instanceof BaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ((BaseActivity) context).checkForInAppUpdate(false);
            else
                Utils.redirectToGooglePlay(context);
            return true;
        }
        return false;
    }

    /**
     * Success if status is exactly "1", or else if status_text equals "success" in any case. For
     * example, status "0" with status_text "SUCCESS" still returns true.
     */
    public boolean isSuccess() {
        if (status != null && status.equals("1")) {
            return true;
        }
        return statusText != null && statusText.equalsIgnoreCase("success");
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Compares the raw error code, ignoring case, against "1003".
     */
    public boolean shouldReLogin() {
        return errorCode != null && errorCode.equalsIgnoreCase("1003");
    }

}
