/*
 * Holds the sort and filter options, flags saying whether each is offered, and a local flag that
 * tracks whether the sort changed. The boxed flags read as false when absent.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.sort.Option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SortFilterManager {

    @SerializedName("sort")
    @Expose
    private Option sort;

    @SerializedName("filter")
    @Expose
    private Option filter;

    /**
     * Boxed Boolean so an absent value stays null; isHas_sort and isHas_filter treat null as
     * false.
     */
    @SerializedName("has_sort")
    @Expose
    private Boolean has_sort;

    @SerializedName("has_filter")
    @Expose
    private Boolean has_filter;

    boolean is_sort_changed = true;

    public Option getFilter() {
        return filter;
    }

    public Option getSort() {
        return sort;
    }

    public boolean isHas_filter() {
        return Boolean.TRUE.equals(has_filter);
    }

    public void setFilter(Option filter) {
        this.filter = filter;
    }

    public void setHas_filter(boolean has_filter) {
        this.has_filter = has_filter;
    }

    public boolean isHas_sort() {
        return Boolean.TRUE.equals(has_sort);
    }

    public void setHas_sort(boolean has_sort) {
        this.has_sort = has_sort;
    }

    public void setSort(Option sort) {
        this.sort = sort;
    }

    public boolean is_sort_changed() {
        return is_sort_changed;
    }

    public void setIs_sort_changed(boolean is_sort_changed) {
        this.is_sort_changed = is_sort_changed;
    }
}
