/*
 * Status response for a UPI transaction. Every getter maps null to "", and the wait flag stays
 * private behind shouldWaitForUPI.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.SerializedName

class CheckUpiTransactionResponse() : BaseResponse() {

    @SerializedName("upi_txn_id")
    var upiTransactionID: String? = null
        get() = field ?: ""

    @SerializedName("upi_payment_status")
    var upiPaymentStatus: String? = null
        get() = field ?: ""

    @SerializedName("new_success_message")
    var newSuccessMessage: String? = null
        get() = field ?: ""

    @SerializedName("wait_for_upi_payment")
    private var waitForUPIPaymentIN: String? = null
        get() = field ?: ""

    @SerializedName("show_bank_transfer_details")
    var showBankTransferDetails: String? = null
        get() = field ?: ""

    @SerializedName("initiate_response")
    var initiateResponse: String? = null
        get() = field ?: ""

    /**
     * Only the exact string "1" means wait; "0", "true" and a missing value all give false.
     */
    fun shouldWaitForUPI(): Boolean {
        return waitForUPIPaymentIN == "1"
    }
}
