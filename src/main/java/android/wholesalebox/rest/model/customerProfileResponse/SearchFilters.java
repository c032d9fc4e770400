/*
 * Serializable Gson model of the filter, sort, offer and search-term values that drive a module's
 * search. Every value is a raw string. The getters return "" for null, except getOfferKey, which
 * passes the value to Utils.treatNullValue.
 */
package android.wholesalebox.rest.model.customerProfileResponse;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchFilters implements Serializable {
    @SerializedName("filter_options")
    @Expose
    private String filterOptions;

    @SerializedName("offer_key")
    @Expose
    private String offerKey;

    @SerializedName("search_term")
    @Expose
    private String searchTerm;

    @SerializedName("sort_options")
    @Expose
    private String sortOptions;

    /**
     * Separate from filter_options; both are kept as opaque strings and are not parsed here.
     */
    @SerializedName("filter")
    @Expose
    private String filter;

    public String getFilter() {

        // Only null is replaced; an empty or blank string is returned as it is.
        return filter == null ? "" : filter;
    }

    public String getFilterOptions() {
        return filterOptions == null ? "" : filterOptions;
    }

    public String getOfferKey() {
        return Utils.treatNullValue(offerKey);
    }

    public String getSearchTerm() {
        return searchTerm == null ? "" : searchTerm;
    }

    public String getSortOptions() {
        return sortOptions == null ? "" : sortOptions;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterOptions(String filterOptions) {
        this.filterOptions = filterOptions;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSortOptions(String sortOptions) {
        this.sortOptions = sortOptions;
    }
}
