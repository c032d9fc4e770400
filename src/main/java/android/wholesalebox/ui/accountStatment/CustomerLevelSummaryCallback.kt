/*
 * Applies a customer-level summary reply to AccountStatmentActivity by writing straight into its
 * views and fields. On success it fills the debit, credit and outstanding-balance text, colours
 * the balance row, refreshes the shared totalPaymentMethodList and attaches the info-icon
 * listener. On failure it shows a toast built from the response and the error.
 */
package android.wholesalebox.ui.accountStatment

import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.CustomerLevelSummaryResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import retrofit.RetrofitError

class CustomerLevelSummaryCallback(val activity: AccountStatmentActivity) :
    CustomRetrofitCallBack<CustomerLevelSummaryResponse>() {

    override fun response(
        t: CustomerLevelSummaryResponse?,
        retrofitError: RetrofitError?
    ) {
        // Cleared before the success check, so the flag is reset on both the success and the
        // failure path.
        activity.isCustomerLevelAPIRunning = false
        if (t != null && t.isSuccess) {
            activity.findViewById<TextView>(R.id.totalDebitTV).text =
                t.data!!.getTotalDebits(activity.mContext)
            activity.findViewById<TextView>(R.id.totalCreditTV).text =
                t.data!!.getTotalCredits(activity.mContext)
            activity.findViewById<TextView>(R.id.outStandingBalanceTV).text =
                t.data!!.getTotalOutstandingBalance(activity.mContext)
            // Green when isPositiveBal is true, red when it is false.
            activity.findViewById<LinearLayout>(R.id.outStandingBalanceLL)
                .setBackgroundColor(
                    if (t.data!!.isPositiveBal!!)
                        activity.resources.getColor(R.color.extra_color_green)
                    else
                        activity.resources.getColor(R.color.red_500)
                )
            // Cleared before adding, so a repeated reply replaces the list rather than appending
            // duplicates.
            activity.totalPaymentMethodList.clear()
            activity.totalPaymentMethodList.addAll(t.getPaymentMethodList())
            Utils.loge("jug", activity.totalPaymentMethodList.size.toString())

            // The new listener keeps this reply, so the dialog shows the note from the latest
            // successful response.
            activity.findViewById<ImageView>(R.id.outStandingBalanceInfoIV)
                .setOnClickListener(
                    CustomerLevelNoticeClickListener(
                        this,
                        t
                    )
                )
        } else {
            // Runs for a null reply as well as an unsuccessful one; the message comes from the
            // response and the error together.
            Utils.showToast(
                activity.mContext,
                Utils.getRetrofitMessage(activity.mContext, t, retrofitError)
            )
        }
    }

}
