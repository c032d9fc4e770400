/*
 * Runs the PayU checkout screen for an order that has already been placed, letting the customer
 * pay by credit card or through a net-banking bank. onCreate reads the order and any PayU
 * responses from the intent, fills the shared PaymentParams in initializePayU, and then chains
 * callPaymentRelatedTask into callValueAddedServiceTask. That chain ends in
 * setInitialLayoutAfterVASResponse, which builds the bank list and reveals the form. Both payment
 * paths add the payment hash to the shared params and encode them on a background task. They then
 * open PaymentsActivity with request code 100, and its result is passed back to this activity's
 * caller. A single busy flag keeps the card path and the bank path from launching at the same
 * time.
 */
package android.wholesalebox.ui.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.AlertDialog.Builder
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.ui.adapter.PopupListAdapter
import android.wholesalebox.ui.checkout.adapter.BankAdapter
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.payu.india.Interfaces.PaymentRelatedDetailsListener
import com.payu.india.Interfaces.ValueAddedServiceApiListener
import com.payu.india.Model.MerchantWebService
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PaymentParams
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuHashes
import com.payu.india.Model.PayuResponse
import com.payu.india.Payu.Payu
import com.payu.india.Payu.PayuUtils
import com.payu.india.PostParams.MerchantWebServicePostParams
import com.payu.india.PostParams.PaymentPostParams
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask
import com.payu.india.Tasks.ValueAddedServiceTask
import kotlinx.android.synthetic.main.payu_activity.*
import java.util.Calendar

class PayuActivity : BaseActivity() {

    /**
     * Holds the payment-related-details response, taken from the intent or fetched by
     * GetPaymentRelatedDetailsTask. Its netBanks list drives both the preferred-bank rows and the
     * bank selector popup.
     */
    private var paymentDetailsResponse: PayuResponse? = null
    /**
     * Holds the value-added-service response, which supplies the netBankingDownStatus map and the
     * issuingBankStatus map. It stays null until it is passed in or fetched.
     */
    private var valueAddedServiceResponse: PayuResponse? = null
    /**
     * Set in onCreate from the order's PayU details. initializePayU finishes the activity when it
     * is null, and both payment paths copy its paymentHash into mPaymentParams.
     */
    private var payuHashes: PayuHashes? = null
    /**
     * Created in initializePayU. While it is null, issuer detection yields null and
     * isCardNumberValid returns false.
     */
    private var payuUtils: PayuUtils? = null
    private var mPaymentParams: PaymentParams? = null
    /**
     * Holds the detected card issuer, cached after the first lookup on more than 6 digits. It is
     * cleared only when the digits drop back to 6 or fewer, so issuer detection runs again only
     * after that.
     */
    private var issuer: String? = null
    private var transactionID = ""
    private var merchantKey = ""
    private var customerEmail = ""
    private var customerFirstName = ""
    private var surl = ""
    private var furl = ""
    /**
     * Holds a two-decimal string built in onCreate; for example, 499.0 becomes "499.00".
     */
    private var amount = ""
    private var productInfo = ""
    private var amountInText = ""
    private var orderNumber = ""
    /**
     * Set only by the month popup as a zero-padded string such as "07".
     */
    var selectedMonth :String? = null
    /**
     * Set only by the year popup as a two-digit year such as 30. goToCardPage later prefixes the
     * text shown in yyTV with "20".
     */
    var selectedYear : Int? = null
    /**
     * Acts as a busy flag for the card and bank launches. It is set before the background encode
     * starts and cleared in onPostExecute on both success and failure, so a failed attempt can be
     * retried.
     */
    private var isGoToPaymentsActivityDone = false
    /**
     * Set to true once PaymentsActivity has been launched, and never reset. onBackPressed reports
     * an abandoned payment only while it is false.
     */
    var isUserSelectedAnyPaymentMethod = false

    /**
     * The three lists below run in parallel: entries at the same index describe the same preferred
     * bank. They are filled in onCreate and read together in setInitialLayoutAfterVASResponse.
     */
    private val preferredBankCodeList = ArrayList<String>()
    private val preferredBankDisplayNameList = ArrayList<String>()
    private val preferredBankImageURLList = ArrayList<String>()

    companion object {
        const val TAG = "payu screen"
        private const val PAYMENT_DETAILS_RESPONSE_ARG = "PAYMENT_DETAILS_RESPONSE_ARG"
        private const val VALUE_ADDED_SERVICE_RESPONSE_ARG = "VALUE_ADDED_SERVICE_RESPONSE_ARG"
        private const val PLACE_ORDER_RESPONSE_DATA_ARG = "PLACE_ORDER_RESPONSE_DATA_ARG"

        // Packs the order as a Serializable and the two PayU responses as Parcelables. Either
        // response may be null, and in that case the activity fetches it itself.
        fun getNewIntent(mContext: Context, placeOrderResponseData: PlaceOrderResponseData, paymentDetailsResponse: PayuResponse?,
                         valueAddedServiceResponse: PayuResponse?): Intent {
            val intent = Intent(mContext, PayuActivity::class.java)
            intent.putExtra(PLACE_ORDER_RESPONSE_DATA_ARG, placeOrderResponseData)
            intent.putExtra(PAYMENT_DETAILS_RESPONSE_ARG, paymentDetailsResponse)
            intent.putExtra(VALUE_ADDED_SERVICE_RESPONSE_ARG, valueAddedServiceResponse)
            return intent
        }
    }

    override fun onInternetConnected() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    override fun onStoreTypeChanged() {
    }

    /**
     * Shows a list dialog of the months "01" to "12". A pick writes selectedMonth and mmTV, and
     * both isCardExpiryValid and goToCardPage read mmTV.
     */
    private fun showMonthPopup() {
        hideKeyboard(findViewById(R.id.cardNumberET))

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Builder(mContext, R.style.AlertDialog)
        } else {
            Builder(mContext)
        }

        // Declared before the adapter so that the onItemSelected closure can dismiss the dialog,
        // which is assigned further down.
        var alertDialog: AlertDialog? = null

        val list = listOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")
        val monthList = ArrayList(list)

        val view = mContext.layoutInflater.inflate(R.layout.popup_list, null, false)
        val listView = view?.findViewById<ListView>(R.id.listView)
        val titleTV = view?.findViewById<TextView>(R.id.titleTV)

        val listAdapter = object : PopupListAdapter<String>(mContext, R.layout.list_popup_item, monthList) {
            override fun getSelectedItem(): String {
                return selectedMonth ?: ""
            }

            override fun onItemSelected(item: String) {
                selectedMonth = item
                mmTV.text = selectedMonth
                alertDialog?.dismiss()
            }
        }

        listView?.adapter = listAdapter
        titleTV?.text = getString(R.string.select_month)

        builder.setView(view)
        alertDialog = builder.create()
        alertDialog.show()

        val wi = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val alertDialog1 = alertDialog
        if (alertDialog1 != null) {
            val window = alertDialog1.window
            if (window != null) {
                val display = wi.defaultDisplay
                val height = display.height.toDouble()
                // Sizes the dialog to 80% of the display height, truncated; for example, a 1000 px
                // display gives a 800 px dialog.
                window.setLayout(LayoutParams.MATCH_PARENT, (height * 0.80).toInt())
            }
        }
    }

    private fun showYearPopup() {
        hideKeyboard(findViewById(R.id.cardNumberET))

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Builder(mContext, R.style.AlertDialog)
        } else {
            Builder(mContext)
        }

        // Taking the calendar year modulo 2000 gives a two-digit year, and the list spans 76
        // values from it. For example, a start of 30 gives 30 to 105, while isCardExpiryValid
        // accepts only 19 to 98.
        val startYear = Calendar.getInstance().get(Calendar.YEAR) % 2000
        val endYear = startYear + 75
        var alertDialog: AlertDialog? = null
        val list = (startYear..endYear).toList()
        val yearList = ArrayList(list)

        val view = mContext.layoutInflater.inflate(R.layout.popup_list, null, false)
        val listView = view?.findViewById<ListView>(R.id.listView)
        val titleTV = view?.findViewById<TextView>(R.id.titleTV)

        val listAdapter = object : PopupListAdapter<Int>(mContext, R.layout.list_popup_item, yearList) {
            override fun getSelectedItem(): Int {
                // Returns 0 when no year has been picked yet.
                return selectedYear ?: 0
            }

            override fun onItemSelected(item: Int) {
                selectedYear = item
                yyTV.text = selectedYear.toString()
                alertDialog?.dismiss()
            }
        }

        listView?.adapter = listAdapter
        titleTV?.text = getString(R.string.select_year)

        builder.setView(view)
        alertDialog = builder.create()
        alertDialog.show()

        val wi = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val alertDialog1 = alertDialog
        if (alertDialog1 != null) {
            val window = alertDialog1.window
            if (window != null) {
                val display = wi.defaultDisplay
                val height = display.height.toDouble()
                window.setLayout(LayoutParams.MATCH_PARENT, (height * 0.80).toInt())
            }
        }
    }

    /**
     * The progress state hides the form and the continue button so that no second submit can start
     * while work is running.
     */
    private fun showProgressBar() {
        mainSV.markVisibleIF(false)
        progressBar.markVisibleIF(true)
        continueButton.markVisibleIF(false)
    }

    private fun showMainLayout() {
        mainSV.markVisibleIF(true)
        progressBar.markVisibleIF(false)
        continueButton.markVisibleIF(true)
    }
    /**
     * Starts the card payment. It copies the form into mPaymentParams, stripping spaces from the
     * card number and prefixing the two-digit year with "20" (for example, "27" becomes "2027").
     * It then encodes the params in "CC" mode off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private fun goToCardPage() {
        if (isGoToPaymentsActivityDone)
            return
        isGoToPaymentsActivityDone = true
        mPaymentParams?.hash = payuHashes?.paymentHash
        mPaymentParams?.cardNumber = cardNumberET.text.toString().replace(" ", "")
        mPaymentParams?.nameOnCard = cardNameET.text.toString()
        mPaymentParams?.expiryMonth = mmTV.text.toString()
        mPaymentParams?.expiryYear = "20" + yyTV.text.toString()
        mPaymentParams?.cvv = cvvNumberET.text.toString()

        showProgressBar()

        // An empty result string means success, and any non-empty string is an error message.
        // onPostExecute switches on this convention.
        object : AsyncTask<String, String, String>() {
            val payuConfig = PayuConfig()

            override fun doInBackground(vararg p0: String?): String {
                try {
                    val postData = PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams()
                    var result = ""
                    if (postData.code == 0) {
                        // The environment value is picked by Utils.isInDeveloperMode, and
                        // payuConfig.data carries the encoded post string that PaymentsActivity
                        // receives.
                        payuConfig.environment = if (Utils.isInDeveloperMode(mContext)) 2 else 0
                        payuConfig.data = postData.result
                    } else {
                        // On an encode error the card path reports the generic default_error text,
                        // not postData.result as the bank path does.
                        result = getString(R.string.default_error)
                    }
                    return result

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached only when an exception was thrown above.
                return getString(R.string.default_error)

            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)

                // Request code 100 is the code onActivityResult matches.
                if (result == "") {
                    isUserSelectedAnyPaymentMethod = true
                    EventTracker.registerPayuTransactionStarted("card", "")
                    val intent = Intent(mContext, PaymentsActivity::class.java)
                    intent.putExtra("payuConfig", payuConfig)
                    startActivityForResult(intent, 100)
                    startLeftToRightAnimation()
                } else {
                    // The "_1" suffix on the reason marks a card-path failure; the bank path uses
                    // "_2".
                    EventTracker.registerPayuTransactionStatus(hashMapOf("status" to "failure", "reason" to "$result"+"_1","mode" to "card"))
                    showToast(result)

                }
                // The flag and the layout are reset in both branches, so the form becomes usable
                // again after the launch or the error.
                isGoToPaymentsActivityDone = false
                showMainLayout()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Maps issuer codes from PayuUtils.getIssuer to drawables. Unknown codes return 0, which is
     * passed directly to setImageResource.
     */
    private fun getIssuerImage(issuer: String): Int {
        when (issuer) {
            "AMEX" -> return R.drawable.amex
            "DINR" -> return R.drawable.diner
            "MAES" -> return R.drawable.mas_icon
            "MAST" -> return R.drawable.mc_icon
            "SMAE" -> return R.drawable.maestro
            "VISA" -> return R.drawable.logo_visa
            "JCB" -> return R.drawable.jcb
            "LASER" -> return R.drawable.laser
            "RUPAY" -> return R.drawable.rupay
            "DISCOVER" -> return R.drawable.discover
            else -> return 0
        }
    }


    /**
     * Fills the fixed PayU fields: phone and udf1 to udf5 are empty, notifyURL reuses surl, and
     * txnId is the order number. It must run after onCreate has set these fields and payuHashes.
     * The payment hash and the card or bank data are added later, per payment path.
     */
    private fun initializePayU() {
        payuUtils = PayuUtils()
        mPaymentParams = PaymentParams()
        mPaymentParams?.key = merchantKey
        mPaymentParams?.amount = amount
        mPaymentParams?.productInfo = productInfo
        mPaymentParams?.firstName = customerFirstName
        mPaymentParams?.email = customerEmail
        mPaymentParams?.phone = ""

        mPaymentParams?.surl = surl
        mPaymentParams?.furl = furl
        mPaymentParams?.notifyURL = surl
        mPaymentParams?.udf1 = ""
        mPaymentParams?.udf2 = ""
        mPaymentParams?.udf3 = ""
        mPaymentParams?.udf4 = ""
        mPaymentParams?.udf5 = ""
        mPaymentParams?.userCredentials = "default"
        mPaymentParams?.txnId = orderNumber

        // mPaymentParams was assigned just above, so in practice this branch depends on whether
        // payuHashes is null.
        if (mPaymentParams != null && payuHashes != null) {
            // Payu.setInstance is called before the SDK tasks below are started.
            Payu.setInstance(this)
            showProgressBar()
            callPaymentRelatedTask()

        } else {
            showToast(R.string.default_error)
            finish()
        }

    }

    /**
     * Requires at least 3 characters. The upper bound of 3 or 4 comes from the input filter that
     * the card-number watcher sets.
     */
    private fun isCardCVVValid(): Boolean {
        return cvvNumberET.text.toString().length >= 3
    }

    /**
     * If either field fails to parse, yy stays -1 and the check fails, because mm is parsed first
     * and an exception skips yy. Months above 12 and years outside 19 to 98 are rejected. For
     * example, "05" and "27" pass, while "05" and "99" fail. The date is not compared with the
     * current month.
     */
    private fun isCardExpiryValid(): Boolean {
        var mm = -1
        var yy = -1
        try {
            mm = mmTV.text.toString().toInt()
            yy = yyTV.text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return !(mm > 12 || yy < 19 || yy >= 99)
    }

    private fun isCardNameValid(): Boolean {
        return cardNameET.text.toString().isNotEmpty()
    }

    /**
     * Validates the card digits with spaces removed. A false or null result sets the error icon.
     */
    private fun isCardNumberValid(): Boolean {
        val validCardNumber = payuUtils?.validateCardNumber(cardNumberET.text.toString().replace(" ", ""))
        if(validCardNumber != true) {
            cardImage.setImageResource(R.drawable.error_icon)
            return false
        }
        return true
    }

    /**
     * Checks the card number, expiry, CVV and name in that order, and tracks and returns only the
     * first failure. Expiry errors appear as a toast, while the others appear as field errors. The
     * field errors are cleared here only when every check passes; the text watchers also clear
     * them.
     */
    private fun cardDetailsAreValid(): Boolean {

        if(!isCardNumberValid()) {
            EventTracker.trackEvent(EventMap("Payu Validation Error", TAG).put("value", "card number"))
            cardNumberETIL.error = getString(R.string.invalid_card_number)
            return false
        }
        if (!isCardExpiryValid()) {
            EventTracker.trackEvent(EventMap("Payu Validation Error", TAG).put("value", "thru date"))
            showToast(R.string.choose_valid_thru_date)
            return false
        }
        if (!isCardCVVValid()) {
            EventTracker.trackEvent(EventMap("Payu Validation Error", TAG).put("value", "cvv"))
            cvvNumberETIL.error = getString(R.string.invalid_card_cvv)
            return false
        }
        if (!isCardNameValid()) {
            EventTracker.trackEvent(EventMap("Payu Validation Error", TAG).put("value", "card holder name"))
            cardNameETIL.error = getString(R.string.invalid_card_holder_name)
            return false
        }

        EventTracker.trackEvent(EventMap("Payu Validation Error", TAG).put("value", "no error"))
        cardNumberETIL.error = null
        cvvNumberETIL.error = null
        cardNameETIL.error = null
        return true

    }

    private fun registerETListener() {

        cardNumberET.addTextChangedListener(object : TextWatcher {
            // Holds the expected digit count for the detected issuer. It stays 0 until an issuer
            // is known.
            var cardLength  = 0
            override fun afterTextChanged(p0: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                cardNumberETIL.error = null
                // Counts the spaces already present in the field, which the regrouping check below
                // uses.
                var count = 0
                for (c in cardNumberET.text.toString()) {
                    if(c==' ')
                        count++
                }
                val length = cardNumberET.text.toString().length
                val p0Str = p0.toString().replace(" ", "")
                // Issuer lookup needs more than 6 digits, and after the first lookup the cached
                // issuer is reused.
                if (p0Str.length>6) {
                    if (issuer == null)
                        issuer = payuUtils?.getIssuer(p0Str)
                    val issuer = issuer
                    if (issuer != null && issuer.length > 1) {
                        cardImage.setImageResource(getIssuerImage(issuer))
                        if (issuer == "AMEX")
                            // AMEX allows a 4-character CVV, and every other detected issuer
                            // allows 3.
                            cvvNumberET.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                        else
                            cvvNumberET.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))

                        val set = setOf("JCB",
                                "MAST",
                                "VISA",
                                "RUPAY")
                        // Sets the digit count per issuer: AMEX 15, DINR 14, JCB/MAST/VISA/RUPAY
                        // 16, and 23 for any other issuer.
                        cardLength = when (issuer) {
                            "AMEX" -> 15
                            "DINR" -> 14
                            in set             -> 16
                            else               -> 23
                        }
                        // Caps the card field at 30 characters, spaces included, whatever the
                        // issuer.
                        cardNumberET.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(23+7))
                    }
                } else {
                    // With 6 or fewer digits, the issuer is forgotten, the generic card icon
                    // returns and the CVV is cleared.
                    issuer = null
                    cardImage.setImageResource(R.drawable.icon_card)
                    cvvNumberET.text.clear()
                }

                // At exactly 7 digits, the digit string is looked up in issuingBankStatus. A
                // statusCode of 0 shows the bank-down notice with the bank's name.
                if (p0Str.length == 7) {
                    val bankToDownStatusMap = valueAddedServiceResponse?.issuingBankStatus
                    Utils.loge("payu_hm", Gson().toJson(bankToDownStatusMap) + "_")
                    bankToDownStatusMap?.let { map ->
                        Utils.loge("payu", p0Str + "_")
                        val data = map[p0Str]

                        if (data?.statusCode == 0) {
                            credCardBankDownTV.visibility = View.VISIBLE
                            credCardBankDownTV.text = String.format(
                                    mContext.getString(R.string.placeholder_is_temporarily_down),
                                    data.bankName
                            )
                        } else {
                            credCardBankDownTV.visibility = View.GONE
                        }
                    }
                }
                else if(p0.length < 7){
                    // Here p0 still contains spaces, so this hides the notice while the raw text
                    // is shorter than 7 characters.
                    credCardBankDownTV.visibility = View.GONE
                }
                // Re-insert a space after every 4 digits
                if (length != cardLength && length/5 != count) {
                    // A correctly grouped text of length L holds L/5 spaces; for example, "1234
                    // 5678 9" has length 11 and 2 spaces, so it is left alone. Typing "12345"
                    // (length 5, 0 spaces) is rewritten as "1234 5". setText fires this watcher
                    // again, and that pass finds the counts consistent and stops.
                    var s = ""
                    for (i in 0 until p0Str.length) {
                        val c = p0Str[i]
                        if (i % 4 == 0 && i != 0)
                            s += " $c"
                        else
                            s += c
                    }
                    cardNumberET.setText(s)
                    if(s.length < 30)
                        // Moves the cursor to the end of the regrouped text when it is under 30
                        // characters.
                        cardNumberET.setSelection(s.length)
                }
                p0Str.length.also{  }
                cardLength.also {
                 }
            }
        })

        cvvNumberET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Moves focus to the name field at the third CVV character, even when the AMEX filter
            // allows four.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                cvvNumberETIL.error = null
                val cvvCount = p0.toString().length
                if (cvvCount == 3) {
                    cardNameET.requestFocus()
                }
            }
        })

    }

    /**
     * Rebuilds the preferred-bank rows from scratch; removeAllViews keeps a repeated call from
     * duplicating them. A row is added only for a net bank that is also in preferredBankCodeList
     * and is not marked down, and rows follow netBanks order. The method ends by replacing the
     * progress state that initializePayU showed.
     */
    private fun setInitialLayoutAfterVASResponse() {
        preferredBankListLL.removeAllViews()
        if (!paymentDetailsResponse?.netBanks.isNullOrEmpty()) {
            netBankingCV.markVisibleIF(true)
            val allowedBanks = ArrayList<String>()

            paymentDetailsResponse?.netBanks?.forEach { bank ->
                if (preferredBankCodeList.indexOf(element = bank.bankCode) != -1) {
                    //Only add preferred banks in allowed bank list
                    val status = valueAddedServiceResponse?.netBankingDownStatus?.get(bank.bankCode)
                    //Status 0 -> Unavailable
                    if (status == null || status != 0) {
                        val iconSDV: SimpleDraweeView
                        val bankNameTV: TextView

                        val inflater = LayoutInflater.from(mContext)
                        val view = inflater.inflate(R.layout.preferred_net_banking_item, null)
                        iconSDV = view.findViewById(R.id.iconSDV)
                        bankNameTV = view.findViewById(R.id.bankNameTV)

                        // Uses the index into the parallel lists to find this bank's display name
                        // and image URL.
                        val selectedPreferredBankIndex = preferredBankCodeList.indexOf(element = bank.bankCode)
                        bankNameTV.text = preferredBankDisplayNameList[selectedPreferredBankIndex]
                        iconSDV.setImageURI(preferredBankImageURLList[selectedPreferredBankIndex])

                        view.setOnClickListener {
                            updateSelectedNetBanking(bank)
                        }

                        preferredBankListLL.addView(view)
                        allowedBanks.add(bank.bankCode)
                    }
                }
            }

            // The preferred section is shown only when at least one row was added.
            preferredBankLL.markVisibleIF(allowedBanks.size > 0)

        } else {
            netBankingCV.markVisibleIF(false)
        }

        showMainLayout()
    }

    /**
     * When the bank is marked down, this shows its name and the down notice and does not start a
     * payment. Otherwise it hides the notice and starts the bank redirect.
     */
    fun updateSelectedNetBanking(paymentDetails: PaymentDetails) {
        val status = valueAddedServiceResponse?.netBankingDownStatus?.get(paymentDetails.bankCode)
        //Status 0 -> Unavailable
        if (status != null && status == 0) {
            bankNameTV.text = paymentDetails.bankName
            bankDownTV.markVisibleIF(true)
            bankDownTV.text = String.format(
                    mContext.getString(R.string.placeholder_is_temporarily_down),
                    paymentDetails.bankName
            )
        } else {
            bankDownTV.markVisibleIF(false)
            redirectToBankPage(paymentDetails)
        }
    }
    /**
     * Runs the net-banking counterpart of goToCardPage and shares the same busy flag. It sets the
     * hash and the bank code, then encodes the params in "NB" mode. Unlike the card path, an
     * encode error returns postData.result as the message.
     */
    @SuppressLint("StaticFieldLeak")
    private fun redirectToBankPage(paymentDetails: PaymentDetails) {
        if (isGoToPaymentsActivityDone)
            return
        isGoToPaymentsActivityDone = true

        mPaymentParams?.hash = payuHashes?.paymentHash
        mPaymentParams?.bankCode = paymentDetails.bankCode

        showProgressBar()
        object : AsyncTask<String, String, String>() {
            val payuConfig = PayuConfig()

            override fun doInBackground(vararg p0: String?): String {
                try {
                    val postData = PaymentPostParams(mPaymentParams, "NB").getPaymentPostParams()
                    var result = ""
                    if (postData.code == 0) {
                        payuConfig.environment = if (Utils.isInDeveloperMode(mContext)) 2 else 0
                        payuConfig.data = postData.result
                    } else {
                        result = postData.result
                    }

                    return result

                } catch (e: Exception) {
                    e.printStackTrace()
                    return getString(R.string.default_error)
                }
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                if (result == "") {
                    isUserSelectedAnyPaymentMethod = true
                    EventTracker.registerPayuTransactionStarted("nb", paymentDetails.bankCode)

                    val intent = Intent(mContext, PaymentsActivity::class.java)
                    intent.putExtra("payuConfig", payuConfig)
                    startActivityForResult(intent, 100)
                    startLeftToRightAnimation()

                } else {
                    // The "_2" suffix marks a bank-path failure, and the mode field carries the
                    // bank code.
                    EventTracker.registerPayuTransactionStatus(hashMapOf("status" to "failure", "reason" to "$result"+"_2","mode" to paymentDetails.bankCode))
                    showToast(result)
                }
                isGoToPaymentsActivityDone = false
                showMainLayout()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * Lists every net bank, not only the preferred ones, in a BankAdapter dialog. The !! on
     * netBanks throws when the response has no bank list. The adapter receives the dialog after it
     * is shown.
     */
    private fun showBankSelectorPopup(){
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Builder(mContext, R.style.AlertDialog)
        } else {
            Builder(mContext)
        }

        val inflator = mContext.layoutInflater
        val dialogView = inflator.inflate(R.layout.state_country_list, null, false)
        val listView = dialogView?.findViewById<ListView>(R.id.listView)
        val titleTV = dialogView?.findViewById<TextView>(R.id.titleTV)

        val bankList = paymentDetailsResponse?.netBanks!!
        val adapter = BankAdapter(this, R.layout.state_country_item, bankList)
        listView?.adapter = adapter
        titleTV?.text = getString(R.string.select_your_bank)

        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        adapter.alertDialog = alertDialog

        // More than 5 banks gives a dialog at 80% of the display height; otherwise the dialog
        // wraps its content.
        if (bankList.size > 5) {
            val wi = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            if (alertDialog != null) {
                val window = alertDialog.window
                if (window != null) {
                    val display = wi.defaultDisplay
                    val height = display.height.toDouble()
                    window.setLayout(LayoutParams.MATCH_PARENT, (height * 0.80).toInt())
                }
            }
        } else {
            alertDialog.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

    }

    // for the payu response
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request code 100, returned data is passed to this activity's caller with the same
        // result code, and this activity finishes. Null data keeps the user here and records a
        // failure event. Other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                Log.e("data", "is not null")
                setResult(resultCode, data)
                finish()
            } else {
                EventTracker.registerPayuTransactionStatus(hashMapOf("status" to "failure", "reason" to "data is null"))
            }
        }
    }

    override fun onBackPressed() {
        // The superclass call runs first, and the abandonment event is sent only if no payment
        // screen was ever launched.
        super.onBackPressed()
        if(!isUserSelectedAnyPaymentMethod) {
            EventTracker.registerPayuTransactionStatus(hashMapOf("status" to "failure", "reason" to "user pressed back without selecting any payment method"))
        }
    }

    /**
     * Requires the order extra; without it, a toast is shown and the activity finishes. The order
     * of steps matters: responses, preferred banks, order fields and hashes are read before
     * initializePayU uses them, and the listeners are attached afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payu_activity)

        if (intent?.extras?.containsKey(PLACE_ORDER_RESPONSE_DATA_ARG) == true) {

            paymentDetailsResponse = intent?.extras?.getParcelable(PAYMENT_DETAILS_RESPONSE_ARG)
            valueAddedServiceResponse = intent?.extras?.getParcelable(VALUE_ADDED_SERVICE_RESPONSE_ARG)

            val placeOrderResponseData = intent?.extras?.getSerializable(PLACE_ORDER_RESPONSE_DATA_ARG) as PlaceOrderResponseData
            val payUDetails = placeOrderResponseData.payuDetails

            // Only the code list is cleared here, while the name and image lists are appended to.
            // Each !! throws on a preferred bank whose code, name or URL is missing.
            preferredBankCodeList.clear()
            payUDetails?.preferredBankList?.forEach {
                preferredBankCodeList.add(it.code!!)
                preferredBankDisplayNameList.add(it.displayName!!)
                preferredBankImageURLList.add(it.imageURL!!)
            }

            val paymentDetails = placeOrderResponseData.payuDetails!!

            merchantKey = paymentDetails.merchantKey!!
            customerFirstName = paymentDetails.firstName!!
            customerEmail = paymentDetails.email!!
            productInfo = paymentDetails.productInfo!!
            surl = paymentDetails.surl!!
            furl = paymentDetails.furl!!
            // Formats the amount to two decimals; for example, 1234.5 becomes "1234.50".
            amount = String.format("%.2f", placeOrderResponseData.paymentAmount!!)
            // Swaps "Rs." in the amount text for the rs_symbol string before the text is
            // displayed.
            amountInText = placeOrderResponseData.paymentAmountInText!!.replace("Rs.",getString(R.string.rs_symbol))
            orderNumber = placeOrderResponseData.orderNumber!!
            transactionID = placeOrderResponseData.orderID!!

            // payuHashes must be set before initializePayU, which finishes the activity when it is
            // null.
            payuHashes = paymentDetails.getPayuHash()
            initializePayU()

            setActionBarName(getString(R.string.payment))

            selectYourBankLL.setOnClickListener {
                showBankSelectorPopup()
            }

            amountTV.text = String.format(mContext.getString(R.string.amount_semicolon_placeholder_amount), amountInText)
            transactionIDTV.text = String.format(mContext.getString(R.string.order_semicolon_placeholder_order_number), orderNumber)

            // Continue runs the card validation and starts the card payment only when every check
            // passes.
            continueButton.setOnClickListener {
                if (cardDetailsAreValid()) {
                    goToCardPage()
                }
            }
            registerETListener()

            yyLL.setOnClickListener {
                showYearPopup()
            }
            mmLL.setOnClickListener {
                showMonthPopup()
            }
        } else {
            showToast(R.string.default_error)
            finish()
        }
    }

    /**
     * Skips the fetch when a response was passed in and goes straight to the value-added-service
     * step. Otherwise it encodes the "payment_related_details_for_mobile_sdk" command with its
     * hash, and the task callback stores the response and continues the chain. An encode error is
     * shown as a toast and the activity finishes.
     */
    private fun callPaymentRelatedTask() {
        if (paymentDetailsResponse != null) {
            callValueAddedServiceTask()
            return
        }

        val merchantWebService = MerchantWebService()
        merchantWebService.key = mPaymentParams!!.key
        merchantWebService.command = "payment_related_details_for_mobile_sdk"
        merchantWebService.var1 = "default"
        merchantWebService.hash = payuHashes!!.paymentRelatedDetailsForMobileSdkHash

        val postData = MerchantWebServicePostParams(merchantWebService).merchantWebServicePostParams

        if (postData.code == 0) {
            val payuConfig = PayuConfig()

            payuConfig.environment = if (Utils.isInDeveloperMode(mContext)) 2 else 0
            payuConfig.data = postData.result

            GetPaymentRelatedDetailsTask(object : PaymentRelatedDetailsListener {
                override fun onPaymentRelatedDetailsResponse(responseObject: PayuResponse) {
                    paymentDetailsResponse = responseObject
                    callValueAddedServiceTask()
                }
            }).execute(payuConfig)

        } else {
            Toast.makeText(this, postData.result, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun callValueAddedServiceTask() {
        // Skips the fetch when a response was passed in. Otherwise it encodes "vas_for_mobile_sdk"
        // with its hash, and the callback stores the result and builds the layout. An encode error
        // only shows a toast, and the activity stays open.
        if (valueAddedServiceResponse != null) {
            setInitialLayoutAfterVASResponse()
            return
        }

        val merchantWebService = MerchantWebService()
        merchantWebService.key = mPaymentParams!!.key
        merchantWebService.command = "vas_for_mobile_sdk"
        merchantWebService.hash = payuHashes!!.vasForMobileSdkHash
        merchantWebService.var1 = "default"
        merchantWebService.var2 = "default"
        merchantWebService.var3 = "default"

        val postData = MerchantWebServicePostParams(merchantWebService).merchantWebServicePostParams
        if (postData.code == 0) {
            val payuConfig = PayuConfig()

            payuConfig.environment = if (Utils.isInDeveloperMode(mContext)) 2 else 0
            payuConfig.data = postData.result

            ValueAddedServiceTask(object : ValueAddedServiceApiListener {
                override fun onValueAddedServiceApiResponse(responseObject: PayuResponse) {
                    valueAddedServiceResponse = responseObject
                    setInitialLayoutAfterVASResponse()
                }
            }).execute(payuConfig)

        } else {
            Toast.makeText(this, postData.result, Toast.LENGTH_LONG).show()
        }

    }


}
