/*
 * Holds one category entry from the purchasing-preference response as Gson maps it: name,
 * currency, two price pairs kept as strings, image URL, a selection flag and nested filter groups.
 * PPResponseData keeps a list of these. Every getter hands back the raw field except
 * getIs_selected, which turns the string flag into a boolean.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PPCategoryModel {

    /**
     * The JSON key category_name lands in purchasing_category_name, so getCategory_name and
     * setCategory_name read and write this field.
     */
    @Expose
    @SerializedName("category_name")
    private String purchasing_category_name;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("min_price")
    private String min_price;

    @Expose
    @SerializedName("max_price")
    private String max_price;

    @Expose
    @SerializedName("cust_min_price")
    private String cust_min_price;

    @Expose
    @SerializedName("cust_max_price")
    private String cust_max_price;

    @Expose
    @SerializedName("category_id")
    private String purchasing_category_id;

    @Expose
    @SerializedName("category_image")
    private String img_url;

    /**
     * Kept as the server's string; getIs_selected returns true only when it equals "1" ignoring
     * case, so "0", "true", null or a missing key all give false.
     */
    @Expose
    @SerializedName("is_selected")
    private String is_selected;


    @Expose
    @SerializedName("isSelectForPostRequirementCategory")
    private boolean isSelectForPostRequirementCategory;

    @Expose
    @SerializedName("filters")
    private ArrayList<FilterGroupModel> filterGroupModelArrayList;

    public PPCategoryModel() {
    }

    public String getCategory_name() {
        return purchasing_category_name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCust_max_price() {
        return cust_max_price;
    }

    public String getCust_min_price() {
        return cust_min_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public Boolean getIs_selected() {
        return "1".equalsIgnoreCase(is_selected);
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    /**
     * Returns the list parsed from the filters key as it is, which is null when the response had
     * no filters.
     */
    public ArrayList<FilterGroupModel> getPriceRangeOptions() {
        return filterGroupModelArrayList;
    }

    public String getPurchasingCategoryID() {
        return purchasing_category_id;
    }

    public boolean isSelectForPostRequirementCategory() {
        return isSelectForPostRequirementCategory;
    }

    public void setCategory_name(String purchasing_category_name) {
        this.purchasing_category_name = purchasing_category_name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCust_max_price(String cust_max_price) {
        this.cust_max_price = cust_max_price;
    }

    public void setCust_min_price(String cust_min_price) {
        this.cust_min_price = cust_min_price;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setPurchasing_category_id(String purchasing_category_id) {
        this.purchasing_category_id = purchasing_category_id;
    }

    public void setSelectForPostRequirementCategory(boolean selectForPostRequirementCategory) {
        isSelectForPostRequirementCategory = selectForPostRequirementCategory;
    }
}
