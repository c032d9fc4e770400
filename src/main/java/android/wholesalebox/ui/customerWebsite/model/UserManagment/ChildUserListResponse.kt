/*
 * Gson model mapping the "data" array to FashcartManager entries; its getter returns a fresh empty
 * list whenever Gson stored null.
 */
package android.wholesalebox.ui.customerWebsite.model.UserManagment

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChildUserListResponse : BaseResponse() {

    @SerializedName("data")
    @Expose
    var childUserList: ArrayList<FashcartManager>? = arrayListOf()
        get() = field ?: arrayListOf()

}
