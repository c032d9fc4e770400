/*
 * Lets the user pick JPEG or PNG images from a chooser and passes their local file paths to the
 * MultiProductImageUpload service, then shows that service's upload progress. The bulk upload
 * button calls galleryIntent, which first checks storage permission. If the permission has to be
 * requested, onRequestPermissionsResult relaunches the picker once no grant is denied.
 * onActivityResult gathers the paths, starts the service and calls showProductUploadingProgress.
 * That method reads the service's shared filedUploaded, totalFiles and invalidFileName values to
 * update a progress card.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.services.MultiProductImageUpload
import android.wholesalebox.util.ImageFilePath
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

/**
 * Entry point for '"Add Product" via Gallery'
 *
 */

class AddYourStoreProductActivity : AppCompatActivity() {
    companion object {
        /**
         * Request code that onActivityResult matches to recognise the picker's result.
         */
        const val REQUEST_GALLERY = 101

        fun getNewIntent(mContext: Context): Intent {
            val intent = Intent(mContext, AddYourStoreProductActivity::class.java)

            return intent
        }
    }

    /**
     * Set to this activity when it is constructed, and used as the Context for building intents
     * and starting the service.
     */
    val mContext: Context = this@AddYourStoreProductActivity


    private fun showProductUploadingProgress() {
        findViewById<CardView>(R.id.progressBarCV).visibility = View.VISIBLE
        // Existing observers from this activity are removed first, so a second selection does not
        // add another callback for the same updates.
        MultiProductImageUpload.filedUploaded.removeObservers(this@AddYourStoreProductActivity)
        MultiProductImageUpload.filedUploaded.observe(this, Observer { value ->
            if (value == null) {
                return@Observer
            }

            // The maximum is read again from totalFiles on every update, so the bar follows the
            // size of whatever batch the service is processing.
            findViewById<ProgressBar>(R.id.progressBar).max = MultiProductImageUpload.totalFiles
            findViewById<ProgressBar>(R.id.progressBar).progress = value

            // The upload counts as in progress while the count is 0 or differs from totalFiles.
            // For example, 3 of 5 shows "(3/5)", while 5 of 5 switches to the success text and the
            // view button. A count of 0 with totalFiles 0 also stays in the in-progress state.
            if (MultiProductImageUpload.filedUploaded.value != null
                && (MultiProductImageUpload.filedUploaded.value == 0
                        || MultiProductImageUpload.filedUploaded.value != MultiProductImageUpload.totalFiles)
            ) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.progresTV).text = getString(R.string.your_products_are_being_uploaded) +
                        " (${MultiProductImageUpload.filedUploaded.value}/${MultiProductImageUpload.totalFiles})"
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<Button>(R.id.viewProductButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.progresTV).text = getString(R.string.products_uploaded_successfully)
            }

            // A non-blank invalidFileName shows the panel listing rejected files. Otherwise the
            // panel is hidden again on each update.
            if (MultiProductImageUpload.invalidFileName.isNotBlank()) {
                findViewById<TextView>(R.id.invalidFileTV).text = MultiProductImageUpload.invalidFileName
                findViewById<ConstraintLayout>(R.id.invalidFileCL).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.invalidFileCL).visibility = View.GONE
            }
        })


        // Opens the inventory screen with argument 3 and FLAG_ACTIVITY_CLEAR_TOP, then finishes
        // this screen.
        findViewById<Button>(R.id.viewProductButton).setOnClickListener {
            startActivity(
                InventoryManagementActivity.getNewIntent(this@AddYourStoreProductActivity, 3)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
    }


    /**
     * The base context is wrapped by Utils.setLocale, so resources resolve in the locale it
     * applies.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Utils.setLocale(base))
    }

    fun galleryIntent() {
        // The picker opens only when the check returns true. Otherwise the outcome arrives in
        // onRequestPermissionsResult, which may call this method again.
        if (PermissionUtils.checkAndAskFilePermission(this@AddYourStoreProductActivity)) {
            val intent = Intent()
            intent.action = Intent.ACTION_GET_CONTENT
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf<String>("image/jpeg", "image/png")
            )
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY)
        }
    }

    /**
     * Returns "" when ImageFilePath cannot resolve the URI, so the list never holds null. The path
     * lookup runs twice when it succeeds.
     */
    fun getRealFilePath(uri: Uri?): String {
        return if (ImageFilePath.getPath(this, uri) == null) "" else ImageFilePath.getPath(this, uri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            val listOfFilePath = ArrayList<String>()

            // A multi-select result arrives in clipData and a single pick in data. Unresolvable
            // URIs still add an empty string to the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.clipData != null) {
                for (i in 0 until data.clipData!!.itemCount) {
                    val item: ClipData.Item = data.clipData!!.getItemAt(i)

                    listOfFilePath.add(getRealFilePath(item.uri))
                }
            } else if (data.data != null) {
                    listOfFilePath.add(getRealFilePath(data.data))
            }

            // The path list is sent under the "local_file_list" key. The progress card is shown
            // right after the service starts.
            Utils.startService(
                mContext,
                Intent(mContext, MultiProductImageUpload::class.java).putExtra(
                    "local_file_list",
                    listOfFilePath
                )
            )

            showProductUploadingProgress()
        }

        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.add_your_store_product_activity)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    it.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
                }

                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
                it.title = this.getString(R.string.add_your_store_product)
            }
        }

        // The progress card stays hidden until a selection starts an upload.
        findViewById<CardView>(R.id.progressBarCV).visibility = View.GONE

        findViewById<Button>(R.id.bulkUploadButton).setOnClickListener {
            galleryIntent()
        }
    }

    /**
     * The home button, shown as a close icon, acts like back. Other menu items are left unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> false
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionUtils.REQUEST_STORAGE_PERMISSIONS) {
            var isSuccess = true

            // One denial is enough to fail. An empty grantResults array leaves isSuccess true, so
            // galleryIntent runs and checks the permission again.
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    isSuccess = false
                    break
                }
            }

            if (isSuccess) {
                galleryIntent()
            } else {
                val msg =
                    String.format(
                        getString(R.string.perticular_permission_denied),
                        PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS)
                    )
                Toast.makeText(
                    this,
                    msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Takes a View, which fits a layout onClick handler. Opens the editor with an empty
     * WebsiteProductNew and -1, then finishes this screen.
     */
    fun openAddEditStoreProduct(view: View) {
        startActivity(AddEditStoreProductActivity.getNewIntent(mContext, WebsiteProductNew(), -1))
        finish()
    }
}
