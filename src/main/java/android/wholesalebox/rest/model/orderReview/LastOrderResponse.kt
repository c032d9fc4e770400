/*
 * Wraps the last-order payload carried in the data field of a BaseResponse.
 */
package android.wholesalebox.rest.model.orderReview

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastOrderResponse : BaseResponse() {


    @SerializedName("data")
    @Expose
    private var data: LastOrderData? = null

    fun getData(): LastOrderData {
        // A missing data field yields a fresh empty LastOrderData on each call, so changes made to
        // it are not kept.
        return data ?: LastOrderData()
    }

    fun setData(data: LastOrderData?) {
        this.data = data
    }
}
