/*
 * Shows a retrofit error as a short toast with the message from Utils.getRetrofitErrorMessage, and
 * shows nothing when the context is null.
 */
package android.wholesalebox.util.extensions

import android.content.Context
import android.wholesalebox.util.Utils

import retrofit.RetrofitError

fun RetrofitError.toastError(mContext: Context?) {

    if (mContext != null) mContext.toast(Utils.getRetrofitErrorMessage(this, mContext))
}
