/*
 * Holds the negative and the positive review reasons offered for an order. Both getters return an
 * empty list when the field is absent.
 */
package android.wholesalebox.rest.model.orderReview

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastOrderReasonData {

    @SerializedName("negative_reasons")
    @Expose
    private var negativeReasons: ArrayList<OrderReviewReason>?=null

    @SerializedName("positive_reasons")
    @Expose
    private var positiveReasons: ArrayList<OrderReviewReason>?=null


    fun getNegativeReasons(): ArrayList<OrderReviewReason> {
        // The fallback list is not assigned back to the field, so adding to it when no reasons
        // were sent has no effect on this object.
        return negativeReasons ?: ArrayList()
    }

    fun setNegativeReasons(negativeReasons: ArrayList<OrderReviewReason>?) {
        this.negativeReasons = negativeReasons
    }

    fun getPositiveReasons(): ArrayList<OrderReviewReason> {
        return positiveReasons ?: ArrayList()
    }

    fun setPositiveReasons(positiveReasons: ArrayList<OrderReviewReason>?) {
        this.positiveReasons = positiveReasons
    }
}
