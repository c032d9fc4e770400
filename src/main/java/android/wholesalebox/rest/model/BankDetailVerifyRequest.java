/*
 * Request body for verifying bank details with an OTP. The token and user id are read from shared
 * preferences in the constructor, and the caller must set the otp before sending.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankDetailVerifyRequest {
    @SerializedName("otp")
    @Expose
    public String otp;
    @SerializedName("access_token")
    @Expose
    public String access_token;
    @SerializedName("user_id")
    @Expose
    public String user_id;

    /**
     * Leaves otp null until setOtp is called.
     */
    public BankDetailVerifyRequest(final Context context) {
        access_token = Utils.getSharedPreferenceStringData(context, "token");
        user_id = Utils.getSharedPreferenceStringData(context, "customerID");
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
