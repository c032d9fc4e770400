/*
 * Runs the last checkout step: it shows the chosen delivery and billing addresses, shipping
 * method, GST number, coupon and price totals, lets the user pick a payment method, and places the
 * order. The hosting CheckoutActivity, held in mContext between onAttach and onDetach, owns every
 * selection; this fragment reads them to build the request and calls back into it to open the
 * screens that edit them. onViewCreated lays out the page and then fetches totals and payment
 * methods from the server. Placing an order stores the response in lastOrderSuccessResponse and
 * hands off to Razorpay, PayU, PayTabs, the UPI flow or the success screen. PayU and PayTabs
 * report back through onActivityResult, which opens the success screen only for a successful
 * result.
 */
package android.wholesalebox.ui.checkout.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.checkout.GetCheckoutDetailsRequest
import android.wholesalebox.rest.model.checkout.GetOverViewDetailsResponse
import android.wholesalebox.rest.model.checkout.PlaceOrderResponse
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.OrderSuccessActivity
import android.wholesalebox.ui.checkout.PayuActivity
import android.wholesalebox.ui.checkout.UPIWaitingActivity
import android.wholesalebox.ui.checkout.adapter.PaymentMethodAdapter
import android.wholesalebox.ui.checkout.model.CartTotalModel
import android.wholesalebox.ui.checkout.model.PaymentMethod
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.CheckoutRequestParametersForTracking
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity
import com.razorpay.Checkout

import kotlinx.android.synthetic.main.final_order_review.*
import kotlinx.android.synthetic.main.final_order_total_item.view.*

import org.json.JSONObject

import retrofit.RetrofitError

import kotlin.math.abs

/**
 * The layout ID is passed to the Fragment constructor, so the view is inflated from it without
 * overriding onCreateView.
 */
class OrderOverviewFragment(layoutID: Int) : Fragment(layoutID) {

    /**
     * The no-argument constructor always uses final_order_review, the layout whose synthetic view
     * IDs this class reads.
     */
    constructor() : this(R.layout.final_order_review)

    /**
     * Blocks a second placeOrder call until the first response arrives, so repeated taps on the
     * button send only one request.
     */
    private var isPlaceOrderAPIIsRunning: Boolean = false
    var paymentMethodAdapter: PaymentMethodAdapter? = null

    /**
     * Shared by both shake animations, so while one is running a start request for either of them
     * is ignored.
     */
    var isAnimationRunning = false
    /**
     * Cleared at the start of every validatePaymentMethod call and set only when the UPI ID check
     * fails; the adapter is then refreshed after it is set.
     */
    var showUPIError = false

    companion object {
        fun getNewInstance(): OrderOverviewFragment {
            return OrderOverviewFragment()
        }
    }

    /**
     * Filled by getOverViewDetails and drawn as rows by resetTotalLL.
     */
    val cartTotalList = ArrayList<CartTotalModel>()

    /**
     * Refilled in place from the overview response, then the adapter is notified.
     */
    var paymentMethodList = ArrayList<PaymentMethod>()
    /**
     * Stays true until an overview response says otherwise, so before the first response COD
     * passes validation.
     */
    var isCodAvailable = true
    var codNotAvailableText = ""

    /**
     * Set only after a successful place-order response; the payment launchers and the result
     * handling all read the order data from it.
     */
    var lastOrderSuccessResponse: PlaceOrderResponse? = null


    // Runs the animation backwards so the view ends at its starting position.
    inner class ReverseInterpolator : Interpolator {
        /**
         * Maps the fraction t to |t - 1|, so 0 gives 1, 0.25 gives 0.75 and 1 gives 0: the view
         * jumps to the target x at once and slides back as time runs out.
         */
        override fun getInterpolation(paramFloat: Float): Float {
            return abs(paramFloat - 1f)
        }
    }


    var productCount: String? = null
    /**
     * Non-null only while the fragment is attached to a CheckoutActivity; callbacks that arrive
     * after detach see null here.
     */
    var mContext: CheckoutActivity? = null


    /**
     * Shakes the payment-method block eight times (count 0 to 7, 100 ms each) by calling itself
     * again from onAnimationEnd with count + 1.
     */
    internal fun animatePaymentMethodLL(count: Int = 0) {


        // Only the first call checks the guard and paints the highlight; later calls in the chain
        // run while the flag is already set and must skip the guard.
        if (count == 0) {


            if (isAnimationRunning) return
            isAnimationRunning = true

            if (mContext != null)
                paymentMethodLL.setBackgroundColor(mContext!!.resources.getColor(R.color.f8_all))

            if (mContext != null)
                paymentDetailsTV.setTextColor(mContext!!.resources.getColor(R.color.colorPrimary))



        }

        paymentMethodLL.animate().apply {
            interpolator = ReverseInterpolator()
            duration = 100


            // The target offset changes sign with the parity of count and is scaled by count / 2 +
            // 1, so the view swings to alternate sides.
            val xp = if (count % 2 == 0) {
                30f
            } else {
                -30f
            } / (count / 2 + 1)

            // x() targets the view's absolute x position within its parent, not a translation from
            // its current place.
            x(xp)
            setListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    isAnimationRunning = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // After the eighth step (count 7) the chain stops and clears the flag; a
                    // cancel also clears it, so a later shake can start.
                    if (count < 7)
                        animatePaymentMethodLL(count + 1)
                    else
                        isAnimationRunning = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimationRunning = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }

    }

    /**
     * Shakes the price-details block the same way as animatePaymentMethodLL, and shares the same
     * isAnimationRunning guard.
     */
    internal fun animatePriceDetailsLL(count: Int = 0) {


        if (count == 0) {


            if (isAnimationRunning) return
            isAnimationRunning = true

            if (mContext != null)
                priceDetailsLL.setBackgroundColor(mContext!!.resources.getColor(R.color.f8_all))

            if (mContext != null)
                priceDetailsTV.setTextColor(mContext!!.resources.getColor(R.color.colorPrimary))



        }

        priceDetailsLL.animate().apply {
            interpolator = ReverseInterpolator()
            duration = 100


            val xp = if (count % 2 == 0) {
                30f
            } else {
                -30f
            } / (count / 2 + 1)

            x(xp)
            setListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    isAnimationRunning = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (count < 7)
                        animatePriceDetailsLL(count + 1)
                    else
                        isAnimationRunning = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimationRunning = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }

    }


    /**
     * Each change handler logs which section the user edits, together with the activity's
     * startingFrag, and then asks the activity to open the matching editor. The !! means an
     * attached activity with startingFrag set is required.
     */
    private fun changeBillingAddress() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("Billing Address", fragment)

        mContext?.showChooseBillingAddressFragment()
    }

    private fun changeCoupon() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("Coupon", fragment)
        mContext?.openApplyCouponActivity()
    }

    private fun changeDeliveryAddress() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("Delivery Address", fragment)

        mContext?.showChooseDeliveryAddressFragment()
    }

    private fun changeGST() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("GST", fragment)

        mContext?.showGSTFragment()
    }

    private fun changeShippingMethod() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("Shipping Method", fragment)

        mContext?.showShippingMethodFragment()
    }

    /**
     * Ends checkout after a UPI order. Any status other than "success", compared without case and
     * including a missing status, is logged as a failed UPI payment first.
     */
    private fun checkAndOpenUPIWaitingActivity() {
        val context = mContext ?: return
        val upiPaymentStatus =
            lastOrderSuccessResponse?.data?.upiData?.upiPaymentStatus?.toLowerCase()
        if (upiPaymentStatus != "success") {
            EventTracker.registerUPIPaymentFailed(upiDetails = lastOrderSuccessResponse?.data?.upiData)
        }
        // The checkout activity is finished before the next screen starts, so back navigation does
        // not return to checkout. Both branches require the order data to be present.
        context.finish()
        // While the UPI collect request waits for the customer, the waiting screen polls for it.
        context.startActivity(
            if (lastOrderSuccessResponse?.data?.upiData?.shouldWaitForUPI() == true)
                UPIWaitingActivity.getNewIntent(context, lastOrderSuccessResponse!!.data!!)
            else OrderSuccessActivity.getNewIntent(
                context,
                lastOrderSuccessResponse!!.data!!
            )
        )
    }

    /**
     * Builds the request shared by the overview and place-order calls from whatever the activity
     * currently has selected. methodName is the API path. A selection that is not made leaves its
     * field null, for example appliedCoupon when no coupon is chosen.
     */
    private fun getCheckoutRequest(methodName: String): GetCheckoutDetailsRequest {
        val requestModel = GetCheckoutDetailsRequest(
            mContext!!, methodName
        )

        requestModel.deliveryAddress = mContext?.selectedDeliveryAddress
        requestModel.shippingAddressID = mContext?.selectedDeliveryAddress?.addressID
        requestModel.paymentAddressID = mContext?.selectedBillingAddress?.addressID
        requestModel.zoneID = mContext?.selectedDeliveryAddress?.zoneID
        requestModel.countryID = mContext?.selectedDeliveryAddress?.countryID
        requestModel.postcode = mContext?.selectedDeliveryAddress?.postCode
        requestModel.billingAddress = mContext?.selectedBillingAddress
        requestModel.shippingMethod = mContext?.selectedShippingMethod?.code
        requestModel.paymentMethod = mContext?.selectedPaymentMethod?.code
        requestModel.appliedCoupon = mContext?.selectedCoupon?.code
        requestModel.gstNumber = mContext?.selectedGSTNumber
        requestModel.upiID = mContext?.selectedUpiID

        return requestModel
    }

    /**
     * Fills the static summary from the activity's selections and wires the click handlers. It
     * must run before getOverViewDetails, because that call notifies paymentMethodAdapter, which
     * is created here.
     */
    private fun initLayout() {


        deliveryAddressTV.text = mContext?.selectedDeliveryAddress?.completeAddress
        billingAddressTV.text = mContext?.selectedBillingAddress?.completeAddress
        shippingDetailTV.text = mContext?.selectedShippingMethod?.title

        // A blank GST number switches the row to its "have a GST number" prompt and hides the
        // number and its divider.
        if ((mContext?.selectedGSTNumber).isNullOrBlank()) {

            gstNumberTitleTV.text = getString(R.string.have_gst_number)

            gstDividerLineView.markVisibleIF(false)
            gstNumberTV.markVisibleIF(false)


        } else {


            gstDividerLineView.markVisibleIF(true)

            gstNumberTV.markVisibleIF(true)
            gstNumberTV.text = mContext?.selectedGSTNumber?.toUpperCase()
            gstNumberTitleTV.text = getString(R.string.gst_number).toUpperCase()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gstNumberTitleTV.letterSpacing = .05f
            }

        }

        // The change link for GST depends on the text just written to gstNumberTV, so this line
        // must stay after both branches above.
        changeGSTNumberTV.markVisibleOrInvisibleIf(gstNumberTV.text.toString().isBlank())

        if (mContext?.selectedCoupon != null) {

            couponDetailLL.markVisibleIF(true)

            couponDividerLineView.markVisibleIF(true)

            changeCouponTV.text = getString(R.string.change)



            couponTitleTV.text = getString(R.string.coupon_applied).toUpperCase()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                couponTitleTV.letterSpacing = .05f
            }


            // Shown as " ( CODE )" next to the title; with code SAVE10 the text becomes " ( SAVE10
            // )".
            couponCodeTV.text = " ( " + mContext!!.selectedCoupon!!.code + " )"
            couponNameTV.text = mContext!!.selectedCoupon!!.name

            couponDescriptionTV.text = mContext!!.selectedCoupon!!.description



            // This overrides the visibility set at the start of this branch: with a coupon that
            // has a blank name and a blank description, the detail block is hidden again.
            couponDetailLL.markVisibleIF(couponNameTV.text.isNotBlank() || couponDescriptionTV.text.isNotBlank())
            couponDescriptionTV.markVisibleIF(couponDescriptionTV.text.toString().isNotEmpty())
        } else {

            couponDetailLL.markVisibleIF(false)
            couponDividerLineView.markVisibleIF(false)

            changeCouponTV.text = getString(R.string.apply_now)

            couponTitleTV.text = getString(R.string.have_a_coupon_code)
            couponCodeTV.text = ""
            couponDescriptionTV.text = ""

            couponNameTV.text = "No Coupon Applied"
        }

        viewDetailsTV.setOnClickListener {
            seeProductDetails()

        }

        changeDeliverAddressTV.setOnClickListener {
            changeDeliveryAddress()
        }
        changeBillingAddressTV.setOnClickListener {
            changeBillingAddress()
        }
        changeShippingDetailsTV.setOnClickListener {
            changeShippingMethod()
        }

        changeGSTNumberTV.setOnClickListener {
            changeGST()
        }

        changeCouponTV.setOnClickListener {
            changeCoupon()

        }



        // Validation runs first, so an order is sent only when a usable payment method is
        // selected.
        placeOrderButton.setOnClickListener {
            if (validatePaymentMethod()) {
                placeOrder()
            }
        }

        paymentMethodAdapter = PaymentMethodAdapter(mContext, this, paymentMethodList)
        paymentMethodRV.adapter = paymentMethodAdapter
        paymentMethodRV.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.VERTICAL,
            false
        )
    }

    /**
     * Sends the place-order request built from the current selections. On failure it shows the
     * server or network message. On success it routes to the payment flow chosen by the selected
     * method's code.
     */
    private fun placeOrder() {

        if (isPlaceOrderAPIIsRunning) return
        isPlaceOrderAPIIsRunning = true

        // The progress dialog is dismissed as the first step of the callback, on both success and
        // failure.
        Utils.showProDialog(mContext, getString(R.string.processing))

        val requestModel = getCheckoutRequest("/api/app_checkout/placeOrder")
        val client = App.getRestClient(mContext)
        client.getApis().placeOrder(requestModel, object : CustomRetrofitCallBack<PlaceOrderResponse>() {
            override fun response(responseBody: PlaceOrderResponse?, error: RetrofitError?) {

                Utils.dismissProDialog()

                isPlaceOrderAPIIsRunning = false

                // Any missing piece (no body, not a success, no data, or the fragment already
                // detached) counts as a failure and stops here.
                if (responseBody == null || !responseBody.isSuccess || mContext == null || responseBody.data == null) {

                    if (responseBody != null && responseBody.errorPage != null && responseBody.errorPage!!.isNotEmpty()) {

                        error?.printStackTrace()
                        mContext?.showToast(Utils.getRetrofitMessage(mContext, responseBody, error))

                        // When the server names an error page, the user is also sent to the screen
                        // that fixes it; unknown page names only get the toast.
                        when (responseBody.errorPage) {
                            "shipping_method" -> mContext?.showShippingMethodFragment()
                            "billing_address" -> mContext?.showChooseBillingAddressFragment()
                            "delivery_address" -> mContext?.showChooseDeliveryAddressFragment()
                            "gst_number" -> mContext?.showGSTFragment()
                            "cart_page" -> mContext?.openCartActivity()
                        }

                    } else {
                        error?.printStackTrace()
                        mContext?.showToast(Utils.getRetrofitMessage(mContext, responseBody, error))
                    }

                    return
                }
                // Tracking data is attached before the response is stored, so later readers of
                // lastOrderSuccessResponse see it.
                responseBody.data!!.checkoutDetailsRequestForTracking =
                    CheckoutRequestParametersForTracking(requestModel)
                EventTracker.checkoutPaymentStarted(mContext, responseBody.data!!)
                lastOrderSuccessResponse = responseBody

                // The code is compared in lower case, so "PayU" and "payu" match alike; "citrus"
                // shares the PayU flow. Every other code, such as "cod", falls through to the
                // direct success screen below.
                when (mContext?.selectedPaymentMethod?.code?.toLowerCase()) {
                    "razorpay" -> {
                        startRazorPaymentPage()
                        return
                    }

                    "citrus", "payu" -> {
                        startPayuPaymentPage(responseBody.data!!)
                        return
                    }

                    "paytabs" -> {
                        startPayTabPaymentPage()
                        return
                    }

                    "upi" -> {
                        checkAndOpenUPIWaitingActivity()
                        return
                    }
                }

                mContext?.finish()
                mContext?.startActivity(OrderSuccessActivity.getNewIntent(mContext!!, responseBody.data!!))

            }
        })
    }


    /**
     * Rebuilds the totals block from cartTotalList. Old rows are removed before the attach check,
     * so a detached fragment is left with an empty block rather than stale rows.
     */
    internal fun resetTotalLL() {

        totalLL.removeAllViews()

        if (mContext == null) return

        productCountTV.text = String.format(
            mContext!!.getString(R.string.count_placeholder_products),
            productCount
        )

        cartTotalList.forEachIndexed { index, model ->

            val totalRow = LayoutInflater.from(mContext!!)
                .inflate(R.layout.final_order_total_item, totalLL, false)
            totalRow!!.findViewById<TextView>(R.id.titleTV).text = model.title
            totalRow.findViewById<TextView>(R.id.valueTV).text = model.getValue(mContext!!)
            // Color.parseColor throws IllegalArgumentException for a string that is not a valid
            // colour, so textHexColor must hold a value such as "#RRGGBB".
            totalRow.titleTV.setTextColor(Color.parseColor(model.textHexColor))
            totalRow.valueTV.setTextColor(Color.parseColor(model.textHexColor))

            totalRow.subTitleTV.markVisibleIF(model.subTitle != null && !model.subTitle.isNullOrBlank())
            if (totalRow.subTitleTV.visibility == View.VISIBLE)
                totalRow.subTitleTV.text = model.subTitle

            // Only the last row gets its top and bottom lines; with three totals, only index 2
            // shows them.
            totalRow.topLineView.markVisibleIF(index == cartTotalList.size - 1)
            totalRow.bottomLineView.markVisibleIF(index == cartTotalList.size - 1)

            totalLL.addView(totalRow)


        }


    }

    /**
     * Scrolls the page to the end.
     */
    internal fun scrollToBottom() {
        parentSV.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Scrolls to the payment section using the on-screen distance between couponDetailLL and
     * viewDetailsTV, plus Utils.getPixel(mContext, 70). For example, with the coupon block at y
     * 900, the details link at y 300 and 140 from getPixel, scrollY animates to 740 over 500 ms.
     * It sets an absolute scroll position, not an offset from the current one.
     */
    internal fun scrollToPaymentMethodList() {

        try {

            val paymentList = IntArray(2)
            couponDetailLL.getLocationOnScreen(paymentList)

            val billingLabel = IntArray(2)
            viewDetailsTV.getLocationOnScreen(billingLabel)

            ObjectAnimator.ofInt(
                parentSV,
                "scrollY", paymentList[1] - billingLabel[1] + Utils.getPixel(mContext, 70)
            ).setDuration(500).start()

        } catch (e: Exception) {
            e.printStackTrace()
            // If the measured scroll fails, the fallback asks the parent to bring the totals block
            // into view instead.
            try {
                totalLL?.parent?.requestChildFocus(totalLL, totalLL)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }


    }

    /**
     * Logs the change like the other change handlers, then sends the user back to the cart to see
     * the products.
     */
    private fun seeProductDetails() {
        val fragment = mContext?.startingFrag!!
        EventTracker.registerChangesFromOverviewScreen("Product Details", fragment)
        mContext?.openCartActivity()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated("select payment method screen")
    }


    /**
     * Without a delivery address the page is not set up at all: no layout binding, no click
     * handlers and no server fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mContext?.selectedDeliveryAddress == null) return

        mContext?.setActionBarName(getString(R.string.payment_method))
        initLayout()
        getOverViewDetails(false)

    }

    /**
     * Loads the totals, product count, COD status and payment methods for the current selections.
     * isRefreshRequest picks the blurred-overlay progress over the full progress view, and the
     * matching hide call is made on every exit path that reaches the callback.
     */
    fun getOverViewDetails(isRefreshRequest: Boolean) {

        if (mContext == null) return

        if (isRefreshRequest) {
            mContext?.showProgressWithBGBlurLL()
        } else {
            mContext?.showProgressLL()
        }


        val client = App.getRestClient(mContext)
        client.getApis().getOverView(
            getCheckoutRequest("/api/app_checkout/orderFinalDetail"),
            object : CustomRetrofitCallBack<GetOverViewDetailsResponse>() {
                override fun response(responseBody: GetOverViewDetailsResponse?, error: RetrofitError?) {

                    // Payment methods are applied before the validity check, so a response that
                    // carries methods updates the list even when the rest is treated as invalid.
                    if (responseBody?.paymentMethods != null) {
                        paymentMethodList.clear()
                        paymentMethodList.addAll(responseBody.paymentMethods!!)
                        paymentMethodAdapter?.notifyDataSetChanged()
                    }


                    if (Utils.isResponseInvalid(
                            mContext,
                            responseBody,
                            error,
                            R.id.parentRL,
                            true
                        )
                    ) {
                        if (isRefreshRequest) mContext?.hideProgressWithBGBlurLL() else mContext?.hideProgressLL()
                        return
                    }


                    cartTotalList.clear()
                    // Null entries are dropped; totals must be present once the response passes
                    // the check above.
                    cartTotalList.addAll(responseBody!!.totals!!.filterNotNull())

                    productCount = responseBody.productCount

                    resetTotalLL()

                    codNotAvailableText = responseBody.cod.orEmpty()

                    isCodAvailable = responseBody.isIsCodEnabled

                    // If the server turns COD off while COD is selected, the selection is cleared,
                    // so the user must choose again before validation passes.
                    if (!isCodAvailable && mContext?.selectedPaymentMethod?.code == "cod") {
                        mContext?.selectedPaymentMethod = null
                        paymentMethodAdapter?.notifyDataSetChanged()
                    }


                    mContext?.showParentLayout()
                    if (isRefreshRequest) mContext?.hideProgressWithBGBlurLL() else mContext?.hideProgressLL()


                }
            }
        )

    }

    /**
     * Requires a stored place-order response with data; the success activity is started before
     * checkout finishes.
     */
    private fun showSuccessPage() {
        mContext?.startActivity(
            OrderSuccessActivity.getNewIntent(
                mContext!!,
                lastOrderSuccessResponse!!.data!!
            )
        )
        mContext?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 comes from startPayuPaymentPage. This branch does not look at
        // resultCode; only the JSON "status" string decides.
        if (requestCode == 100 && data != null) {

            if (data.hasExtra(getString(R.string.cb_payu_response))) {
                val result = data.getStringExtra(getString(R.string.cb_payu_response))

                try {
                    // The status must be a String. Any other type, or JSON that does not parse,
                    // throws here and is reported as a default error.
                    val objectResponse = Gson().fromJson(result, HashMap::class.java)
                    val transactionStatus = objectResponse?.get("status") as String?
                    EventTracker.registerPayuTransactionStatus(objectResponse)
                    // Success needs the status "success" in any case and a stored order; anything
                    // else shows "transaction failed".
                    if (transactionStatus != null && transactionStatus.toLowerCase() == "success" && lastOrderSuccessResponse != null) {
                        showSuccessPage()

                    } else {
                        mContext?.showToast(R.string.transaction_failed)
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    mContext?.showToast(R.string.default_error)
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {

            if ("100" == data.getStringExtra("pt_response_code"))
                showSuccessPage()
            else {
                val transactionDescription = data.getStringExtra("pt_result")

                if (data.hasExtra("pt_result") && transactionDescription != null && !transactionDescription.isBlank()) {
                    mContext?.showToast(transactionDescription)
                } else {
                    mContext?.showToast(getString(R.string.default_error))
                }

            }

            // The response code and transaction ID are logged for both outcomes; a failure while
            // logging is ignored.
            try {
                Utils.loge(
                    "paytabs",
                    data.getStringExtra("pt_response_code") + "_" +
                            data.getStringExtra("pt_transaction_id")
                )
            } catch (e: Exception) {
            }


        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is set only when the host is a CheckoutActivity; under any other host it stays
        // null and most methods return early or do nothing.
        if (context is CheckoutActivity) mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference makes network callbacks that arrive after detach skip their UI
        // work.
        mContext = null
    }


    /**
     * Opens Razorpay checkout with the merchant key and order details from the stored place-order
     * response. The prefill uses the saved email and the billing contact number, and notes carry
     * the store's own order ID.
     */
    private fun startRazorPaymentPage() {

        if (lastOrderSuccessResponse?.data == null) {
            mContext?.showToast(R.string.default_error)
            return
        }

        val checkout = Checkout()

        try {
            checkout.setKeyID(lastOrderSuccessResponse?.data?.razorPayDetails?.merchantKey)

            val options = JSONObject()

            options.put(
                "name",
                lastOrderSuccessResponse?.data?.razorPayDetails?.merchantName
            )
            options.put(
                "description",
                lastOrderSuccessResponse?.data?.razorPayDetails?.description
            )
            options.put(
                "currency",
                lastOrderSuccessResponse?.data?.razorPayDetails?.currency
            )
            options.put(
                "amount",
                lastOrderSuccessResponse?.data?.razorPayDetails?.amount
            )
            options.put(
                "order_id",
                lastOrderSuccessResponse?.data?.razorPayDetails?.razorpayOrderID
            )

            val prefill = JSONObject()
            prefill.put("email", Utils.getSharedPreferenceStringData(mContext, "email"))
            prefill.put("contact", mContext?.selectedBillingAddress?.contactNumber)

            options.put("prefill", prefill)

            val notes = JSONObject()
            notes.put("open_cart_order_id", lastOrderSuccessResponse?.data?.orderID)

            options.put("notes", notes)

            // The order data is also stored on the activity, which is the Activity passed to
            // checkout.open below.
            mContext?.placeOrderResponseData = lastOrderSuccessResponse?.data

            checkout.open(activity, options)

        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
        }

    }

    /**
     * Opens PayTabs with the stored order's amount, currency and merchant data plus billing and
     * shipping fields from the activity. The result returns through onActivityResult with request
     * code 1000.
     */
    private fun startPayTabPaymentPage() {
        if (lastOrderSuccessResponse?.data == null) {
            mContext?.showToast(R.string.default_error)
            return
        }

        val intent = Intent(mContext, PayTabActivity::class.java)

        intent.putExtra(
            "pt_merchant_email",
            lastOrderSuccessResponse?.data?.payTabsData?.merchantEmailID
        )
        intent.putExtra(
            "pt_secret_key",
            lastOrderSuccessResponse?.data?.payTabsData?.secreteKey
        )
        intent.putExtra("language", "en")

        intent.putExtra(
            "pt_transaction_title",
            "Order #:" + lastOrderSuccessResponse?.data?.orderNumber
        )

        // paymentAmount must be non-null; the !! throws before the payment screen opens otherwise.
        intent.putExtra(
            "pt_amount", lastOrderSuccessResponse?.data?.paymentAmount!!
        )

        intent.putExtra(
            "pt_currency_code",
            lastOrderSuccessResponse?.data?.payTabsData?.currency
        )

        intent.putExtra(
            "pt_customer_phone_number",
            mContext?.selectedBillingAddress?.contactNumber
        )

        intent.putExtra(
            "pt_customer_email",
            Utils.getSharedPreferenceStringData(mContext, "email")
        )

        // The order ID is sent as text, so a numeric ID such as 1234 becomes "1234".
        intent.putExtra(
            "pt_order_id",
            lastOrderSuccessResponse!!.data!!.orderID.toString()
        )
        intent.putExtra("pt_product_name", "product_info")

        intent.putExtra(
            "pt_address_billing",
            mContext?.selectedBillingAddress?.addressFirstLine
        )
        intent.putExtra(
            "pt_city_billing",
            mContext?.selectedBillingAddress?.city
        )
        intent.putExtra(
            "pt_state_billing",
            mContext?.selectedBillingAddress?.zoneName
        )
        intent.putExtra(
            "pt_country_billing",
            mContext?.selectedBillingAddress?.isoCode3
        )
        intent.putExtra(
            "pt_postal_code_billing",
            mContext?.selectedBillingAddress?.postCode
        )

        intent.putExtra(
            "pt_address_shipping",
            mContext?.selectedDeliveryAddress?.addressFirstLine
        )
        intent.putExtra(
            "pt_city_shipping",
            mContext?.selectedDeliveryAddress?.city
        )
        intent.putExtra(
            "pt_state_shipping",
            mContext?.selectedDeliveryAddress?.zoneName
        )
        intent.putExtra(
            "pt_country_shipping",
            mContext?.selectedDeliveryAddress?.isoCode3
        )
        intent.putExtra(
            "pt_postal_code_shipping",
            mContext?.selectedDeliveryAddress?.postCode
        )

        intent.putExtra("pay_button_color", "#133595")
        intent.putExtra("pt_is_tokenization", false)

        startActivityForResult(
            intent,
            1000
        )
    }

    /**
     * Starts the PayU screen with the order data and the activity's stored payment and
     * value-added-service responses; request code 100 must match the check in onActivityResult.
     */
    private fun startPayuPaymentPage(placeOrderResponseData: PlaceOrderResponseData) {

        val paymentDetailsResponse = mContext?.paymentDetailsResponse
        startActivityForResult(
            PayuActivity.getNewIntent(
                mContext!!,
                placeOrderResponseData,
                paymentDetailsResponse,
                mContext?.valueAddedServiceResponse
            ), 100
        )
    }


    /**
     * Returns true only when a payment method is selected and usable. Otherwise it scrolls to and
     * shakes the payment block, and the highlight from the shake stays until a later call passes.
     */
    private fun validatePaymentMethod(): Boolean {


        showUPIError = false

        // No selection, or COD selected after the server has turned COD off, fails the check.
        if (mContext?.selectedPaymentMethod == null || (mContext?.selectedPaymentMethod?.code == "cod" && !isCodAvailable)) {



            scrollToPaymentMethodList()

            animatePaymentMethodLL()

            return false
        }

        // A UPI ID must exist and contain "@": "name@bank" passes, while "name" or a missing ID
        // sets showUPIError.
        if (mContext!!.selectedPaymentMethod!!.code == "upi" && (mContext!!.selectedUpiID == null || !mContext!!.selectedUpiID.orEmpty().contains(
                "@"
            ))
        ) {

            showUPIError = true

            animatePaymentMethodLL()

            paymentMethodAdapter?.notifyDataSetChanged()

            scrollToPaymentMethodList()
            return false
        }


        // On success the highlight colours painted by animatePaymentMethodLL are restored.
        if (mContext != null)
            paymentMethodLL.setBackgroundColor(mContext!!.resources.getColor(R.color.white))

        if (mContext != null)
            paymentDetailsTV.setTextColor(mContext!!.resources.getColor(R.color.primary_text_color))

        return true
    }


}
