/*
 * Extends ImageFileAdapter for one credit-form field and sends its taps to CreditFormActivity.
 * Positions inside imagesArray are existing files, and the position just past the end opens the
 * file chooser for requestType. Tapping an image's cross sends a removal request to the server.
 * The entry is removed from the field's shared imagesArray and the list redrawn only after the
 * server reports success.
 */
package android.wholesalebox.ui.creditApplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.ui.creditApplication.adapter.ImageFileAdapter
import android.wholesalebox.ui.creditApplication.model.RemoveDocumentRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils

import retrofit.RetrofitError

class NewImageFileAdapter(private val activity: CreditFormActivity, private val creditFormField: CreditFormField, val requestType: Int, context: Context, adapterField: CreditFormField, adapterValue: Int) : ImageFileAdapter(context, adapterField, adapterValue) {

    override fun onClickngImage(position: Int) {
        // With 3 images, positions 0–2 open a file and position 3 opens the chooser.
        if (position == creditFormField.imagesArray!!.size) {
            activity.showFileChooser(requestType)
        } else if (creditFormField.imagesArray!![position].endsWith("pdf")) {
            val uri = Uri.parse(creditFormField.imagesArray!![position])
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            WebViewActivity.start(activity.mContext, creditFormField.imagesArray!![position], "", false)
        }
    }

    override fun onClickngCross(position: Int) {
        // Stops at the chooser slot or any position past the list, so no request is sent and no
        // dialog is shown.
        if (creditFormField.imagesArray!!.size <= position) return

        // The progress dialog is dismissed at the end of the callback on both the success and the
        // failure path.
        Utils.showProDialog(activity.mContext, activity.mContext.getString(R.string.processing))
        App.getRestClient(activity.mContext)
                .apis
                .removeCreditFormDocument(
                        RemoveDocumentRequest(activity.mContext).apply {
                            this.imageUrlToRemove = creditFormField.imagesArray!![position]
                            this.creditApplicationID = activity.creditFormInitializeData.applicationID
                        },
                        object : CustomRetrofitCallBack<BaseResponse>() {
                            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                                if (null != t && t.isSuccess) {
                                    // The size is checked again because the list can change while
                                    // the request is in flight.
                                    if (creditFormField.imagesArray!!.size > position) {
                                        creditFormField.imagesArray!!.removeAt(position)
                                        this@NewImageFileAdapter.notifyDataSetChanged()
                                    }
                                    // The server's message is shown when it is not blank, and a
                                    // stock string otherwise.
                                    activity.showLongToast(if (t.message.isNotBlank()) t.message else activity.mContext.getString(R.string.image_removed_successfully))
                                    // Integer division pairs request codes. For example, if the
                                    // constant were 10, both 10 and 11 give 5 and match, while 12
                                    // gives 6 and does not.
                                    if ((requestType / 2) == (activity.REQUEST_ADDRESS_PROOF / 2)) {
                                        activity.checkAndSetAddressProofHeight()
                                    }
                                } else activity.showToast(Utils.getRetrofitMessage(activity.mContext, t, retrofitError))
                                Utils.dismissProDialog()
                            }
                        }
                )
    }
}
