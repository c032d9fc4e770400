/*
 * Chains the price details highlight: each animation end calls animatePriceDetailsLL with count +
 * 1 until count reaches 3. It then clears isAnimationRunning, whitens the priceDetailsLL card and
 * schedules PriceDetailsResetTask 2000 ms later.
 */
package android.wholesalebox.ui.checkout.fragments

import android.animation.Animator
import android.wholesalebox.R
import androidx.cardview.widget.CardView
import java.util.Timer

class PriceDetailsAnimationListener(val fragment: OrderOverviewFragment, private val count: Int) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // A listener below 3 hands off to the next step; for example, count 2 calls
        // animatePriceDetailsLL(3).
        if (count >= 3) {
            fragment.isAnimationRunning = false
            if (fragment.mContext != null) {
                val priceDetailsLL = fragment.view!!.findViewById<CardView>(R.id.priceDetailsLL)
                priceDetailsLL.setBackgroundColor(fragment.mContext!!.resources.getColor(R.color.white))
            }
            Timer().schedule(PriceDetailsResetTask(this), 2000)
        } else {
            fragment.animatePriceDetailsLL(count + 1)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
