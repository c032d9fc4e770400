/*
 * Top-level response for an order's account breakup. Its data never reads as null, and a "200"
 * statusCode string counts as success before BaseResponse is consulted.
 */
package android.wholesalebox.rest.model.accountStatement

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderBreakupResponse : BaseResponse() {

    @SerializedName("statusCode")
    @Expose
    var statusCode: String? = null

    @SerializedName("data")
    @Expose
    var orderBreakupData: OrderBreakupData? = null
        get() = field ?: OrderBreakupData()

    public override fun isSuccess(): Boolean =
        "200" == statusCode || super.isSuccess()

}
