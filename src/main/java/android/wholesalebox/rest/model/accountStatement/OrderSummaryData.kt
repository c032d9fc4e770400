/*
 * Holds one page of order summaries parsed by Gson. The getters swap a null customer summary or
 * order list for a new empty object, and beyondOrderID derives its cursor from the list size and
 * limit.
 */
package android.wholesalebox.rest.model.accountStatement

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class OrderSummaryData {

    /**
     * Raw cursor; callers read beyondOrderID instead, which gives it only for a full page: limit
     * 20 with 20 orders returns it, while 19 orders or an empty list give "".
     */
    @SerializedName("beyond_order_id")
    @Expose
    private var beyondOrderIDRaw: String? = null

    // Only given when a full page of orders (at least `limit`) was received
    val beyondOrderID: String
        get() = if ((data?.size ?: 0) != 0) if ((data?.size
                ?: 0) >= limit
        ) beyondOrderIDRaw ?: "" else "" else ""

    @SerializedName("customer_summary")
    @Expose
    var customerSummary: Customer? = null
        get() = field ?: Customer()

    @SerializedName("limit")
    @Expose
    var limit: Int = 0

    @SerializedName("orders")
    @Expose
    var data: ArrayList<Order>? = null
        get() = field ?: ArrayList()
}
