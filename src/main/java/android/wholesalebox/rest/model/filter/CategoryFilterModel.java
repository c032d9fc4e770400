/*
 * Holds one category facet from the filter response. Its label and product count come from JSON,
 * while FilterFacetModel attaches the key afterwards from the map entry it was stored under. The
 * string getters pass their fields through Utils.treatNullValue.
 */
package android.wholesalebox.rest.model.filter;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryFilterModel {

    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("count")
    private int productCount;
    /**
     * Has no Gson annotations; getAllFilterCategoryList sets it on every run.
     */
    private String key;

    public String getKey() {
        return Utils.treatNullValue(key);
    }

    public String getLabel() {
        return Utils.treatNullValue(label);
    }

    public int getProductCount() {
        return productCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
