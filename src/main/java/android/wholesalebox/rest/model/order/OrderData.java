/*
 * Pairs an Order with its sub-orders keyed by id, and records when the data was cached locally
 * together with the sharing margin current at that moment. setLocalOrderSyncingTime captures both
 * in one call, and isSharingMarginChangedAfterCaching later compares the stored margin with the
 * current one to tell whether the cached copy is out of date.
 */
package android.wholesalebox.rest.model.order;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OrderData {

    @SerializedName("order")
    @Expose
    private Order order;

    @SerializedName("suborder")
    @Expose
    private LinkedHashMap<String, SubOrder> subOrderLHM;

    @SerializedName("saved_sharing_margin")
    @Expose
    private String savedSharingMargin;

    @SerializedName("local_order_syncing_time")
    @Expose
    private long localOrderSyncingTime;

    public long getLocalOrderSyncingTime() {
        return localOrderSyncingTime;
    }

    public Order getOrder() {
        return order == null ? new Order() : order;
    }

    public ArrayList<String> getSubOrderIDArray() {
        return subOrderLHM != null && subOrderLHM.size() != 0 ? new ArrayList<>(subOrderLHM.keySet()) : new ArrayList<>();
    }

    public LinkedHashMap<String, SubOrder> getSubOrderLHM() {
        return subOrderLHM == null ? new LinkedHashMap<>() : subOrderLHM;
    }

    public boolean isSharingMarginChangedAfterCaching(Context context) {
        // A null savedSharingMargin never equals a string, so data that was never stamped through
        // setLocalOrderSyncingTime counts as changed.
        return !Utils.getSharingMargin(context).equals(savedSharingMargin);
    }

    public OrderData setLocalOrderSyncingTime(Context context, long localOrderSyncingTime) {
        // The margin is saved in the same step as the sync time, so the time and the margin always
        // describe the same caching moment.
        this.savedSharingMargin = Utils.getSharingMargin(context);
        this.localOrderSyncingTime = localOrderSyncingTime;
        return this;
    }
}
