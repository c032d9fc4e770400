/*
 * Runs one second after RatingDialogClickListener shows its progress dialog. On the UI thread it
 * makes the dialog cancelable, dismisses it, opens the store listing and logs "RATE_US_PS" under
 * "FEATURE_USED"; any exception is printed, not rethrown.
 */
package android.wholesalebox.util

import android.wholesalebox.app.App

import java.util.TimerTask

class RatingDialogTimerTask(val listener: RatingDialogClickListener) : TimerTask() {

    override fun run() {
        listener.activity.runOnUiThread {
            try {
                // Restores cancelability that the click listener turned off, before dismissing.
                listener.alertDialog.element?.setCancelable(true)
                listener.alertDialog.element?.dismiss()
                Utils.redirectToGooglePlay(listener.activity.mContext)
                App.registerEvent("RATE_US_PS", "FEATURE_USED")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
