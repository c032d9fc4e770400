/*
 * Reply to placing an order, holding the order data and an error page value.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.SerializedName

class PlaceOrderResponse : BaseResponse() {

    @SerializedName("data")
    var data: PlaceOrderResponseData? = null

    @SerializedName("error_page")
    var errorPage: String? = null
}
