/*
 * Gson model pairing an email id with a private last email date string, exposed only as a Long.
 */
package android.wholesalebox.rest.model.emailSync

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailIdObject {
    @SerializedName("email_id")
    @Expose
    var emailID: String? = null

    @SerializedName("last_email_date")
    @Expose
    private var lastEmailDate: String? = null

    /**
     * Hands the raw, possibly null, date string to Utils.convertyyyyMMddHHmmssToLong.
     */
    fun getLastEmailLong(): Long {
        return Utils.convertyyyyMMddHHmmssToLong(lastEmailDate)
    }
}
