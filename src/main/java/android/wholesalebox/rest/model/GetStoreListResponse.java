/*
 * Wraps a BaseResponse together with the StoreModel list read from the JSON key data.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStoreListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<StoreModel> data;

    /**
     * Absent data gives a new empty list, which is not stored.
     */
    public ArrayList<StoreModel> getStoreList() {
        return data == null ? new ArrayList<StoreModel>() : data;
    }

}
