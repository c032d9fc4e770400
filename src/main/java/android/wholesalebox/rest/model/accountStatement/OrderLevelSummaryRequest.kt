/*
 * Request body for the order-level account summary. The constructor passes the context and a fixed
 * route string to BaseRequest. Each nullable property maps to a snake_case JSON key through Gson's
 * SerializedName.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class OrderLevelSummaryRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/accounts/getOrderLevelAccountSummary") {

    /**
     * Uses the same JSON key as the cursor that OrderSummaryData.beyondOrderID derives from a
     * previous response.
     */
    @SerializedName("beyond_order_id")
    @Expose
    var beyondOrderID: String? = null

    @SerializedName("filter_order_id")
    @Expose
    var filterOrderID: String? = null

    @SerializedName("filter_order_no")
    @Expose
    var filterOrderNumber: String? = null

    @SerializedName("filter_invoice_no")
    @Expose
    var filterInvoiceNumber: String? = null

    /**
     * Several payment method codes can go in one request as a JSON array; under Gson's default
     * settings a null list leaves the key out.
     */
    @SerializedName("filter_payment_method")
    @Expose
    var filterPaymentMehod: ArrayList<String>? = null

    @SerializedName("filter_invoice_date_from")
    @Expose
    var filterInvoiceDateFrom: String? = null

    @SerializedName("filter_invoice_date_to")
    @Expose
    var filterInvoiceDateTo: String? = null

    @SerializedName("filter_ordered_date_from")
    @Expose
    var filterOrderedDateFrom: String? = null

    @SerializedName("filter_ordered_date_to")
    @Expose
    var filterOrderedDateTo: String? = null

    @SerializedName("balance")
    @Expose
    var balance: String? = null
}
