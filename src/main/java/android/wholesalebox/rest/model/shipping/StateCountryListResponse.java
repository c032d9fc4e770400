/*
 * Gson response model carrying a state list and a country list, a flag for showing a bottom
 * section, and a support telephone number. Its list getters never return null, and the telephone
 * getter passes the raw value through Utils.treatNullValue.
 */
package android.wholesalebox.rest.model.shipping;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StateCountryListResponse {
    @Expose
    @SerializedName("is_show_bottom")
    private boolean isShowBottom;

    @Expose
    @SerializedName("support_telephone")
    private String supportTelephoneNo;

    /**
     * This JSON key is camel case, unlike the snake_case keys around it, and must match the
     * server's spelling exactly.
     */
    @Expose
    @SerializedName("stateCountryList")
    private ArrayList<State> stateCountryList;

    @Expose
    @SerializedName("country_list")
    private ArrayList<Country> countryList;

    /**
     * An absent array yields a new, unstored empty list rather than null.
     */
    public ArrayList<Country> getCountryList() {

        if (countryList == null) {
            return new ArrayList<>();
        }
        return countryList;
    }

    public ArrayList<State> getStateCountryList() {
        if (stateCountryList == null) {
            return new ArrayList<>();
        }
        return stateCountryList;
    }

    public String getSupportTelephoneNo() {
        return Utils.treatNullValue(supportTelephoneNo);
    }

    public boolean isShowBottom() {
        return isShowBottom;
    }
}
