/*
 * Holds a filter reply: status fields, a list of FilterData groups and an optional PriceRange,
 * with setters for every field except the price range.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.filter.FilterData;
import android.wholesalebox.rest.model.filter.PriceRange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_text")
    @Expose
    private String statusText;
    /**
     * Starts empty, so it is non-null unless parsing or setData supplies null.
     */
    @SerializedName("data")
    @Expose
    private List<FilterData> data = new ArrayList<>();
    @SerializedName("price_range")
    @Expose
    private PriceRange price_range;

    public List<FilterData> getData() {
        return data;
    }

    /**
     * Returned as parsed, so it may be null when the reply has no price_range.
     */
    public PriceRange getPriceRange() {
        return price_range;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setData(List<FilterData> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
