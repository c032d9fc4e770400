/*
 * Reply carrying the generated payment URL, which reads as an empty string when it is absent.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.SerializedName

class PaymentLinkResponse : BaseResponse() {

    @SerializedName("payment_url")
    var paymentURL: String? = null
        get() = field ?: ""
}
