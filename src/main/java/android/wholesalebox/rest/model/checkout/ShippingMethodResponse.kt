/*
 * Wraps the shipping-method response and flattens its nested weight quotes into one list.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.checkout.model.ShippingMethod

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ShippingMethodResponse : BaseResponse() {
    @SerializedName("data")
    var data: ShippingMethodResponseData? = null
        get() = if (field == null) ShippingMethodResponseData() else field

    /**
     * Created on first use and then reused, so every access returns the same list object.
     */
    private var shippingMethodArrayList: ArrayList<ShippingMethod>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    val allShippingMethodList: ArrayList<ShippingMethod>
        get() {
            // Because the list is cleared and refilled on each access, lists returned earlier
            // change too; the !! cannot throw because each getter in the chain returns a non-null
            // default.
            shippingMethodArrayList?.clear()
            shippingMethodArrayList?.addAll(data?.weight?.shippingMethodLHM?.values!!)
            return shippingMethodArrayList!!
        }
}
