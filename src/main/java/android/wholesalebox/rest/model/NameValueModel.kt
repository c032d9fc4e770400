/*
 * Generic name and value pair from JSON; each getter turns null into an empty string.
 */
package android.wholesalebox.rest.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NameValueModel : Serializable {
    @SerializedName("name")
    var name: String? = null
        get() = field ?: ""

    @SerializedName("value")
    var value: String? = null
        get() = field ?: ""
}
