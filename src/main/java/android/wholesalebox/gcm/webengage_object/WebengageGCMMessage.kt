/*
 * Top-level push message model whose message_data holds the nested title, body and call-to-action
 * tree.
 */
package android.wholesalebox.gcm.webengage_object

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WebengageGCMMessage {
        @Expose
        @SerializedName("message_data")
        var webEngageMessageData: WebEngageMessageData? = null

        /**
         * The source and messageAction getters pass the raw field through Utils.treatNullValue on
         * each read.
         */
        @Expose
        @SerializedName("source")
        var source: String? = ""
            get() = Utils.treatNullValue(field)

        @Expose
        @SerializedName("message_action")
        var messageAction: String? = ""
            get() = Utils.treatNullValue(field)
}
