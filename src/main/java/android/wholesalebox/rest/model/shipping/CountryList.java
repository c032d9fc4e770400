/*
 * Gson wrapper around the country_list array of Country entries.
 */
package android.wholesalebox.rest.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryList {
    @Expose
    @SerializedName("country_list")
    private ArrayList<Country> country_list;

    /**
     * Returns a new empty list when the JSON had no country_list, so callers can iterate without a
     * null check. That list is not stored, so additions to it are lost.
     */
    public ArrayList<Country> getCountryList(){
        new ArrayList<Country>();
        if (country_list == null) {
            return new ArrayList<>();
        }
        return country_list;
    }

}
