/*
 * Gson-mapped response listing the automatic campaign SMS entries, together with the SMS template
 * and footer they share. The list getter returns a new empty list when the field is null.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetAutoCampaignSMSListResponse : BaseResponse() {

    @SerializedName("sms_footer")
    @Expose
    var smsFooter: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("sms_template")
    @Expose
    var smsTemplate: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("list")
    @Expose
    var smsList: List<AutoSMSObject>? = null
        get() = field ?: ArrayList()

    fun getSMSToSent(): String {
        // Template and footer are joined without any separator, both already passed through
        // treatNullValue. For example, "Hi" and " Bye" give "Hi Bye".
        return smsTemplate + smsFooter
    }
}
