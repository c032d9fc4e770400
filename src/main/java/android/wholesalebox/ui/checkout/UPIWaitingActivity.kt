/*
 * Keeps this screen open for up to three minutes while a UPI payment is confirmed, polling the
 * server and showing a countdown. onCreate reads the order data from the intent, records the start
 * time and starts a one-second Timer whose ticks run on the UI thread. Every third second a tick
 * calls checkTransactionStatus, and every tick refreshes the countdown label and bar. A successful
 * response that no longer needs to wait opens the success page; otherwise the screen closes once
 * time runs out and no request is pending, with requestID, isApiRunning and isTimerRunning shared
 * between tick and callback.
 */
package android.wholesalebox.ui.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.checkout.CheckUpiTransactionResponse
import android.wholesalebox.rest.model.checkout.CheckUpiTransactionStatusRequest
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BaseActivity
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import retrofit.RetrofitError

class UPIWaitingActivity : BaseActivity() {

    /**
     * Raised by each status request and by onDestroy; a callback whose captured id no longer
     * matches is ignored, so only the newest request can act.
     */
    var requestID = 0
    /**
     * True from sending a request until its current response arrives; the expiring tick closes the
     * screen only when this is false, otherwise the callback does.
     */
    var isApiRunning = false
    /**
     * Cleared at expiry so that a late unsuccessful response knows it must close the screen.
     */
    var isTimerRunning = true
    private var placeOrderResponseData: PlaceOrderResponseData? = null
    var timer: Timer? = null
    private var startingTime: Long = 0L
    // Waiting time in seconds
    private val totalTime = 3 * 60

    companion object {
        private const val PLACE_ORDER_DATA_KEY = "PLACE_ORDER_DATA_KEY"
        /**
         * Stores data under the key onCreate checks; an intent without it makes onCreate finish at
         * once.
         */
        fun getNewIntent(
            mContext: Context,
            data: PlaceOrderResponseData
        ): Intent {
            return Intent(
                mContext,
                UPIWaitingActivity::class.java
            ).putExtra(PLACE_ORDER_DATA_KEY, data)
        }
    }


    private fun checkTransactionStatus() {
        // The prefix increment makes the captured id equal the new counter, so any earlier
        // response in flight becomes outdated.
        val localRequestID = ++requestID
        isApiRunning = true
        val request = CheckUpiTransactionStatusRequest(mContext)
        request.initiateResponse = placeOrderResponseData?.upiData?.initiateResponse
        request.orderID = placeOrderResponseData?.orderID
        request.upiTransactionID = placeOrderResponseData?.upiData?.upiTransactionID
        request.upiID = placeOrderResponseData?.upiData?.customerUPIVPA
        val now = Calendar.getInstance()
        // Whole seconds since onCreate, for example 7,400 ms gives 7.
        val elapsed = (now.timeInMillis - startingTime) / 1000
        request.timeElapsed = elapsed
        val restClient = App.getRestClient(mContext)
        restClient.apis.checkUPITransaction(
            request,
            object : CustomRetrofitCallBack<CheckUpiTransactionResponse>() {
                override fun response(
                    t: CheckUpiTransactionResponse?,
                    retrofitError: RetrofitError?
                ) {
                    // Ignore responses of outdated requests
                    if(requestID != localRequestID){
                        return
                    }
                    isApiRunning = false
                    // Success needs a response with isSuccess set and shouldWaitForUPI false; the
                    // new message and bank-transfer flag are copied into the order data passed on.
                    if (t != null && t.isSuccess && !t.shouldWaitForUPI()) {
                        placeOrderResponseData?.successMessage = t.newSuccessMessage
                        placeOrderResponseData?.showBankTransferDetails =
                            t.showBankTransferDetails
                        showSuccessPage()
                    } else {
                        // A null, failed or still-waiting result before expiry does nothing, and
                        // the next poll retries.
                        if (!isTimerRunning) {
                            finishActivity()
                        }
                    }
                }
            })
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes "05" and 45 stays "45".
     */
    private fun makeTwoDigit(input: Int): String {
        return if (input <= 9) {
            "0" + input
        } else {
            input.toString()
        }
    }

    private fun showSuccessPage() {
        // The `!!` relies on onCreate returning early when the extra is missing. The timer stops
        // and the screen closes, so a later tick cannot open the success page again.
        timer?.cancel()
        mContext.startActivity(OrderSuccessActivity.getNewIntent(mContext, placeOrderResponseData!!))
        finish()
    }

    private fun updateRemainingTime() {
        val now = Calendar.getInstance()
        // With 75 s elapsed, the label reads "01:45" and the bar shows 180 - 75 = 105 of 180.
        val elapsed = ((now.timeInMillis - startingTime) / 1000).toInt()
        val remainingTimeTV = findViewById<TextView>(R.id.remainingTimeTV)
        val time = makeTwoDigit((totalTime - elapsed) / 60) + ":" + makeTwoDigit((totalTime - elapsed) % 60)
        remainingTimeTV.text = time
        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.max = totalTime
        progress.progress = 0
        progress.max = totalTime
        progress.progress = totalTime - elapsed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upi_waiting_activity)
        val now = Calendar.getInstance()
        startingTime = now.timeInMillis
        mContext = this
        // Guards the later !! and cast, which would throw without the extra.
        if (intent.extras == null || !intent.extras!!.containsKey(PLACE_ORDER_DATA_KEY)) {
            finish()
            return
        }

        placeOrderResponseData =
            intent.extras!!.getSerializable(PLACE_ORDER_DATA_KEY) as PlaceOrderResponseData
        timer = Timer()
        // Ticks every second on the UI thread until the waiting time is over
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Deadline is 180,000 ms after the start time.
                        val end = startingTime + totalTime * 1000L
                        val currentTime = Calendar.getInstance()
                        if (currentTime.timeInMillis >= end) {
                            isTimerRunning = false
                            // This cancel() belongs to the enclosing TimerTask; the Timer is
                            // cancelled too so nothing more is scheduled.
                            cancel()
                            timer?.cancel()
                            if (!isApiRunning) {
                                finishActivity()
                            }
                        } else {
                            val remainingTime = Calendar.getInstance()
                            val progress = remainingTime.timeInMillis - startingTime
                            // Every third second (progress is in milliseconds).
                            if (progress / 1000 % 3 == 0L) {
                                checkTransactionStatus()
                            }
                            updateRemainingTime()
                        }
                    }
                })
            }
        }, Calendar.getInstance().time, 1000)

    }

    /**
     * Shared exit used by both the expiring tick and the status callback.
     */
    private fun finishActivity() {
        finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        // Any response still in flight is now outdated and ignored.
        requestID++
        super.onDestroy()
    }

    /**
     * Left empty: reconnection does not trigger a poll; the timer's schedule alone drives the
     * checks.
     */
    override fun onInternetConnected() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    override fun onStoreTypeChanged() {
    }
}
