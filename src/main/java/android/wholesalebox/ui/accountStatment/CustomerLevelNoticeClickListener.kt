/*
 * Click listener that shows the customer-level summary's importantNote in a notice dialog with an
 * OK label, using the context of the activity held by the callback.
 */
package android.wholesalebox.ui.accountStatment

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.CustomerLevelSummaryResponse
import android.wholesalebox.util.Utils

class CustomerLevelNoticeClickListener(
    private val callback: CustomerLevelSummaryCallback,
    private val response: CustomerLevelSummaryResponse
) : View.OnClickListener {

    override fun onClick(v: View) {
        Utils.showNoticeDialog(
            callback.activity.mContext,
            callback.activity.mContext.getString(R.string.ok),
            response.importantNote, null
        )
    }
}
