/*
 * Carries a push message's title and body, plus optional expandable details that lead down to its
 * first call-to-action.
 */
package android.wholesalebox.gcm.webengage_object

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WebEngageMessageData {
    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("message")
    var message: String? = ""

    @Expose
    @SerializedName("expandableDetails")
    var webEngageExpandableData: WebEngageExpandableData? = null
}
