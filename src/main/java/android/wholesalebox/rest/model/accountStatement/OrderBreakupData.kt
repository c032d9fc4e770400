/*
 * Holds the totals and line items of an order's account breakup, nested as "data" inside
 * OrderBreakupResponse. As in Customer, the three private amount strings are exposed only through
 * Context-taking getters that run Utils.treatNullValue and swap "Rs." for the rs_symbol resource.
 * Here, though, no fallback text is passed, and the JSON keys are the singular total_credit and
 * total_debit.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderBreakupData {

    @Expose
    @SerializedName("balance")
    private var balance: String? = null

    @Expose
    @SerializedName("total_credit")
    private var totalCredits: String? = null

    @Expose
    @SerializedName("total_debit")
    private var totalDebits: String? = null

    // A missing flag counts as a positive balance
    @Expose
    @SerializedName("is_positive_bal")
    var isPositiveBal: Boolean? = null
        get() = field == null || field!!

    /**
     * A missing "breakup" array yields a fresh empty list on each read, never stored into the
     * field, so callers can iterate without a null check.
     */
    @Expose
    @SerializedName("breakup")
    var data: ArrayList<OrderBreakup>? = null
        get() = field ?: ArrayList()

    private val balanceText: String
        get() = Utils.treatNullValue(balance)

    private val totalCreditsText: String
        get() = Utils.treatNullValue(totalCredits)

    private val totalDebitsText: String
        get() = Utils.treatNullValue(totalDebits)

    fun getTotalOutstandingBalance(mContext: Context): String {
        return replaceRswithSymbol(balanceText, mContext)
    }

    /**
     * Public here, so other amount strings can be formatted the same way. Every occurrence of
     * "Rs." in s is replaced.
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
