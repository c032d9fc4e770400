/*
 * Carries payment gateway parameters that Gson reads from JSON keys; each getter turns null into
 * 0.0, an empty string or a new empty list. The three hash strings are private and leave the class
 * only through getPayuHash, which copies them into a PayU SDK PayuHashes object.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName
import com.payu.india.Model.PayuHashes

import java.io.Serializable
import java.util.ArrayList

class PayUDetails : Serializable {

    @SerializedName("amount")
    var amount: Double? = null
        get() {
            // A missing amount reads as 0.0, so callers cannot tell an absent amount from a real
            // zero.
            return field ?: 0.0
        }

    @SerializedName("currency")
    var currency: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("description")
    var description: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("email")
    var email: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("firstname")
    var firstName: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("furl")
    var furl: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("merchant_email_id")
    var merchantEmailID: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("merchant_key")
    var merchantKey: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("merchant_name")
    var merchantName: String? = null
        get() {
            return field ?: ""
        }
    /**
     * Private, so this hash is reachable only through getPayuHash; Gson still fills it by
     * reflection.
     */
    @SerializedName("payment_hash")
    private var paymentHash: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("payment_related_hash")
    private var paymentRelatedHash: String? = null
        get() {
            return field ?: ""
        }


    @SerializedName("preferred_bank_list")
    var preferredBankList: ArrayList<PreferredBank> ?= null
        get() {
            // The empty list is created on each call and not stored, so items added to it are
            // lost.
            if (field == null) {
                return ArrayList()
            }
            return field
        }

    @SerializedName("productinfo")
    var productInfo: String? = null
        get() {
            return field ?: ""
        }
    @SerializedName("razorpay_order_id")
    var razorpayOrderID: String? = null
        get() {
            // Same null-to-empty rule as the other strings, written as an if instead of the elvis
            // operator.
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("secrete_key")
    var secreteKey: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("surl")
    var surl: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("vas_hash")
    private var vasHash: String? = null
        get() {
            return field ?: ""
        }

    /**
     * Builds a new PayuHashes on every call; because the private getters run, an absent hash
     * arrives as an empty string rather than null.
     */
    fun getPayuHash(): PayuHashes {
        val param = PayuHashes()
        param.paymentHash = paymentHash
        param.paymentRelatedDetailsForMobileSdkHash    = paymentRelatedHash
        param.vasForMobileSdkHash = vasHash
        return  param
    }
}
