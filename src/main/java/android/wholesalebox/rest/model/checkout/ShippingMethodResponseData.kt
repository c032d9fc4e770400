/*
 * Holds the shipping_method map keyed by name and exposes its "weight" entry, with empty defaults
 * when the map or the entry is missing.
 */
package android.wholesalebox.rest.model.checkout

import com.google.gson.annotations.SerializedName

import java.util.HashMap

class ShippingMethodResponseData {
    @SerializedName("shipping_method")
    var shippingMethod: HashMap<String, ShippingMethodResponseDataWeight>? = null
        get() = if (field == null) HashMap<String, ShippingMethodResponseDataWeight>() else field

    @SerializedName("surface_shipping_message")
    var titleText: String? = null
        get() = if (field == null) "" else field


    /**
     * If the "weight" key is missing, every read returns a new empty weight object.
     */
    val weight: ShippingMethodResponseDataWeight
        get() = if (shippingMethod?.get("weight") == null) ShippingMethodResponseDataWeight() else shippingMethod!!["weight"]!!
}
