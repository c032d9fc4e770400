/*
 * Serializable Gson model of one module inside a layout result: texts, image and its size, show
 * flags, width, sort order, and a search target made of a URL and filters. Getters replace nulls
 * so callers can use the values directly: strings become "" and missing filters become an empty
 * SearchFilters. getImage is the one getter that returns its field unchanged, so it can return
 * null. The title and subtitle getters also strip "amp;" and store the cleaned text back in the
 * field.
 */
package android.wholesalebox.rest.model.customerProfileResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Module implements Serializable {
    @SerializedName("category_id")
    @Expose
    private String categoryID;

    @SerializedName("headline")
    @Expose
    private String headline;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("image_height")
    @Expose
    private String imageHeight;

    @SerializedName("image_width")
    @Expose
    private String imageWidth;

    /**
     * Show flags are raw strings, returned unparsed by their getters, with "" for null.
     */
    @SerializedName("is_show_image")
    @Expose
    private String isShowImage;

    @SerializedName("is_show_subtitle")
    @Expose
    private String isShowSubtitle;

    @SerializedName("is_show_title")
    @Expose
    private String isShowTitle;

    @SerializedName("module_width")
    @Expose
    private String moduleWidth;

    /**
     * Nested object built by Gson from the search_filters JSON object.
     */
    @SerializedName("search_filters")
    @Expose
    private SearchFilters searchFilters;

    @SerializedName("search_url")
    @Expose
    private String searchUrl;

    /**
     * Kept as a string as received; no numeric ordering is applied here.
     */
    @SerializedName("sort_order")
    @Expose
    private String sortOrder;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("title")
    @Expose
    private String title;

    public String getCategoryID() {
        return categoryID == null ? "" : categoryID;
    }

    public String getHeadline() {
        return headline == null ? "" : headline;
    }

    /**
     * Unlike the other getters, this makes no null check, so callers must handle a missing image.
     */
    public String getImage() {
        return image;
    }

    public String getImageHeight() {
        return imageHeight == null ? "" : imageHeight;
    }

    public String getImageWidth() {
        return imageWidth == null ? "" : imageWidth;
    }

    public String getIsShowImage() {
        return isShowImage == null ? "" : isShowImage;
    }

    public String getIsShowSubtitle() {
        return isShowSubtitle == null ? "" : isShowSubtitle;
    }

    public String getIsShowTitle() {
        return isShowTitle == null ? "" : isShowTitle;
    }

    public String getModuleWidth() {
        return moduleWidth == null ? "" : moduleWidth;
    }

    /**
     * A missing filter object yields a fresh SearchFilters on each call, and it is not stored, so
     * values set on the returned object are lost; use setSearchFilters instead.
     */
    public SearchFilters getSearchFilters() {
        return searchFilters == null ? new SearchFilters() : searchFilters;
    }

    public String getSearchUrl() {
        return searchUrl == null ? "" : searchUrl;
    }

    public String getSortOrder() {
        return sortOrder == null ? "" : sortOrder;
    }

    public String getSubtitle() {
        // Every "amp;" is removed, turning "&amp;" into "&", and the result is kept in the field.
        if (subtitle != null)
            subtitle = subtitle.replaceAll("amp;", "");
        return subtitle != null ? subtitle : "";
    }

    /**
     * Strips every "amp;" and writes the result back, e.g. "Tea &amp; Cakes" becomes "Tea &
     * Cakes"; a second call finds nothing left to remove.
     */
    public String getTitle() {
        if (title != null)
            title = title.replaceAll("amp;", "");
        return title != null ? title : "";
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setIsShowImage(String isShowImage) {
        this.isShowImage = isShowImage;
    }

    public void setIsShowSubtitle(String isShowSubtitle) {
        this.isShowSubtitle = isShowSubtitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setModuleWidth(String moduleWidth) {
        this.moduleWidth = moduleWidth;
    }

    public void setSearchFilters(SearchFilters searchFilters) {
        this.searchFilters = searchFilters;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
