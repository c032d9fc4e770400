/*
 * Shows a QR code image whose URL is read from shared preferences, and lets the user pay with it,
 * share it or save it. Every action goes through downloadQRCodeAndProcess, which shows a progress
 * dialog, fetches the bitmap with ImageUtils.getBitmap and then branches on an integer type: 1
 * show, 2 pay, 3 share, 4 download. Pay and share write the bitmap as a JPEG into the temp folder
 * and send a FileProvider URI. Download writes the JPEG into the download folder, asks the media
 * scanner to index it, then offers a dialog to open it. Download needs storage permission; once
 * granted, onRequestPermissionsResult runs type 4 again, and the scanner connection is kept in a
 * field so onDestroy can disconnect it.
 */
package android.wholesalebox.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageUtils
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PayTMQRCodeActivity : AppCompatActivity() {
    /**
     * MIME type handed to scanFile in startScan for the saved download.
     */
    val FILE_TYPE = "image/jpeg"

    private var qrCodeSDV: SimpleDraweeView? = null

    private var downloadNowButton: Button? = null
    private var shareNowButton: Button? = null
    private var payNowButton: Button? = null

    /**
     * Kept as a field so the dialog's own negative button can cancel it.
     */
    internal var alertDialog: AlertDialog? = null
    /**
     * Only one scanner connection is live at a time: startScan disconnects the old one before
     * replacing it, and onDestroy disconnects it.
     */
    internal var conn: MediaScannerConnection? = null

    /**
     * Used both in the download folder and in the temp folder; saving again overwrites the same
     * file, because createNewFile returns false for an existing file and FileOutputStream then
     * truncates it.
     */
    private val QR_CODE_FILE_NAME = "WholesaleBox PayTM QR Code.jpg"

    override fun attachBaseContext(newBase: Context) {
        // The base context is swapped for the one returned by Utils.setLocale before the activity
        // uses any resources.
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.paytm_qr_code_activity)

        Utils.setLocale(this)

        val toolbar = findViewById<Toolbar>(`in`.wholesalebox.R.id.tb_plain)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.title = getString(R.string.scan_and_pay)
        }

        qrCodeSDV = findViewById<SimpleDraweeView>(R.id.qrCodeSDV)
        shareNowButton = findViewById<Button>(R.id.shareNowButton)
        downloadNowButton = findViewById<Button>(R.id.downloadNowButton)
        payNowButton = findViewById<Button>(R.id.payNowButton)

        // Intent types: 1 = show, 2 = pay, 3 = share, 4 = download
        if(payNowButton != null) {
            // Each button is wired only if findViewById found it, so a layout without that id just
            // loses the action.
            payNowButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    downloadQRCodeAndProcess(2)
                }
            })
        }

        if(shareNowButton != null) {
            shareNowButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    downloadQRCodeAndProcess(3)
                }
            })
        }

        if(downloadNowButton != null) {
            downloadNowButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The download starts here only when the permission check returns true;
                    // otherwise the grant comes back through onRequestPermissionsResult, which
                    // starts type 4 itself.
                    if (PermissionUtils.checkAndAskFilePermission(this@PayTMQRCodeActivity))
                        downloadQRCodeAndProcess(4)
                }
            })
        }

        // Runs on every create: with an empty stored URL the screen shows an error toast and
        // closes at once.
        downloadQRCodeAndProcess(1)

        // Apply continuous letter spacing for 5.0+...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(shareNowButton != null)
                shareNowButton!!.setLetterSpacing(0.25f)

            if(downloadNowButton != null)
                downloadNowButton!!.setLetterSpacing(0.25f)

            if(payNowButton != null)
                payNowButton!!.setLetterSpacing(0.25f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (conn != null && conn!!.isConnected) {
            if (conn != null)
                conn!!.disconnect()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        if (itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // One denied entry shows a toast and stops; only when no entry is denied does the download
        // run, which includes an empty grantResults array, since the loop then never runs.
        if (requestCode == PermissionUtils.REQUEST_STORAGE_PERMISSIONS) {
            for (permission in grantResults) {
                if (permission == PackageManager.PERMISSION_DENIED) {
                    val err = String.format(getString(R.string.perticular_permission_denied),
                            PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS))

                    Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            downloadQRCodeAndProcess(4)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A restored instance closes itself instead of rebuilding its state.
        finish()
    }

    private fun downloadQRCodeAndProcess(intentType: Int) {
        // The progress dialog opened here is dismissed in both subscriber callbacks, but not on
        // the early return for an empty URL.
        Utils.showProDialog(this, getString(R.string.processing))

        val imgURL = Utils.getSharedPreferenceStringData(this, "PAYTM_QR_CODE_URL_STRING_PREF")

        // Only type 1 stops early on an empty URL; the other types pass the value on to
        // ImageUtils.getBitmap.
        if (imgURL == "" && intentType == 1) {
            Toast.makeText(this, getString(R.string.default_error), Toast.LENGTH_SHORT).show()
            finish()

            return
        }

        ImageUtils.getBitmap(this, imgURL, object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                Utils.dismissProDialog()

                // A null bitmap dismisses the dialog and ends silently, with no toast and no
                // action.
                if (bitmap == null)
                    return

                when (intentType) {
                    // The fetched bitmap is not used for display; the drawee loads imgURL itself,
                    // so the fetch only decides between showing and the failure path.
                    1 -> {
                        if (qrCodeSDV != null)
                            qrCodeSDV!!.isDrawingCacheEnabled = true

                        if(qrCodeSDV != null)
                            qrCodeSDV!!.setImageURI(imgURL)
                    }

                    3 -> {
                        App.registerEvent("paytm_qr_code_share", "FEATURE_USED")

                        shareQR(bitmap)
                    }

                    4 -> {
                        App.registerEvent("paytm_qr_code_download", "FEATURE_USED")

                        saveQR(bitmap)
                    }

                    2 -> {
                        App.registerEvent("paytm_qr_code_pay", "FEATURE_USED")

                        payWithQR(bitmap)
                    }
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                Utils.dismissProDialog()

                Toast.makeText(this@PayTMQRCodeActivity, getString(R.string.default_error), Toast.LENGTH_SHORT).show()

                // Only a failed initial show closes the screen; a failed pay, share or download
                // leaves it open with a toast.
                if (intentType == 1)
                    finish()
            }
        })
    }

    private fun payWithQR(bitmap: Bitmap) {
        // The image is saved to a fixed temp name and exposed through the FileProvider authority
        // "in.wholesalebox", which has to match a provider declared for the app.
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "image/*"

        val toSave = File(FileUtils.getWSBTempFolder(this), "paytm_qr_code_temp.jpg")

        saveBitmapToPath(toSave, bitmap)

        val imageURI = FileProvider.getUriForFile(this, "in.wholesalebox", toSave)
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageURI)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            val share = "net.one97.paytm"

            sendIntent.`package` = share

            // startActivity throws when no activity matches the fixed package, for example when
            // that app is absent; the catch then falls back to a chooser.
            startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()

            // Clearing the package is needed, or the chooser would still be limited to the one
            // package that just failed.
            sendIntent.`package` = null

            startActivity(Intent.createChooser(sendIntent, "Share Image"))
        }
    }

    private fun saveBitmapToPath(f: File, bitmap: Bitmap) {
        // The bitmap is compressed at quality 100 into memory first, then written in one go; an
        // IOException is only printed, so callers carry on even if the file was not written.
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        try {
            f.createNewFile()

            FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun saveQR(bitmap: Bitmap) {
        val toSave = File(FileUtils.getDownloadFolder(this), QR_CODE_FILE_NAME)

        saveBitmapToPath(toSave, bitmap)

        // The scan path is built from the same folder and name as toSave, so both point at the
        // same file.
        startScan(FileUtils.getDownloadFolder(this).toString() + "/" + QR_CODE_FILE_NAME)

        showGoToGalleryDialog(toSave)
    }

    private fun shareQR(bitmap: Bitmap) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "image/*"

        // Sharing reuses the download file name inside the temp folder, while pay uses its own
        // temp name.
        val toSave = File(FileUtils.getWSBTempFolder(this), QR_CODE_FILE_NAME)

        saveBitmapToPath(toSave, bitmap)

        val imageURI = FileProvider.getUriForFile(this, "in.wholesalebox", toSave)
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageURI)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(sendIntent, "Share Image"))
    }

    private fun showGoToGalleryDialog(fileToOpen: File) {
        // Showing a dialog on a finishing activity would fail, so it is skipped then.
        if (this.isFinishing)
            return

        val dialogBuilder: AlertDialog.Builder

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)
        else
            dialogBuilder = AlertDialog.Builder(this)

        dialogBuilder.setMessage(R.string.qr_code_saved_in_gallery)

        dialogBuilder.setPositiveButton(R.string.go_to_gallery) { dialog, which ->
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(FileProvider.getUriForFile(this@PayTMQRCodeActivity, "in.wholesalebox", fileToOpen), "image/jpeg")
            // The viewer gets read and write access to the FileProvider URI only through these
            // flags.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            startActivity(intent)
        }

        dialogBuilder.setNegativeButton(R.string.back) { dialog, which ->
            if (alertDialog != null)
                alertDialog!!.cancel()
        }

        alertDialog = dialogBuilder.create()

        if (alertDialog != null)
            alertDialog!!.setCancelable(true)

        if (alertDialog != null)
            alertDialog!!.show()
    }

    private fun startScan(path: String) {
        // Any earlier connection is dropped before a new one is made, so repeated downloads do not
        // leave connections open.
        if (conn != null)
            conn!!.disconnect()

        conn = MediaScannerConnection(this, object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
                if (conn != null)
                    // connect is asynchronous; the scan can only be asked for once this callback
                    // reports the connection is up.
                    conn!!.scanFile(path, FILE_TYPE)
            }

            // The scan result is not used.
            override fun onScanCompleted(pathW: String, uri: Uri) {}
        })

        if (conn != null)
            conn!!.connect()

    }

    override fun onStart() {
        super.onStart()

        // Tracked on each start, so returning to the screen counts as a new navigation.
        EventTracker.trackScreenNavigated(PayTMQRCodeActivity.TAG)
    }

    companion object {
        val TAG = "paytm qr code screen"

        fun createIntent(pContext: Context) : Intent {
            // Builds the intent other screens use to open this activity; it carries no extras,
            // since the image URL comes from shared preferences.
            return Intent(pContext, PayTMQRCodeActivity::class.java)
        }
    }
}
