/*
 * Holds the display state and click handling for one banner item on the product page. All
 * visibility flags and the background color are worked out once, when the model is built, so they
 * never change for the life of the item. Clicking the item logs a promotion interaction and an
 * analytics bundle, then hands the banner's action to the hosting DrawerBaseActivity for
 * navigation. Clicking the YouTube area opens the banner's link and logs a separate event.
 */
package android.wholesalebox.ui.productListing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.catchException
import android.wholesalebox.util.extensions.replaceIfNullOrEmpty

import androidx.lifecycle.ViewModel

class BannerItemViewModel(val bannerItem: Banner, val isFromStore: Boolean) : ViewModel() {
    /**
     * showText and showImageLL are always opposites, and backgroundText and youtubeLink must be
     * non-null when the model is built.
     */
    val showText: Boolean = !bannerItem.backgroundText!!.isBlank()
    val showImageLL: Boolean = bannerItem.backgroundText!!.isBlank()
    val showYouTubeRL: Boolean = !bannerItem.youtubeLink!!.isBlank()
    val mainLLBackgroundHexColor: String =
        bannerItem.backgroundColorHexCode.replaceIfNullOrEmpty("#FFFFFF")

    fun onItemViewClick(view: View) {
        // Clicks do nothing unless the host is a DrawerBaseActivity and the banner has an action,
        // because navigation goes through openDesiredActivity.
        if (view.context is DrawerBaseActivity) {

            if (bannerItem.action != null) {
                // A null id becomes -1 for the promotion tracker.
                val bannerId = catchException { bannerItem.id?.toInt() } ?: -1
                EventTracker.registerPromotionInteraction(
                    bannerId, bannerItem.backgroundImageURL ?: "",
                    "banner", "product page"
                )
                val params = Bundle()
                params.putString("Clicked", "product page id-${bannerItem.id}")
                App.registerEventBundle("banner_interaction", params)
                (view.context as DrawerBaseActivity).openDesiredActivity(
                    view.context,
                    isFromStore,
                    bannerItem.action!!
                )
            }
        }
    }

    fun onYouTubeRLClick(view: View) {
        // ACTION_VIEW lets the system pick the app that opens youtubeLink, and the event is logged
        // only after startActivity returns.
        view.context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(bannerItem.youtubeLink!!)
            )
        )
        val params = Bundle()
        params.putString("Clicked", "product page youtube id-${bannerItem.id}")
        App.registerEventBundle("banner_interaction", params)

    }
}
