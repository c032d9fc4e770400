/*
 * Wraps the account summary response: statusCode decides success, data is parsed into
 * OrderSummaryData, and payment methods arrive as a code-to-name map that getPaymentMethodList
 * converts.
 */
package android.wholesalebox.rest.model.accountStatement

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

class OrderSummaryResponse() : BaseResponse() {

    @SerializedName("statusCode")
    @Expose
    var statusCode: String? = null

    @SerializedName("payment_methods")
    @Expose
    private var paymentMethods: LinkedHashMap<String, String>? = null

    @SerializedName("data")
    @Expose
    var orderSummaryData: OrderSummaryData? = null
        get() = field ?: OrderSummaryData()

    @SerializedName("important_note")
    @Expose
    var importantNote: String? = null
        get() = Utils.treatNullValue(field)


    /**
     * Builds a new list on each call in the map's insertion order; each key becomes the code and
     * each value the name, and a missing map gives an empty list.
     */
    fun getPaymentMethodList(): ArrayList<PaymentMethod> {
        val list = ArrayList<PaymentMethod>()
        paymentMethods?.let {
            for ((key, value) in it) {
                list.add(PaymentMethod(value, key))
            }
        }
        return list
    }


    /**
     * Only a statusCode of exactly "200" counts as success here; any other value defers to
     * BaseResponse's own check.
     */
    override fun isSuccess(): Boolean =
        if ("200" == statusCode ) true else super.isSuccess()
}
