/*
 * Turns one fixed string into a 512x512 QR code bitmap with ZXing, then shows it, shares it or
 * saves it, depending on the integer action code passed to downloadQRCodeAndProcess. onCreate
 * wires the two buttons and loads the image into the view at once. Both share and save write a
 * JPEG through saveBitmapToPath and then hand it out through a FileProvider URI with a read grant.
 * Saving is gated on storage permission; when permission is lacking, the save is retried from
 * onRequestPermissionsResult. After a save, a single MediaScannerConnection field indexes the
 * file, and it is disconnected on the next scan or in onDestroy.
 */
package android.wholesalebox.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MSwipeQRCodeActivity : AppCompatActivity() {
    /**
     * Holds the most recent saved dialog so its Back button can cancel it; each call to
     * showGoToGalleryDialog replaces it.
     */
    internal var alertDialog: AlertDialog? = null
    /**
     * Only one scanner connection is kept at a time; startScan disconnects the previous one before
     * opening another.
     */
    internal var conn: MediaScannerConnection? = null
    val FILE_TYPE = "image/jpeg"
    /**
     * The same name is used for the download copy and the temporary share copy, so each save or
     * share overwrites the previous file in that folder.
     */
    private val QR_CODE_FILE_NAME = "My QR Code.jpg"
    private var qrCodeSDV: SimpleDraweeView? = null
    private var shareNowButton: TextView? = null
    private var downloadNowButton: TextView? = null

    /**
     * Wraps the base context with Utils.setLocale before attaching, so resources resolve in that
     * locale from the first lookup.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    /**
     * Returns null if ZXing throws WriterException, and callers then skip every action.
     */
    fun getQRCodeBitmap(value: String): Bitmap? {
        val multiFormatWriter = MultiFormatWriter()
        try {
            // encode returns a BitMatrix in which true marks a dark module, sized to the requested
            // 512x512.
            val bm = multiFormatWriter.encode(value, BarcodeFormat.QR_CODE, 512, 512) //// set the size of qr code here.
            val width = bm.width
            val height = bm.height
            // Row-major layout puts pixel (x, y) at y*width + x; for example, (3, 2) at width 512
            // lands at index 1027. This matches the stride passed to setPixels.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bm.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * The toolbar home button also reaches this through onOptionsItemSelected.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mswipe_qr_code_activity)
        Utils.setLocale(this)
        setSupportActionBar(findViewById<View>(`in`.wholesalebox.R.id.tb_plain) as Toolbar?)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = "Show and Receive"
        qrCodeSDV = findViewById<View>(R.id.qrCodeSDV) as SimpleDraweeView?
        shareNowButton = findViewById<View>(R.id.shareNowButton) as TextView?
        downloadNowButton = findViewById<View>(R.id.downloadNowButton) as TextView?

        shareNowButton?.setOnClickListener {
            // There is no permission check on this path, because the file goes to the folder from
            // getWSBTempFolder and leaves only as a FileProvider URI.
            downloadQRCodeAndProcess(Share)
        }

        downloadNowButton?.setOnClickListener {
            // When this returns false nothing is saved here; the Download action is re-run from
            // onRequestPermissionsResult for REQUEST_STORAGE_PERMISSIONS.
            if (PermissionUtils.checkAndAskFilePermission(this)) {
                downloadQRCodeAndProcess(Download)
            }

        }

        // Runs on every creation, so the image is regenerated rather than restored.
        downloadQRCodeAndProcess(LoadAsImage)

    }

    /**
     * Builds a new bitmap on every call. A null bitmap or a code matching none of the branches
     * does nothing.
     */
    private fun downloadQRCodeAndProcess(intentType: Int) {
        val bitmap = getQRCodeBitmap("UPI_QR_PAYLOAD_PLACEHOLDER")
        if (bitmap != null) {
            when (intentType) {
                LoadAsImage -> {
                    qrCodeSDV?.setDrawingCacheEnabled(true)
                    qrCodeSDV?.setImageBitmap(bitmap)
                }

                Share -> {
                    // Each user action logs a FEATURE_USED event before doing its work.
                    App.registerEvent("paytm_qr_code_share", "FEATURE_USED")
                    shareQR(bitmap)
                }

                Download -> {
                    App.registerEvent("paytm_qr_code_download", "FEATURE_USED")
                    saveQR(bitmap)
                }

                PayDirect -> {
                    App.registerEvent("paytm_qr_code_pay", "FEATURE_USED")
                    payWithQR(bitmap)

                }


            }
        }


    }

    /**
     * Works like shareQR but writes to a separate temporary file and first targets one fixed
     * package.
     */
    private fun payWithQR(bitmap: Bitmap) {
        val intent1 = Intent(Intent.ACTION_SEND)
        intent1.type = "image/*"
        val qrImage = File(FileUtils.getWSBTempFolder(this), "paytm_qr_code_temp.jpg")
        saveBitmapToPath(qrImage, bitmap)
        // getUriForFile resolves the file against the provider registered under this authority,
        // and the file must lie under one of that provider's configured paths.
        intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "in.wholesalebox", qrImage))
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Prefer the Paytm app; fall back to a chooser if it cannot be launched
        try{
            // If no activity in that package handles the intent, startActivity throws. The catch
            // then clears the package and opens a chooser with the same extras and flags.
            intent1.setPackage("net.one97.paytm")
            startActivity(intent1)
        }catch(e:Exception){
            e.printStackTrace()
            intent1.setPackage(null)
            startActivity(Intent.createChooser(intent1, "Share Image"))
        }

    }

    /**
     * Compresses the whole JPEG at quality 100 into memory first and then writes it in one go.
     * FileOutputStream truncates an existing file, so a repeat save replaces its content.
     */
    private fun saveBitmapToPath(f: File, bitmap: Bitmap) {
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        try {
            f.createNewFile()
            FileOutputStream(f).use { fo ->
                fo.write(bytes.toByteArray())
            }
        } catch (e: IOException) {
            // Failures are only printed; callers go on to share, scan or show the dialog
            // regardless.
            e.printStackTrace()
        }
    }

    private fun saveQR(bitmap: Bitmap) {
        val file = File(FileUtils.getDownloadFolder(this), QR_CODE_FILE_NAME)
        saveBitmapToPath(file, bitmap)
        // Built from the same folder and name as file, so the scanner indexes the copy just
        // written.
        startScan(FileUtils.getDownloadFolder(this).toString() + "/" + QR_CODE_FILE_NAME)
        showGoToGalleryDialog(file)
    }

    private fun shareQR(bitmap: Bitmap) {
        val intent1 = Intent(Intent.ACTION_SEND).setType("image/*")
        val qrImage = File(FileUtils.getWSBTempFolder(this), QR_CODE_FILE_NAME)
        saveBitmapToPath(qrImage, bitmap);
        intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "in.wholesalebox", qrImage))
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // The read grant lets the receiving app open the content URI, which it could not do
        // otherwise.
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent1, "Share Image"))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            PermissionUtils.REQUEST_STORAGE_PERMISSIONS -> {
                // A single denial shows the toast and returns, so the save runs only when every
                // result is granted. An empty array skips the loop and also reaches the save.
                grantResults.forEach {
                    if (it == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_STORAGE_PERMISSIONS)),
                                Toast.LENGTH_SHORT).show()
                        return
                    }

                }
                downloadQRCodeAndProcess(Download)

            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showGoToGalleryDialog(fileToOpen: File) {
        // Does nothing once the activity is finishing.
        if (!this.isFinishing) {
            val dialogBuilder: AlertDialog.Builder
            // The custom R.style.AlertDialog theme is applied only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)
            } else {
                dialogBuilder = AlertDialog.Builder(this)
            }
            dialogBuilder.setMessage(R.string.qr_code_saved_in_gallery)
            dialogBuilder.setPositiveButton(R.string.go_to_gallery
            ) { d, which ->
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // Opens the saved download copy through the FileProvider with read and write
                // grants, typed as JPEG.
                intent.setDataAndType(FileProvider.getUriForFile(this, "in.wholesalebox", fileToOpen), "image/jpeg")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivity(intent)
            }
            dialogBuilder.setNegativeButton(R.string.back
            ) { d, which ->
                if (alertDialog != null) {
                    alertDialog!!.cancel()
                }
            }

            alertDialog = dialogBuilder.create()
            if (alertDialog != null) {
                alertDialog!!.setCancelable(true)
            }
            if (this.alertDialog != null) {
                alertDialog!!.show()
            }
        }
    }

    /**
     * The connection is asynchronous, so scanFile can be called only after onMediaScannerConnected
     * fires; the path is captured by the client for that reason.
     */
    private fun startScan(path: String) {
        if (conn != null) {
            conn!!.disconnect()
        }
        val client = object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
                if (conn != null) {
                    conn!!.scanFile(path, FILE_TYPE)
                }
            }

            // Completion is ignored, and the connection stays open until the next startScan or
            // onDestroy.
            override fun onScanCompleted(pathW: String, uri: Uri) {}
        }

        conn = MediaScannerConnection(this, client)
        if (conn != null) {
            conn!!.connect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects only a scanner that is still connected.
        if (conn != null && conn!!.isConnected) {
            if (conn != null) {
                conn!!.disconnect()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reports this screen under TAG on every start, including returns from other screens.
        EventTracker.trackScreenNavigated(TAG)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Any recreation that carries saved state, such as a configuration change, closes the activity
     * instead of showing it again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        finish()
    }

    companion object {
        /**
         * Action codes for downloadQRCodeAndProcess; only their distinct values matter. No click
         * handler passes PayDirect.
         */
        private val LoadAsImage = 1
        private val Share = 3
        private val Download = 4
        private val PayDirect = 2
        var TAG = "mswipe qr code screen"
            private set

        /**
         * Returns a plain explicit intent with no extras, so the screen needs no input.
         */
        fun createIntent(pContext: Context): Intent {
            return Intent(pContext, MSwipeQRCodeActivity::class.java)
        }
    }
}
