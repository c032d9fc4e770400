/*
 * Response to sending an OTP. next_action maps to one of three layout choices, and web_url has a
 * fixed fallback.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendOtpNumberResponse extends BaseResponse {

    @SerializedName("next_action")
    @Expose
    private String nextAction;

    @SerializedName("web_url")
    @Expose
    private String web_url;

    /**
     * Exact, case-sensitive match; a null next_action makes all three checks false.
     */
    public boolean openNewPasswordLay() {
        return "new_password".equals(nextAction);
    }

    public boolean openPasswordLay() {
        return "password".equals(nextAction);
    }

    public boolean openOTPActivity() {
        return "otp".equals(nextAction);
    }

    /**
     * The fallback URL is stored, so later calls return the same string.
     */
    public String getWeb_url() {
        if (web_url == null) {
            web_url = "http://shop.example";
        }
        return web_url;
    }
}
