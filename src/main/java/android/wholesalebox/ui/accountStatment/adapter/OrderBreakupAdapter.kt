/*
 * Lists order breakup rows in a RecyclerView and lets the user save a row's document to local
 * storage. onCreateViewHolder inflates one row layout, and the holder keeps its views.
 * onBindViewHolder fills those views from the shared data list, shows the header only on the first
 * row, and wires the download button only when the row has a non-blank link. A click checks file
 * permission and then starts DownloadDocumentTask. That task sends a POST with the customer id and
 * token from shared preferences appended to the link, and streams the response into the app
 * folder. It reports progress and the result through the owning activity's dialog, its snackbar or
 * a toast.
 */
package android.wholesalebox.ui.accountStatment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.OrderBreakup
import android.wholesalebox.ui.accountStatment.OrderBreakupStatmentActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar

class OrderBreakupAdapter(
        val mContext: OrderBreakupStatmentActivity,
        val data: ArrayList<OrderBreakup>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Display width in pixels, read from the activity's window manager on first access only.
     */
    val screenSizeW by lazy {
        (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
    }

    /**
     * Looks up each row view once per inflated layout, so rebinding a recycled row does no further
     * findViewById calls.
     */
    inner class OrderBreakupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var amountTV : TextView
        var downloadInvoiceLL : LinearLayout
        var dateTV : TextView
        var docNumberTV : TextView
        var refTV : TextView
        var headerLL : LinearLayout
        init {
            amountTV = itemView.findViewById(`in`.wholesalebox.R.id.amountTV)
            downloadInvoiceLL = itemView.findViewById(R.id.downloadInvoiceLL)
            dateTV = itemView.findViewById(R.id.dateTV)
            docNumberTV = itemView.findViewById(R.id.docNumberTV)
            refTV = itemView.findViewById(R.id.refTV)
            headerLL = itemView.findViewById(`in`.wholesalebox.R.id.headerLL)
        }
    }

    /**
     * Nothing is downloaded unless PermissionUtils.checkAndAskFilePermission returns true. The
     * task takes its address from the row's downloadLink, and the thread pool executor lets
     * several downloads run at once instead of one after another.
     */
    private fun downloadDocument(orderBreakup: OrderBreakup){
        if(PermissionUtils.checkAndAskFilePermission(mContext)){
            val task = DownloadDocumentTask(orderBreakup.downloadLink, orderBreakup.docNumber)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" +
                    (if (Utils.isInDeveloperMode(mContext)) "http://www.dev-shop.example" else
                        "https://www.shop.example") + "/index.php?route=restapi/restapi/setPdf/")

        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Both visibility branches below must be set on every bind, because a recycled holder keeps
     * the visibility it had for its previous row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != data.size) {
            val holder1 = holder as OrderBreakupViewHolder

            holder1.amountTV.text = data.get(position).getAmount(mContext)
            holder1.dateTV.text = data.get(position).date
            holder1.docNumberTV.text = data.get(position).docNumber
            holder1.refTV.text = data.get(position).particular

            val downloadLink = data.get(position).downloadLink
            if (downloadLink != null && !downloadLink.isBlank()) {
                holder1.downloadInvoiceLL.visibility = View.VISIBLE
                holder1.downloadInvoiceLL.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The listener captured position at bind time and looks the row up in data
                        // only when clicked.
                        downloadDocument(data.get(position))
                    }
                })
            } else {
                holder1.downloadInvoiceLL.visibility = View.GONE
            }

            // The header appears above the first row only, so the column titles show once at the
            // top of the list.
            if (position == 0) {
                holder1.headerLL.visibility = View.VISIBLE
            } else {
                holder1.headerLL.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderBreakupViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.order_breakup_item, parent, false)
        return OrderBreakupViewHolder(view)
    }

    /**
     * Ids equal the position, so an id follows a row's place in the list rather than the row
     * itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Being inner, the task holds the adapter and through it the activity until the download ends.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DownloadDocumentTask(
        var url: String?,
        var documentName: String?
    ) : AsyncTask<String, Int, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Opens the progress dialog at 0 on the UI thread before any network work starts.
            mContext.showDownloading(0).show()
        }

        /**
         * Returns null on success and an error message otherwise; onPostExecute chooses between
         * snackbar and toast from that. A null url returns null at once.
         */
        override fun doInBackground(vararg key: String): String? {
            if (url == null)
                return null
            var output: OutputStream? = null
            var input: InputStream? = null
            var connection: HttpURLConnection? = null
            val token = Utils.getSharedPreferenceStringData(mContext, "token")
            val customerId = Utils.getSharedPreferenceStringData(mContext, "customerID")
            // The parameters are joined with "&", so the stored link is expected to already carry
            // a query string.
            url = "${url}&user_id=${customerId}&access_token=$token"
            try {
                val url = URL(url)
                connection = url.openConnection() as HttpURLConnection
                connection.readTimeout = 10000
                connection.connectTimeout = 15000
                connection.setRequestMethod("POST")
                connection.setDoInput(true)
                connection.setDoOutput(true)
                val outputStream = connection.outputStream
                // The writer is opened and closed without writing anything, so the POST body is
                // empty.
                val writer = BufferedWriter(
                    OutputStreamWriter(outputStream, "UTF-8")
                )
                writer.flush()
                writer.close()
                outputStream.close()

                connection.connect()

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    Utils.loge("replied", "not ok")
                    return ("Server returned HTTP " + connection.responseCode
                            + " " + connection.responseMessage)
                }
                Utils.loge("replied", "ok")
                // The file name comes from the second piece of Content-Disposition split on "=".
                // For example, "attachment; filename=inv12.pdf" gives "inv12.pdf", and
                // File(...).name drops any directory part.
                val startF = connection.getHeaderField("Content-Disposition")
                if (startF != null && startF.indexOf("=") != -1) {
                    val split = startF.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    documentName = File(split[1]).name
                } else {
                    // Without that header the name is the document number plus ".pdf", such as
                    // "INV-7.pdf". Without a document number it is the current time in
                    // milliseconds plus ".pdf".
                    if (documentName == null) {
                        documentName = Calendar.getInstance().getTimeInMillis().toString()
                        documentName += ".pdf"
                    } else {
                        documentName += ".pdf"
                    }
                }

                // download the file; length might be -1 if the server did not report it
                val fileLength = connection.contentLength
                val  folder = FileUtils.getWSBFolder(mContext)
                val destFile = File(folder, documentName)
                // The canonical parent of the target must equal the canonical folder. A name such
                // as "../x.pdf" resolves elsewhere, so it returns an error before anything is
                // written.
                val baseDir = (destFile.parentFile ?: File("")).canonicalFile
                if (destFile.canonicalFile.parentFile != baseDir) {
                    return "Invalid file name: $documentName"
                }

                input = connection.inputStream
                output = FileOutputStream(destFile.toString())

                // Copies in 4096-byte chunks. Cancelling closes the input and forces count to -1
                // to leave the loop. With 2048 of 8192 bytes read, progress is 2048*100/8192 = 25.
                var data = ByteArray(4096)
                var total: Long = 0
                var count: Int
                count = input.read(data)
                while (count != -1) {
                    // allow canceling
                    if (isCancelled) {
                        input.close()
                        count = -1
                        continue
                    }
                    total += count.toLong()
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((total * 100 / fileLength).toInt())
                    output.write(data, 0, count)
                    count = input.read(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return e.toString()
            } finally {
                // Runs on every path, early returns included. It closes the streams, ignores
                // errors from closing, and then disconnects.
                try {
                    if (output != null)
                        output.close()
                    if (input != null)
                        input.close()
                } catch (ignored: IOException) {
                }

                if (connection != null)
                    connection.disconnect()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                // Dismisses the dialog. On success the snackbar shows the final saved file name;
                // otherwise the toast shows the returned message or exception text.
                mContext.showDownloading(100).dismiss()
                if (result == null) mContext.showSnackBar(documentName!!) else Utils.showToast(mContext, result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
            try {
                // Each update dismisses the dialog and shows it again with the new percentage,
                // taken from the first published value.
                mContext.showDownloading(progress[0]!!).dismiss()
                mContext.showDownloading(progress[0]!!).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
