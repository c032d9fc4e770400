/*
 * Holds the response's preferences array as a list of PPCategoryModel; a new instance, such as the
 * fallback PPResponse hands out, starts with a null list, and the getter returns the stored list
 * itself.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PPResponseData {

    @Expose
    @SerializedName(value = "preferences")
    private ArrayList<PPCategoryModel> PPCategoryModelArrayList;

    public PPResponseData() {
    }

    public ArrayList<PPCategoryModel> getPurchasingPreferenceCategoryModelArrayList() {
        return PPCategoryModelArrayList;
    }

    public void setPurchasingPreferenceCategoryModelArrayList(ArrayList<PPCategoryModel> PPCategoryModelArrayList) {
        this.PPCategoryModelArrayList = PPCategoryModelArrayList;
    }
}
