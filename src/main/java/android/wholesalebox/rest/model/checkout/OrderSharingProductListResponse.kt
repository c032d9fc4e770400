/*
 * Reply to the order sharing product list request, holding the order's products as ShareProduct
 * items.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.product.ShareProduct

import com.google.gson.annotations.SerializedName

class OrderSharingProductListResponse : BaseResponse() {
    @SerializedName("products")
    var shareProductArrayList: ArrayList<ShareProduct>? = null
}
