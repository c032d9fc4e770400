/*
 * Holds the result of placing an order as it is read from JSON. Most getters turn a missing value
 * into an empty string, zero, an empty list or a newly built default object, so callers can read
 * them without null checks. The PayU, Razorpay and PayTabs sections all use the PayUDetails shape.
 * The COD flag is private and can only be read through the boolean helpers, which count only the
 * exact text "1" as on.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BankAccount
import android.wholesalebox.rest.model.product.ShareProduct
import android.wholesalebox.ui.checkout.model.CodDetail
import android.wholesalebox.ui.checkout.model.Membership
import android.wholesalebox.ui.checkout.model.PayUDetails
import android.wholesalebox.ui.checkout.model.UPIDetails
import android.wholesalebox.util.analytics.CheckoutRequestParametersForTracking

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PlaceOrderResponseData : Serializable {

    @SerializedName("number_of_items_in_cart")
    var numberOfItemsInCart: Int? = 0
        get() = if (field == null) 0 else field

    @SerializedName("number_of_unique_sku")
    var numberOfUniqueSKU: Int? = 0
        get() = if (field == null) 0 else field

    @SerializedName("order_id")
    var orderID: String? = null
        get() = if (field == null) "" else field

    @SerializedName("order_number")
    var orderNumber: String? = null
        get() = if (field == null) "" else field

    @SerializedName("payment_amount_in_text")
    var paymentAmountInText: String? = null
        get() = if (field == null) "" else field

    @SerializedName("payment_amount")
    var paymentAmount: Double? = null
        get() = if (field == null) 0.0 else field

    @SerializedName("cart_value")
    var cartValue: Double? = null
        get() = if (field == null) 0.0 else field

    /**
     * Unlike the other strings, a missing UPI ID falls back to a fixed non-empty ID rather than to
     * an empty string.
     */
    @SerializedName("wsb_upi_id")
    var wsbUpiID: String? = null
        get() = if (field == null) "merchant@upi" else field

    @SerializedName("upi_help_url")
    var upiHelpURL: String? = null
        get() = if (field == null) "" else field

    @SerializedName("success_message")
    var successMessage: String? = null
        get() = if (field == null) "" else field

    @SerializedName("assistance_text")
    var assistanceText: String? = null
        get() = if (field == null) "" else field


    /**
     * Each read of a missing value builds a new BankAccount, so changes made to that default are
     * not kept; the object and list fallbacks below behave the same way.
     */
    @SerializedName("bank_transfer_account_details")
    var bankTransferAccount: BankAccount? = null
        get() = if (field == null) BankAccount() else field

    /**
     * This has no fallback, so callers must handle null here, unlike the payment sections around
     * it.
     */
    @SerializedName("cod_details")
    var codDetails: CodDetail? = null


    /**
     * This is a public raw string; its only boolean view is combined with the COD flag in
     * showCODNetBankingCV.
     */
    @SerializedName("show_bank_transfer_details")
    var showBankTransferDetails: String? = null

    @SerializedName("show_cod_details")
    private var showCODDetails: String? = null

    @SerializedName("payu_data")
    var payuDetails: PayUDetails? = null
        get() = if (field == null) PayUDetails() else field

    @SerializedName("products")
    var shareProductList: ArrayList<ShareProduct>? = null
        get() {
            return if (field == null) {
                ArrayList()
            } else field
        }

    @SerializedName("courier_partner_list")
    var courierList: ArrayList<Courier>? = null
        get() {
            return if (field == null) {
                ArrayList()
            } else field
        }

    @SerializedName("razorpay_data")
    var razorPayDetails: PayUDetails? = null
        get() = if (field == null) PayUDetails() else field

    @SerializedName("paytabs_data")
    var payTabsData: PayUDetails? = null
        get() = if (field == null) PayUDetails() else field

    /**
     * Only an exact match with "1" counts: null, "0", "true" or " 1" all give false.
     */
    fun showCODDetailsLL(): Boolean {
        return "1" == showCODDetails
    }

    @SerializedName("membership")
    var membership: Membership? = null
        get() = if (field == null) Membership() else field

    /**
     * There is no getter fallback, so this stays null when the response leaves it out.
     */
    @SerializedName("checkout_request")
    var checkoutDetailsRequestForTracking: CheckoutRequestParametersForTracking? = null

    @SerializedName("upi_data")
    var upiData: UPIDetails? = null
        get() = if (field == null) UPIDetails() else field

    /**
     * Returns true when either flag is exactly "1". For example, COD "0" with bank transfer "1"
     * gives true, and both null gives false.
     */
    fun showCODNetBankingCV(): Boolean {
        return "1" == showCODDetails || "1" == showBankTransferDetails
    }
}
