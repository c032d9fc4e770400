/*
 * On any touch, marks the banner as touched so timer ticks are skipped, and stops its slider.
 * Returning false leaves the event to the ViewPager itself.
 */
package android.wholesalebox.ui.adapter

import android.view.MotionEvent
import android.view.View

internal class BottomPageBannerTouchListener(private val banner: ProductCartAdapter.MyViewHolderBottomPageBanner) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        banner.isBannerTouched = true
        banner.stopSlider()
        return false
    }
}
