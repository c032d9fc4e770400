package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.rest.model.Popup.PopupModel;
import android.wholesalebox.rest.model.product.ProductData;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response for a paged product listing that extends BaseResponse. It adds paging counters, the
 * product data, contact numbers, a popup model and app-update hints. Several getters replace nulls
 * with defaults, and some of them store the default back into the field. getUpdateFlag reduces the
 * update fields to "must", "may" or "not". isCountryUpdated and saveInPref copy selected values
 * into shared preferences.
 */
public class CategoryProductResponse extends BaseResponse {

    @SerializedName("page")
    @Expose
    private int page;
    @SerializedName("next_page")
    @Expose
    private int nextPage;
    /**
     * Typed String, while nextPage and currentPage are ints.
     */
    @SerializedName("previous_page")
    @Expose
    private String previousPage;
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("product_total")
    @Expose
    private String productTotal;
    @SerializedName("html_message")
    @Expose
    private String htmlMessage;
    @SerializedName("random_string")
    @Expose
    private String randomString;
    @SerializedName("total_page")
    @Expose
    private int totalPage;
    @SerializedName("total_products")
    @Expose
    private int totalProduct;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("whatsapp_number")
    @Expose
    private String whatsappNumber;
    @SerializedName("new_country")
    @Expose
    private String new_country;
    @SerializedName("web_url")
    @Expose
    private String web_url;

    /**
     * Holds the latest app version code as a string from the server, parsed as an integer in
     * getUpdateFlag.
     */
    @SerializedName("ANDROID_APP_VERSION")
    @Expose
    private String latest_version_code;
    @SerializedName("ANDROID_APP_MESSAGE")
    @Expose
    private String update_message;
    @SerializedName("compulsory_update_flag")
    @Expose
    private String compulsory_update_flag;

    @SerializedName("handpicked_ids")
    @Expose
    private String handpickedIds;

    @SerializedName("data")
    @Expose
    private ProductData data;

    @SerializedName("popup_model")
    @Expose
    private PopupModel popupModel;


    public int getCurrentPage() {
        return currentPage;
    }

    public ProductData getData() {
        // Returns a new empty ProductData when absent, without storing it, so repeated calls each
        // get a different object.
        return data == null ? new ProductData() : data;
    }

    public String getHTMLMessage() {
        // Writes "" into the field on first access, so later reads see an empty string rather than
        // null.
        return htmlMessage == null ? (htmlMessage = "") : htmlMessage;
    }

    public String getHandpickedIds() {
        return handpickedIds;
    }

    /**
     * Stores "" directly instead of going through Utils.treatNullValue as the parent does.
     */
    @Override
    public String getMessage() {
        return message == null ? (message = "") : message;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPage() {
        return page;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public PopupModel getPopupModel() {
        return popupModel;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public String getRandomString() {
        return randomString;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalProduct() {
        return totalProduct;
    }

    /**
     * The compulsory flag takes priority. "must" in any case returns "must" even if the version is
     * older. Otherwise a numeric version greater than versionCode gives "may": with versionCode
     * 10, "12" gives "may" and "10" gives "not". An empty or non-numeric version gives "not".
     */
    public String getUpdateFlag(final int versionCode, Context context) {
        int new_version = -1;
        if (compulsory_update_flag != null && compulsory_update_flag.equalsIgnoreCase("must")) {
            return "must";
        } else if ((latest_version_code != null && !latest_version_code.equals(""))) {
            try {
                new_version = Integer.parseInt(this.latest_version_code);
                if (new_version > versionCode) {
                    return "may";
                }
            } catch (Exception e) {
                return "not";
            }
        }
        return "not";
    }

    public String getUpdateMessage() {
        // Falls back to a built-in prompt when the message is null or empty.
        return update_message != null && !update_message.equals("") ? update_message : "An update is there on Play Store.Update now?";
    }

    public String getWeb_url() {
        // Stores the default URL into the field the first time it is read while null.
        return web_url == null ? (web_url = "http://store.example") : web_url;
    }

    public String getWhatsAppNumber() {
        return whatsappNumber == null ? "" : whatsappNumber;
    }

    public Boolean isCountryUpdated(final Context context) {
        boolean update_country = false;
        // Triggers only when new_country is non-empty and differs, ignoring case, from the stored
        // country_code. For example, stored "in" and new "IN" counts as unchanged.
        if (new_country != null && !new_country.equals("") && !Utils.getSharedPreferenceStringData(context, "country_code").equalsIgnoreCase(new_country)) {
            update_country = true;
            // Updates the static Utils.countryCode and writes the preference in one step, so both
            // agree after the call.
            Utils.setSharedPreferenceStringDataImmediate(context, "country_code", Utils.countryCode = this.new_country);
        }
        return update_country;
    }

    /**
     * Does nothing for a null context. The phone number is saved only from page 1 and only when
     * non-empty, so later pages do not overwrite it.
     */
    public void saveInPref(final Context context) {
        if (context == null)
            return;

        if (currentPage == 1) {
            if (!getPhoneNumber().isEmpty())
                Utils.setSharedPreferenceStringData(context, "phoneCall", phoneNumber);
        }
        // Delegates to ProductData only when data arrived, bypassing the empty fallback that
        // getData() would create.
        if (data != null)
            data.savePopularSearch(context);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(ProductData data) {
        this.data = data;
    }

    public void setHandpickedIds(String handpickedIds) {
        this.handpickedIds = handpickedIds;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    public void setRandomString(String randomString) {
        this.randomString = randomString;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalProduct(int totalProduct) {
        this.totalProduct = totalProduct;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
