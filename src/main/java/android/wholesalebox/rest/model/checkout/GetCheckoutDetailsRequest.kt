/*
 * Holds the body of a checkout request sent to the path given by the caller. Callers set the
 * address, payment, shipping, coupon and tax fields, while the credit status, sharing template and
 * sharing margin are filled in from Utils with the context when the object is built.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetCheckoutDetailsRequest (mContext: Context, path: String
) : BaseRequest(mContext, path) {

    /**
     * Each String getter below returns an empty string while its field is null, so Kotlin callers
     * never see null, but the backing field itself stays null until it is assigned.
     */
    @SerializedName("payment_address_id")
    var paymentAddressID: String? = null
        get() = field ?: ""

    @SerializedName("shipping_address_id")
    var shippingAddressID: String? = null
        get() = field ?: ""

    @SerializedName("payment_method")
    var paymentMethod: String? = null
        get() = field ?: ""

    @SerializedName("shipping_method")
    var shippingMethod: String? = null
        get() = field ?: ""

    @SerializedName("coupon")
    var appliedCoupon: String? = null
        get() = field ?: ""

    @SerializedName("zone_id")
    var zoneID: String? = null
        get() = field ?: ""

    @SerializedName("country_id")
    var countryID: String? = null
        get() = field ?: ""

    /**
     * Reading an unset address gives a new Address() on every access, so changes made to that
     * returned object are not kept; assign an Address to store one.
     */
    @SerializedName("billing_address")
    var billingAddress: Address? = null
        get() = field ?: Address()

    @SerializedName("delivery_address")
    var deliveryAddress: Address? = null
        get() = field ?: Address()

    @SerializedName("upi_id")
    var upiID: String? = null
        get() = field ?: ""

    /**
     * Set only for a UPI collect request for an order already placed.
     */
    @SerializedName("order_id")
    var orderID: String? = null

    @SerializedName("postcode")
    var postcode: String? = null
        get() = field ?: ""

    @SerializedName("gst_number")
    var gstNumber: String? = null
        get() = field ?: ""

    /**
     * Read once at construction, so later changes to the stored status are not reflected unless
     * this is reassigned.
     */
    @SerializedName("credit_activation_status")
    var creditActivationStatus: String? = Utils.getCreditActivationStatus(mContext)

    @SerializedName("default_sharing_template")
    @Expose
    private var defaultSharingTemplate: String? = null

    fun setDefaultSharingTemplate(mContext: Context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(mContext)
    }

    @SerializedName("sharing_margin")
    @Expose
    private var sharingMargin: String? = null

    fun setSharingMargin(mContext: Context) {
        this.sharingMargin = Utils.getSharingMargin(mContext)
    }

    /**
     * Must stay below both property declarations because initializers run in source order; placed
     * earlier, their null initializers would wipe the values loaded here.
     */
    init {
        setDefaultSharingTemplate(mContext)
        setSharingMargin(mContext)
    }
}
