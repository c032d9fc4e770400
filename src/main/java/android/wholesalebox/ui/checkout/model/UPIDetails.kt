/*
 * Holds the state of a UPI payment as Gson maps it from JSON, with getters that turn null into an
 * empty string. The exceptions are status, which defaults to "1", and the private wait flag, which
 * is read only through shouldWaitForUPI.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UPIDetails : Serializable {
    @SerializedName("payer_vpa")
    var customerUPIVPA: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("initiate_response")
    var initiateResponse: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
    @SerializedName("new_success_message")
    var newSuccessMessage: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("show_bank_transfer_details")
    var showBankTransferDetails: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("status")
    var status: String? = null
        get() {
            // Unlike the other fields, a missing status reads as "1" rather than empty, so absence
            // and an explicit "1" look the same.
            if (field == null) {
                return "1"
            }
            return field
        }

    @SerializedName("wait_for_upi_payment")
    private var waitForUPIPaymentIN: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("upi_payment_status")
    var upiPaymentStatus: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("upi_txn_id")
    var upiTransactionID: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    /**
     * Returns true only for the exact string "1"; a missing value (read as empty), "0", "true" or
     * any other text gives false.
     */
    fun shouldWaitForUPI(): Boolean {
        return waitForUPIPaymentIN == "1"
    }
}
