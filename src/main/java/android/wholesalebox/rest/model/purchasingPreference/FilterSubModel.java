package android.wholesalebox.rest.model.purchasingPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A single selectable filter option inside a FilterGroupModel.
 */
public class FilterSubModel {
    @Expose
    @SerializedName("filter_id")
    private String filter_id;

    @Expose
    @SerializedName("filter_name")
    private String filter_name;

    /**
     * Kept as the raw string the server sends; only the getter turns it into a boolean.
     */
    @Expose
    @SerializedName("is_selected")
    private String is_selected;


    /**
     * Instantiates a new Filter sub model.
     *
     */
    public FilterSubModel() {
    }

    /**
     * Gets filter id.
     *
     * @return the filter id
     */
    public String getFilter_id() {
        return filter_id;
    }

    /**
     * Gets filter name.
     *
     * @return the filter name
     */
    public String getFilter_name() {
        return filter_name;
    }

    /**
     * Gets is selected.
     *
     * @return the is selected
     */
    public Boolean getIs_selected() {
        // Only "1" counts as selected, compared without case, so "0", "true" or "yes" all give
        // false.
        return "1".equalsIgnoreCase(is_selected);
    }

    /**
     * Sets filter id.
     *
     * @param filter_id the filter id
     */
    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    /**
     * Sets filter name.
     *
     * @param filter_name the filter name
     */
    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    /**
     * Sets is selected.
     *
     * @param is_selected the is selected
     */
    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
