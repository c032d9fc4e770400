/*
 * A TimerTask that fires on the Timer's background thread and moves its work to the activity's UI
 * thread, handing itself to RateUsRedirectRunnable.
 */
package android.wholesalebox.util

import android.app.AlertDialog

import java.util.TimerTask

class RateUsRedirectTimerTask(
    val activity: BaseActivity,
    val alertDialog: AlertDialog
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(RateUsRedirectRunnable(this))
    }
}
