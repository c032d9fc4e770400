/*
 * Sets the action bar home button to a white menu icon and enables it, then sets
 * shouldHomeButtonOpenDrawer to true. Does nothing when the activity has no support action bar.
 */
package android.wholesalebox.util

import android.wholesalebox.R

internal class HomeAsDrawerRunnable(private val task: HomeAsDrawerTask) : Runnable {
    override fun run() {
        if (task.activity.supportActionBar != null) {
            task.activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp)
            task.activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            task.activity.supportActionBar?.setHomeButtonEnabled(true)
            task.activity.shouldHomeButtonOpenDrawer = true
        }
    }
}
