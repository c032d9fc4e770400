/*
 * Shares the adapter's last order on WhatsApp, passing true as the final flag. If
 * isSharingMarginChangedAfterCaching reports a change, the order is first fetched again through
 * the activity, and the share waits for that call to succeed.
 */
package android.wholesalebox.ui.adapter

import android.view.View
import android.wholesalebox.util.CustomCallBack
import android.wholesalebox.util.extensions.toast
import android.wholesalebox.util.extensions.toastError

import retrofit.RetrofitError

class ShareOrderClickListener(private val adapter: MainCategoryAdapter) : View.OnClickListener {

    override fun onClick(v: View?) {
        // lastOrderData must be non-null when the click happens, or !! throws.
        if (adapter.lastOrderData!!.isSharingMarginChangedAfterCaching(adapter.mContext))
            adapter.activity.getAndSaveLastOrderData(true, object : CustomCallBack {
                override fun onUnSuccess(message: String) {
                    adapter.mContext?.toast(message)
                }

                // A null error produces no message at all.
                override fun onRetrofitFailure(error: RetrofitError?) {
                    if (error != null) error.toastError(adapter.mContext)
                }

                // Sharing happens only on a successful re-fetch; the other two callbacks only
                // toast.
                override fun onSuccess(message: String) {
                    adapter.shareCompleteOrderImagesOnWhatsApp(adapter.mContext, adapter.lastOrderData, adapter.isFromStore, true)
                }
            })
        else
            adapter.shareCompleteOrderImagesOnWhatsApp(adapter.mContext, adapter.lastOrderData, adapter.isFromStore, true)
    }
}
