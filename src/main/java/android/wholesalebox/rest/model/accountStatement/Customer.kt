/*
 * Holds a customer's account summary as parsed from JSON and formats its money fields for display.
 * The three amount strings stay private. Each public getter passes its raw value to
 * Utils.treatNullValue with "Rs. 0" as the fallback argument, then hands the result to
 * replaceRswithSymbol. A Context is needed on each call only to read the rs_symbol string
 * resource.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Customer {

    @Expose
    @SerializedName("balance")
    private var balance: String? = null

    @Expose
    @SerializedName("total_credits")
    private var totalCredits: String? = null

    @Expose
    @SerializedName("total_debits")
    private var totalDebits: String? = null

    @Expose
    @SerializedName("total_order_count")
    var totalOrderCount: Int? = null

    // A missing flag counts as a positive balance
    @Expose
    @SerializedName("is_positive_bal")
    var isPositiveBal: Boolean? = null
        get() = field == null || field!!

    private val balanceText: String
        get() = Utils.treatNullValue(balance, "Rs. 0")

    private val totalCreditsText: String
        get() = Utils.treatNullValue(totalCredits, "Rs. 0")

    private val totalDebitsText: String
        get() = Utils.treatNullValue(totalDebits, "Rs. 0")

    fun getTotalOutstandingBalance(mContext: Context): String {
        return replaceRswithSymbol(balanceText, mContext)
    }

    /**
     * Every occurrence of the literal "Rs." is replaced, not only a leading one. For example, "Rs.
     * 1,200" becomes the rs_symbol text followed by " 1,200".
     */
    fun replaceRswithSymbol(s: String, mContext: Context): String {
        return s.replace("Rs.", mContext.getString(R.string.rs_symbol))
    }

    fun getTotalCredits(mContext: Context): String {
        return replaceRswithSymbol(totalCreditsText, mContext)
    }

    fun getTotalDebits(mContext: Context): String {
        return replaceRswithSymbol(totalDebitsText, mContext)
    }

}
