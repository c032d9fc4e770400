/*
 * Profile update request. The user id and access token are read from shared preferences in the
 * constructor. The profile fields stay null unless their setters are called.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileRequest extends SubBaseRequest {

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("business_name")
    @Expose
    private String business_name;

    @SerializedName("gst_number")
    @Expose
    private String gstNumber;

    @SerializedName("customer_type_id")
    @Expose
    private String customer_type_id;

    /**
     * super runs first and fills the common fields; the credentials are then read from the
     * "customerID" and "token" preferences.
     */
    public UpdateProfileRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/update_profile/");
        this.user_id = Utils.getSharedPreferenceStringData(context, "customerID");
        this.access_token = Utils.getSharedPreferenceStringData(context, "token");
    }

    /**
     * Passed through Utils.treatNullValue rather than returned raw.
     */
    public String getMobile() {
        return Utils.treatNullValue(mobile);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public void setCustomer_type_id(String customer_type_id) {
        this.customer_type_id = customer_type_id;
    }

    /**
     * Overwrites the gcm_id read by the SubBaseRequest constructor. Unlike the other setters here,
     * it returns this for chaining.
     */
    public UpdateProfileRequest setGcmID(String gcm_id) {
        this.gcm_id = gcm_id;
        return this;
    }
}
