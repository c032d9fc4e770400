/*
 * Uploads one image file as a multipart request off the main thread, then updates
 * CreateWebsiteActivity's shop image list on the main thread. doInBackground and onPostExecute
 * both read lastShopImagePosition, so that position must stay fixed while the task runs. The
 * slot's server file name decides between a replacement and a new image. After a successful change
 * the task sets the visibility of a "go back" button by image count and refreshes shopFileAdapter.
 * Utils.dismissProDialog runs at the end in every outcome.
 */
package android.wholesalebox.ui.customerWebsite

import android.os.AsyncTask
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.UploadShopImageResponse
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.Utils
import android.widget.Button
import android.widget.Toast
import java.io.File

// Uploads a shop photo; replaces the image at the last clicked position or appends a new one.
 class ShopFileUploadTask(private val activity: CreateWebsiteActivity, file: File?) : AsyncTask<String, String, String>() {
	var basicMultiPartUtils: BasicMultiPartUtils<UploadShopImageResponse>? = null
	private val file: File?

	init {
		this.file = file
	}

	override fun doInBackground(vararg strings: String): String? {
		// An empty name means a new slot; a non-empty name means an already uploaded image is
		// being replaced.
		var serverFileName: String? = ""
		// With 3 images and position 3 the check fails, the name stays empty and the upload is
		// treated as new.
		if (activity.shopImageObjectList.size > activity.lastShopImagePosition) serverFileName = activity.shopImageObjectList.get(activity.lastShopImagePosition).getServerFileName()
		basicMultiPartUtils = BasicMultiPartUtils(activity.mContext, "/index.php?route=restapi/customerwebsite/uploadStoreImageOnCustomerWebsite", false, UploadShopImageResponse::class.java)
		// Only replacements send the update flag and the old file name.
		if (serverFileName != "") {
			basicMultiPartUtils!!.addPostParameter("update", "1")
			basicMultiPartUtils!!.addPostParameter("old_image", serverFileName)
		}
		basicMultiPartUtils!!.addFile("store_images", file)
		// Blocking call on the worker thread; the result stays in basicMultiPartUtils for
		// onPostExecute, and the null return value is not used.
		basicMultiPartUtils!!.callAPI(false)
		return null
	}

	override fun onPostExecute(s: String?) {
		super.onPostExecute(s)
		// With no response at all, neither the list nor the adapter is touched, but the dialog is
		// still dismissed.
		if (basicMultiPartUtils!!.response != null) {
			if (basicMultiPartUtils!!.wasRequestSuccess()) {
				try {
					// Same position test as in doInBackground, so the slot replaced here is the
					// one whose old name was sent.
					if (activity.shopImageObjectList.size > activity.lastShopImagePosition) {
						activity.shopImageObjectList.set(activity.lastShopImagePosition, activity.shopImageObjectList.get(activity.lastShopImagePosition).setImageURL(basicMultiPartUtils!!.response!!.getGetImageURL()).setLocalFile(file!!).setServerFileName(basicMultiPartUtils!!.response!!.getServerFileName()))
					} else activity.shopImageObjectList.add(ImageObject().setImageURL(basicMultiPartUtils!!.response!!.getGetImageURL()).setLocalFile(file!!).setServerFileName(basicMultiPartUtils!!.response!!.getServerFileName()))
					// Appending a fifth image brings the size to 5 and reveals the button, which
					// returns to the previous screen.
					if (activity.shopImageObjectList.size >= 5) {
						activity.findViewById<Button>(R.id.goToWSBShopPhotoButton).visibility = View.VISIBLE
						activity.findViewById<Button>(R.id.goToWSBShopPhotoButton).setOnClickListener(object : View.OnClickListener {
							override fun onClick(view: View?) {
								activity.onBackPressed()
							}
						})
					} else activity.findViewById<Button>(R.id.goToWSBShopPhotoButton).visibility = View.GONE
				} catch (e: Exception) {
					// Failures while updating the list are only printed; the adapter is still
					// notified below.
					e.printStackTrace()
				}
			} else {
				// The server's message is preferred; default_error is shown when it is empty.
				if (basicMultiPartUtils!!.message != "") Toast.makeText(activity.mContext, basicMultiPartUtils!!.message, Toast.LENGTH_SHORT).show() else Toast.makeText(activity.mContext, activity.mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
			}
			activity.shopFileAdapter.notifyDataSetChanged()
		}
		Utils.dismissProDialog()
	}
}
