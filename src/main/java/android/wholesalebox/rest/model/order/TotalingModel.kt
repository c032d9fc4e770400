/*
 * Holds one titled line of an order's totals, read from JSON and Serializable so it can be passed
 * between components. getAmount(replaceWith) swaps the rupee prefix in the amount text.
 */
package android.wholesalebox.rest.model.order

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TotalingModel : Serializable {


    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("total_value")
    @Expose
    private var amount: String? = null


    fun getAmount(): String? {
        return Utils.treatNullValue(amount)
    }

    fun getAmount(replaceWith: String): String {
        // "Rs. " is replaced before "Rs." so the trailing space goes too; for example "Rs. 500"
        // with "" gives "500", not " 500".
        return getAmount()!!.replace("Rs. ", replaceWith).replace("Rs.", replaceWith)
    }

    fun setAmount(amount: String?) {
        this.amount = amount
    }
}
