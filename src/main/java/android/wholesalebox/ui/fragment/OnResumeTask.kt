/*
 * Timer task that shows the product list and runs performOnResume on the UI thread, but only while
 * the fragment still has an activity.
 */
package android.wholesalebox.ui.fragment

import java.util.TimerTask

class OnResumeTask(private val listingFragment: ProductListingFragment) : TimerTask() {
    override fun run() {
        if (listingFragment.activity != null) {
            listingFragment.activity!!.runOnUiThread(Runnable {
                listingFragment.showRV()
                listingFragment.performOnResume()
            })
        }
    }
}
