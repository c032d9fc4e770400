/*
 * Sets the action bar home button to a white back arrow and enables it, then clears
 * shouldHomeButtonOpenDrawer. Does nothing when the activity has no support action bar.
 */
package android.wholesalebox.util

import android.wholesalebox.R

internal class HomeAsWhiteBackRunnable(private val task: HomeAsWhiteBackTask) : Runnable {
    override fun run() {
        if (task.activity.supportActionBar != null) {
            task.activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            task.activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            task.activity.supportActionBar?.setHomeButtonEnabled(true)
            task.activity.shouldHomeButtonOpenDrawer = false
        }
    }
}
