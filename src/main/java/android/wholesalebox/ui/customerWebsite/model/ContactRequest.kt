/*
 * Request that sends contacts to the route given as methodName, with separate lists for contacts
 * to add, contacts to remove and a full "contact_list" to replace. Every list starts as null.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.dbHelper.table.contact.Contact

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactRequest(mContext: Context?, methodName: String?) : BaseRequest(mContext, methodName) {

    @SerializedName("contacts_to_add")
    @Expose
    var contactToAdd: ArrayList<Contact>? = null

    @SerializedName("contacts_to_remove")
    @Expose
    var contactToRemove: ArrayList<Contact>? = null

    @SerializedName("contact_list")
    @Expose
    var contactToReplace: ArrayList<Contact>? = null
}
