/*
 * Gson model for one state or zone row. It holds the zone id, name, code and status, plus the id
 * and name of the country it belongs to, all as strings.
 */
package android.wholesalebox.rest.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {
    @Expose
    @SerializedName("zone_id")
    private String zone_id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * code and status have package access and no accessors here, but Gson still fills them from
     * the JSON keys "code" and "status".
     */
    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("country_id")
    private String country_id;

    @Expose
    @SerializedName("country_name")
    private String country_name;

    public String getCountryID() {
        return country_id;
    }

    public String getCountryName() {
        return country_name;
    }

    /**
     * getStateName and setStateName read and write the field serialized as "name".
     */
    public String getStateName() {
        return name;
    }

    public String getZoneID() {
        return zone_id;
    }

    public void setCountryID(String country_id) {
        this.country_id = country_id;
    }

    public void setCountryName(String country_name) {
        this.country_name = country_name;
    }

    public void setStateName(String state_name) {
        this.name = state_name;
    }

    public void setZoneID(String zone_id) {
        this.zone_id = zone_id;
    }

}
