/*
 * Closes the dialog held by its timer task and then opens the store listing. Any exception is only
 * printed.
 */
package android.wholesalebox.util

internal class RateUsRedirectRunnable(private val task: RateUsRedirectTimerTask) : Runnable {
    override fun run() {
        try {
            task.alertDialog?.setCancelable(true)
            task.alertDialog?.dismiss()
            Utils.redirectToGooglePlay(task.activity.mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
