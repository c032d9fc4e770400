/*
 * Gson model for one child user entry, holding the telephone number, the invitation status and a
 * hex colour code sent alongside that status.
 */
package android.wholesalebox.ui.customerWebsite.model.UserManagment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FashcartManager {

    @SerializedName("telephone")
    @Expose
    var mobile: String? = ""

    @SerializedName("hex_code")
    @Expose
    var statusColorHexCode: String? = ""

    @SerializedName("invitation_status")
    @Expose
    var invitationStatus: String? = ""
}
