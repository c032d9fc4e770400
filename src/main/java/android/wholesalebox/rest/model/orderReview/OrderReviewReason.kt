/*
 * Describes one review reason with its ID, its text and a show_comment flag. It is read from the
 * server's reason lists and is also built with only an ID by SetOrderReviewRequest.
 */
package android.wholesalebox.rest.model.orderReview

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderReviewReason {

    @SerializedName("id")
    @Expose
    private var reasonID: String? = ""

    @SerializedName("reasons")
    @Expose
    private var reason: String? = ""

    @SerializedName("show_comment")
    @Expose
    private var showComment: String? = ""


    fun getReason(): String {
        return Utils.treatNullValue(reason)
    }

    fun getReasonID(): String {
        return Utils.treatNullValue(reasonID)
    }

    fun setReason(reason: String?) {
        this.reason = reason
    }

    fun setReasonID(reasonID: String?) {
        this.reasonID = reasonID
    }

    private fun getShowComment(): String {
        return Utils.treatNullValue(showComment)
    }

    /*
    helper
     */

    fun shouldShowComment(): Boolean {
        // Only the exact string "1" counts as true.
        return "1" == getShowComment()
    }
}
