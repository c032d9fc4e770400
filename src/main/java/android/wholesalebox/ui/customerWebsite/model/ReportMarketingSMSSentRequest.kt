/*
 * Request body that sends a list of AutoSMSObject entries, under the JSON key contact_list, to the
 * saveCustomerSendSmsDetail route.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportMarketingSMSSentRequest(mContext: Context?) : BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/saveCustomerSendSmsDetail") {

    @Expose
    @SerializedName("contact_list")
    var autoSMSObjectList: List<AutoSMSObject>? = null
}
