/*
 * Holds one selectable option inside a FilterGroupModel. Its name, product count and id come from
 * JSON, while the selection flag is state kept by the app. It is Serializable along with its
 * group.
 */
package android.wholesalebox.rest.model.filter;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterModel implements Serializable {
    @Expose
    @SerializedName("name")
    private String filterName;
    @Expose
    @SerializedName("product_count")
    private int productCount;
    @Expose
    @SerializedName("filter_id")
    private String filterID;
    /**
     * Package-private and unannotated. It starts unselected and changes only through setSelected
     * or code in this package.
     */
    boolean  isSelected = false;

    public String getFilterID() {
        return Utils.treatNullValue(filterID);
    }

    public String getFilterName() {
        return Utils.treatNullValue(filterName);
    }

    public int getProductCount() {
        return productCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
