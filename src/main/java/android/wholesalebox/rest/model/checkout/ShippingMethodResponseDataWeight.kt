/*
 * One shipping group: a title plus quotes keyed by name, kept in a LinkedHashMap so the quote
 * order from the JSON carries through to the flattened shipping list.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.ui.checkout.model.ShippingMethod

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

class ShippingMethodResponseDataWeight {
    @SerializedName("title")
    var title: String? = ""
        get() = if (field == null) "" else field

    @SerializedName("quote")
    var shippingMethodLHM: LinkedHashMap<String, ShippingMethod>? = null
        get() = if (field == null) LinkedHashMap() else field
}
