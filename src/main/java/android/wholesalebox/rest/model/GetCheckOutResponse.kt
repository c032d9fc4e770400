/*
 * Checkout state returned by the server: billing and delivery addresses, UPI ID, coupon, shipping
 * and payment methods, PayU data, GST number, a page to open and a web link. Most setters are
 * private, so Gson fills those fields directly by reflection, and app code can change only coupon
 * and payuDetails. Serializable allows Java serialization of the response, which also requires the
 * nested model types to be Serializable.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.ui.checkout.model.PayUDetails
import android.wholesalebox.ui.checkout.model.PaymentMethod
import android.wholesalebox.ui.checkout.model.ShippingMethod
import android.wholesalebox.ui.coupon.model.Coupon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetCheckOutResponse : BaseResponse(), Serializable {
    @SerializedName("payment_address")
    @Expose
    var billingAddress: Address? = null
        private set

    @SerializedName("shipping_address")
    @Expose
    var deliveryAddress: Address? = null
        private set

    @SerializedName("vpa_address")
    @Expose
    var upiID: String? = null
        private set

    @SerializedName("coupon")
    @Expose
    var coupon: Coupon? = null

    @SerializedName("shipping_method")
    @Expose
    var shippingMethod: ShippingMethod? = null
        private set

    @SerializedName("payment_method")
    @Expose
    var paymentMethod: PaymentMethod? = null
        private set

    @SerializedName("payu_data")
    @Expose
    var payuDetails: PayUDetails? = null

    @SerializedName("gst_number")
    @Expose
    var gstNumber: String? = null
        get() {
            // The null check means the !! always succeeds, so gstNumber, openPage and webViewLink
            // read as an empty string rather than null.
            return (if (field == null) "" else field)!!
        }
        private set

    @SerializedName("open_page")
    @Expose
    var openPage: String? = null
        get() {
            return (if (field == null) "" else field)!!
        }
        private set

    @SerializedName("userlink")
    @Expose
    var webViewLink: String? = null
        get() {
            return (if (field == null) "" else field)!!
        }
        private set
}
