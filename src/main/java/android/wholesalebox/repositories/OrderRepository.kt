/*
 * Shows a processing progress dialog for the given context when shouldShowPB is true; otherwise
 * the call does nothing visible.
 */
package android.wholesalebox.repositories

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.util.CustomCallBack
import android.wholesalebox.util.Utils

class OrderRepository {

    fun getAndSaveLastOrderData(mContext: Context, shouldShowPB: Boolean, customCallBack: CustomCallBack?) {
        if (shouldShowPB) {
            Utils.showProDialog(mContext, mContext.getString(R.string.processing))
        }
    }
}
