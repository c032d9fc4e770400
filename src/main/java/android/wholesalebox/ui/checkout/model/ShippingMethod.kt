/*
 * Holds one shipping option decoded by Gson, where every property is a string whose getter returns
 * an empty string instead of null.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ShippingMethod : Serializable {
    /**
     * The JSON key text is stored under the name amountINText.
     */
    @SerializedName("text")
    var amountINText: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("code")
    var code: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    /**
     * cost is kept as a string, so any arithmetic needs parsing, and a missing cost reads as an
     * empty string, which does not parse as a number.
     */
    @SerializedName("cost")
    var cost: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("description")
    var description: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
    @SerializedName("tax_class_id")
    var taxClassID: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("title")
    var title: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
}
