/*
 * Timer task that smoothly scrolls the fragment's product RecyclerView back to position 0 on the
 * UI thread, and does nothing once the fragment has no activity. The scroll call gets a newly
 * built, empty RecyclerView.State.
 */
package android.wholesalebox.ui.fragment

import android.wholesalebox.R
import androidx.recyclerview.widget.RecyclerView
import java.util.TimerTask

class ProductScrollToTopTask(private val listingFragment: ProductListingFragment) : TimerTask() {
    override fun run() {
        if (listingFragment.activity != null) {
            listingFragment.activity!!.runOnUiThread(Runnable {
                listingFragment.mLayoutManager?.smoothScrollToPosition(
                    listingFragment.view!!.findViewById<RecyclerView>(R.id.mRvProducts)!!,
                    RecyclerView.State(),
                    0,
                )
            })
        }
    }
}
