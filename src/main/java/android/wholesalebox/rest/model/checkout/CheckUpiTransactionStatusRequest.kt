/*
 * Request body for querying a UPI transaction's status at a fixed route. It carries the order and
 * transaction IDs, the initiate response and a time_elapsed count.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

class CheckUpiTransactionStatusRequest(mContext: Context) : BaseRequest(mContext, "/payment/upi/appUpiQueryTransaction") {

    @SerializedName("order_id")
    var orderID: String? = null

    @SerializedName("upi_txn_id")
    var upiTransactionID: String? = null

    @SerializedName("upi_id")
    var upiID: String? = null

    @SerializedName("initiate_response")
    var initiateResponse: String? = null

    /**
     * Starts at 0 rather than null.
     */
    @SerializedName("time_elapsed")
    var timeElapsed: Long? = 0L
}
