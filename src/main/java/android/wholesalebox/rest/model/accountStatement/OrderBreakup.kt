/*
 * Models one line of an order's account breakup: date, particular, document reference, download
 * link and one amount. Among the money accessors, only getAmount is public. It chooses between the
 * private debit and credit getters, each of which runs Utils.treatNullValue and the "Rs."
 * replacement, and then tags the result with the transaction type.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderBreakup {

    @Expose
    @SerializedName("order_id")
    var orderID: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("order_no")
    var orderNumber: String? = null

    @Expose
    @SerializedName("running_balance")
    private var runningBalance: String? = null

    @Expose
    @SerializedName("credit_amount")
    private var creditAmount: String? = null

    @Expose
    @SerializedName("debit_amount")
    private var debitAmount: String? = null

    @Expose
    @SerializedName("particular")
    var particular: String? = null

    @Expose
    @SerializedName("date")
    var date: String? = null

    @Expose
    @SerializedName("doc_ref")
    var docNumber: String? = null

    @Expose
    @SerializedName("download_link")
    var downloadLink: String? = null

    @Expose
    @SerializedName("txn_type")
    private var transactionType: String? = null

    @Expose
    @SerializedName("type")
    var type:String?=null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("ref_id")
    var subOrderID: String? = null

    private fun getCreditAmount(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(creditAmount), mContext)
    }

    private fun getDebitAmount(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(debitAmount), mContext)
    }

    private fun getRunningBalance(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(runningBalance), mContext) + " " + transactionType
    }

    private fun replaceRswithSymbol(str: String, mContext: Context): String {
        return str.replace("Rs.", mContext.getString(R.string.rs_symbol))
    }

    // Debit amount wins when present, otherwise the credit amount is shown
    fun getAmount(mContext: Context): String {
        // Each branch recomputes the formatted string. With debit_amount "Rs. 500", the result is
        // the symbol, " 500", a space and txn_type. A debit that is empty or whitespace-only after
        // formatting falls through to the credit branch, even when credit_amount is blank too.
        return if (!getDebitAmount(mContext).isBlank()) getDebitAmount(mContext) + " " + transactionType else getCreditAmount(mContext) + " " + transactionType
    }

}
