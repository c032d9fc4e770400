/*
 * Shows the account-statement breakup for one order. onCreate reads the order ID and number from
 * the launching Intent, binds a RecyclerView adapter to the shared orderBreakupList, then requests
 * the breakup from the REST API. The callback fills the debit, credit and outstanding-balance
 * views, refills that same list in place and notifies the adapter; otherwise it closes the screen
 * with a toast. showDownloading and showSnackBar build download snackbars, and the latter's action
 * opens a saved file through startDocument, which picks a MIME type from the file name.
 * setBreakupAdapter runs before getOrderBreakup, so the callback's null-safe notify finds an
 * adapter.
 */
package android.wholesalebox.ui.accountStatment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.accountStatement.OrderBreakup
import android.wholesalebox.rest.model.accountStatement.OrderBreakupResponse
import android.wholesalebox.rest.model.accountStatement.OrderLevelBreakupRequest
import android.wholesalebox.ui.accountStatment.adapter.OrderBreakupAdapter
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.util.ArrayList

import retrofit.RetrofitError

class OrderBreakupStatmentActivity : AppCompatActivity() {
    var orderAccountAdapter: OrderBreakupAdapter? = null
    /**
     * The activity itself, passed wherever a Context or the activity is needed.
     */
    val mContext: OrderBreakupStatmentActivity = this

    private var snackbar: Snackbar? = null

    /**
     * Filled from the Intent extras in onCreate, and left empty if ORDER_ID_ARG is missing.
     */
    var orderID = ""
    var orderNumber = ""
    /**
     * Also used as the screen name sent to EventTracker in onStart.
     */
    private val TAG = "Order Breakup Statement"

    companion object {
        const val ORDER_ID_ARG = "ORDER_ID_ARG"
        const val ORDER_NUMBER_ARG = "ORDER_NUMBER_ARG"

        /**
         * onCreate requires ORDER_ID_ARG and reads ORDER_NUMBER_ARG with !!, so both extras are
         * set here.
         */
        fun getNewIntent(mContext: Context, orderID: String, orderNumber: String): Intent {
            val newIntent = Intent(mContext, OrderBreakupStatmentActivity::class.java)
            newIntent.putExtra(ORDER_ID_ARG, orderID)
            newIntent.putExtra(ORDER_NUMBER_ARG, orderNumber)
            return newIntent
        }
    }

    /**
     * Handed to the adapter by reference, so the callback clears and refills this same instance
     * instead of replacing it.
     */
    val orderBreakupList: ArrayList<OrderBreakup> = ArrayList()
    private fun getOrderBreakup() {
        // The dialog stays up until the callback dismisses it, whatever the outcome.
        Utils.showProDialog(mContext, getString(R.string.processing))
        val orderLevelBreakupRequest =
            OrderLevelBreakupRequest(mContext)
        orderLevelBreakupRequest.filterOrderID = orderID
        val restClient = App.getRestClient(mContext)
        restClient.getApis().getOrderLevelBreakup(
            orderLevelBreakupRequest,
            object : CustomRetrofitCallBack<OrderBreakupResponse>() {
                override fun response(
                    t: OrderBreakupResponse?,
                    retrofitError: RetrofitError?
                ) {
                    Utils.dismissProDialog()
                    // A compulsory-update response ends handling here, with the dialog dismissed
                    // and the screen left open.
                    if (t != null && t.isCompulsoryUpdate(mContext)) {
                        return
                    }
                    if (t != null && t.isSuccess) {
                        // A success response is assumed to carry orderBreakupData; every access
                        // uses !!, so a success without data throws.
                        findViewById<TextView>(R.id.totalDebitTV).text = t.orderBreakupData!!.getTotalDebits(mContext)
                        findViewById<TextView>(R.id.totalCreditTV).text = t.orderBreakupData!!.getTotalCredits(mContext)

                        findViewById<TextView>(R.id.outStandingBalanceTV).text =
                            t.orderBreakupData!!.getTotalOutstandingBalance(mContext)

                        // isPositiveBal picks the strip colour: green when true, red_500 when
                        // false; a null value throws.
                        findViewById<LinearLayout>(R.id.outStandingBalanceLL).setBackgroundColor(
                            if (t.orderBreakupData!!.isPositiveBal!!) resources.getColor(R.color.extra_color_green) else resources.getColor(
                                R.color.red_500
                            )
                        )

                        // Clearing before addAll replaces the rows, so a repeated response does
                        // not duplicate entries.
                        orderBreakupList.clear()
                        orderBreakupList.addAll(t.orderBreakupData!!.data!!)
                        orderAccountAdapter?.notifyDataSetChanged()
                    } else {
                        // A null or unsuccessful response, including a network failure, closes the
                        // screen and shows a message taken from the response or the RetrofitError.
                        finish()
                        Utils.showToast(
                            mContext,
                            Utils.getRetrofitMessage(mContext, t, retrofitError)
                        )
                    }
                }
            })
    }

    private fun setBreakupAdapter() {
        orderAccountAdapter =
            OrderBreakupAdapter(
                mContext,
                orderBreakupList
            )

        findViewById<RecyclerView>(R.id.orderBreakupRV).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.orderBreakupRV).adapter = orderAccountAdapter
    }

    private fun startDocument(fileName: String) {
        // Only files already in the folder from FileUtils.getWSBFolder are opened; a missing file
        // does nothing and shows no message.
        val file = File(FileUtils.getWSBFolder(mContext), fileName)
        if (file.exists()) {
            // The FileProvider content URI lets another app read the file, with access granted by
            // the flags set below.
            val path = FileProvider.getUriForFile(mContext, "in.wholesalebox", file)
            val intent = Intent(Intent.ACTION_VIEW)
            // Branches are substring checks tried in order, so the first match wins: "report.docx"
            // matches ".doc" and gets application/msword, and "a.pdf.zip" is typed as PDF.
            when {
                fileName.contains(".doc") || fileName.contains(".docx") -> {
                    // Word document
                    intent.setDataAndType(path, "application/msword")
                }
                fileName.contains(".pdf") -> {
                    // PDF file
                    intent.setDataAndType(path, "application/pdf")
                }
                fileName.contains(".ppt") || fileName.contains(".pptx") -> {
                    // Powerpoint file
                    intent.setDataAndType(path, "application/vnd.ms-powerpoint")
                }
                fileName.contains(".xls") || fileName.contains(".xlsx") -> {
                    // Excel file
                    intent.setDataAndType(path, "application/vnd.ms-excel")
                }
                fileName.contains(".zip") -> {
                    // ZIP file
                    intent.setDataAndType(path, "application/zip")
                }
                fileName.contains(".rar") -> {
                    // RAR file
                    intent.setDataAndType(path, "application/x-rar-compressed")
                }
                fileName.contains(".rtf") -> {
                    // RTF file
                    intent.setDataAndType(path, "application/rtf")
                }
                fileName.contains(".wav") || fileName.contains(".mp3") -> {
                    // WAV or MP3 audio file
                    intent.setDataAndType(path, "audio/x-wav")
                }
                fileName.contains(".gif") -> {
                    // GIF file
                    intent.setDataAndType(path, "image/gif")
                }
                fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png") -> {
                    // JPG or PNG image file
                    intent.setDataAndType(path, "image/jpeg")
                }
                fileName.contains(".txt") -> {
                    // Text file
                    intent.setDataAndType(path, "text/plain")
                }
                fileName.contains(".3gp") || fileName.contains(".mpg") || fileName.contains(".mpeg") || fileName.contains(
                    ".mpe"
                ) || fileName.contains(".mp4") || fileName.contains(".avi") -> {
                    // Video files
                    intent.setDataAndType(path, "video/*")
                }
                else -> {
                    // Any unmatched name falls back to a wildcard type, so any app that views
                    // files can be offered.
                    intent.setDataAndType(path, "*/*")
                }
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    mContext,
                    R.string.no_application_to_view_pdf,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    override fun attachBaseContext(newBase: Context) {
        // The base Context is wrapped by Utils.setLocale before attaching, so this activity's
        // resources resolve in that locale.
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        Utils.setThemeIfNeeded(this)
        setContentView(R.layout.order_breakup_statement_activity)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = ""
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
        }

        // finish() does not stop onCreate, so after the error toast the code below still runs with
        // empty orderID and orderNumber and still sends the request.
        if (intent == null || intent.extras == null || !intent.extras!!.containsKey(ORDER_ID_ARG)) {
            Utils.showToast(mContext, getString(R.string.default_error))
            finish()
        } else {
            orderID = intent.extras!!.getString(ORDER_ID_ARG)!!
            orderNumber = intent.extras!!.getString(ORDER_NUMBER_ARG)!!
        }

        findViewById<TextView>(R.id.orderNumberTV).text = orderNumber

        setBreakupAdapter()
        getOrderBreakup()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button shows the close icon set above; after finishing, the event still
            // falls through to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated(TAG)
    }

    /**
     * Returns the snackbar without showing it, so the caller must call show(); update is formatted
     * into downloading_placeholder.
     */
    fun showDownloading(update: Int?): Snackbar {
        return Snackbar.make(
            findViewById<LinearLayout>(R.id.rootLL),
            String.format(getString(R.string.downloading_placeholder), update),
            Snackbar.LENGTH_LONG
        )
    }

    fun showSnackBar(fileName: String) {
        // An indefinite snackbar stays until the action is tapped or it is dismissed; each call
        // replaces the stored reference.
        snackbar = Snackbar.make(
            findViewById<LinearLayout>(R.id.rootLL),
            getString(R.string.invoice_downloaded),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar?.setAction(getString(R.string.open_document), object : View.OnClickListener {
            override fun onClick(view: View?) {
                // fileName is captured per call, so each snackbar opens the file it was made for.
                startDocument(fileName)
            }

        })?.setActionTextColor(Color.CYAN)?.show()
    }
}
