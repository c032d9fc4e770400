/*
 * Lets a drag pause the header's automatic paging. Moving stops the slider, and lifting the finger
 * clears the header's timer and calls nextPage.
 */
package android.wholesalebox.ui.adapter

import android.view.MotionEvent
import android.view.View

class HeaderTouchListener(private val header: MainCategoryAdapter.MyViewHolderHeader) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            //here we are handling touch event for manual stopping of auto scroller
            MotionEvent.ACTION_DOWN -> {

            }
            MotionEvent.ACTION_MOVE -> {
                header.stopSlider()
            }
            MotionEvent.ACTION_UP -> {
                header.timer = null
                header.nextPage()
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false
    }

}
