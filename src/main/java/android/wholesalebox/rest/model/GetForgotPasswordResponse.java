/*
 * Holds the forgot-password reply, and getAndSetVariable copies its SMS parsing settings and
 * gateway name into shared preferences. Callers read the message and status through plain getters.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetForgotPasswordResponse {

    @SerializedName("status_text")
    @Expose
    private String statusText;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("gateway_name")
    @Expose
    private String gatewayName;

    @SerializedName("message_regex_position")
    @Expose
    private String messageRegexPosition;

    @SerializedName("message_regex")
    @Expose
    private String messageRegex;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * A null or empty regex or gateway name leaves its stored preference untouched. SMS_REGEX_POS,
     * by contrast, is written on every call: 1 when the position is blank or cannot be parsed, so
     * "3" stores 3 and "x" stores 1.
     */
    public void getAndSetVariable(Context mContext) {
        if (messageRegex != null && !messageRegex.equalsIgnoreCase("")) {
            Utils.setSharedPreferenceStringDataImmediate(mContext, "SMS_REGEX", this.messageRegex);
        }
        if (messageRegexPosition != null && !messageRegexPosition.equalsIgnoreCase("")) {
            // This default stays when parseInt fails, so a malformed position falls back to 1.
            int pos = 1;
            try {
                pos = Integer.parseInt(messageRegexPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.setSharedPreferenceIntegerData(mContext, "SMS_REGEX_POS", pos);
        } else {
            Utils.setSharedPreferenceIntegerData(mContext, "SMS_REGEX_POS", 1);
        }
        if (gatewayName != null && !gatewayName.equalsIgnoreCase("")) {
            Utils.setSharedPreferenceStringDataImmediate(mContext, "GATEWAY_NAME_PREF", this.gatewayName);
        }
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
