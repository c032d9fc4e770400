/*
 * Moves the header's pager forward one page on each timer tick. At index itemCount - 1 it wraps to
 * page 0. Nothing happens while isTouchedManually is set.
 */
package android.wholesalebox.ui.adapter

import java.util.TimerTask

class NextPageTimerTask(private val header: MainCategoryAdapter.MyViewHolderHeader) : TimerTask() {

    override fun run() {

        if (header.adapter.isTouchedManually)
            return

        val index = header.mViewPager.currentItem
        if (index == header.adapter.itemCount - 1)
            // TimerTask runs on the timer's own thread, so the pager is changed through
            // runOnUiThread.
            header.adapter.activity.runOnUiThread { header.mViewPager.currentItem = 0 }
        else
            header.adapter.activity.runOnUiThread { header.mViewPager.currentItem++ }
    }

}
