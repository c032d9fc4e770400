package android.wholesalebox.rest.model.purchasingPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterGroupModel {
    @Expose
    @SerializedName("filter_group_id")
    private String filter_group_id;

    @Expose
    @SerializedName("filter_group_name")
    private String filter_group_name;

    @Expose
    @SerializedName("filter")
    private ArrayList<FilterSubModel> filter;

    /**
     * Instantiates a new Filter group model.
     *
     */
    public FilterGroupModel() {
    }

    /**
     * Gets filter.
     *
     * @return the filter
     */
    public ArrayList<FilterSubModel> getFilter() {
        // Null when the response had no "filter" key; no empty list is created here.
        return filter;
    }

    /**
     * Gets filter group id.
     *
     * @return the filter group id
     */
    public String getFilter_group_id() {
        return filter_group_id;
    }

    /**
     * Gets filter group name.
     *
     * @return the filter group name
     */
    public String getFilter_group_name() {
        return filter_group_name;
    }

    /**
     * Sets filter.
     *
     * @param filter the filter
     */
    public void setFilter(ArrayList<FilterSubModel> filter) {
        this.filter = filter;
    }

    /**
     * Sets filter group id.
     *
     * @param filter_group_id the filter group id
     */
    public void setFilter_group_id(String filter_group_id) {
        this.filter_group_id = filter_group_id;
    }

    /**
     * Sets filter group name.
     *
     * @param filter_group_name the filter group name
     */
    public void setFilter_group_name(String filter_group_name) {
        this.filter_group_name = filter_group_name;
    }
}
