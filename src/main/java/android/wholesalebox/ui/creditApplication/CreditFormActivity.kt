package android.wholesalebox.ui.creditApplication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.wholesalebox.R
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeData
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

        val addressProofDocument = creditFormInitializeData.addressProofDocument!!
        addressProofAdapter = NewImageFileAdapter(this, addressProofDocument, REQUEST_ADDRESS_PROOF, mContext, addressProofDocument, screenSizeW)
        findViewById<RecyclerView>(R.id.addressProofRV).apply {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = addressProofAdapter
        }
        checkAndSetAddressProofHeight()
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
