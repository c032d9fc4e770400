/*
 * Shows the shopping cart, loads it from the server and leads the user into checkout. Each load,
 * by getProductCartList or by resetProductCartToMaxRequest after the out-of-stock prompt, flattens
 * the per-store product map into mListProductCart: one header row per store, followed by that
 * store's products. It also records each product's row index in productKeyPositionLHM and passes
 * these shared collections to ProductCartAdapter. The first load builds the adapter; later loads
 * refill the same collections in place and only notify it. The place-order button checks the cart
 * limit and stock before checkOut opens native or web-view checkout, and several prompts reuse one
 * overlay in the layout.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.GetCheckOutResponse
import android.wholesalebox.rest.model.GetProductCartResponse
import android.wholesalebox.rest.model.GetUpdateCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.product.ProductCart
import android.wholesalebox.rest.model.product.ProductErrorCart
import android.wholesalebox.rest.model.product.Specifications
import android.wholesalebox.rest.model.verification.OfferObject
import android.wholesalebox.ui.adapter.ErrorCartAdapter
import android.wholesalebox.ui.adapter.ProductCartAdapter
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.coupon.model.Coupon
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.ui.interfaces.OnApplyShippingListener
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.ApiDetails
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.replaceRsSymbol
import android.wholesalebox.util.views.WSBAlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class CartActivity : DrawerBaseActivity(), OnProductClickListener, OnApplyShippingListener {

    /**
     * Flattened rows for the list: for each store, a header row and then that store's products.
     * Indices into this list are the positions kept in productKeyPositionLHM and returned by
     * checkForOutOfStock.
     */
    var mListProductCart: MutableList<ProductCart> = ArrayList()

    private var mRvCartProduct: RecyclerView? = null

    var mAdapter: ProductCartAdapter? = null

    internal var mRvForCartErrors: RecyclerView? = null

    var mTvTotalProducts: TextView? = null

    /**
     * First fully visible row, captured by onRefreshingCart; a successful non-empty load scrolls
     * back to it when it is above 0.
     */
    internal var lastRVPos = 0

    /**
     * Set by a failed cart request and cleared when a request starts or succeeds;
     * onInternetConnected reloads only while it is true.
     */
    var gotErrorInLastRequest: Boolean = false

    /**
     * Number of product rows, header rows excluded, recounted on every load and sent with the
     * checkout-started analytics.
     */
    var uniqueSKUCount: Int = 0

    var mTotalProducts: String? = null

    private var mTotalCart: String? = null

    var mTotalAmount: String? = null

    var mTotalAmountWithText: String? = null

    var mTotalProductCount: String? = null

    /**
     * Maps each store key to that store's products from the last reply. After the first load it is
     * cleared and refilled in place, because the adapter keeps this map object.
     */
    private var mListProductCartLHM: LinkedHashMap<String, List<ProductCart>>? = null

    /**
     * Maps each store key to the display name used for its header row.
     */
    private var mPickupCityLHM: LinkedHashMap<String, String>? = null

    val mOrderSummary = ArrayList<Specifications>()

    private var mTvNoProductInCart: TextView? = null

    internal var isLoggedInAsFranchisee: Boolean = false

    var totalAmountINR: String? = null

    var mPlaceOrder: Button? = null

    /**
     * Shipping code chosen through OnApplyShipping, sent with every later cart request.
     */
    private var mShippingMethodCode = ""

    /**
     * Product details of all rows, rebuilt by countForOutOfStock and cleared after each load.
     */
    internal var productArrayList = ArrayList<Product>()

    internal var loading: Boolean = false

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    private var mProgress: ProgressBar? = null

    internal var mLayoutManager: LinearLayoutManager? = null

    internal var snackBarLay: LinearLayout? = null

    var snackBarLayForCartError: LinearLayout? = null

    internal var ivCloseMoq: ImageView? = null

    /**
     * MOQ errors from the last reply; a non-empty list blocks checkOut and shows the error bar.
     */
    internal var productErrorCartArrayList: ArrayList<ProductErrorCart>? = ArrayList()

    /**
     * Maps a product key to its row index in mListProductCart; it is shared with ErrorCartAdapter
     * so an error entry can point at its row.
     */
    internal var productKeyPositionLHM = LinkedHashMap<String, Int>()

    internal var mErrorCartAdapter: ErrorCartAdapter? = null

    /**
     * Set once a shipping method is applied, as checkForCST is once CST is sent; from then on
     * every successful load dismisses the processing dialog.
     */
    private var checkForApplyShipping: Boolean = false

    var mCardViewForTotalCountAndAmount: CardView? = null

    internal var noItemsFoundLL: LinearLayout? = null

    internal var retryLL: LinearLayout? = null

    private var mCartLimit: String? = null

    private var mCartLimitWithText: String? = null

    private var showCST: String? = null

    private var checkForCST: Boolean = false

    /**
     * CST choice sent as cst_apply, "0" until sendCst changes it; the adapter receives it when it
     * is built.
     */
    var cstValue = "0"

    internal var mainRL: RelativeLayout? = null

    /**
     * Whether the user has scrolled to the last list item since this screen was created; it
     * decides which checkout event name is registered.
     */
    private var isCustomerSeenOrderTotal = false

    /**
     * Makes the also-buy banners or popup get set up only once per instance, on the first parsed
     * reply.
     */
    var isCustomerAlsoBuyAlreadyShown = false
    internal var shopNowButton: Button? = null

    /**
     * Chooses whether the inline progress bar stays hidden during a load.
     */
    private var swipeCheck: Boolean = false
    /**
     * Country id for the cart request; the value "-1", like for mZoneId, keeps the field off the
     * request.
     */
    private var mCountryId = ""
    internal var shouldCheckForOutOfStock = true
    private var mZoneId = ""
    /**
     * The currently open quantity dialog; its own buttons dismiss it and null this field.
     */
    internal var alertDialog: android.app.AlertDialog? = null
    /**
     * Set from the launching intent; the next successful cart load then triggers place order once.
     */
    var startCheckoutAfterGetCart = false
    /**
     * Coupon accepted in the last cart reply. It is attached to checkout and cleared by
     * removeCoupon.
     */
    var lastSuccessfulCoupon: Coupon? = null
    var bannerList = ArrayList<OfferObject>()
    var bottomPageBannerListList = ArrayList<ArrayList<Banner>>()
    var customerAlsoBuyExtraInfoHM = HashMap<String, String>()
    /**
     * Launcher package names gathered in onCreate and sent with the checkout analytics.
     */
    var installedPackagesToTrackArrayList = ArrayList<String>()
    /**
     * Progress dialog of the latest quantity update, dismissed by stopProgress and onDestroy.
     */
    private var quantityProgressDialog: ProgressDialog? = null

    /**
     * Stores the chosen shipping code so the next cart request sends it, empties the summary and
     * rows, and reloads. The processing dialog opened here is closed by the success handler
     * because checkForApplyShipping is now true.
     */
    override fun OnApplyShipping(shippingCode: String) {
        checkForApplyShipping = true

        mShippingMethodCode = shippingCode
        mOrderSummary.clear()
        mListProductCart.clear()
        Utils.showProDialog(mContext, mContext.resources.getString(R.string.processing))
        getProductCartList("", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cart_activity)
        mContext = this
        // When launched with a notification id, the stored last notification id is updated; with
        // fromNotification also set, that notification is cancelled.
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey("random_noti_id")) {
                Utils.updateLastNotificationID(mContext, intent.extras!!.getInt("random_noti_id"))
            }
            if (intent.extras!!.containsKey("fromNotification") && intent.extras!!.getBoolean("fromNotification")) {
                if (intent.extras!!.containsKey("random_noti_id")) {
                    BaseActivity.cancelNotification(this, intent.extras!!.getInt("random_noti_id"))
                    // Id 11 additionally registers the tracker event named in the call; other ids
                    // only cancel the notification.
                    if (intent.extras!!.getInt("random_noti_id") == 11) {
                        App.registerNotiTracker("OPEN_CART_NOTI_ADD_TO_CART")
                    }
                }
            }
        }
        showHomeAsClose()
        isLoggedInAsFranchisee = Utils.isFranchiseeLoginFromCRM(mContext)

        // scrolls to the price breakup at the end of the list
        findViewById<LinearLayout>(R.id.showPriceBreakupLL)?.setOnClickListener {
            // With no adapter yet, the scroll target falls back to row 0.
            mRvCartProduct?.smoothScrollToPosition(if (mAdapter != null) mAdapter!!.itemCount - 1 else 0)
        }

        // Only a first creation reads isIntentForCheckout, and the flag is consumed after the next
        // successful cart load, so the automatic checkout fires once.
        if (savedInstanceState == null) {
            val extras = intent?.extras
            if (extras != null && extras.containsKey("isIntentForCheckout")) {
                if (intent!!.extras!!.getBoolean("isIntentForCheckout")) {
                    startCheckoutAfterGetCart = true
                }
            }
        }
        checkAllPackagesInstalled()
    }

    /**
     * Adds the package name of every launcher activity the package manager reports to
     * installedPackagesToTrackArrayList, which checkOut passes to analytics. A package with
     * several launcher activities is added once per activity, and each call appends without
     * clearing.
     */
    private fun checkAllPackagesInstalled() {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val pkgAppsList = mContext.packageManager.queryIntentActivities(mainIntent, 0)
        for (info in pkgAppsList) {
            installedPackagesToTrackArrayList.add(info.activityInfo.packageName)
        }
    }

    /**
     * Rebuilds productArrayList with the productDetail of every row, header rows included, and
     * counts rows whose out_of_stock is "1". When the server turns the stock check off it still
     * rebuilds the list but returns 0, so setAdapter shows no reset prompt. Example: rows [header,
     * ok, oos, oos] give 2, or 0 with shouldCheckForOutOfStock false.
     */
    fun countForOutOfStock(): Int {
        productArrayList.clear()
        var count = 0
        for (i in mListProductCart.indices) {
            if (mListProductCart[i].out_of_stock == "1") {
                count++
            }
            productArrayList.add(mListProductCart[i].productDetail)
        }

        return if (shouldCheckForOutOfStock) {
            count
        } else {
            0
        }
    }

    /**
     * Reveals the MOQ error bar filled by showSnackBarLayoutForCartError; checkOut calls it
     * instead of starting checkout while any MOQ error is listed.
     */
    private fun ShowMoqError() {
        if(snackBarLayForCartError!=null){
            snackBarLayForCartError!!.visibility = View.VISIBLE
        }
    }

    /**
     * Marks every row with its out-of-stock state and redraws the list so marked rows render
     * differently. It returns the index of the first out-of-stock row, or -1 when there is none.
     * Example: rows [header, ok, oos, oos] return 2, which the place-order handler scrolls to.
     */
    private fun checkForOutOfStock(): Int {
        var rv_pos = -1
        for (i in mListProductCart.indices) {
            if (mListProductCart[i].out_of_stock.equals("1")) {
                mListProductCart[i].setIsOutOfStock(true)
                if (rv_pos == -1) rv_pos = i
            } else {
                mListProductCart[i].setIsOutOfStock(false)
            }
        }
        mAdapter!!.notifyDataSetChanged()

        return rv_pos
    }

    /**
     * The coupon comes from the last cart reply or is cleared by removeCoupon; missing fields pass
     * through Utils.treatNullValue, as in getAppliedCouponDescription.
     */
    fun getAppliedCouponCode(): String {
        return Utils.treatNullValue(lastSuccessfulCoupon?.code)
    }

    fun getAppliedCouponDescription(): String {
        return Utils.treatNullValue(lastSuccessfulCoupon?.description)
    }

    /**
     * Starts checkout only when the last cart reply listed no MOQ errors; otherwise it just shows
     * the error bar. With no webViewLink in the server reply, the native CheckoutActivity opens
     * and this screen finishes; with a link, it opens in WebViewActivity and this screen stays.
     */
    private fun checkOut() {
        if (productErrorCartArrayList!!.size == 0) {
            Utils.showProDialog(mContext, mContext.resources.getString(R.string.processing))
            val cartRequest = CartRequest(mContext, "/api/app_checkout/startcheckout")

            App.getRestClient(this@CartActivity).apis.checkOut(cartRequest, object : CustomRetrofitCallBack<GetCheckOutResponse>() {
                override fun response(userResponse: GetCheckOutResponse?, retrofitError: RetrofitError?) {
                    // A compulsory-update reply is handled inside isCompulsoryUpdate and skips
                    // every other branch. A null reply falls through to a toast built from the
                    // Retrofit error.
                    if (userResponse == null || !userResponse.isCompulsoryUpdate(mContext)) {
                        if (userResponse != null && userResponse.isSuccess()) {
                            if (userResponse.webViewLink.isNullOrBlank()) {
                                EventTracker.checkoutStarted(
                                    totalAmountINR ?: "",
                                    mTotalProductCount ?: "0",
                                    uniqueSKUCount,
                                    lastSuccessfulCoupon?.code,
                                    userResponse.openPage,
                                    "in app",
                                    installedPackagesToTrackArrayList,
                                    !shouldShowBannerOnTop()
                                )
                                // The applied coupon is put on the response so CheckoutActivity
                                // receives it inside the intent built from that response.
                                userResponse.coupon = lastSuccessfulCoupon
                                CheckoutActivity.getNewIntent(mContext, userResponse)
                                    .let {
                                        startActivity(it)
                                        startLeftToRightAnimation()
                                        // finish() takes the cart off the back stack, so going
                                        // back from native checkout does not land on this screen.
                                        finish()
                                    }
                            } else {
                                // When the session came from a notification, the last notification
                                // id is appended as a campaign parameter. In local-host mode the
                                // fixed host prefix is replaced with
                                // ApiDetails.BASE_URL_LOCALHOST, matching case exactly.
                                var nativeCheckoutUrl = userResponse.webViewLink!!
                                if (isSessionDueToNotification)
                                    nativeCheckoutUrl += "&campaign_event_no=" + lastNotificationID
                                if (Utils.isInLocalHostMode(mContext))
                                    nativeCheckoutUrl = nativeCheckoutUrl.replace(
                                        "http://www.shop.example",
                                        ApiDetails.BASE_URL_LOCALHOST,
                                        false
                                    )

                                // The event name records whether the scroll listener saw the last
                                // list item, the order total, before checkout started.
                                App.registerEvent(
                                    if (isCustomerSeenOrderTotal) "STARTED_CHECKOUT_AFTER_SEEING_TOTAL" else "STARTED_CHECKOUT_WITHOUT_SEEING_TOTAL",
                                    "FEATURE_USED"
                                )

                                EventTracker.checkoutStarted(
                                    totalAmountINR ?: "",
                                    mTotalProductCount ?: "0",
                                    uniqueSKUCount,
                                    lastSuccessfulCoupon?.code,
                                    "",
                                    "web view",
                                    installedPackagesToTrackArrayList,
                                    !shouldShowBannerOnTop()
                                )

                                WebViewActivity.start(
                                    mContext,
                                    nativeCheckoutUrl,
                                    getString(R.string.Checkout),
                                    false
                                )
                            }
                        } else {
                            showToast(Utils.getRetrofitMessage(mContext, userResponse, retrofitError))
                        }
                    }
                    // The dialog opened at the start is dismissed on every path, including
                    // compulsory update and failure.
                    Utils.dismissProDialog()
                }
            })
        } else {
            ShowMoqError()
        }
    }

    /**
     * Builds four comma-separated strings over out-of-stock rows in list order: product ids, their
     * stock quantities, and the option value id and option id of each row's first option, or "0"
     * when a row has no options. Example: product 10 with stock 5 and option (7, 3), then product
     * 11 with stock 2 and no options, give ["10,11", "5,2", "7,0", "3,0"]. The initial "0" entries
     * are always overwritten, so with no out-of-stock rows all four entries are empty.
     */
    fun getOutOfStockProductIDQty() : ArrayList<String> {
        val outOfStockProductArrayList = arrayListOf("0", "0", "0", "0")
        var allOutOfStockProductIds = ""
        var allOutOfStockProductQty = ""
        var allOutOfStockProductOptionValueId = ""
        var allOutOfStockProductOptionId = ""
        for (i in mListProductCart.indices) {
            if (mListProductCart[i].out_of_stock == "1") {
                // An empty id string marks the first match, which is written without a leading
                // comma; each later match is appended after one.
                if(allOutOfStockProductIds == ""){
                    allOutOfStockProductIds = mListProductCart[i].productId
                    allOutOfStockProductQty = mListProductCart[i].stock_quantity
                    if(mListProductCart[i].productOptions != null && mListProductCart[i].productOptions.size  >0){
                        allOutOfStockProductOptionValueId = mListProductCart[i].productOptions[0].productOptionValueId
                        allOutOfStockProductOptionId = mListProductCart[i].productOptions[0].productOptionId
                    }else{
                        allOutOfStockProductOptionValueId = "0"
                        allOutOfStockProductOptionId = "0"
                    }
                }else{
                    allOutOfStockProductIds += ",${mListProductCart[i].productId}"
                    allOutOfStockProductQty += ",${mListProductCart[i].stock_quantity}"
                    // products without options get "0" as option value and option id
                    if(mListProductCart[i].productOptions != null && mListProductCart[i].productOptions.size  >0){
                        allOutOfStockProductOptionValueId += ",${mListProductCart[i].productOptions[0].productOptionValueId}"
                        allOutOfStockProductOptionId += ",${mListProductCart[i].productOptions[0].productOptionId}"
                    }else{
                        allOutOfStockProductOptionValueId += ",0"
                        allOutOfStockProductOptionId += ",0"
                    }
                }
            }
        }
        outOfStockProductArrayList[0] = allOutOfStockProductIds
        outOfStockProductArrayList[1] = allOutOfStockProductQty
        outOfStockProductArrayList[2] = allOutOfStockProductOptionValueId
        outOfStockProductArrayList[3] = allOutOfStockProductOptionId
        return outOfStockProductArrayList
    }

    /**
     * Sends the out-of-stock products, with their available stock as the new quantities, to the
     * reset endpoint. It then rebuilds the cart from the reply much as getProductCartList does.
     * Only the Yes button of showResetToMaxWarning calls it.
     */
    private fun resetProductCartToMaxRequest(){
        showProgress()
        val cartRequest = CartRequest(mContext,"/index.php?route=restapi/cart/reset_cart_data/")
        val allOutOfStockProductArrayList = getOutOfStockProductIDQty()
        cartRequest.product_id = allOutOfStockProductArrayList[0]
        cartRequest.product_quantity = allOutOfStockProductArrayList[1]
        cartRequest.product_option_value = allOutOfStockProductArrayList[2]
        cartRequest.product_option = allOutOfStockProductArrayList[3]
        // when no coupon is applied, a franchisee gets its cash coupon
        if (isLoggedInAsFranchisee && getAppliedCouponCode() == ""){
            cartRequest.coupon_code = Utils.getSharedPreferenceStringData(mContext, "FRANCHISE_CASH_COUPON_PREF")
        }

        App.getRestClient(this@CartActivity).apis.updateCart(cartRequest, object : Callback<GetUpdateCartResponse> {
            override fun failure(retrofitError: RetrofitError) {
                stopProgress()
                Utils.onFailure(retrofitError, mContext, Gson().toJson(cartRequest))
            }

            override fun success(userResponse: GetUpdateCartResponse?, response: Response) {
                stopProgress()
                // A reply without productCartDataLHM counts as a failure and only toasts the
                // default error; stopProgress has already closed the dialogs.
                if (userResponse != null && userResponse.productCartDataLHM != null) {
                    Toast.makeText(mContext, userResponse.message, Toast.LENGTH_SHORT).show()
                    Utils.changeInCart(mContext, 1, 0, cartRequest.product_id, "")
                    loading = true
                    showCST = userResponse.showCst

                    if (checkForApplyShipping) {
                        Utils.dismissProDialog()
                    }
                    if (checkForCST) {
                        Utils.dismissProDialog()
                    }
                    var flag = true
                    // The first load adopts the reply's maps and builds a new adapter. Later loads
                    // clear and refill the existing maps in place, because the adapter keeps a
                    // reference to the product map, and setAdapter(false) only notifies it.
                    if (mListProductCartLHM != null && mPickupCityLHM != null) {
                        mListProductCartLHM!!.clear()
                        mPickupCityLHM!!.clear()

                        mListProductCartLHM!!.putAll(userResponse.productCartDataLHM!!)
                        mPickupCityLHM!!.putAll(userResponse.pickupCityLHM!!)
                        flag = false
                    } else {
                        mListProductCartLHM = userResponse.productCartDataLHM
                        mPickupCityLHM = userResponse.pickupCityLHM
                    }

                    if (mListProductCart != null && mListProductCart.size > 0) {
                        mListProductCart.clear()
                    }
                    productKeyPositionLHM.clear()
                    uniqueSKUCount = 0
                    var pos = 0

                    // Flattens stores into rows: a header row per store key, named from the
                    // pickup-city map, followed by that store's products. Example: store A with p1
                    // and p2 and store B with p3 give rows [A, p1, p2, B, p3], positions p1 at 1,
                    // p2 at 2 and p3 at 4, and uniqueSKUCount 3.
                    for( storeKey in userResponse.storeKeyArray!!){
                        mListProductCart.add(ProductCart().setStoreName(mPickupCityLHM!![storeKey]).setStoreKey(storeKey))
                        pos += 1
                        mListProductCart.addAll(userResponse.productCartDataLHM!![storeKey]!!)
                        for (productCart in userResponse.productCartDataLHM!![storeKey]!!){
                            productKeyPositionLHM.put(productCart.productKey, pos) //pos is the location of the product in the rv, after that pos is the position of the next product only
                            pos += 1
                            uniqueSKUCount += 1
                        }
                    }

                    mSwipeRefreshLayout!!.isRefreshing = false
                    mOrderSummary.clear()
                    mOrderSummary.addAll(userResponse.getOrder_summary_desplay())
                    productArrayList.clear()

                    // The error list reference is replaced by the reply's list here, before
                    // showSnackBarLayoutForCartError builds a new ErrorCartAdapter around it.
                    productErrorCartArrayList = userResponse.moqErrorsList

                    if (productErrorCartArrayList!!.size > 0) {
                        showSnackBarLayoutForCartError(false , null ,null)
                    } else {
                        if(snackBarLayForCartError!=null){
                            snackBarLayForCartError!!.visibility =  View.GONE
                        }
                    }

                    bottomPageBannerListList.clear()
                    bottomPageBannerListList.addAll(userResponse.bottomPageBannerListList)

                    // setAdapter also recounts out-of-stock rows and opens the reset prompt again
                    // if the reply still reports any.
                    setAdapter(flag)
                    mTotalAmount = userResponse.total_amount
                    // Here the empty state is decided by the flattened rows, while
                    // getProductCartList decides it by the store map. Both paths zero the bag
                    // count and show the server message.
                    if (mListProductCart.size == 0) {
                        if(mPlaceOrder!=null){
                            mPlaceOrder!!.visibility = View.GONE
                        }

                        if (mCardViewForTotalCountAndAmount != null) {
                            mCardViewForTotalCountAndAmount!!.visibility = View.GONE
                        }
                        App.setBagCount("0")
                        invalidateOptionsMenu()
                        mTvNoProductInCart!!.text = userResponse.message
                        if(noItemsFoundLL!=null){
                            noItemsFoundLL!!.visibility = View.VISIBLE
                        }
                    } else {
                        showPlaceOrderButton()
                        if (mCardViewForTotalCountAndAmount != null) {
                            mCardViewForTotalCountAndAmount!!.visibility = View.VISIBLE
                        }

                        mTotalProducts = userResponse.totalItems
                        mTotalCart = userResponse.total_cart
                        mTotalAmount = userResponse.total_amount
                        mTotalAmountWithText = userResponse.total_amount_with_text
                        totalAmountINR = userResponse.totalAmountINR
                        mTotalProductCount = userResponse.total_products

                        App.setBagCount(mTotalCart)
                        invalidateOptionsMenu()

                        mCartLimit = userResponse.cart_limit
                        mCartLimitWithText = userResponse.cart_limit_with_text
                        if (mTotalAmountWithText != null) {
                            mTotalAmountWithText = replaceRsSymbol(mTotalAmountWithText)
                            val amountTV = findViewById<TextView>(R.id.amountTV)
                            amountTV?.text = Html.fromHtml(mTotalAmountWithText)

                            val amountTVMobile = findViewById<TextView>(R.id.mTvTotalAmount)
                            amountTVMobile?.text = Html.fromHtml(mTotalAmountWithText)
                        }
                        mTvTotalProducts!!.text = mTotalProducts
                        if(noItemsFoundLL!=null){
                            noItemsFoundLL!!.visibility = View.GONE
                        }
                    }

                    mSwipeRefreshLayout!!.isRefreshing = false

                } else {

                    Toast.makeText(this@CartActivity, resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    /**
     * Opens product details for the adapter's product at this position. The size check keeps a tap
     * from reaching the adapter while a reload has emptied the rows.
     */
    override fun OnProductClick(position: Int) {
        if (mListProductCart != null) {
            if (mListProductCart.size > 0) {
                val intent = ProductDetailsActivity.createIntent(
                    mContext,
                    mAdapter!!.getProductAtPosition(position)!!.productDetail,
                    ArrayList(),
                    0,
                    "",
                    true,
                    false,
                    true,
                    false,
                    getIsFromStore(),
                    false
                )
                mContext.startActivity(intent)

                startLeftToRightAnimation()
            }
        }
    }

    /**
     * The id-based click variant has no effect on this screen.
     */
    override fun OnProductClick(productId: String, position: Int, productCode: String) {}

    private fun scrollListToPosition(pos: Int){
        mRvCartProduct!!.smoothScrollToPosition(pos)
    }

    /**
     * With flag true, it builds ProductCartAdapter over the shared lists and maps, registers this
     * activity for product clicks, adds the scroll listener and attaches the adapter. With flag
     * false, it only notifies an existing adapter. Either way it then counts out-of-stock rows and
     * opens the reset-to-max prompt when any are counted.
     */
    private fun setAdapter(flag: Boolean) {
        if (flag) {
            mAdapter = ProductCartAdapter(
                this,
                mListProductCartLHM,
                mListProductCart,
                mOrderSummary,
                showCST,
                cstValue,
                getIsFromStore(),
                isLoggedInAsFranchisee,
                bannerList,
                bottomPageBannerListList
            )
            mAdapter!!.setOnProductClickListener(this)

            // Marks the order total as seen once the last visible position reaches the final
            // adapter item after a scroll-state change. Example: with 12 items, last visible
            // position 11 sets the flag; position 0 never does. The flag is only ever set, never
            // cleared.
            mRvCartProduct!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (!isCustomerSeenOrderTotal) {
                        val lastVisibleItem = mLayoutManager?.findLastVisibleItemPosition() ?: -1
                        if (lastVisibleItem > 0 && lastVisibleItem >= mAdapter!!.itemCount - 1) {
                            isCustomerSeenOrderTotal = true
                        }
                    }
                }
            })

            mRvCartProduct!!.adapter = mAdapter


        } else {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }

        var outOfStockProductCount = countForOutOfStock()
        if(outOfStockProductCount != 0){
            showResetToMaxWarning(outOfStockProductCount)
        }
    }

    /**
     * Stores the CST choice, which every later cart request sends as cst_apply, and reloads.
     * checkForCST makes the success handler dismiss the dialog opened here.
     */
    fun sendCst(pCst: String) {
        cstValue = pCst
        mListProductCart.clear()
        checkForCST = true
        Utils.showProDialog(mContext, mContext.resources.getString(R.string.processing))
        getProductCartList("", false)
    }

    /**
     * Fetches the cart and rebuilds all cart state from the raw reply. An empty coupon argument
     * lets a franchisee fall back to the stored cash coupon; shipping and CST come from earlier
     * selections. The reply is read as text and parsed with Gson by hand, so a parse failure can
     * be reported together with the raw body. isFromSubmitCouponButton only decides whether the
     * coupon message is toasted.
     */
    fun getProductCartList(newCouponIN: String, isFromSubmitCouponButton: Boolean) {
        var couponCode = newCouponIN
        if (isLoggedInAsFranchisee && couponCode == "") {
            //get the franchisee cash coupon code
            couponCode = Utils.getSharedPreferenceStringData(mContext, "FRANCHISE_CASH_COUPON_PREF")
        }

        if (retryLL != null) {
            retryLL!!.visibility = View.GONE
        }

        if (mainRL != null) {
            mainRL!!.visibility = View.VISIBLE
        }
        gotErrorInLastRequest = false
        // onRefreshingCart sets swipeCheck false, so loads started from there show the inline
        // progress bar.
        if (swipeCheck) {
            mProgress!!.visibility = View.GONE
        } else {
            mProgress!!.visibility = View.VISIBLE
        }
        // The bottom bar stays invisible, keeping its layout space, until a successful non-empty
        // load shows it again.
        findViewById<CardView>(R.id.bottomCV).visibility = View.INVISIBLE

        val cartRequest = CartRequest(mContext, "/index.php?route=restapi/cart/get_cart_data/")
        cartRequest.shipping_method = mShippingMethodCode
        cartRequest.cst_apply = cstValue
        cartRequest.coupon_code = couponCode
        // mCountryId and mZoneId start empty and are set by setmCountryId and setZoneId; only the
        // value "-1" keeps each field off the request.
        if (mCountryId != "-1") {
            cartRequest.countryId = mCountryId
        }

        if (mZoneId != "-1") {
            cartRequest.zoneId = mZoneId
        }

        App.getRestClient(this@CartActivity).apis.getCartListData(cartRequest, object : Callback<Response> {
            // On a network or HTTP failure, the main layout and totals card hide and the retry
            // layout shows. gotErrorInLastRequest then lets onInternetConnected reload later.
            override fun failure(error: RetrofitError?) {
                error?.printStackTrace()
                mainRL?.visibility = View.GONE
                mCardViewForTotalCountAndAmount?.visibility = View.GONE
                retryLL?.visibility = View.VISIBLE
                mProgress!!.visibility = View.GONE
                mSwipeRefreshLayout!!.isRefreshing = false
                Utils.onFailure(error, mContext, Gson().toJson(cartRequest))

                gotErrorInLastRequest = true
                findViewById<CardView>(R.id.bottomCV).visibility = View.INVISIBLE
            }

            override fun success(result: Response, response: Response) {
                gotErrorInLastRequest = false
                mSwipeRefreshLayout!!.isRefreshing = false
                if (mProgress != null) {
                    mProgress!!.visibility = View.GONE
                }

                // Both strings live outside the try so the outer catch can report the raw body and
                // the Gson error together.
                var responseJSONString = ""
                var errorString = ""

                try {
                    // read the raw response body
                    val sb = StringBuilder()
                    try {
                        // Lines are joined without separators, which does not change JSON meaning.
                        // A read error keeps what was read so far and leaves the outcome to the
                        // parse.
                        val reader = BufferedReader(InputStreamReader(result.body.`in`()))
                        var line = reader.readLine()
                        while (line != null) {
                            try {
                                sb.append(line)
                                line = reader.readLine()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                break
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    responseJSONString = sb.toString()
                    var rs: GetProductCartResponse? = null

                    try {
                        rs = Gson().fromJson<GetProductCartResponse>(responseJSONString, GetProductCartResponse::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        errorString = e.toString()
                    }

                    // An empty or unparseable body toasts the default error and reports the raw
                    // text; no cart state changes.
                    if (rs == null) {
                        Toast.makeText(mContext, resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                        Utils.onFailure(mContext, Gson().toJson(cartRequest), responseJSONString, errorString, "/index.php?route=restapi/cart/get_cart_data/")
                        return
                    }

                    // A compulsory-update reply stops here and leaves the previous cart on screen.
                    if (rs.isCompulsoryUpdate(mContext))
                        return

                    // The coupon and the stock-check switch are taken from every parsed reply,
                    // even one without cart data.
                    lastSuccessfulCoupon = rs.appliedCoupon
                    shouldCheckForOutOfStock= rs.shouldCheckForOutOfStock()

                    //setting CustomerAlsoBuyExtraInfoHM and opening CustomerAlsoBuy in a popup
                    if (!isCustomerAlsoBuyAlreadyShown) {
                        // Even customer ids keep the reply's banners for the adapter's top
                        // section. Odd ids get the popup instead, and the reply's banner list is
                        // emptied afterwards.
                        isCustomerAlsoBuyAlreadyShown = true
                        if (shouldShowBannerOnTop()) {
                            bannerList.clear()
                            bannerList.addAll(rs.bannerList)
                        } else {
                            setCustomerAlsoBuyExtraInfoHM(rs)
                            showCustomerAlsoBuyPopup(rs.bannerList)
                            rs.bannerList = ArrayList()
                        }
                    }
                    if (rs.productCartDataLHM != null) {
                        loading = true
                        showCST = rs.showCst
                        // Closes the dialog opened by OnApplyShipping or sendCst; both flags stay
                        // set, so every later load dismisses it as well.
                        if (checkForApplyShipping || checkForCST) {
                            Utils.dismissProDialog()
                        }
                        // mListProductCart is cleared here only on reloads; before the first load
                        // it is emptied by onRefreshingCart, which onResume calls.
                        var flag = true
                        if (mListProductCartLHM != null && mPickupCityLHM != null) {
                            mListProductCartLHM!!.clear()
                            mPickupCityLHM!!.clear()
                            mListProductCart.clear()

                            mListProductCartLHM!!.putAll(rs.productCartDataLHM!!)
                            mPickupCityLHM!!.putAll(rs.pickupCityLHM!!)
                            flag = false
                        } else {
                            mListProductCartLHM = rs.productCartDataLHM
                            mPickupCityLHM = rs.pickupCityLHM
                        }

                        productKeyPositionLHM.clear()
                        uniqueSKUCount = 0
                        bottomPageBannerListList.clear()
                        bottomPageBannerListList.addAll(rs.bottomPageBannerListList)
                        var pos = 0
                        // Same flattening as in resetProductCartToMaxRequest: stores A (p1, p2)
                        // and B (p3) give rows [A, p1, p2, B, p3] and positions p1 at 1, p2 at 2
                        // and p3 at 4.
                        for (storeKey in rs.storeKeyArray){
                            var productCart = ProductCart()
                            productCart.setStoreKey(storeKey)
                            // A store key missing from the pickup-city map is used as its own
                            // header name.
                            if(mPickupCityLHM!![storeKey] == null){
                                productCart.setStoreName(storeKey)
                            }
                            else {
                                productCart.setStoreName(
                                    mPickupCityLHM!![storeKey])
                            }
                            mListProductCart.add(productCart)
                            pos += 1
                            mListProductCart.addAll(rs.productCartDataLHM!![storeKey]!!)
                            for (product in rs.productCartDataLHM!![storeKey]!!){
                                productKeyPositionLHM.put(product.productKey,
                                    pos
                                )
                                pos += 1
                                uniqueSKUCount += 1
                            }
                        }
                        mSwipeRefreshLayout!!.isRefreshing = false
                        mOrderSummary.clear()
                        mOrderSummary.addAll(rs.order_summary_desplay)
                        // setAdapter runs before productErrorCartArrayList is replaced below, and
                        // its out-of-stock count uses the new rows.
                        setAdapter(flag)
                        if(productArrayList.size > 0){
                            productArrayList.clear()
                        }
                        productErrorCartArrayList = rs.moqErrorsList
                        if (productErrorCartArrayList!!.size > 0) {
                            showSnackBarLayoutForCartError(false ,null, null)
                        } else {
                            if(snackBarLayForCartError!=null){
                                snackBarLayForCartError!!.visibility = View.GONE
                            }
                        }

                        // Here an empty store map means an empty cart. The server message is
                        // rendered as HTML with clickable links.
                        if (mListProductCartLHM!!.size == 0) {
                            if(mPlaceOrder!=null){
                                mPlaceOrder!!.visibility = View.GONE
                            }
                            if (mCardViewForTotalCountAndAmount != null) {
                                mCardViewForTotalCountAndAmount!!.visibility = View.GONE
                            }
                            App.setBagCount("0")
                            invalidateOptionsMenu()
                            mTvNoProductInCart!!.movementMethod = LinkMovementMethod.getInstance()
                            mTvNoProductInCart!!.text = Html.fromHtml(rs.message)
                            if(noItemsFoundLL!=null){
                                noItemsFoundLL!!.visibility = View.VISIBLE
                            }
                        } else {
                            // The coupon message is toasted only for loads started with
                            // isFromSubmitCouponButton true, which the retry layout also passes,
                            // and only when it is not empty.
                            if (isFromSubmitCouponButton && rs.couponMessage != "") {
                                showToast(rs.couponMessage)
                            }
                            showPlaceOrderButton()
                            if (mCardViewForTotalCountAndAmount != null) {
                                mCardViewForTotalCountAndAmount!!.visibility = View.VISIBLE
                            }

                            mTotalProducts = rs.totalItems
                            mTotalCart = rs.total_cart
                            mTotalAmount = rs.total_amount
                            totalAmountINR = rs.totalAmountINR
                            mTotalProductCount = rs.total_products
                            mTotalAmountWithText = rs.total_amount_with_text
                            App.setBagCount(mTotalCart)
                            invalidateOptionsMenu()
                            mCartLimit = rs.cart_limit
                            mCartLimitWithText = rs.cart_limit_with_text
                            if (mTotalAmountWithText != null) {
                                mTotalAmountWithText = replaceRsSymbol(mTotalAmountWithText)
                                val amountTV = findViewById<TextView>(R.id.amountTV)
                                amountTV?.text = Html.fromHtml(mTotalAmountWithText)

                                val amountTVMobile = findViewById<TextView>(R.id.mTvTotalAmount)
                                amountTVMobile?.text = Html.fromHtml(mTotalAmountWithText)
                            }
                            mTvTotalProducts!!.text = mTotalProducts
                            if(noItemsFoundLL!=null){
                                noItemsFoundLL!!.visibility = View.GONE
                            }
                            // Restores the first fully visible row recorded by onRefreshingCart so
                            // a refresh keeps the user's place; 0 or -1 leaves the list at the
                            // top.
                            if (lastRVPos > 0)
                                mRvCartProduct!!.scrollToPosition(lastRVPos)

                            findViewById<CardView>(R.id.bottomCV).visibility = View.VISIBLE
                        }

                        mSwipeRefreshLayout!!.isRefreshing = false
                        showMainLayout()
                    }


                    // Cleared before the click so the automatic checkout requested by the
                    // launching intent happens once. performClick runs the same limit and stock
                    // checks as a tap.
                    if (startCheckoutAfterGetCart) {
                        startCheckoutAfterGetCart = false
                        mPlaceOrder?.performClick()
                    }
                    // Error codes are checked last, after any cart data has been applied. "1003"
                    // opens the re-login dialog, and the maintenance code opens the maintenance
                    // screen with the reply's message and URL.
                    if (rs.errorCode == "1003") {
                        Utils.showDialogReLogin(this@CartActivity)
                    }
                    if (rs.errorCode.equals(Utils.MAINTENANCE_MODE_ERROR_CODE)) {
                        Utils.showAppInMaintenanceMode(this@CartActivity, rs.message, rs.web_url)
                    }
                } catch (e: Exception) {
                    // Any exception while applying the reply stops the refresh indicator, redraws
                    // the current adapter without rebuilding it, reports the raw body and the
                    // parse error, and toasts the default error.
                    e.printStackTrace()
                    mSwipeRefreshLayout!!.isRefreshing = false
                    setAdapter(false)
                    Utils.onFailure(mContext, Gson().toJson(cartRequest), responseJSONString, errorString, "/index.php?route=restapi/cart/get_cart_data/")
                    Toast.makeText(mContext, resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Stores the comment on the row object itself, so it lasts only until the next load replaces
     * the rows; the redraw shows it.
     */
    fun addCommentOnProduct(productCart: ProductCart, comment: String) {
        productCart.productComment = comment
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Asks for a quantity between min_quantity and max_quantity; a valid entry is written into the
     * given request and the adapter sends it. Example with min 5 and max 20: "3" shows the minimum
     * error, "25" the maximum error, "abc" asks for a valid quantity, and "12" closes the dialog
     * and sends "12". The dialog is kept in alertDialog so onPause can dismiss it.
     */
    fun enterQuantityWithDialog(min_quantity: Int, max_quantity: Int, cartRequestRequest: CartRequest?) {
        val builder = WSBAlertDialog(this).create()
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.cart_enter_quantity_dialog, null)
        val cancelTV = dialogView.findViewById<TextView>(R.id.cancelTV)
        val updateTV = dialogView.findViewById<TextView>(R.id.updateTV)
        val enteredQuantity = dialogView.findViewById<EditText>(R.id.enteredQuantity)
        val maximumQuantityTV = dialogView.findViewById<TextView>(R.id.maximumQuantityTV)
        val minimumQuantityTV = dialogView.findViewById<TextView>(R.id.minimumQuantityTV)

        // The minimum hint appears only when the minimum exceeds 1; the maximum hint always shows.
        if (min_quantity > 1) {
            val text = resources.getString(R.string.minimum_available_dialog)
            minimumQuantityTV.text = String.format(text, min_quantity)
            minimumQuantityTV.visibility = View.VISIBLE
        } else {
            minimumQuantityTV.visibility = View.GONE
        }

        val text = resources.getString(R.string.maximum_available_dialog)
        maximumQuantityTV.text = String.format(text, max_quantity)

        showKeyboard(enteredQuantity)
        builder.setView(dialogView)

        enteredQuantity.setOnEditorActionListener(
				object : TextView.OnEditorActionListener {
					override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
						// Done or Go on the keyboard runs the same validation as the update
						// button. Returning false lets the keyboard's default handling continue.
						if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO)
							updateTV.performClick()

						return false

					}
				}
		)

        // Cancel closes and forgets the dialog and redraws the list without sending anything.
        cancelTV.setOnClickListener {
            hideKeyboard(enteredQuantity)
            alertDialog!!.dismiss()
            alertDialog = null
            mAdapter!!.notifyDataSetChanged()
        }

        updateTV.setOnClickListener({
            enteredQuantity.clearFocus()

            // The trim drops leading and trailing whitespace and control characters. Anything that
            // is not a whole Int, including values past Int range, becomes null.
            val currentQuantity = enteredQuantity.text.toString().trim({ it <= ' ' }).toString().toIntOrNull()

            hideKeyboard(enteredQuantity)

            if (currentQuantity == null) {
                setKeyboardVisibilityListener(enteredQuantity, "Please enter a valid quantity")
                return@setOnClickListener
            }

            if (currentQuantity < min_quantity) {
                minimumQuantityTV.requestFocus()

                val text = resources.getString(R.string.minimum_quantity_allowed_error)
                setKeyboardVisibilityListener(enteredQuantity, String.format(text, min_quantity, min_quantity.toString()))
                return@setOnClickListener
            }

            if (currentQuantity > max_quantity) {
                maximumQuantityTV.requestFocus()

                val text = resources.getString(R.string.maximum_quantity_allowed_error)
                setKeyboardVisibilityListener(enteredQuantity, String.format(text, max_quantity))
                return@setOnClickListener
            }

            setKeyboardVisibilityListener(enteredQuantity, "")

            alertDialog!!.dismiss()
            alertDialog = null

            // cartRequestRequest must be non-null by now; only the quantity is changed, and every
            // other request field comes from the caller.
            cartRequestRequest!!.setProduct_quantity(currentQuantity.toString())

            val progressDialog = ProgressDialog(this@CartActivity)
            // A still-open dialog from an earlier update is dismissed before the new one replaces
            // it, so stopProgress and onDestroy reach the current one.
            quantityProgressDialog?.dismiss()
            quantityProgressDialog = progressDialog
            progressDialog.setMessage("Loading...")
            progressDialog.setCancelable(true)

            progressDialog.show()


            mAdapter!!.updateCart(cartRequestRequest!!)
        })

        val dialog = builder.create()

        alertDialog = dialog

        // A failing show is logged instead of crashing the activity.
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_common, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the wishlist item is handled here; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i: Int = item.itemId
        if (i == R.id.action_wishlist) {
            val intent = WishListActivity.createIntent(mContext, getIsFromStore())
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A recreated instance finishes instead of restoring, so the cart is never shown from saved
     * state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        finish()
    }

    /**
     * Reloads after reconnecting only when the last cart request failed.
     */
    override fun onInternetConnected() {
        if (gotErrorInLastRequest) {
            getProductCartList("", false)
        }
    }

    /**
     * A change of currency in the margin-sharing template refreshes the cart, so amounts are
     * reloaded.
     */
    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        onRefreshingCart()
    }

    override fun onStoreTypeChanged() {}

    /**
     * On success, forgets the coupon and reloads with an empty coupon code, so a franchisee falls
     * back to the stored cash coupon. On failure, the server or network message is toasted.
     */
    fun removeCoupon() {
        Utils.showProDialog(mContext, getString(R.string.removing))
        App.getRestClient(mContext!!).apis.removeCoupon(
                BaseRequest(mContext, "/api/app_checkout/removeCoupon"),
                object : CustomRetrofitCallBack<BaseResponse>() {
                    override fun response(userResponse: BaseResponse?, retrofitError: RetrofitError?) {
                        Utils.dismissProDialog()
                        if (userResponse != null && userResponse.isSuccess()) {
                            lastSuccessfulCoupon = null
                            getProductCartList("", false)
                        } else
                            showToast(Utils.getRetrofitMessage(mContext, userResponse, retrofitError))
                    }
                }
        )
    }

    /**
     * Swaps the row list reference itself; the adapter receives mListProductCart when setAdapter
     * builds it.
     */
    fun setData(productCarts: MutableList<ProductCart>) {
        mListProductCart = productCarts
    }

    /**
     * Takes the extra-info map from the reply. When that map is empty, it parses the
     * customer_also_buy_extra_info Remote Config string as JSON instead. Any failure, such as bad
     * JSON, keeps the previous map.
     */
    fun setCustomerAlsoBuyExtraInfoHM(productCartResponse: GetProductCartResponse) {
        try {
            customerAlsoBuyExtraInfoHM = if (productCartResponse.customerAlsoBuyExtraInfoHM.size == 0) {
                val firebaseRemoteConfigInstance = FirebaseRemoteConfig.getInstance()
                val configVal = firebaseRemoteConfigInstance.getString("customer_also_buy_extra_info")
                Gson().fromJson(configVal, HashMap::class.java) as HashMap<String, String>
            } else {
                productCartResponse.customerAlsoBuyExtraInfoHM
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills the popup with one row per offer and shows it only when the list is not empty.
     * Touching the backdrop or the close icon hides it and restores the menu button, and back
     * press also closes it. Rows are removed first, so repeated calls do not duplicate them.
     */
    private fun showCustomerAlsoBuyPopup(bannerList: java.util.ArrayList<OfferObject>) {
        findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL)
            .setOnTouchListener(object : android.view.View.OnTouchListener {
                override fun onTouch(view: android.view.View, event: android.view.MotionEvent): Boolean {
                    showMenuFB()
                    markVisibleIF(findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL), false)
                    return true
                }
            })
        markVisibleIF(findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL),
            bannerList.isNotEmpty())
        hideMenuFB()
        findViewById<ImageView>(R.id.closeCustomerAlsoBuyIV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showMenuFB()
                markVisibleIF(findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL), false)
            }
        })
        findViewById<LinearLayout>(R.id.customerAlsoBuyLL).removeAllViews()
        for (offerObject in bannerList) {
            val rootView = LayoutInflater.from(mContext).inflate(R.layout.customer_also_buy_cart_item, null, false)

            // The optional range line is looked up by the offer's text and shown only when present
            // and not empty, with Rs. replaced by the currency symbol.
            val rangeText = customerAlsoBuyExtraInfoHM.get(offerObject.text)
            if (rangeText != null && rangeText.isNotEmpty()) {
                rootView.findViewById<TextView>(R.id.rangeTV).text = rangeText.replaceRsSymbol()
                markVisibleIF(rootView.findViewById<TextView>(R.id.rangeTV),true)
            } else {
                markVisibleIF(rootView.findViewById<TextView>(R.id.rangeTV),false)
            }

            rootView.findViewById<TextView>(R.id.nameTV).text = offerObject.text
            rootView.findViewById<SimpleDraweeView>(R.id.bannerSDV).setImageURI(offerObject.image)
            rootView.findViewById<Button>(R.id.buyNowButton).setOnClickListener(CustomerAlsoBuyClickListener(offerObject, this))
            rootView.setOnClickListener(CustomerAlsoBuyClickListener(offerObject, this))
            findViewById<LinearLayout>(R.id.customerAlsoBuyLL).addView(rootView)
        }

    }

    private class CustomerAlsoBuyItemListener(internal var offerObject: OfferObject, internal var activity: CartActivity) : View.OnClickListener {
        override fun onClick(p0: View?) {
        }
    }

    /**
     * Scrolls to the first row whose productKey matches ignoring case; with no match it scrolls to
     * row 0.
     */
    fun scrollToErrorCartPosition(key: String) {
        var pos: Int = 0
        for (i in 0 until mListProductCart.size) {
            if (key.equals(mListProductCart[i].productKey, true)) {
                pos = i
                break
            }
        }
        mRvCartProduct!!.smoothScrollToPosition(pos)
    }

    /**
     * Binds views and wires the retry, place-order, shop-now, MOQ-close and swipe-refresh
     * handlers. It dereferences intent.extras, so the activity must be launched with extras;
     * createIntent always adds isIntentForCheckout unless that argument is passed as null.
     */
    override fun initLayout() {
        if (intent.extras!!.containsKey("isFromStore")) {
            setIsFromStore(intent.extras!!.getBoolean("isFromStore"))
        }

        snackBarLay = findViewById<LinearLayout>(R.id.snackBarLay)
        snackBarLayForCartError = findViewById<LinearLayout>(R.id.snackBarLayForCartError)
        ivCloseMoq = findViewById<ImageView>(R.id.iv_close_moq)
        noItemsFoundLL = findViewById<LinearLayout>(R.id.noItemsFoundLL)
        mProgress = findViewById<ProgressBar>(`in`.wholesalebox.R.id.progressBar)
        mRvCartProduct = findViewById<RecyclerView>(R.id.rv_products_cart)
        mTvTotalProducts = findViewById<TextView>(R.id.tv_total_products)
        mLayoutManager = LinearLayoutManager(this)
        mLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        mRvCartProduct!!.layoutManager = mLayoutManager

        mPlaceOrder = findViewById<Button>(R.id.btn_place_order)

        mTvNoProductInCart = findViewById<TextView>(R.id.tv_no_product_in_cart)

        shopNowButton = findViewById<Button>(R.id.shopNowButton)
        mainRL = findViewById(`in`.wholesalebox.R.id.mainLL)

        retryLL = findViewById(`in`.wholesalebox.R.id.retryLL)
        mRvForCartErrors = findViewById<RecyclerView>(R.id.rvForCartErrors)
        if(ivCloseMoq!=null){
            ivCloseMoq!!.setOnClickListener {
                hideMoqError()
            }
        }

        val mLayoutManagerForCartError = LinearLayoutManager(this)
        mLayoutManagerForCartError.orientation = LinearLayoutManager.VERTICAL
        if(mRvForCartErrors!=null){
            mRvForCartErrors!!.layoutManager = mLayoutManagerForCartError
        }

        mCardViewForTotalCountAndAmount = findViewById<CardView>(R.id.card_view_for_total_cart_amount_and_item)

        // Retry reloads with isFromSubmitCouponButton true, so a coupon message in the reply is
        // toasted.
        if (retryLL != null) {
            retryLL!!.setOnClickListener {
                retryLL?.visibility = View.GONE
                mainRL?.visibility = View.VISIBLE
                getProductCartList("", true)
            }
        }

        // Place order compares totals from the last reply as integers; a total below cart_limit
        // shows the limit dialog. With the stock check off, checkout starts directly. With it on,
        // the list scrolls to the first out-of-stock row with a toast, if one exists. Example:
        // total 4500 with limit 5000 shows the dialog; 6000 with row 3 out of stock scrolls to row
        // 3.
        if (mPlaceOrder != null) {
            mPlaceOrder!!.setOnClickListener(View.OnClickListener {
                //checking for minimum cart limit
                if (mTotalAmount!!.toInt() >= mCartLimit!!.toInt()) {
                    //checking for out of stock
                    if(!shouldCheckForOutOfStock){
                        checkOut()
                    }
                    else{
                        val scrollPos = checkForOutOfStock()
                        if (scrollPos == -1) {
                            checkOut()
                        } else {
                            Toast.makeText(
                                mContext,
                                R.string.products_marked_with_red_background_are_not_available_in_the_desired_quantity,
                                Toast.LENGTH_LONG
                            ).show()
                            scrollListToPosition(scrollPos)
                        }
                    }
                } else {
                    showMsgForCartLimit()
                }
            })
        }

        if (shopNowButton != null) {
            shopNowButton!!.setOnClickListener(View.OnClickListener { onBackPressed() })
        }

        // Pulling to refresh goes through onRefreshingCart, the same path onResume takes.
        mSwipeRefreshLayout = findViewById(R.id.cart_swipe_to_refresh) as SwipeRefreshLayout
        mSwipeRefreshLayout!!.setColorSchemeResources(R.color.colorAccent,
                R.color.red_500,
                R.color.colorAccent)
        mSwipeRefreshLayout!!.setOnRefreshListener { onRefreshingCart() }
    }

    /**
     * Remembers the first fully visible row, or -1 when there is none. It then empties the rows,
     * hides the totals card and reloads without a coupon argument. onResume calls it, so the cart
     * reloads whenever the screen comes back to the foreground.
     */
    internal fun onRefreshingCart() {
        lastRVPos = mLayoutManager?.findFirstCompletelyVisibleItemPosition()
                ?: -1

        if (mAdapter != null) {
            if (mCardViewForTotalCountAndAmount != null) {
                mCardViewForTotalCountAndAmount!!.visibility = View.GONE
            }

            mListProductCart.clear()
            mAdapter!!.notifyDataSetChanged()
        }

        swipeCheck = false
        if(noItemsFoundLL!=null){
            noItemsFoundLL!!.visibility = View.GONE
        }
        getProductCartList("", false)
    }


    override fun onResume() {
        super.onResume()
        onRefreshingCart()
    }

    /**
     * Hides the shared overlay and dismisses any open quantity dialog when the screen pauses.
     */
    override fun onPause() {
        super.onPause()

        if (snackBarLay != null && snackBarLay!!.visibility == View.VISIBLE) {
            snackBarLay!!.visibility = View.GONE
        }
        if (alertDialog != null && alertDialog!!.isShowing()) {
            alertDialog!!.dismiss()
        }
    }

    /**
     * Shows the totals card and the total text with Rs. replaced. An empty mTotalWithoutTxt then
     * clears both labels again and leaves mTotalAmount unchanged; any other value becomes
     * mTotalAmount, which the place-order limit check parses as an Int.
     */
    fun setTotalAmount(total: String?, mTotalWithoutTxt: String) {
        if(mCardViewForTotalCountAndAmount != null){
            mCardViewForTotalCountAndAmount!!.visibility = View.VISIBLE
        }

        if (total != null) {
            val amountTV = findViewById<TextView>(R.id.amountTV)
            amountTV?.text = replaceRsSymbol(total)

            val amountTVMobile = findViewById<TextView>(R.id.mTvTotalAmount)
            amountTVMobile?.text = replaceRsSymbol(total)
        }
        if (mTotalWithoutTxt == "") {
            val amountTV = findViewById<TextView>(R.id.amountTV)
            amountTV?.text = ""

            val amountTVMobile = findViewById<TextView>(R.id.mTvTotalAmount)
            amountTVMobile?.text = ""


        } else {
            mTotalAmount = mTotalWithoutTxt
        }
    }

    fun setTotalItem(itemTotal: String) {
        mTvTotalProducts!!.text = itemTotal
    }

    /**
     * Replaces every "Rs. " with a space followed by the rs_symbol string, so "Rs. 500" becomes a
     * space, the symbol and 500; null gives an empty string. Calls with an argument resolve to
     * this member, while rangeText.replaceRsSymbol() uses the imported extension.
     */
    fun replaceRsSymbol(str: String?): String {
        return if (str != null) {
            str.replace("Rs. ", " " + resources.getString(R.string.rs_symbol), false)
        } else {
            ""
        }
    }

    /**
     * Shows message on the quantity field of the dialog and as a toast; "" clears the field's
     * error.
     */
    fun setKeyboardVisibilityListener(editText: EditText, message: String) {
        editText.error = if (message.isEmpty()) null else message
        if (message.isNotEmpty()) Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The zone id set here, like the country id below, goes with the next cart request unless it
     * is "-1".
     */
    fun setZoneId(pZoneID: String) {
        mZoneId = pZoneID
    }

    fun setmCountryId(countryId: String) {
        mCountryId = countryId
    }




    /**
     * Focuses the field and calls toggleSoftInput, which flips the keyboard's state, so the
     * keyboard opens only if it was hidden.
     */
    override fun showKeyboard(v: EditText?) {
        v?.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Hides the keyboard using the view's window token; a null view passes a null token.
     */
    override fun hideKeyboard(v: View?) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
    }

    /**
     * Shows the cart-limit message with the limit text from the last reply. The styled builder is
     * used above Lollipop, and a failing show is logged.
     */
    fun showMsgForCartLimit() {
        val alertDialog: AlertDialog.Builder
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = AlertDialog.Builder(mContext, R.style.AlertDialog)
        } else {
            alertDialog = AlertDialog.Builder(mContext)
        }
        alertDialog.setMessage(resources.getString(R.string.msg_cart_limit) + " " + mCartLimitWithText + " !").setNeutralButton("OK", ShowMsgForCartLimitListener)
        try {
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The button's empty handler leaves closing to the dialog, which closes after any button
     * click.
     */
    internal object ShowMsgForCartLimitListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    /**
     * Sets the empty-cart text and shows the no-items layout; hideNoProductCartMsg hides it again.
     */
    fun showNoProductCartMsg(msg: String) {
        mTvNoProductInCart!!.text = msg
        if(noItemsFoundLL!=null){
            noItemsFoundLL!!.visibility = View.VISIBLE
        }
    }

    fun hideNoProductCartMsg() {
        if(noItemsFoundLL!=null){
            noItemsFoundLL!!.visibility = View.GONE
        }
    }

    /**
     * showProgress opens the shared processing dialog; stopProgress closes it and the quantity
     * dialog, so a quantity update from enterQuantityWithDialog ends with both gone.
     */
    fun showProgress() {
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.processing))
    }

    fun stopProgress() {
        quantityProgressDialog?.dismiss()
        Utils.dismissProDialog()
    }

    /**
     * Dismisses the dialogs tied to this activity so they do not outlive its window.
     */
    override fun onDestroy() {
        quantityProgressDialog?.dismiss()
        quantityProgressDialog = null
        super.onDestroy()
        Utils.dismissProDialog()
    }

    /**
     * Confirms removing one product: Yes lets the adapter remove it, passing false, and both
     * buttons restore the menu button. The styled builder is used from Lollipop on.
     */
    fun showIndividualRemoveWarning() {

        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this@CartActivity, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this@CartActivity)
        }
        builder.setMessage(resources.getString(R.string.are_you_sure_you_want_to_remove_this))
        builder.setPositiveButton("Yes") { dialog, which ->
            mAdapter!!.removeProductCart(false)
            showMenuFB()
        }
        builder.setNegativeButton("No") { dialog, which -> showMenuFB() }
        val alertDialog = builder.create()

        try {
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the shared overlay as a removal prompt for the product with this key.
     * showResetToMaxWarning uses the same overlay views, so each call rewrites their texts and
     * listeners and the latest caller's buttons take effect. Remove hands the key to the adapter;
     * Cancel or a touch on the backdrop only hides the overlay.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showIndividualRemoveWarningForStore(key: String) {
        hideMenuFB()

        val tv_cancel = findViewById<TextView>(R.id.tv_btn_cancel2)
        val tv_remove = findViewById<TextView>(R.id.tv_btn_remove2)
        val msgTV = findViewById<TextView>(`in`.wholesalebox.R.id.messageTV)
            val headingTV = findViewById<TextView>(R.id.headingTV)
        headingTV.text = mContext.resources.getString(R.string.remove_item)

        msgTV.text = mContext.resources.getString(R.string.are_you_sure_you_want_to_remove_this)
        tv_cancel.text = mContext.resources.getString(R.string.cancel_capital)
        tv_remove.text = mContext.resources.getString(R.string.remove_caps)
            headingTV.isAllCaps = false

        findViewById<LinearLayout>(R.id.transparentSemiLL).setOnTouchListener(object : android.view.View.OnTouchListener {
            override fun onTouch(view: android.view.View, event: android.view.MotionEvent): Boolean {
                snackBarLay!!.visibility = View.GONE
                showMenuFB()
                return true
            }
        })

        snackBarLay!!.visibility = View.VISIBLE

        tv_cancel.setOnClickListener {
            snackBarLay!!.visibility = View.GONE
            showMenuFB()
        }

        tv_remove.setOnClickListener { v ->
            snackBarLay!!.visibility = View.GONE
            mAdapter!!.removeProductCartFromStore(key)
            showMenuFB()
        }
    }

    /**
     * Back closes the shared overlay first, then the also-buy popup with a tracking event, and
     * only after both leaves the screen.
     */
    override fun onBackPressed() {
        val view2 = findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL)
        if (snackBarLay != null && snackBarLay!!.visibility == View.VISIBLE) {
            snackBarLay!!.visibility = View.GONE
        }else if (view2.visibility == View.VISIBLE) {
            EventTracker.trackEvent(EventMap("Customer Also Buy Back", TAG))
            markVisibleIF(findViewById<LinearLayout>(R.id.customerAlsoBuyParentLL), false)
        }
        else {
            super.onBackPressed()
        }
    }

    /**
     * Place order is hidden when the cart was opened with the store flag, and shown otherwise.
     */
    fun showPlaceOrderButton() {
        if (!getIsFromStore()) {
            if(mPlaceOrder != null){
                mPlaceOrder!!.visibility = View.VISIBLE
            }
        }
        else{
            if(mPlaceOrder != null){
                mPlaceOrder!!.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the MOQ error bar with a new ErrorCartAdapter over productErrorCartArrayList and
     * productKeyPositionLHM. When the adapter calls it with fresh data, both are emptied and
     * refilled in place after the new adapter is built; this works because that adapter holds the
     * same objects, and the final notify redraws it.
     */
    fun showSnackBarLayoutForCartError(isCallFromAdapter : Boolean , productErrorCartArrayListP: ArrayList<ProductErrorCart>?, keyToPosLHMP : LinkedHashMap<String, Int>? ){
        hideMenuFB()
        if(snackBarLayForCartError!=null){
            snackBarLayForCartError!!.visibility =  View.VISIBLE
        }
        mErrorCartAdapter = ErrorCartAdapter(this, productErrorCartArrayList,productKeyPositionLHM)
        if(mRvForCartErrors!=null){
            mRvForCartErrors!!.adapter = mErrorCartAdapter
        }
        //clear list and then add data for moq again
        if(isCallFromAdapter){
            productErrorCartArrayList!!.clear()
            productKeyPositionLHM.clear()
            productErrorCartArrayList!!.addAll(productErrorCartArrayListP!!)
            productKeyPositionLHM.putAll(keyToPosLHMP!!)
        }

        // More than one error fixes the bar at 180 dp, while one or none wraps its content. The
        // cast requires the bar to sit in a RelativeLayout.
        if(productErrorCartArrayList!!.size > 1){
            val layoutParams = snackBarLayForCartError?.layoutParams
            val lp = layoutParams as RelativeLayout.LayoutParams
            lp.height = Utils.dpToPx(mContext, 180)
            snackBarLayForCartError?.layoutParams = lp
        }else{
            val layoutParams = snackBarLayForCartError?.layoutParams
            val lp = layoutParams as RelativeLayout.LayoutParams
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            snackBarLayForCartError?.layoutParams = lp
        }

        if(mErrorCartAdapter!=null){
            mErrorCartAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Plays the top-to-bottom animation and hides the MOQ bar; the close icon wired in initLayout
     * calls this.
     */
    fun hideMoqError() {
        starTopToBottomAnimation()
        if(snackBarLayForCartError!=null){
            snackBarLayForCartError!!.visibility = View.GONE
        }
    }

    /**
     * Replaces the contents of the current list object, not the reference, so an ErrorCartAdapter
     * holding it sees the new items after a notify.
     */
    fun updateMoqErrorList(inList: ArrayList<ProductErrorCart>) {
        if(productErrorCartArrayList!=null){
            if (productErrorCartArrayList!!.size > 0) {
                productErrorCartArrayList!!.clear()
            }
        }
        productErrorCartArrayList!!.addAll(inList)
    }

    /**
     * Reuses the shared overlay as a prompt to reset out-of-stock products to their available
     * stock. Yes calls resetProductCartToMaxRequest; No or a touch on the backdrop only closes it.
     * setAdapter opens the prompt after each load that counts any out-of-stock rows.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showResetToMaxWarning(countForOutOfStock: Int) {
        hideMenuFB()

        val tv_cancel = findViewById<TextView>(R.id.tv_btn_cancel2)
        val tv_remove = findViewById<TextView>(R.id.tv_btn_remove2)
        val msgTV = findViewById<TextView>(`in`.wholesalebox.R.id.messageTV)

        val headingTV = findViewById<TextView>(R.id.headingTV)
        headingTV.text = resources.getString(R.string.reset_to_max_quantity_h1)

        headingTV.isAllCaps = false


        // A count of 1 uses the singular text; any other count is formatted into the plural text,
        // for example 3 products.
        if(countForOutOfStock==1){
            msgTV.text = resources.getString(R.string.reset_to_max_quantity_h2_single)
        }
        else{
            val message = resources.getString(R.string.reset_to_max_quantity_h2_multiple)
            msgTV.text = String.format(message,countForOutOfStock)
        }

        tv_cancel.text = resources.getString(R.string.no_thanks)
        tv_remove.text = resources.getString(R.string.yes)

        findViewById<LinearLayout>(R.id.transparentSemiLL).setOnTouchListener(object : android.view.View.OnTouchListener {
            override fun onTouch(view: android.view.View, event: android.view.MotionEvent): Boolean {
                snackBarLay!!.visibility = View.GONE
                showMenuFB()
                return true
            }
        })

        snackBarLay!!.visibility = View.VISIBLE

        tv_cancel.setOnClickListener {
            snackBarLay!!.visibility = View.GONE
            showMenuFB()
        }

        tv_remove.setOnClickListener { v ->
            snackBarLay!!.visibility = View.GONE
            resetProductCartToMaxRequest()
            showMenuFB()
        }

    }

    /**
     * Splits customers by the parity of their id: even ids such as 42 see offers as a top banner,
     * and odd ids such as 43 get the also-buy popup. checkOut sends the negated value to
     * analytics.
     */
    fun shouldShowBannerOnTop(): Boolean {
        val customerMod2 = Utils.getCustomerIDInt(mContext) % 2
        return customerMod2 == 0
    }

    companion object {
        val TAG = "cart page screen"

        /**
         * Builds the launch intent, adding only the extras whose argument is not null.
         * isIntentForCheckout defaults to false, so with the default it is present and initLayout
         * finds extras.
         */
        fun createIntent(
            mContext: Context,
            fromNotification: Boolean?,
            random_noti_id: Int?,
            isFromStore: Boolean?,
            isIntentForCheckout: Boolean? = false
        ): Intent {
            val intent = Intent(mContext, CartActivity::class.java)
            if (fromNotification != null) {
                intent.putExtra("fromNotification", fromNotification)
            }
            if (random_noti_id != null) {
                intent.putExtra("random_noti_id", random_noti_id)
            }
            if (isFromStore != null) {
                intent.putExtra("isFromStore", isFromStore)
            }
            if (isIntentForCheckout != null) {
                intent.putExtra("isIntentForCheckout", isIntentForCheckout)
            }
            return intent
        }
    }
}
