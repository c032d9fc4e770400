/*
 * Describes one filter group read by Gson: its id, its name, a free-form description and the list
 * of Filter options in it, plus a selection count that the app tracks itself. Unlike Filter, these
 * getters return fields unchanged, so name and id may be null.
 */
package android.wholesalebox.rest.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterData {
    /**
     * Typed as Object so that Gson accepts whatever JSON shape the server sends here.
     */
    @Expose
    @SerializedName("description")
    private Object description;
    @Expose
    @SerializedName("filter_group_id")
    private String filterGroupId;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Has no Gson annotations and is kept up to date through the setter.
     */
    private int selectedCount = 0;
    @Expose
    @SerializedName("filter")
    private List<Filter> filter = new ArrayList<>();

    public Object getDescription() {
        return description;
    }

    public List<Filter> getFilter() {
        return filter;
    }

    public String getFilterGroupId() {
        return filterGroupId;
    }

    public String getName() {
        return name;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setFilter(List<Filter> filter) {
        this.filter = filter;
    }

    public void setFilterGroupId(String filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

}
