/*
 * Reply listing payment methods; the keyed map is exposed only as its values, which are empty when
 * the map is absent.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.checkout.model.PaymentMethod

import com.google.gson.annotations.SerializedName

class PaymentMethodResponse : BaseResponse() {

    @SerializedName("payment_methods")
    private var paymentMethodsLHM: LinkedHashMap<String, PaymentMethod>? = null

    val allPaymentMethodList: Collection<PaymentMethod>
        get() = if (paymentMethodsLHM == null) ArrayList() else paymentMethodsLHM!!.values
}
