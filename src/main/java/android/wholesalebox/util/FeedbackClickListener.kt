/*
 * Handles taps on the feedback submit button. Blank text only reveals the warning; otherwise the
 * button is locked, a progress dialog is shown and the text is sent to the feedback endpoint.
 * FeedbackSendCallback later reads this listener's views to unlock the button and show the
 * outcome, so those views are exposed as properties.
 */
package android.wholesalebox.util

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.CustomerFeedbackRequest
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

internal class FeedbackClickListener(val activity: BaseActivity, private val feedbackET: EditText, val warningTV: TextView, val submitButton: Button, val mainLay: LinearLayout, val thanksLay: LinearLayout, val thanksMessageTV: TextView) : View.OnClickListener {
    override fun onClick(v: View) {
        // isBlank treats whitespace-only text as empty, so "   " shows the warning and sends
        // nothing.
        if (feedbackET.text.toString().isBlank()) {
            warningTV.visibility = View.VISIBLE
        } else {
            // Blocks repeat taps while the request is in flight; FeedbackSendCallback makes the
            // button clickable again on both success and failure.
            submitButton.isClickable = false
            warningTV.visibility = View.GONE
            Utils.showProDialog(activity.mContext, activity.resources.getString(R.string.submitting))
            val feedbackRequest = CustomerFeedbackRequest(activity.mContext)
            val customerFeedBackRequest = feedbackRequest.setFeedBackText(feedbackET.text.toString())
            activity.hideKeyboard(feedbackET)
            App.getRestClient(activity.mContext).getApis().sendCustomerFeedBack(customerFeedBackRequest, FeedbackSendCallback(this, customerFeedBackRequest))
        }
    }
}
