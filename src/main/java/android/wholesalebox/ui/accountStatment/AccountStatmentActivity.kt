/*
 * Shows the customer's account statement as a paged list of orders fetched from the REST API, with
 * a filter page and a CSV download of the same data. The applied* fields and
 * appliedPaymentCodeList hold the committed filters. The filter page edits only its views and
 * selectedPaymentCodeList until Apply copies them into the applied values, resets beyondOrderID to
 * "0" and forces a reload. getOrderLevelSummary builds every request from the applied values and
 * the beyondOrderID cursor, and the scroll listener calls it again near the end of the list to
 * fetch the next page. DownloadStatementTask posts the same filters, writes the reply to a CSV
 * file and then offers to open it.
 */
package android.wholesalebox.ui.accountStatment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.accountStatement.Order
import android.wholesalebox.rest.model.accountStatement.OrderLevelSummaryRequest
import android.wholesalebox.rest.model.accountStatement.PaymentMethod
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.ui.accountStatment.adapter.OrderAccountAdapter
import android.wholesalebox.ui.accountStatment.adapter.PaymentMethodAdapter
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.app.DatePickerDialog
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import kotlinx.android.synthetic.main.account_statement_activity.*

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * One screen that swaps between two layouts: orderLL holds the order list and filterRL the filter
 * form. Visibility decides which one is showing, and onBackPressed uses that to choose between
 * leaving the screen and returning to the list.
 */
class AccountStatmentActivity : BaseActivity() {

    /**
     * Also used as the screen name that onStart reports to EventTracker.
     */
    private val TAG = "Account Statement"

    /**
     * The committed filter values sent with every order-summary request and with the download.
     * These change only through Apply or through an Action passed in the intent, never while the
     * user types on the filter page.
     */
    var appliedOrderFromDate = ""
    var appliedOrderToDate = ""
    var appliedInvoiceFromDate = ""
    var appliedInvoiceToDate = ""
    var appliedOrderNumber = ""
    var appliedInvoiceNumber = ""
    var orderAccountAdapter: OrderAccountAdapter? = null

    /**
     * Read from the intent extras in onCreate, where its fields prefill the applied filters before
     * the first request goes out.
     */
    var action: Action? = null

    /**
     * The adapter is built over this same list instance, so it must be mutated in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    val orderSummaryList = ArrayList<Order>()
    /**
     * Paging cursor sent as beyondOrderID. "0" means a fresh first page, so the totals are reset
     * and the list is cleared. An empty value makes every non-forced getOrderLevelSummary call
     * return at once, which stops further paging.
     */
    var beyondOrderID : String = "0"

    /**
     * Guards for paging: the running flag keeps the scroll listener from stacking requests, and
     * the failed flag combines with the network check so retries wait for connectivity.
     */
    var isOrderLevelAPIRunning = false
    var isOrderLevelAPIFailed = false

    /**
     * Increases on every sent order request; each callback receives the value current at send
     * time.
     */
    var orderLevelRequestID = 0

    /**
     * A checkbox is built for each entry here. selectedPaymentCodeList holds the codes ticked on
     * the open filter page, and appliedPaymentCodeList holds the codes last committed by Apply.
     */
    val totalPaymentMethodList = ArrayList<PaymentMethod>()
    val selectedPaymentCodeList = ArrayList<String>()
    val appliedPaymentCodeList = ArrayList<String>()
    var paymentMethodAdapter: PaymentMethodAdapter? = null

    var isCustomerLevelAPIRunning = false

    var mDatePickerDialog : DatePickerDialog? = null

    override fun onInternetConnected() {
    }

    override fun onStoreTypeChanged() {
    }

    /**
     * Pads to two digits for the yyyy-MM-dd text the date picker writes: 7 gives "07" and 12 gives
     * "12".
     */
    private fun convertToDigit(input: Int): String {
        if (input < 10) return ("0" + input)
        return "" + input
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    /**
     * Returns at once while isCustomerLevelAPIRunning is true, so at most one customer-level
     * request is started until something else clears that flag. The reply goes to
     * CustomerLevelSummaryCallback, which holds this activity.
     */
    private fun getCustomerLevelSummary(){
        if(isCustomerLevelAPIRunning) {
            return
        }

        isCustomerLevelAPIRunning = true

        App.getRestClient(mContext).getApis().getCustomerLevelAccountSummary(BaseRequest(mContext,"/index.php?route=restapi/accounts/getCustomerLevelAccountSummary"),CustomerLevelSummaryCallback(this))
    }

    /**
     * giveDay, giveYear and integerGiveMonth each parse the field's text with
     * Utils.getDateFromyyyyMMddHH, or take today when the field is empty, and format one part of
     * the date. These parts seed the date picker. For "2023-07-05" this gives day "5" (the "d"
     * pattern has no padding), year "2023" and month "07".
     */
    private fun giveDay(v : TextView): String? {
        val dob : Date
        if (v.text.toString() == "") {
            val cal: Calendar = Calendar.getInstance()
            dob = cal.getTime()
        } else {
            dob = Utils.getDateFromyyyyMMddHH(v.text.toString())
        }

        return SimpleDateFormat("d").format(dob)
    }

    private fun giveYear(v : TextView): String? {
        val dob : Date
        if (v.text.toString() == "") {
            val cal: Calendar = Calendar.getInstance()
            dob = cal.getTime()
        } else {
            dob = Utils.getDateFromyyyyMMddHH(v.text.toString())
        }

        return SimpleDateFormat("yyyy").format(dob)
    }

    private fun integerGiveMonth(v: TextView): String? {
        val dob : Date
        if (v.text.toString() == "") {
            val cal: Calendar = Calendar.getInstance()
            dob = cal.getTime()
        } else {
            dob = Utils.getDateFromyyyyMMddHH(v.text.toString())
        }
        return SimpleDateFormat("MM").format(dob)
    }

    /**
     * Mixes two sources. The payment codes come from the committed list, but every other check
     * reads the current text of the filter views. getOrderLevelSummary uses the result to show or
     * hide filterSelectedIV.
     */
    private fun isAnyFilterApplied(): Boolean {
        return appliedPaymentCodeList.size > 0 ||
                !orderNumberET.text.toString().isBlank() ||
                !invoiceNumberET.text.toString().isBlank() ||
                !orderFromTV.text.toString().isBlank() ||
                !orderToTV.text.toString().isBlank() ||
                !invoiceFromTV.text.toString().isBlank() ||
                !invoiceToTV.text.toString().isBlank()
    }

    /**
     * Does nothing when the file is missing. The URI comes from FileProvider, so the authority
     * string must match a provider declared for this app. The intent uses the text/csv type and
     * grants the viewing app read and write access to that URI. When no app can handle it, a toast
     * is shown instead of a crash.
     */
    fun openPDF(f: File) {
        if (f.exists()) {
            val path = FileProvider.getUriForFile(mContext, "in.wholesalebox", f)
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            pdfIntent.setDataAndType(path, "text/csv")
            pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            try {
                startActivity(pdfIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, R.string.no_application_to_view_pdf, Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Position 0 is the prompt and positions 1 to 4 are the quarters in financial-year order.
     * Choosing a quarter writes a date range into the invoice fields only, using the selected
     * financial year or the current one.
     */
    private fun setFinancialQuarterSpinner() {
        val array = ArrayList<String>()
        array.add(mContext.getString(R.string.search_by_quarter))
        array.add(mContext.getString(R.string.april_june))
        array.add(mContext.getString(R.string.july_september))
        array.add(mContext.getString(R.string.october_december))
        array.add(mContext.getString(R.string.january_march))

        val spinner_supplier = quarterSpinner as Spinner
        val supplierAdapter = ArrayAdapter<String>(
                mContext,
                R.layout.select_dialog_item_tv_14dp,
                array
        )
        spinner_supplier.setAdapter(supplierAdapter)

        quarterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterView: AdapterView<*>, v: View?, position: Int, id: Long) {
                // Ignoring position 0 matters because showFilterPage calls setSelection(0) on this
                // spinner. Without this guard, that reset would overwrite the invoice dates it has
                // just restored from the applied filters.
                if(v is TextView && position != 0) {
                    val year1: String
                    val year2: String

                    // Without a chosen financial year the current one is taken: from April 2024
                    // to March 2025 this gives 2024-2025 (Calendar.MONTH is 0-based, 3 is April).
                    if (financialYearSpinner.selectedItem.toString() == getString(R.string.search_by_financial_year)) {
                        val fyStartYear = Calendar.getInstance().get(Calendar.YEAR) - (if (Calendar.getInstance().get(Calendar.MONTH) < 3) 1 else 0)
                        year1 = fyStartYear.toString()
                        year2 = (fyStartYear + 1).toString()
                    } else {
                        // An entry such as "2023-2024" splits into year1 "2023" and year2 "2024".
                        year1 = financialYearSpinner.selectedItem.toString().split("-")[0]
                        year2 = financialYearSpinner.selectedItem.toString().split("-")[1]
                    }

                    // A financial year runs from April of year1 to March of year2
                    var fromDate = ""
                    var toDate = ""
                    // With year1 2023 and year2 2024, position 4 gives 2024-01-01 to 2024-03-31.
                    // Positions 1 to 3 stay in year1.
                    when (position) {
                        1 -> {
                            fromDate = "$year1-04-01"
                            toDate = "$year1-06-30"
                        }
                        2 -> {
                            fromDate = "$year1-07-01"
                            toDate = "$year1-09-30"
                        }
                        3 -> {
                            fromDate = "$year1-10-01"
                            toDate = "$year1-12-31"
                        }
                        4 -> {
                            fromDate = "$year2-01-01"
                            toDate = "$year2-03-31"
                        }
                        else -> {
                            fromDate = "$year1-04-01"
                            toDate = "$year2-03-31"
                        }
                    }
                    invoiceFromTV.text = fromDate
                    invoiceToTV.text = toDate
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }

    /**
     * The list holds the prompt, then financial years from the current one down to 2020, then two
     * fixed older years. In January 2024 that is 2023-2024, 2022-2023, 2021-2022, 2020-2021,
     * 2019-2020 and 2018-2019.
     */
    private fun setFinancialYearSpinner(){
        val array = ArrayList<String>()
        array.add(mContext.getString(R.string.search_by_financial_year))
        // Calendar.MONTH is 0-based, so MONTH < 3 means before April: a financial year is listed
        // only once its April has begun. In March 2022 "2022-2023" is still hidden; in April 2022
        // it appears.
        val fyStartYear = Calendar.getInstance().get(Calendar.YEAR) - (if (Calendar.getInstance().get(Calendar.MONTH) < 3) 1 else 0)
        for (year in fyStartYear downTo 2020)
            array.add("$year-${year + 1}")
        array.add("2019-2020")
        array.add("2018-2019")

        var spinner_supplier = financialYearSpinner as Spinner
        var supplierAdapter = ArrayAdapter<String>(
                mContext,
                R.layout.select_dialog_item_tv_14dp,
                array
        )
        spinner_supplier.setAdapter(supplierAdapter)

        financialYearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterView: AdapterView<*>, v: View?, position: Int, id: Long) {
                if(v is TextView && position != 0) {
                    // The selected text has the form "start-end". It is split the same way the
                    // quarter spinner splits it, so the two spinners can be set in either order
                    // and produce the same range.
                    val year1 = (v.text.toString().split("-")[0])
                    val year2 = (v.text.toString().split("-")[1])

                    var fromDate = ""
                    var toDate = ""
                    // The quarter is matched by its label text, not its position. A quarter chosen
                    // earlier narrows the year, and the prompt or no match gives the whole
                    // April-to-March year.
                    val selectedItem = quarterSpinner.selectedItem.toString()
                    when {
                        selectedItem == getString(R.string.april_june) -> {
                            fromDate = "$year1-04-01"
                            toDate = "$year1-06-30"
                        }
                        selectedItem == getString(R.string.july_september) -> {
                            fromDate = "$year1-07-01"
                            toDate = "$year1-09-30"
                        }
                        selectedItem == getString(R.string.october_december) -> {
                            fromDate = "$year1-10-01"
                            toDate = "$year1-12-31"
                        }
                        selectedItem == getString(R.string.january_march) -> {
                            fromDate = "$year2-01-01"
                            toDate = "$year2-03-31"
                        }
                        else -> {
                            fromDate = "$year1-04-01"
                            toDate = "$year2-03-31"
                        }
                    }
                    invoiceFromTV.text = fromDate
                    invoiceToTV.text = toDate
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }

    /**
     * Wraps the base context with the app's locale before anything else reads resources from it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase!!))
    }

    /**
     * While the filter page is open, back returns to the list without applying anything. Unapplied
     * edits are dropped the next time showFilterPage runs, because it refills the views from the
     * applied values.
     */
    override fun onBackPressed() {
        if(orderLL.visibility == View.GONE){
            showOrderPage()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Pages load on scroll. When the first fully visible row plus 5 passes the list size, the next
     * page is requested. With 20 rows, a first visible row of 16 gives 21 > 20, so a load starts.
     * The guards in getOrderLevelSummary stop repeat calls while a request runs or after paging
     * has ended.
     */
    private fun setOrderAdapter() {
        orderAccountAdapter = OrderAccountAdapter(mContext as AccountStatmentActivity, orderSummaryList)

        orderRV.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        orderRV.adapter = orderAccountAdapter
        orderRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager

                if ((layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() + 5 > orderSummaryList.size) {
                    getOrderLevelSummary(false)
                }
            }
        })
    }

    /**
     * Rebuilds every checkbox from totalPaymentMethodList each time. With isReset false, the
     * selection is first reset to the applied codes; with isReset true, the selection is kept as
     * it is, which is empty after Clear all.
     */
    private fun setPaymentMehodAdapter(isReset: Boolean) {
        paymentMethodsGL.removeAllViews()
        if(!isReset) {
            selectedPaymentCodeList.clear()
            selectedPaymentCodeList.addAll(appliedPaymentCodeList)
        }
        for (paymentMethod in totalPaymentMethodList) {
            val checkBox = CheckBox(mContext)
            checkBox.text = paymentMethod.name
            checkBox.setOnCheckedChangeListener(PaymentMethodCheckedChangeListener(paymentMethod, this))
            // The listener is attached before this line, so for a code that is already selected,
            // setting isChecked to true also fires PaymentMethodCheckedChangeListener.
            checkBox.isChecked = selectedPaymentCodeList.indexOf(paymentMethod.code) != -1
            checkBox.width = screenSizeW / 2
            paymentMethodsGL.addView(checkBox)
        }
    }

    /**
     * Only TextViews are handled; any other view opens nothing. The dialog is titled with the
     * field's hint, and the picked date is written back into that same field.
     */
    private fun showDatePicker (v : View) {
        if (v is TextView) {
            val dob = v as TextView

            val dialog = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                (v as TextView).text = "" + year + "-" + convertToDigit(month + 1) + "-" + convertToDigit(day)
                mDatePickerDialog?.dismiss()
            },
                    Integer.parseInt(giveYear(dob)),
                    Integer.parseInt(integerGiveMonth(dob))-1,
                    Integer.parseInt(giveDay(dob)))

            dialog.setTitle(dob.hint)

            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE))
            calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND))
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND))
            // Sets the earliest selectable day to 2018-04-01.
            dialog.datePicker.minDate = Utils.getDateFromyyyyMMddHH("2018-04-01").time
            dialog.show()
        }
    }

    /**
     * Shows the filter form, then rebuilds the payment checkboxes and both spinners on every open.
     * The click listeners are also assigned again here, and each assignment replaces the previous
     * one.
     */
    private fun showFilterPage() {
        orderLL.visibility = View.GONE
        noOrderFoundLL.visibility = View.GONE
        filterRL.visibility = View.VISIBLE

        setPaymentMehodAdapter(false)
        setFinancialYearSpinner()
        setFinancialQuarterSpinner()

        applyTV.setOnClickListener {
            // A date range is optional, but once started both ends are needed
            if (!orderFromTV.text.toString().isBlank() || !orderToTV.text.toString().isBlank()) {
                if (orderFromTV.text.toString().isBlank()) {
                    Utils.showToast(mContext, getString(R.string.invalid_order_date))
                    return@setOnClickListener
                }
                if (orderToTV.text.toString().isBlank()) {
                    Utils.showToast(mContext, getString(R.string.invalid_order_date))
                    return@setOnClickListener
                }
            }

            if (!invoiceFromTV.text.toString().isBlank() || !invoiceToTV.text.toString().isBlank()) {
                if (invoiceFromTV.text.toString().isBlank()) {
                    Utils.showToast(mContext, getString(R.string.invalid_invoice_date))
                    return@setOnClickListener
                }
                if (invoiceToTV.text.toString().isBlank()) {
                    Utils.showToast(mContext, getString(R.string.invalid_invoice_date))
                    return@setOnClickListener
                }
            }

            // Filters are committed only here, after both date checks pass; any earlier return
            // leaves the applied values untouched.
            appliedPaymentCodeList.clear()
            appliedPaymentCodeList.addAll(selectedPaymentCodeList)

            appliedOrderNumber = orderNumberET.text.toString()
            appliedInvoiceNumber = invoiceNumberET.text.toString()
            appliedOrderFromDate = orderFromTV.text.toString()
            appliedOrderToDate = orderToTV.text.toString()
            appliedInvoiceFromDate = invoiceFromTV.text.toString()
            appliedInvoiceToDate = invoiceToTV.text.toString()

            // Resetting the cursor to "0" makes the next request start from the first page, clear
            // the list and reset the totals.
            beyondOrderID = "0"
            showOrderPage()
            // Forced, so the request goes out even when a previous one is still running or paging
            // had ended. The increase of orderLevelRequestID separates this request from the one
            // still out.
            getOrderLevelSummary(true)
        }

        // Clears only the form and the pending selection. The applied filters and the list stay as
        // they are until Apply is pressed.
        clearAllTV.setOnClickListener {
            selectedPaymentCodeList.clear()
            setPaymentMehodAdapter(true)
            financialYearSpinner.setSelection(0)
            quarterSpinner.setSelection(0)

            orderNumberET.setText("")
            invoiceNumberET.setText("")

            orderFromTV.text = null
            orderToTV.text = null
            invoiceFromTV.text = null
            invoiceToTV.text = null
        }

        // Both spinners go back to their prompts before the fields are refilled. The guard on
        // position 0 keeps that reset from replacing the restored invoice dates.
        financialYearSpinner.setSelection(0)
        quarterSpinner.setSelection(0)

        // The form always opens showing the committed filters, not leftovers from an earlier visit
        // that was not applied.
        orderNumberET.setText(appliedOrderNumber)
        invoiceNumberET.setText(appliedInvoiceNumber)

        orderFromTV.setText(appliedOrderFromDate)
        orderToTV.setText(appliedOrderToDate)
        invoiceFromTV.setText(appliedInvoiceFromDate)
        invoiceToTV.setText(appliedInvoiceToDate)

        orderFromLL.setOnClickListener {
            showDatePicker(orderFromTV)
        }

        orderToLL.setOnClickListener {
            showDatePicker(orderToTV)
        }

        invoiceFromLL.setOnClickListener {
            showDatePicker(invoiceFromTV)
        }

        invoiceToLL.setOnClickListener {
            showDatePicker(invoiceToTV)
        }
    }

    /**
     * Keeps the list area visible and shows the message panel over it, leaving the filter page. A
     * null or empty message falls back to the default no-records text.
     */
    fun showNoOrderFoundLay(message: String) {
        orderLL.visibility = View.VISIBLE
        noOrderFoundLL.visibility = View.VISIBLE
        orderRV.visibility = View.VISIBLE
        filterRL.visibility = View.GONE

        messageTV.text = if( message.isNullOrEmpty() ) getString(R.string.no_records_found) else message
    }

    private fun showOrderPage() {
        orderLL.visibility = View.VISIBLE
        orderRV.visibility = View.VISIBLE
        filterRL.visibility = View.GONE
        noOrderFoundLL.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mContext must be set first, because the adapter, the requests and the dialogs below all
        // use it.
        mContext = this
        Utils.setLocale(this)
        Utils.setThemeIfNeeded(this)
        // The layout must be set before any synthetic view reference is used.
        setContentView(R.layout.account_statement_activity)

        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.title = getString(R.string.account_statement)
            ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeButtonEnabled(true)
        }

        // Filters passed in an Action are placed in the applied fields before the first load, so
        // the opening list is already filtered.
        if (intent != null && intent!!.extras != null && intent!!.extras!!.containsKey(ACTION_ARG)) {
            action = intent!!.extras!!.getSerializable(ACTION_ARG) as Action

            if (action != null) {
                appliedOrderNumber = action!!.orderNumber
                appliedInvoiceNumber = action!!.invoiceNumber
                appliedOrderFromDate = action!!.orderedDateFrom
                appliedOrderToDate = action!!.orderedDateTo
                appliedInvoiceFromDate = action!!.invoiceDateFrom
                appliedInvoiceToDate = action!!.invoiceDateTo
            }
        }

        // The adapter is attached before the first load, because getOrderLevelSummary notifies it.
        // beyondOrderID starts at "0", so this first call fetches page one.
        setOrderAdapter()
        getOrderLevelSummary(false)

        filterLL.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                showFilterPage()
            }
        })

        downloadReportLL.setOnClickListener (object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The download starts only when the permission check returns true. It runs on the
                // thread-pool executor, not the default serial one.
                if(PermissionUtils.checkAndAskFilePermission(mContext)){
                    DownloadStatementTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        })

        showOrderPage()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's close icon goes through onBackPressed, so it also backs out of the
            // filter page before it closes the screen.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated(TAG)
    }

    /**
     * Builds and sends one order-summary request page from the applied filters and the current
     * cursor. The reply, and presumably the update of the cursor and flags, goes to
     * OrderLevelSummaryCallback.
     */
    fun getOrderLevelSummary(isForceful: Boolean) {
        // Non-forced calls, such as those from the scroll listener and onCreate, stop when paging
        // has ended or a request is in flight. A forced call skips both checks.
        if(!isForceful && (beyondOrderID == "" || isOrderLevelAPIRunning)) return
        // After a failure, every call waits until the network is back, including forced ones.
        if(isOrderLevelAPIFailed && !Utils.isNetworkAvailable(mContext)) return

        orderLevelRequestID++

        filterSelectedIV.visibility = if (isAnyFilterApplied()) View.VISIBLE else View.GONE

        isOrderLevelAPIRunning = true
        isOrderLevelAPIFailed = false

        // A first-page request clears the old totals, hides the header and empties the list before
        // the reply arrives.
        if(beyondOrderID == "0") {
            totalDebitTV.text = getString(R.string.rs_0)
            totalCreditTV.text = getString(R.string.rs_0)
            outStandingBalanceTV.text = getString(R.string.rs_0)
            headerLL.visibility = View.GONE

            orderSummaryList.clear()
        }

        orderAccountAdapter?.notifyDataSetChanged()

        val orderLevelSummaryRequest = OrderLevelSummaryRequest(mContext)
        orderLevelSummaryRequest.beyondOrderID = beyondOrderID
        orderLevelSummaryRequest.filterPaymentMehod = appliedPaymentCodeList
        orderLevelSummaryRequest.filterOrderNumber = appliedOrderNumber
        orderLevelSummaryRequest.filterInvoiceNumber = appliedInvoiceNumber
        orderLevelSummaryRequest.filterOrderedDateFrom = appliedOrderFromDate
        orderLevelSummaryRequest.filterOrderedDateTo = appliedOrderToDate
        orderLevelSummaryRequest.filterInvoiceDateFrom = appliedInvoiceFromDate
        orderLevelSummaryRequest.filterInvoiceDateTo = appliedInvoiceToDate

        // The ID is copied at send time. A forced reload while this request is still out raises
        // orderLevelRequestID, so the callback's copy then no longer equals the current value.
        val orderLevelRequestIDTemp = orderLevelRequestID

        App.getRestClient(mContext).getApis().getOrderLevelAccountSummary(orderLevelSummaryRequest,OrderLevelSummaryCallback(this, orderLevelRequestIDTemp))
    }

    companion object {
        const val ACTION_ARG = "ACTION_ARG"

        /**
         * Builds the intent that opens this screen. The Action goes under ACTION_ARG only when it
         * is non-null, and onCreate reads it back from there.
         */
        fun getNewIntent(mContext: Context, action: Action?): Intent {
            val intent = Intent(mContext, AccountStatmentActivity::class.java)
            if(action != null) {
                intent.putExtra(ACTION_ARG, action)
            }
            return intent
        }
    }

    /**
     * Downloads the filtered statement as CSV. onPreExecute runs on the main thread and prepares
     * the request and the target file. doInBackground posts and saves off that thread.
     * onPostExecute reports the result based on isDonwloadSuccess rather than on the returned
     * text.
     */
    inner class DownloadStatementTask : AsyncTask<String, Int, String>() {
        /**
         * Returns the enclosing activity on each read. Because this is an inner class, a running
         * task keeps that activity reachable.
         */
        val activity: AccountStatmentActivity get() = this@AccountStatmentActivity
        var file: File? = null
        /**
         * Filled in onPreExecute from the applied filters and the current beyondOrderID, before
         * doInBackground serializes it.
         */
        internal var orderLevelSummaryRequest : OrderLevelSummaryRequest?=null
        var isDonwloadSuccess = true

        override fun onPreExecute() {
            super.onPreExecute()
            orderLevelSummaryRequest = OrderLevelSummaryRequest(mContext)
            orderLevelSummaryRequest?.beyondOrderID = beyondOrderID
            orderLevelSummaryRequest?.filterPaymentMehod = appliedPaymentCodeList
            orderLevelSummaryRequest?.filterOrderNumber = appliedOrderNumber
            orderLevelSummaryRequest?.filterInvoiceNumber = appliedInvoiceNumber
            orderLevelSummaryRequest?.filterOrderedDateFrom = appliedOrderFromDate
            orderLevelSummaryRequest?.filterOrderedDateTo = appliedOrderToDate
            orderLevelSummaryRequest?.filterInvoiceDateFrom = appliedInvoiceFromDate
            orderLevelSummaryRequest?.filterInvoiceDateTo = appliedInvoiceToDate

            Utils.showProDialog(mContext, getString(R.string.downloading))
            val path = FileUtils.getWSBFolder(mContext)
            val cal = Calendar.getInstance()
            // The name embeds the current time in milliseconds, so each download gets its own file
            // in the app's folder.
            val fileName = "WSB_Statement_" + cal.timeInMillis.toString() + ".csv"
            val outputFile = File(path, fileName)
            file = outputFile
        }

        override fun doInBackground(vararg str: String): String? {
            var input: InputStream? = null
            var output: OutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val baseURL     = if (Utils.isInDeveloperMode(mContext)) "http://www.dev-store.example" else "https://www.store.example"
                val url = URL("$baseURL/index.php?route=restapi/accounts/downloadCsvForCustomerAccountsStatement")
                connection = url.openConnection() as HttpURLConnection

                // The request object is sent as a raw JSON body, not as form fields.
                var json = Gson().toJson(orderLevelSummaryRequest)

                connection.readTimeout = 10000
                connection.connectTimeout = 15000
                connection.requestMethod = "POST"
                connection.doInput = true
                connection.doOutput = true
                // Opening the output stream already connects, so the body is written before the
                // response code is read. The later connect() call adds nothing.
                val os = connection.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                writer.write(json)
                writer.flush()
                writer.close()
                os.close()

                connection.connect()
                // Any status other than 200 counts as a failure, and nothing is written to the
                // file.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    Utils.loge("replied", "not ok")
                    isDonwloadSuccess = false
                    return "Server returned HTTP " + connection.responseCode + " " + connection.responseMessage
                }
                Utils.loge("replied", "ok")

                // contentLength is -1 when the server gives no length. The check below skips
                // progress in that case, which also avoids dividing by zero.
                val fileLength = connection.contentLength
                input = connection.inputStream
                output = FileOutputStream(file.toString())

                val data = ByteArray(4096)
                var total: Long = 0
                var count = input.read(data)
                while (count != -1) {
                    // Cancellation is checked after each 4096-byte chunk, so a cancel takes effect
                    // within one read.
                    if (isCancelled) {
                        input.close()
                        return null
                    }
                    total += count.toLong()
                    // The percentage comes from the bytes read so far: 2048 of 8192 gives 25.
                    if (fileLength > 0) {
                        publishProgress((total * 100 / fileLength).toInt())
                    }
                    output.write(data, 0, count)
                    count = input.read(data)
                }
            } catch (e: Exception) {
                isDonwloadSuccess = false
                e.printStackTrace()
                return e.toString()
            } finally {
                try {
                    output?.close()
                    input?.close()
                } catch (e: IOException) {
                    isDonwloadSuccess = false
                    e.printStackTrace()
                }
                connection?.disconnect()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            Utils.dismissProDialog()
            // On success the notice dialog shows the saved path and passes this task to
            // OpenPdfOnClickListener for its Open action. Any failure shows only the default error
            // toast.
            if (isDonwloadSuccess && file != null) {
                Utils.showNoticeDialog(mContext, "Open", "CSV saved to your sdcard at " + file!!.absolutePath, OpenPdfOnClickListener(this))
            } else {
                Utils.showToast(mContext, getString(R.string.default_error))
            }
        }
    }
}
