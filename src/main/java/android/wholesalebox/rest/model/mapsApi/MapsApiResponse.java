/*
 * Gson fills a "results" array of MapsApiComponent and a "status" string; getResults hands back
 * the list as parsed, so it may be null.
 */
package android.wholesalebox.rest.model.mapsApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MapsApiResponse {

    @Expose
    @SerializedName("results")
    private ArrayList<MapsApiComponent> results;
    @Expose
    @SerializedName("status")
    private String status;

    public ArrayList<MapsApiComponent> getResults() {
        return results;
    }
    //----------------------------------------------------------------------------------------------
    public Boolean isSuccess() {
        return (status != null && status.equalsIgnoreCase("OK")) ? true : false;
    }
    //----------------------------------------------------------------------------------------------
}   //class MapsApiResponse
