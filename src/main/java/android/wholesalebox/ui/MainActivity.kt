/*
 * Runs the home screen: it flattens slider, category, dynamic-layout, latest-product and exclusive
 * rows into mainPageItemArrayList, which MainCategoryAdapter shows in a three-column grid.
 * onCreate first fills the lists from shared-preference caches and the App category list, then
 * starts network calls for profile/categories, latest products, "you may like" products and the
 * last order. Each call that brings new data rebuilds the whole list through loadMainPageItemList
 * and then calls notifyDataSetChanged. Paired running and failed flags let onInternetConnected
 * retry only calls that failed and are idle. onCreate also handles notification extras (WhatsApp,
 * chat, call, OPEN_MA), and the last order data kept on the adapter drives the order rating
 * dialog.
 */
package android.wholesalebox.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.gcm.GcmMessageNew
import android.wholesalebox.repositories.PreferenceRepository
import android.wholesalebox.rest.model.CustomerProfileResponse
import android.wholesalebox.rest.model.MainPageItem
import android.wholesalebox.rest.model.categories.Category
import android.wholesalebox.rest.model.customerProfileResponse.Result
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.itemMayLike.GetLikeDislikeResponse
import android.wholesalebox.rest.model.latestProduct.LatestProductResponse
import android.wholesalebox.rest.model.orderReview.GetLastOrderRequest
import android.wholesalebox.rest.model.orderReview.LastOrderData
import android.wholesalebox.rest.model.orderReview.LastOrderResponse
import android.wholesalebox.rest.model.orderReview.SetOrderReviewRequest
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.profile.GetProfileRequest
import android.wholesalebox.ui.adapter.MainCategoryAdapter
import android.wholesalebox.ui.fragment.FragmentDrawerLeftNew
import android.wholesalebox.ui.fragment.PopupBannerFragment
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Constants
import android.wholesalebox.util.ContactUtils
import android.wholesalebox.util.CustomCallBack
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.GeofencingUtils
import android.wholesalebox.util.NotificationUtils
import android.wholesalebox.util.RemoteDataSyncUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.wholesalebox.util.extensions.addDays
import android.wholesalebox.util.extensions.convertToArrayList
import android.wholesalebox.util.extensions.isExpiredNow
import android.wholesalebox.util.extensions.subtractNow
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.views.WSBAlertDialog
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.willy.ratingbar.ScaleRatingBar

import java.io.Serializable
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Home activity; the drawer base class calls back into it through the on… overrides and
 * initLayout.
 */
class MainActivity : DrawerBaseActivity(), View.OnLongClickListener {
    /**
     * Built in initLayout with references to mainPageItemArrayList and iymlProductList, so those
     * lists are changed in place and then the adapter is notified.
     */
    internal var categoryAdapter: MainCategoryAdapter? = null
    /**
     * Category tiles, added one by one into the page list when showingViewType is 0.
     */
    private val categoryList = ArrayList<Category>()
    private var categoryRV: RecyclerView? = null

    /**
     * Set true only when a profile response carries data and the instance state has not been saved
     * yet.
     */
    internal var isCategoriesSynced = false
    /**
     * Each API has a failed flag and a running flag; onInternetConnected retries a call only when
     * its failed flag is set and its running flag is clear.
     */
    internal var isCategoryAPIFailed = false
    internal var isCategoryAPIRunning = false
    internal var isIYMLAPIFailed = false
    internal var isIYMLAPIRunning = false
    internal var isLatestProductAPIFailed = false
    var isLatestProductAPIRunning = false
    /**
     * Set to the request time when getLatestProducts starts and reset to 0 on failure; onResume
     * refetches once this is more than 30 minutes old, so a value of 0 forces a refetch on the
     * next resume.
     */
    internal var latestArrivalProductTimeStamp: Long = 0
    private var mToolBar: Toolbar? = null

    private var pageLL: LinearLayout? = null
    /**
     * Chooses the layout that loadMainPageItemList builds: 0 shows category tiles, 1 puts a
     * latest-products row where the tiles would be, and 2 shows only the exclusive row or the
     * empty-request layout.
     */
    var showingViewType = 0

    /**
     * Dynamic layouts whose status is "1". They are cached as JSON under
     * DYNAMIC_LAYOUT_LIST_CACHE_PREF and read back in onCreate before the network refresh.
     */
    private var layoutList: MutableList<Result>? = ArrayList()
    /**
     * These product lists are cleared and refilled in place rather than reassigned, because the
     * adapter and the built rows hold the list objects.
     */
    internal var iymlProductList: MutableList<Product> = ArrayList()
    internal var latestProductList: MutableList<Product> = ArrayList()
    private var exclusiveProductList: MutableList<Product> = ArrayList()
    internal var mainPageItemArrayList = ArrayList<MainPageItem>()

    /**
     * Default instance holding the current isFromStore value; onCreate replaces it from the intent
     * before the layout is set up.
     */
    private var mainActivityExtras = MainActivityExtras(isFromStore)

    /**
     * Stored on the adapter rather than in this class, so it reads as null and writes are dropped
     * while categoryAdapter is null. Setting it also flags the adapter to refresh its like/dislike
     * part.
     */
    var lastOrderData: LastOrderData?
        get() {
            return categoryAdapter?.lastOrderData
        }
        set(orderData) {
            categoryAdapter?.lastOrderData = orderData
            categoryAdapter?.shouldNotifyLikeDislikeAdapter = true
        }

    /**
     * Dials the number saved under "phoneCall" and clears the notification that opened the screen.
     * Only notification IDs 10, 11 and 12 register a tracker event; any other ID just dials and
     * cancels.
     */
    private fun callFromNotification() {
        var phoneNumber: String? = Utils.getSharedPreferenceStringData(this, "phoneCall")
        // An empty stored value falls back to a fixed number; a null value is passed to
        // dialANumber unchanged.
        if (phoneNumber == "") phoneNumber = "01400000000"
        Utils.dialANumber(mContext, phoneNumber)

        BaseActivity.cancelNotification(this, mainActivityExtras.notificationID)
        when (mainActivityExtras.notificationID) {
            10 -> App.registerNotiTracker("OPEN_CALL_NOTI_UIA")
            11 -> App.registerNotiTracker("OPEN_CALL_NOTI_ADD_TO_CART")
            12 -> App.registerNotiTracker("OPEN_CALL_NOTI_RECENTLY_VIEWED")
        }

    }

    /**
     * The dialog check reads the cached order and does not wait for the network call, so a cached
     * order that still needs a rating shows the dialog at once.
     */
    private fun callLastOrderAPIs() {
        checkAndCallLastOrderAPI()
        checkAndShowOrderRatingDialog()
    }

    private fun checkAndCallLastOrderAPI() {
        // The sync time is written only after a successful last-order response, so a failed call
        // leaves the old time and the next launch tries again.
        val lastOrderSyncTime = AppSharedPref(mContext).getLong("LAST_ORDER_SYNC_TIME_LONG_PREF")
        if (lastOrderSyncTime.isExpiredNow(1))
            getAndSaveLastOrderData(false, null)
    }

    /**
     * Opens a pending Action once. It is stored as JSON, opened only when its target view is
     * non-blank, and then cleared. If parsing throws, the clear is skipped, so the same string is
     * tried again on the next onCreate.
     */
    private fun checkAndOpenDeferredAction() {
        val actionJSONString = Utils.getSharedPreferenceStringData(mContext, "DEFERRED_ACTION_JSON_STRING_PREF")
        if (actionJSONString != null && !(actionJSONString == "")) {
            try {
                val action = Gson().fromJson<Action>(actionJSONString, Action::class.java)
                val target = action.getOpenView()
                if (!target.isBlank()) {
                    openDesiredActivity(mContext, isFromStore, action)
                }
                // reset the action
                Utils.setSharedPreferenceStringData(mContext, "DEFERRED_ACTION_JSON_STRING_PREF", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Falls back to the cached order when the adapter holds none, and shows the dialog only while
     * that order still needs an order rating.
     */
    private fun checkAndShowOrderRatingDialog() {
        if (lastOrderData == null)
            lastOrderData = Utils.getLastOrderData(mContext)
        if (lastOrderData != null && lastOrderData!!.isOrderRatingRequired())
            showOrderRatingDialog()
    }

    /**
     * Loads the profile, which brings the dynamic layouts, categories and popup banner. Both
     * callbacks clear the running flag. Failure sets the failed flag for a reconnect retry, and on
     * success the page list is rebuilt from the new layouts and categories.
     */
    private fun getCategoryData() {
        isCategoryAPIRunning = true
        val baseRequest = GetProfileRequest(mContext)
        App.getRestClient(mContext).getApis().getCustomerProfile(baseRequest, object : Callback<CustomerProfileResponse> {
            // showMainLayout is called on failure as well, so the screen leaves its loading state
            // and keeps the cached rows.
            override fun failure(error: RetrofitError?) {
                isCategoryAPIFailed = true
                isCategoryAPIRunning = false
                showMainLayout()
                error?.printStackTrace()
                Utils.onFailure(error, mContext, Gson().toJson(baseRequest))
            }

            override fun success(customerProfileResponse: CustomerProfileResponse?, response: Response) {
                isCategoryAPIFailed = false
                isCategoryAPIRunning = false
                // A null body is reported but counted as a non-failure, so onInternetConnected
                // does not retry it.
                if (customerProfileResponse == null) {
                    Toast.makeText(mContext, resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                    Utils.onFailure(mContext, Gson().toJson(baseRequest), "null", "customerProfileResponse is null", "/index.php?route=restapi/restapi/get_profile/")
                    return
                }

                // The list is emptied before the re-login check, so a re-login response leaves it
                // empty.
                if (layoutList == null) layoutList = ArrayList()
                else if (layoutList!!.size > 0) layoutList!!.clear()

                if (customerProfileResponse.shouldReLogin()) {
                    Utils.showDialogReLogin(this@MainActivity)
                    return
                }

                // Keeps only layouts whose status is "1". The cache is rewritten only when the
                // result list is non-empty, so an empty result keeps the old cache while the
                // in-memory list stays empty.
                if (customerProfileResponse.getResult() != null && customerProfileResponse.getResult()!!.size > 0) {
                    var index = 0
                    val resultCount = customerProfileResponse.getResult()!!.size
                    while (index < resultCount) {
                        if (customerProfileResponse.getResult()!!.get(index)
                                        .getLayout().getStatus() == "1")
                            layoutList?.add(customerProfileResponse.getResult()!!.get(index))
                        index++
                    }
                    Utils.setSharedPreferenceStringData(mContext, "DYNAMIC_LAYOUT_LIST_CACHE_PREF",
                            Gson().toJson(layoutList))
                }

                if (customerProfileResponse.getData() != null) {
                    // The snapshot is taken before checkAndSetVariable and compared, as JSON
                    // ignoring case, with the list read after it. Only a difference rebuilds the
                    // drawer's navigation list.
                    val catList: ArrayList<Category> = ArrayList()
                    catList.addAll(App.getCategoryList(mContext))

                    customerProfileResponse.checkAndSetVariable(mContext)

                    categoryList.clear()
                    categoryList.addAll(App.getCategoryList(mContext))

                    if (!Gson().toJson(catList).equals(
                                    Gson().toJson(App.getCategoryList(mContext)), ignoreCase = true)) {
                        // A missing drawer fragment is skipped by the null check. A fragment of
                        // another type makes the cast throw, and the catch swallows that.
                        try {
                            val drawerFragment = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer)
                            val fDrawerNew = drawerFragment as FragmentDrawerLeftNew?
                            if (fDrawerNew != null) {
                                fDrawerNew.isFromStore = getIsFromStore()
                                fDrawerNew.resetNavigationList()

                            }
                        } catch (e: Exception) {
                        }

                    }
                    invalidateOptionsMenu()

                    loadMainPageItemList()
                    categoryAdapter?.notifyDataSetChanged()

                    // The popup fragment is shown only before onSaveInstanceState, because
                    // committing a fragment after that point throws. In the saved-state branch,
                    // only status "0" with error code "1003" triggers the re-login dialog.
                    if (!afterOnSaveInstanceState) {
                        if ((customerProfileResponse.getData()).getPopupModel() != null) {
                            if (Utils.shouldShowPromotionalBanner(mContext, (customerProfileResponse.getData()).getPopupModel()!!)) {
                                try {
                                    PopupBannerFragment.newInstance((customerProfileResponse.getData()).getPopupModel(), getIsFromStore())
                                            .show(supportFragmentManager, "Popup Fragment")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                        isCategoriesSynced = true
                    } else {
                        if (customerProfileResponse.getStatus() == "0" && customerProfileResponse.getErrorCode() == "1003") {
                            Utils.showDialogReLogin(mContext)
                        }
                    }
                }
                // Reached on every success path that does not return early.
                showMainLayout()
            }
        })
    }

    /**
     * The timestamp is stamped before the call, so an onResume within the next 30 minutes does not
     * start a second request. The request is limited to the category IDs saved as purchasing
     * preferences.
     */
    private fun getLatestProducts() {
        isLatestProductAPIRunning = true
        latestArrivalProductTimeStamp = Calendar.getInstance().timeInMillis

        val apis = App.getRestClient(mContext).getApis()
        val request = CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/get_latest_product/")
        request.categoryIDS = Utils.getSharedPreferenceStringData(mContext, "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF")
        apis.getLatestProduct(request, object : CustomRetrofitCallBack<LatestProductResponse>() {
            override fun response(t: LatestProductResponse?, retrofitError: RetrofitError?) {
                // A null body counts as failure. Resetting the timestamp to 0 makes the next
                // onResume fetch again.
                if (t == null) {
                    isLatestProductAPIRunning = false
                    isLatestProductAPIFailed = true
                    latestArrivalProductTimeStamp = 0
                    retrofitError?.printStackTrace()
                    return
                }

                isLatestProductAPIRunning = false
                isLatestProductAPIFailed = false
                // An empty product list keeps the previous latest products. The list is rebuilt
                // for view type 0 when IYML has items, or for view type 1 when IYML is empty;
                // otherwise only the backing list changes.
                if (!t.getProducts().isEmpty()) {
                    latestProductList.clear()
                    latestProductList.addAll(t.getProducts())
                    // In view type 0 the latest row exists only when the IYML list is non-empty
                    // too. It is appended last and may already exist, so the whole list is
                    // refreshed.
                    if (iymlProductList.size > 0) {
                        if (showingViewType == 0) {
                            loadMainPageItemList()
                            categoryAdapter?.notifyDataSetChanged()
                        }
                    } else if (showingViewType == 1) {
                        loadMainPageItemList()
                        categoryAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Fetches "you may like" products. On success the result JSON, the fetch time and the
     * no-product message are written synchronously to preferences; initLayout later reads that
     * cache and its time to decide whether to fetch again.
     */
    private fun getYouMayLikeProductData() {
        isIYMLAPIRunning = true
        PreferenceRepository(mContext)
                .getYouMayLikeProductData(object : CustomRetrofitCallBack<GetLikeDislikeResponse>() {
                    override fun response(
                            t: GetLikeDislikeResponse?,
                            retrofitError: RetrofitError?
                    ) {
                        isIYMLAPIRunning = false
                        if (t != null && t.isSuccess()) {
                            isIYMLAPIFailed = false
                            AppSharedPref(mContext).add(
                                    "save_you_may_like_products",
                                    Gson().toJson(t.getResult())
                            )
                                    .add(
                                            "last_time_for_call_you_may_like",
                                            Calendar.getInstance().timeInMillis
                                    )
                                    .add(
                                            "YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF",
                                            t.message
                                    ).saveSync()
                            // An empty result keeps the products on screen, although the cache
                            // above has already been overwritten with the empty result.
                            if (!t.getResult().isEmpty()) {
                                iymlProductList.clear()
                                iymlProductList.addAll(t.getResult())
                                loadMainPageItemList()
                                categoryAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // An unsuccessful body and a transport error both count as failure, so
                            // a reconnect retries either one.
                            retrofitError?.printStackTrace()
                            isIYMLAPIFailed = true
                        }
                    }
                })
    }

    /**
     * Rebuilds the page list from whatever is cached and redraws every row.
     */
    private fun setCategoryAdapter() {
        loadMainPageItemList()
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * Position 0 is always the slider row, because loadMainPageItemList adds homeSliderPage first.
     */
    private fun setOfferAdapter() {
        categoryAdapter?.notifyItemChanged(0)
    }

    /**
     * Shows the star-rating popup for lastOrderData. The first rating change is acted on after 500
     * ms, and later changes are ignored. Closing the popup changes nothing stored, so an order
     * that still needs rating prompts again on a later check.
     */
    private fun showOrderRatingDialog() {
        val builder: AlertDialog.Builder = WSBAlertDialog(this).create()
        val view = layoutInflater.inflate(R.layout.order_rating_popup, null)
        val ratingBar = view.findViewById<ScaleRatingBar>(`in`.wholesalebox.R.id.ratingBar)
        val closeIV = view.findViewById<View>(`in`.wholesalebox.R.id.closeIV)

        // Declared before the listeners and assigned after builder.create(), so the lambdas
        // dismiss whichever dialog exists when they fire.
        var alertDialog: AlertDialog? = null
        var isClickedHandled = false
        // The guard is needed because the rating bar can report several changes during one
        // gesture.
        ratingBar.setOnRatingChangeListener { baseRatingBar, rating, fromUser ->
            if (isClickedHandled) return@setOnRatingChangeListener
            isClickedHandled = true

            // react once, shortly after the rating is picked, on the UI thread
            object : Timer() {}.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // With this threshold, a rating of 4 or 4.5 goes to the store-rating path
                        // and marks the order as rated, while 3.5 opens OrderReviewActivity with
                        // that rating and leaves the flag as it was.
                        if (ratingBar.getRating() >= 4) {
                            EventTracker.trackEvent(
                                    EventMap("Order Review", "homepage")
                                            .put("rating", ratingBar.getRating().toString())
                                            .put("order_id", lastOrderData!!.getOrderID())
                            )
                            alertDialog?.dismiss()
                            showRateUsWarningAndRedirectToGooglePlay()
                            // Setting the flag to "0" and saving the order JSON stops
                            // checkAndShowOrderRatingDialog from offering the popup again for this
                            // order.
                            lastOrderData!!.setOrderRatingRequired("0")
                            Utils.setSharedPreferenceStringData(
                                    mContext,
                                    "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                                    Gson().toJson(lastOrderData)
                            )


                            val currentOrderReviewRequest = SetOrderReviewRequest(mContext)
                            currentOrderReviewRequest.setRating(ratingBar.getRating().toString())
                            currentOrderReviewRequest.setOrderID(lastOrderData!!.getOrderID())


                            // The review request is stored as JSON under a preference key rather
                            // than sent from this method.
                            Utils.setSharedPreferenceStringData(
                                    mContext,
                                    "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF",
                                    Gson().toJson(currentOrderReviewRequest)
                            )
                        } else {
                            startActivity(
                                    OrderReviewActivity.getNewIntent(
                                            mContext,
                                            ratingBar.getRating()
                                    )
                            )
                            alertDialog?.dismiss()
                        }
                    }
                }
            }, 500)
        }
        closeIV.setOnClickListener { alertDialog?.dismiss() }
        builder.setView(view)
        alertDialog = builder.create()
        // After onSaveInstanceState the dialog is created but never shown.
        if (!afterOnSaveInstanceState) alertDialog?.show()
    }

    /**
     * Chat opened from a notification: a nonzero ID records a WhatsApp or talk-to feature event.
     * IDs 10, 11 and 12 register tracker events, and any other nonzero ID calls the
     * notification-read API with that ID as the campaign event number. The cancel runs even for ID
     * 0.
     */
    private fun trackChatFromNotificationEvent(isWhatsApp: Boolean?) {
        if (mainActivityExtras.notificationID != 0) {
            if (isWhatsApp == true) App.registerEvent("WHATSAPP_FROM_NOTI", "FEATURE_USED")
            else App.registerEvent("TALKTO_FROM_NOTI", "FEATURE_USED")
        }
        if (mainActivityExtras.notificationID == 11) {
            App.registerNotiTracker("OPEN_CHAT_NOTI_ADD_TO_CART")
        } else if (mainActivityExtras.notificationID == 12) {
            App.registerNotiTracker("OPEN_CHAT_NOTI_RECENTLY_VIEWED")
        } else if (mainActivityExtras.notificationID == 10) {
            App.registerNotiTracker("OPEN_CHAT_NOTI_UIA")
        } else if (mainActivityExtras.notificationID != 0) {
            MainPageSearchActivity.callNotificationReadAPI(
                    mContext,
                    GcmMessageNew().setCampaign_event_no(mainActivityExtras.notificationID)
            )
        }
        //clear Notification
        BaseActivity.cancelNotification(this, mainActivityExtras.notificationID)
    }

    /**
     * Fetches the last order and merges it with the cached one. When shouldShowPB is true, a
     * progress dialog covers the call and is dismissed in the callback. The result goes to
     * customCallBack as onSuccess, onUnSuccess, or onRetrofitFailure when there is no body.
     */
    fun getAndSaveLastOrderData(
        shouldShowPB: Boolean,
        customCallBack: CustomCallBack?
    ) {
        if (shouldShowPB)
            Utils.showProDialog(mContext, getString(R.string.processing))

        App.getRestClient(mContext)
            .getApis()
            .getLastOrder(
                GetLastOrderRequest(mContext),
                object : CustomRetrofitCallBack<LastOrderResponse>() {
                    override
                    fun response(
                        t: LastOrderResponse?,
                        retrofitError: RetrofitError?
                    ) {
                        if (shouldShowPB)
                            Utils.dismissProDialog()

                        if (t?.isSuccess() == true) {
                            Utils.setSharedPreferenceLongData(
                                mContext,
                                "LAST_ORDER_SYNC_TIME_LONG_PREF",
                                Calendar.getInstance().timeInMillis
                            )

                            // Makes sure the comparison below uses the cached order when the
                            // adapter holds none.
                            if (lastOrderData == null)
                                lastOrderData =
                                    Utils.getLastOrderData(mContext)

                            //keep local sync time if same order data
                            if (lastOrderData == null ||
                                lastOrderData!!.getOrderID() != t.getData()!!.getOrderID()
                            ) {
                                // A new order, or no cached order, starts its local sync time now.
                                // The same order keeps its first sync time, which
                                // loadMainPageItemList later checks with isExpiredNow(7).
                                t.getData()?.setLocalOrderSyncingTime(
                                    mContext,
                                    Calendar.getInstance().timeInMillis
                                )

                            } else {
                                t.getData()?.setLocalOrderSyncingTime(
                                    mContext,
                                    lastOrderData!!.getLocalOrderSyncingTime()
                                )

                                // A rating already given locally wins over the server. For
                                // example, if cached order 42 is already rated and the server
                                // returns order 42 as needing a rating, the flag is set back to
                                // "0" and no popup appears.
                                if (t.getData()?.isOrderRatingRequired()!! && !lastOrderData!!.isOrderRatingRequired())
                                    t.getData()!!.setOrderRatingRequired("0")

                            }

                            // The popup is shown here only when no cached order was still waiting
                            // for a rating; a waiting one has already been offered by
                            // checkAndShowOrderRatingDialog.
                            if (lastOrderData == null || !lastOrderData!!.isOrderRatingRequired()) {
                                lastOrderData = t.getData()
                                if (t.getData() != null &&
                                    t.getData()?.isOrderRatingRequired()!!
                                ) {
                                    showOrderRatingDialog()
                                }
                            } else {
                                lastOrderData = t.getData()
                            }

                            Utils.setSharedPreferenceStringData(
                                mContext,
                                "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                                Gson().toJson(lastOrderData)
                            )

                            // Rebuilding is needed because loadMainPageItemList reads
                            // lastOrderData to prune or keep order-rating state.
                            loadMainPageItemList()
                            categoryAdapter?.notifyDataSetChanged()

                            customCallBack?.onSuccess(t.message)
                        } else if (t != null && !t.isSuccess()) {
                            customCallBack?.onUnSuccess(
                                Utils.getRetrofitMessage(
                                    mContext,
                                    t,
                                    retrofitError
                                )
                            )
                        } else {
                            customCallBack?.onRetrofitFailure(retrofitError)
                        }
                    }
                })
    }

    /**
     * Called during setContentView (see onCreate), so mainActivityExtras must already be set. It
     * sets up a three-column grid, creates the adapter over the shared lists, and shows cached
     * "you may like" products before any fetch.
     */
    override fun initLayout() {
        isFromStore = mainActivityExtras.isFromStore
        mToolBar = findViewById(`in`.wholesalebox.R.id.tb_plain)
        categoryRV = findViewById(R.id.categoryRV)
        pageLL = findViewById(R.id.pageLL)

        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        categoryRV?.layoutManager = gridLayoutManager

        categoryAdapter =
            MainCategoryAdapter(this, mContext, mainPageItemArrayList, iymlProductList, getIsFromStore())

        try {
            // If the cache cannot be parsed, the list stays empty after clear(), and the empty
            // check below then triggers a fetch.
            iymlProductList.clear()
            iymlProductList.addAll(
                AppSharedPref(mContext).getString("save_you_may_like_products")
                    .convertToArrayList(Array<Product>::class.java)
            )
            categoryAdapter?.notifyItemChanged(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Fetches when nothing is cached or when the last fetch time isExpiredNow(1). Other
        // screens force a fetch by writing 0 to that time.
        if (iymlProductList.isEmpty() || AppSharedPref(mContext).getLong(
                "last_time_for_call_you_may_like"
            ).isExpiredNow(1)) {
            getYouMayLikeProductData()
        }

        // Items whose view type is 0 take one of the three columns, so three sit in a row; every
        // other row type spans the full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (categoryAdapter?.getItemViewType(position) == 0)
                    1//number of columns occupied by the item
                else
                    3//default span count value
            }
        }
        categoryRV?.adapter = categoryAdapter
    }

    /**
     * Rebuilds mainPageItemArrayList from scratch with the current lists and showingViewType.
     * Every caller must then notify the adapter.
     */
    fun loadMainPageItemList() {
        // Only for a cached order that needs no order rating: it is dropped and its preference
        // cleared when no product rating is needed, when it has no products, or when its local
        // sync time isExpiredNow(7). An order still waiting for an order rating is always kept.
        if (lastOrderData == null) {
            lastOrderData = Utils.getLastOrderData(mContext)

            if (lastOrderData != null &&
                !lastOrderData!!.isOrderRatingRequired()
            ) {
                if (lastOrderData!!.isOrderProductRatingRequired()) {
                    if (lastOrderData!!.getOrderProductList().size == 0) {
                        lastOrderData = null
                        Utils.setSharedPreferenceStringData(
                            mContext,
                            "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                            ""
                        )
                    } else {
                        if(lastOrderData!!.getLocalOrderSyncingTime()
                                .isExpiredNow(7)) {
                            lastOrderData = null
                            Utils.setSharedPreferenceStringData(
                                mContext,
                                "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                                ""
                            )
                        }
                    }
                } else {
                    lastOrderData = null
                    Utils.setSharedPreferenceStringData(
                        mContext,
                        "LAST_ORDER_RESPONSE_DATA_MODEL_PREF",
                        ""
                    )
                }
            }
        }

        mainPageItemArrayList.clear()

        // Layout type 4 is the slider and always comes first.
        val homeSliderPage = object : MainPageItem() {
            override val layoutType: Int get() {
                return 4
            }
        }

        // Offers are attached only outside store mode; in store mode the slider row has no offers
        // set.
        if (!getIsFromStore())
            homeSliderPage.mainPageItemOfferObject = App.getOffersList(mContext)

        mainPageItemArrayList.add(homeSliderPage)

        // For each visible layout, a category layout adds a header (type 5) and then either
        // category tiles (view 0) or a latest-products row (view 1). Other layouts with display
        // text are changed to type 6. Layouts without text are added unchanged.
        if (showingViewType == 0 || showingViewType == 1) {

            val catListTmp = ArrayList<MainPageItem>()

            for (item in layoutList!!) {
                if (!item.isVisible(mContext, isFromStore)) continue

                if (item.isCategoryLayout()) {
                    run {
                        catListTmp.add(object : MainPageItem() {
                            override val layoutType: Int get() {
                                return 5
                            }
                        })

                        if (showingViewType == 1) {
                            catListTmp.add(object : MainPageItem() {
                                override val layoutType: Int get() {
                                    return 1
                                }
                            }
                                    .setMainPageItemTitle_2(getString(R.string.latest_product))
                                    .setMainPageItemProduct_2(latestProductList))
                        } else {
                            catListTmp.addAll(categoryList)
                        }
                    }
                } else {
                    if (!item.getTextToDisplay().isBlank()) {
                        item.setLayoutTypeCustom(6)
                        catListTmp.add(item)
                    } else
                        catListTmp.add(item)
                }
            }

            mainPageItemArrayList.addAll(catListTmp)

            // The trailing latest-products row is added only when both the IYML and latest lists
            // have items.
            if (iymlProductList.size > 0 && latestProductList.size > 0) {
                mainPageItemArrayList.add(object : MainPageItem() {
                    override val layoutType: Int get() {
                        return 1
                    }
                }
                        .setMainPageItemTitle_2(getString(R.string.latest_product))
                        .setMainPageItemProduct_2(latestProductList))
            }
        } else if (showingViewType == 2) {
            // Exclusive customers and store mode see the exclusive product row. Everyone else gets
            // layout type 3.
            if (Utils.isCustomerExclusive(mContext) || getIsFromStore()) {
                mainPageItemArrayList.add(object : MainPageItem() {
                    override val layoutType: Int get() {
                        return 1
                    }
                }
                        .setMainPageItemTitle_2("Exclusive")
                        .setMainPageItemProduct_2(exclusiveProductList))
            } else {
                // this is product request Empty Layout
                mainPageItemArrayList.add(object : MainPageItem() {
                    override val layoutType: Int get() {
                        return 3
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras come from the serialized MainActivityExtras when present. Otherwise they are
        // built from the plain "isFromStore" boolean that the second createIntent sets. They are
        // read before setContentView, whose initLayout takes isFromStore from them.
        mainActivityExtras = intent.extras?.getSerializable("mainActivityExtras") as MainActivityExtras?
                ?: MainActivityExtras(intent.extras?.getBoolean("isFromStore")
                        ?: isFromStore)
        setContentView(R.layout.activity_main)
        // Static flag, shared with the delayed engagement check below and cleared in onPause.
        isActivityForeground = true

        // isNotiEngagedNotified defaults to true, so this runs only when the sender set it to
        // false.
        if (mainActivityExtras.isFromGCM && !mainActivityExtras.isNotiEngagedNotified) {
            // after one minute, track the engagement if this screen is still in the foreground
            Handler().postDelayed({
                if (isActivityForeground)
                    App.registerNotiTracker("NOTI_ENGAGED_45")
            }, 60000)
        }

        // A view intent that starts the activity is routed through the same handling as one
        // delivered to a running instance.
        if (Intent.ACTION_VIEW == intent.action){
            onNewIntent(intent)
        }

        // The first-session flag defaults to true and is cleared at once, so only one launch sees
        // it. That launch syncs contacts and skips the profile call and the notification-settings
        // popup below.
        isFirstSessionAfterLogin = AppSharedPref(mContext).getBoolean("IS_THIS_FIRST_TIME", true)
        if (isFirstSessionAfterLogin) {
            Utils.setSharedPreferenceBooleanData(this, "IS_THIS_FIRST_TIME", false)
            ContactUtils(mContext).checkAndPerformAsync()
        }

        if (mainActivityExtras.popupMessage.isNotEmpty())
            Utils.showNoticeDialog(mContext, "OK", mainActivityExtras.popupMessage, null)

        if (mainActivityExtras.fromLauncher) {
            Utils.isStoreTypeSingle = Utils.isDropShipper(mContext)
        }

        checkAndShowGSTNumberDialog()

        // Only when the last opened version code equals the current one and the country is India:
        // a missing or "0" customer type opens the profile sign-in screen.
        if (Utils.getSharedPreferenceStringData(this, "LAST_OPENED_VERSION_CODE") == Constants.CURRENT_VERSION_CODE.toString()
                && Utils.isCountryINDIA(mContext)) {
            val customerTypeID = Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID")
            if (customerTypeID.isEmpty() || customerTypeID == "0") {
                startActivity(Intent(this, CustomerProfileActivitySignIN::class.java))
            }
        }

        if (mainActivityExtras.notificationID > 0) {
            Utils.updateLastNotificationID(mContext, mainActivityExtras.notificationID)
        }

        // Dispatches on intentType. The WhatsApp and chat paths finish this screen when no profile
        // is set yet.
        when (mainActivityExtras.intentType) {
            MainActivityExtras.OPEN_WHATSAPP -> {
                trackChatFromNotificationEvent(true)
                sendWhatsApp()
                if (!Utils.getSharedPreferenceBooleanData(this, "isProfileSet")) finish()
            }
            MainActivityExtras.OPEN_TALK_TO -> {
                trackChatFromNotificationEvent(false)
                val mailURL = "${if (Utils.isCountryINDIA(mContext)) "https://www.shop-india.example" else "https://www.shop-global.example"}/index.php?route=restapi/restapi/live_chat&popup=true"
                WebViewActivity.start(mContext, mailURL, getString(R.string.chat_with_us), false)
                if (!Utils.getSharedPreferenceBooleanData(this, "isProfileSet")) finish()
            }
            MainActivityExtras.CALL_CC -> callFromNotification()
            MainActivityExtras.OPEN_MA -> {
                if(mainActivityExtras.notificationID != 0) {
                    BaseActivity.cancelNotification(
                        this,
                        mainActivityExtras.notificationID
                    )
                }
                App.registerEvent("OPEN_MA_NOTI_UIA", "FEATURE_USED")
            }
        }

        // The cached category list and layout list are added before setCategoryAdapter, so the
        // screen shows cached rows before getCategoryData returns.
        setOfferAdapter()
        categoryList.addAll(App.getCategoryList(mContext))

        AppSharedPref(mContext).getNullableArrayList(
                "DYNAMIC_LAYOUT_LIST_CACHE_PREF",
                Array<Result>::class.java
        )?.also {
            layoutList?.addAll(it)
        }

        setCategoryAdapter()

        // The profile call is skipped on the first session after login.
        if (!isFirstSessionAfterLogin) getCategoryData()

        enableRefresh()
        GeofencingUtils.registerGeoFencingIntentService(mContext)

        showHomeAsDrawer()
        // The listener returns true, so touches that reach the coordinator layout itself are
        // consumed there.
        findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
                ?.also {
                    it.setOnTouchListener { _, _ -> true }
                }

        callPackageInstalledEventIfRequired()

        DatabaseHelper.loadWebsiteProductCache(mContext)
        DatabaseHelper.loadWishlistProductCache(mContext)

        // Shown only after the first session, and only when the saved popup time moved on by
        // addDays(1) gives a negative subtractNow().
        if (!isFirstSessionAfterLogin &&
                AppSharedPref(mContext).getLong("LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF").addDays(1).subtractNow() < 0
        )
            NotificationUtils.checkAndShowNotificationSetting(mContext)

        checkAndOpenDeferredAction()
        RemoteDataSyncUtils(mContext).onAppStarted()
        // Runs last so the last-order check finds the adapter and the page list already built.
        callLastOrderAPIs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.

        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override
    fun onDestroy() {
        // Dismisses any progress dialog left by getAndSaveLastOrderData.
        Utils.dismissProDialog()
        super.onDestroy()
    }

    /**
     * Retries each call that failed and is not running; a call that succeeded or is in flight is
     * left alone.
     */
    override fun onInternetConnected() {
        if (isLatestProductAPIFailed && !isLatestProductAPIRunning) {
            getLatestProducts()
        }
        if (isIYMLAPIFailed && !isIYMLAPIRunning) {
            getYouMayLikeProductData()
        }
        if (isCategoryAPIFailed && !isCategoryAPIRunning) {
            getCategoryData()
        }
    }

    /**
     * Returning false leaves long clicks unhandled.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }

    override fun onPause() {
        isActivityForeground = false
        super.onPause()
    }

    /**
     * Reloads the profile only when no fragment is on the back stack; otherwise it just leaves the
     * loading state.
     */
    override fun onRefreshParent() {
        super.onRefreshParent()
        if (supportFragmentManager.backStackEntryCount == 0)
            getCategoryData()
        else showMainLayout()
    }

    override fun onResume() {
        super.onResume()
        isActivityForeground = true
        invalidateOptionsMenu()

        // View type 2 is rebuilt on every resume, so changes to the exclusive status show up.
        if (showingViewType == 2) {
            loadMainPageItemList()
            categoryAdapter?.notifyDataSetChanged()
        }
        // 1000 * 60 * 30 is 1,800,000 ms. A timestamp of 0, which is the start value or the value
        // after a failure, always passes this test.
        if (latestArrivalProductTimeStamp + 1000 * 60 * 30 < Calendar.getInstance().timeInMillis)
            getLatestProducts()

        val requiredVersion = FirebaseRemoteConfig.getInstance().getLong("minimum_version_code")
        // The update check is called with false when the remote minimum_version_code is above
        // CURRENT_VERSION_CODE, and with true otherwise.
        if (Constants.CURRENT_VERSION_CODE < requiredVersion) {
            checkForInAppUpdate(false)
        } else {
            checkForInAppUpdate(true)
        }
    }

    /**
     * A change of currency or margin template makes cached prices stale. Zeroing the IYML fetch
     * time, clearing all product lists and refetching makes every product row reload.
     */
    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {

        if (categoryAdapter != null) {
            // The last order is refetched only when the adapter is currently showing one.
            if (categoryAdapter!!.lastOrderData != null) {
                getAndSaveLastOrderData(false, null)
            }
            categoryAdapter?.notifyDataSetChanged()
        }
        Utils.setSharedPreferenceBooleanData(
            mContext,
            "IS_WISHLIST_MESSAGE_API_CALLED_BOOLEAN_PREF",
            false
        )
        RemoteDataSyncUtils(mContext).syncWhatOthersLikeProductData()
        Utils.setSharedPreferenceLongData(this, "last_time_for_call_you_may_like", 0)

        iymlProductList.clear()
        latestProductList.clear()
        exclusiveProductList.clear()
        loadMainPageItemList()
        categoryAdapter?.notifyDataSetChanged()

        getYouMayLikeProductData()
        getLatestProducts()
    }

    override fun onStoreTypeChanged() {
        loadMainPageItemList()
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * Switches back to view type 0 and drops product lists that were built for the other store
     * type, then refetches them.
     */
    override fun onWholeSaleSingleSwitching() {
        showingViewType = 0
        RemoteDataSyncUtils(mContext).syncWhatOthersLikeProductData()

        AppSharedPref(mContext).add("last_time_for_call_you_may_like", 0L).save()
        iymlProductList.clear()
        latestProductList.clear()
        exclusiveProductList.clear()
        loadMainPageItemList()
        getYouMayLikeProductData()
        categoryAdapter?.notifyDataSetChanged()
        getLatestProducts()
    }

    /**
     * Launch options passed as one Serializable extra. onCreate reads it and falls back to a plain
     * isFromStore boolean when it is absent.
     */
    class MainActivityExtras(var isFromStore: Boolean) : Serializable {
        var openWhatsapp = false
        var openTalkTO = false
        var callCC = false
        var openMA = false
        var fromLauncher = false
        var isFromGCM = false
        var notificationID = 0
        /**
         * Worked out from the flags each time it is read, so flags set after construction count.
         */
        val intentType: Int get() = when {
            // When more than one flag is set, the order decides: openWhatsapp wins over callCC,
            // which wins over openTalkTO and then openMA. With none set the result is
            // NORMAL_INTENT.
            openWhatsapp -> OPEN_WHATSAPP
            callCC -> CALL_CC
            openTalkTO -> OPEN_TALK_TO
            openMA -> OPEN_MA
            else -> NORMAL_INTENT
        }
        /**
         * Defaults to true, which turns the one-minute engagement tracker off unless the sender
         * clears it.
         */
        var isNotiEngagedNotified = true
        var popupMessage = ""

        companion object {
            const val OPEN_WHATSAPP = 1
            const val CALL_CC = 2
            const val OPEN_TALK_TO = 3
            const val OPEN_MA = 4
            const val NORMAL_INTENT = 5
        }

    }

    companion object {
        /**
         * Static, so it reflects whichever instance last resumed or paused.
         */
        var isActivityForeground = false
        @JvmField
        var isFirstSessionAfterLogin = false
        const val TAG = "home screen"

        /**
         * CLEAR_TOP removes activities above an existing instance in the task, so this screen is
         * brought forward instead of stacked again.
         */
        fun createIntent(mContext: Context, mainActivityExtras: MainActivityExtras): Intent {
            return Intent(mContext, MainActivity::class.java)
                .putExtra("mainActivityExtras", mainActivityExtras)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * Carries only the store flag; onCreate builds default extras from it.
         */
        fun createIntent(mContext: Context, isFromStore: Boolean): Intent {
            return Intent(mContext, MainActivity::class.java)
                    .putExtra("isFromStore", isFromStore)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
