/*
 * Request body naming a credit application and one image URL to remove. It passes the Context and
 * the removeDocument endpoint path to BaseRequest.
 */
package android.wholesalebox.ui.creditApplication.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoveDocumentRequest(mContext: Context) : BaseRequest(mContext, "/api/credit_application/removeDocument") {

    @Expose
    @SerializedName("credit_application_id")
    var creditApplicationID: String? = null

    @Expose
    @SerializedName("image_url")
    var imageUrlToRemove: String? = null
}
