/*
 * Moves HomeAsWhiteBackRunnable from the timer thread onto the UI thread.
 */
package android.wholesalebox.util

import java.util.TimerTask

class HomeAsWhiteBackTask(val activity: BaseActivity) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(HomeAsWhiteBackRunnable(this))
    }
}
