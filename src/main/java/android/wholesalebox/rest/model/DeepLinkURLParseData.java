/*
 * Carries the target of a parsed deep link: an Action plus product, category, offer, filter, sort,
 * search and price-filter strings, each filled from its JSON key. The class has only getters, so
 * the values can come only from parsing. Every string getter deals with a missing value before
 * returning it.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeepLinkURLParseData {

    @SerializedName("action")
    @Expose
    private Action action;

    @SerializedName("product_id")
    @Expose
    private String product_id;

    @SerializedName("category_id")
    @Expose
    private String category_id;

    @SerializedName("offer_key")
    @Expose
    private String offer_key;

    @SerializedName("filter_options")
    @Expose
    private String filter_options;

    @SerializedName("sort_options")
    @Expose
    private String sort_options;

    @SerializedName("search_term")
    @Expose
    private String search_term;

    @SerializedName("price_filter")
    @Expose
    private String price_filter;

    /**
     * Returned exactly as parsed, so it is null when the link carried no action; check it before
     * switching on it.
     */
    public Action getAction() {
        return action;
    }

    /**
     * Null becomes "", so an absent key and an empty value look the same to callers; the other
     * inline-checked string getters below follow the same rule.
     */
    public String getCategoryID() {
        return category_id == null ? "" : category_id;
    }

    public String getFilterOptions() {
        return filter_options == null ? "" : filter_options;
    }

    /**
     * Unlike the other string getters, this one hands null handling to Utils.treatNullValue
     * instead of using the inline check.
     */
    public String getOfferKey() {
        return Utils.treatNullValue(offer_key);
    }

    public String getPrice_filter() {
        return price_filter == null ? "" : price_filter;
    }

    public String getProductID() {
        return product_id == null ? "" : product_id;
    }

    public String getSearchTerm() {
        return search_term == null ? "" : search_term;
    }

    public String getSortOptions() {
        return sort_options == null ? "" : sort_options;
    }
}
