/*
 * Describes one entry of the preferred bank list in PayUDetails, mapped by Gson from code,
 * display_name and image_url.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PreferredBank : Serializable {
    @SerializedName("code")
    var code: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("display_name")
    var displayName: String? = null
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
    @SerializedName("image_url")
    var imageURL: String? = null
        get() {
            // An absent image URL reads as an empty string, so callers should check for empty
            // rather than null.
            if (field == null) {
                return ""
            }
            return field
        }
}
