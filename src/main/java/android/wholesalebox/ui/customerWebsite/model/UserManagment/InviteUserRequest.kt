/*
 * Gson request body for inviting a manager by mobile number, posted to the inviteFashcartManager
 * route passed to BaseRequest.
 */
package android.wholesalebox.ui.customerWebsite.model.UserManagment

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InviteUserRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/inviteFashcartManager/") {

    @SerializedName("manager_mobile")
    @Expose
    var managerMobile: String? = ""
        get() = Utils.treatNullValue(field)
        set(value) {
            field = value
            // Gson serializes backing fields rather than getters, so this write is what makes the
            // "mobile" key carry the same number as "manager_mobile".
            this.mobile = value
        }

    @SerializedName("mobile")
    @Expose
    private var mobile: String? = ""
        get() = Utils.treatNullValue(field)
}
