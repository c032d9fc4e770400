/*
 * Click handler for a rating dialog. It dismisses the current dialog, builds and shows a
 * non-cancelable progress dialog with a rate-on-store message, then schedules
 * RatingDialogTimerTask one second later. That task reads this listener's fields to close the
 * dialog and redirect.
 */
package android.wholesalebox.util

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.wholesalebox.R
import android.widget.ProgressBar
import android.widget.TextView

import java.util.Timer

import kotlin.jvm.internal.Ref

class RatingDialogClickListener : View.OnClickListener {

    val activity: BaseActivity
    /**
     * Ref.ObjectRef holders are shared with whoever created this listener, so the dialog and view
     * replaced in onClick are seen through the same holders by that code and by
     * RatingDialogTimerTask.
     */
    val alertDialog: Ref.ObjectRef<AlertDialog?>
    val dialogView: Ref.ObjectRef<View?>
    val inflater: LayoutInflater
    val alertDialogBuilder: AlertDialog.Builder

    constructor(
        activity: BaseActivity,
        alertDialog: Ref.ObjectRef<AlertDialog?>,
        dialogView: Ref.ObjectRef<View?>,
        inflater: LayoutInflater,
        alertDialogBuilder: AlertDialog.Builder
    ) {
        this.activity = activity
        this.alertDialog = alertDialog
        this.dialogView = dialogView
        this.inflater = inflater
        this.alertDialogBuilder = alertDialogBuilder
    }

    override fun onClick(v: View) {
        alertDialog.element?.dismiss()
        // Inflated with a null root, so layout params from the XML root are not applied until the
        // dialog attaches the view.
        dialogView.element = inflater.inflate(R.layout.pro_dialog_text_gravity_center, null)
        val textView = dialogView.element!!.findViewById(R.id.loadingTV) as TextView
        val progressBar = dialogView.element!!.findViewById(`in`.wholesalebox.R.id.progressBar) as ProgressBar
        textView.text = activity.resources.getString(R.string.rate_us_on_ps_also)
        alertDialogBuilder.setView(dialogView.element)
        progressBar.visibility = View.VISIBLE
        alertDialog.element = alertDialogBuilder.create()
        alertDialog.element?.setCancelable(false)
        alertDialog.element?.show()
        // Runs on a new Timer thread after 1000 ms; RatingDialogTimerTask must switch back to the
        // UI thread before touching the dialog.
        Timer().schedule(RatingDialogTimerTask(this), 1000L)
    }
}
