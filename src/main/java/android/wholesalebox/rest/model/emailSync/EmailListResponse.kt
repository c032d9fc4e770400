/*
 * Response model holding email id entries read from "email_id_list".
 */
package android.wholesalebox.rest.model.emailSync

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailListResponse : BaseResponse() {
    /**
     * A null field makes the getter return a fresh empty list on each read, so additions to it are
     * not kept.
     */
    @SerializedName("email_id_list")
    @Expose
    var emailIdList: ArrayList<EmailIdObject>? = null
        get() = field ?: ArrayList()
}
