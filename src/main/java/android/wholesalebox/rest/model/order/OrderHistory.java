/*
 * Holds one entry of an order's status history, a status text and the date it was added; both are
 * read by Gson and returned raw, so either may be null.
 */
package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * this is order history model
 */

public class OrderHistory implements Serializable {

    @SerializedName("order_history_status")
    @Expose
    private String orderHistoryStatus;

    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    public String getDateAdded() {
        return dateAdded;
    }

    public String getOrderHistoryStatus() {
        return orderHistoryStatus;
    }
}
