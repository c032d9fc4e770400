/*
 * Gson model whose only content is a nested list of EmailObject entries under "mail_list".
 */
package android.wholesalebox.rest.model.emailSync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailObject {
    @SerializedName("mail_list")
    @Expose
    var mailList: List<EmailObject>? = null
}
