/*
 * Follows the same flow as ShareOrderClickListener but passes false as the final flag. If the last
 * order's sharing margin changed after caching, it is fetched again and shared on success.
 * Otherwise it is shared at once.
 */
package android.wholesalebox.ui.adapter

import android.view.View
import android.wholesalebox.util.CustomCallBack
import android.wholesalebox.util.Utils
import android.widget.Toast

import retrofit.RetrofitError

class SilentShareOrderClickListener(private val adapter: MainCategoryAdapter) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Throws if lastOrderData is still null at click time.
        if (adapter.lastOrderData!!.isSharingMarginChangedAfterCaching(adapter.mContext))
            adapter.activity.getAndSaveLastOrderData(true, object : CustomCallBack {
                override fun onUnSuccess(message: String) {
                    Toast.makeText(adapter.mContext, message, Toast.LENGTH_SHORT).show()
                }

                // Even a null error is handed to Utils.getRetrofitErrorMessage, so a failure
                // always shows some toast.
                override fun onRetrofitFailure(error: RetrofitError?) {
                    Toast.makeText(adapter.mContext, Utils.getRetrofitErrorMessage(error, adapter.mContext), Toast.LENGTH_SHORT).show()
                }

                // Runs only after the re-fetch succeeds, so sharing always comes after the fetch.
                override fun onSuccess(message: String) {
                    adapter.shareCompleteOrderImagesOnWhatsApp(adapter.mContext, adapter.lastOrderData, adapter.isFromStore, false)
                }
            })
        else
            adapter.shareCompleteOrderImagesOnWhatsApp(adapter.mContext, adapter.lastOrderData, adapter.isFromStore, false)
    }
}
