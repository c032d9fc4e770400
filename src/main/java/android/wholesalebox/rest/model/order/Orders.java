/*
 * Wraps the server's "orders" object as a map from order ID to OrderData, kept in key order as
 * read.
 */
package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Orders {
    @Expose
    @SerializedName("orders")
    private LinkedHashMap<String, OrderData> orders = new LinkedHashMap<>();


    public ArrayList<String> getOrderIDArray() {
        // Copies the keys in map order into a new list, so changing the list does not change the
        // map; a null or empty map gives an empty list.
        return orders != null && orders.size() != 0 ? new ArrayList<>(orders.keySet()) : new ArrayList<String>();
    }

    public LinkedHashMap<String, OrderData> getOrders() {
        return orders == null ? new LinkedHashMap<String, OrderData>() : orders;
    }
}
