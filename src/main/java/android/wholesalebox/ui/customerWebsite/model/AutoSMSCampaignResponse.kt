/*
 * Gson-mapped response with the automatic SMS campaign's active flag, a string starting at "0",
 * and the daily SMS limit. Only the flag is read through Utils.treatNullValue. The limit is
 * returned as stored and can be null.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoSMSCampaignResponse : BaseResponse() {

    @SerializedName("is_auto_sms_campaign_active")
    @Expose
    var isAutoSMSCampaignActive: String? = "0"
        get() = Utils.treatNullValue(field)

    @SerializedName("daily_sms_limit")
    @Expose
    var dailySMSLimit: String? = ""
}
