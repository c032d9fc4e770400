/*
 * Represents one order row of an account statement as parsed by Gson. The amount fields and
 * transaction type are private, so callers read them only through the Context-taking getters.
 * Those getters normalize nulls with Utils.treatNullValue and replace "Rs." with the rs_symbol
 * string resource.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Order {

    @Expose
    @SerializedName("order_id")
    var orderID: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("order_no")
    var orderNumber: String? = null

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
    @SerializedName("txn_type")
    private var transactionType: String? = null

    @Expose
    @SerializedName("ordered_date")
    var orderedDate: String? = null

    private fun replaceRswithSymbol(str: String, mContext: Context): String {
        return str.replace("Rs.", mContext.getString(R.string.rs_symbol))
    }

    /**
     * Appends a space and the raw transactionType after the formatted balance. For example,
     * balance "Rs. 300" with txn_type T gives the symbol, then " 300 T".
     */
    fun getBalance(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(balance), mContext) + " " + transactionType
    }

    fun getTotalCredits(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(totalCredits), mContext)
    }

    fun getTotalDebits(mContext: Context): String {
        return replaceRswithSymbol(Utils.treatNullValue(totalDebits), mContext)
    }

}
