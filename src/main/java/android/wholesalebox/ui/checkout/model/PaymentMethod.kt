/*
 * Describes one payment option as Gson maps it from JSON, with every getter returning an empty
 * string or a fresh empty list in place of null.
 */
package android.wholesalebox.ui.checkout.model

import android.wholesalebox.rest.model.NameValueModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PaymentMethod : Serializable {
    @SerializedName("code")
    var code: String? = null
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

    @SerializedName("meta_info")
    var metaInfo: ArrayList<NameValueModel> ?= null
        get() {
            // A new empty list is returned on each null read and never saved in the field, so
            // adding to it changes nothing.
            if (field == null) {
                return ArrayList()
            }
            return field
        }

    /**
     * The JSON key title fills the name property, and terms fills offer below, so the Kotlin names
     * differ from the JSON names.
     */
    @SerializedName("title")
    var name: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("terms")
    var offer: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("saving_info")
    var savingInfo: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("upi_id")
    var upiID: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
}
