/*
 * Shows the screen that follows a placed order, built from the PlaceOrderResponseData passed in
 * the launching intent; without that extra the activity closes at once. onCreate fills the
 * messages, then builds the courier radio buttons, the share-products card and the payment section
 * (COD, bank transfer, card link, UPI), and wires the rating and invoice controls. Each user
 * action sends one RestClient request: a progress dialog is shown before the call and dismissed in
 * its callback. The callbacks update the shared fields preferredCourierPartnerName,
 * shouldSendInvoice, addedMargin and data, and later clicks and rebuilds compare against those
 * fields, so they change only on confirmed responses.
 */
package android.wholesalebox.ui.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClient
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.checkout.GetCheckoutDetailsRequest
import android.wholesalebox.rest.model.checkout.GetOrderSharingProductListRequest
import android.wholesalebox.rest.model.checkout.OrderSharingProductListResponse
import android.wholesalebox.rest.model.checkout.PaymentLinkRequest
import android.wholesalebox.rest.model.checkout.PaymentLinkResponse
import android.wholesalebox.rest.model.checkout.PlaceOrderResponse
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.rest.model.checkout.UpdateShippingPeferenceRequest
import android.wholesalebox.rest.model.orderReview.SetOrderReviewRequest
import android.wholesalebox.rest.model.product.ShareProduct
import android.wholesalebox.ui.ShareImageActivity
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.ui.checkout.adapter.ProductAdapterForShare
import android.wholesalebox.ui.fragment.UpdateStoreMarginFragment
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.synthetic.main.order_success_activity.*
import retrofit.RetrofitError
import java.util.ArrayList

/**
 * Every method below reads placeOrderResponseData with !!, so each one assumes onCreate found the
 * extra; it is reached only through the listeners set up in the extra-present branch.
 */
class OrderSuccessActivity : BaseActivity() {

    /**
     * Products offered for sharing; it is filled from the order response and later refilled with
     * clear and addAll rather than reassigned, so the list object handed to the adapter and to
     * ShareImageActivity stays the same instance.
     */
    val data: ArrayList<ShareProduct> = arrayListOf()
    private val bannerWidth: Int by lazy {
        screenSizeW - Utils.getPixel(mContext, 16) * 2
    }
    /**
     * Set once in onCreate from the serialized extra; only its upiData is overwritten later, just
     * before it is forwarded to the UPI waiting screen.
     */
    private var placeOrderResponseData: PlaceOrderResponseData? = null
    /**
     * Courier name last confirmed by the server, or empty for none. Radio button check states are
     * derived from it on every rebuild, and it changes only after a successful update.
     */
    var preferredCourierPartnerName = ""
    /**
     * "0" or "1" as last accepted by the server for the no-invoice checkbox;
     * updateInvoicePreference compares the checkbox state against it to tell a real change from a
     * revert.
     */
    var shouldSendInvoice = "0"
    /**
     * Sharing margin that the current data list was built with; the share click compares it with
     * the stored margin to decide whether the list must be fetched again.
     */
    var addedMargin = ""
    /**
     * Makes only the first rating change count; later changes just close the card.
     */
    private var isRatingEventHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_success_activity)
        mContext = this
        // Without the extra the activity finishes without touching any view.
        if (intent.extras?.containsKey(PLACE_ORDER_DATA_KEY) == true) {
            // The bag count is reset to "0" as soon as a placed order is shown.
            App.setBagCount("0")
            placeOrderResponseData =
                intent.extras!!.getSerializable(PLACE_ORDER_DATA_KEY) as PlaceOrderResponseData
            EventTracker.registerCheckoutCompleted(mContext, placeOrderResponseData!!)
            // shareProductList must be non-null or !! throws; it is copied into data before
            // updateShareProductCV checks data for emptiness.
            data.addAll(placeOrderResponseData!!.shareProductList!!)
            assistanceTV.text = placeOrderResponseData?.assistanceText
            orderMessageLine1TV.text = placeOrderResponseData?.successMessage
            orderMessageLine2TV.text = String.format(
                mContext.getString(R.string.order_number_placeholder),
                placeOrderResponseData?.orderNumber
            )
            // These builders read placeOrderResponseData, so they must run after it is assigned
            // above.
            updateCourierPartnerRB()
            updateShareProductCV()
            updateCodCV()

            // The listener also fires when a failed request toggles the box back; that call ends
            // in the no-op branch of updateInvoicePreference because shouldSendInvoice was left
            // unchanged.
            noInvoiceCB.setOnCheckedChangeListener { _, newCheckedState ->
                updateInvoicePreference(newCheckedState)
            }

            // Baseline margin at open: the first share uses the products from the order response
            // unless the margin has been changed since.
            addedMargin = Utils.getSharingMargin(mContext)
            continueTV.setOnClickListener {
                finish()
            }

            // Closing only hides the rating card; no request is sent.
            closeRatingLL.setOnClickListener {
                ratingCV.markVisibleIF(false)
            }
            handleRatingListener()
        } else {
            finish()
        }
    }

    private fun handleRatingListener() {
        // The value reported is read from ratingBar.rating rather than the lambda's rating
        // argument. The first change is tracked and submitted; any later change only triggers the
        // close action.
        ratingBar.setOnRatingChangeListener { baseRatingBar, rating, fromUser ->
            if (!isRatingEventHandled) {
                isRatingEventHandled = true
                EventTracker.trackEvent(
                    EventMap("Order Review", "order success")
                        .put("rating", ratingBar.rating.toString())
                        .put("order_id", placeOrderResponseData?.orderID)
                )
                // Float.toString gives values such as "4.0", which submitOrderRating compares as
                // strings.
                submitOrderRating(ratingBar.rating.toString())
            } else {
                closeRatingLL.performClick()
            }
        }
    }

    private fun submitOrderRating(orderRating: String) {
        // The card is hidden before the request starts.
        closeRatingLL.performClick()
        Utils.showProDialog(mContext, getString(R.string.processing))
        val setOrderReviewRequest = SetOrderReviewRequest(mContext)
        setOrderReviewRequest.setOrderID(placeOrderResponseData?.orderID)
        setOrderReviewRequest.setRating(ratingBar.rating.toString())
        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.setOrderReview(
            setOrderReviewRequest,
            object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(
                    baseResponse: BaseResponse?,
                    retrofitError: RetrofitError?
                ) {
                    Utils.dismissProDialog()
                    // Only the exact strings "4.0" and "5.0" lead to the rate-us prompt, whether
                    // or not the request succeeded; for example 4.5 becomes "4.5" and shows the
                    // server or error message instead.
                    if (orderRating == "4.0" || orderRating == "5.0") {
                        showRateUsWarningAndRedirectToGooglePlay()
                    } else {
                        showToast(Utils.getRetrofitMessage(mContext, baseResponse, retrofitError))
                    }
                }
            }
        )
    }

    private fun updateCodCV() {
        // The bank transfer details follow the same flag as the COD/net banking card, while card
        // details and the COD overview follow showCODDetailsLL.
        codNetBankingCV.markVisibleIF(placeOrderResponseData!!.showCODNetBankingCV())
        bankTransferDetailsLL.markVisibleIF(placeOrderResponseData!!.showCODNetBankingCV())
        codOverViewLL.markVisibleIF(placeOrderResponseData!!.showCODDetailsLL())
        creditCardDetailsLL.markVisibleIF(placeOrderResponseData!!.showCODDetailsLL())
        // UPI details show whenever COD details show; otherwise they show only when upiData has a
        // non-empty upiPaymentStatus.
        upiDetailsLL.markVisibleIF(if (placeOrderResponseData!!.showCODDetailsLL()) true else (placeOrderResponseData!!.upiData?.upiPaymentStatus?.isNotEmpty() == true))
        if (placeOrderResponseData!!.codDetails != null) {
            codTitleTV.text = placeOrderResponseData!!.codDetails!!.title
            // The "* " prefix is added so the span over index 0 to 1 colours just the asterisk
            // red.
            val warningText = SpannableString("* " + placeOrderResponseData!!.codDetails!!.warning)
            warningText.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.red_500)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            codWarningTV.setText(warningText, TextView.BufferType.SPANNABLE)
            // Existing rows are cleared first so a repeat call does not duplicate the breakup.
            codBreakupLL.removeAllViews()
            placeOrderResponseData!!.codDetails!!.breakupList?.forEachIndexed { index, paramsModel ->
                val paramView = LayoutInflater.from(mContext)
                    .inflate(
                        R.layout.name_value_top_bottom_border_item,
                        codBreakupLL,
                        false
                    )
                paramView.findViewById<TextView>(R.id.titleTV).text = paramsModel.name
                // value must be non-null; each "Rs." is replaced by the rupee symbol resource.
                paramView.findViewById<TextView>(R.id.valueTV).text =
                    paramsModel.value!!.replace("Rs.", getString(R.string.rs_symbol))
                // The top and bottom lines are shown only on the last row, for example only index
                // 2 of three rows.
                paramView.findViewById<View>(R.id.topLineView)
                    .markVisibleIF(index == placeOrderResponseData!!.codDetails!!.breakupList!!.size - 1)
                paramView.findViewById<View>(R.id.bottomLineView)
                    .markVisibleIF(index == placeOrderResponseData!!.codDetails!!.breakupList!!.size - 1)
                codBreakupLL.addView(paramView)
            }
        }
        if (placeOrderResponseData!!.bankTransferAccount != null) {
            accountHolderNameTV.text = placeOrderResponseData?.bankTransferAccount?.name
            accountNumberTV.text = placeOrderResponseData?.bankTransferAccount?.number
            accountIFSCTV.text = placeOrderResponseData?.bankTransferAccount?.ifscCode
            // bank must be non-null here even though the other account fields are read with ?.;
            // each "<br>" becomes a line break.
            accountBankNameTV.text =
                placeOrderResponseData?.bankTransferAccount?.bank!!.replace("<br>", "\n")
        }
        // These listeners are set whether or not their sections are visible.
        creditCardPayNowLL.setOnClickListener {
            callAndOpenAdvancePaymentLink()
        }
        upiHelpTV.setOnClickListener {
            WebViewActivity.start(
                mContext,
                placeOrderResponseData!!.upiHelpURL,
                getString(R.string.upi),
                false
            )
        }
        wsbUpiID.text = placeOrderResponseData!!.wsbUpiID
        submitUPIButton.setOnClickListener {
            checkAndRequestUPIPayment()
        }
    }

    private fun checkAndRequestUPIPayment() {
        val upiID = upiET.text.toString()
        // The only check on the entered ID is that it contains "@".
        val isValidUPI = upiID.contains("@")
        if (!isValidUPI) {
            showToast(getString(R.string.invalid_upi_id))
            return
        }
        // The same call as the checkout's UPI payment, for this order: the server sends the
        // collect request and the waiting screen polls for it.
        Utils.showProDialog(mContext, getString(R.string.processing))
        val upiRequest = GetCheckoutDetailsRequest(mContext, "/api/app_checkout/placeOrder")
        upiRequest.orderID = placeOrderResponseData?.orderID
        upiRequest.paymentMethod = "upi"
        upiRequest.upiID = upiID
        App.getRestClient(mContext).apis.placeOrder(upiRequest, object : CustomRetrofitCallBack<PlaceOrderResponse>() {
            override fun response(responseBody: PlaceOrderResponse?, error: RetrofitError?) {
                Utils.dismissProDialog()
                // Success needs both isSuccess and a non-null upiData; otherwise a message is
                // shown and the user stays here to retry.
                if (responseBody?.isSuccess != true || responseBody.data?.upiData == null) {
                    showToast(Utils.getRetrofitMessage(mContext, responseBody, error))
                    return
                }
                // The new upiData is stored in the existing order data, which is then passed whole
                // to UPIWaitingActivity; this screen finishes so it is not returned to.
                placeOrderResponseData!!.upiData = responseBody.data!!.upiData
                finish()
                startActivity(UPIWaitingActivity.getNewIntent(mContext, placeOrderResponseData!!))
            }
        })
    }

    private fun callAndOpenAdvancePaymentLink() {
        Utils.showProDialog(mContext, getString(R.string.generating))
        val restClient: RestClient = App.getRestClient(mContext)
        val orderDetailRequest = PaymentLinkRequest(mContext)
        orderDetailRequest.orderID = placeOrderResponseData?.orderID
        restClient.apis.generatePaymentLink(
            orderDetailRequest,
            object : CustomRetrofitCallBack<PaymentLinkResponse>() {
                override fun response(
                    paymentLinkResponse: PaymentLinkResponse?,
                    retrofitError: RetrofitError?
                ) {
                    // The event's status uses the same test as the branch below, so "success" is
                    // tracked exactly when the link is opened.
                    EventTracker.trackEvent(
                        EventMap("Generate Payment Link", "order success")
                            .put(
                                "status",
                                if (
                                    paymentLinkResponse?.isSuccess == true && paymentLinkResponse.paymentURL != null && paymentLinkResponse.paymentURL?.isNotEmpty() == true
                                ) "success" else "fail"
                            )
                    )
                    Utils.dismissProDialog()
                    // A link is opened only when isSuccess is true and paymentURL is non-null and
                    // non-empty; it loads in WebViewActivity with an empty title.
                    if (paymentLinkResponse?.isSuccess == true && paymentLinkResponse.paymentURL != null && paymentLinkResponse.paymentURL?.isNotEmpty() == true) {
                        WebViewActivity.start(
                            mContext,
                            paymentLinkResponse.paymentURL,
                            "",
                            false
                        )
                    } else {
                        showToast(
                            Utils.getRetrofitMessage(
                                mContext,
                                paymentLinkResponse,
                                retrofitError
                            )
                        )
                    }
                }
            }
        )
    }

    private fun updateCourierPartnerRB() {
        // The group is rebuilt from scratch on each call: at start, before each request and in
        // each callback, so the check states always reflect preferredCourierPartnerName rather
        // than the last tap.
        courierPartnerRG.removeAllViews()
        // The group is hidden when the list is null or empty. No buttons are added when the list
        // is null.
        courierPartnerRG.markVisibleIF(placeOrderResponseData != null && placeOrderResponseData!!.courierList != null && !placeOrderResponseData!!.courierList.isNullOrEmpty())
        placeOrderResponseData?.courierList?.forEach { courier ->
            courierPartnerRG.addView(RadioButton(mContext).apply {
                text = courier.name
                scaleY = 0.8F
                scaleX = 0.8F
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                setTextColor(resources.getColor(R.color.primary_text_color))
                // Checking a button other than the preferred one asks to set it with "1";
                // unchecking the button that is currently preferred asks to clear it with "0".
                // Other changes send nothing.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked && courier.name != preferredCourierPartnerName) {
                        updatePreferredCourierPartner(courier.name!!, "1")
                    } else if (!isChecked && courier.name == preferredCourierPartnerName) {
                        updatePreferredCourierPartner(courier.name!!, "0")
                    }
                }
                // Set after the listener is attached, but neither branch of the listener matches
                // this initial state, so building the group sends no request.
                isChecked = courier.name == preferredCourierPartnerName
                // On API 21 and above each button gets a weight-1 column spec with width 0, so the
                // buttons share the row width equally.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layoutParams =
                        GridLayout.LayoutParams().apply {
                            columnSpec = GridLayout.spec(
                                GridLayout.UNDEFINED, GridLayout.FILL, 1f
                            )
                            width = 0
                        }
                }
            })
        }
    }

    internal fun updatePreferredCourierPartner(courierPartnerName: String, newStatus: String) {
        // The immediate rebuild puts the buttons back to the stored preference until the server
        // answers.
        updateCourierPartnerRB()
        Utils.showProDialog(mContext, getString(R.string.updating_invoice_preference))
        val updateShippingPreferenceRequest =
            UpdateShippingPeferenceRequest(mContext)
        // "1" sends the name; "0" sends an empty name to clear the preference.
        updateShippingPreferenceRequest.courierName = if (newStatus == "1") courierPartnerName else ""
        updateShippingPreferenceRequest.orderID = placeOrderResponseData?.orderID
        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.updateShippingPreference(
            updateShippingPreferenceRequest,
            object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(
                    baseResponse: BaseResponse?,
                    retrofitError: RetrofitError?
                ) {
                    EventTracker.trackEvent(
                        EventMap("Update Shipping Preference", "order success")
                            .put(
                                "status",
                                if (baseResponse?.isSuccess == true) "success" else "fail"
                            )
                            .put("preference", updateShippingPreferenceRequest.courierName)
                    )
                    Utils.dismissProDialog()
                    showToast(Utils.getRetrofitMessage(mContext, baseResponse, retrofitError))
                    // The preference is stored only on success; the rebuild that follows therefore
                    // restores the previous choice after a failure.
                    if (baseResponse?.isSuccess == true) {
                        preferredCourierPartnerName = courierPartnerName
                    }
                    updateCourierPartnerRB()
                }
            }
        )
    }

    private fun updateInvoicePreference(checked: Boolean) {
        // Computes the requested flag; when the checkbox already matches shouldSendInvoice, the
        // method returns without a request.
        val shouldSendInvoiceTemp =
            if (shouldSendInvoice == "0" && checked) {
                "1"
            } else if (shouldSendInvoice == "1" && !checked) {
                "0"
            } else {
                return
            }
        Utils.showProDialog(mContext, getString(R.string.updating_invoice_preference))
        val updateShippingPreferenceRequest =
            UpdateShippingPeferenceRequest(mContext)
        // The flag is sent as noInvoiceWithShipment.
        updateShippingPreferenceRequest.noInvoiceWithShipment = shouldSendInvoiceTemp
        updateShippingPreferenceRequest.orderID = placeOrderResponseData?.orderID
        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.updateShippingPreference(
            updateShippingPreferenceRequest,
            object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(
                    baseResponse: BaseResponse?,
                    retrofitError: RetrofitError?
                ) {
                    EventTracker.trackEvent(
                        EventMap("Update Invoice Preference", "order success")
                            .put(
                                "status",
                                if (baseResponse?.isSuccess == true) "success" else "fail"
                            )
                            .put("preference", shouldSendInvoiceTemp)
                    )
                    Utils.dismissProDialog()
                    showToast(Utils.getRetrofitMessage(mContext, baseResponse, retrofitError))
                    if (baseResponse?.isSuccess == true) {
                        shouldSendInvoice = shouldSendInvoiceTemp
                    } else {
                        // On failure the checkbox is put back, which keeps it in step with
                        // shouldSendInvoice.
                        noInvoiceCB.toggle()
                    }
                }
            }
        )
    }

    private fun updateMemberShipCV() {
        plansLL.removeAllViews()
        savingInfoTV.text =
            Html.fromHtml(
                placeOrderResponseData!!.membership!!.saving_info!!
                    .replace("Rs.", getString(R.string.rs_symbol))
            )
        memberShipCV.markVisibleIF(placeOrderResponseData!!.membership!!.plans!!.isNotEmpty())
        val paint = Paint().apply {
            textSize = Utils.getPixel(mContext, 15).toFloat()
        }
        val bannerWidth = Math.nextUp(paint.measureText("C O D / Credit : 4.00%")).toInt()
        placeOrderResponseData!!.membership!!.plans!!.forEach {
            val item: View = LayoutInflater.from(mContext).inflate(R.layout.membership_item, null)
            val mainLL: View = item.findViewById(`in`.wholesalebox.R.id.mainLL)
            val titleTV: TextView = item.findViewById(R.id.titleTV)
            val subTitleTV: TextView = item.findViewById(R.id.subTitleTV)
            val discountLL: LinearLayout = item.findViewById(R.id.discountLL)
            val iconSDV: SimpleDraweeView = item.findViewById(R.id.iconSDV)
            val buyNowButton: Button = item.findViewById(R.id.buyNowButton)
            titleTV.text = it.title
            subTitleTV.markVisibleIF(it.subTitle!!.isNotEmpty())
            subTitleTV.text = it.subTitle
            it.discounts!!.forEach { paramsModel ->
                val smallTV = TextView(mContext)
                smallTV.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                smallTV.text = "${paramsModel.name} : ${paramsModel.value!!.replace(".00", "")}"
                smallTV.setPadding(
                    0,
                    Utils.getPixel(mContext, 4),
                    0,
                    Utils.getPixel(mContext, 4)
                )
                discountLL.addView(smallTV)
            }
            iconSDV.setImageURI(it.iconURL)
            buyNowButton.setOnClickListener { _ ->
                EventTracker.trackEvent(
                    EventMap("Buy Membership Plan", "order success")
                        .put("plan name", it.title)
                )
                openDesiredActivity(mContext, false, it.action)
            }
            mainLL.layoutParams = FrameLayout.LayoutParams(
                bannerWidth + Utils.getPixel(mContext, 8) * 2,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            plansLL.addView(item)
        }
    }

    private fun updateShareProductCV() {
        // The card appears only when there is at least one product to share.
        if (data.isNotEmpty()) {
            orderProductCV.markVisibleIF(true)

            productRV.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            productRV.adapter = ProductAdapterForShare(mContext!!, data, false)

            // An empty stored margin falls back to the default, so the label never reads " %"; for
            // example a default of "10" shows "10 %".
            var marginToD = Utils.getSharingMargin(mContext)
            if (marginToD == "") {
                marginToD = Utils.getDefaultSharingMargin(mContext)
            }
            marginTV.text = "$marginToD %"

            whatsAppShareIV.setOnClickListener {
                // When the list was built with the current margin it is shared directly; otherwise
                // the list is fetched again and this click is repeated from the callback.
                if (addedMargin == Utils.getSharingMargin(mContext)) {
                    EventTracker.trackEvent(EventMap("Order Product Shared On Whatsapp", "order success"))
                    startActivity(ShareImageActivity.newIntent(this, false, data, 1, false))
                } else {
                    updateSharableProductList()
                }
            }

            // The margin dialog changes the stored margin; the label is refreshed in
            // onStoreMarginSharingTemplateCurrencyCodeChanged.
            changeLL.setOnClickListener {
                val storeMarginFragment = UpdateStoreMarginFragment.newInstance()
                storeMarginFragment.show(supportFragmentManager, storeMarginFragment::class.java.simpleName)
            }
        } else {
            orderProductCV.markVisibleIF(false)
        }
    }

    private fun updateSharableProductList() {
        Utils.showProDialog(mContext, getString(R.string.updating_margin))
        val getOrderSharingProductListRequest = GetOrderSharingProductListRequest(mContext)
        // The list is requested for this order by its number.
        getOrderSharingProductListRequest.orderNumber = placeOrderResponseData?.orderNumber
        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.getOrderSharingProductList(
            getOrderSharingProductListRequest,
            object : CustomRetrofitCallBack<OrderSharingProductListResponse>() {
                override fun response(
                    orderSharingProductListResponse: OrderSharingProductListResponse?,
                    retrofitError: RetrofitError?
                ) {
                    Utils.dismissProDialog()
                    if (orderSharingProductListResponse != null && orderSharingProductListResponse.isSuccess) {
                        data.clear()
                        data.addAll(orderSharingProductListResponse.shareProductArrayList!!)
                        // The new baseline comes from the request's own sharingMargin, which must
                        // be non-null, not from the response.
                        addedMargin = getOrderSharingProductListRequest.sharingMargin!!
                        // Re-runs the share click; with addedMargin now updated it normally takes
                        // the share branch.
                        whatsAppShareIV.performClick()
                    } else {
                        showToast(
                            Utils.getRetrofitMessage(
                                mContext,
                                orderSharingProductListResponse,
                                retrofitError
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Nothing on this screen depends on these events.
     */
    override fun onStoreTypeChanged() {
    }

    override fun onInternetConnected() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        // Same empty-to-default margin fallback as in updateShareProductCV.
        var marginToD = Utils.getSharingMargin(mContext)
        if (marginToD == "") {
            marginToD = Utils.getDefaultSharingMargin(mContext)
        }
        marginTV.text = "$marginToD %"
    }

    companion object {
        /**
         * Extra key that is shared by getNewIntent and onCreate.
         */
        private const val PLACE_ORDER_DATA_KEY = "PLACE_ORDER_DATA_KEY"

        /**
         * Builds the intent that onCreate expects; the data is stored as a Serializable extra and
         * read back with getSerializable.
         */
        fun getNewIntent(mContext: Context, data: PlaceOrderResponseData) =
            Intent(mContext, OrderSuccessActivity::class.java)
                .putExtra(PLACE_ORDER_DATA_KEY, data)

        const val TAG = "Order Success Screen"
    }
}
