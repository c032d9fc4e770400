package android.wholesalebox.rest.model.verification;

import android.content.Context;
import android.wholesalebox.rest.model.SubBaseRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the OTP calls (send_otp, verify_otp) and of sign-in. The route is handed to
 * SubBaseRequest. No token or user id is sent, since the user is not logged in yet.
 */
public class RegisterRequest extends SubBaseRequest {

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("otp")
    private String otp;

    /**
     * "forgot_password" for the password-reset flow; left out otherwise.
     */
    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("password")
    private String password;

    public RegisterRequest(Context context, String route) {
        super(context, route);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Overrides the "country_code" SubBaseRequest read from preferences (callers pass the dial code
     * "91" for India). The inherited field is reused because Gson rejects two fields with the same
     * JSON name in one class hierarchy.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
