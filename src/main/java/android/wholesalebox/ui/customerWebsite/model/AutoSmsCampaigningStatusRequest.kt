/*
 * Request sent through BaseRequest to the setCampaignStatusAccordingDevice route, carrying the
 * campaign status as "is_campaign". The status stays at "0" until a caller assigns another value.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoSmsCampaigningStatusRequest(mContext: Context?) : BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/setCampaignStatusAccordingDevice") {
    @SerializedName("is_campaign")
    @Expose
    var campaigningStatus: String? = "0"
}
