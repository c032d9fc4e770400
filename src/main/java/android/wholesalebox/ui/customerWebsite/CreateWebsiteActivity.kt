/*
 * Walks a user through requesting a website in steps: a server eligibility check, a form for the
 * sub-domain and the shop name or logo, a server check that the sub-domain is free, an address
 * form, a draggable map pin, and a multipart create request whose JSON reply fills a result
 * screen. Each step is one of six sibling layouts; each show...LL method hides the others and
 * shows its own, and onBackPressed steps back from address to the first form and from map to
 * address. Camera and gallery picks return through onActivityResult. They either replace
 * logoFileSelected with a resized copy or, for shop photos, upload the file on a background task
 * and append it to the list the grid adapter shows. Values set in earlier steps are read by later
 * validation and by the create call, among them the sub-domain length limits, logoFileSelected and
 * selectedLagLng.
 */
package android.wholesalebox.ui.customerWebsite

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.adapter.ShopFileAdapter
import android.wholesalebox.ui.customerWebsite.model.EligibilityForWebsiteResponse
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.SubDomainAvailableRequest
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.MultipartCreateWebsite
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

import kotlinx.android.synthetic.main.create_website_activity.*

import org.json.JSONException
import org.json.JSONObject

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Passed twice to ShopFileAdapter, as the context and as the ImageUploadInterface whose methods
 * setLastShopImageClickedPosition and showImageUploadingOptionChooser are implemented below.
 */
class CreateWebsiteActivity : DrawerBaseActivity(), OnMapReadyCallback, View.OnClickListener, ImageUploadInterface {

    /**
     * Set only from a successful, eligible reply. showEligibleLL returns early while this is null,
     * so the first form can't be shown before the check passes.
     */
    internal var eligibilityForWebsiteResponseLast: EligibilityForWebsiteResponse? = null
    /**
     * Target file for a shop photo taken with the camera: cameraIntent sets it before launching
     * the camera, and onCaptureImageResult uploads it.
     */
    private var lastShopFileSelected: File? = null
    private var mMap: GoogleMap? = null
    /**
     * Current logo, where null means the shop name alone identifies the business. After a pick or
     * capture it points at a resized JPEG in the temp folder rather than at the source image.
     */
    internal var logoFileSelected: File? = null
    /**
     * Inclusive length bounds from the eligibility reply, used by validateDomainAvailableForm;
     * both stay 0 until that reply arrives.
     */
    internal var subDomainMinLength: Int = 0
    internal var subDomainMaxLength: Int = 0
    internal var subDomainLengthErrorMessage = ""
    /**
     * Grid slot last tapped for a shop photo. While it is -1, both result handlers skip the shop
     * upload.
     */
    var lastShopImagePosition: Int = -1
    /**
     * Created once in onMapReady; null here means the drag listener hasn't been installed yet.
     */
    var markerOption: MarkerOptions? = null
    /**
     * Position sent with the create request. onMapReady sets it from geocoding or the fallback,
     * and dragging the marker replaces it.
     */
    internal var selectedLagLng: LatLng? = null
    /**
     * Backing list for shopFileAdapter; each successful upload appends to it and reassigns it to
     * the adapter.
     */
    internal var shopImageObjectList: MutableList<ImageObject> = mutableListOf()
    internal lateinit var shopFileAdapter: ShopFileAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_website_activity)
        hideMenuFB()
        showHomeAsWhiteBack()
        setActionBarName(getString(R.string.create_your_website))
        // Starts the eligibility request at once. A failure toasts and closes the screen; a reply
        // first calls showMainLayout and is then routed to a step.
        checkEligibilityAPI()
        showOnWSBLL.setOnClickListener {
            finish()
        }
        // In India the country code is fixed and the field locked; elsewhere the field starts
        // empty and editable.
        if (Utils.isCountryINDIA(mContext)) {
            countryCodeET.isEnabled = false
            countryCodeET.setText(getString(R.string.india_telephone_country_code))
        } else {
            countryCodeET.isEnabled = true
            countryCodeET.setText("")
        }
        countryCodeET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Prefixes "+" when the text doesn't start with the plus_sign string, so typing 91
            // gives +91. The setText call runs this watcher again on the new text, and the caret
            // is moved to the end because setText resets it.
            override fun afterTextChanged(s: Editable) {
                val current = s.toString()

                if (!current.startsWith(getString(R.string.plus_sign))) {
                    countryCodeET.setText("+" + s.toString())
                    countryCodeET.setSelection(countryCodeET.text.length)
                }
            }
        })
    }

    override fun initLayout() {
        // The network callbacks and dialogs below use mContext, so it must be set before any of
        // them run.
        mContext = this
        shopFileAdapter = ShopFileAdapter(this, this, shopImageObjectList, screenSizeW)
        // Three-column grid built around the shared shopImageObjectList, so later appends reach
        // the adapter through that same list.
        shopRV.layoutManager = GridLayoutManager(mContext, 3)
        shopRV.adapter = shopFileAdapter
    }

    private fun checkEligibilityAPI() {
        showProgressBar()
        val request = BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/checkEligibilityForWebsite")
        val restClient = App.getRestClient(mContext)
        restClient.apis.checkEligibilityForWebsite(request, object : Callback<EligibilityForWebsiteResponse> {

            // Any network or HTTP failure closes the screen after a toast, since no step can be
            // shown without eligibility data.
            override fun failure(error: RetrofitError?) {
                error?.printStackTrace()
                Toast.makeText(mContext, Utils.getRetrofitErrorMessage(error, mContext), Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun success(eligibilityForWebsiteResponse: EligibilityForWebsiteResponse?, response: Response) {
                showMainLayout()
                // When isCompulsoryUpdate reports true, nothing else in this callback runs.
                if (eligibilityForWebsiteResponse?.isCompulsoryUpdate(mContext) == true) {
                    return
                }
                // Only an eligible success is stored and supplies the sub-domain length rules.
                // Those limits are copied after showEligibleLL, which is fine because they are
                // read only when Next is clicked.
                if (eligibilityForWebsiteResponse?.isSuccess() == true && eligibilityForWebsiteResponse.isEligibleForWebsite) {
                    eligibilityForWebsiteResponseLast = eligibilityForWebsiteResponse
                    showEligibleLL()
                    subDomainMinLength = eligibilityForWebsiteResponse.subDomainMinLength
                    subDomainMaxLength = eligibilityForWebsiteResponse.subDomainMaxLength
                    subDomainLengthErrorMessage = eligibilityForWebsiteResponse.getSubDomainLengthErrorMessage(mContext)
                } else if (eligibilityForWebsiteResponse?.isSuccess() == true) when (eligibilityForWebsiteResponse.errorCode) {
                    "2001" -> {
                        // A success reply that is not eligible is routed by errorCode: "2001"
                        // closes this screen and opens ManageWebsiteActivity, "2002" closes it
                        // with the server message or a fixed text, and any other code shows the
                        // not-eligible layout.
                        finish()
                        startActivity(Intent(mContext, ManageWebsiteActivity::class.java))
                        return
                    }
                    "2002" -> {
                        finish()
                        if (eligibilityForWebsiteResponse.message.isNullOrBlank()) {
                            Toast.makeText(mContext, "Your website is in process!!", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(mContext, eligibilityForWebsiteResponse.message, Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    else -> showNotEligibleLL(eligibilityForWebsiteResponse)
                }
                else if (eligibilityForWebsiteResponse?.message.isNullOrBlank()) {
                    // A failed or null reply closes the screen. The server message is toasted when
                    // present, otherwise the generic error.
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(mContext, eligibilityForWebsiteResponse!!.message, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })

    }

    /**
     * Validates the first form, then asks the server whether the trimmed, lower-cased sub-domain
     * is free; " MyShop " is sent as "myshop". Only a success reply moves on to the address step,
     * and every other outcome toasts and stays on the form.
     */
    private fun checkIfSubDomainAvailable() {
        if (!validateDomainAvailableForm()) {
            return
        }
        Utils.showProDialog(mContext, getString(R.string.processing))
        val restClient = App.getRestClient(mContext)
        val apis = restClient.apis
        val request = SubDomainAvailableRequest(mContext)
        apis.checkAvailabilityForSubDomain(request.setSubDomainName(subDomainNameET.text.toString().trim().toLowerCase()), object : Callback<BaseResponse> {
            override fun success(baseResponse: BaseResponse?, response: Response) {
                if (baseResponse?.isSuccess() == true) {
                    showAddressLL()
                    Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
                } else if (baseResponse != null && baseResponse.message != "") {
                    Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                }
                // The progress dialog is dismissed after the toast in each of the three branches.
                Utils.dismissProDialog()
            }

            override fun failure(error: RetrofitError?) {
                Utils.dismissProDialog()
                error?.printStackTrace()
                Toast.makeText(mContext, Utils.getRetrofitErrorMessage(error, mContext), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Both summary items on the address step lead back to the first form. shopEditTV opens the
     * logo picker only while it shows the logo label, which showAddressLL sets when a logo exists;
     * otherwise it focuses the shop name field.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.shopEditTV -> {
                showEligibleLL()
                if (shopEditTV.text.toString() == getString(R.string.your_shop_business_logo)) {
                    showImageUploadingOptionChooser(REQUEST_CAMERA_LOGO, SELECT_FILE_LOGO)
                } else {
                    shopNameET.requestFocus()
                }
            }

            R.id.domainNameTitleTV -> {
                showEligibleLL()
                subDomainNameET.requestFocus()
            }
        }
    }

    /**
     * The tapped item is matched by its label text, so the strings in items and the two
     * comparisons must change together. The caller's request codes pass straight through to the
     * camera or gallery launch.
     */
    override fun showImageUploadingOptionChooser(cameraRequestID: Int, galleryRequestID: Int) {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery")
        val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialog, which ->
            if (items[which] == "Take Photo") {
                cameraIntent(cameraRequestID)
            } else if (items[which] == "Choose from Gallery") {
                galleryIntent(galleryRequestID)
            }
        }
        builder.show()
    }

    /**
     * Does nothing when checkAndAskCameraPermission returns false, and onRequestPermissionsResult
     * doesn't relaunch, so the user picks again after granting. The photo goes to a temp-folder
     * JPEG named by the current milliseconds. Because EXTRA_OUTPUT makes the camera write to that
     * URI, the File is kept in a field and the result handler reads it from there rather than from
     * the returned Intent.
     */
    fun cameraIntent(requestID: Int) {
        if (PermissionUtils.checkAndAskCameraPermission(this)) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val file = FileUtils.getWSBTempFolder(mContext)
            // A plain file occupying the folder's path is removed so mkdirs can create the
            // directory.
            if (file.exists() && !file.isDirectory) {
                file.delete()
            }
            file.mkdirs()

            val c = Calendar.getInstance()
            val millis = c.timeInMillis
            val fileName = "" + millis + ".jpg"
            // Only REQUEST_CAMERA_LOGO targets the logo field; any other code, including
            // REQUEST_CAMERA_SHOP, targets lastShopFileSelected.
            if (requestID == REQUEST_CAMERA_LOGO) {
                logoFileSelected = File(file, fileName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!))
            } else {
                lastShopFileSelected = File(file, fileName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "in.wholesalebox", lastShopFileSelected!!))
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, requestID)
        }
    }

    /**
     * Returns nothing when file permission is not yet granted. On success, the picked content URI
     * comes back in the result Intent, and onSelectFromGalleryResult turns it into a path.
     */
    fun galleryIntent(requestID: Int) {
        if (PermissionUtils.checkAndAskFilePermission(this)) {
            val intent2 = Intent()
            intent2.type = "image/*"
            intent2.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent2, "Select File"), requestID)
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Each known code runs its handler inside its own
     * try, so an exception while decoding, saving or starting an upload is printed instead of
     * ending the screen.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CAMERA_LOGO -> try {
                    onCaptureImageResult(data, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                REQUEST_CAMERA_SHOP -> try {
                    onCaptureImageResult(data, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                SELECT_FILE_LOGO -> try {
                    onSelectFromGalleryResult(data, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                SELECT_SHOP_FILE -> try {
                    onSelectFromGalleryResult(data, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * For the logo, decodes the captured file, scales it to 400 pixels wide, saves the scaled copy
     * and points both logoFileSelected and logoIV at it. For a shop photo, uploads only when a
     * grid slot was tapped and a capture file exists.
     */
    private fun onCaptureImageResult(data: Intent?, requestID: Int) {
        if (requestID == REQUEST_CAMERA_LOGO) {
            if (logoFileSelected == null) {
                Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
            }
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val bitmap = BitmapFactory.decodeFile(logoFileSelected!!.path, options)
            val bitmapResized = resizeAndGetBitmap(bitmap)
            logoFileSelected = ManageWebsiteActivity.saveBitmapInFolder(mContext, bitmapResized)
            // The scaled bitmap is recycled as soon as its copy has been written to disk.
            bitmapResized.recycle()
            logoIV.visibility = View.VISIBLE
            logoIV.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!))
        } else if (lastShopImagePosition != -1 && lastShopFileSelected != null) {
            uploadShopFile(lastShopFileSelected!!)
        }
    }

    /**
     * Sends the logo, the address fields, the sub-domain, the contact number, the displayed
     * business name, the country code and the map position as one multipart request, with false as
     * createOrUpdate's second argument. The JSON reply is then read on the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private fun callCreateWebsiteAPI() {
        object : AsyncTask<String, String, String>() {
            override fun onPreExecute() {
                super.onPreExecute()
                Utils.showProDialog(mContext, resources.getString(R.string.processing))
            }

            override fun doInBackground(vararg strings: String): String? {
                val multipartCreateWebsite = MultipartCreateWebsite()
                return multipartCreateWebsite.createOrUpdate(mContext, false,
                        logoFileSelected, shopNumberET.text.toString(), pincodeET.text.toString(),
                        cityET.text.toString(), stateET.text.toString(), addressET.text.toString(),
                        subDomainNameET.text.toString(), contactNumberET.text.toString(), selectedBusinessNameTV.text.toString(),
                        countryCodeET.text.toString(), selectedLagLng)

            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                Utils.dismissProDialog()
                // A null result shows only the generic error, and the map step stays visible for
                // another try.
                if (result == null) {
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                } else {
                    try {
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.getString("status")
                        // Status "1" is the only success. The final layout is built from the same
                        // JSON, and the built flag is stored both in shared preferences and in
                        // Utils.
                        if (status == "1") {
                            App.registerEvent("CREATE_WEBSITE_SUCCESS", "FEATURE_USED")
                            showFinalLL(jsonObject)
                            Utils.setSharedPreferenceBooleanData(mContext, "IS_WEBSITE_BUILT_PREF", true)
                            Utils.isWebsiteBuilt = true
                        } else {
                            // A rejected reply, like an unparsable one below, sends the user back
                            // to the address form.
                            App.registerEvent("CREATE_WEBSITE_FAIL", "FEATURE_USED")
                            if (jsonObject.has("message")) {
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(mContext, "Request Failed!!", Toast.LENGTH_SHORT).show()
                            }
                            showAddressLL()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(mContext, "Request Failed!!", Toast.LENGTH_SHORT).show()
                        showAddressLL()
                    }

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Resolves the picked URI to a path with ImageFilePath; a null Intent or an unresolved path is
     * ignored without a message. Logo picks are resized and saved as a new file, the same way as
     * captures, so the picked file is only read. Shop picks upload the picked file itself.
     */
    private fun onSelectFromGalleryResult(data: Intent?, requestID: Int) {
        if (data != null && getRealFilePath(data.data) != null) {
            val file = File(getRealFilePath(data.data)!!)
            if (!file.exists()) {
                Toast.makeText(mContext, "File not exist!!", Toast.LENGTH_SHORT).show()
            } else {
                if (requestID == SELECT_FILE_LOGO) {
                    if (!file.exists()) {
                        Toast.makeText(mContext, "File not exist!!", Toast.LENGTH_SHORT).show()
                    }
                    logoFileSelected = file
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888
                    val bitmap = BitmapFactory.decodeFile(logoFileSelected!!.path, options)
                    val bitmapResized = resizeAndGetBitmap(bitmap)
                    logoFileSelected = ManageWebsiteActivity.saveBitmapInFolder(mContext, bitmapResized)
                    bitmapResized.recycle()
                    logoIV.visibility = View.VISIBLE
                    logoIV.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!))
                } else if (lastShopImagePosition != -1) {
                    uploadShopFile(file)
                }
            }
        }
    }

    /**
     * Scales to a fixed width of 400 while keeping the aspect ratio. For example, 800 by 600 gives
     * 400 by 300, and 1000 by 3000 gives 400 by 1200. The height is truncated, so 300 by 299 gives
     * 398.
     */
    private fun resizeAndGetBitmap(bitmap: Bitmap): Bitmap {
        val height = (400f * (bitmap.height.toFloat() / bitmap.width)).toInt()
        return Bitmap.createScaledBitmap(bitmap, 400, height, true)
    }

    /**
     * Delegates to ImageFilePath; callers treat a null result as no file.
     */
    fun getRealFilePath(uri: Uri?): String? {
        return ImageFilePath.getPath(this, uri)
    }

    /**
     * Geocodes the address fields joined as shop number, address, city and state-pincode, for
     * example "12,Main Road,City,State-123456", and returns the first match. A null list, an empty
     * list (where index 0 throws) or any geocoder exception all give null, which onMapReady
     * replaces with the fallback.
     */
    private fun getLocationFromAddress(): LatLng? {
        val fullAddress = "${shopNumberET.text},${addressET.text},${cityET.text},${stateET.text}-${pincodeET.text}"
        val coder = Geocoder(this)
        var address: List<Address>?
        try {
            address = coder.getFromLocationName(fullAddress, 1)
            if (address == null) {
                return null
            }
            val location = address[0]
            Log.e("hello", location.getAddressLine(1) + location.getAddressLine(2))
            location.latitude
            location.longitude
            return LatLng(location.latitude, location.longitude)

        } catch (ex: Exception) { // Catch all
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Shows the map step. The hint text gets an inline drawable through the ImageGetter, and the
     * create button stays hidden until onMapReady places the marker. The progress dialog opened
     * here is dismissed in onMapReady.
     */
    private fun showMapsLL() {
        val imageGetter = Html.ImageGetter { drawableName ->
            var drawable: Drawable? = null
            // Looks the drawable up by name under the package given here. A name that doesn't
            // resolve yields id 0, and getDrawable then throws inside the try below, since
            // fromHtml calls this getter synchronously.
            val imageResource = applicationContext.resources.getIdentifier(drawableName, "drawable", "in.wholesalebox")
            drawable = applicationContext.resources.getDrawable(imageResource)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            drawable
        }
        try {
            // The src of the img tag is the drawable name the ImageGetter receives.
            val lastLineHtml = resources.getString(R.string.it_will_be_great_maps) + " <img src=\"baseline_location_on_black_18\"/>"
            mapsLastLineTV.text = Html.fromHtml(lastLineHtml, imageGetter, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getMyWebsiteButton.visibility = View.GONE
        finalLL.visibility = View.GONE
        notEligibleLL.visibility = View.GONE
        eligibleLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        shopImageLL.visibility = View.GONE
        mapsLL.visibility = View.VISIBLE
        Utils.showProDialog(mContext, getString(R.string.initializing_maps))
        // The cast requires R.id.map to be a SupportMapFragment; getMapAsync calls back into
        // onMapReady on this activity.
        val f = supportFragmentManager.findFragmentById(R.id.map)
        val supportMapFragment = f as SupportMapFragment
        supportMapFragment.getMapAsync(this)

        // Each visit sets the listener again, replacing the previous one, so one click starts one
        // create call.
        getMyWebsiteButton.setOnClickListener { v -> callCreateWebsiteAPI() }


    }

    /**
     * Called only from the add-photos button on the final layout; shows the shop photo grid step.
     */
    private fun showShopImageLL() {
        finalLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        notEligibleLL.visibility = View.GONE
        eligibleLL.visibility = View.GONE
        shopImageLL.visibility = View.VISIBLE
    }

    /**
     * Opens the upload dialog, which UploadShopFileTask dismisses in onPostExecute whether or not
     * the upload worked.
     */
    @SuppressLint("StaticFieldLeak")
    private fun uploadShopFile(file: File) {
        Utils.showProDialog(mContext, getString(R.string.uploading))
        UploadShopFileTask(this, file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    @SuppressLint("StaticFieldLeak")
    private inner class UploadShopFileTask(val context: Context, private val file: File) : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String?): String? {
            val uploadImageFileToCloudS3 = App.uploadImageFileToCloudS3(context, file)
            if (uploadImageFileToCloudS3 != null) {
                val uploadImageFileToCloudS3Thumbnail = App.uploadImageFileToCloudS3Thumbnail(context, file)
                if (uploadImageFileToCloudS3Thumbnail != null) {
                    val uploadImageFileToCloudS3Large = App.uploadImageFileToCloudS3Large(context, file)
                    if (uploadImageFileToCloudS3Large != null) {
                        return uploadImageFileToCloudS3

                    }
                }
            }
            return null
        }

        /**
         * A null result means one of the three uploads failed, and only a toast is shown. On
         * success, an ImageObject built from the returned full URL is appended and the list is
         * handed back to the adapter.
         */
        override fun onPostExecute(imageFullServer: String?) {
            super.onPostExecute(imageFullServer)
            if (imageFullServer == null) {
                Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
            } else {
                val index = shopFileAdapter.sampleImageListSize
                shopImageObjectList.add(Utils.getImageObjectFromImageFullUrl(imageFullServer, "", index, true, false, false))
                shopFileAdapter.imageObjectList = shopImageObjectList
                shopFileAdapter.notifyItemChanged(index-1)
                // Only files whose parent is the temp folder, such as camera captures, are
                // deleted; files elsewhere stay on disk.
                if (file.parentFile == FileUtils.getWSBTempFolder(mContext)) {
                    file.delete()
                }
            }
            Utils.dismissProDialog()
        }
    }

    /**
     * The stored position only gates whether a picker result is uploaded. New images are appended
     * to the list, not placed at this position.
     */
    override fun setLastShopImageClickedPosition(position: Int) {
        lastShopImagePosition = position
    }

    /**
     * Shows the first form and fills the suggested sub-domain and the saved business name only
     * into empty fields, so coming back keeps the user's edits. It also rebinds the logo area and
     * the Next button, which runs the availability check.
     */
    fun showEligibleLL() {
        if (eligibilityForWebsiteResponseLast == null) {
            return
        }
        finalLL.visibility = View.GONE
        notEligibleLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        shopImageLL.visibility = View.GONE
        eligibleLL.visibility = View.VISIBLE
        // The parent domain is shown with a leading dot. With sub-domain "myshop" and domain
        // "example.com", this shows ".example.com", and showAddressLL later joins them as
        // "myshop.example.com".
        domainTV.text = ".${eligibilityForWebsiteResponseLast!!.domain}"
        if (subDomainNameET.text.toString().isBlank()) {
            subDomainNameET.setText(eligibilityForWebsiteResponseLast!!.subDomain)
        }
        if (shopNameET.text.toString().isBlank()) {
            shopNameET.setText(Utils.getSharedPreferenceStringData(mContext, "businessName"))
        }
        logoRL.setOnClickListener { showImageUploadingOptionChooser(REQUEST_CAMERA_LOGO, SELECT_FILE_LOGO) }
        nextButton.setOnClickListener {
            checkIfSubDomainAvailable()
        }
    }

    /**
     * Checks, in order, that the trimmed sub-domain is not empty, that its length lies within the
     * server bounds inclusive, and that there is a logo or a shop name. The first failure focuses
     * its field and sets an error. With bounds 3 and 20, "ab" fails while "abc" and a 20-character
     * name pass.
     */
    private fun validateDomainAvailableForm(): Boolean {
        subDomainNameET.error = null
        shopNameET.error = null

        if (subDomainNameET.text.toString().trim { it <= ' ' } == "") {
            subDomainNameET.requestFocus()
            subDomainNameET.error = getString(R.string.invalid_sub_domain)
            return false
        } else if (subDomainNameET.text.toString().trim { it <= ' ' }.length < subDomainMinLength || subDomainNameET.text.toString().trim { it <= ' ' }.length > subDomainMaxLength) {
            subDomainNameET.requestFocus()
            subDomainNameET.error = subDomainLengthErrorMessage
            return false
        } else if (logoFileSelected == null && shopNameET.text.toString().isBlank()) {
            shopNameET.requestFocus()
            shopNameET.error = getString(R.string.enter_business_name_logo_error)
            return false
        }
        return true
    }

    /**
     * Back walks the steps in reverse, from address to the first form and from map to address;
     * from any other layout it leaves the screen.
     */
    override fun onBackPressed() {
        if (addressLL.visibility == View.VISIBLE) {
            showEligibleLL()
        } else if (mapsLL.visibility == View.VISIBLE) {
            showAddressLL()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows the address form with a summary of the first step: the logo preview when one is set,
     * otherwise the business name, plus the full requested domain. Both summary items are
     * clickable and lead back through onClick. Outside India the country code keeps whatever the
     * user typed.
     */
    fun showAddressLL() {
        finalLL.visibility = View.GONE
        notEligibleLL.visibility = View.GONE
        eligibleLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        shopImageLL.visibility = View.GONE
        addressLL.visibility = View.VISIBLE
        // This copy of the shop name is what callCreateWebsiteAPI sends as the business name.
        selectedBusinessNameTV.text = shopNameET.text.toString()
        if (Utils.isCountryINDIA(mContext)) {
            countryCodeET.isEnabled = false
            countryCodeET.setText(getString(R.string.india_telephone_country_code))
        } else {
            countryCodeET.isEnabled = true
        }
        if (logoFileSelected != null) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            logoSelectedIV.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!))
            // Asks Fresco to downsample the logo toward 400 by 200. Because this controller is set
            // after setImageURI, its request is the one left in effect.
            val request = ImageRequestBuilder
                    .newBuilderWithSource(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!))
                    .setResizeOptions(ResizeOptions(400, 200))
                    .build()
            logoSelectedIV.controller = Fresco.newDraweeControllerBuilder().setOldController(logoSelectedIV.controller).setImageRequest(request).build()

            shopEditTV.text = getString(R.string.your_shop_business_logo)
            selectedLogoRL.visibility = View.VISIBLE
            selectedBusinessNameTV.visibility = View.GONE
        } else {
            shopEditTV.text = getString(R.string.your_shop_business_name)
            selectedBusinessNameTV.visibility = View.VISIBLE
            selectedLogoRL.visibility = View.GONE
        }
        // Leaves out the "for" part of the title when the shop name is blank, which is allowed
        // when a logo is set.
        if (shopNameET.text.toString().isBlank()) {
            domainNameTitleTV.text = "Requested website name "
        } else {
            domainNameTitleTV.text = "Requested website name for ${shopNameET.text}"
        }
        domainNameSelectedTV.text = "${subDomainNameET.text}${domainTV.text}"
        // Only a valid address moves on to the map step.
        verifyMyShopButton.setOnClickListener {
            if (validateAddressForm()) {
                showMapsLL()
            }
        }
        domainNameTitleTV.setOnClickListener(this)
        shopEditTV.setOnClickListener(this)
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. In India the contact
     * number must be exactly 10 characters after trimming, and elsewhere only a non-empty country
     * code is required. The later address checks set their errors on the input layouts rather than
     * on the edit texts.
     */
    private fun validateAddressForm(): Boolean {
        contactNumberET.error = null
        addressET.error = null
        countryCodeET.error = null
        if ((!Utils.isCountryINDIA(mContext)) && countryCodeET.text.toString().trim() == "") {
            countryCodeET.requestFocus()
            countryCodeET.error = getString(R.string.enter_country_code)
            return false
        } else if (Utils.isCountryINDIA(mContext) && contactNumberET.text.toString().trim().length != 10) {
            contactNumberET.requestFocus()
            contactNumberET.error = getString(R.string.invalid_contact_number)
            return false
        } else if (shopNumberET.text.toString().isBlank()) {
            shopNumberIL.error = getString(R.string.shop_number_plot_number_mandatory)
            return false
        } else if (pincodeET.text.toString().isBlank()) {
            pincodeIL.error = getString(R.string.pincode_mandatory)
            return false
        } else if (cityET.text.toString().isBlank()) {
            cityIL.error = getString(R.string.city_mandatory)
            return false
        } else if (stateET.text.toString().isBlank()) {
            stateIL.error = getString(R.string.state_validation)
            return false
        } else if (addressET.text.toString().isBlank()) {
            addressIL.error = getString(R.string.address_mandatory)
            return false
        } else {
            return true
        }
    }

    /**
     * The geocoded position is replaced by the fixed fallback when it is null or when either
     * coordinate is exactly 0.0. The marker options and drag listener are only set up the first
     * time; the marker is added again on every call.
     * Dragging a marker updates selectedLagLng, which is the value the create call sends.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Clearing first removes the marker from an earlier visit, since each call adds a new one.
        mMap?.clear()
        selectedLagLng = getLocationFromAddress()
        if (selectedLagLng == null || selectedLagLng?.latitude == 0.0 || selectedLagLng?.longitude == 0.0) {
            selectedLagLng = LatLng(28.7041, 77.1025)
        }
        Utils.dismissProDialog()
        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLagLng, 16f))
        if (markerOption == null) {
            markerOption = MarkerOptions()
            mMap?.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
                override fun onMarkerDrag(marker: Marker?) {

                }

                override fun onMarkerDragEnd(marker: Marker?) {
                    selectedLagLng = marker?.getPosition()
                }

                override fun onMarkerDragStart(marker: Marker?) {

                }
            })
            markerOption?.draggable(true)
        }
        // Non-null here, because the fallback above replaces a null position.
        markerOption?.position(selectedLagLng!!)
        mMap?.addMarker(markerOption)
        // Showing the button only now keeps the create call from running before selectedLagLng is
        // set.
        getMyWebsiteButton.visibility = View.VISIBLE
    }

    /**
     * The server message is rendered as HTML; a null reply or a blank message gives the fixed
     * apology.
     */
    fun showNotEligibleLL(eligibilityForWebsiteResponse: EligibilityForWebsiteResponse?) {
        finalLL.visibility = View.GONE
        eligibleLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        shopImageLL.visibility = View.GONE
        notEligibleLL.visibility = View.VISIBLE
        if (eligibilityForWebsiteResponse?.message.isNullOrBlank()) {
            notEligibleTV.text = "Sorry! you are not eligible"
        } else {
            notEligibleTV.text = Html.fromHtml(eligibilityForWebsiteResponse!!.message)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showFinalLL(jsonObject: JSONObject) {
        var sharingText = "For trending designer collection, visit my new website at https://${domainNameSelectedTV.text}"
        var website = "https://${domainNameSelectedTV.text}"
        var message = "Request Successfully submitted!!"
        // A missing message key throws JSONException, which is caught so the default message
        // stays.
        try {
            val msg = jsonObject.getString("message")
            if (msg != null && !msg.isBlank()) {
                message = msg
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        notEligibleLL.visibility = View.GONE
        eligibleLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        finalLL.visibility = View.VISIBLE
        shopImageLL.visibility = View.GONE
        var status = true
        // These keys share one try, so a JSONException on is_instant skips reading the later keys
        // and they keep their defaults.
        try {
            if (jsonObject.has("is_instant")) {
                status = jsonObject.getBoolean("is_instant")
            }
            if (jsonObject.has("sharing_text")) {
                sharingText = jsonObject.getString("sharing_text")
            }
            if (jsonObject.has("mywebsite_url")) {
                website = jsonObject.getString("mywebsite_url")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        visitDomainTV.text = website
        if (status) {
            finalTitleTV.text = getString(R.string.congratulations)
            sharingLL.visibility = View.VISIBLE
            shareOnWhatsAppLL.setOnClickListener { v -> openWhatsAppWithMessage(sharingText) }
        } else {
            finalTitleTV.text = getString(R.string.thanks_for_the_request)
            sharingLL.visibility = View.GONE
        }
        finalMessageTV.text = message
        goToWSBButton.setOnClickListener { finish() }
        addStorePhotosButton.setOnClickListener { v -> showShopImageLL() }
    }

    /**
     * The base-class callbacks here and below need no action on this screen.
     */
    override fun onStoreTypeChanged() {
        // nothing to do
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        // nothing to do
    }

    override fun onInternetConnected() {
        // nothing to do
    }

    /**
     * A denied camera or storage permission shows a toast naming that permission and returns. A
     * full grant does nothing further here, so the user has to pick the camera or gallery option
     * again. Other request codes go to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            for (mResult in grantResults) {
                if (mResult == PackageManager.PERMISSION_DENIED) {
                    val message = String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_CAMERA_PERMISSIONS))
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        } else if (requestCode == PermissionUtils.REQUEST_STORAGE_PERMISSIONS) {
            for (mResult in grantResults) {
                if (mResult == PackageManager.PERMISSION_DENIED) {
                    val message = String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS))
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The four request codes keep camera and gallery results for the logo and for shop photos
     * apart in onActivityResult.
     */
    companion object {
        const val TAG = "create website screen"
        const val REQUEST_CAMERA_LOGO = 100
        const val REQUEST_CAMERA_SHOP = 101
        const val SELECT_FILE_LOGO = 200
        const val SELECT_SHOP_FILE = 201
        /**
         * Writes the bitmap as a quality-90 JPEG into the temp folder, named by the current
         * milliseconds, deleting any file with the same name first, and returns that file. Any
         * exception while writing gives null.
         */
        fun saveBitmapInFolder(mContext: Context, bitmap: Bitmap): File? {
            val file = FileUtils.getWSBTempFolder(mContext)
            if (!file.exists() || !file.isDirectory) {
                file.mkdirs()
            }
            val c = Calendar.getInstance()
            val millis = c.timeInMillis
            val fileName = "" + millis + ".jpg"
            val myFile = File(file, fileName)
            if (myFile.exists()) {
                myFile.delete()
            }
            try {
                val out = FileOutputStream(myFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            return myFile
        }
    }
}
