/*
 * Sets the action bar home button to a white close icon and enables it, then clears
 * shouldHomeButtonOpenDrawer. Does nothing when the activity has no support action bar.
 */
package android.wholesalebox.util

import android.wholesalebox.R

internal class HomeAsCloseRunnable(private val task: HomeAsCloseTask) : Runnable {
    override fun run() {
        if (task.activity.supportActionBar != null) {
            task.activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            task.activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            task.activity.supportActionBar?.setHomeButtonEnabled(true)
            task.activity.shouldHomeButtonOpenDrawer = false
        }
    }
}
