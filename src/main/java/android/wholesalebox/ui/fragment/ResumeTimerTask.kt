/*
 * Runs on the Timer thread and posts ShowRvRunnable to the UI thread, doing nothing once the
 * activity is gone.
 */
package android.wholesalebox.ui.fragment

import java.util.TimerTask

internal class ResumeTimerTask(val grid: CategoryProductsGrid) : TimerTask() {
    override fun run() {
        grid.activity?.runOnUiThread(ShowRvRunnable(this))
    }
}
