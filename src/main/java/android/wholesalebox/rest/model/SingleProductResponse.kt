/*
 * Response wrapper whose data getter never returns null. A missing "data" object reads as a new
 * empty SingleProductData, built on each read and never stored back.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.rest.model.product.SingleProductData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleProductResponse : BaseResponse() {

    @SerializedName("data")
    @Expose
    var data: SingleProductData? = null
        get() = field ?: SingleProductData()
        private set

}
