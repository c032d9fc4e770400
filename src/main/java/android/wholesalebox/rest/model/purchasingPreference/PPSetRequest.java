/*
 * Builds the save request for purchasing preferences. The user id and access token come from
 * shared preferences at construction, and the preferences list collects one PPSetCategoryModel per
 * category.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PPSetRequest {
    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("access_token")
    private String access_token;
    @Expose
    @SerializedName("preferences")
    private ArrayList<PPSetCategoryModel> data;

    public PPSetRequest(Context context){
        data = new ArrayList<>();
        this.user_id =  Utils.getSharedPreferenceStringData(context, "customerID");
        this.access_token =  Utils.getSharedPreferenceStringData(context, "token");

    }

    /**
     * Inserts at pos through ArrayList.add, shifting later entries; pos must lie between 0 and the
     * current size, or add throws IndexOutOfBoundsException.
     */
    public void addPPCategory(int pos, PPSetCategoryModel ppCategory){
        data.add(pos, ppCategory);
    }

    public ArrayList<PPSetCategoryModel> getPurchasingPreferenceResponseData() {
        return data;
    }
}
