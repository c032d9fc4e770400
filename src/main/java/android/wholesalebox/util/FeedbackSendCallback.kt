/*
 * Receives the result of the feedback request started by FeedbackClickListener and updates that
 * listener's views. Both paths dismiss the progress dialog and re-enable the submit button, and
 * failure hands the error and the request as JSON to Utils.onFailure. On a successful body the
 * form is swapped for the thanks layout. Otherwise the server's message or a default error is
 * shown.
 */
package android.wholesalebox.util

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.CustomerFeedbackRequest
import android.widget.Toast
import com.google.gson.Gson
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class FeedbackSendCallback(private val listener: FeedbackClickListener, private val customerFeedBackRequest: CustomerFeedbackRequest) : Callback<BaseResponse> {
    override fun failure(error: RetrofitError?) {
        Utils.dismissProDialog()
        Utils.onFailure(error, listener.activity.mContext, Gson().toJson(customerFeedBackRequest))
        listener.submitButton.isClickable = true
    }

    override fun success(baseResponse: BaseResponse?, response: Response) {
        Utils.dismissProDialog()
        listener.submitButton.isClickable = true
        // A null body leaves the form as it was, with the button already re-enabled and no message
        // shown.
        if (baseResponse != null) {
            if (baseResponse.isSuccess) {
                App.registerEvent("RATE_US_FEEDBACK_SENT", "FEATURE_USED")
                listener.mainLay.visibility = View.GONE
                listener.thanksLay.visibility = View.VISIBLE
                listener.thanksMessageTV.text = baseResponse.message
            } else if (baseResponse.message.isNotBlank()) {
                listener.warningTV.text = baseResponse.message
                listener.warningTV.visibility = View.VISIBLE
            } else {
                Toast.makeText(listener.activity.mContext, listener.activity.resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
