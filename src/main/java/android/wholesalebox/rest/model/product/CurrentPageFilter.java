/*
 * One filter group on a product listing page as parsed by Gson, where the server may send the
 * options under "filter", "rating" or "price". getFilter and getFilterGroupId reduce this to one
 * shape: a single option list, and a string group id that, for rating and price groups, comes from
 * the FiltersActivity companion instead of filter_group_id.
 */
package android.wholesalebox.rest.model.product;

import android.wholesalebox.rest.model.filter.Filter;
import android.wholesalebox.ui.FiltersActivity;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CurrentPageFilter {

    @SerializedName("filter")
    @Expose
    protected List<Filter> filter = null;

    @SerializedName("rating")
    @Expose
    private List<Filter> ratingFilter = null;

    @SerializedName("filter_group_id")
    @Expose
    private Integer filterGroupId;
    @SerializedName("group_label")
    @Expose
    private String groupLabel;

    @SerializedName("price")
    @Expose
    private List<Filter> priceFilter = null;

    @SerializedName("filter_type")
    @Expose
    private String filterType = null;

    /**
     * Takes the first non-null list in the order filter, rating, price; if both rating and price
     * arrive, only rating is returned. When none is present, the result is a new empty list that
     * is not stored.
     */
    public List<Filter> getFilter() {
        if (filter != null) return filter;
        else if (ratingFilter != null) return ratingFilter;
        else if (priceFilter != null) return priceFilter;
        return new ArrayList<>();
    }

    /**
     * The filterType match uses equals, so it is case-sensitive and "Rating" falls through to the
     * numeric id. A filterGroupId of 12 becomes "12", and null becomes "".
     */
    public String getFilterGroupId() {
        if ("rating".equals(filterType)){
            return FiltersActivity.Companion.getRATING_FILTER_GROUP_ID();
        }else if ("price".equals(filterType)){
            return FiltersActivity.Companion.getPRICE_FILTER_GROUP_ID();
        }
        return filterGroupId == null ? "" : filterGroupId.toString();
    }

    public String getFilterType() {
        return Utils.treatNullValue(filterType);
    }

    public String getGroupLabel() {
        return Utils.treatNullValue(groupLabel);
    }

    /**
     * Sets only the main list, which getFilter then prefers over any rating or price list.
     */
    public void setFilter(List<Filter> filter) {
        this.filter = filter;
    }

    public void setFilterGroupId(Integer filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }
}
