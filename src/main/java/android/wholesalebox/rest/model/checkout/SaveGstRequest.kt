/*
 * Request that carries one GST number to the fixed save-GST checkout path; the number starts as an
 * empty string, not null.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

class SaveGstRequest(mContext: Context) : BaseRequest(mContext, "/api/app_checkout/saveGstNumber") {

    @SerializedName("gst_number")
    var gstNumber: String? = ""

}
