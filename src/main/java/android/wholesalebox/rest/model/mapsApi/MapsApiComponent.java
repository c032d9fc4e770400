/*
 * Maps one entry of the "results" array to its "address_components" list; getAddressComponent
 * returns the list as parsed, which is null when the key is missing.
 */
package android.wholesalebox.rest.model.mapsApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MapsApiComponent {
    @Expose
    @SerializedName("address_components")
    private ArrayList<MapsApiSingle> addressComponent;

    public ArrayList<MapsApiSingle> getAddressComponent() {
        return addressComponent;
    }
    //----------------------------------------------------------------------------------------------
}   //class MapsApiComponent
