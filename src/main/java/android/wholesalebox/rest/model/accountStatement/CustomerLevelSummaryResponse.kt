/*
 * Response for the customer-level account summary. It wraps a Customer, an important-note string
 * and a map of payment methods, and also counts a "200" status string as success.
 */
package android.wholesalebox.rest.model.accountStatement

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerLevelSummaryResponse : BaseResponse() {

    @SerializedName("statusCode")
    @Expose
    var statusCode: String? = null

    @SerializedName("data")
    @Expose
    var data: Customer? = null
        get() = field ?: Customer()

    @SerializedName("important_note")
    @Expose
    var importantNote: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("payment_methods")
    @Expose
    private var paymentMethods: LinkedHashMap<String, String>? = null

    private val paymentMethodsOrDefault: LinkedHashMap<String, String>
        get() = paymentMethods ?: LinkedHashMap()

    /**
     * Returns true when the body's statusCode is exactly the string "200". In every other case,
     * including a missing code, the result comes from BaseResponse.isSuccess().
     */
    public override fun isSuccess(): Boolean =
        "200" == statusCode || super.isSuccess()

    /**
     * Builds a new list on each call. Entries keep the map's insertion order, which Gson preserves
     * from the JSON because the declared type is LinkedHashMap. Each entry's value is passed
     * before its key, and a missing map yields an empty list.
     */
    fun getPaymentMethodList(): ArrayList<PaymentMethod> {
        val list = ArrayList<PaymentMethod>()
        if (null != paymentMethodsOrDefault) {
            for (entry in paymentMethodsOrDefault.entries) {
                list.add(PaymentMethod(entry.value, entry.key))
            }
        }
        return list
    }
}
