/*
 * Drives a GST number prompt through one positive button whose current label picks the step. "Yes"
 * turns the dialog into an entry form by showing the input and relabelling the buttons to cancel
 * and submit. "Remind me later" records the reminder in shared preferences and closes the dialog.
 * Any other label is treated as submit, which validates the input before sending a profile update.
 * GstNumberUpdateCallback reads inputET and the dialog holder back to store the number and close
 * the dialog.
 */
package android.wholesalebox.util

import android.app.AlertDialog
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.UpdateProfileRequest
import android.widget.EditText
import android.widget.TextView
import java.util.Calendar
import kotlin.jvm.internal.Ref

internal class GstNumberClickListener(val activity: BaseActivity, private val positiveTV: TextView, val inputET: EditText, private val negativeTV: TextView, private val titleTV: TextView, val alertDialog: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Branches on the localized label text, so relabelling positiveTV in the first branch
        // changes which branch the next tap takes.
        if (positiveTV.text.toString() == activity.getString(R.string.yes)) {

            inputET.visibility = View.VISIBLE

            negativeTV.text = activity.getString(R.string.cancel)
            positiveTV.text = activity.getString(R.string.submit)
            inputET.hint = activity.getString(R.string.gst_number)
            titleTV.text = activity.getString(R.string.please_enter_gst_number)

            activity.showKeyboard(inputET)

        } else if (positiveTV.text.toString() == activity.getString(R.string.remind_me_later)) {

            val calendar = Calendar.getInstance()
            // Stores the current time in milliseconds as the reminder timestamp, alongside a
            // string flag set to "true".
            Utils.setSharedPreferenceLongData(activity.mContext, "LAST_REMINDER_FOR_GST_LONG_PREF", calendar.timeInMillis)
            Utils.setSharedPreferenceStringData(activity.mContext, "SHOULD_REMIND_ME_FOR_GST_STRING_PREF", "true")

            // The holder may be empty or the dialog already hidden; dismiss runs only when a
            // dialog is showing.
            if (alertDialog.element != null && alertDialog.element!!.isShowing) {
                alertDialog.element?.dismiss()
            }
        } else {
            if (BaseActivity.isGSTNumberValid(activity.mContext, inputET.text.toString())) {
                activity.hideKeyboard(inputET)
                Utils.showProDialog(activity.mContext, "Updating GST Number...")
                val updateProfileRequest = UpdateProfileRequest(activity.mContext)
                updateProfileRequest.setGstNumber(inputET.text.toString())
                App.getRestClient(activity.mContext).apis.updateCustomerProfile(updateProfileRequest, GstNumberUpdateCallback(this, updateProfileRequest))
            } else {
                // Invalid input keeps the dialog open with an error on the field, and no request
                // is sent.
                inputET.error = activity.getString(R.string.invalid_gst_number)
            }
        }
    }
}
