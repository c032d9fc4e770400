/*
 * Runs a post-order review screen with a star rating passed in the launching intent, negative
 * reasons shown as tappable chips, and a comment box. The reasons come from cached last-order
 * data, or from a server call when the cache has none. A tapped chip toggles its reason ID in
 * selectedReasonsList. Submit needs at least one reason and sends the order ID, rating, comment
 * and reasons; on success it clears the pending-review preference and saves the order with rating
 * marked as not required. A rating of 4 or more, checked 500 ms after it changes, instead saves a
 * pending review request and the updated order, shows a notice, then redirects to Google Play and
 * closes.
 */
package android.wholesalebox.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.orderReview.GetLastOrderRequest
import android.wholesalebox.rest.model.orderReview.LastOrderData
import android.wholesalebox.rest.model.orderReview.LastOrderResponse
import android.wholesalebox.rest.model.orderReview.OrderReviewReason
import android.wholesalebox.rest.model.orderReview.SetOrderReviewRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.getPixelFromDP
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.google.gson.Gson
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar

import java.util.Timer
import java.util.TimerTask

import retrofit.RetrofitError

class OrderReviewActivity : BaseActivity() {

    /**
     * Reason IDs the user has ticked, kept free of duplicates by the chip click handler; sent with
     * the review, and its toString goes into the analytics event.
     */
    val selectedReasonsList = arrayListOf<String>()
    /**
     * Reasons to render as chips; cleared and refilled from the cache or the API before each
     * setView.
     */
    private val reasonList = arrayListOf<OrderReviewReason>()
    /**
     * Source of the order ID for both the submit and high-rating paths; stays null until
     * checkAndSetView, callOrderAPI or the rating listener fills it.
     */
    var lastOrderCached: LastOrderData? = null

    companion object {
        private const val SELECTED_RATING_FLOAT_ARG = "SELECTED_RATING_FLOAT_ARG"

        /**
         * The rating travels as a float extra and is applied to the rating bar in onCreate only
         * when the key is present.
         */
        fun getNewIntent(mContext: Context, selectedRating: Float): Intent {
            val shareIntent = Intent(mContext, OrderReviewActivity::class.java)
            shareIntent.putExtra(SELECTED_RATING_FLOAT_ARG, selectedRating)
            return shareIntent
        }
    }

    /**
     * The API is called when there is no cached order and also when the cached order has an empty
     * negative-reason list.
     */
    private fun checkAndSetView() {
        lastOrderCached = Utils.getLastOrderData(mContext)
        if (lastOrderCached != null && lastOrderCached!!.getReasonData().getNegativeReasons().isNotEmpty()) {
            reasonList.clear()
            reasonList.addAll(lastOrderCached!!.getReasonData().getNegativeReasons())
            setView()
        } else {
            callOrderAPI()
        }

    }

    private fun callOrderAPI() {
        Utils.showProDialog(mContext, getString(R.string.processing))
        // On a failed or unsuccessful response the dialog is dismissed, but no chips are built and
        // no message is shown.
        App.getRestClient(mContext).apis.getLastOrder(GetLastOrderRequest(mContext),
            object : CustomRetrofitCallBack<LastOrderResponse>() {
                override fun response(
                    lastOrderResponse: LastOrderResponse?,
                    retrofitError: RetrofitError?
                ) {
                    Utils.dismissProDialog()
                    if (lastOrderResponse != null && lastOrderResponse.isSuccess) {
                        lastOrderCached = lastOrderResponse.getData()
                        reasonList.clear()
                        reasonList.addAll(lastOrderResponse.getData().getReasonData().getNegativeReasons())
                        setView()
                    }
                }
            })
    }

    /**
     * True only when at least one reason is ticked; the rating and comment are not checked.
     */
    private fun isFormValid(): Boolean {

        if (selectedReasonsList.size > 0) {
            return true;
        }
        return false;
    }

    private fun callSubmitReviewAPI() {
        Utils.showProDialog(mContext, getString(R.string.processing))
        var request: SetOrderReviewRequest = SetOrderReviewRequest(mContext)
        // lastOrderCached is set before the reasons are shown, from the cache or by callOrderAPI.
        request.setOrderID(lastOrderCached!!.getOrderID())
        // The rating is a Float, so three stars is sent as "3.0".
        request.setRating(findViewById<ScaleRatingBar>(R.id.ratingBar).rating.toString())
        request.setComment(findViewById<EditText>(R.id.commentET).text.toString())
        request.setSelectedReasons(selectedReasonsList)

        App.getRestClient(mContext).apis.setOrderReview(request,
            object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(
                    baseResponse: BaseResponse?,
                    retrofitError: RetrofitError?
                ) {
                    Utils.dismissProDialog()
                    if (baseResponse != null && baseResponse.isSuccess) {
                        EventTracker.trackEvent(
                            EventMap("Order Review", "review_page").put(
                                "comment",
                                findViewById<EditText>(R.id.commentET).text.toString()
                                    .trim()
                            ).put(
                                "rating",
                                findViewById<ScaleRatingBar>(R.id.ratingBar).rating.toString()
                            ).put(
                                "order_id", lastOrderCached!!.getOrderID()!!
                            ).put(
                                "order_reason_ids",
                                selectedReasonsList.toString()
                            )
                        )
                        // finish only asks the activity to close; the rest of this callback still
                        // runs, so the preference writes and the toast below still happen.
                        finish()
                        //if success, clear the pending review request
                        Utils.setSharedPreferenceStringData(
                            mContext,
                            "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF",
                            ""
                        )

                        // Marks the cached order as no longer needing a rating and saves it as
                        // JSON under the same key the rating listener writes.
                        lastOrderCached?.setOrderRatingRequired("0")
                        if (lastOrderCached != null) {
                            Utils.setSharedPreferenceStringData(
                                mContext,
                                "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                                Gson().toJson(lastOrderCached)
                            )
                        }

                    }
                    // Runs for both outcomes; the message comes from Utils.getRetrofitMessage
                    // given the response and the error, either of which may be null.
                    showToast(
                        Utils.getRetrofitMessage(
                            mContext,
                            baseResponse,
                            retrofitError
                        )
                    )
                }
            })


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_review_activity)
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
        setActionBarName(getString(R.string.rate_us))
        showHomeAsClose()
        // The key check guards getFloat; without it the rating bar keeps its layout value.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey(
                SELECTED_RATING_FLOAT_ARG
            )
        ) {
            findViewById<ScaleRatingBar>(R.id.ratingBar).rating = intent?.extras?.getFloat(
                SELECTED_RATING_FLOAT_ARG
            )!!
        }
        // Reasons may appear immediately from the cache, or later when the API answers and calls
        // setView.
        checkAndSetView()

        findViewById<Button>(R.id.submitButton).setOnClickListener {
            if (isFormValid()) {
                callSubmitReviewAPI()
            } else {
                showToast(R.string.choose_atleast_one_reason)
            }
        }

        //if rating >= 4, store the current review as pending and redirect to the Play Store
        var isRatingCaptured = false
        // isRatingCaptured is local to onCreate and captured here, so the high-rating branch runs
        // at most once per activity even if the rating keeps changing. Each change schedules its
        // own Timer task; the task reads the bar's current rating rather than the listener's
        // value. If a drag goes from 5 to 3 within 500 ms, the task queued at 5 sees 3 and does
        // not redirect.
        findViewById<ScaleRatingBar>(R.id.ratingBar).setOnRatingChangeListener { ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean ->
            Timer().schedule(
                object : TimerTask() {
                    override fun run() {
                        // The TimerTask runs on the timer's background thread, so views and
                        // dialogs are only touched inside runOnUiThread.
                        runOnUiThread {
                            val originalRating = findViewById<ScaleRatingBar>(R.id.ratingBar).rating
                            if (originalRating >= 4) {
                                if (isRatingCaptured) {
                                    return@runOnUiThread
                                }
                                isRatingCaptured = true
                                // Falls back to stored data when the API has not answered yet,
                                // because the order ID is read just below.
                                if (lastOrderCached == null) {
                                    lastOrderCached =
                                        Utils.getLastOrderData(mContext);
                                }
                                EventTracker.trackEvent(
                                    EventMap("Order Review", "review_page").put(
                                        "rating",
                                        findViewById<ScaleRatingBar>(R.id.ratingBar).rating.toString()
                                    ).put("order_id", lastOrderCached!!.getOrderID()!!)
                                )

                                // Both preference writes happen before the redirect. The order is
                                // recorded as rated and the review is kept as pending even though
                                // no submit call is made on this path.
                                lastOrderCached!!.setOrderRatingRequired("0")
                                Utils.setSharedPreferenceStringData(
                                    mContext,
                                    "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                                    Gson().toJson(lastOrderCached)
                                )
                                //store the current rating as a pending review request
                                Utils.setSharedPreferenceStringData(
                                    mContext,
                                    "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF",
                                    Gson().toJson(
                                        SetOrderReviewRequest(
                                            mContext
                                        ).apply {
                                            // Only the rating and order ID are set; the comment
                                            // and reasons are left as a fresh
                                            // SetOrderReviewRequest holds them. A later successful
                                            // submit clears this pending entry.
                                            run {
                                                this.setRating(findViewById<ScaleRatingBar>(R.id.ratingBar).rating.toString())
                                                this.setOrderID(lastOrderCached!!.getOrderID())
                                            }
                                        })
                                )
                                // The high-rating path never calls callSubmitReviewAPI. It ends
                                // with the notice dialog and the redirect.
                                showRateUsWarningAndRedirectToGooglePlayLocal()
                            }
                        }
                    }
                }, 500
            )

        }
    }

    /**
     * Rebuilds all chip rows from reasonList, wrapping chips into horizontal rows by their
     * estimated width against the screen width.
     */
    fun setView() {
        findViewById<LinearLayout>(R.id.reasonLL).removeAllViews()
        // reasonLL is the row being filled; it is added to the container once the next chip would
        // reach the screen width.
        var reasonLL = LinearLayout(mContext)
        var totalMargin = 0
        val screenWidth = this.screenWidth

        for (reason: OrderReviewReason in reasonList) {
            val itemView = layoutInflater.inflate(R.layout.rating_reason_item, null)
            itemView.setPadding(
                this@OrderReviewActivity.getPixelFromDP(8),
                this@OrderReviewActivity.getPixelFromDP(8),
                this@OrderReviewActivity.getPixelFromDP(8),
                this@OrderReviewActivity.getPixelFromDP(8)
            )
            val nameTV = itemView.findViewById<TextView>(R.id.nameTV)
            val outerLL = itemView.findViewById<View>(R.id.outerLL)
            val selectedIV = itemView.findViewById<View>(R.id.selectedIV)
            nameTV.text = reason.getReason()
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            nameTV.setTextColor(resources.getColor(R.color.primary_text_color))

            // The enabled flag of selectedIV is the selection state that the click handler reads,
            // and every chip starts unselected on each rebuild.
            outerLL.isEnabled = false
            selectedIV.isEnabled = false

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {

                    if (selectedIV.isEnabled) {
                        selectedReasonsList.remove(reason.getReasonID())
                        selectedIV.isEnabled = false
                        outerLL.isEnabled = false
                        nameTV.setTextColor(resources.getColor(R.color.primary_text_color))
                    } else {
                        // Adds the ID only if it is not already in the list, so repeated selection
                        // never duplicates it.
                        if (selectedReasonsList.indexOf(reason.getReasonID()) == -1) {
                            selectedReasonsList.add(reason.getReasonID())
                        }
                        selectedIV.isEnabled = true
                        outerLL.isEnabled = true
                        nameTV.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    }

                    // For reasons flagged to show a comment, scrolls mainSV to the bottom; post
                    // defers the scroll until after the pending layout pass. This happens on both
                    // select and deselect.
                    if (reason.shouldShowComment()) {
                        findViewById<ScrollView>(R.id.mainSV).post {
                            findViewById<ScrollView>(R.id.mainSV).fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    }
                }
            })

            // Estimated chip width is the measured text width in pixels plus a fixed 64dp. On a
            // 1080 px screen, three 400 px chips give running totals of 400 and 800, so the first
            // two share a row. The third raises the total to 1200, which flushes that row and
            // starts a new one with the total reset to 400.
            val margin = nameTV.paint.measureText(reason.getReason()).toInt() + this@OrderReviewActivity.getPixelFromDP(64)
            totalMargin += margin
            // If the very first chip alone reaches the screen width, the still-empty row is added
            // before it.
            if (totalMargin < screenWidth) {
                reasonLL.addView(itemView)
            } else {
                findViewById<LinearLayout>(R.id.reasonLL).addView(reasonLL)
                reasonLL = LinearLayout(mContext)
                reasonLL.addView(itemView)
                totalMargin = margin
            }
        }


        // Adds the last, partly filled row; with an empty reasonList this is a single empty row.
        findViewById<LinearLayout>(R.id.reasonLL).addView(reasonLL)
    }

    /**
     * This BaseActivity hook and the two below do nothing on this screen.
     */
    override fun onInternetConnected() {

    }

    override fun onStoreTypeChanged() {

    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

    internal fun showRateUsWarningAndRedirectToGooglePlayLocal() {
        // The themed dialog style is used from API 21 upward; older versions get the default
        // builder.
        val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(mContext, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(mContext)
        }
        val proDialogLayout: View =
            layoutInflater.inflate(R.layout.pro_dialog_text_gravity_center, null)
        val proDialogTitle = proDialogLayout.findViewById<TextView>(R.id.loadingTV)
        val progressBar  = proDialogLayout.findViewById<ProgressBar>(`in`.wholesalebox.R.id.progressBar)
        proDialogTitle.text = resources.getString(R.string.rate_us_on_ps_also)
        builder.setView(proDialogLayout)
        progressBar.visibility = android.view.View.VISIBLE
        val dialog = builder.create()
        // Starts non-cancelable so the notice stays up for the full one-second delay before the
        // redirect.
        dialog?.setCancelable(false)
        dialog?.show()
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Any exception from dismissing the dialog, redirecting or finishing is
                    // printed and swallowed. Steps after the failing call, such as finish, are
                    // then skipped.
                    try {
                        dialog?.setCancelable(true)
                        dialog?.dismiss()
                        Log.e("redirection", "2")
                        Utils.redirectToGooglePlay(this@OrderReviewActivity.mContext)
                        this@OrderReviewActivity.finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }, (1000).toLong())
    }
}
