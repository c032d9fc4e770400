/*
 * Timer task that posts a ScrollToTopRunnable on the grid's activity UI thread.
 */
package android.wholesalebox.ui.fragment

import java.util.TimerTask

class CategoryScrollToTopTask(val grid: CategoryProductsGrid) : TimerTask() {
    override fun run() {
        grid.activity?.runOnUiThread(ScrollToTopRunnable(this))
    }
}
