/*
 * Support contact entry with a single number, a list of numbers, a name and a time string. Getters
 * return "" or an empty list for absent values.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SupportModel {

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("mobile_array")
    @Expose
    private ArrayList<String> mobileArray;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("time")
    @Expose
    private String time;

    public String getMobile() {
        // phone takes precedence over mobile. With phone null and mobile "x", the result is "x";
        // with both null, it is "".
        return (phone != null) ? phone : (mobile != null) ? mobile : "";
    }

    /**
     * The list created for an absent field is stored, so later calls return the same list.
     */
    public ArrayList<String> getMobileArray() {
        if (mobileArray == null) {
            mobileArray = new ArrayList<>();
        }
        return mobileArray;
    }

    public String getName() {
        return (name == null) ? "" : name;
    }

    public String getTime() {
        return (time == null) ? "" : time;
    }
}
