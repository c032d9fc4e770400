/*
 * Wraps the first call-to-action, read from the cta1 key, inside a message's expandable details.
 */
package android.wholesalebox.gcm.webengage_object

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WebEngageExpandableData {
    @Expose
    @SerializedName("cta1")
    var webEngageMessageData: WebEngageExpandableCTAL? = null
}
