/*
 * Chains the payment method highlight: each animation end calls animatePaymentMethodLL with count
 * + 1 until count reaches 5. It then clears isAnimationRunning, whitens paymentMethodLL and
 * schedules PaymentMethodResetTask 2000 ms later.
 */
package android.wholesalebox.ui.checkout.fragments

import android.animation.Animator
import android.wholesalebox.R
import android.widget.LinearLayout
import java.util.Timer

class PaymentMethodAnimationListener(val fragment: OrderOverviewFragment, private val count: Int) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // A listener below 5 hands off to the next step; for example, count 4 calls
        // animatePaymentMethodLL(5).
        if (count >= 5) {
            fragment.isAnimationRunning = false
            if (fragment.mContext != null) {
                val paymentMethodLL = fragment.view!!.findViewById<LinearLayout>(R.id.paymentMethodLL)
                paymentMethodLL.setBackgroundColor(fragment.mContext!!.resources.getColor(R.color.white))
            }
            Timer().schedule(PaymentMethodResetTask(this), 2000)
        } else {
            fragment.animatePaymentMethodLL(count + 1)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
