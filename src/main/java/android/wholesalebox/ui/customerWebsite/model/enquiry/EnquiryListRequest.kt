/*
 * Request for one page of enquiries from the getLeadsDetail route; the page number is serialized
 * under "page" and is 0 unless the caller sets it.
 */
package android.wholesalebox.ui.customerWebsite.model.enquiry

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EnquiryListRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/getLeadsDetail") {

    @Expose
    @SerializedName("page")
    var page: Int = 0
}
