/*
 * Turns the facet section of a filter response into lists for the filter screen. Gson fills the
 * category, price, rating and filter maps. getAllFilterCategoryList flattens the categories, and
 * getAllFilterGroupModelArrayList merges price, rating and the remaining groups into one list,
 * which it builds once and caches in a field. The LinkedHashMaps keep the server's key order.
 */
package android.wholesalebox.rest.model.filter;

import android.wholesalebox.ui.FiltersActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterFacetModel {
    @Expose
    @SerializedName("category")
    private LinkedHashMap<String, CategoryFilterModel> categoryFilterModelLHM;
    @Expose
    @SerializedName("price")
    private ArrayList<Double> priceArray;
    @Expose
    @SerializedName("rating")
    private LinkedHashMap<String, RatingModel> ratingLHM;
    @Expose
    @SerializedName("filters")
    private LinkedHashMap<String, FilterGroupModel> filtersLHM;


    @Expose
    @SerializedName("all_filter_models")
    private ArrayList<FilterGroupModel> allFilterGroupModelArrayList;

    /**
     * Builds a new list on each call and writes each map key into its model through setKey. The
     * model objects stay shared with the map. An empty list comes back when the response had no
     * categories.
     */
    public ArrayList<CategoryFilterModel> getAllFilterCategoryList() {
        ArrayList<CategoryFilterModel> allCategoryFilterArrayList = new ArrayList<>();

        //adding all categories, tagging each with its key
        if (categoryFilterModelLHM != null) {
            for (String key : categoryFilterModelLHM.keySet()) {
                CategoryFilterModel categoryFilterModel = categoryFilterModelLHM.get(key);
                categoryFilterModel.setKey(key);
                allCategoryFilterArrayList.add(categoryFilterModel);
            }
        }


        return allCategoryFilterArrayList;
    }

    public ArrayList<FilterGroupModel> getAllFilterGroupModelArrayList() {

        // Runs only while the field is null. A list read from all_filter_models is returned as it
        // is, and a built list is reused, so later map changes don't appear. The price group is
        // always placed first, even when priceArray is null.
        if (allFilterGroupModelArrayList == null) {
            allFilterGroupModelArrayList = new ArrayList<>();
            //adding price filter group
            allFilterGroupModelArrayList.add(new FilterGroupModel().setMinMaxPrice(priceArray).setFilterGroupLabel("Price Range").setFilterGroupID(FiltersActivity.Companion.getPRICE_FILTER_GROUP_ID()));

            //adding rating filter group if any rating has a non-zero count
            if (ratingLHM != null) {
                // Adds a single Ratings group that holds the whole map once any entry has a
                // non-zero count. For example, {"5":0,"4":3} adds the group at key "4" and then
                // breaks.
                for (String key : ratingLHM.keySet()) {
                    int ratingCount = ratingLHM.get(key).getCount();
                    if (ratingCount != 0) {
                        allFilterGroupModelArrayList.add(new FilterGroupModel().setRating(ratingLHM).setFilterGroupLabel("Ratings").setFilterGroupID(FiltersActivity.Companion.getRATING_FILTER_GROUP_ID()));
                        break;
                    }
                }
            }

            //adding other available filters
            if (filtersLHM != null) {
                for (String key : filtersLHM.keySet()) {
                    allFilterGroupModelArrayList.add(filtersLHM.get(key));
                }
            }
        }


        return allFilterGroupModelArrayList;
    }

    public LinkedHashMap<String, CategoryFilterModel> getCategoryFilterModelLHM() {
        if (categoryFilterModelLHM == null)
            categoryFilterModelLHM = new LinkedHashMap<>();
        return categoryFilterModelLHM;
    }

    /**
     * The empty list returned for a null field is new on each call and is not stored.
     */
    public ArrayList<Double> getPriceArray() {
        return priceArray==null?new ArrayList<Double>():priceArray;
    }
}
