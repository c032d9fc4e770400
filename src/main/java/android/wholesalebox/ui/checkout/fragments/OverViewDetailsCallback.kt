/*
 * Handles the order overview response for OrderOverviewFragment. On failure with a server message
 * it shows the message, then either opens the delivery address chooser or goes back; with no
 * message it shows the retry layout. On success it copies the COD flag, product count, cart totals
 * and payment methods into the fragment's shared fields and lists, sets the total text, and links
 * the price details tap to the scroll-and-flash animation. isRefreshRequest decides whether the
 * first layout pass scrolls to the payment method list.
 */
package android.wholesalebox.ui.checkout.fragments

import android.view.ViewTreeObserver
import android.wholesalebox.R
import android.wholesalebox.rest.model.checkout.OrderOverviewResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.widget.LinearLayout
import android.widget.TextView
import retrofit.RetrofitError

class OverViewDetailsCallback(
    private val fragment: OrderOverviewFragment,
    private val isRefreshRequest: Boolean
) : CustomRetrofitCallBack<OrderOverviewResponse>() {
    override fun response(orderOverviewResponse: OrderOverviewResponse?, error: RetrofitError?) {
        // A null mContext sends even a successful response down this branch, so the views below
        // are never touched without a context.
        if (orderOverviewResponse == null || !orderOverviewResponse.isSuccess || fragment.mContext == null) {
            if (orderOverviewResponse != null && orderOverviewResponse.message != null && orderOverviewResponse.message.isNotEmpty()) {
                error?.printStackTrace()
                if (fragment.mContext != null) fragment.mContext!!.showToast(orderOverviewResponse.message)
                // At the starting fragment the address chooser is shown and the return skips
                // onBackPressed.
                if (fragment.mContext != null && fragment.mContext!!.isActivityAtStartingFragment()) {
                    if (fragment.mContext != null) {
                        fragment.mContext!!.showChooseDeliveryAddressFragment()
                    }
                    return
                }
                if (fragment.mContext != null) fragment.mContext!!.onBackPressed()
            } else {
                error?.printStackTrace()
                // A null response or one with a null or empty message gets the retry layout
                // instead of a toast.
                if (fragment.mContext != null) fragment.mContext!!.showRetryLayout()
            }
        } else {
            fragment.isCodAvailable = orderOverviewResponse.isCODAvailable
            fragment.codNotAvailableText = orderOverviewResponse.codNotAvailableText!!
            fragment.productCount = orderOverviewResponse.productCount
            // Clearing before addAll replaces the list, so a refresh response does not duplicate
            // totals.
            fragment.cartTotalList.clear()
            fragment.cartTotalList.addAll(orderOverviewResponse.allCartTotals)
            val amountTV = fragment.view!!.findViewById<TextView>(R.id.amountTV)
            amountTV.text = orderOverviewResponse.getTotalPaymentText(
                fragment.mContext!!
            )
            val showPriceDetailsLL = fragment.view!!.findViewById<LinearLayout>(R.id.showPriceDetailsLL)
            showPriceDetailsLL.setOnClickListener {
                fragment.scrollToBottom()
                // Passing 0 starts the flash sequence; PriceDetailsAnimationListener chains each
                // step until its count reaches 3.
                fragment.animatePriceDetailsLL(0)
            }
            fragment.paymentMethodList.clear()
            fragment.paymentMethodList.addAll(orderOverviewResponse.allPaymentMethodList)
            // The adapter may still be null, so the list is filled either way and only an existing
            // adapter is notified.
            fragment.paymentMethodAdapter?.notifyDataSetChanged()
            fragment.resetTotalLL()
            if (fragment.mContext != null) fragment.mContext!!.showMainLayout()
            // Only a non-refresh load scrolls to the payment methods.
            if (!isRefreshRequest) {
                val couponDetailLL = fragment.view!!.findViewById<LinearLayout>(R.id.couponDetailLL)
                couponDetailLL.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing the listener first makes the scroll run once, on the first
                            // layout pass, not on every later layout.
                            couponDetailLL.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            fragment.scrollToPaymentMethodList()
                        }
                    })
            }
        }
    }
}
