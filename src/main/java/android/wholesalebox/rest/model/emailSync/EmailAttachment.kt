/*
 * Gson model of one email attachment: file names, extension, attachment and message ids, and a
 * data string. Every property starts as an empty string, and each read passes the stored value
 * through Utils.treatNullValue, since Gson writes fields directly and can leave them null.
 */
package android.wholesalebox.rest.model.emailSync

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailAttachment {
    @SerializedName("file_name")
    @Expose
    var fileName: String? = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("file_extension_name")
    @Expose
    var fileExtensionName: String? = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("original_file_name")
    @Expose
    var originalFileName: String? = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("attachment_id")
    @Expose
    var attachmentID: String? = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("message_id")
    @Expose
    var messageID: String? = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("data")
    @Expose
    var data: String? = ""
        get() = Utils.treatNullValue(field)
}
