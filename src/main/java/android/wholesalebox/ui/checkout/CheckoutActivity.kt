/*
 * Runs a multi-step checkout flow inside one activity. Each step is a fragment swapped into a
 * single container, and the step on screen is tracked by the tag strings held in currentFrag and
 * startingFrag. On a fresh start the activity seeds the user's selections from a
 * GetCheckOutResponse extra and opens the step named by its openPage. On recreation it restores
 * those selections from the saved Bundle and reopens the saved step. It also fetches PayU payment
 * options and then value-added services, one after the other, keeping the results in public
 * fields. Razorpay payment results come back through the listener callbacks, and back navigation
 * maps each step to a fixed earlier step or to the cart.
 */
package android.wholesalebox.ui.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.GetCheckOutResponse
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.ui.checkout.fragments.AddEditAddressFragment
import android.wholesalebox.ui.checkout.fragments.ChooseAddressFragment
import android.wholesalebox.ui.checkout.fragments.GstNumberFragment
import android.wholesalebox.ui.checkout.fragments.OrderOverviewFragment
import android.wholesalebox.ui.checkout.fragments.ShippingMethodFragment
import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.ui.checkout.model.PayUDetails
import android.wholesalebox.ui.checkout.model.PaymentMethod
import android.wholesalebox.ui.checkout.model.ShippingMethod
import android.wholesalebox.ui.coupon.CouponActivity
import android.wholesalebox.ui.coupon.model.Coupon
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.Toast

import com.google.gson.Gson
import com.payu.india.Interfaces.PaymentRelatedDetailsListener
import com.payu.india.Interfaces.ValueAddedServiceApiListener
import com.payu.india.Model.MerchantWebService
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.PostParams.MerchantWebServicePostParams
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask
import com.payu.india.Tasks.ValueAddedServiceTask
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import java.util.Calendar

import kotlinx.android.synthetic.main.checkout_activity.*

class CheckoutActivity : BaseActivity(), PaymentResultWithDataListener {

    // The fragment tag constants below also serve as step identifiers: their values are stored in
    // currentFrag and startingFrag and written to the saved Bundle, so every when-branch that
    // routes by step compares against these same strings.
    companion object {

        private const val CHECKOUT_RESPONSE_ARG = "CHECKOUT_RESPONSE_ARG"
        /**
         * Request code shared by openApplyCouponActivity and onActivityResult; only a RESULT_OK
         * reply under this code sends the user back to the cart.
         */
        const val CHANGE_COUPON_REQUEST = 202

        private const val ADD_EDIT_NEW_ADDRESS_FRAGMENT = "ADD_EDIT_NEW_ADDRESS_FRAGMENT"
        private const val CHOOSE_BILLING_ADDRESS_FRAGMENT = "CHOOSE_BILLING_ADDRESS_FRAGMENT"
        private const val CHOOSE_DELIVERY_ADDRESS_FRAGMENT = "CHOOSE_DELIVERY_ADDRESS_FRAGMENT"
        private const val CHOOSE_SHIPPING_METHOD_FRAGMENT = "CHOOSE_SHIPPING_METHOD_FRAGMENT"
        private const val ORDER_OVERVIEW_FRAGMENT = "ORDER_OVERVIEW_FRAGMENT"
        private const val GST_NUMBER_FRAGMENT = "GST_NUMBER_FRAGMENT"
        const val TAG = "checkout screen"

        var ADDED_ADDRESS = false

        /**
         * Lives in the companion, so it survives recreation of the activity but not the end of the
         * process. onCreate sets it only when there is no saved state, so a rotation keeps the
         * original start time.
         */
        var CHECKOUT_START_TIME = 0L

        /**
         * Builds the intent that onCreate reads; the response travels as a Serializable extra
         * under CHECKOUT_RESPONSE_ARG.
         */
        fun getNewIntent(
            mContext: Context,
            checkOutResponse:GetCheckOutResponse?
        ): Intent =
            Intent(mContext, CheckoutActivity::class.java)
                .putExtra(CHECKOUT_RESPONSE_ARG, checkOutResponse)
    }

    // The first step shown in this session. Only the delivery-address, shipping-method, GST and
    // overview steps set it, and only while it is still blank. Pressing back at this step leaves
    // for the cart, and setHomeIcon shows a close icon here.
    var startingFrag = ""
    // The tag of the step on screen now; back navigation, retry and restore all route on it.
    private var currentFrag = ""
    var selectedDeliveryAddress: Address? = null
    var selectedBillingAddress: Address? = null
    var selectedShippingMethod: ShippingMethod? = null
    var selectedPaymentMethod: PaymentMethod? = null
    // Both PayU responses are filled asynchronously by callbacks. They stay null until those
    // callbacks run, or for good when payuDetails is null.
    var paymentDetailsResponse: PayuResponse? = null
    var valueAddedServiceResponse: PayuResponse? = null

    // Zero means no count is known. Back from the add/edit step then leaves for the cart instead
    // of returning to the address list.
    var totalAddressCount: Int = 0
    var placeOrderResponseData: PlaceOrderResponseData? = null
    var selectedCoupon: Coupon? = null
    var payuDetails: PayUDetails? = null
    var selectedGSTNumber: String? = null
    var selectedUpiID: String? = null


    // Each value is restored only when its key is present, so fields left unsaved keep their
    // declared defaults. The method ends by reopening the saved step, because onCreate shows no
    // fragment when there is saved state.
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState?.getSerializable("selectedDeliveryAddress") != null) {
            selectedDeliveryAddress =
                savedInstanceState.getSerializable("selectedDeliveryAddress") as Address
        }
        if (savedInstanceState?.getSerializable("selectedBillingAddress") != null) {
            selectedBillingAddress =
                savedInstanceState.getSerializable("selectedBillingAddress") as Address
        }
        if (savedInstanceState?.getSerializable("selectedShippingMethod") != null) {
            selectedShippingMethod =
                savedInstanceState.getSerializable("selectedShippingMethod") as ShippingMethod
        }
        if (savedInstanceState?.getSerializable("selectedPaymentMethod") != null) {
            selectedPaymentMethod =
                savedInstanceState.getSerializable("selectedPaymentMethod") as PaymentMethod
        }
        if (savedInstanceState?.getString("selectedUpiID") != null) {
            selectedUpiID = savedInstanceState.getString("selectedUpiID")
        }
        if (savedInstanceState?.getString("selectedGSTNumber") != null) {
            selectedGSTNumber = savedInstanceState.getString("selectedGSTNumber")
        }
        if (savedInstanceState?.getString("startingFrag") != null) {
            startingFrag = savedInstanceState.getString("startingFrag")!!
        }
        if (savedInstanceState?.getString("currentFrag") != null) {
            currentFrag = savedInstanceState.getString("currentFrag")!!
        }
        // getInt returns 0 for a missing key and never returns null. The null check therefore only
        // tells whether the Bundle exists, and the zero check is what decides; onSaveInstanceState
        // writes this key only when the count is nonzero.
        if (savedInstanceState?.getInt("totalAddressCount") != null && savedInstanceState.getInt("totalAddressCount") != 0) {
            totalAddressCount = savedInstanceState.getInt("totalAddressCount")
        }
        if (savedInstanceState?.getSerializable("placeOrderResponseData") != null) {
            placeOrderResponseData =
                savedInstanceState.getSerializable("placeOrderResponseData") as PlaceOrderResponseData
        }
        if (savedInstanceState?.getSerializable("selectedCoupon") != null) {
            selectedCoupon = savedInstanceState.getSerializable("selectedCoupon") as Coupon?
        }
        // A saved add/edit step reopens as the delivery address list, because the address being
        // edited is not part of the saved state.
        openCurrentFragment()
    }

    // Writes only non-null or non-empty values, matching the presence checks in
    // onRestoreInstanceState. payuDetails and the two PayU responses are not saved.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedDeliveryAddress?.let { outState.putSerializable("selectedDeliveryAddress", it) }
        selectedBillingAddress?.let { outState.putSerializable("selectedBillingAddress", it) }
        selectedShippingMethod?.let { outState.putSerializable("selectedShippingMethod", it) }
        selectedPaymentMethod?.let { outState.putSerializable("selectedPaymentMethod", it) }
        selectedGSTNumber?.let { outState.putString("selectedGSTNumber", it) }
        if (startingFrag.isNotEmpty()) {
            outState.putString("startingFrag", startingFrag)
        }
        if (currentFrag.isNotEmpty()) {
            outState.putString("currentFrag", currentFrag)
        }
        // A blank UPI id is not saved, while any non-null GST number is saved even if empty.
        if (selectedUpiID != null && selectedUpiID!!.isNotEmpty()) {
            outState.putString("selectedUpiID", selectedUpiID)
        }
        if (totalAddressCount != 0) {
            outState.putInt("totalAddressCount", totalAddressCount)
        }
        placeOrderResponseData?.let { outState.putSerializable("placeOrderResponseData", it) }
        selectedCoupon?.let { outState.putSerializable("selectedCoupon", it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.checkout_activity)
        // Records the start time only on a fresh start, so recreating the activity does not reset
        // the checkout timer.
        if (savedInstanceState == null) {
            val startTimer = Calendar.getInstance()
            CHECKOUT_START_TIME = startTimer.timeInMillis
        }
        Log.e("checkout", "$CHECKOUT_START_TIME" + "_")
        setSupportActionBar(toolBar)
        setActionBarName("")
        // Loads the Razorpay checkout in advance so a later payment can open sooner.
        Checkout.preload(getMContext())
        // Picks a step only on a fresh start. After recreation, onRestoreInstanceState reopens the
        // saved step instead.
        if (savedInstanceState == null) {
            showMainLayout()
            if (intent?.extras != null && intent?.extras?.containsKey(CHECKOUT_RESPONSE_ARG) == true) {
                val checkOutResponse =
                    intent.extras?.getSerializable(CHECKOUT_RESPONSE_ARG) as GetCheckOutResponse

                payuDetails = checkOutResponse.payuDetails

                if (checkOutResponse.gstNumber != null) {
                    selectedGSTNumber = checkOutResponse.gstNumber
                }
                // The stored preference is used only when the response carried a blank, non-null
                // GST number. For example, "" is replaced by the preference value, while null
                // stays null.
                if (selectedGSTNumber != null && selectedGSTNumber?.isBlank() == true) {
                    selectedGSTNumber =  Utils.getSharedPreferenceStringData(getMContext(), "GST_NUMBER_PREF")
                }
                if (checkOutResponse.upiID != null) {
                    selectedUpiID = checkOutResponse.upiID
                }

                // Same fallback as for GST: only a non-null blank UPI id is replaced by the stored
                // preference value.
                if (selectedUpiID != null && selectedUpiID?.isBlank() == true) {
                    selectedUpiID = Utils.getSharedPreferenceStringData(getMContext(), "UPI_VPA")
                }

                if (checkOutResponse.shippingMethod != null) {
                    selectedShippingMethod = checkOutResponse.shippingMethod
                }
                if (checkOutResponse.paymentMethod != null) {
                    selectedPaymentMethod = checkOutResponse.paymentMethod
                }
                if (checkOutResponse.coupon != null) {
                    selectedCoupon = checkOutResponse.coupon
                }
                if (checkOutResponse.billingAddress != null) {
                    selectedBillingAddress = checkOutResponse.billingAddress
                }
                if (checkOutResponse.deliveryAddress != null) {
                    selectedDeliveryAddress = checkOutResponse.deliveryAddress
                }
                // Maps openPage to the step to open. "payment_address" and "overview" both open
                // the overview, and a null or unknown value opens the delivery address list. For
                // each step opened past the first, the selections the response already holds for
                // the earlier steps are reported to EventTracker.
                val openPage: String?=checkOutResponse.openPage
                if (openPage!=null){
                    when(openPage){
                        "shipping_address"->{
                            EventTracker.registerDeliveryAddressSelected(selectedDeliveryAddress?.addressID)
                            EventTracker.registerBillingAddressSelected(selectedBillingAddress?.addressID)
                            showChooseDeliveryAddressFragment()
                        }
                        "shipping_method"->{
                            showShippingMethodFragment()
                            EventTracker.registerDeliveryAddressSelected(selectedDeliveryAddress?.addressID)
                            EventTracker.registerBillingAddressSelected(selectedBillingAddress?.addressID)
                        }
                        "payment_address"->{
                            showOverViewFragment()
                            EventTracker.registerDeliveryAddressSelected(selectedDeliveryAddress?.addressID)
                            EventTracker.registerBillingAddressSelected(selectedBillingAddress?.addressID)
                            EventTracker.registerShippingMethodSelected(selectedShippingMethod?.code)
                        }
                        "overview"->{
                            showOverViewFragment()
                            EventTracker.registerDeliveryAddressSelected(selectedDeliveryAddress?.addressID)
                            EventTracker.registerBillingAddressSelected(selectedBillingAddress?.addressID)
                            EventTracker.registerShippingMethodSelected(selectedShippingMethod?.code)
                        }
                        else->{
                            showChooseDeliveryAddressFragment()
                        }
                    }
                }
                else{
                    showChooseDeliveryAddressFragment()
                }
            } else {
                showChooseDeliveryAddressFragment()
            }
        }
        // Retry re-shows whatever step currentFrag names; see reloadCurrentFragment for which tags
        // do nothing.
        retryButton.setOnClickListener {
            reloadCurrentFragment()
        }
        // Runs on every creation, but returns at once when payuDetails is null. That is always the
        // case after recreation, since payuDetails is set only from the intent on a fresh start.
        callPaymentRelatedTask()
    }

    // Builds the PayU merchant web service request from payuDetails' key and precomputed hash.
    // When the post params build with code 0, it runs GetPaymentRelatedDetailsTask. Any other code
    // shows the returned result text and closes the whole checkout.
    private fun callPaymentRelatedTask() {
        if (payuDetails==null)
            return

        // lets try to get payment options
        val postParam = MerchantWebService()
        postParam.key = payuDetails!!.merchantKey
        postParam.command = "payment_related_details_for_mobile_sdk"
        postParam.var1 = "default"
        postParam.hash = payuDetails!!.getPayuHash().paymentRelatedDetailsForMobileSdkHash
        val merchantWebService = MerchantWebServicePostParams(postParam)
            .merchantWebServicePostParams
        if (merchantWebService.code === 0) {
            val payuConfig = PayuConfig()
            val inDevMode = Utils.isInDeveloperMode(getMContext())
            // developer mode uses the test environment
            payuConfig.environment =
                if (inDevMode) 2 else 0
            payuConfig.data = merchantWebService.result
            GetPaymentRelatedDetailsTask(object : PaymentRelatedDetailsListener {
                override fun onPaymentRelatedDetailsResponse(payuResponse: PayuResponse?) {

                    Log.e(
                        "payment",
                        Utils.treatNullValue(Gson().toJson(payuResponse?.responseStatus), "null")
                    )

                    // The value-added service fetch starts only here, after payment details
                    // arrive, and it runs even when the response is null. The two requests
                    // therefore never run in parallel.
                    paymentDetailsResponse = payuResponse
                    callValueAddedServiceTask()
                }
            }) // execute the parameters
                .execute(payuConfig)
        } else {
            Toast.makeText(this, merchantWebService.result, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    // Same request pattern as callPaymentRelatedTask with a different command and hash. If the
    // post params fail to build, it does nothing: no toast and no finish, so
    // valueAddedServiceResponse simply stays null.
    private fun callValueAddedServiceTask() {
        if (payuDetails==null)
            return
        val postParam = MerchantWebService()
        postParam.key = payuDetails!!.merchantKey
        postParam.command = "vas_for_mobile_sdk"
        postParam.var1 = "default"
        postParam.var2 = "default"
        postParam.var3 = "default"
        postParam.hash = payuDetails!!.getPayuHash().vasForMobileSdkHash
        val merchantWebService = MerchantWebServicePostParams(postParam)
            .merchantWebServicePostParams
        if (merchantWebService.code === 0) {
            val payuConfig = PayuConfig()
            val inDevMode = Utils.isInDeveloperMode(getMContext())
            // developer mode uses the test environment
            payuConfig.environment =
                if (inDevMode) 2 else 0
            payuConfig.data = merchantWebService.result
            Log.e("data_vas", merchantWebService.result)
            ValueAddedServiceTask(object : ValueAddedServiceApiListener {
                override fun onValueAddedServiceApiResponse(payuResponse: PayuResponse?) {
                    valueAddedServiceResponse = payuResponse
                }
            }) // execute the parameters
                .execute(payuConfig)
        }
    }

    // Used after restore to bring back the saved step. Both the add/edit tag and the delivery
    // address tag, which falls to else, open the delivery address list.
    private fun openCurrentFragment() {
        when (currentFrag) {
            ADD_EDIT_NEW_ADDRESS_FRAGMENT -> showChooseDeliveryAddressFragment()
            CHOOSE_SHIPPING_METHOD_FRAGMENT -> showShippingMethodFragment()
            CHOOSE_BILLING_ADDRESS_FRAGMENT -> showChooseBillingAddressFragment()
            ORDER_OVERVIEW_FRAGMENT -> showOverViewFragment()
            GST_NUMBER_FRAGMENT -> showGSTFragment()
            else -> showChooseDeliveryAddressFragment()
        }

    }

    // Used by retry and on reconnect. An empty currentFrag opens the delivery list, while the
    // add/edit tag hits the empty branch and leaves the screen unchanged.
    private fun reloadCurrentFragment() {
        when (currentFrag) {
            CHOOSE_SHIPPING_METHOD_FRAGMENT -> showShippingMethodFragment()
            CHOOSE_BILLING_ADDRESS_FRAGMENT -> showChooseBillingAddressFragment()
            CHOOSE_DELIVERY_ADDRESS_FRAGMENT -> showChooseDeliveryAddressFragment()
            ORDER_OVERVIEW_FRAGMENT -> showOverViewFragment()
            GST_NUMBER_FRAGMENT -> showGSTFragment()
            "" -> showChooseDeliveryAddressFragment()
            else -> {

            }
        }

    }

    // Each show method calls this after it updates currentFrag, so the comparison uses the step
    // being opened.
    private fun setHomeIcon() {
        if (isActivityAtStartingFragment()) {
            showHomeAsClose()
        } else {
            showHomeAsWhiteBack()
        }
    }

    // Moves on only when an order response exists; otherwise nothing happens and the user stays on
    // the current step. Finishing means back from the success screen does not return to checkout.
    private fun showSuccessPage() {
        this.placeOrderResponseData?.let {
            startActivity(
                OrderSuccessActivity.getNewIntent(
                    getMContext(),
                    it
                )
            )
            finish()
        }
    }

    // Plain string equality, so it is true while both are empty, before any step has been shown.
    fun isActivityAtStartingFragment(): Boolean = currentFrag.equals(startingFrag)

    // A successful coupon change does not refresh this screen. It finishes checkout and reopens
    // the cart.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check which request we're responding to and whether it was successful
        if (requestCode == CHANGE_COUPON_REQUEST && resultCode == RESULT_OK) {
            // try to refresh cart
            openCartActivity()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Fragments are replaced without a back stack, so this method decides every back step itself.
    // For example, a flow opened at the shipping method step (startingFrag set to it) goes back to
    // the delivery address list. The next back press hits the else branch, since the delivery tag
    // is not listed, and leaves for the cart.
    override fun onBackPressed() {
        when {
            isActivityAtStartingFragment() -> {
                openCartActivity()
            }
            else -> {

                when (currentFrag) {
                    ADD_EDIT_NEW_ADDRESS_FRAGMENT -> {

                        if (totalAddressCount == 0) {
                            openCartActivity()
                        } else {
                            showChooseDeliveryAddressFragment()
                        }
                    }
                    CHOOSE_SHIPPING_METHOD_FRAGMENT -> {
                        showChooseDeliveryAddressFragment()
                    }
                    CHOOSE_BILLING_ADDRESS_FRAGMENT -> {
                        showChooseDeliveryAddressFragment()
                    }
                    ORDER_OVERVIEW_FRAGMENT -> {
                        // The GST step is skipped on the way back when a GST number is already
                        // known.
                        if (selectedGSTNumber != null && selectedGSTNumber!!.isNotEmpty()) {
                            showShippingMethodFragment()
                        } else {
                            showGSTFragment()
                        }
                    }
                    GST_NUMBER_FRAGMENT -> {
                        showShippingMethodFragment()
                    }
                    else -> {
                        openCartActivity()
                    }
                }
            }
        }
    }

    // The result comes back in onActivityResult under CHANGE_COUPON_REQUEST.
    fun openApplyCouponActivity() {
        startActivityForResult(
            CouponActivity.getNewIntent(getMContext(), true),
            CHANGE_COUPON_REQUEST
        )
    }

    // Finishes checkout first, then starts a new cart screen in its place.
    fun openCartActivity() {
        finish()
        startActivity(
            CartActivity.createIntent(getMContext(), false, null, false)
        )
    }

    // Reloads only when the retry layout is showing, meaning the last load failed.
    override fun onInternetConnected() {
        if (retryLL.visibility == View.VISIBLE) {
            reloadCurrentFragment()
        }
    }

    override fun onStoreTypeChanged() {

    }
    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    // Each step method follows the same order: set currentFrag, claim startingFrag if it is still
    // blank, update the home icon, then replace the container content under the step's tag. The
    // tag is what onPaymentSuccess looks up.
    fun showShippingMethodFragment() {
        currentFrag = CHOOSE_SHIPPING_METHOD_FRAGMENT
        if (startingFrag.isBlank()) {
            startingFrag = currentFrag
        }
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                ShippingMethodFragment
                    .newInstance,
                CHOOSE_SHIPPING_METHOD_FRAGMENT
            )
            .commit()
    }

    // Does not set startingFrag, so a flow can never start at the add/edit step.
    fun showAddEditAddressFragment(address: Address? = null) {
        // An address added or edited from the billing list becomes the billing address.
        val isShippingAddress = currentFrag != CHOOSE_BILLING_ADDRESS_FRAGMENT
        currentFrag = ADD_EDIT_NEW_ADDRESS_FRAGMENT
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                AddEditAddressFragment.getNewInstance(address).also { it.isShippingAddress = isShippingAddress },
                ADD_EDIT_NEW_ADDRESS_FRAGMENT
            )
            .commit()
    }
    // Uses the same fragment class as the delivery list, passing false where the delivery list
    // passes true, and does not claim startingFrag.
    fun showChooseBillingAddressFragment() {
        currentFrag = CHOOSE_BILLING_ADDRESS_FRAGMENT
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                ChooseAddressFragment.getNewInstance(false),
                CHOOSE_BILLING_ADDRESS_FRAGMENT
            )
            .commit()
    }
    fun showGSTFragment() {
        currentFrag = GST_NUMBER_FRAGMENT
        if (startingFrag.isBlank()) {
            startingFrag = currentFrag
        }
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                GstNumberFragment.getNewInstance(),
                GST_NUMBER_FRAGMENT
            )
            .commit()
    }

    // Shows the step container and hides the progress, blur and retry views.
    fun showMainLayout() {
        container.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        progressBarBGView.visibility = View.GONE
        retryLL.visibility = View.GONE
    }

    fun showOverViewFragment() {
        currentFrag = ORDER_OVERVIEW_FRAGMENT
        if (startingFrag.isBlank()) {
            startingFrag = currentFrag
        }
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                OrderOverviewFragment
                    .getNewInstance(),
                ORDER_OVERVIEW_FRAGMENT
            )
            .commit()
    }
    // Replaces the content with a full-screen spinner; the blur background stays hidden.
    fun showProgressLL() {
        progressBar.visibility = View.VISIBLE
        progressBarBGView.visibility = View.GONE
        container.visibility = View.GONE
        retryLL.visibility = View.GONE
    }

    // Shows the spinner over a blurred background without hiding the container, so the current
    // step stays underneath.
    fun showProgressWithBGBlurLL() {
        progressBar.visibility = View.VISIBLE
        progressBarBGView.visibility = View.VISIBLE
        retryLL.visibility = View.GONE
    }

    // Touches only the container and retry views; any spinner already showing stays as it is.
    fun showParentLayout() {
        container.visibility = View.VISIBLE
        retryLL.visibility = View.GONE
    }

    fun hideProgressLL() {
        progressBar.visibility = View.GONE
    }

    fun hideProgressWithBGBlurLL() {
        progressBar.visibility = View.GONE
        progressBarBGView.visibility = View.GONE
    }

    // Making retryLL visible is what lets onInternetConnected trigger a reload.
    fun showRetryLayout() {
        retryLL.visibility = View.VISIBLE
        container.visibility = View.GONE
        progressBar.visibility = View.GONE
        progressBarBGView.visibility = View.GONE
    }
    fun showChooseDeliveryAddressFragment() {
        currentFrag = CHOOSE_DELIVERY_ADDRESS_FRAGMENT
        if (startingFrag.isBlank()) {
            startingFrag = currentFrag
        }
        setHomeIcon()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                ChooseAddressFragment.getNewInstance(true),
                CHOOSE_DELIVERY_ADDRESS_FRAGMENT
            )
            .commit()
    }

    // Only shows a toast; no checkout state changes, so the user stays on the current step. A
    // failure while showing the toast is logged instead of crashing.
    override fun onPaymentError(code: Int, description: String?, data: PaymentData?) {
        try {
            Toast.makeText(getMContext(), "Payment failed: $code $description", Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            Log.e("callback", "Exception in onPaymentError", e)
        }
    }

    // Moves to the success page only when the overview fragment is still registered under its tag,
    // and showSuccessPage also needs placeOrderResponseData. If either is missing, the payment
    // success leaves the screen unchanged.
    override fun onPaymentSuccess(razorpayPaymentId: String?, data: PaymentData?) {
        try {
            val orderOverviewFragment =
                supportFragmentManager.findFragmentByTag(ORDER_OVERVIEW_FRAGMENT)
            if (orderOverviewFragment != null && orderOverviewFragment is OrderOverviewFragment) {
                showSuccessPage()
            }
        } catch (e: Exception) {
            Log.e("callback", "Exception in onPaymentSuccess", e)
        }
    }
}
