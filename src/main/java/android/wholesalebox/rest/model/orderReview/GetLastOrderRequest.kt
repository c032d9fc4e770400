/*
 * Builds the request for the last-order review endpoint. The init block fills in the default
 * sharing template and the sharing margin from Utils as soon as the request is constructed. The
 * body therefore carries those settings as they were at creation time, not at send time.
 */
package android.wholesalebox.rest.model.orderReview

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetLastOrderRequest(mContext: Context) : BaseRequest(mContext, "/api/api.php?request=order_review/getLastOrder") {

    @SerializedName("default_sharing_template")
    @Expose
    private var defaultSharingTemplate: String? = null

    @SerializedName("sharing_margin")
    @Expose
    private var sharingMargin: String? = null


    init {
        // init runs after the BaseRequest constructor, so both values are set before any caller
        // can serialize the request.
        setDefaultSharingTemplate(mContext)
        setSharingMargin(mContext)
    }
    private fun setDefaultSharingTemplate(mContext: Context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(mContext)
    }

    private fun setSharingMargin(mContext: Context) {
        this.sharingMargin = Utils.getSharingMargin(mContext)
    }

}
