/*
 * Runs a multi-panel screen where the user edits their website settings. It requests the current
 * website data on create, then switches between the home menu, inventory menu, margin, address,
 * map, shop-photo and confirmation panels by hiding all of them through hideAllLL and showing one.
 * Logo and shop images come from the camera or gallery through startActivityForResult, and paired
 * request codes tell the two apart when results return. The address form leads to the map panel,
 * where a geocoded or dragged marker sets selectedLagLng, which updateCreateWebsiteAPI sends with
 * the form fields and logo file on a background AsyncTask. Margin changes and logo deletion go
 * through updateWebsiteUserSetting behind a progress dialog that both callbacks dismiss.
 */
package android.wholesalebox.ui.customerWebsite

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.ui.WishListActivity
import android.wholesalebox.ui.customerWebsite.adapter.ShopFileAdapter
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.ThemeObject
import android.wholesalebox.ui.customerWebsite.model.UpdateWebsiteUserSettingRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.MultipartCreateWebsite
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.manage_website_activity.*

import org.json.JSONException
import org.json.JSONObject

import retrofit.RetrofitError

/**
 * The activity passes itself to ShopFileAdapter and to getMapAsync, so it receives the
 * image-upload and map-ready callbacks that drive the shop-photo and map panels.
 */
class ManageWebsiteActivity : DrawerBaseActivity(),OnMapReadyCallback,ImageUploadInterface {

    companion object {
        const val OPEN_SMS_MARKETING = 3
        const val TAG = "manage website screen"
        /**
         * Builds the launch intent. getIntentType reads the intent_type extra back and falls back
         * to NORMAL_INTENT when it is absent.
         */
        fun getNewIntent(mContext: Context,intentType:Int): Intent {
            val intent =  Intent(mContext,ManageWebsiteActivity::class.java);
            intent.putExtra("intent_type",intentType)
            return intent;
        }
        const val NORMAL_INTENT = 1
        /**
         * Camera and gallery request codes come in logo and shop pairs. onActivityResult routes
         * 100 and 101 to onCaptureImageResult and 200 and 201 to onSelectFromGalleryResult. Each
         * handler then compares against the logo code to choose its branch, so every other code is
         * treated as a shop photo.
         */
        const val REQUEST_CAMERA_LOGO = 100
        const val SELECT_FILE_LOGO = 200
        const val REQUEST_CAMERA_SHOP = 101
        const val SELECT_SHOP_FILE = 201
        const val UPLOAD_SHOP_IMAGE_INTENT = 2
        /**
         * Writes the bitmap as a quality-90 JPEG into the temp folder, naming it after the current
         * epoch milliseconds. A leftover file with the same name is deleted first. Returns the new
         * file, or null if opening, compressing or closing the stream throws.
         */
        fun saveBitmapInFolder(mContext: Context,imageBitmap: Bitmap):File? {
            val wsbTempFolder = FileUtils.getWSBTempFolder(mContext)
            if (!wsbTempFolder.exists() || !wsbTempFolder.isDirectory()) {
                wsbTempFolder.mkdirs()
            }

            val instant = Calendar.getInstance()
            val millisecond = instant.timeInMillis
            val fileName = "${millisecond}.jpg"//no using png
            val imageFile = File(wsbTempFolder, fileName)
            if (imageFile.exists()) {
                imageFile.delete()
            }

            try {
                val out = FileOutputStream(imageFile)
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return imageFile;
        }
    }

    /**
     * Holds the logo that updateCreateWebsiteAPI uploads. It is first the camera target or the
     * picked file, is then replaced by the 400 px copy, and becomes null after a successful
     * delete.
     */
    internal var logoFileSelected: File? = null
    /**
     * Target file for a pending shop-photo capture. cameraIntent sets it before launching the
     * camera, and onCaptureImageResult reads it back, because the camera returns no path.
     */
    private var lastShopFileSelected: File?=null
    private var mMap: GoogleMap? = null
    /**
     * Shop position sent with the website update. It is set by geocoding the form in onMapReady or
     * by dragging the marker.
     */
    internal var selectedLagLng: LatLng? = null
    /**
     * Stays null until onMapReady first adds the marker. Its non-null value stops later map
     * callbacks from adding a second marker and drag listener.
     */
    var markerOption : MarkerOptions?=null
    /**
     * When false, the next onMapReady keeps the existing selectedLagLng instead of geocoding the
     * form. onMapReady sets it back to true after each run.
     */
    internal var shouldCheckForLocationFromAddress = true
    lateinit internal var shopFileAdapter: ShopFileAdapter
    /**
     * Margin shown in the margin panel, held as text. callUpdateMarginAPI replaces it only after
     * the server reports success.
     */
    internal var currentMargin ="40"
    /**
     * A value of -1 means no shop tile position is recorded. While it is -1, both result handlers
     * skip shop-photo uploads.
     */
    var lastShopImagePosition = -1
    internal var shopImageObjectList: MutableList<ImageObject>
            = ArrayList<ImageObject>()

    internal var defaultMinProductLimit = 200
    internal var currentMinProductLimit = "200"
    /**
     * Theme list handed to ThemeChooserActivity when the theme card is tapped.
     */
    internal val themeArrayList=ArrayList<ThemeObject>()
    /**
     * Sets mContext and builds the three-column shop-photo grid over shopImageObjectList, the same
     * list object the adapter reads. With nested scrolling off, the grid does not scroll on its
     * own inside the screen's scrolling layout.
     */
    override fun initLayout() {
        mContext = this;
        shopFileAdapter = ShopFileAdapter(this,this, shopImageObjectList, screenSizeW)
        shopRV.layoutManager  = GridLayoutManager(mContext, 3)
        shopRV.adapter = shopFileAdapter
        shopRV.isNestedScrollingEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_website_activity)
        hideMenuFB()
        showHomeAsWhiteBack()
        setActionBarName("${getString(R.string.manage_website)}")
        // The request starts before the listeners below are set; its response is handled by
        // GetWebsiteDataCallback.
        getWebsiteData()
        // The same button is reused on the map panel. showMapsLL hides it and assigns its click
        // action, and onMapReady shows it again.
        getMyWebsiteButton.setText(getString(R.string.string_continue))
        // Both the edit label and the logo image open the chooser with the logo request codes, so
        // their results land in the logo branches.
        shopEditTV.setOnClickListener {
            showImageUploadingOptionChooser(REQUEST_CAMERA_LOGO, SELECT_FILE_LOGO)
        }
        logoSelectedIV.setOnClickListener {
            showImageUploadingOptionChooser(REQUEST_CAMERA_LOGO, SELECT_FILE_LOGO)
        }
        // In India the country code is fixed to the resource value and locked. Elsewhere it starts
        // empty and stays editable.
        var isIndia = Utils.isCountryINDIA(mContext)
        if(isIndia){
            countryCodeET.setEnabled(false)
            countryCodeET.setText(getString(R.string.india_telephone_country_code))
        } else {
            countryCodeET.setEnabled(true)
            countryCodeET.setText("")
        }
        // Keeps a plus sign at the front, so typing 91 becomes +91. The setText here fires the
        // watcher again, but that second pass sees the prefix and stops, so it cannot loop.
        // Clearing the field leaves a lone plus sign.
        countryCodeET.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val cCode = s.toString()
                if(!cCode.startsWith(getString(R.string.plus_sign))){
                    countryCodeET.setText(getString(R.string.plus_sign)+s.toString())
                    // setText moves the cursor to the start, so the cursor is put back at the end
                    // to keep typing natural.
                    countryCodeET.setSelection(countryCodeET.text.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        deleteLogoTV.setOnClickListener{
            deleteLogo()
        }

    }

    /**
     * Asks the server to drop the logo by sending deleteLogo as "1". The message toast and dialog
     * dismissal happen on every response, but the preview, logoFileSelected and the delete link
     * are cleared only when the response reports success.
     */
    private fun deleteLogo(){
        var updateRequest = UpdateWebsiteUserSettingRequest(getMContext())
        updateRequest.deleteLogo = "1"
        Utils.showProDialog(getMContext(),getString(R.string.updating))
        val restClient = App.getRestClient(getMContext())
        restClient.getApis().updateWebsiteUserSetting(updateRequest,
                object:CustomRetrofitCallBack<BaseResponse>(){
                    override fun response(result: BaseResponse?, retrofitError: RetrofitError?) {
                        showToast(Utils.getRetrofitMessage(getMContext(),result,retrofitError))
                        if(result!=null&&result.isSuccess()){
                            logoSelectedIV.setImageURI(null as Uri?)
                            logoFileSelected = null
                            deleteLogoTV.visibility = View.GONE
                        }
                        Utils.dismissProDialog()
                    }
                })
    }

    /**
     * Shows the progress bar and posts the fixed core-customer route to getMyWebsiteData.
     */
    private fun getWebsiteData(){
        showProgressBar()
        val myRequest = BaseRequest(getMContext(),
                "/index.php?route=restapi/customerwebsite/getWebsiteCoreCustumer")
        val restClient = App.getRestClient(getMContext())
        restClient.getApis().getMyWebsiteData(myRequest,GetWebsiteDataCallback(this))
    }

    /**
     * Returns the intent_type extra. It returns NORMAL_INTENT (1) when there is no intent, no
     * extras bundle or no such key.
     */
    fun getIntentType():Int{
        val i = intent
        var intentType :Int= NORMAL_INTENT
        if(i!=null && i.extras!=null && i.extras!!.containsKey("intent_type")){
            intentType = i.extras!!.getInt("intent_type")
        }
        return intentType;
    }
    /**
     * One dialog serves both the logo and shop photos. The caller's two request codes pass
     * straight to cameraIntent or galleryIntent, which are chosen by the text of the tapped item.
     * On API 21 and later, the app's AlertDialog style is applied.
     */
    override fun showImageUploadingOptionChooser(cameraRequestID:Int,galleryRequestID:Int){
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery")
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = android.app.AlertDialog.Builder(this, R.style.AlertDialog)
        } else
            builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items, object:DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, item: Int) {
                if (items[item] == "Take Photo") {
                    cameraIntent(cameraRequestID)
                } else if (items[item] == "Choose from Gallery") {
                    galleryIntent(galleryRequestID)
                }
            }
        })
        builder.show()
    }
    /**
     * Does nothing unless the camera permission check passes. In that case PermissionUtils handles
     * the request, and onRequestPermissionsResult does not relaunch, so the user must tap again.
     */
    fun cameraIntent(requestID:Int){
//store image in file and name it such it can be distinguished from other
//use a temp folder for store such image file
        if (PermissionUtils.checkAndAskCameraPermission(this)) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val wsbTempFolder = FileUtils.getWSBTempFolder(mContext)
            // A plain file that has the folder's name is removed first, so mkdirs can create a
            // real directory.
            if (wsbTempFolder.exists() && !wsbTempFolder.isDirectory()) {
                wsbTempFolder.delete()
            }
            wsbTempFolder.mkdirs()
            val instant = Calendar.getInstance()
            val millisecond = instant.timeInMillis
            val fileName = "${millisecond}.jpg"//no using png
            val imageFile = File(wsbTempFolder, fileName)
            // The target file is remembered before launch because the camera writes to
            // EXTRA_OUTPUT and its result does not carry the path.
            if (requestID == REQUEST_CAMERA_LOGO) {
                logoFileSelected = imageFile;
            } else {
                lastShopFileSelected = imageFile;
            }
            // The camera gets a content URI from FileProvider under the in.wholesalebox authority,
            // rather than a raw file path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mContext, "in.wholesalebox", imageFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, requestID)
        }
    }

    /**
     * After the storage permission check passes, opens a system chooser over apps that return an
     * image through ACTION_GET_CONTENT, tagged with the caller's request code.
     */
    fun galleryIntent(requestID:Int)
    {
        if (PermissionUtils.checkAndAskFilePermission(this)) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, "Select File"), requestID)
        }
    }

    /**
     * Cancelled or failed results are ignored. Any exception while handling an image is only
     * printed, so the activity stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if ((requestCode == REQUEST_CAMERA_LOGO)||(requestCode == REQUEST_CAMERA_SHOP)) {
                    onCaptureImageResult(data,requestCode);
                } else if ((requestCode == SELECT_FILE_LOGO)||(requestCode == SELECT_SHOP_FILE)) {
                    onSelectFromGalleryResult(data,requestCode);
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The data intent is not used; the image is read from the file picked in cameraIntent. A logo
     * photo is decoded as ARGB_8888, scaled to 400 px wide, saved again as a new JPEG and
     * previewed with the delete link shown. A shop photo is uploaded unchanged, and only when a
     * tile position and target file are both set.
     */
    private fun onCaptureImageResult(data: Intent?,requestID:Int) {
        if(requestID == REQUEST_CAMERA_LOGO){
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val originalBitmap = BitmapFactory.decodeFile(logoFileSelected!!.path, options)
            val scaledDownBitmap = resizeAndGetBitmap(originalBitmap)
            // From here on logoFileSelected points at the scaled copy, so the full-size capture is
            // not what gets uploaded.
            logoFileSelected =  saveBitmapInFolder(mContext, scaledDownBitmap);
            // Recycling frees the scaled bitmap's pixels. The preview then loads from the saved
            // file, not from this bitmap.
            scaledDownBitmap.recycle();
            logoSelectedIV.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!));
            deleteLogoTV.visibility = View.VISIBLE
        } else {
            if(lastShopImagePosition!=-1&&lastShopFileSelected!=null){
                uploadShopFile(lastShopFileSelected!!)
            }
        }
    }


    /**
     * Resolves the returned URI to a path through ImageFilePath. A null path drops the result
     * without a message, and a missing file shows a toast. The logo branch repeats the capture
     * branch's decode, scale and save steps, while the shop branch uploads the picked file as it
     * is.
     */
    private fun onSelectFromGalleryResult(data: Intent?,requestCode:Int) {
        if (data != null) {
            if(getRealFilePath(data.data)!=null){
                var file = File(getRealFilePath(data.data))
                if (!file.exists()) {
                    Toast.makeText(mContext, "File not exist!!", Toast.LENGTH_SHORT).show()
                    return;
                } else {
                    if(requestCode==SELECT_FILE_LOGO){
                        if (!file.exists()) {
                            Toast.makeText(mContext, "File not exist!!", Toast.LENGTH_SHORT).show();
                        }
                        logoFileSelected = file;
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        val originalBitmap = BitmapFactory.decodeFile(logoFileSelected!!.path, options)
                        val scaledDownBitmap = resizeAndGetBitmap(originalBitmap)
                        logoFileSelected = saveBitmapInFolder(mContext, scaledDownBitmap);
                        scaledDownBitmap.recycle();
                        logoSelectedIV.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", logoFileSelected!!));
                        deleteLogoTV.visibility = View.VISIBLE
                    } else{
                        if(lastShopImagePosition!=-1){
                            uploadShopFile(file)
                        }
                    }
                }
            }
        }
    }
    fun getRealFilePath(uri: Uri?):String?{
        return ImageFilePath.getPath(this,uri)
    }

    /**
     * Fixes the width at 400 px and keeps the aspect ratio. For example, a 1200×900 image gives a
     * height of 400 × 0.75 = 300. Converting to float before dividing keeps the ratio from being
     * cut down to 0 by integer division.
     */
    private fun resizeAndGetBitmap(originalBitmap: Bitmap):Bitmap {
        val scaledDownBitmap = Bitmap.createScaledBitmap(originalBitmap, 400,
                 (400 * (originalBitmap.height.toFloat() / originalBitmap.width)).toInt(), true);
        return scaledDownBitmap
    }
  /**
   * Opens CustomerEngagmentActivity. Only card 5 of the home menu leads here, and populateHomeLay
   * never adds that card.
   */
  fun openCustomerEngagemnetActivity(){
      val i = CustomerEngagmentActivity.getNewIntent(mContext)
      startActivity(i)
  }
    private fun openEnquiriesActivity(){
        val i = EnquiriesListActivity.getNewIntent(mContext)
        startActivity(i)
    }
    private fun openThemeChooserActivity(){
        // Passes themeArrayList as it stands when the card is tapped.
        val i = ThemeChooserActivity.getNewIntent(mContext,themeArrayList)
        startActivity(i)
    }
    private fun openUserManagerActivity(){
        val i = UserManagerActivity.getNewIntent(mContext)
        startActivity(i)
    }
    /**
     * Rebuilds the home menu on every return, so the country, preference and login checks in
     * populateHomeLay are evaluated again each time.
     */
    fun showHomeLL() {
        populateHomeLay();
        setActionBarName("${getString(R.string.manage_website)}")
        hideAllLL()
        homeLL.visibility = View.VISIBLE;
    }
    /**
     * The inventory menu is rebuilt each time it is shown, for the same reason as the home menu.
     */
    private fun showManageInventoryLL(){
        hideAllLL();
        setActionBarName("${getString(R.string.manage_inventory)}")
        manageInventoryLL.visibility = View.VISIBLE;
        populateManageInventoryLay()
    }
    private fun openWhishList(){
        // isFromStore comes from the base activity and is passed to the wishlist and cart screens.
        var i = WishListActivity.createIntent(mContext,isFromStore)
        startActivity(i)
        startLeftToRightAnimation()
    }
    private fun openCartPage(){
        startActivity(CartActivity.createIntent(mContext, null, null,isFromStore))
        startLeftToRightAnimation()
    }
    private fun openUpcomingDesignSettings(){
        startActivity(WSBRecommendedSettingsActivity.getNewIntent(mContext))
        startLeftToRightAnimation()
    }
    /**
     * Inflates six cards numbered 1 to 6. Their titles and actions are matched by number: cards 1
     * to 3 open InventoryManagementActivity with that number, and cards 4 to 6 open the wishlist,
     * cart and upcoming-design settings. removeAllViews first keeps cards from piling up on
     * repeated visits.
     */
    private fun populateManageInventoryLay(){
        manageInventoryLL.removeAllViews();
        for (i in 1..6) {//It is start from 1 not 0
            val inflater = layoutInflater
            val childLay = inflater.inflate(R.layout.card_view_left_red500, null);
            val titleTV = childLay.findViewById(R.id.titleTV) as TextView;
            val title = when(i){
                1->{getString(R.string.my_ordered_designs)}
                2->{getString(R.string.designs_from_wholesalebox)}
                3->{getString(R.string.my_store_design)}
                4->{getString(R.string.designs_from_wishlist)}
                5->{getString(R.string.desgins_from_cart)}
                6->{getString(R.string.upcoming_design_settings)}
                else ->{getString(R.string.upcoming_design_settings)}
            }
            titleTV.setText(title)
            // Each Kotlin loop pass has its own i, so every listener keeps the number of its own
            // card.
            childLay.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    when(i){
                        1->{startActivity(InventoryManagementActivity.getNewIntent(mContext,1))}
                        2->{startActivity(InventoryManagementActivity.getNewIntent(mContext,2))}
                        3->{startActivity(InventoryManagementActivity.getNewIntent(mContext,3))}
                        4->{openWhishList()}
                        5->{openCartPage()}
                        6->{openUpcomingDesignSettings()}
                        else ->{openUpcomingDesignSettings()}
                    }
                }
            })
            manageInventoryLL.addView(childLay);
        }
    }
    /**
     * A card for GMBusinessActivity is placed first only when the country is India and the
     * GMB_LINK_AUTHENTICATED_BOOLEAN_PREF flag is not set.
     */
    private fun populateHomeLay(){
        homeLL.removeAllViews();
        if(Utils.isCountryINDIA(getMContext())&& !Utils.getSharedPreferenceBooleanData(getMContext(), "GMB_LINK_AUTHENTICATED_BOOLEAN_PREF")){
            val gmbLayout = layoutInflater.inflate(R.layout.gmb_card_view_left_red500, null);
            gmbLayout.setOnClickListener({ startActivity(GMBusinessActivity.getNewIntent(getMContext())) })
            homeLL.addView(gmbLayout)
        }
        for (i in 1..8) {//It is start from 1 not 0
            // Card 4 (margin) appears only in India, card 5 never appears, and card 8 (user
            // manager) is hidden when Utils.isLoggedInFromCRM is true. For example, outside India
            // and not from CRM, the cards are 1, 2, 3, 6, 7 and 8.
            if((i!=4||Utils.isCountryINDIA(getMContext()))&&i!=5&&!(i==8&&Utils.isLoggedInFromCRM(getMContext()))){
                val inflater = layoutInflater
                val childLay = inflater.inflate(R.layout.card_view_left_red500, null);
                val titleTV = childLay.findViewById(R.id.titleTV) as TextView;
                val title = when(i){
                    1->{getString(R.string.edit_details)}
                    2->{getString(R.string.manage_inventory)}
                    3->{getString(R.string.update_shop_photo)}
                    4->{getString(R.string.update_website_product_margin)}
                    5->{getString(R.string.sms_marketing)}
                    6->{getString(R.string.enquiries)}
                    7->{getString(R.string.choose_theme)}
                    8->{getString(R.string.user_manager)}
                    else ->{""}
                }
                titleTV.setText(title)
                childLay.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        when(i){
                            1->{showAddressLL()}
                            2->{showManageInventoryLL()}
                            3->{showShopImageLL()}
                            4->{showMarginLL()}
                            5->{openCustomerEngagemnetActivity()}
                            6->{openEnquiriesActivity()}
                            7->{openThemeChooserActivity()}
                            8->{openUserManagerActivity()}
                            else ->{openUserManagerActivity()}
                        }
                    }
                })
                homeLL.addView(childLay);
            }
        }
    }

    /**
     * Loads currentMargin into the field and shows it in the label. The first setSelection acts on
     * the old text, and the second one, after setText, puts the cursor at the end of the new
     * value. The button listener is set again on every visit, replacing the previous one.
     */
    fun showMarginLL() {
        hideAllLL()
        marginLL.visibility = View.VISIBLE
        marginET.setSelection(marginET.getText().length)
        setActionBarName(getString(R.string.margin))
        marginET.setText(currentMargin)
        marginET.setSelection(marginET.getText().length)
        currentMarginTV.setText(String.format(resources.getString(R.string.your_current_margin_value), (currentMargin)))
        updateMarginButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                var margin = marginET.text.toString()
                var resetCustomPrices = resetCustomPriceCB.isChecked
                callUpdateMarginAPI(margin,resetCustomPrices)
            }
        })
    }

    /**
     * Hides all seven panels. Each show method calls this first and then makes its own panel
     * visible.
     */
    private fun hideAllLL() {
        finalLL.visibility = View.GONE
        marginLL.visibility = View.GONE
        mapsLL.visibility = View.GONE
        shopImageLL.visibility = View.GONE
        addressLL.visibility = View.GONE
        homeLL.visibility = View.GONE
        manageInventoryLL.visibility = View.GONE
    }
    /**
     * The verify button moves on to the map panel only when validateAddressForm passes. Otherwise
     * the field errors it set stay visible.
     */
    fun showAddressLL(){
        hideAllLL()
        addressLL.visibility = View.VISIBLE
        verifyMyShopButton.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                if(validateAddressForm()){
                    showMapsLL()
                }
            }
        })
    }

    /**
     * Prepares the map panel. The ImageGetter turns the img src name into a drawable resource id
     * in the in.wholesalebox package and sizes it to its natural bounds, so the location icon
     * appears inline after the text. Any failure is printed, and the text is left unset.
     */
    private fun showMapsLL() {

        val imgGetter = object: Html.ImageGetter {
            override fun getDrawable(s: String): Drawable? {
                val id = getMContext().resources
                        .getIdentifier(s, "drawable","in.wholesalebox")
                val d = getMContext().resources.getDrawable(id)
                if (null != d) {
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                }
                return d
            }
        }

        try{
            val htmlText = resources.getString(R.string.it_will_be_great_maps) + " <img src=\"baseline_location_on_black_18\"/>"
            mapsLastLineTV.text = Html.fromHtml(htmlText, imgGetter, null)
        }catch(e: Exception) {
            e.printStackTrace()
        }
        // The submit button stays hidden until onMapReady shows it, so a submit cannot start
        // before selectedLagLng has been settled.
        getMyWebsiteButton.visibility = View.GONE
        val display = (getMContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay();
        // The panel height is the display height minus what Utils.getPixel returns for 100.
        mapsLL.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (display.getHeight() - Utils.getPixel(getMContext(),100)));
        hideAllLL()
        mapsLL.visibility =View.VISIBLE
        // onMapReady dismisses this dialog.
        Utils.showProDialog(mContext,getString(R.string.initializing_maps))
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Calling getMapAsync on each visit makes onMapReady run again, which re-geocodes the form
        // unless shouldCheckForLocationFromAddress was cleared.
        mapFragment.getMapAsync(this);
        getMyWebsiteButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                updateCreateWebsiteAPI()
            }
        })
    }

    fun showShopImageLL(){
        hideAllLL()
        shopImageLL.visibility = View.VISIBLE
    }

    /**
     * Geocodes the form as shop number, street, city and state joined by commas, followed by a
     * hyphen and the pincode.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap;
        if(shouldCheckForLocationFromAddress){
            val shopNumber = shopNumberET.text.toString()
            val streetName = addressET.text.toString()
            val cityName = cityET.text.toString()
            val stateName = stateET.text.toString()
            val pinCode = pincodeET.text.toString()
            val addressString = "$shopNumber,$streetName,$cityName,$stateName-$pinCode"
            selectedLagLng = getLocationFromAddress(addressString)
        }
        shouldCheckForLocationFromAddress = true
        Log.e("address_lat_lng", if (selectedLagLng == null) "null" else selectedLagLng!!.latitude.toString() + "," + selectedLagLng!!.longitude.toString())
        // A null result, or a latitude or longitude of exactly 0.0, is replaced with fixed
        // fallback coordinates, so the camera and marker always have a position.
        if (selectedLagLng== null||selectedLagLng!!.latitude == 0.0 || selectedLagLng!!.longitude == 0.0) {
            selectedLagLng = LatLng(28.7041, 77.1025) //If user enter invalid address
        }
        Utils.dismissProDialog()
        // Zoom level 16 is applied on every ready callback.
        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLagLng!!, 16F));
        // The marker and drag listener are added only on the first ready callback. Later visits
        // move the camera to the new selectedLagLng, but the marker stays where it was.
        if(markerOption == null){
            markerOption =  MarkerOptions()
            mMap?.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
                override fun onMarkerDrag(marker: Marker?) {

                }

                // Dropping the marker overwrites selectedLagLng, and that value is what
                // updateCreateWebsiteAPI sends.
                override fun onMarkerDragEnd(marker: Marker?) {
                    selectedLagLng = marker?.getPosition();
                }

                override fun onMarkerDragStart(marker: Marker?) {

                }
            })
            markerOption!!.position(selectedLagLng!!);
            markerOption!!.draggable(true);
            mMap?.addMarker(markerOption!!);
        }
        getMyWebsiteButton.visibility = View.VISIBLE;
    }
    /**
     * Takes the first Geocoder match. A null list returns null, and an empty list or a geocoder
     * exception is caught, so the method also returns null.
     */
    private fun getLocationFromAddress(strAddress: String): LatLng? {
        val coder = Geocoder(this)
        val address: List<Address>?
        var p1: LatLng?=null;
        try {
            address = coder.getFromLocationName(strAddress, 1) ?: return null
            val location = address[0]
            location.getLatitude()
            location.getLongitude()
            p1 = LatLng(location.getLatitude(), location.getLongitude())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return p1
    }

    fun showFinalLL(jsonObject: JSONObject){
        var message = "Request Successfully submitted!!";
        hideAllLL()
        finalLL.visibility = View.VISIBLE;
        try {
            // getString throws if the key is absent; the catch below then keeps the default. A
            // blank message also falls back to the default.
            message = jsonObject.getString("message")
            if(message==null||message.trim { it <= ' ' }==""){
                message = "Request Successfully submitted!!";
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val domainName = subDomainNameSelectedTV.text.toString()+domainNameSelectedTV.text.toString()
        var sharingTextS = "For trending designer collection, visit my new website at https://"+domainName
        var proceededURLS = "https://"+domainName;
        try{
            if(jsonObject.has("sharing_text")){
                sharingTextS = jsonObject.getString("sharing_text")
            }
            if(jsonObject.has("mywebsite_url")){
                proceededURLS = jsonObject.getString("mywebsite_url")
            }
        }catch(e: org.json.JSONException){
            e.printStackTrace()
        }
        visitDomainTV.text = proceededURLS
        // Copied into a val so the share listener captures the final text.
        val sharingText = sharingTextS
        shareOnWhatsAppLL.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                openWhatsAppWithMessage(sharingText)
            }
        })
        finalMessageTV.setText(message)
        // The button closes the activity rather than returning to the home panel.
        goToWSBButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * These base-class events have no effect on this screen.
     */
    override fun onStoreTypeChanged() {

    }
   override fun onInternetConnected() {
    }
    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }
    /**
     * Rejects blank input and input that is exactly "0" after trimming. The reset choice is sent
     * as "1" or "0". currentMargin is updated and the home panel shown only when the server
     * reports success, while the toast and dialog dismissal happen on every response.
     */
    private fun callUpdateMarginAPI(margin:String,shouldResetCustomPriceDesigns:Boolean){
        if(margin.isNullOrBlank()||margin.trim()=="0"){
            showToast(R.string.invalid_margin)
            return
        }
        val uploadMarginRequest = UpdateWebsiteUserSettingRequest(getMContext())
        uploadMarginRequest.newMargin = margin
        uploadMarginRequest.shouldResetAllCustomPrice = if(shouldResetCustomPriceDesigns) "1" else "0"
        hideKeyboard(marginET)
        Utils.showProDialog(getMContext(),getString(R.string.updating_margin))
        val restClient = App.getRestClient(getMContext())
        restClient.getApis().updateWebsiteUserSetting(uploadMarginRequest,object:CustomRetrofitCallBack<BaseResponse>(){
            override fun response(result: BaseResponse?, retrofitError: RetrofitError?) {
                showToast(Utils.getRetrofitMessage(getMContext(), result, retrofitError))
                if(result!=null&&result.isSuccess()){
                    currentMargin = margin
                    showHomeLL()
                }
                Utils.dismissProDialog()
            }
        })
    }
    /**
     * Runs MultipartCreateWebsite.createOrUpdate on the thread pool, passing true, the logo file,
     * the form fields, the subdomain label and selectedLagLng.
     */
    @SuppressLint("StaticFieldLeak")
    private fun updateCreateWebsiteAPI(){
        object : AsyncTask<String, String, String>() {
            override fun onPreExecute() {
                super.onPreExecute()
                Utils.showProDialog(getMContext(),resources.getString(R.string.processing))
            }
            override fun doInBackground(vararg strings: String): String? {
                var webSiteHandler = MultipartCreateWebsite();
                return webSiteHandler.createOrUpdate(getMContext(),true,
                        logoFileSelected,
                        shopNumberET.text.toString(),
                        pincodeET.text.toString(),
                        cityET.text.toString(),
                        stateET.text.toString(),
                        addressET.text.toString(),
                        subDomainNameSelectedTV.text.toString(),
                        contactNumberET.text.toString(),
                        shopNameET.text.toString(),
                        countryCodeET.text.toString(),
                        selectedLagLng)
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                Utils.dismissProDialog()
                // A null result shows the default error toast and leaves the map panel on screen.
                if(result == null){
                    Toast.makeText(getMContext(),getString(R.string.default_error),Toast.LENGTH_SHORT).show()
                }else{
                    try {
                        val jsonObject = JSONObject(result);
                        val status = jsonObject.getString("status");
                        // Only status "1" counts as success and leads to the final panel. Any
                        // other status logs the failure event, shows the server message or a
                        // generic one, and returns to the address form.
                        if(status!=null&&status.equals("1")){
                            App.registerEvent("UPDATE_WEBSITE_SUCCESS", "FEATURE_USED")
                            showFinalLL(jsonObject)
                        }else{
                            App.registerEvent("UPDATE_WEBSITE_FAIL", "FEATURE_USED")
                            if(jsonObject.has("message")){
                                Toast.makeText(getMContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show()
                            }else{
                                Toast.makeText(getMContext(),"Request Failed!!",Toast.LENGTH_SHORT).show()
                            }
                            showAddressLL()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(getMContext(),"Request Failed!!",Toast.LENGTH_SHORT).show()
                        showAddressLL()
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }
    /**
     * Clears earlier errors and then checks in order, stopping at the first failure. Outside India
     * the country code must be non-empty; in India the trimmed contact number must be exactly 10
     * characters, so "98765" fails. After that, shop number, pincode, city, state and address must
     * be non-blank, and their errors are set on the matching IL views.
     */
    private fun validateAddressForm():Boolean{
        contactNumberET.setError(null)
        addressET.setError(null)
        countryCodeET.setError(null)
        if(!Utils.isCountryINDIA(getMContext())){
            var cCode = countryCodeET.text.toString().trim { it <= ' ' }
            if(cCode==""){
                countryCodeET.requestFocus()
                countryCodeET.setError(getString(R.string.enter_country_code))
                return false
            }
        } else if(Utils.isCountryINDIA(getMContext())){
            var contactNumber = contactNumberET.text.toString().trim { it <= ' ' };
            if(contactNumber.length!=10){
                contactNumberET.requestFocus()
                contactNumberET.setError(getString(R.string.invalid_contact_number))
                return false;
            }
        }
        if(shopNumberET.text.toString().isBlank()){
            shopNumberIL.setError(getString(R.string.shop_number_plot_number_mandatory))
            return false;
        }
        if(pincodeET.text.toString().isBlank()){
            pincodeIL.setError(getString(R.string.pincode_mandatory))
            return false;
        }
        if(cityET.text.toString().isBlank()){
            cityIL.setError(getString(R.string.city_mandatory))
            return false;
        }
        if(stateET.text.toString().isBlank()){
            stateIL.setError(getString(R.string.state_validation))
            return false;
        }
        if(addressET.text.toString().isBlank()){
            addressIL.setError(getString(R.string.address_mandatory))
            return false;
        }
        return true;
    }
    /**
     * For a camera or storage request, shows a toast naming the denied permission and stops at the
     * first denial. When everything is granted nothing else happens, so the user picks the option
     * again. Other request codes go to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionUtils.REQUEST_CAMERA_PERMISSIONS -> {
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_CAMERA_PERMISSIONS)), Toast.LENGTH_SHORT).show();
                        return
                    }
                }
            }
            PermissionUtils.REQUEST_STORAGE_PERMISSIONS ->
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS)), Toast.LENGTH_SHORT).show();
                        return
                    }
                }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Records the tile position that the two result handlers require before uploading a shop
     * photo.
     */
    override fun setLastShopImageClickedPosition(position: Int) {
        lastShopImagePosition =  position
    }

    /**
     * The progress dialog is shown before the task starts; UploadShopFileTask stores the result and
     * dismisses the dialog. The shop panel is shown again only if a tile position is still set.
     */
    @SuppressLint("StaticFieldLeak")
    private fun uploadShopFile(selectedShopFile: File) {
        Utils.showProDialog(getMContext(),getString(R.string.uploading))
        // UploadShopFileTask puts the result in shopImageObjectList and dismisses the dialog.
        UploadShopFileTask(this, selectedShopFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        if(lastShopImagePosition!=-1) {
            showShopImageLL()
        }
    }

    /**
     * Back goes from the address panel to home and from the map panel to the address panel. From
     * any other panel, including margin, inventory, shop photos and the final panel, it closes the
     * activity.
     */
    override fun onBackPressed() {
        if(addressLL.visibility==View.VISIBLE){
            showHomeLL()
        }else if(mapsLL.visibility==View.VISIBLE){
            showAddressLL();
        }else{
            super.onBackPressed()
            finish();
        }
    }
}
