/*
 * Gson model of one sub-category with its id, display name, image, promotion and grid flag.
 * Category.getSubCategories also builds instances from a category's own fields through the chained
 * setters, which return this.
 */
package android.wholesalebox.rest.model.categories;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategoryData implements Comparable<SubCategoryData> {
    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("top_page_promotions")
    @Expose
    private CategoryPromotion categoryPromotion;

    @SerializedName("sub_category_id")
    @Expose
    private String subCategoryId;

    @SerializedName("image")
    @Expose
    private String subCategoryImage;

    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;

    @SerializedName("view_type_grid")
    @Expose
    private String isViewTypeGrid;

    /**
     * Returns the sub-category's name unless it is null or equals "all" in any case. In that case
     * the given category name goes through Utils.treatNullValue, e.g. "All" with "Shoes" yields
     * the result for "Shoes".
     */
    public String getActualSubCategoryName(String categoryName) {
        if (subCategoryName != null && !subCategoryName.toLowerCase().equals("all")) {
            return subCategoryName;
        } else {
            return Utils.treatNullValue(categoryName);
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public CategoryPromotion getCategoryPromotion() {
        return categoryPromotion;
    }

    public Boolean getIsViewTypeGrid() {
        // Grid is the default: null, empty or "true" in any case give true, and any other text
        // gives false, so "false", "0" and "1" all give false.
        return (isViewTypeGrid == null || isViewTypeGrid.equals("") || isViewTypeGrid.equalsIgnoreCase("true"));
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return Utils.treatNullValue(subCategoryName);
    }

    public SubCategoryData setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    /**
     * Package-private, so only classes in this package, such as Category, can set the promotion.
     */
    SubCategoryData setCategoryPromotion(CategoryPromotion categoryPromotion) {
        this.categoryPromotion = categoryPromotion;
        return this;
    }

    public SubCategoryData setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
        return this;
    }

    public SubCategoryData setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
        return this;
    }

    @Override
    public int compareTo(SubCategoryData categoryData) {
        // Only equality is reported: 0 when the ids match or the argument is null, 1 otherwise,
        // never a negative value.
        if (categoryData != null) {
            if (this.getSubCategoryId().equals(categoryData.getSubCategoryId()))
                return 0;
            else
                return 1;
        }
        return 0;
    }
}
