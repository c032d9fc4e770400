/*
 * Holds the last order returned for review: its ID, its products, its review reasons and whether
 * order or product ratings are required. Products may arrive as a keyed order_products map or as
 * an order_product_list array, and getOrderProductList presents them as one list.
 * setLocalOrderSyncingTime stamps the cached copy with the current sharing margin, so that
 * isSharingMarginChangedAfterCaching can later compare against it.
 */
package android.wholesalebox.rest.model.orderReview

import android.content.Context
import android.wholesalebox.rest.model.order.OrderProduct
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastOrderData {

    @SerializedName("order_id")
    @Expose
    private var orderID: String? = null

    @SerializedName("saved_sharing_margin")
    @Expose
    private var savedSharingMargin: String? = null

    @SerializedName("local_order_syncing_time")
    @Expose
    private var localOrderSyncingTime: Long? = 0

    @SerializedName("order_products")
    @Expose
    private var orderProductLHM: LinkedHashMap<String, OrderProduct>? = null

    @SerializedName("order_product_list")
    @Expose
    private var orderProducts: ArrayList<OrderProduct>? = null

    @SerializedName("reasons")
    @Expose
    private var reasonData: LastOrderReasonData? = null


    // if order has to be rated at least once
    @SerializedName("is_order_rating_required")
    @Expose
    private var isOrderRating: String? = null

    // if any product has to be rated at least once
    @SerializedName("is_product_rating_required")
    @Expose
    private var isProductRating: String? = null

    private fun getOrderProductLHM(): LinkedHashMap<String, OrderProduct> {
        return orderProductLHM ?: LinkedHashMap()
    }

    fun getLocalOrderSyncingTime(): Long {
        return localOrderSyncingTime ?: 0
    }

    fun getOrderID(): String? {
        return Utils.treatNullValue(orderID)
    }

    fun getOrderProductList(): ArrayList<OrderProduct> {
        // The list is created on the first call and stored, so later calls return the same
        // instance.
        if (orderProducts == null) orderProducts = ArrayList()
        // Copies the map values in insertion order, and only while the list is still empty.
        // Example: with no order_product_list and a two-entry map, the result is a two-item list,
        // and a later call does not copy again.
        if (orderProducts!!.size == 0 && getOrderProductLHM().size > 0) orderProducts?.addAll(getOrderProductLHM().values)
        return orderProducts!!
    }

    fun getReasonData(): LastOrderReasonData {
        // Missing reasons yield a new empty LastOrderReasonData on each call, and it is not stored
        // here.
        return reasonData ?: LastOrderReasonData()
    }

    private fun isOrderRating(): String? {
        return Utils.treatNullValue(isOrderRating)
    }

    private fun isProductRating(): String? {
        return Utils.treatNullValue(isProductRating)
    }

    /**
     * Returns this, so the call can be chained after the data is built or loaded.
     */
    fun setLocalOrderSyncingTime(mContext: Context?, localOrderSyncingTime: Long?): LastOrderData {
        // sharing margin saved before updating data
        this.savedSharingMargin = Utils.getSharingMargin(mContext)
        this.localOrderSyncingTime = localOrderSyncingTime
        return this
    }

    fun setOrderID(orderID: String?) {
        this.orderID = orderID
    }

    fun setReasonData(reasonData: LastOrderReasonData?) {
        this.reasonData = reasonData
    }

    fun setOrderRatingRequired(isOrderRating: String) {
        this.isOrderRating = isOrderRating
    }

    fun isOrderRatingRequired(): Boolean {
        return "1" == isOrderRating()
    }

    fun isOrderProductRatingRequired(): Boolean {
        return "1" == isProductRating()
    }

    fun isSharingMarginChangedAfterCaching(mContext: Context?): Boolean {
        // current sharing margin differs from the one saved with the cached data
        return Utils.getSharingMargin(mContext) != savedSharingMargin
    }
}
