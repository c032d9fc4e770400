package android.wholesalebox.ui.creditApplication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeData
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeResponse
import android.wholesalebox.ui.creditApplication.model.FileUploadResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.ApiDetails
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.Utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import retrofit.RetrofitError

/**
 * Credit application form. Hosts the address-proof document list, whose NewImageFileAdapter
 * opens the file chooser, views and removes the documents through this activity.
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

    private var addressProofAdapter: NewImageFileAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_form_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
        showHomeAsClose()

        showAddressProof()
        loadApplication()
    }

    private fun showAddressProof() {
        // The getter makes a new field each read while none came from the server; keep one.
        creditFormInitializeData.addressProofDocument = creditFormInitializeData.addressProofDocument
        val addressProofDocument = creditFormInitializeData.addressProofDocument!!
        addressProofAdapter = NewImageFileAdapter(this, addressProofDocument, REQUEST_ADDRESS_PROOF, mContext, addressProofDocument, screenSizeW)
        findViewById<RecyclerView>(R.id.addressProofRV).apply {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = addressProofAdapter
        }
        checkAndSetAddressProofHeight()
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
                            showAddressProof()
                        } else {
                            showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = if (resultCode == Activity.RESULT_OK) ImageFilePath.getPath(mContext, data?.data) else null
        if ((requestCode / 2) == (REQUEST_ADDRESS_PROOF / 2) && path != null) {
            Utils.showProDialog(mContext, getString(R.string.uploading))
            UploadDocumentTask(File(path)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Uploads one address-proof document; the stored file's URL joins the document list.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UploadDocumentTask(private val file: File) : AsyncTask<String, String, BasicMultiPartUtils<FileUploadResponse>>() {
        override fun doInBackground(vararg params: String?): BasicMultiPartUtils<FileUploadResponse> {
            val upload = BasicMultiPartUtils<FileUploadResponse>(mContext, ApiDetails.UPLOAD_CREDIT_FORM_DOCUMENT, false, FileUploadResponse::class.java)
            upload.addPostParameter("credit_application_id", creditFormInitializeData.applicationID)
            upload.addPostParameter("document_type", "address_proof_document")
            upload.addFile("file", file)
            upload.callAPI(false)
            return upload
        }

        override fun onPostExecute(upload: BasicMultiPartUtils<FileUploadResponse>) {
            Utils.dismissProDialog()
            val response = upload.response
            if (upload.wasRequestSuccess() && response != null && response.imageUrl!!.isNotBlank()) {
                creditFormInitializeData.addressProofDocument!!.imagesArray!!.add(response.imageUrl!!)
                addressProofAdapter?.notifyDataSetChanged()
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
        val itemCount = addressProofAdapter?.itemCount ?: 0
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
