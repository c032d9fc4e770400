/*
 * Handles the response to the GST profile update sent by GstNumberClickListener. Every outcome
 * dismisses the progress dialog, and failure passes the error and the request JSON to
 * Utils.onFailure, leaving the GST dialog open. On success it stores the entered number in shared
 * preferences, shows a message and closes the dialog.
 */
package android.wholesalebox.util

import android.wholesalebox.R
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.UpdateProfileRequest
import android.widget.Toast
import com.google.gson.Gson
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class GstNumberUpdateCallback(private val listener: GstNumberClickListener, private val request: UpdateProfileRequest) : Callback<BaseResponse> {

    override fun failure(error: RetrofitError?) {
        Utils.dismissProDialog()
        Utils.onFailure(error, listener.activity.mContext, Gson().toJson(request))
    }

    override fun success(baseResponse: BaseResponse?, response: Response) {
        Utils.dismissProDialog()
        if (baseResponse != null && baseResponse.isSuccess) {

            // Reads the number from the input field when the response arrives, not from the
            // request, so it stores whatever the field holds at that moment.
            Utils.setSharedPreferenceStringData(listener.activity.mContext, "GST_NUMBER_PREF", listener.inputET.text.toString())
            // Only an exactly empty server message falls back to the app's own thanks string.
            if (baseResponse.message != "")
                Toast.makeText(listener.activity.mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
            else
                listener.activity.showToast(R.string.gst_number_update_thanks)

            if (listener.alertDialog.element != null && listener.alertDialog.element!!.isShowing) {
                listener.alertDialog.element?.dismiss()
            }
        } else {
            // A null or unsuccessful body keeps the dialog open and shows the server message. The
            // default error is shown instead when the body is null or its message is empty.
            if (baseResponse != null && baseResponse.message != "")
                Toast.makeText(listener.activity.mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(listener.activity.mContext, listener.activity.getString(R.string.default_error), Toast.LENGTH_SHORT).show()

        }
    }
}
