/*
 * Advances a bottom-page banner's ViewPager by one page on each timer tick, wrapping to the first
 * page after the last. Page changes are posted to the UI thread through the adapter's activity.
 */
package android.wholesalebox.ui.adapter

import java.util.TimerTask

class BannerSliderTask internal constructor(private val banner: ProductCartAdapter.MyViewHolderBottomPageBanner) : TimerTask() {
    override fun run() {

        //skip this tick while the banner is touched
        if (banner.isBannerTouched) {
            return
        }

        // With 4 pages, current item 3 meets count - 1 and wraps to 0; item 1 moves to 2.
        if (banner.mViewPager.currentItem >= banner.offerAdapter.count - 1) {
            sendToUIThread(banner) { banner.mViewPager.currentItem = 0 }
        } else {
            sendToUIThread(banner) { banner.mViewPager.currentItem = banner.mViewPager.currentItem + 1 }
        }

    }

    private fun sendToUIThread(banner: ProductCartAdapter.MyViewHolderBottomPageBanner, runnable: () -> Unit) {
        banner.adapter.mContext!!.runOnUiThread(runnable)
    }
}
