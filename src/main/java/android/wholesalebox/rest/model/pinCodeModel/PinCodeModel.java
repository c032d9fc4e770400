/*
 * Location details returned for a pin code, namely city, taluka, zone and country along with their
 * ids, as parsed by Gson. Each getter returns "" in place of a missing field, so callers can show
 * or compare the values without null checks.
 */
package android.wholesalebox.rest.model.pinCodeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinCodeModel {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Ids arrive as strings; getCountryID and getZoneID expose these snake_case fields under
     * camel-case names.
     */
    @SerializedName("country_id")
    @Expose
    private String country_id;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("taluka")
    @Expose
    private String taluka;
    @SerializedName("zone")
    @Expose
    private String zone;
    @SerializedName("zone_id")
    @Expose
    private String zone_id;

    public String getCity() {
        if (city == null) {
            return "";
        }
        return city;
    }

    public String getCountry() {
        if (country == null) {
            return "";
        }
        return country;
    }

    public String getCountryID() {
        if (country_id == null) {
            return "";
        }
        return country_id;
    }

    public String getPincode() {
        if (pincode == null) {
            return "";
        }
        return pincode;
    }

    public String getTaluka() {
        if (taluka == null) {
            return "";
        }
        return taluka;
    }

    public String getZone() {
        if (zone == null) {
            return "";
        }
        return zone;
    }

    public String getZoneID() {
        if (zone_id == null) {
            return "";
        }
        return zone_id;
    }
}
