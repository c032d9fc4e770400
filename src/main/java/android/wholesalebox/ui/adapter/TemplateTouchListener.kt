/*
 * Does the same work for a template row as ProductTouchListener does for products. It stores x on
 * ACTION_DOWN, and after a move past the touch slop it asks the parent to stop intercepting the
 * gesture.
 */
package android.wholesalebox.ui.adapter

import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

internal class TemplateTouchListener(private val template: MainCategoryAdapter.MyViewHolderTemplate) : RecyclerView.OnItemTouchListener {

    var mPrevX: Float = 0.toFloat()
    var mTouchSlop: Float = 0.toFloat()

    init {
        // Touch slop comes from the system configuration and is scaled to screen density.
        mTouchSlop = ViewConfiguration.get(template.adapter.mContext).scaledTouchSlop.toFloat()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> mPrevX = MotionEvent.obtain(e).x
            MotionEvent.ACTION_MOVE -> {
                val eventX = e.x
                val xDiff = Math.abs(eventX - mPrevX)

                // Only horizontal distance counts: a 20-pixel vertical drag with 3 pixels sideways
                // leaves the parent free to intercept.
                if (xDiff > mTouchSlop) {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // The listener only watches and never consumes, so the two empty overrides below are never
        // relied on.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

}
