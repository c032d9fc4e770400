/*
 * Gson model of one category: its id, name, web view URL, image data and sub-categories. Getters
 * smooth over missing data: the image comes from the first images entry or from the single image
 * field, the URL falls back to "", and an empty sub-category list is replaced by one entry built
 * from the category itself.
 */
package android.wholesalebox.rest.model.categories;

import android.wholesalebox.rest.model.MainPageItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class Category extends MainPageItem {
    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("images")
    @Expose
    private ArrayList<Object> imageArray;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sub_categories")
    @Expose
    private List<SubCategoryData> subCategories = new ArrayList<SubCategoryData>();

    @SerializedName("top_page_promotions")
    @Expose
    private CategoryPromotion categoryPromotion;

    @SerializedName("url")
    @Expose
    private String webViewURL;

    @Override
    public int getLayoutType() {
        return 0;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImage() {
        String url = "";

        // The single image field is used only when the images array is null or empty.
        if (this.imageArray == null) {
            return this.image;
        } else if (this.imageArray.size() == 0) {
            return this.image;
        }

        // Gson fills Object elements with LinkedTreeMap for JSON objects, so the image key of the
        // first entry is read, e.g. [{"image":"a.jpg"}] gives "a.jpg". If the first element is not
        // a map, the cast fails, the trace is printed and "" is returned. A map without the key
        // returns null.
        try {
            url = (String) ((LinkedTreeMap) this.imageArray.get(0)).get("image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    public String getName() {
        return name;
    }

    public List<SubCategoryData> getSubCategories() {
        // A null list and an empty list are both replaced, and the replacement is stored, so later
        // calls return the same one-entry list carrying this category's id, name and promotion.
        if (subCategories == null || subCategories.size() == 0) {
            subCategories = new ArrayList<>();
            subCategories.add(new SubCategoryData().setSubCategoryId(categoryId).setSubCategoryName(name).setCategoryPromotion(categoryPromotion));
        }

        return subCategories;
    }

    public String getWebViewURL() {
        return webViewURL == null ? "" : webViewURL;
    }

    public Category setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public Category setImage(String image) {
        this.image = image;
        return this;
    }

    public Category setName(String name) {
        this.name = name;
        return this;
    }

    public Category setSubCategories(List<SubCategoryData> subCategories) {
        this.subCategories = subCategories;
        return this;
    }

    public Category setWebViewURL(String webViewURL) {
        this.webViewURL = webViewURL;
        return this;
    }
}
