/*
 * Gson model pairing a category id with its cached product response. Both getters replace a
 * missing value, giving "" or a new empty CategoryProductResponse that is created on each call and
 * not stored.
 */
package android.wholesalebox.rest.model.categoryProductCaching;

import android.wholesalebox.rest.model.CategoryProductResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CachingResponseData {
    @SerializedName("id")
    @Expose
    private String categoryID;

    @SerializedName("data")
    @Expose
    private CategoryProductResponse categoryProductResponse;


    public String getCategoryID() {
        return categoryID == null ? "" : categoryID;
    }

    public CategoryProductResponse getCategoryProductResponse() {
        return categoryProductResponse == null ? new CategoryProductResponse() : categoryProductResponse;
    }
}
