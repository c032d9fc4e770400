/*
 * Builds the body that submits a rating, a comment and the chosen reasons for one order to the
 * set-order-review endpoint. Callers fill it through the setters, and the reasons are sent as
 * OrderReviewReason objects that carry only their IDs.
 */
package android.wholesalebox.rest.model.orderReview

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SetOrderReviewRequest(mContext: Context) : BaseRequest(mContext, "/api/api.php?request=order_review/setOrderReview") {


    @SerializedName("order_id")
    @Expose
    private var orderID: String? = ""

    @SerializedName("rating")
    @Expose
    private var rating: String? = ""

    @SerializedName("comment")
    @Expose
    private var comment: String? = ""

    @SerializedName("reasons")
    @Expose
    private var reasons: ArrayList<OrderReviewReason>? = ArrayList()


    private fun getReasons(): ArrayList<OrderReviewReason> {
        return reasons ?: ArrayList()
    }

    fun getComment(): String? {
        return Utils.treatNullValue(comment)
    }

    fun getOrderID(): String? {
        return Utils.treatNullValue(orderID)
    }

    fun getRating(): String? {
        return Utils.treatNullValue(rating)
    }

    fun setComment(comment: String?) {
        this.comment = comment
    }

    fun setOrderID(orderID: String?) {
        this.orderID = orderID
    }


    fun setRating(rating: String?) {
        this.rating = rating
    }

    fun setSelectedReasons(selectedReasons: ArrayList<String>) {
        // Replaces any earlier selection instead of appending, so calling this twice keeps only
        // the second set.
        this.reasons = ArrayList()
        // Each ID becomes a reason whose text and show_comment stay "". For example, ["3", "7"]
        // gives two entries with IDs 3 and 7. getReasons returns the list assigned just above, so
        // the adds land in the field.
        selectedReasons.forEach { id -> getReasons().add(OrderReviewReason().also { it.setReasonID(id) }) }
    }
}
