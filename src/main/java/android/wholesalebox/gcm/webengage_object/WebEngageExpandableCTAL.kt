/*
 * Holds the text and link of one call-to-action button, read from the JSON keys actionText and
 * actionLink.
 */
package android.wholesalebox.gcm.webengage_object

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WebEngageExpandableCTAL {
    @Expose
    @SerializedName("actionText")
    var actionText: String? = ""

    @Expose
    @SerializedName("actionLink")
    var actionLink: String? = ""
}
