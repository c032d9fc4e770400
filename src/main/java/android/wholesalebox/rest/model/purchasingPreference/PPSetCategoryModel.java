/*
 * Carries one category's chosen preferences for the save request: category id, price bounds, and
 * the selected filter ids joined into one comma-separated string.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPSetCategoryModel {


    @Expose
    @SerializedName("category_id")
    private String category_id;

    @Expose
    @SerializedName("filter_id")
    private String filter_id;

    @Expose
    @SerializedName("max_price")
    private String max_price;

    @Expose
    @SerializedName("min_price")
    private String min_price;




    /**
     * Starts filter_id as empty, so the first addFilter_id call stores its id alone instead of
     * appending it after a comma.
     */
    public PPSetCategoryModel() {
        filter_id ="";
    }

    /**
     * Appends the new id after a comma unless filter_id is null or empty, in which case the id
     * replaces it; adding "4" then "9" yields "4,9", and repeated ids are not checked.
     */
    public void addFilter_id(int pos, String new_filter_id) {
        if (filter_id != null && (!filter_id.equals("")))
            filter_id += ","+new_filter_id;
        else
            filter_id = new_filter_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }



    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }
}
