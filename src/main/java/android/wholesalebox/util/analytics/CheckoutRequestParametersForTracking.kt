/*
 * Flattens a checkout request into a serializable set of tracking fields with Gson key names. The
 * constructor copies the email, user id, billing and delivery city and postcode, payment method
 * and coupon from the request. Each getter turns a null field into an empty string, so reading any
 * field never yields null, even when the request or its addresses are absent.
 */
package android.wholesalebox.util.analytics

import android.wholesalebox.rest.model.checkout.GetCheckoutDetailsRequest

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CheckoutRequestParametersForTracking(placeOrderRequest: GetCheckoutDetailsRequest?) : Serializable {

    @SerializedName("email")
    var email: String? = null
        get() = field ?: ""

    @SerializedName("user_id")
    var userID: String? = null
        get() = field ?: ""

    @SerializedName("payment_city")
    var paymentCity: String? = null
        get() = field ?: ""

    @SerializedName("payment_postcode")
    var paymentPostCode: String? = null
        get() = field ?: ""

    @SerializedName("shipping_city")
    var shippingCity: String? = null
        get() = field ?: ""

    @SerializedName("shipping_postcode")
    var shippingPostCode: String? = null
        get() = field ?: ""

    @SerializedName("payment_method")
    var paymentMethod: String? = null
        get() = field ?: ""

    @SerializedName("coupon")
    var coupon: String? = null
        get() = field ?: ""

    /**
     * A null request leaves every field null, and the getters then report each one as an empty
     * string.
     */
    init {
        this.email = placeOrderRequest?.email
        this.userID = placeOrderRequest?.user_id
        this.paymentCity = placeOrderRequest?.billingAddress?.city
        this.paymentPostCode = placeOrderRequest?.billingAddress?.postCode
        this.shippingCity = placeOrderRequest?.deliveryAddress?.city
        this.shippingPostCode = placeOrderRequest?.deliveryAddress?.postCode
        this.paymentMethod = placeOrderRequest?.paymentMethod
        this.coupon = placeOrderRequest?.appliedCoupon
    }
}
