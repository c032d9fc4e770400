/*
 * Handles a tap on the cart's "customers also buy" offer. It shows the menu button again and hides
 * the offer panel. When the offer carries an action, it opens the screen that the action names,
 * using the cart activity's context and store flag.
 */
package android.wholesalebox.ui

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.verification.OfferObject
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.LinearLayout

internal class CustomerAlsoBuyClickListener(private val offerObject: OfferObject, private val activity: CartActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showMenuFB()
        val customerAlsoBuyParentLL = activity.findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL)
        customerAlsoBuyParentLL.markVisibleIF(false)

        if (offerObject.action != null) {
            // An action with a blank openView becomes a full-screen search, titled with the offer
            // text if no headline is set.
            if (offerObject.action!!.openView.isBlank()) {
                // These writes change the offer's own action object in place, so a later tap on
                // the same offer finds openView already set and skips this block.
                offerObject.action!!.promotionPlace = "cart_page_full_screen"
                offerObject.action!!.openView = "open_search_page"
                if (offerObject.action!!.headline.isBlank()) {
                    offerObject.action!!.headline = offerObject.text
                }
            }
            activity.openDesiredActivity(activity.mContext, activity.isFromStore, offerObject.action!!)
            // The flag is cleared only when an action was opened. With a null action the panel
            // just stays hidden.
            activity.isCustomerAlsoBuyAlreadyShown = false
        }

    }
}
