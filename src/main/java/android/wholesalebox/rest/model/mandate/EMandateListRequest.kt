/*
 * Request model for the eMandate route whose event field defaults to asking for e-mandate
 * registration data.
 */
package android.wholesalebox.rest.model.mandate

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

class EMandateListRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/restapi/eMandate") {

    @SerializedName("event")
    var event = "get_emandate_registration_data"
}
