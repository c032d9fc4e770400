/*
 * Processes one page of the order-level summary, keeping its state in AccountStatmentActivity:
 * request ID, paging cursor beyondOrderID, running and failed flags, and orderSummaryList. Stale
 * replies are dropped. A cursor of "0" marks a first page, which also fills the totals, balance
 * colour, payment methods and info listener and resets the list. Every successful page then moves
 * the cursor and appends its orders, failures show a toast, and the adapter is refreshed last.
 */
package android.wholesalebox.ui.accountStatment

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.OrderSummaryResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import retrofit.RetrofitError

class OrderLevelSummaryCallback(val activity: AccountStatmentActivity, private val localOrderLevelRequestID: Int) :
    CustomRetrofitCallBack<OrderSummaryResponse>() {


    override fun response(t: OrderSummaryResponse?, retrofitError: RetrofitError?) {
        // A newer request has replaced the activity's ID since this callback was built (for
        // example, built with 3 while the activity now holds 4), so nothing is touched, not even
        // the running flag.
        if (localOrderLevelRequestID != activity.orderLevelRequestID) {
            return
        }
        // When isCompulsoryUpdate returns true, the reply is not applied here and the running flag
        // is left as it is.
        if (t != null && t.isCompulsoryUpdate(activity.mContext)) {
            return
        }

        activity.findViewById<LinearLayout>(R.id.headerLL).visibility = View.VISIBLE
        activity.isOrderLevelAPIRunning = false
        if (t != null && t.isSuccess) {
            // The summary views are filled only when the cursor still reads "0", that is, on the
            // first page of a load.
            if (activity.beyondOrderID == "0") {
                activity.findViewById<TextView>(R.id.totalDebitTV).text =
                    t.orderSummaryData!!.customerSummary!!.getTotalDebits(activity.mContext)
                activity.findViewById<TextView>(R.id.totalCreditTV).text =
                    t.orderSummaryData!!.customerSummary!!.getTotalCredits(activity.mContext)
                activity.findViewById<TextView>(R.id.outStandingBalanceTV).text =
                    t.orderSummaryData!!.customerSummary!!.getTotalOutstandingBalance(activity.mContext)
                activity.findViewById<LinearLayout>(R.id.outStandingBalanceLL)
                    .setBackgroundColor(
                        if (t.orderSummaryData!!.customerSummary!!.isPositiveBal!!)
                            activity.resources.getColor(R.color.extra_color_green)
                        else
                            activity.resources.getColor(R.color.red_500)
                    )
                activity.totalPaymentMethodList.clear()
                activity.totalPaymentMethodList.addAll(t.getPaymentMethodList())
                Utils.loge("jug", activity.totalPaymentMethodList.size.toString())

                activity.findViewById<ImageView>(R.id.outStandingBalanceInfoIV)
                    .setOnClickListener(
                        OrderLevelNoticeClickListener(
                            this,
                            t
                        )
                    )
                // Reset only on the first page; later pages append below the existing orders.
                activity.orderSummaryList.clear()

                //show no order found in case if order level summary api does not have order list
                if (t.orderSummaryData!!.data!!.isEmpty()) {
                    activity.showNoOrderFoundLay(t.message!!)
                }

            }

            // Stores the returned cursor; unless the server sends "0" again, later replies skip
            // the summary block above.
            activity.beyondOrderID = t.orderSummaryData!!.beyondOrderID
            activity.orderSummaryList.addAll(t.orderSummaryData!!.data!!)
        } else {
            if (retrofitError != null) {
                retrofitError.printStackTrace()
            }
            activity.showToast(
                Utils.getRetrofitMessage(
                    activity.mContext,
                    t,
                    retrofitError
                )
            )
            // Set only on this failure path; nothing in this callback clears it.
            activity.isOrderLevelAPIFailed = true
        }
        // Reached on both success and failure, so the list redraws with whatever orderSummaryList
        // now holds.
        activity.orderAccountAdapter?.notifyDataSetChanged()
    }

}
