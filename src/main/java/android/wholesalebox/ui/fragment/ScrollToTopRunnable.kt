/*
 * Smoothly scrolls the grid's product RecyclerView back to position 0 through its layout manager,
 * passing a fresh RecyclerView.State, and does nothing when no layout manager exists.
 */
package android.wholesalebox.ui.fragment

import android.wholesalebox.R

import androidx.recyclerview.widget.RecyclerView

internal class ScrollToTopRunnable(private val outer: CategoryScrollToTopTask) : Runnable {
    override fun run() {
        if (outer.grid.mLayoutManager != null) outer.grid.mLayoutManager!!
            .smoothScrollToPosition(
                outer.grid.view!!.findViewById<RecyclerView>(R.id.mRvProducts)!!,
                RecyclerView.State(),
                0
            )
    }
}
