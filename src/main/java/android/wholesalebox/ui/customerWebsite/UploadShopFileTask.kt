/*
 * Uploads one shop image file as a multipart request and records the result in the activity's shop
 * image list. doInBackground decides whether the upload replaces the entry at
 * activity.lastShopImagePosition or adds a new one, then builds and sends the request.
 * onPostExecute runs next on the UI thread and reads the response through the shared
 * basicMultiPartUtils field. It updates or appends the entry, toggles the shop photo button,
 * refreshes the adapter and dismisses the progress dialog. lastShopImagePosition must be set
 * before the task runs.
 */
package android.wholesalebox.ui.customerWebsite

import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.UploadShopImageResponse
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.Utils
import java.io.File

class UploadShopFileTask(
    internal var activity: ManageWebsiteActivity,
    internal var file: File
) : AsyncTask<String, String, String>() {

    /**
     * This field is null until doInBackground assigns it, and it is the only way the response
     * reaches onPostExecute.
     */
    var basicMultiPartUtils: BasicMultiPartUtils<UploadShopImageResponse>? = null

    override fun doInBackground(vararg params: String): String? {
        var updateURL: String? = ""

        // A position inside the list means replace mode. With 3 images and position 1, the old
        // server file name is sent; position 3 equals the size, so the image is treated as new.
        if (activity.shopImageObjectList.size > activity.lastShopImagePosition) {
            updateURL = activity.shopImageObjectList[activity.lastShopImagePosition].getServerFileName()

        }

        basicMultiPartUtils = BasicMultiPartUtils(
            activity.mContext,
            "/index.php?route=restapi/customerwebsite/uploadStoreImageOnCustomerWebsite",
            false,
            UploadShopImageResponse::class.java
        )

        // The update and old_image parameters are sent only when the existing entry has a
        // non-empty server file name.
        if (updateURL != "") {
            basicMultiPartUtils!!.addPostParameter("update", "1")
            basicMultiPartUtils!!.addPostParameter("old_image", updateURL)
        }
        basicMultiPartUtils!!.addFile("store_images", file)
        basicMultiPartUtils!!.callAPI(false)
        // The return value is unused, because onPostExecute reads the outcome from
        // basicMultiPartUtils instead.
        return null
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)

        // With no response, the list update and adapter refresh are skipped, but the progress
        // dialog is still dismissed below.
        if (basicMultiPartUtils!!.response != null) {

            if (basicMultiPartUtils!!.wasRequestSuccess()) {

                try {

                    // This repeats the position test from doInBackground. The chained setters give
                    // the existing entry its new URL, local file and server name.
                    if (activity.shopImageObjectList.size > activity.lastShopImagePosition) {
                        activity.shopImageObjectList[activity.lastShopImagePosition] =
                            activity.shopImageObjectList[activity.lastShopImagePosition]
                                .setImageURL(basicMultiPartUtils!!.response!!.getGetImageURL())
                                .setLocalFile(file)
                                .setServerFileName(basicMultiPartUtils!!.response!!.getServerFileName())
                        Log.e("hello", basicMultiPartUtils!!.response!!.getServerFileName() + "/")
                    } else {
                        activity.shopImageObjectList.add(
                            ImageObject()
                                .setImageURL(basicMultiPartUtils!!.response!!.getGetImageURL())
                                .setLocalFile(file)
                                .setServerFileName(basicMultiPartUtils!!.response!!.getServerFileName())
                        )

                    }

                    // Five or more images show the button, which goes back; four or fewer hide it.
                    if (activity.shopImageObjectList.size >= 5) {
                        activity.findViewById<Button>(R.id.goToWSBShopPhotoButton).visibility =
                            View.VISIBLE
                        activity.findViewById<Button>(R.id.goToWSBShopPhotoButton)
                            .setOnClickListener { activity.onBackPressed() }
                    } else {
                        activity.findViewById<Button>(R.id.goToWSBShopPhotoButton).visibility =
                            View.GONE
                    }


                } catch (e: Exception) {
                    // An exception while updating the list is only printed, and the adapter is
                    // still refreshed afterwards.
                    e.printStackTrace()
                }
            } else {
                // A non-empty server message is preferred; otherwise the generic error string is
                // shown.
                if (basicMultiPartUtils!!.message != "") {
                    Toast.makeText(
                        activity.mContext,
                        basicMultiPartUtils!!.message,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity.mContext,
                        activity.mContext.getString(R.string.default_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

            activity.shopFileAdapter.notifyDataSetChanged()
        }
        // The dismissal runs for every outcome, including a missing response.
        Utils.dismissProDialog()
    }
}
