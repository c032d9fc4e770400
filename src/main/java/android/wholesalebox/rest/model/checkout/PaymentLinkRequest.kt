/*
 * Request to generate a payment link for one order; orderID reads as an empty string until a
 * caller sets it.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

class PaymentLinkRequest(mContext: Context) : BaseRequest(
    mContext, "/api/app_checkout/generateOrderPaymentLink"
) {
    @SerializedName("order_id")
    var orderID: String? = null
        get() = field ?: ""
}
