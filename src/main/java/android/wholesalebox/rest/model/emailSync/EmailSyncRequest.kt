/*
 * Request model, bound to the saveCustomerEmailHistory path, that carries EmailData rows under
 * "mail_list" and the account's email id.
 */
package android.wholesalebox.rest.model.emailSync

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.dbHelper.table.emailSync.EmailData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailSyncRequest(mContext: Context) : BaseRequest(mContext, "/api/customer_email_history/saveCustomerEmailHistory") {
    @SerializedName("mail_list")
    @Expose
    var mailList: ArrayList<EmailData>? = null

    @SerializedName("account_email_id")
    @Expose
    var accountEmailID: String? = null

    /**
     * Creates the list on first use, so callers can add rows one at a time without setting
     * mailList first.
     */
    fun addEmail(emailObject: EmailData) {
        if (mailList == null) {
            mailList = ArrayList()
        }
        mailList!!.add(emailObject)
    }
}
