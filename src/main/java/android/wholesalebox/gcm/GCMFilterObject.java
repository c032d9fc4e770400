/*
 * Holds filter, sort, search, headline, web-view and offer settings that Gson reads from a nested
 * JSON object using the @SerializedName keys. Filter, headline, search and sort getters turn null
 * into an empty string, while the web-view URL and offer key pass through Utils.treatNullValue.
 */
package android.wholesalebox.gcm;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  GCMFilterObject {

	@Expose
	@SerializedName("filter_options")
	private String filterOptions;

	@Expose
	@SerializedName("headline")
	private String headline;

	@Expose
	@SerializedName("web_view_url")
	private String web_view_url;

	@Expose
	@SerializedName("offer_key")
	private String offer_key;

	@Expose
	@SerializedName("search_term")
	private String searchTerm;

	@Expose
	@SerializedName("sort_options")
	private String sortOptions;

    public String getWebViewUrl() {
        return Utils.treatNullValue(web_view_url);
    }

	public String getFilterOptions() {
	    return filterOptions == null ? "" : filterOptions;
    }

	public String getHeadline() {
	    return headline == null ? "" : headline;
    }

    public String getOfferKey() {
        return Utils.treatNullValue(offer_key);
    }

	public String getSearchTerm() {
	    return searchTerm == null ? "" : searchTerm;
    }

	public String getSortOptions() {
	    return sortOptions == null ? "" : sortOptions;
    }

	/**
	 * Only search, filter and sort have setters; the other fields are filled only by Gson
	 * deserialization.
	 */
	public void setSearchTerm(String s) {
		searchTerm= s;
	}

	public void setFilterOptions(String s) {
		filterOptions=s;
	}

	public void setSortOptions(String s) {
		sortOptions=s;
	}
}
