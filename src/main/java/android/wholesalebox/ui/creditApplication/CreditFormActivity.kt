package android.wholesalebox.ui.creditApplication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeData
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeResponse
import android.wholesalebox.ui.creditApplication.model.FileUploadResponse
import android.wholesalebox.ui.creditApplication.model.SaveBasicInfoRequest
import android.wholesalebox.ui.creditApplication.model.SaveBasicInforResponse
import android.wholesalebox.ui.creditApplication.model.SubmitKYCRequest
import android.wholesalebox.ui.creditApplication.model.SubmitKYCResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.ApiDetails
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.LocationServices

import java.io.File

import kotlin.reflect.KMutableProperty1

import retrofit.RetrofitError

/**
 * Credit application form: the text fields and the document lists (each a NewImageFileAdapter that
 * opens the file chooser, views and removes its documents through this activity). Save checks every
 * field, saves the basic details and then the KYC documents.
 */
class CreditFormActivity : BaseActivity() {

    companion object {
        fun createNewIntent(mContext: Context): Intent {
            return Intent(mContext, CreditFormActivity::class.java)
        }
    }

    // Request codes come in pairs; NewImageFileAdapter compares requestType / 2 with this / 2.
    val REQUEST_ADDRESS_PROOF = 6

    var creditFormInitializeData = CreditFormInitializeData()

    /** One document list: its request-code pair, view, label, field and the document_type of its uploads. */
    class DocumentGrid(val requestType: Int, val viewId: Int, val label: Int,
                        val field: KMutableProperty1<CreditFormInitializeData, CreditFormField?>, val documentType: String) {
        var adapter: NewImageFileAdapter? = null
    }

    // The text fields in form order: the view, its label and the field of the application it edits.
    private val textFields = listOf(
            Triple(R.id.firstNameET, R.string.credit_first_name, CreditFormInitializeData::firstName),
            Triple(R.id.middleNameET, R.string.credit_middle_name, CreditFormInitializeData::middleName),
            Triple(R.id.lastNameET, R.string.credit_last_name, CreditFormInitializeData::lastName),
            Triple(R.id.genderET, R.string.credit_gender, CreditFormInitializeData::gender),
            Triple(R.id.phoneNumberET, R.string.credit_phone_number, CreditFormInitializeData::phoneNumber),
            Triple(R.id.emailET, R.string.email_address, CreditFormInitializeData::email),
            Triple(R.id.dateOfBirthET, R.string.credit_date_of_birth, CreditFormInitializeData::dateOfBirth),
            Triple(R.id.panNumberET, R.string.credit_pan_number, CreditFormInitializeData::panNumber),
            Triple(R.id.homeAddressET, R.string.credit_home_address, CreditFormInitializeData::homeAddress),
            Triple(R.id.residencePinCodeET, R.string.credit_residence_pin_code, CreditFormInitializeData::residencePinCode),
            Triple(R.id.companyNameET, R.string.credit_company_name, CreditFormInitializeData::companyName),
            Triple(R.id.gstNumberET, R.string.gst_number, CreditFormInitializeData::gstNumber),
            Triple(R.id.shopAddressET, R.string.credit_shop_address, CreditFormInitializeData::shopAddress),
            Triple(R.id.officePinCodeET, R.string.credit_office_pin_code, CreditFormInitializeData::officePinCode),
            Triple(R.id.businessStartingYearET, R.string.credit_business_starting_year, CreditFormInitializeData::businessStartingYear))

    private val documentGrids = listOf(
            DocumentGrid(REQUEST_ADDRESS_PROOF, R.id.addressProofRV, R.string.credit_address_proof, CreditFormInitializeData::addressProofDocument, "address_proof_document"),
            DocumentGrid(8, R.id.pancardRV, R.string.credit_pancard, CreditFormInitializeData::pancard, "pancard"),
            DocumentGrid(10, R.id.bankStatementRV, R.string.credit_bank_statement, CreditFormInitializeData::bankStatement, "six_months_bank_statement"),
            DocumentGrid(12, R.id.shopPhotoRV, R.string.credit_shop_photo, CreditFormInitializeData::shopPhoto, "shop_photo"),
            DocumentGrid(14, R.id.selfieWithShopRV, R.string.credit_selfie_with_shop, CreditFormInitializeData::selfieWithShop, "selfie_with_shop"),
            DocumentGrid(16, R.id.visitingCardPhotoRV, R.string.credit_visiting_card_photo, CreditFormInitializeData::visitingCardPhoto, "visting_card_photo"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_form_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
        showHomeAsClose()

        findViewById<TextView>(R.id.saveTV).setOnClickListener { saveForm() }
        showForm()
        loadApplication()
        takeLastLocation()
    }

    /**
     * The form takes the device's last known location; without the location permission it asks the
     * customer to turn it on in the app's settings.
     */
    private fun takeLastLocation() {
        if (PermissionUtils.checkLocationPermission(mContext)) {
            LocationServices.getFusedLocationProviderClient(mContext).lastLocation.addOnCompleteListener(LastLocationCompleteListener)
        } else {
            AlertDialog.Builder(mContext).setMessage(R.string.go_to_permission_settings_and_turn_on)
                    .setPositiveButton(R.string.open_settings) { _, _ ->
                        startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)))
                    }
                    .setNegativeButton(R.string.cancel, SettingsAlertCancelListener)
                    .show()
        }
    }

    private fun showForm() {
        // The getters make a new field each read while none came from the server; keep one each.
        for ((viewId, _, field) in textFields) {
            field.set(creditFormInitializeData, field.get(creditFormInitializeData))
            findViewById<EditText>(viewId).setText(field.get(creditFormInitializeData)!!.value)
        }
        for (grid in documentGrids) {
            grid.field.set(creditFormInitializeData, grid.field.get(creditFormInitializeData))
            val document = grid.field.get(creditFormInitializeData)!!
            grid.adapter = NewImageFileAdapter(this, document, grid.requestType, mContext, document, screenSizeW)
            findViewById<RecyclerView>(grid.viewId).apply {
                layoutManager = GridLayoutManager(mContext, 3)
                adapter = grid.adapter
            }
        }
        checkAndSetAddressProofHeight()
        showKycStatus()
    }

    /** The KYC message and, when documents must be sent by courier, which ones and where to. */
    private fun showKycStatus() {
        findViewById<TextView>(R.id.kycMessageTV).text = creditFormInitializeData.kycMessage
        val documents = creditFormInitializeData.documentsToBeCouriered!!
        findViewById<TextView>(R.id.courierAddressTV).text = if (documents.isEmpty()) "" else
            getString(R.string.credit_courier_documents_to, documents.joinToString(", "), creditFormInitializeData.courierAddress)
    }

    /**
     * Takes the typed values into the application, shows the first field that is not valid, else
     * saves the basic details; the KYC step follows when they are saved.
     */
    private fun saveForm() {
        for ((viewId, _, field) in textFields) {
            field.get(creditFormInitializeData)!!.value = findViewById<EditText>(viewId).text.toString().trim()
        }
        val errors = textFields.map { (_, label, field) -> field.get(creditFormInitializeData)!!.isFieldValid(mContext, getString(label)) } +
                documentGrids.map { it.field.get(creditFormInitializeData)!!.isFieldValid(mContext, getString(it.label)) }
        val error = errors.firstOrNull { it.isNotBlank() }
        if (error != null) {
            showToast(error)
            return
        }
        Utils.showProDialog(mContext, getString(R.string.processing))
        App.getRestClient(mContext).apis.saveCreditFormBasicInfo(SaveBasicInfoRequest(mContext, creditFormInitializeData),
                object : CustomRetrofitCallBack<SaveBasicInforResponse>() {
                    override fun response(t: SaveBasicInforResponse?, retrofitError: RetrofitError?) {
                        if (t != null && t.isSuccess) {
                            submitKyc()
                        } else {
                            Utils.dismissProDialog()
                            t?.setValidationErrorToMssage()
                            showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                        }
                    }
                })
    }

    private fun submitKyc() {
        App.getRestClient(mContext).apis.submitKycCreditFormDocument(SubmitKYCRequest(mContext, creditFormInitializeData),
                object : CustomRetrofitCallBack<SubmitKYCResponse>() {
                    override fun response(t: SubmitKYCResponse?, retrofitError: RetrofitError?) {
                        Utils.dismissProDialog()
                        if (t != null && t.isSuccess) {
                            creditFormInitializeData.kycMessage = t.kycMessage
                            creditFormInitializeData.courierAddress = t.courierAddress
                            creditFormInitializeData.documentsToBeCouriered = t.documentsToBeCouriered
                            showKycStatus()
                        } else {
                            t?.setMssageToValidationError()
                            showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                        }
                    }
                })
    }

    /**
     * Starts or resumes the customer's application; its id and saved documents fill the form.
     */
    private fun loadApplication() {
        Utils.showProDialog(mContext, getString(R.string.processing))
        App.getRestClient(mContext).apis.getCreditApplication(BaseRequest(mContext, ApiDetails.INIT_CREDIT_APPLIACTION),
                object : CustomRetrofitCallBack<CreditFormInitializeResponse>() {
                    override fun response(t: CreditFormInitializeResponse?, retrofitError: RetrofitError?) {
                        Utils.dismissProDialog()
                        if (t != null && t.isSuccess && t.data != null) {
                            creditFormInitializeData = t.data!!
                            // The server keeps the date of birth as yyyy-MM-dd; the form shows dd-MM-yyyy.
                            creditFormInitializeData.dateOfBirth = creditFormInitializeData.dateOfBirth
                            creditFormInitializeData.dateOfBirth!!.convertYMDToDMY()
                            showForm()
                        } else {
                            showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = if (resultCode == Activity.RESULT_OK) ImageFilePath.getPath(mContext, data?.data) else null
        val grid = documentGrids.firstOrNull { (requestCode / 2) == (it.requestType / 2) }
        if (grid != null && path != null) {
            Utils.showProDialog(mContext, getString(R.string.uploading))
            UploadDocumentTask(File(path), grid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Uploads one document of a list; the stored file's URL joins that list.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UploadDocumentTask(private val file: File, private val grid: DocumentGrid) : AsyncTask<String, String, BasicMultiPartUtils<FileUploadResponse>>() {
        override fun doInBackground(vararg params: String?): BasicMultiPartUtils<FileUploadResponse> {
            val upload = BasicMultiPartUtils<FileUploadResponse>(mContext, ApiDetails.UPLOAD_CREDIT_FORM_DOCUMENT, false, FileUploadResponse::class.java)
            upload.addPostParameter("credit_application_id", creditFormInitializeData.applicationID)
            upload.addPostParameter("document_type", grid.documentType)
            upload.addFile("file", file)
            upload.callAPI(false)
            return upload
        }

        override fun onPostExecute(upload: BasicMultiPartUtils<FileUploadResponse>) {
            Utils.dismissProDialog()
            val response = upload.response
            if (upload.wasRequestSuccess() && response != null && response.imageUrl!!.isNotBlank()) {
                grid.field.get(creditFormInitializeData)!!.imagesArray!!.add(response.imageUrl!!)
                grid.adapter?.notifyDataSetChanged()
                checkAndSetAddressProofHeight()
            } else {
                showToast(if (upload.getMessage().isNullOrBlank()) getString(R.string.default_error) else upload.getMessage())
            }
        }
    }

    /**
     * Opens the system picker for an image or a PDF; requestType comes back in onActivityResult.
     */
    fun showFileChooser(requestType: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), requestType)
    }

    /**
     * The address-proof grid shows three square tiles a row; its height follows the row count.
     */
    fun checkAndSetAddressProofHeight() {
        val addressProofRV = findViewById<RecyclerView>(R.id.addressProofRV)
        val itemCount = documentGrids[0].adapter?.itemCount ?: 0
        val tileSize = (screenSizeW - Utils.getPixel(mContext, 32)) / 3
        addressProofRV.layoutParams.height = ((itemCount + 2) / 3) * tileSize
        addressProofRV.requestLayout()
    }

    override fun onInternetConnected() {
    }

    override fun onStoreTypeChanged() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }
}
