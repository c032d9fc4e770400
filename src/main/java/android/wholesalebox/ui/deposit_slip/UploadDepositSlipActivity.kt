/*
 * Lets a user attach a photo of a bank deposit slip and enter an amount, then uploads both as a
 * multipart request. onCreate reads an optional UploadDepositSlipIntent extra that decides whether
 * the image and amount can be edited, and that can prefill a previous amount and image URL. A
 * camera or gallery chooser starts another activity, and onActivityResult routes the result to a
 * handler. The handler scales the image to 1000 px wide, writes a temporary JPEG, shows a blurred
 * copy in outerSDV and the sharp bitmap in innerSDV, and keeps it in capturedBitmap. The done
 * button checks capturedBitmap and the amount, then starts UploadBankSlip, which posts the image
 * with the order ID and amount and, on success, locks the screen.
 */
package android.wholesalebox.ui.deposit_slip

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.fragment.OrderHistoryFragment
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

import kotlinx.android.synthetic.main.bank_slip_upload_activity.*

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class UploadDepositSlipActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; the methods below dereference it with !!, so they only work once
     * onCreate has run.
     */
    var mContext: UploadDepositSlipActivity? = null
    /**
     * Set by cameraIntent before the camera is launched and read back in onCaptureImageResult; if
     * it is null the camera result is ignored.
     */
    private var cameraFile: File? = null
    var uploadDepositSlipIntent: UploadDepositSlipIntent? = null
    /**
     * True when the extra forbids changing the image or after a successful upload; while true,
     * taps on the preview do not open the chooser.
     */
    private var disableUpload: Boolean = false

    private val screenTag: String = "Deposit Bank Slip"

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private var REQUEST_CAMERA = 100
    private var SELECT_FILE = 200

    /**
     * The scaled image that will be uploaded; null means nothing has been picked yet, which the
     * done button rejects. A prefilled image URL does not set it, so a new image is still
     * required.
     */
    private var capturedBitmap: Bitmap? = null

    /**
     * The camera wrote the full-size photo to cameraFile through EXTRA_OUTPUT, so the result
     * intent carries no image and the file is decoded instead.
     */
    private fun onCaptureImageResult() {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888

        val photoFile = cameraFile ?: return
        val bitmap = BitmapFactory.decodeFile(photoFile.path, options) ?: return

        capturedBitmap = resizeBitmap(bitmap)
        // The blur is drawn by Fresco from a URI rather than from a Bitmap, so the scaled image is
        // first written to a temporary JPEG.
        val tempImageFile = saveBitmapInFolder(mContext!!, capturedBitmap, false)
        val tempImageUri = Uri.fromFile(tempImageFile!!)
        // Blurred copy of the image is shown in the outer frame behind the sharp one
        val postprocessor = IterativeBoxBlurPostProcessor(7)
        val blurRequest = ImageRequestBuilder.newBuilderWithSource(tempImageUri)
            .setPostprocessor(postprocessor)
            .build()
        val cntrlr = Fresco.newDraweeControllerBuilder()
            .setImageRequest(blurRequest)
            .setOldController(outerSDV.controller)
            .build()
        outerSDV.controller = cntrlr

        innerSDV.setImageBitmap(capturedBitmap)
        innerSDV.visibility = View.VISIBLE
        outerSDV.visibility = View.VISIBLE
    }

    /**
     * The result's data field is the content URI of the picked image. Any failure while loading it
     * leaves bm null; saveBitmapInFolder then throws on bitmap!! inside its own try, returns null,
     * and this method returns without touching the preview.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                bm = resizeBitmap(
                    MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, data.data)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                bm = null
            }

        }

        val tempImageFile = saveBitmapInFolder(mContext!!, bm, false) ?: return
        val tempImageUri = Uri.fromFile(tempImageFile)
        val postprocessor = IterativeBoxBlurPostProcessor(7)
        val blurRequest = ImageRequestBuilder.newBuilderWithSource(tempImageUri)
            .setPostprocessor(postprocessor)
            .build()
        val cntrlr = Fresco.newDraweeControllerBuilder()
            .setImageRequest(blurRequest)
            .setOldController(outerSDV.controller)
            .build()
        outerSDV.controller = cntrlr

        innerSDV.setImageBitmap(bm)
        innerSDV.visibility = View.VISIBLE
        outerSDV.visibility = View.VISIBLE
        // Assigned only after the preview has been updated, so a failed pick keeps the previous
        // image.
        capturedBitmap = bm
    }

    /**
     * Always scales to a width of 1000 and keeps the aspect ratio, so smaller images are enlarged.
     * For example, 4000x3000 gives height 1000 * (3000/4000) = 750, so 1000x750. A zero width or
     * height returns null instead of dividing by zero.
     */
    private fun resizeBitmap(bitmap: Bitmap): Bitmap? {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()

        if (width != 0f && height != 0f) {
            val newWidth = 1000
            return Bitmap.createScaledBitmap(
                bitmap,
                newWidth,
                (newWidth * (height / width)).toInt(),
                true
            )
        } else {
            return null
        }
    }

    /**
     * The tapped item is identified by comparing its label with the same string resources used to
     * build the list.
     */
    private fun showImageUploadingOptionChooser() {
        val items = arrayOf<CharSequence>(
            getString(R.string.take_photo),
            getString(R.string.choose_from_gallery)
        )
        val builder: AlertDialog.Builder
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        builder.setTitle(R.string.add_photo_exclamatory)
        builder.setItems(items) { dialog, item ->
            if (items[item] == getString(R.string.take_photo)) {
                cameraIntent()
            } else if (items[item] == getString(R.string.choose_from_gallery)) {
                galleryIntent()
            }
        }
        builder.show()
    }

    /**
     * Wraps the base context with the locale from Utils.setLocale before any resources are read,
     * so every getString in this screen returns text in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    /**
     * When checkAndAskCameraPermission returns false, nothing is launched here;
     * onRequestPermissionsResult calls this method again once every permission is granted.
     */
    fun cameraIntent() {
        if (PermissionUtils.checkAndAskCameraPermission(this)) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoFolder = FileUtils.getWSBFolder(mContext!!)
            // A plain file sitting on the folder path is deleted so that mkdirs can create the
            // directory.
            if (photoFolder.exists() && !photoFolder.isDirectory) {
                photoFolder.delete()
            }
            photoFolder.mkdirs()
            val cal = Calendar.getInstance()
            val fileName = "" + cal.timeInMillis.toString() + ".jpg"

            cameraFile = File(photoFolder, fileName)
            // The camera app writes through a FileProvider content URI; the grant flags below give
            // it read and write access to that URI.
            var photoURI =
                FileProvider.getUriForFile(mContext!!, "in.wholesalebox", cameraFile!!)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(cameraIntent, REQUEST_CAMERA)
        }
    }

    fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.select_file)),
            SELECT_FILE
        )
    }

    fun getRealFilePath(context: Context, uri: Uri?): String? {
        return ImageFilePath.getPath(context, uri!!)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so any image already shown stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data)
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bank_slip_upload_activity)
        mContext = this


        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.deposit_slip)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }

        // The key matches the one written by getNewIntent.
        if (intent != null && intent.extras != null) {
            if ((intent.extras!!.containsKey("incoming_intent"))) {
                uploadDepositSlipIntent =
                    intent?.extras?.getSerializable("incoming_intent") as UploadDepositSlipIntent?
            }
        }

        // Without the extra, both the image and the amount stay editable.
        disableUpload = uploadDepositSlipIntent != null && !uploadDepositSlipIntent!!.isImageChangable

        // Both previews are square, with a side equal to the screen width minus
        // Utils.getPixel(mContext, 32).
        val outerSDVWidth = (Utils.getOriginalScreenWidth(mContext) - Utils.getPixel(mContext, 32)).toInt()
        outerSDV.layoutParams = RelativeLayout.LayoutParams(outerSDVWidth, outerSDVWidth)
        innerSDV.layoutParams = RelativeLayout.LayoutParams(outerSDVWidth, outerSDVWidth)

        outerSDV.setOnClickListener {
            if (!disableUpload)
                showImageUploadingOptionChooser()
        }
        // Forwards to outerSDV so that both previews go through the same disableUpload check.
        innerSDV.setOnClickListener { outerSDV.performClick() }

        if (uploadDepositSlipIntent != null && !uploadDepositSlipIntent!!.isAmountChangable) {
            depositAmountET.isEnabled = false
        }

        val prevAmount = uploadDepositSlipIntent?.lastAmount
        if (prevAmount != null && prevAmount.isNotEmpty()) {
            depositAmountET.setText(prevAmount)
        }

        // The done button is hidden only when both the amount and the image are locked; if either
        // can be edited, it is shown.
        if (uploadDepositSlipIntent != null && !uploadDepositSlipIntent!!.isAmountChangable && !uploadDepositSlipIntent!!.isImageChangable) {
            doneTV.visibility = View.GONE
        } else {
            doneTV.visibility = View.VISIBLE
            doneTV.setOnClickListener {
                // Checks the image first and then the amount, so only one toast appears per tap.
                if (capturedBitmap == null) {
                    Utils.showToast(mContext, getString(R.string.kindly_upload_deposit_slip_image))
                } else if (depositAmountET.text.toString().isEmpty()) {
                    Utils.showToast(mContext, getString(R.string.kindly_depost_amount))
                } else {
                    // Runs on the shared thread-pool executor rather than AsyncTask's default
                    // serial executor.
                    UploadBankSlip(capturedBitmap!!).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }

        // Shows an image uploaded earlier, blurred behind and sharp in front, in the same way the
        // picked images are shown.
        var prevImageUrl = uploadDepositSlipIntent?.lastImageURL
        if (prevImageUrl != null && !prevImageUrl.isBlank()) {
            val uri = Uri.parse(prevImageUrl)
            val postprocessor = IterativeBoxBlurPostProcessor(7)
            val blurRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(postprocessor)
                    .build()
            val cntrlr = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(blurRequest)
                    .setOldController(outerSDV.controller)
                    .build()
            outerSDV.controller = cntrlr

            innerSDV.setImageURI(prevImageUrl)
            innerSDV.visibility = View.VISIBLE
            outerSDV.visibility = View.VISIBLE
        }

        depositAmountET.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // When the field is empty or holds only spaces, the hint that includes an example is
            // shown; otherwise the plain hint is shown.
            override fun afterTextChanged(s: Editable?) {
                var amountString = depositAmountET.text.toString()
                if (amountString.trim().isEmpty()) {
                    depositAmountETIL.hint = getString(R.string.amount_deposited_with_example)
                } else {
                    depositAmountETIL.hint = getString(R.string.amount_deposited_without_example)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The close icon set in onCreate arrives as android.R.id.home and behaves like Back.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // A single denied entry shows a toast naming the permission and stops. An empty
        // grantResults array passes the loop, so cameraIntent runs and checks the permission
        // itself again.
        if (requestCode == PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    val permissionName =
                        PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_CAMERA_PERMISSIONS)
                    Toast.makeText(
                        this,
                        String.format(
                            getString(R.string.perticular_permission_denied),
                            permissionName
                        ), Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            cameraIntent()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the screen returns from the camera or the gallery.
        EventTracker.trackScreenNavigated(screenTag)
    }

    /**
     * The AsyncTask parameters and result are not used for data; doInBackground always returns
     * null, and the outcome is passed to onPostExecute through baseResponse.
     */
    inner class UploadBankSlip internal constructor(internal var bitmap: Bitmap) : AsyncTask<String, String, String>() {

        internal var baseResponse: BaseResponse? = null
        internal var file: File? = null
        internal var charset: String  = "UTF-8"

        override fun onPreExecute() {
            super.onPreExecute()
            // Shown on the UI thread before the background work starts, and dismissed in
            // onPostExecute whether the upload succeeds or fails.
            Utils.showProDialog(mContext, resources.getString(R.string.uploading))
        }

        protected override fun doInBackground(vararg strings: String): String? {
            // Not recycled: the same bitmap is still shown in innerSDV and is sent again on a
            // retry after a failed upload.
            file = saveBitmapInFolder(mContext!!, bitmap, false)

            // Returns without calling the API, which leaves baseResponse null, so onPostExecute
            // takes the failure branch.
            if (!file!!.exists()) {
                return null
            }
            val multiPartUtils = BasicMultiPartUtils<BaseResponse>(
                mContext,
                "/index.php?route=restapi/restapi/UploadBankSlip/",
                false,
                BaseResponse::class.java
            )
            try {
                multiPartUtils.addPostParameter("order_id", uploadDepositSlipIntent?.orderID)
                // The amount is read from the field when the upload runs, not when the button was
                // tapped.
                multiPartUtils.addPostParameter("amount", depositAmountET.text.toString())
                if (file?.exists() == true)
                    multiPartUtils.addFile("image", file)
                // Any exception from building or sending the request is caught, leaving
                // baseResponse as it was, which is null unless the call completed.
                multiPartUtils.callAPI(true)
                baseResponse = multiPartUtils.response
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            Utils.dismissProDialog()

            // On success the screen is locked: the chooser is blocked, the amount field is
            // disabled and the done button is hidden, so the slip cannot be sent twice.
            if (baseResponse != null && baseResponse!!.isSuccess()) {
                Utils.showToast(mContext, this@UploadDepositSlipActivity.resources.getString(R.string.bank_slip_uploaded_successfully))
                disableUpload = true
                depositAmountET.isEnabled = false
                doneTV.visibility = View.GONE

                // Toggles the flag rather than always setting it to true (null becomes true, true
                // becomes false, false becomes true), so every success writes a value that differs
                // from the one before.
                val isOrderDataChanged = OrderHistoryFragment.isOrderDataChanged
                if (isOrderDataChanged.value == null)
                    isOrderDataChanged.value = true
                else
                    isOrderDataChanged.value = !isOrderDataChanged.value!!

            } else {
                // Utils.getRetrofitMessage also receives a null baseResponse when the upload never
                // completed.
                Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, baseResponse, null))
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the temporary folder, named after the current
     * epoch milliseconds. It returns the file, or null after any exception, including one from a
     * null bitmap. Every caller here passes shouldRecycle as false because the bitmap is still
     * displayed or uploaded afterwards.
     */
    fun saveBitmapInFolder(mContext: Context, bitmap: Bitmap?, shouldRecycle: Boolean): File? {
        var f: File?
        val tempPhotoFolder = FileUtils.getWSBTempFolder(mContext)
        if (!tempPhotoFolder.exists() || !tempPhotoFolder.isDirectory()) {
            tempPhotoFolder.mkdirs()
        }

        val cal = Calendar.getInstance()
        val fileName = "" + cal.timeInMillis.toString() + ".jpg"

        f = File(tempPhotoFolder, fileName)

        // Two saves within the same millisecond get the same name, and the later one replaces the
        // earlier file.
        if (f.exists())
            f.delete()

        try {
            val fos = FileOutputStream(f)
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)

            if (shouldRecycle)
                bitmap.recycle()

            fos.flush()
            fos.close()
            return f
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    companion object {
        /**
         * Builds the launch intent and stores the configuration under the same "incoming_intent"
         * key that onCreate reads back with getSerializable.
         */
        fun getNewIntent(
            mContext: Context,
            uploadDepositSlipIntent: UploadDepositSlipIntent
        ): Intent {
            var paymentIntent = Intent(mContext, UploadDepositSlipActivity::class.java)
            paymentIntent.putExtra("incoming_intent", uploadDepositSlipIntent)
            return paymentIntent
        }
    }
}
