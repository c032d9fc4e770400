/*
 * Lets the user add or edit a website product's name, price and photos, and returns the edited
 * product to the screen that started it. getNewIntent packs the product and its list position, and
 * onCreate fills the fields and the image list from them. A photo chosen through the camera or
 * gallery, after a permission check, comes back through onActivityResult to uploadImage. That
 * either creates a custom product when fashCartProductID is empty or adds or replaces an image on
 * an existing one, in a background task that writes into productImageObjectList at
 * lastItemClickedPosition. The save button validates and sends an update, and onBackPressed copies
 * the images back into the product and sets the result.
 */
package android.wholesalebox.ui.customerWebsite

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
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
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.adapter.ProductPhotoUploadAdapter
import android.wholesalebox.ui.customerWebsite.model.AddCustomProductResponse
import android.wholesalebox.ui.customerWebsite.model.AddProductImageResponse
import android.wholesalebox.ui.customerWebsite.model.AddUpdateProductWebsiteRequest
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.ProductAddUpdateResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.ImageUtils
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import android.widget.Button
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.Calendar
import androidx.appcompat.app.AppCompatActivity
import retrofit.RetrofitError

/**
 * State here has to survive the round trip through an external camera or gallery activity, so the
 * target slot and the camera file are kept in fields rather than passed along.
 */
class AddEditStoreProductActivity : AppCompatActivity() {

    /**
     * Ordered photo slots for the product. Index 0 becomes the main image in onBackPressed and the
     * rest become the other images. The same list is handed to the adapter when it is created.
     */
    internal var productImageObjectList = ArrayList<ImageObject>()

    internal lateinit var productPhotoUploadAdapter: ProductPhotoUploadAdapter
    /**
     * Stays null when no product extra was supplied, and updateProduct then returns without
     * sending anything.
     */
    var websiteProduct: WebsiteProductNew? = null

    /**
     * Stays -1 unless the product extra is present. onBackPressed sets a result only when it is
     * not -1.
     */
    private var productPosition = -1

    /**
     * Replaced in onCreate by the locale-wrapped context, which is then used for strings, toasts,
     * dialogs and uploads.
     */
    var mContext: Context = this
    /**
     * Index of the slot the next uploaded image fills. At -1, finished camera and gallery picks
     * are ignored. An index equal to or above the list size appends a new slot instead of
     * replacing one.
     */
    var lastItemClickedPosition = -1
    /**
     * An empty string sends uploads to addCustomProduct and fails validation. Any other value,
     * including this initial "0", is treated as an existing product, so uploads go to
     * addImageToProduct.
     */
    var fashCartProductID = "0"

    /**
     * Camera output target. cameraIntent sets it before launching the camera, and
     * onCaptureImageResult reads it when the result comes back.
     */
    private var fileSelected: File? = null

    /**
     * Wraps the base context so resources load in the app's chosen locale before any view is
     * inflated.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = Utils.setLocale(this)
        setContentView(R.layout.add_edit_store_product_activity)

        setSupportActionBar(findViewById(R.id.toolbar))

        // Only an intent that carries the product extra loads data. Without it the screen starts
        // empty with productPosition at -1.
        if (intent.extras != null && intent.extras!!.containsKey(ARG_WEBSITE_PRODUCT)) {
            websiteProduct = intent.extras!!.getSerializable(ARG_WEBSITE_PRODUCT) as WebsiteProductNew?
            productPosition = intent.extras!!.getInt(ARG_PRODUCT_POSITION)
            if (websiteProduct != null) {
                // Throws if the product has no id, because the non-null assertion is applied to
                // it.
                fashCartProductID = websiteProduct!!.fashcartProductID!!
                productImageObjectList.addAll(websiteProduct!!.getAllImageObjectArrayList())
                (findViewById<View>(R.id.priceET) as TextInputEditText).setText(websiteProduct!!.getPrice(mContext))
                (findViewById<View>(R.id.nameET) as TextInputEditText).setText(websiteProduct!!.name)
            }

            // With no photos yet, the chooser opens at once and targets slot 0, so the first
            // upload appends.
            if (productImageObjectList.size == 0) {
                lastItemClickedPosition = 0
                showImageUploadingOptionChooser()
            }
        }

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)

            // The title and button text depend only on whether an id is present. An empty id shows
            // add wording, and any other value shows update wording.
            if (fashCartProductID == "") {
                supportActionBar.title = getString(R.string.add_product)
            } else {
                supportActionBar.title = getString(R.string.update_product)
                val addProductToWebsiteButton = findViewById<Button>(R.id.addToWebsiteButton)
                addProductToWebsiteButton.text = getString(R.string.update_product)
            }
        }

        // Created after fashCartProductID is final for onCreate, so the adapter receives the id
        // loaded from the product.
        productPhotoUploadAdapter = ProductPhotoUploadAdapter(mContext, this, productImageObjectList, fashCartProductID)

        val productImageRV = findViewById<RecyclerView>(R.id.productImageRV) as RecyclerView
        // Photos scroll sideways in a single row.
        productImageRV.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        productImageRV.adapter = productPhotoUploadAdapter

        // Keeps the currency symbol at the start of the price field
        (findViewById<View>(R.id.priceET) as TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Calling setText here fires this watcher again, but the second pass finds the symbol
            // already at the start and stops, so it does not loop. For example, typing 500 into an
            // empty field becomes the symbol followed by 500, with the cursor moved to the end.
            override fun afterTextChanged(editable: Editable) {
                if (!editable.toString().startsWith(mContext.getString(R.string.rs_symbol))) {
                    (findViewById<View>(R.id.priceET) as TextInputEditText).setText(mContext.getString(R.string.rs_symbol) + editable.toString())

                    val etext = findViewById<View>(R.id.priceET) as TextInputEditText
                    if (etext.text != null)
                        etext.setSelection(etext.text!!.length)
                }
            }
        })

        // Outside India the price field is hidden. isFormValid and updateProduct also skip the
        // price there.
        if (!Utils.isCountryINDIA(mContext)) {
            val priceInputLayout = findViewById<TextInputLayout>(R.id.priceInputLayout)
            priceInputLayout.visibility = View.GONE
        }

        val addToWebsiteButton = findViewById<Button>(R.id.addToWebsiteButton)
        addToWebsiteButton.setOnClickListener(View.OnClickListener {
            // Nothing is sent unless validation passes, and the failing check shows its own toast.
            if (isFormValid()) {
                updateProduct()
            }
        })
    }

    /**
     * Checks run in order and only the first failure is reported. The price has the symbol removed
     * and is trimmed, so a field holding only the symbol counts as empty.
     */
    private fun isFormValid(): Boolean {
        var isValid = false
        if (fashCartProductID == "") {
            showToast(getString(R.string.first_add_fashcart_product_image))
        } else if (Utils.isCountryINDIA(mContext) && (findViewById<View>(R.id.priceET) as TextInputEditText).text.toString().replace(getString(R.string.rs_symbol), "").trim().isEmpty()) {
            showToast(getString(R.string.invalid_price))
        } else if ((findViewById<View>(R.id.nameET) as TextInputEditText).text.toString().trim().isEmpty()) {
            showToast(getString(R.string.name_is_invalid))
        } else
            isValid = true
        return isValid
    }

    /**
     * Only the toolbar home button is handled. It goes through onBackPressed so the edited product
     * is still returned. Other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isItemHandled = false
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                isItemHandled = true
            }
        }
        return isItemHandled
    }

    /**
     * The camera wrote straight into fileSelected, so that file is uploaded without the existence
     * check the gallery path makes.
     */
    @Throws(Exception::class)
    private fun onCaptureImageResult() {
        if (fileSelected != null)
            if (lastItemClickedPosition != -1) {
                uploadImage(fileSelected!!)
            }
    }

    @Throws(Exception::class)
    private fun onSelectFromGalleryResult(data: Intent?) {
        // Returns quietly when there is no data or the URI cannot be resolved to a file path.
        if (data == null || getRealFilePath(data.data) == null)
            return

        // This local value shadows the fileSelected field, so the camera target is not overwritten
        // by a gallery pick.
        val fileSelected = File(getRealFilePath(data.data))
        if (!fileSelected.exists()) {
            Toast.makeText(mContext, "File not exist!!", Toast.LENGTH_SHORT).show()
            return
        }

        if (lastItemClickedPosition != -1) {
            uploadImage(fileSelected)
        }
    }

    /**
     * Sends the stored ids and the typed name, plus the price only in India with the symbol
     * removed. A toast is shown whatever the outcome. On success the new name and price are
     * mirrored into websiteProduct and onBackPressed returns it. On failure the screen stays open.
     */
    private fun updateProduct() {
        if (websiteProduct == null)
            return
        val addProductToWebsite = AddUpdateProductWebsiteRequest(mContext)
        addProductToWebsite.productID = websiteProduct!!.websiteProductID
        addProductToWebsite.fashCartProductID = websiteProduct!!.fashcartProductID
        addProductToWebsite.name = (findViewById<View>(R.id.nameET) as TextInputEditText).text.toString()

        if (Utils.isCountryINDIA(mContext))
            addProductToWebsite.price = (findViewById<View>(R.id.priceET) as TextInputEditText).text.toString().replace(getString(R.string.rs_symbol), "")

        Utils.showProDialog(mContext, mContext.getString(R.string.processing))
        val restClient = App.getRestClient(mContext)
        restClient.apis.updateWebsiteProduct(addProductToWebsite, object : CustomRetrofitCallBack<ProductAddUpdateResponse>() {
            override fun response(productAddUpdateResponse: ProductAddUpdateResponse?, error: RetrofitError?) {
                showToast(Utils.getRetrofitMessage(mContext, productAddUpdateResponse, error))
                Utils.dismissProDialog()
                if (productAddUpdateResponse != null && productAddUpdateResponse.isSuccess) {
                    if (websiteProduct != null) {
                        websiteProduct!!.name = addProductToWebsite.name
                        if (Utils.isCountryINDIA(mContext))
                            websiteProduct!!.price = addProductToWebsite.price
                    }

                    onBackPressed()
                }
            }
        })
    }

    /**
     * Used when there is no id yet. It creates a product on the server from one image, then stores
     * the returned id in fashCartProductID and websiteProduct. Later uploads then go through
     * addImageToProduct, and validation passes.
     */
    @SuppressLint("StaticFieldLeak")
    private fun addCustomProduct(fileIn: File) {
        Utils.showProDialog(mContext, getString(R.string.uploading))
        object : AsyncTask<String, String, String>() {

            var basicMultiPartUtils: BasicMultiPartUtils<AddCustomProductResponse>? = null
            var file = fileIn

            override fun doInBackground(vararg params: String): String? {

                // Only jpg, jpeg, gif and png extensions pass, compared without case. Returning
                // here leaves basicMultiPartUtils null, so onPostExecute shows the default error.
                // For example, photo.HEIC is rejected.
                if (!file.extension.equals("jpg", ignoreCase = true)
                        && !file.extension.equals("jpeg", ignoreCase = true)
                        && !file.extension.equals("gif", ignoreCase = true)
                        && !file.extension.equals("png", ignoreCase = true)) {
                    return null
                }

                // Resizes with the bounds 800 and 1200. If null comes back, the original file is
                // uploaded.
                val fileUpdated = ImageUtils.resizeAndGetImageFile(mContext, file, 800, 1200)

                if (fileUpdated != null) {
                    file = fileUpdated
                }

                basicMultiPartUtils = BasicMultiPartUtils(mContext, "/index.php?route=restapi/customerwebsite/addCustomProduct",
                        false, AddCustomProductResponse::class.java)
                basicMultiPartUtils!!.addFile("product_images[1][]", file)

                // Runs the request on this background thread. The response is read later in
                // onPostExecute on the main thread.
                basicMultiPartUtils!!.callAPI(false)
                return null
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                // Three outcomes are possible: the file was rejected, a response arrived (success
                // or server message), or no response arrived.
                if (basicMultiPartUtils == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                } else if (basicMultiPartUtils!!.response != null) {
                    if (basicMultiPartUtils!!.wasRequestSuccess()) {
                        fashCartProductID = basicMultiPartUtils!!.response!!.firstFashcartProductID
                        if (websiteProduct != null) {
                            websiteProduct?.fashcartProductID = fashCartProductID
                        }
                        // The local file recorded is the resized one whenever resizing succeeded.
                        updateAdapterAfterImageUpload(basicMultiPartUtils!!.response!!.firstImageCompleteURL, file, basicMultiPartUtils!!.response!!.firstImageServerFileName)
                    } else {
                        if (basicMultiPartUtils!!.message != "") {
                            showToast(basicMultiPartUtils!!.message)
                        } else {
                            showToast(mContext.getString(R.string.default_error))
                        }
                    }
                    // Refreshes the adapter after both success and server failure, so the list
                    // redraws either way.
                    productPhotoUploadAdapter.notifyDataSetChanged()
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                }
                // Dismissed in every branch, which closes the dialog opened before the task
                // started.
                Utils.dismissProDialog()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Uploads an image for a product that already has an id. It either replaces the image at
     * lastItemClickedPosition or appends a new one.
     */
    @SuppressLint("StaticFieldLeak")
    private fun addImageToProduct(fileIn: File) {
        Utils.showProDialog(mContext, getString(R.string.uploading))
        object : AsyncTask<String, String, String>() {

            var basicMultiPartUtils: BasicMultiPartUtils<AddProductImageResponse>? = null
            var file = fileIn

            override fun doInBackground(vararg params: String): String? {

                if (!file.extension.equals("jpg", ignoreCase = true)
                        && !file.extension.equals("jpeg", ignoreCase = true)
                        && !file.extension.equals("gif", ignoreCase = true)
                        && !file.extension.equals("png", ignoreCase = true)) {
                    return null
                }

                // Read on the background thread. For example, with 3 images and position 1 it
                // sends slot 1's server name so that image is replaced. With position 3 the name
                // is empty, and the image is added as a new slot.
                val oldImagePath = if (productImageObjectList.size > lastItemClickedPosition) productImageObjectList[lastItemClickedPosition].getServerFileName() else ""

                val fileUpdated = ImageUtils.resizeAndGetImageFile(mContext, file, 800, 1200)

                if (fileUpdated != null) {
                    file = fileUpdated
                }

                basicMultiPartUtils = BasicMultiPartUtils(mContext, "/index.php?route=restapi/customerwebsite/addProductImage",
                        false, AddProductImageResponse::class.java)
                // old_image_path is left out when appending, because there is no old image to
                // replace.
                if (oldImagePath != "")
                    basicMultiPartUtils!!.addPostParameter("old_image_path", oldImagePath)
                basicMultiPartUtils!!.addPostParameter("fashcart_product_id", fashCartProductID)
                basicMultiPartUtils!!.addFile("new_image", file)
                basicMultiPartUtils!!.callAPI(false)

                return null
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                if (basicMultiPartUtils == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                } else if (basicMultiPartUtils!!.response != null) {
                    if (basicMultiPartUtils!!.wasRequestSuccess()) {
                        // The server image URL and file name go into the same slot that
                        // oldImagePath was read from.
                        updateAdapterAfterImageUpload((basicMultiPartUtils!!.response as AddProductImageResponse).getGetImageURL(), file, (basicMultiPartUtils!!.response as AddProductImageResponse).getServerFileName())
                    } else {
                        if (basicMultiPartUtils!!.message != "") {
                            showToast(basicMultiPartUtils!!.message)
                        } else {
                            showToast(mContext.getString(R.string.default_error))
                        }
                    }
                    productPhotoUploadAdapter.notifyDataSetChanged()
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                }
                Utils.dismissProDialog()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Sets which slot the next upload fills. It must be called before a picker is launched for
     * that slot.
     */
    fun setLastShopImageClickedPosition(position: Int) {
        lastItemClickedPosition = position
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // If any single result is denied, a toast names the permission group and nothing is
        // launched.
        if (requestCode == PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            for (permissionResponse in grantResults)
                // Any single denial cancels the action, and once everything is granted the same
                // picker is started again.
                if (permissionResponse == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this
                            , String.format(getString(R.string.perticular_permission_denied)
                            , PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_CAMERA_PERMISSIONS))
                            , Toast.LENGTH_SHORT).show()
                    return
                }

            // Also reached when grantResults is empty, because the loop does not run. cameraIntent
            // then checks the permission again before launching.
            cameraIntent()
        } else if (requestCode == PermissionUtils.REQUEST_STORAGE_PERMISSIONS) {
            for (permissionResponse in grantResults)
                if (permissionResponse == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this
                            , String.format(getString(R.string.perticular_permission_denied)
                            , PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS))
                            , Toast.LENGTH_SHORT).show()
                    return
                }
            // Restarts the gallery picker once every storage permission in the result was granted.
            galleryIntent()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The option is chosen by comparing the clicked entry's text with the same labels in the items
     * array.
     */
    fun showImageUploadingOptionChooser() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery")
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        builder.setTitle("Add Photo!")
        builder.setItems(items, DialogInterface.OnClickListener { dialog, item ->
            if (items[item] == "Take Photo") {
                cameraIntent()
            } else if (items[item] == "Choose from Gallery") {
                galleryIntent()
            }
        })
        builder.show()

    }

    fun showToast(messageToToast: String) {
        Toast.makeText(mContext, messageToToast, Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the target slot when it exists and appends otherwise. The chained setters return
     * the ImageObject that is stored.
     */
    fun updateAdapterAfterImageUpload(imageURL: String?, file: File, pathName: String?) {
        if (productImageObjectList.size > lastItemClickedPosition) {
            productImageObjectList[lastItemClickedPosition] = productImageObjectList[lastItemClickedPosition].setImageURL(imageURL).setLocalFile(file).setServerFileName(pathName)
        } else {
            productImageObjectList.add(ImageObject().setImageURL(imageURL).setLocalFile(file).setServerFileName(pathName))
        }
        // Scrolls to the last adapter item, so a newly added photo comes into view. Nothing
        // scrolls once the list has 100 entries.
        if (productImageObjectList.size < 100) {
            val shopImagesRV = findViewById<View>(R.id.productImageRV) as RecyclerView
            shopImagesRV.smoothScrollToPosition(productPhotoUploadAdapter.itemCount - 1)
        }
    }

    /**
     * When the permission check returns false, nothing is launched here.
     * onRequestPermissionsResult calls this again after a grant for REQUEST_CAMERA_PERMISSIONS.
     */
    fun cameraIntent() {
        if (PermissionUtils.checkAndAskCameraPermission(this)) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val temporaryWsbFolder = FileUtils.getWSBTempFolder(mContext)
            // A plain file sitting at the folder's path would make mkdirs fail, so it is deleted
            // first.
            if (temporaryWsbFolder.exists() && !temporaryWsbFolder.isDirectory) {
                temporaryWsbFolder.delete()
            }
            temporaryWsbFolder.mkdirs()

            val calendar = Calendar.getInstance()
            // Names the file by the current time in milliseconds, so each capture gets a separate
            // file.
            val imageFileName = calendar.timeInMillis.toString() + ".jpg"
            fileSelected = File(temporaryWsbFolder, imageFileName)
            // The camera app writes to this FileProvider URI, and the file is later read back
            // through fileSelected.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "in.wholesalebox", fileSelected!!))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CAMERA)
        }
    }

    /**
     * Like cameraIntent, this launches only when the storage check passes. A later grant
     * relaunches it from onRequestPermissionsResult.
     */
    fun galleryIntent() {
        if (PermissionUtils.checkAndAskFilePermission(this)) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            // Launching the Intent
            startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY)
        }
    }

    fun getRealFilePath(uri: Uri?): String? {
        return ImageFilePath.getPath(this, uri)
    }

    /**
     * Cancelled pickers are ignored. Exceptions from either handler are printed and swallowed, so
     * a failed pick leaves the screen as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CAMERA -> try {
                    onCaptureImageResult()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                REQUEST_GALLERY -> try {
                    onSelectFromGalleryResult(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The id chooses the path. Empty creates a product, and anything else adds or replaces an
     * image.
     */
    private fun uploadImage(file: File) {
        if (fashCartProductID == "")
            addCustomProduct(file)
        else
            addImageToProduct(file)
    }

    /**
     * With a known position, the photo list is written back into the product. Slot 0 becomes the
     * main image and the rest fill the other image arrays. For example, with 3 photos the main
     * image is slot 0 and the other arrays receive slots 1 and 2. With none, all image fields are
     * emptied. The activity finishes in every case.
     */
    override fun onBackPressed() {
        if (productPosition != -1) {
            val wp = websiteProduct
            if (productImageObjectList.size > 0) {
                wp?.productImage = productImageObjectList[0].getImageURL()
                wp?.setMainImagePath(productImageObjectList[0].getServerFileName())
                wp?.otherImageURLArray?.clear()
                wp?.otherImagePathArray?.clear()
                if (productImageObjectList.size > 1) {
                    // Passes null to both combined list setters before the other arrays are
                    // refilled. This happens only when there is more than one photo.
                    wp?.setAllImageURLArrayList(null)
                    wp?.setAllImageObjectArrayList(null)
                    for ((index, productImageWSB) in productImageObjectList.withIndex()) {
                        if (index != 0) {
                            wp?.otherImageURLArray?.add(productImageWSB.getImageURL())
                            wp?.otherImagePathArray?.add(productImageWSB.getServerFileName())
                        }
                    }
                }
            } else {
                wp?.productImage = ""
                wp?.setMainImagePath("")
                wp?.otherImageURLArray?.clear()
                wp?.otherImagePathArray?.clear()
            }

            // The result code is InventoryManagementActivity.OPEN_ADD_EDIT_PRODUCT_REQUEST, and
            // the edited product is returned together with its original position.
            this.setResult(InventoryManagementActivity.OPEN_ADD_EDIT_PRODUCT_REQUEST, Intent().putExtra(ARG_WEBSITE_PRODUCT, websiteProduct).putExtra(ARG_PRODUCT_POSITION, productPosition))
        }
        finish()
    }

    /**
     * The extra keys here are shared by getNewIntent, onCreate and onBackPressed. The request
     * codes route results in onActivityResult.
     */
    companion object {
        const val ARG_WEBSITE_PRODUCT = "ARG_WEBSITE_PRODUCT"
        const val ARG_PRODUCT_POSITION = "ARG_PRODUCT_POSITION"
        const val REQUEST_CAMERA = 100
        const val REQUEST_GALLERY = 101

        /**
         * Builds the launch intent. The product must be serializable, because onCreate reads it
         * back with getSerializable.
         */
        fun getNewIntent(mContext: Context, websiteProduct: WebsiteProductNew, productPosition: Int): Intent {
            return Intent(mContext, AddEditStoreProductActivity::class.java)
                    .putExtra(ARG_WEBSITE_PRODUCT, websiteProduct)
                    .putExtra(ARG_PRODUCT_POSITION, productPosition)
        }
    }
}
