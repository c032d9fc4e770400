/*
 * Holds an order overview reply with the product count, the cash-on-delivery flag and text, and
 * keyed cart totals and payment methods, plus helpers that turn the maps into lists and pick the
 * amount to show.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.checkout.model.CartTotalModel
import android.wholesalebox.ui.checkout.model.PaymentMethod

import com.google.gson.annotations.SerializedName

class OrderOverviewResponse : BaseResponse() {

    @SerializedName("product_count")
    var productCount: String? = null
        get() = field ?: ""

    @SerializedName("cod_not_available_text")
    var codNotAvailableText: String? = null
        get() = field ?: ""

    @SerializedName("cod_available")
    private var codAvailable: String? = null
        get() = field ?: ""

    /**
     * True unless the server sent exactly "0"; a missing field reads as "" and so counts as
     * available.
     */
    val isCODAvailable: Boolean
        get() = "0" != codAvailable

    @SerializedName("totals")
    var data: LinkedHashMap<String, CartTotalModel>? = null
        get() = field ?: LinkedHashMap()

    /**
     * The data getter returns an empty map instead of null, so the !! does not throw; the result
     * is a new list in the map's insertion order.
     */
    val allCartTotals: ArrayList<CartTotalModel>
        get() = ArrayList(data!!.values)

    @SerializedName("payment_methods")
    private var paymentMethodsLHM: LinkedHashMap<String, PaymentMethod>? = null

    val allPaymentMethodList: Collection<PaymentMethod>
        get() = if (paymentMethodsLHM == null) ArrayList() else paymentMethodsLHM!!.values


    /**
     * Example: with no net_payable_amount entry, the total entry's value is used, and "NA" is
     * returned only if neither gives a value.
     */
    fun getTotalPaymentText(mContext: Context): String {
        var totalValue = this.data?.get("net_payable_amount")?.getValue(mContext)

        if (totalValue == null) {
            totalValue = this.data?.get("total")?.getValue(mContext)
        }
        return if (totalValue == null) "NA" else totalValue
    }
}
