/*
 * Builds a tracking payload of recently seen products, newest first. The user id and token are
 * read from shared preferences when the object is constructed. Optional browse-more data is parsed
 * from a JSON string. addRecentProductSeen keeps product ids unique and the list at most 20 long.
 * getProductSeenList returns the live list, so edits made through it bypass both rules.
 */
package android.wholesalebox.rest.model.tracking;

import android.content.Context;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.Utils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSeenTrackingRequest {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("access_token")
    private String access_token;

    /**
     * Set only by setBrowseMoreData; stays null if that is never given a non-empty string.
     */
    @Expose
    @SerializedName("browse_more_data")
    private LinkedTreeMap<String, LinkedTreeMap<String, HashMap>> browseMoreData;


    @Expose
    @SerializedName("product_seen_array")
    private ArrayList<Product> product_seen_array;

    public ProductSeenTrackingRequest(Context context) {
        user_id = Utils.getSharedPreferenceStringData(context, "customerID");
        access_token = Utils.getSharedPreferenceStringData(context, "token");

        product_seen_array = new ArrayList<Product>();
    }

    /**
     * Returns false and leaves the list unchanged when a product with the same id, compared
     * ignoring case, is already present. Otherwise it inserts the product at the front.
     */
    public Boolean addRecentProductSeen(Product product_seen) {
        for (Product p : product_seen_array)
            if (p.getProductId().equalsIgnoreCase(product_seen.getProductId())) return false;

        product_seen_array.add(0, product_seen);
        // keep only the 20 most recent products
        if (product_seen_array.size() > 20) {
            // Clearing the subList view removes those elements from the backing list in place.
            // Example: 20 entries plus one new one makes 21, and index 20, the oldest, is dropped.
            product_seen_array.subList(20, product_seen_array.size()).clear();
        }

        return true;
    }

    public ArrayList<Product> getProductSeenList() {
        return product_seen_array;
    }

    /**
     * Uses remove(Object), so matching relies on Product's equals rather than the id comparison
     * used when adding.
     */
    public void removeRecentProductSeen(Product product_seen) {
        product_seen_array.remove(product_seen);
    }

    /**
     * Null or empty input leaves any earlier value in place. A parse failure is caught and
     * printed, and also keeps the earlier value. Returns this so calls can be chained after the
     * constructor.
     */
    public ProductSeenTrackingRequest setBrowseMoreData(String browseMoreData) {
        try {
            if (browseMoreData != null && !browseMoreData.equalsIgnoreCase(""))
                this.browseMoreData = new Gson().fromJson(browseMoreData, LinkedTreeMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
