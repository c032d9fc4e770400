/*
 * Click listener that shows the order-level summary's importantNote in a notice dialog with an OK
 * label, using the context of the activity held by the OrderLevelSummaryCallback.
 */
package android.wholesalebox.ui.accountStatment

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.OrderSummaryResponse
import android.wholesalebox.util.Utils

class OrderLevelNoticeClickListener(
    private val callback: OrderLevelSummaryCallback,
    private val response: OrderSummaryResponse
) : View.OnClickListener {

    override fun onClick(v: View) {
        Utils.showNoticeDialog(
            callback.activity.mContext,
            callback.activity.mContext.getString(R.string.ok),
            response.importantNote, null
        )
    }
}
