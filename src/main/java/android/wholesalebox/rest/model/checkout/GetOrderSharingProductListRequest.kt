/*
 * Builds the request that fetches an order's products for sharing by order number. Callers set
 * orderNumber, and the sharing template and margin are loaded from Utils when the object is
 * constructed.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.Utils

import com.google.gson.annotations.SerializedName

class GetOrderSharingProductListRequest(mContext: Context) : BaseRequest(
    mContext,
    "/api/app_checkout/getOrderProductListUsingOrderNumber"
) {
    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("default_sharing_template")
    var defaultSharingTemplate: String? = null

    fun setDefaultSharingTemplate(mContext: Context) {
        defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(mContext)
    }

    @SerializedName("sharing_margin")
    var sharingMargin: String? = null
        get() = field ?: ""

    fun setSharingMargin(mContext: Context) {
        sharingMargin = Utils.getSharingMargin(mContext)
    }

    /**
     * Placed after the properties so that their null initializers run first and do not overwrite
     * the values loaded here.
     */
    init {
        setDefaultSharingTemplate(mContext)
        setSharingMargin(mContext)
    }
}
