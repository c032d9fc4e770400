package android.wholesalebox.rest.model.cart;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location sent to the older getShippingMethods call, whose raw reply is parsed by hand. A plain
 * body without request_info: the caller fills every field, including version and country code.
 */
public class Shipping {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("country_code")
    private String country_code;

    @Expose
    @SerializedName("zone_id")
    private String zoneID;

    @Expose
    @SerializedName("country_id")
    private String countryID;

    /**
     * The context is not read; nothing is taken from preferences here.
     */
    public Shipping(Context context) {
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }
}
