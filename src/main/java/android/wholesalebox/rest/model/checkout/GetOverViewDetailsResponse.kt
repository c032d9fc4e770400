package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.checkout.model.CartTotalModel
import android.wholesalebox.ui.checkout.model.PaymentMethod

import com.google.gson.annotations.SerializedName

/**
 * Reply to getOverView (orderFinalDetail): payment methods and price rows as JSON arrays, the
 * product count and COD availability. OrderOverviewResponse carries similar data as keyed maps.
 * No fallback getters: absent fields stay null (isIsCodEnabled stays false).
 */
class GetOverViewDetailsResponse : BaseResponse() {

    @SerializedName("payment_methods")
    var paymentMethods: List<PaymentMethod>? = null

    @SerializedName("totals")
    var totals: List<CartTotalModel?>? = null

    @SerializedName("product_count")
    var productCount: String? = null

    /**
     * Text shown when cash on delivery is not available.
     */
    @SerializedName("cod_not_available_text")
    var cod: String? = null

    @SerializedName("is_cod_enabled")
    var isIsCodEnabled: Boolean = false
}
