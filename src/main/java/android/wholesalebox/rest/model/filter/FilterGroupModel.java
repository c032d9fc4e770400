/*
 * Represents one section of the filter screen: a price range, a rating list or a list of
 * FilterModel options. It is Serializable. FilterFacetModel builds the price and rating sections
 * with the chained setters, and isPricingType and isRatingType tell which kind a section is. The
 * getters return empty collections or 0.0 in place of missing data.
 */
package android.wholesalebox.rest.model.filter;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterGroupModel implements Serializable {
    @Expose
    @SerializedName("rating_name_array")
    private ArrayList<RatingModel> ratingNameArray;
    @Expose
    @SerializedName("group_label")
    private String groupLabel;
    @Expose
    @SerializedName("filter_group_id")
    private String filterGroupID;
    @Expose
    @SerializedName("filter")
    private ArrayList<FilterModel> filterModelArrayList;

    @Expose
    @SerializedName("price")
    private ArrayList<Double> price;
    @Expose
    @SerializedName("rating")
    private LinkedHashMap<String, RatingModel> rating;


    private int selectedCount = 0;

    public String getFilterGroupID() {
        return Utils.treatNullValue(filterGroupID);
    }

    public ArrayList<FilterModel> getFilterModelArrayList() {
        return filterModelArrayList ==  null ? new ArrayList<FilterModel>() : filterModelArrayList;
    }

    public String getGroupLabel() {
        return Utils.treatNullValue(groupLabel);
    }

    public double getMaxPrice() {
        // Needs at least two entries, with index 0 as the minimum and index 1 as the maximum. A
        // one-element list such as [250.0] gives 0.0 for both prices.
        return price != null && price.size()>= 2 && price.get(1) != null ? price.get(1) : 0.0;
    }

    public double getMinPrice(){
        return price != null && price.size()>= 2 && price.get(0) != null ? price.get(0) : 0.0;
    }

    public LinkedHashMap<String, RatingModel> getRatingLHM() {
        return rating == null ? new LinkedHashMap<String, RatingModel>() : rating;
    }

    /**
     * Built lazily from the rating map. It keeps only entries with a non-zero count and tags each
     * one with its key. The list is cached but rebuilt while it is empty, so when every count is
     * zero the map is scanned again on each call.
     */
    public ArrayList<RatingModel> getRatingNameArray() {
        if (ratingNameArray == null)
            ratingNameArray = new ArrayList<>();
        if (ratingNameArray.size() == 0) {
            ratingNameArray.clear();
            LinkedHashMap<String, RatingModel> ratingLHM = getRatingLHM();
            for (String key : ratingLHM.keySet()) {
                if (getRatingLHM().get(key).getCount() != 0) {
                    getRatingLHM().get(key).setKey(key);
                    ratingNameArray.add(getRatingLHM().get(key));
                }
            }
        }

        return ratingNameArray;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * A maximum of 0.0 means the group is not treated as a price range, and a null or short price
     * list also gives 0.0.
     */
    public boolean isPricingType() {
        return getMaxPrice() != 0.0;
    }

    public boolean isRatingType() {
        return getRatingLHM().size() > 0;
    }

    public FilterGroupModel setFilterGroupID(String filterGroupID) {
        this.filterGroupID = filterGroupID;
        return this;
    }

    public FilterGroupModel setFilterGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
        return this;
    }

    /**
     * Package-private, so only code in this package, such as FilterFacetModel, sets the price
     * pair.
     */
    FilterGroupModel setMinMaxPrice(ArrayList<Double> price) {
        this.price = price;
        return this;
    }

    public FilterGroupModel setRating(LinkedHashMap<String, RatingModel> rating) {
        this.rating = rating;
        return this;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
