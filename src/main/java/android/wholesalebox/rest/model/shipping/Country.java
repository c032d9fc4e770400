/*
 * Gson model for one country entry, mapping the JSON keys country_id and name to strings.
 */
package android.wholesalebox.rest.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @Expose
    @SerializedName("country_id")
    private String country_id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCountryID() {
        return country_id;
    }

    /**
     * Reads the field serialized as "name"; setName below writes the same field.
     */
    public String getCountryName() {
        return name;
    }

    public void setCountryID(String country_id) {
        this.country_id = country_id;
    }

    public void setName(String name) {
        this.name = name;
    }


}
