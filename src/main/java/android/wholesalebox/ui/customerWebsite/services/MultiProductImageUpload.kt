/*
 * Foreground service that uploads queued image files one at a time as custom products, keeping a
 * single progress notification current. Paths arrive in the "local_file_list" extra of each start
 * intent and are appended to both a pending list and a total list. uploadNextFile takes the head
 * of the pending list and either skips it when it is missing or hands it to a background task,
 * whose completion removes the head and calls uploadNextFile again. Progress is derived as total
 * minus pending and is published through the companion's shared fields for observers outside the
 * service. When the pending list empties, the service stops and the notification switches to a
 * success message.
 */
package android.wholesalebox.ui.customerWebsite.services

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.InventoryManagementActivity
import android.wholesalebox.ui.customerWebsite.model.AddCustomProductResponse
import android.wholesalebox.util.BasicMultiPartUtils
import android.wholesalebox.util.NotificationUtils
import android.wholesalebox.util.dbHelper.ImageUtils
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.MutableLiveData

import java.io.File

class MultiProductImageUpload : Service() {

    var notificationManager: NotificationManager? = null
    var mBuilder: NotificationCompat.Builder? = null
    /**
     * Holds every path accepted in this service instance; together with localFileListPending it
     * yields the processed count.
     */
    private val localFileListTotal = ArrayList<String>()
    /**
     * Queue of paths still to handle, where index 0 is always the file currently being processed.
     */
    private val localFileListPending = ArrayList<String>()

    override fun onCreate() {
        super.onCreate()
        localFileListTotal.clear()
        notificationManager = NotificationUtils(this).manager
        mBuilder = NotificationCompat.Builder(this, NotificationUtils.NO_LIGHT_NO_VIBRATION_CHANNEL_ID)

        // From Lollipop on, small icons are drawn as a white silhouette, so a white logo is used
        // there and the launcher icon on older versions.
        val icon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.ic_launcher
        } else {
            R.drawable.white_logo
        }
        invalidFileName = ""
        val builder = mBuilder!!.setContentTitle(getString(R.string.your_products_are_being_uploaded))
                .setContentText(null)
                .setSmallIcon(icon)
        // NotificationCompat.Builder setters return the same builder, so this priority also
        // applies to mBuilder.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        // Promotes the service right away, and all later updates reuse id 13 so that they replace
        // this one notification instead of adding new ones.
        startForeground(13, mBuilder!!.build())
        // Both lists are still empty here, so the title reads "(0/0)" until onStartCommand adds
        // paths.
        mBuilder!!.setProgress(100, 0, false)
                .setContentTitle(contentTitle)
        if (notificationManager != null) {
            notificationManager!!.notify(13, mBuilder!!.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared progress so that observers don't keep the counts of a finished run.
        totalFiles = 0

        filedUploaded.value = null
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart under START_STICKY can deliver a null intent; with no list, control falls
        // through to the empty check below.
        val imageFileList: ArrayList<String>?
        if (intent?.extras != null && intent.extras!!.containsKey("local_file_list")
                && intent.extras!!.getStringArrayList("local_file_list") != null) {
            imageFileList = intent.extras!!.getStringArrayList("local_file_list")
            // A non-empty queue means an upload chain is already running, so new paths are only
            // appended and counted, and no second chain is started. Example: with 2 of 5 still
            // pending, adding 3 gives pending 5 and total 8, so the title shows "(3/8)".
            if (localFileListPending.isNotEmpty()) {
                localFileListPending.addAll(imageFileList!!)
                localFileListTotal.addAll(imageFileList)
                filedUploaded.value = localFileListTotal.size - localFileListPending.size
                totalFiles = localFileListTotal.size
                if (mBuilder != null) {
                    mBuilder!!.setProgress(totalFiles, filedUploaded.value!!, false)
                            .setContentTitle(contentTitle)
                    if (notificationManager != null) {
                        notificationManager!!.notify(13, mBuilder!!.build())
                    }
                }
                return Service.START_STICKY
            }
            // First batch for an idle queue: the counts start at 0 of the batch size before the
            // chain starts.
            localFileListPending.addAll(imageFileList!!)
            localFileListTotal.addAll(imageFileList)

            filedUploaded.value = localFileListTotal.size - localFileListPending.size
            totalFiles = localFileListTotal.size
            if (mBuilder != null) {
                mBuilder!!.setProgress(totalFiles, filedUploaded.value!!, false)
                        .setContentTitle(contentTitle)
                if (notificationManager != null) {
                    notificationManager!!.notify(13, mBuilder!!.build())
                }
            }

            uploadNextFile()
        }

        // Stops a service that was started with no usable list and has nothing queued, for example
        // after a sticky restart.
        if (localFileListPending.isEmpty()) {
            stopSelf()
        }

        return Service.START_STICKY
    }

    /**
     * Shows processed and total counts, e.g. "(2/5)" when 3 of 5 paths remain pending.
     */
    val contentTitle: String
        get() {
            return (getString(R.string.your_products_are_being_uploaded)
                    + " (" + (localFileListTotal.size - localFileListPending.size) + "/" + localFileListTotal.size + ")")
        }

    fun uploadNextFile() {
        if (localFileListPending.size == 0) {
            // Detaching leaves the notification visible after the service leaves the foreground,
            // so the success message set below can replace it.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            stopSelf()

            if (mBuilder != null) {
                val inventoryManagementIntent: Intent
                // Tapping the finished notification opens InventoryManagementActivity through
                // getNewIntent with 3, with CLEAR_TOP applied to the launch.
                inventoryManagementIntent = InventoryManagementActivity.getNewIntent(this, 3)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val resultPendingIntent = PendingIntent.getActivity(
                        this,
                        100,
                        inventoryManagementIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
                mBuilder!!.setContentTitle(null)
                        .setContentText(getString(R.string.products_uploaded_successfully))
                        .setProgress(0, 0, false)
                        .setContentIntent(resultPendingIntent)
                if (notificationManager != null) {
                    notificationManager!!.notify(13, mBuilder!!.build())
                }
            }

            return
        }
        // Only the head is read here, and it stays in the queue until its upload finishes, because
        // onStartCommand appends new paths at the tail only.
        val fileToUpload = File(localFileListPending[0])

        if (fileToUpload.exists()) {
            addCustomProduct(fileToUpload)
        } else {
            // Missing files are skipped and counted as processed
            localFileListPending.removeAt(0)
            filedUploaded.value = localFileListTotal.size - localFileListPending.size
            if (mBuilder != null) {
                mBuilder!!.setProgress(totalFiles, filedUploaded.value!!, false)
                        .setContentTitle(contentTitle)
                if (notificationManager != null) {
                    notificationManager!!.notify(13, mBuilder!!.build())
                }
            }
            uploadNextFile()
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun addCustomProduct(fileIn: File) {
        // onPostExecute runs on the main thread, like onStartCommand, so both the list changes and
        // the LiveData setValue calls happen on that thread.
        object : AsyncTask<String, String, String>() {
            var basicMultiPartUtils: BasicMultiPartUtils<AddCustomProductResponse>? = null
            var file: File = fileIn

            /**
             * Files whose extension is not jpg, jpeg, gif or png are not sent; their paths are
             * collected in invalidFileName, one per line, and they still count as processed.
             */
            override fun doInBackground(vararg strings: String?): String? {
                //Checking file format
                if (!file.extension.equals("jpg", ignoreCase = true) && !file.extension.equals("jpeg", ignoreCase = true) &&
                        !file.extension.equals("gif", ignoreCase = true) && !file.extension.equals("png", ignoreCase = true)
                ) {
                    if (invalidFileName.isBlank())
                        invalidFileName = file.absolutePath
                    else
                        invalidFileName += "\n${file.absoluteFile}"
                    return null
                }

                // Falls back to the original file when ImageUtils returns no resized copy.
                val resizedFile = ImageUtils.resizeAndGetImageFile(this@MultiProductImageUpload, file, 800, 1200)
                if (resizedFile != null) {
                    this.file = resizedFile
                }

                basicMultiPartUtils = BasicMultiPartUtils(this@MultiProductImageUpload
                        , "/index.php?route=restapi/customerwebsite/addCustomProduct", false, AddCustomProductResponse::class.java)
                // Each request carries exactly one image under this multipart key.
                basicMultiPartUtils!!.addFile("product_images[1][]", this.file)
                // The response isn't read here, so the queue moves on in the same way whether or
                // not the call succeeds.
                basicMultiPartUtils!!.callAPI(false)
                return null
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)

                // Drops the head that this task handled, then recomputes progress and chains to
                // the next file.
                localFileListPending.removeAt(0)
                filedUploaded.value = localFileListTotal.size - localFileListPending.size
                if (mBuilder != null) {
                    mBuilder!!.setProgress(totalFiles, filedUploaded.value!!, false)
                            .setContentTitle(contentTitle)
                    if (notificationManager != null) {
                        notificationManager!!.notify(13, mBuilder!!.build())
                    }
                }

                uploadNextFile()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun showToast(messageToToast: String) {
        Toast.makeText(this, messageToToast, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shared across instances so that code outside the service can read the progress:
     * invalidFileName is reset only in onCreate, and filedUploaded holds the processed count or
     * null after onDestroy.
     */
    companion object {
        var invalidFileName = ""
        var totalFiles = 0

        val filedUploaded = MutableLiveData<Int?>()
    }
}
