/*
 * Base class for the app's screens. On create it applies locale and theme, and setContentView
 * fills mContext, the screen size and the title. Each onPause records the store type, sharing
 * template, margin and currency, so the next onResume can compare them with the stored preferences
 * and call the subclass hooks for anything that changed. Deep links and notification Actions all
 * go through openDesiredActivity, which switches on the action's openView to start a screen, show
 * a dialog or swap a fragment. It also registers a connectivity receiver while resumed, runs Play
 * in-app updates through the InstallStateUpdatedListener it implements, and holds shared dialogs.
 * Most members read mContext, so setContentView must run before them.
 */
package android.wholesalebox.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.DeepLinkParseResponse
import android.wholesalebox.rest.model.ParseURLRequest
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.helpdesk.CreateCustomerResponse
import android.wholesalebox.ui.BankDetailsActivity
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.CreateYourAppActivity
import android.wholesalebox.ui.CreditNoteActivity
import android.wholesalebox.ui.CustomerProfileActivity
import android.wholesalebox.ui.LanguageSelectorActivity
import android.wholesalebox.ui.LikeProductActivity
import android.wholesalebox.ui.MainActivity
import android.wholesalebox.ui.MainPageSearchActivity
import android.wholesalebox.ui.MyReturnActivity
import android.wholesalebox.ui.NewSignUpSignInActivity
import android.wholesalebox.ui.OrderHistoryActivity
import android.wholesalebox.ui.PasswordChangeActivity
import android.wholesalebox.ui.PayTMQRCodeActivity
import android.wholesalebox.ui.PostRequirementActivity
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.PurchasingPreferenceActivity
import android.wholesalebox.ui.RecentlyViewProductsActivity
import android.wholesalebox.ui.ShareTemplatesActivity
import android.wholesalebox.ui.Splash
import android.wholesalebox.ui.SupportHelpDeskActivity
import android.wholesalebox.ui.SupportTypeChooserActivity
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.ui.WishListActivity
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity
import android.wholesalebox.ui.accountStatment.OrderBreakupStatmentActivity
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.OrderSuccessActivity
import android.wholesalebox.ui.checkout.PayuActivity
import android.wholesalebox.ui.creditApplication.CreditFormActivity
import android.wholesalebox.ui.customerWebsite.CreateWebsiteActivity
import android.wholesalebox.ui.customerWebsite.ManageWebsiteActivity
import android.wholesalebox.ui.fragment.UpdateStoreMarginFragment
import android.wholesalebox.ui.mandate.MandateListActivity
import android.wholesalebox.ui.referral.ReferralActivity
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.analytics.firebase.FirebaseEvents
import android.wholesalebox.util.extensions.isExpiredNow
import android.wholesalebox.util.views.WSBAlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import java.util.Calendar
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Subclasses supply the abstract hooks. onResume calls them after comparing preference snapshots,
 * and the connectivity receiver calls onInternetConnected. Install-state callbacks arrive through
 * onStateUpdate once requestUpdate registers this activity with the update manager.
 */
abstract class BaseActivity : AppCompatActivity(), InstallStateUpdatedListener {
    /**
     * Created on the first call to checkForInAppUpdate and kept for the activity's life. Its
     * existence on later calls changes which update states start a flow. onDestroy removes this
     * activity as its listener.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * The explicit JVM names stop the property's generated accessors from clashing with the
     * hand-written getMContext and setMContext below, which would otherwise have the same JVM
     * signatures.
     */
    @get:JvmName("mContextGet") @set:JvmName("mContextSet")
    lateinit var mContext: AppCompatActivity
    /**
     * Reading this before setContentView has run throws, because mContext is lateinit and is only
     * assigned there.
     */
    fun getMContext(): AppCompatActivity = mContext
    fun setMContext(context: AppCompatActivity) { mContext = context }
    /**
     * Becomes true once onSaveInstanceState has run. Nothing in this class sets it back to false.
     */
    var afterOnSaveInstanceState = false
    /**
     * Runs from setContentView right after mContext is assigned. An override should call super, or
     * phoneCallNumber, screenWidth and screenHeight keep their defaults and the title is not
     * cleared.
     */
    open fun initLayoutParent() {
        phoneCallNumber = Utils.getSharedPreferenceStringData(this, "phoneCall")
        val size = Point()
        // getSize writes the display's width and height in pixels into size. showRatingDialog
        // later sizes its face icons from screenWidth.
        windowManager.defaultDisplay.getSize(size)
        screenWidth = size.x
        screenHeight = size.y
        setActionBarName("")
    }

    /**
     * Time of the last back press on the main or create-website screen. onBackPressed finishes
     * only if the next press comes within 2000 ms of it.
     */
    var mBackPressedTime: Long = 0

    /**
     * Only this layout-id overload assigns mContext. A subclass that sets its content any other
     * way leaves mContext unset, and onResume and most helpers read it.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        mContext = this
        initLayoutParent()
    }

    internal var rootView: View? = null
    /**
     * Both stay 0 until initLayoutParent runs, so anything sized from them before setContentView
     * gets zero.
     */
    var screenWidth = 0
    var screenHeight = 0

    /**
     * Computed on the first read and then cached by lazy, so the value does not follow later
     * rotations, unlike screenWidth, which each setContentView call refreshes.
     */
    val screenSizeW: Int by lazy {
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.width
    }

    val screenSizeH: Int by lazy {
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.height
    }

    /**
     * Focuses the field when one is given, then toggles the soft keyboard in forced mode. Because
     * it toggles, calling it while the keyboard is already up can hide it.
     */
    open fun showKeyboard(v: EditText?) {
        v?.requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    /**
     * Hides the keyboard tied to the view's window token. showInputFeedBackDialog and the GST
     * dialog call it before changing their layout or dismissing.
     */
    open fun hideKeyboard(v: View?) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v?.windowToken, 0)
    }

    /**
     * Changes only the window's soft-input mode. It controls whether the keyboard appears when the
     * window first takes focus and does not close a keyboard that is already shown.
     */
    fun hideKeyboardAtStart() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * A null text returns without showing anything. Otherwise a long Snackbar is attached to the
     * activity's content root.
     */
    fun showParentToast(toastText: String?) {
        if (toastText == null) return
        val snackbar = Snackbar.make(findViewById(android.R.id.content), toastText, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Used by onResume for the log-in-as-self prompt. The action text and listener are passed
     * through as given, and the action text gets a fixed colour.
     */
    fun showParentToastWithCloseTextClose(toastText: String?, closeText: String?, onClickListener: View.OnClickListener?) {
        if (toastText == null) return
        val snackbar = Snackbar.make(findViewById(android.R.id.content), toastText, Snackbar.LENGTH_LONG)
        snackbar.setAction(closeText, onClickListener)
        snackbar.setActionTextColor(-0x10000)
        snackbar.show()
    }

    /**
     * Hook for a change of store type. The switch methods call it, and so does onResume when the
     * type differs from the onPause snapshot. The default body does nothing.
     */
    open fun onWholeSaleSingleSwitching() {}
    abstract fun onStoreMarginSharingTemplateCurrencyCodeChanged()
    abstract fun onInternetConnected()
    /**
     * Sets only the global flag on Utils before notifying the hook. No preference is written here.
     */
    open fun switchToSingleStore() {
        Utils.isStoreTypeSingle = true
        onWholeSaleSingleSwitching()
    }

    open fun switchToWholesaleStore() {
        Utils.isStoreTypeSingle = false
        onWholeSaleSingleSwitching()
    }

    /**
     * The choice follows Utils.isWholesaleStore, so a wholesale store switches to single and any
     * other state switches to wholesale. The "switch_store" view in openDesiredActivity calls
     * this.
     */
    open fun toggleStoreType() {
        if (Utils.isWholesaleStore(mContext)) {
            switchToSingleStore()
        } else {
            switchToWholesaleStore()
        }
    }

    var startClickTime: Long = 0
    /**
     * Handles menu items that every screen shares. The cart item still consumes the event on the
     * cart screen itself but starts nothing there, so the cart screen never stacks a second copy.
     * Any other id goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Activity's own options
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_shopping_cart -> {
                if (mContext !is CartActivity) {
                    startActivity(CartActivity.createIntent(mContext, null, null, isFromStore))
                }
                return true
            }
            R.id.action_search_main -> {
                startActivity(MainPageSearchActivity.createIntent(mContext, isFromStore))
                return true
            }
            R.id.action_wishlist -> {
                startActivity(WishListActivity.createIntent(mContext, isFromStore))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only finds items, so the subclass must inflate its menu before calling super, or both
     * lookups return null and nothing changes. The cart badge is redrawn from App.getBagCount()
     * each time the menu is rebuilt. The wishlist heart depends on whether the count string is
     * exactly "0".
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val cartItem = menu.findItem(R.id.action_shopping_cart)
        val wishListItem = menu.findItem(R.id.action_wishlist)
        if (cartItem != null) {
            cartItem.icon = Utils.buildCounterDrawable(App.getBagCount(), R.drawable.ic_shopping_cart, mContext)
        }
        if (App.getWishListCount() == "0") {
            wishListItem?.setIcon(R.drawable.fav_heart)
        } else {
            wishListItem?.setIcon(R.drawable.ic_favorite_border_white_fill_red)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Passed to nearly every screen opened from this class, so the next screen stays in the same
     * store context as this one.
     */
    var isFromStore = false

    fun getIsFromStore(): Boolean {
        return isFromStore
    }

    fun setIsFromStore(isFromStoreIN: Boolean) {
        isFromStore = isFromStoreIN
    }

    /**
     * This and the "LastTime" fields below are snapshots taken in onPause. The next onResume
     * compares them with the current preferences to decide which hooks to call.
     */
    var isWholeSaleStorePreviously = false

    var shouldMakeCollageLastTime = false
    var lastLocalTemplateID = 0
    var marginLastTime = "0"
    var currencyCodeLastTime = ""
    /**
     * Stays set only while the notification window described in onResume is open. Otherwise
     * onResume resets it and lastNotificationID to 0.
     */
    var lastNotificationTime = 0L
    var lastNotificationID = 0
    var isSessionDueToNotification = false
    var shouldHomeButtonOpenDrawer = true
    /**
     * Order matters. The CRM-login banner or developer toast comes first, then the receiver is
     * registered, then snapshot comparisons run on every resume but the first, then the
     * notification session is worked out, and last the activity may close itself because of an
     * earlier immediate-update check.
     */
    override fun onResume() {
        super.onResume()
        // Applies only when the main screen is shown for a session started from the CRM login. The
        // hidden menu, stored time and banner all serve that case.
        if (Utils.isLoggedInFromCRM(mContext) && this is MainActivity) {
            (this as MainActivity).hideMenuFB()
            val date = Calendar.getInstance()
            // Stores the current time in milliseconds as the moment the run-as-other warning was
            // last shown.
            Utils.setSharedPreferenceLongData(mContext, "LAST_LOGIN_AS_OTHER_WARNING_LONG_PREF", date.timeInMillis)
            showParentToastWithCloseTextClose("Running as " + Utils.getSharedPreferenceStringData(mContext, "name"), "Log in As\nSelf", View.OnClickListener {
                // NEW_TASK with CLEAR_TASK replaces the whole task, so no screen from the other
                // account's session stays on the back stack after Splash restarts.
                startActivity(Intent(mContext, Splash::class.java).putExtra("login_as_self", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            })
        }
        else
        {
            // Checked only when the CRM banner branch was not taken, so the main screen in a CRM
            // session never shows the developer toast.
            val isDeveloperMode = Utils.isInDeveloperMode(this)
            if (isDeveloperMode) Toast.makeText(this, "Running in developer environment", Toast.LENGTH_SHORT).show()
        }
        // A new receiver is registered on every resume and released on pause, stop and destroy.
        // The isReceiverRegistered flag keeps the later unregister calls from running twice.
        registerInternetReceiver()
        // Skipped on the first resume because the snapshots are only filled by onPause. Until then
        // they hold defaults that would look like changes.
        if (!isFirstTime) {
            // The hook runs only after the cache clear reports success. On failure or an
            // unsuccessful result it is not called.
            if (lastLocalTemplateID != Utils.getSharedPreferenceIntData(mContext, "TEMPLATE_LOCAL_ID_PREF")) {
                // the sharing template changed, so cached categories and products are dropped first
                Utils.clearCategoryProductCache(mContext, object : CustomCallBack {
                    override fun onSuccess(message: String) {
                        onStoreMarginSharingTemplateCurrencyCodeChanged()
                    }

                    override fun onRetrofitFailure(error: RetrofitError?) {}

                    override fun onUnSuccess(message: String) {}
                })
            }
            // Currency is tracked only outside India. A blank snapshot means onPause never stored
            // one, so no change is reported. For example, "USD" at pause and "EUR" now calls the
            // hook.
            if (!Utils.isCountryINDIA(mContext)) {
                if (!currencyCodeLastTime.isBlank()) {
                    if (currencyCodeLastTime != Utils.getSharedPreferenceStringData(mContext, "DEFAULT_CURRENCY_CODE_STRING_PREF")) {
                        onStoreMarginSharingTemplateCurrencyCodeChanged()
                    }
                }
            }

            // Each changed setting calls the hook on its own. A template change plus a margin
            // change can run onStoreMarginSharingTemplateCurrencyCodeChanged twice in one resume.
            if (marginLastTime != Utils.getSharedPreferenceStringData(mContext, "updated_price")) {
                onStoreMarginSharingTemplateCurrencyCodeChanged()
            }

            // Catches a store switch made while another screen was in front, since this screen's
            // own switch methods call the hook directly.
            if (isWholeSaleStorePreviously != Utils.isWholesaleStore(mContext)) onWholeSaleSingleSwitching()
        }
        // Example: a notification at 10:00 flags every resume until 12:00 as a notification
        // session, unless the login came from the CRM.
        lastNotificationTime = Utils.getSharedPreferenceLongData(mContext, "LAST_NOTIFICATION_TIME_LONG_PREF")
        // a session counts as started by a notification for two hours after it arrived
        isSessionDueToNotification = (lastNotificationTime + 7200000L > Calendar.getInstance().timeInMillis && !Utils.isLoggedInFromCRM(mContext))
        if (isSessionDueToNotification) {
            // The ID is read only while the window is open, so the pair always describes the same
            // notification or is reset together.
            lastNotificationID = Utils.getSharedPreferenceIntData(mContext, "LAST_NOTIFICATION_TIME_INT_PREF")
        } else {
            lastNotificationTime = 0
            lastNotificationID = 0
        }
        // Cleared only after the comparisons above, which keeps the first resume out of them.
        isFirstTime = false

        // Starts true and becomes false only when checkForInAppUpdate is called for an immediate
        // update. After that, every later resume of this activity closes it.
        if (!wasLastUpdateWasFlexible){
            finish()
        }
    }

    /**
     * Releases the receiver and then records the values the next onResume compares against. Store
     * type, template and margin are always recorded, and currency only outside India.
     */
    override fun onPause() {
        super.onPause()
        unRegisterReceiver()
        isWholeSaleStorePreviously = Utils.isWholesaleStore(mContext)
        shouldMakeCollageLastTime = Utils.getSharedPreferenceBooleanData(mContext, "switchShareImage")
        lastLocalTemplateID = Utils.getSharedPreferenceIntData(mContext, "TEMPLATE_LOCAL_ID_PREF")
        marginLastTime = Utils.getSharedPreferenceStringData(mContext, "updated_price")
        if (!Utils.isCountryINDIA(mContext)) {
            currencyCodeLastTime = Utils.getSharedPreferenceStringData(mContext, "DEFAULT_CURRENCY_CODE_STRING_PREF")
        }
    }

    /**
     * Compares localClassName with each screen's fully qualified class name to choose an analytics
     * label. Anything unmatched becomes "Other", which is never reported.
     */
    override fun onStart() {
        super.onStart()
        val currentScreenName = when (localClassName) {
            MainActivity::class.qualifiedName -> {
                "home screen"
            }
            CategoryTabsActivity::class.qualifiedName -> {
                "product page screen"
            }
            CreditFormActivity::class.qualifiedName -> {
                "credit form screen"
            }
            ManageWebsiteActivity::class.qualifiedName -> {
                "manage website screen"
            }
            CreateWebsiteActivity::class.qualifiedName -> {
                "create website screen"
            }
            WishListActivity::class.qualifiedName -> {
                WishListActivity.TAG
            }
            MainPageSearchActivity::class.qualifiedName -> {
                MainPageSearchActivity.TAG
            }
            RecentlyViewProductsActivity::class.qualifiedName -> {
                RecentlyViewProductsActivity.TAG
            }
            OrderHistoryActivity::class.qualifiedName -> {
                "order history screen"
            }
            MyReturnActivity::class.qualifiedName -> {
                "my returns screen"
            }
            CartActivity::class.qualifiedName -> {
                CartActivity.TAG
            }
            ProductDetailsActivity::class.qualifiedName -> {
                "detail page screen"
            }
            PayuActivity::class.qualifiedName -> {
                "payu screen"
            }
            CheckoutActivity::class.qualifiedName -> {
                "checkout screen"
            }
            OrderSuccessActivity::class.qualifiedName -> {
                "Order Success Screen"
            }
            else -> {
                "Other"
            }
        }
        if (currentScreenName != "Other") EventTracker.trackScreenNavigated(currentScreenName)
    }

    /**
     * Left null here and set by subclasses that have a drawer. onConfigurationChanged forwards to
     * it when present.
     */
    var mDrawerToggle: ActionBarDrawerToggle? = null

    /**
     * Locale and theme are applied before any subclass inflates its layout, provided the subclass
     * calls super.onCreate first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        Utils.setThemeIfNeeded(this)
    }

    /**
     * Records that state has been saved. Code that checks afterOnSaveInstanceState can then skip
     * UI changes the framework would reject.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        afterOnSaveInstanceState = true
    }

    /**
     * The base context is swapped for the one Utils.setLocale returns, so resources resolve in the
     * chosen language from the first lookup onward.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mDrawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * Handles links delivered to an instance that is already running. The custom scheme is decoded
     * on the device. On the app's own link host, only links whose first path segment contains
     * "app" are decoded, and the rest are dropped. Any other URL, or an intent with no Uri, goes
     * to the server through parseIntentURLGetProduct.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        val dataString = intent.dataString
        // Only VIEW intents that carry a data string are handled. Anything else falls through with
        // no navigation.
        if (Intent.ACTION_VIEW == action && dataString != null) {
            val uri = intent.data
            if (uri != null) {
                val scheme = uri.scheme
                if (scheme != null && scheme == "myapp") {
                    openDesiredActivity(mContext, false, getActionFromUri(uri))
                } else {
                    if (uri.host != null) {
                        if (uri.host!!.contains("deeplink.example")) {
                            if (uri.pathSegments != null && uri.pathSegments.size > 0) {
                                if (uri.pathSegments[0].contains("app")) {
                                    openDesiredActivity(mContext, false, getActionFromUri(uri))
                                    return
                                }
                            }
                            // Links on that host whose first segment lacks "app" end here, with
                            // neither local routing nor a server parse.
                            return
                        }
                    }
                    parseIntentURLGetProduct(dataString)
                }
            } else {
                parseIntentURLGetProduct(dataString)
            }
        }
    }

    /**
     * Shows a processing dialog and posts the whole link to the parse endpoint. Status "1" with a
     * non-null action is routed through openDesiredActivity using the current isFromStore. A
     * re-login response shows the re-login dialog, and any other status only dismisses the dialog.
     * Exceptions from reading the response are caught and printed.
     */
    private fun parseIntentURLGetProduct(data: String) {
        Utils.showProDialog(mContext, getString(R.string.processing))
        val request = ParseURLRequest(mContext)
        request.setLink(data)
        App.getRestClient(this).apis.parseURLString(request, object : Callback<DeepLinkParseResponse> {
            override fun success(deepLinkParseResponse: DeepLinkParseResponse, response: Response) {
                Utils.dismissProDialog()
                try {
                    if (deepLinkParseResponse.status == "1") {
                        if (deepLinkParseResponse.data.action != null) {
                            openDesiredActivity(mContext, isFromStore, deepLinkParseResponse.data.action)
                        }
                    } else if (deepLinkParseResponse.shouldReLogin()) {
                        Utils.showDialogReLogin(this@BaseActivity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun failure(error: RetrofitError?) {
                Utils.dismissProDialog()
            }
        })
    }

    var mReceiver: BroadcastReceiver? = null
    /**
     * Each call builds a new receiver and overwrites mReceiver, so only the latest one can be
     * unregistered. It listens for the legacy connectivity broadcast and calls onInternetConnected
     * whenever Wi-Fi or mobile data reports connected. Because that broadcast is sticky, it can
     * also fire right after registering.
     */
    fun registerInternetReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                if (wifiNetwork != null && wifiNetwork.isConnected || mobileNetwork != null && mobileNetwork.isConnected) {
                    // Fresco is set up here if the app has not done so already, so image loading
                    // works once connectivity returns.
                    if (!Fresco.hasBeenInitialized()) {
                        Fresco.initialize(mContext)
                    }
                    onInternetConnected()
                }
            }
        }
        // The flag is set before registerReceiver runs, so unRegisterReceiver will try to release
        // this receiver even if registration fails.
        isReceiverRegistered = true
        registerReceiver(mReceiver, filter)
    }

    var isReceiverRegistered = false
    abstract fun onStoreTypeChanged()
    /**
     * Clears the flag before unregistering and swallows any exception. onPause, onStop and
     * onDestroy can therefore all call it without crashing, and only the first call does any work.
     */
    fun unRegisterReceiver() {
        val receiver = mReceiver
        if (receiver != null && isReceiverRegistered) {
            isReceiverRegistered = false
            try {
                unregisterReceiver(receiver)
            } catch (e: Exception) {

            }
        }
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    /**
     * The shared progress dialog from Utils is dismissed before the window goes away, then the
     * receiver and the update listener are released.
     */
    override fun onDestroy() {
        Utils.dismissProDialog()
        super.onDestroy()
        unRegisterReceiver()
        appUpdateManager?.unregisterListener(this)
    }

    /**
     * Filled from preferences in initLayoutParent. callToCustomerSupport reloads it and falls back
     * to a built-in number when it is still blank.
     */
    var phoneCallNumber = ""
    var whatsAppNumber = ""
    /**
     * True until the first onResume ends. It keeps that resume out of the snapshot comparisons.
     */
    var isFirstTime = true
    private fun openCreateYourOwnAppActivity() {
        startActivity(Intent(mContext, CreateYourAppActivity::class.java))
    }

    /**
     * Does nothing on screens without a support action bar. initLayoutParent passes an empty
     * title.
     */
    fun setActionBarName(name: String?) {
        val supportActionBar = supportActionBar
        supportActionBar?.title = name
    }

    fun showToast(stringID: Int) {
        Toast.makeText(mContext, resources.getString(stringID), Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String?) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(message: String?) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Reports whether the GPS provider is switched on in system settings, not whether a location
     * fix is available.
     */
    fun isGPSEnabled(): Boolean {
        return (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Builds a non-cancelable dialog with a visible progress bar and the given text, using the
     * app's AlertDialog style on Lollipop and later. No reference to the dialog is kept or
     * returned.
     */
    fun showCustomProDialog(text: String?) {
        val builder: AlertDialog.Builder
        builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.pro_dialog_text_gravity_center, null)
        val loadingTV = dialogView.findViewById<TextView>(R.id.loadingTV)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
        loadingTV.text = text
        builder.setView(dialogView)
        progressBar.visibility = View.VISIBLE
        val b = builder.create()
        b?.setCancelable(false)
        b?.show()
    }

    /**
     * The mContext parameter shadows the property, but intents start from this activity. UTM and
     * promotion tracking and any store switch run before routing, so the target screen opens in
     * the right store type. After routing, a tracking event name may be saved and the task may be
     * reset to Splash. A null action only restarts Splash.
     */
    fun openDesiredActivity(mContext: Context, isFromStore: Boolean, action: Action?) {
        if (action != null) {
            if (action.doHaveUTMData()) {
                EventTracker.registerAppOpened(action)
            }
            if (action.promotionID > 0) {
                val key = action.promotionID
                val name = action.promotionName
                val type = action.promotionType
                val whereIsIt = action.promotionPlace
                EventTracker.registerPromotionInteraction(key, name, type, whereIsIt)
                // The promotion fields are cleared right after the interaction is reported.
                action.clearPromotionTrackingRelatedData()
            }
            action.triggerWebEngageEventIfAny()
            if (action.shouldSwitchToSingleStore(mContext)) {
                switchToSingleStore()
            }
            if (action.shouldSwitchToWholesaleStore(mContext)) {
                switchToWholesaleStore()
            }
            // Views with no case here, such as "wholesale_store" or "singles_store" from
            // getActionFromUri, reach the else branch. "nothing" routes nowhere but still runs the
            // tracking and close-previous steps below.
            when (Utils.treatNullValue(action.openView)) {
                "call_our_customer_support" -> {
                    openSupportTypeChooser(false)
                }
                "chat_with_us" -> {
                    openSupportTypeChooser(true)
                }
                "open_webview" -> {
                    WebViewActivity.start(
                        mContext,
                        action.webViewURL,
                        action.headline,
                        action.shouldOpenInOldWebView()
                    )
                }
                "edit_profile" -> {
                    startActivity(
                        Intent(mContext, CustomerProfileActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }
                "change_password" -> {
                    startActivity(Intent(mContext, PasswordChangeActivity::class.java))
                }
                "order_history_page" -> {
                    openOrderHistoryActivity(action.orderID)
                }
                "referral_activity" -> {
                    startActivity(ReferralActivity.getNewIntent(mContext))
                }
                "wishlist" -> {
                    startActivity(WishListActivity.createIntent(mContext, isFromStore))
                }
                "recently_viewed" -> {
                    startActivity(
                        RecentlyViewProductsActivity.createIntent(
                            mContext,
                            null,
                            isFromStore
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }
                "credit_note" -> {
                    openCreditNoteActivity()
                }
                "start_checkout" -> {
                    startActivity(
                        CartActivity.createIntent(
                            mContext,
                            null,
                            null,
                            isFromStore,
                            true
                        )
                    )
                }
                "how_to_use_app" -> {
                    openHowToUseApp()
                }
                "rate_us" -> {
                    val rateUsMsg = resources.getString(R.string.how_did_you_like_shopping)
                    showRatingDialog(rateUsMsg)
                }
                "create_your_app" -> {
                    openCreateYourOwnAppActivity()
                }
                "paytm_qr" -> {
                    startActivity(Intent(mContext, PayTMQRCodeActivity::class.java))
                }
                "mswipe_qr" -> {
                    startActivity(android.wholesalebox.ui.MSwipeQRCodeActivity.createIntent(mContext))
                }
                "offers" -> {
                    // The offer list shows over a drawer screen's content, as the drawer's other fragments do.
                    if (findViewById<View>(R.id.activityContainer) != null) supportFragmentManager.beginTransaction().replace(R.id.activityContainer,
                        android.wholesalebox.ui.fragment.OfferListFragment.newInstance(isFromStore)).addToBackStack(null).commit()
                }
                "settings" -> {
                    // Settings shows over a drawer screen's content, as the offer list does.
                    if (findViewById<View>(R.id.activityContainer) != null) supportFragmentManager.beginTransaction().replace(R.id.activityContainer,
                        android.wholesalebox.ui.fragment.Settings.newInstance(isFromStore)).addToBackStack(null).commit()
                }
                "image_sharing_template" -> {
                    startActivity(
                        Intent(mContext, ShareTemplatesActivity::class.java)
                            .putExtra("isFromStore", isFromStore)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }
                "bank_details" -> {
                    startActivity(
                        Intent(mContext, BankDetailsActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    )
                }
                "set_store_margin" -> {
                    setYourMarginDialog()
                }
                "account_statement_page" -> {
                    startActivity(AccountStatmentActivity.getNewIntent(mContext, action))
                }
                "order_breakup_account" -> {
                    startActivity(
                        OrderBreakupStatmentActivity.getNewIntent(
                            mContext,
                            action.orderID,
                            action.orderNumber
                        )
                    )
                }
                "return" -> {
                    openMyReturnsActivity()
                }
                "logout" -> {
                    showLogoutDialog()
                }
                "switch_store" -> {
                    toggleStoreType()
                }
                "purchasing_preference" -> {
                    startActivity(
                        PurchasingPreferenceActivity.createIntent(
                            mContext,
                            isFromStore
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }
                "quality_expectation" -> {
                    startActivity(Intent(mContext, android.wholesalebox.ui.QualityExpectationOption::class.java))
                }
                "wol" -> {
                    startActivity(LikeProductActivity.createIntent(mContext, false, false, isFromStore))
                }
                "iyml" -> {
                    startActivity(
                        LikeProductActivity.createIntent(
                            mContext,
                            true,
                            false,
                            isFromStore
                        )
                    )
                }
                "create_your_website" -> {
                    checkAndOpenCreateManageWebsiteActivity()
                }
                "fashcart_website" -> {
                    checkAndOpenCreateManageWebsiteActivity()
                }
                "sms_marketing" -> {
                    // the popup opens the website at its customer engagement (the website menu leaves that item out)
                    showStartSMSMarketingPopUp()
                }
                "cart" -> {
                    startActivity(CartActivity.createIntent(mContext, null, null, isFromStore))
                }
                "open_search_page" -> {
                    startActivity(
                        MainPageSearchActivity.createIntent(
                            mContext,
                            isFromStore,
                            action
                        )
                    )
                }
                "open_language_selector" -> {
                    startActivity(Intent(mContext, LanguageSelectorActivity::class.java))
                }
                "post_your_requirement" -> {
                    startActivity(
                        Intent(mContext, PostRequirementActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    )
                }
                "open_category_page" -> {
                    startActivity(
                        CategoryTabsActivity.createIntent(
                            mContext,
                            action.category_id,
                            action.categoryName,
                            isFromStore
                        )
                    )
                }
                "open_credit_form" -> {
                    openCreditForm()
                }
                "open_e_mandate_list" -> {
                    startActivity(Intent(mContext, MandateListActivity::class.java))
                }
                "nothing" -> {
                }
                else -> {
                    // The view name is blanked before the action goes to search, so the search
                    // screen gets the rest of the action's fields without an unknown view.
                    action.setOpenView("")
                    startActivity(
                        MainPageSearchActivity.createIntent(
                            mContext,
                            isFromStore,
                            action
                        )
                    )
                }
            }
            // The name is saved for later tracking code to read. Only a non-empty value overwrites
            // the stored one.
            if (action.eventForWSBTracking != "") {
                Utils.setSharedPreferenceStringData(
                    mContext,
                    "EVENT_NAME_TO_TRACK_STRING_PREF",
                    action.eventForWSBTracking
                )
            }
            // Runs after the target screen has already been started. Splash is launched with
            // CLEAR_TOP and NEW_TASK, and this activity finishes.
            if (action.shouldClosePrevious()) {
                val intent = Intent(mContext, Splash::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        } else {
            startActivity(Intent(mContext, Splash::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    fun openCreditForm() {
        startActivity(
            CreditFormActivity.createNewIntent(mContext)
        )
    }

    /**
     * Passes the order id through, so a notification or link can open a specific order.
     */
    fun openOrderHistoryActivity(orderID: String) {
        mContext.startActivity(OrderHistoryActivity.getNewIntent(mContext, orderID))
    }

    /**
     * Clears the app's preferences and Fresco's caches, then opens sign-in with CLEAR_TOP and
     * NEW_TASK and finishes mContext. Run only from the positive button of showLogoutDialog.
     */
    private fun finallyLogout() {
        Utils.clearAppPrefData(mContext, null)
        if (Fresco.getImagePipeline() != null) {
            Fresco.getImagePipeline().clearCaches()
        }
        val intent = Intent(mContext, NewSignUpSignInActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
        mContext.finish()
    }

    fun openCreditNoteActivity() {
        startActivity(CreditNoteActivity.getNewIntent(mContext))
    }

    fun showLogoutDialog() {
        // create() on the wrapper returns the object that takes the message and buttons. Its own
        // create() at the end builds the dialog that is shown.
        val alertDialog = WSBAlertDialog(this).create()
        alertDialog.setMessage(mContext.resources.getString(R.string.msg_dialog_for_logout))
        alertDialog.setPositiveButton(
            mContext.getString(R.string.yes)
        ) { di: DialogInterface?, i: Int -> finallyLogout() }
        alertDialog.setNegativeButton(
            mContext.getString(R.string.no), LogoutDialogClickListener
        )
        alertDialog.create().show()
    }

    /**
     * Every condition must hold. It is not the first session after login, no GST number is saved,
     * the country is India, the login is not from the CRM, the last reminder time passes
     * isExpiredNow(7), and the user has not opted out with the stored string "false".
     */
    private fun shouldShowGSTDialog(): Boolean {
        return !MainActivity.isFirstSessionAfterLogin
                && Utils.getSharedPreferenceStringData(mContext, "GST_NUMBER_PREF").trim() == ""
                && Utils.isCountryINDIA(mContext)
                && !Utils.isLoggedInFromCRM(mContext)
                && AppSharedPref(mContext).getLong("LAST_REMINDER_FOR_GST_LONG_PREF").isExpiredNow(7)
                && Utils.getSharedPreferenceStringData(mContext, "SHOULD_REMIND_ME_FOR_GST_STRING_PREF") != "false"
    }

    /**
     * Asks first whether the user has a GST number. The yes button goes to GstNumberClickListener,
     * which gets the dialog reference. "No" turns the dialog into a remind-later prompt, and its
     * second button or the close icon saves the opt-out and dismisses. Listeners are attached
     * before the dialog exists, so the dialog is placed in alertDialogRef and the captured local
     * once created.
     */
    fun checkAndShowGSTNumberDialog() {
        if (!shouldShowGSTDialog()) return
        var alertdialog: AlertDialog? = null
        val alertDialogRef = Ref.ObjectRef<AlertDialog?>()
        val dialogView = layoutInflater.inflate(R.layout.gst_number_dialog, null)
        val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
        val inputET = dialogView.findViewById<EditText>(R.id.inputET)
        val negativeTV = dialogView.findViewById<TextView>(R.id.negativeTV)
        val positiveTV = dialogView.findViewById<TextView>(R.id.positiveTV)
        val closeIV = dialogView.findViewById<ImageView>(R.id.closeIV)
        val buttonLL = dialogView.findViewById<LinearLayout>(R.id.buttonLL)
        titleTV.text = getString(R.string.have_you_registered_for_gst_number)
        inputET.visibility = View.GONE
        titleTV.visibility = View.VISIBLE
        buttonLL.visibility = View.VISIBLE
        positiveTV.text = getString(R.string.yes)
        negativeTV.text = getString(R.string.no)
        positiveTV.setOnClickListener(GstNumberClickListener(this, positiveTV, inputET, negativeTV, titleTV, alertDialogRef))
        // The button's current label tells which step the dialog is at. "No" or "Cancel" moves to
        // the reminder step, and any other label, such as "Don't remind me", saves the opt-out.
        negativeTV.setOnClickListener {
            if (negativeTV.text.toString() == getString(R.string.no) || negativeTV.text.toString() == getString(R.string.cancel)) {
                hideKeyboard(inputET)
                inputET.visibility = View.GONE
                titleTV.text = getString(R.string.remind_me_for_gst_number)
                positiveTV.text = getString(R.string.remind_me_later)
                negativeTV.text = getString(R.string.dont_remind_me)
            } else {
                Utils.setSharedPreferenceStringData(mContext, "SHOULD_REMIND_ME_FOR_GST_STRING_PREF", "false")
                if (alertdialog?.isShowing == true) alertdialog?.dismiss()
            }
        }
        closeIV.setOnClickListener {
            Utils.setSharedPreferenceStringData(mContext, "SHOULD_REMIND_ME_FOR_GST_STRING_PREF", "false")
            if (alertdialog?.isShowing == true) alertdialog?.dismiss()
        }
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        builder.setView(dialogView)
        alertdialog = builder.create()
        alertDialogRef.element = alertdialog
        alertdialog?.setCancelable(false)
        alertdialog?.show()
    }

    /**
     * Two face icons become squares a quarter of the screen width, e.g. 270 px on a 1080 px
     * screen. The first face dismisses this dialog and opens the feedback form. The second is
     * handled by RatingDialogClickListener, which gets the dialog reference, view, inflater and
     * builder. The reference is filled only after both listeners are set.
     */
    fun showRatingDialog(message: String) {
        val alertdialog = Ref.ObjectRef<AlertDialog?>()
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.star_rating_alert_dialog, null)
        val messageTV = dialogView.findViewById<TextView>(R.id.messageTV)
        val titleTV = dialogView.findViewById<TextView>(R.id.superTitleTV)
        val face1Lay = dialogView.findViewById<LinearLayout>(R.id.image1Lay)
        val face1IV = dialogView.findViewById<ImageView>(R.id.image1IV)
        val face3Lay = dialogView.findViewById<LinearLayout>(R.id.image2Lay)
        val face3IV = dialogView.findViewById<ImageView>(R.id.image2IV)
        val facesLay = dialogView.findViewById<LinearLayout>(R.id.facesLay)
        val buttonLay = dialogView.findViewById<LinearLayout>(R.id.bottomButtonLay)
        builder.setView(dialogView)
        buttonLay.visibility = View.GONE
        facesLay.visibility = View.VISIBLE
        // Uses screenWidth from initLayoutParent, so on a screen that has not called
        // setContentView both sizes are 0.
        val thirdLay = LinearLayout.LayoutParams((screenWidth * .25).toInt(), (screenWidth * .25).toInt())
        face1IV.layoutParams = thirdLay
        val thirdLay1 = LinearLayout.LayoutParams((screenWidth * .25).toInt(), (screenWidth * .25).toInt())
        face3IV.layoutParams = thirdLay1
        titleTV.visibility = View.VISIBLE
        titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        titleTV.text = resources.getString(R.string.rate_us)
        messageTV.text = message
        face1Lay.setOnClickListener {
            alertdialog.element?.dismiss()
            showInputFeedBackDialog()
        }
        val dialogViewRef = Ref.ObjectRef<View?>()
        dialogViewRef.element = dialogView
        face3Lay.setOnClickListener(RatingDialogClickListener(this, alertdialog, dialogViewRef, inflater, builder))
        alertdialog.element = builder.create()
        alertdialog.element?.show()
    }

    /**
     * Shows a non-cancelable progress dialog with the rate-on-Play message, then passes it to
     * RateUsRedirectTimerTask, which runs after one second. java.util.Timer runs that task on its
     * own background thread, not on the main thread.
     */
    fun showRateUsWarningAndRedirectToGooglePlay() {
        val builder = WSBAlertDialog(this).create()
        val dialogView = layoutInflater.inflate(R.layout.pro_dialog_text_gravity_center, null)
        val loadingTV = dialogView.findViewById<TextView>(R.id.loadingTV)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
        loadingTV.text = resources.getString(R.string.rate_us_on_ps_also)
        builder.setView(dialogView)
        progressBar.visibility = View.VISIBLE
        val dialog = builder.create()
        dialog?.setCancelable(false)
        dialog?.show()
        Timer().schedule(RateUsRedirectTimerTask(this, dialog), 1000L)
    }

    /**
     * The submit button is handled by FeedbackClickListener, which receives the field, warning
     * text and both layouts to switch between. The close icon hides the keyboard before
     * dismissing. showKeyboard runs after show() so the field is already in a visible window when
     * it takes focus.
     */
    fun showInputFeedBackDialog() {
        var alertdialog: AlertDialog? = null
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        val dialogView = layoutInflater.inflate(R.layout.dislike_feedback, null)
        val feedbackET = dialogView.findViewById<EditText>(R.id.feedbackET)
        val submitButton = dialogView.findViewById<Button>(R.id.submitButton)
        val warningTV = dialogView.findViewById<TextView>(R.id.warningTV)
        val thanksMessageTV = dialogView.findViewById<TextView>(R.id.thanksMessageTV)
        val mainLay = dialogView.findViewById<LinearLayout>(R.id.mainLay)
        val thanksLay = dialogView.findViewById<LinearLayout>(R.id.thanksLay)
        val closeIV = dialogView.findViewById<LinearLayout>(R.id.closeIV)
        builder.setView(dialogView)
        submitButton.setOnClickListener(FeedbackClickListener(this, feedbackET, warningTV, submitButton, mainLay, thanksLay, thanksMessageTV))
        closeIV.setOnClickListener {
            hideKeyboard(feedbackET)
            if (alertdialog?.isShowing == true) alertdialog?.dismiss()
        }
        alertdialog = builder.create()
        alertdialog?.show()
        showKeyboard(feedbackET)
    }

    /**
     * Calls the credit application init endpoint. Status "1" opens the credit form, and a re-login
     * response shows the re-login dialog. Any other status, or a transport failure, only prints
     * and shows the user nothing.
     */
    open fun callInitCreditAppApi() {
        val restClient = App.getRestClient(mContext)
        val api = restClient.apis
        api.initCreditApplication(
            BaseRequest(mContext, "/api/credit_application/initialCreditApp"),
            object : Callback<BaseResponse> {
                override fun success(baseResponse: BaseResponse?, response: Response) {
                    if (baseResponse != null && baseResponse.status == "1") {
                        openCreditForm()
                    } else if (baseResponse != null && baseResponse.shouldReLogin()) {
                        Utils.showDialogReLogin(this@BaseActivity)
                    }
                }

                override fun failure(error: RetrofitError?) {
                    error?.printStackTrace()
                }
            }
        )
    }

    /**
     * Runs at most until the installed-apps flag is saved. On a background task it lists launcher
     * activities and logs an event for each package found in FirebaseEvents.packageNameArray,
     * using the name at the same index of appNameArray. An exception skips saving the flag, so the
     * scan runs again next time.
     */
    @SuppressLint("StaticFieldLeak")
    fun callPackageInstalledEventIfRequired() {
        if (!Utils.getSharedPreferenceBooleanData(mContext, "APP_INSTALLED_TRACKED_BOOLEAN_PREF")) {
            object : AsyncTask<String, String, String>() {
                override fun doInBackground(vararg strings: String): String? {
                    try {
                        val intent = Intent(Intent.ACTION_MAIN, null)
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        for (resolveInfo in packageManager.queryIntentActivities(intent, 0)) {
                            if (resolveInfo.activityInfo.packageName != null) {
                                // Matching is a substring test on the lowercased package name. A
                                // match blocks Firebase events and ends the loop, so packages
                                // listed after it are not reported, though the flag is still
                                // saved.
                                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.wholesalebox.salesbooster")) {
                                    Utils.setSharedPreferenceBooleanData(mContext, "SHOULD_BLOCK_FIREBASE_EVENT_PREF", true)
                                    break
                                }
                            }
                            val index = FirebaseEvents.packageNameArray.indexOf(resolveInfo.activityInfo.packageName)
                            if (index != -1) {
                                val bundle = Bundle()
                                bundle.putString("Packages", FirebaseEvents.appNameArray[index])
                                App.registerEventBundle("other_app_installed", bundle)
                            }
                        }
                        Utils.setSharedPreferenceBooleanData(mContext, "APP_INSTALLED_TRACKED_BOOLEAN_PREF", true)
                        return null
                    } catch (e: Exception) {
                    }
                    return null
                }
            }.execute()
        }
    }

    /**
     * Works only with a connection; otherwise it shows a toast. It sends the stored profile
     * fields, with the customer ID twice, plus fixed values. A successful response, or an
     * unsuccessful one that still returns a positive customer id, saves that id and opens the help
     * desk. Otherwise the server message is shown. A null body shows the default error.
     */
    fun createHelpDeskCustomer() {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, resources.getString(R.string.processing))
            val email = Utils.getSharedPreferenceStringData(mContext, "email")
            val name = Utils.getSharedPreferenceStringData(mContext, "name")
            val token = Utils.getSharedPreferenceStringData(mContext, "token")
            val shopId = Utils.getSharedPreferenceStringData(mContext, "customerID")
            val phone = Utils.getSharedPreferenceStringData(mContext, "phone")

            val restClient = App.getRestClient(mContext)
            restClient.apis.createHelpDeskCustomer(
                name,
                email,
                shopId,
                token,
                shopId,
                "5",
                "190",
                phone,
                "YOUR_HELPDESK_APP_ID",
                object : Callback<CreateCustomerResponse> {
                    override fun success(createCustomerResponse: CreateCustomerResponse?, response: Response) {
                        Utils.dismissProDialog()
                        if (createCustomerResponse != null) {
                            if (createCustomerResponse.isSuccess) {
                                Utils.setSharedPreferenceStringDataImmediate(
                                    mContext,
                                    "PREF_HELP_DESK_ID",
                                    "" + createCustomerResponse.data.customerId
                                )
                                startActivity(
                                    Intent(
                                        mContext,
                                        SupportHelpDeskActivity::class.java
                                    ).putExtra("isFromNotification", false)
                                )
                            } else {
                                if (createCustomerResponse.data.customerId > 0) {
                                    Utils.setSharedPreferenceStringDataImmediate(
                                        mContext,
                                        "PREF_HELP_DESK_ID",
                                        "" + createCustomerResponse.data.customerId
                                    )
                                    startActivity(
                                        Intent(
                                            mContext,
                                            SupportHelpDeskActivity::class.java
                                        ).putExtra("isFromNotification", false)
                                    )
                                } else {
                                    showToast(createCustomerResponse.message)
                                }
                            }
                        } else {
                            showToast(getString(R.string.default_error))
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        Utils.dismissProDialog()
                        error?.printStackTrace()
                    }
                })
        } else {
            showToast(resources.getString(R.string.please_check_connection_try_again))
        }
    }

    /**
     * Opens a tutorial playlist with whatever app handles VIEW for the link, then logs the
     * feature-use event.
     */
    fun openHowToUseApp() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtube.com/playlist?list=PLYamgBqkJK1lr2R_iwmzO3_k0obp-qh30")
            )
        )
        App.registerEvent("YOUTUBE_OPEN_TUTORIAL", "FEATURE_USED")
    }

    /**
     * Both website views from openDesiredActivity end here. Utils.isWebsiteAlready picks manage or
     * create, and each path logs its own event.
     */
    fun checkAndOpenCreateManageWebsiteActivity() {
        if (Utils.isWebsiteAlready(mContext)) {
            startActivity(Intent(mContext, ManageWebsiteActivity::class.java))
            App.registerEvent("OPEN_MANAGE_WEBSITE", "FEATURE_USED")
        } else {
            startActivity(Intent(mContext, CreateWebsiteActivity::class.java))
            App.registerEvent("OPEN_CREATE_WEBSITE", "FEATURE_USED")
        }
    }

    /**
     * The number comes from the field, then the "phoneCall" preference, then a built-in default,
     * so a dialer is always opened with some number.
     */
    fun callToCustomerSupport() {
        App.registerEvent("CALL_OUR_CUSTOMER_SUPPORT", "FEATURE_USED")
        if (phoneCallNumber.isBlank()) {
            phoneCallNumber = Utils.getSharedPreferenceStringData(mContext, "phoneCall")
        }
        if (phoneCallNumber.isBlank()){
            phoneCallNumber = "01400000000"
        }
        Utils.dialANumber(mContext, phoneCallNumber)
    }

    /**
     * Dials nothing when no order-support number is stored.
     */
    fun callToOrderSupport() {
        val phoneForOrderSupport = Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER")
        if (!phoneForOrderSupport.isBlank()) {
            Utils.dialANumber(mContext, phoneForOrderSupport)
        }
    }

    /**
     * Sets the transition for the activity change that was just started or finished, so call it
     * right after startActivity or finish.
     */
    fun starTopToBottomAnimation() {
        overridePendingTransition(R.anim.slide_bottom_to_out2, R.anim.slide_out_to_bottom2)
    }

    fun startLeftToRightAnimation() {
        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
    }

    /**
     * Logs the event and shows the margin dialog fragment, tagged with its class's simple name.
     */
    fun setYourMarginDialog() {
        App.registerEvent("SET_MARGIN", "FEATURE_USED")
        val dialogFragment = UpdateStoreMarginFragment.newInstance()
        dialogFragment.show(supportFragmentManager, dialogFragment.javaClass.simpleName)
    }

    fun openMyReturnsActivity() {
        startActivity(MyReturnActivity.createIntent(mContext))
    }

    /**
     * Flexible and immediate flows use request codes 401 and 402, which onActivityResult tells
     * apart. This activity is registered as the install-state listener each time a flow starts.
     */
    private fun requestUpdate(appUpdateInfo: AppUpdateInfo, isFlexible: Boolean) {
        if (isFlexible){
            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 401)
        }else {
            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.IMMEDIATE, this, 402)
        }
        appUpdateManager?.registerListener(this)
    }

    /**
     * Records which update type was requested last. onResume, onStateUpdate and the update-info
     * listener read it to decide whether to close the activity.
     */
    var wasLastUpdateWasFlexible = true
    /**
     * Flexible checks are skipped below Android O. For immediate checks the available version must
     * reach "latest_stable_version_code" unless that value is 0. Example: remote value 120,
     * available 125, manager just created, update available and immediate allowed starts the flow.
     * Available 118 does nothing. A later call with the manager already created and an update
     * available starts nothing, because only the first call counts UPDATE_AVAILABLE.
     */
    fun checkForInAppUpdate(isFlexible: Boolean) {
        if (isFlexible && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        wasLastUpdateWasFlexible = isFlexible
        var wasAppUpdateInitializedInitially = true
        if (appUpdateManager == null) {
            wasAppUpdateInitializedInitially = false
            appUpdateManager = AppUpdateManagerFactory.create(this)
        }
        val appUpdateInfo = appUpdateManager?.appUpdateInfo
        if (appUpdateInfo != null) {
            appUpdateInfo.addOnSuccessListener { info: AppUpdateInfo ->
                if (isFlexible || FirebaseRemoteConfig.getInstance().getLong("latest_stable_version_code") == 0L || info.availableVersionCode() >= FirebaseRemoteConfig.getInstance().getLong("latest_stable_version_code")) {
                    // && binds tighter than ||. A developer-triggered update in progress qualifies
                    // on any call, while plain UPDATE_AVAILABLE qualifies only on the call that
                    // created the manager. Both still need the requested type to be allowed.
                    if ((!wasAppUpdateInitializedInitially && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) && info.isUpdateTypeAllowed(if (!isFlexible) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE)) {
                        requestUpdate(info, isFlexible)
                    } else if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE && !wasLastUpdateWasFlexible){
                        Utils.redirectToGooglePlay(mContext)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * In immediate mode, every state other than DOWNLOADED, including downloading, shows the toast
     * and closes the screen. In flexible mode those states are ignored. DOWNLOADED calls
     * completeUpdate, which installs the update and restarts the app.
     */
    override fun onStateUpdate(state: InstallState?) {
        if (state?.installStatus() != InstallStatus.DOWNLOADED) {
            if (!wasLastUpdateWasFlexible) {
                showToast("Update is compulsory")
                finish()
            }
        } else {
            appUpdateManager?.completeUpdate()
        }
    }

    /**
     * Flexible results (401) are only logged. For immediate results (402) a cancel is logged and a
     * failure redirects to Google Play. Other request codes are left to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 401) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    Log.e("update", "Result Canceled")
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Log.e("update", "Result Failed")
                }
            }
        }else if (requestCode == 402){
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    Log.e("update", "Result Canceled")
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Utils.redirectToGooglePlay(mContext)
                }
            }
        }
    }

    /**
     * A fragment back stack with more than one entry is popped, so a single entry ends with the
     * activity finishing. Category tabs finish with a slide. The main and create-website screens
     * need two presses within 2000 ms: a press at 0 ms shows the toast, one at 1500 ms exits, and
     * one at 2500 ms shows the toast again and resets the timer.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else if (this is CategoryTabsActivity){
            finish()
            overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right)
        }else if (this is MainActivity || this is CreateWebsiteActivity) {
            if (mBackPressedTime + 2000 > System.currentTimeMillis()) {
                finish()
                overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right)
            } else {
                Toast.makeText(baseContext, resources.getString(R.string.back_pressed), Toast.LENGTH_SHORT).show()
                mBackPressedTime = System.currentTimeMillis()
            }
        } else {
            finish()
            if ((this is CategoryTabsActivity) || this is ProductDetailsActivity) {
                overridePendingTransition(
                        R.anim.slide_left_to_center,
                        R.anim.slide_center_to_right
                )
            }
        }
    }

    /**
     * Acts only on the category tabs screen. When p is non-zero and the back stack is not empty,
     * it pops exactly one entry at once. Everywhere else it does nothing.
     */
    fun backAndClearAllBackStack(p: Int) {
        if (this is CategoryTabsActivity) {
            val fm = supportFragmentManager

            if(fm.backStackEntryCount>0){
                if(p!=0)
                    supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * isWhatsApp is passed to the chooser screen. The "chat_with_us" view sends true and the
     * support-call view sends false.
     */
    fun openSupportTypeChooser(isWhatsApp: Boolean) {
        startActivity(SupportTypeChooserActivity.getNewIntent(mContext, isWhatsApp))
    }

    /**
     * Shares plain text with the standard WhatsApp package, then with the business package if the
     * first is missing. If both are missing it shows a snackbar.
     */
    fun openWhatsAppWithMessage(message: String?) {
        val waIntent = Intent(Intent.ACTION_SEND)
        waIntent.type = "text/plain"
        waIntent.setPackage("com.whatsapp")
        waIntent.putExtra(Intent.EXTRA_TEXT, message)
        try {
            startActivity(waIntent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            waIntent.setPackage("com.whatsapp.w4b")
            try {
                startActivity(waIntent)
            } catch (ex1: Exception) {
                ex1.printStackTrace()
                showParentToast("Whatsapp not installed")
            }
        }
    }

    /**
     * A ten-digit number d becomes +91d, and longer numbers that already carry a country code pass
     * through unchanged. Returns true once either WhatsApp package accepts the chat link, and
     * false with a toast when neither is installed.
     */
    fun openWhatsAppChatThreadToANumber(whatsAppNumberIN: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        // ten-digit numbers are taken as Indian numbers
        val number = if (whatsAppNumberIN != null && whatsAppNumberIN.length == 10) "+91$whatsAppNumberIN" else whatsAppNumberIN
        try {
            val url = "http://api.whatsapp.com/send?text=hi&phone=$number"
            intent.setPackage("com.whatsapp")
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            intent.setPackage("com.whatsapp.w4b")
            try {
                mContext.startActivity(intent)
                return true
            } catch (e1: Exception) {
                e1.printStackTrace()
                Toast.makeText(mContext, "Whatsapp Not installed.", Toast.LENGTH_SHORT).show()
            }
            return false
        }
    }

    /**
     * Reads the current number from Utils on every call, keeps it in whatsAppNumber, then opens
     * the chat.
     */
    fun sendWhatsApp() {
        App.registerEvent("CLICK_ON_WHATSAPP","FEATURE_USED")
        whatsAppNumber = Utils.getCurrentWhatsAppNumber(mContext)
        openWhatsAppChatThreadToANumber(whatsAppNumber)
    }

    /**
     * Non-cancelable, so only the buttons close it. The close icon dismisses through
     * SmsPermissionDismissListener, and the no button is handled by SmsPermissionCloseListener,
     * which gets the close icon. Yes dismisses first, then asks for contact and SMS permissions
     * through PermissionUtils with REQUEST_CONTACT_SMS_PERMISSIONS.
     */
    fun showGiveSMSContactPermissionDialog() {
        val alertdialog = Ref.ObjectRef<AlertDialog?>()
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.give_sms_contact_permission_dialog, null)
        val noButton = dialogView.findViewById<TextView>(R.id.cancelButton)
        val closeIV = dialogView.findViewById<ImageView>(R.id.closeIV)
        val yesButton = dialogView.findViewById<Button>(R.id.askPermissionButton)
        closeIV.setOnClickListener(SmsPermissionDismissListener(alertdialog))
        noButton.setOnClickListener(SmsPermissionCloseListener(closeIV))
        yesButton.setOnClickListener {
            if (alertdialog.element?.isShowing == true) alertdialog.element?.dismiss()
            PermissionUtils.checkAndAskPermission(null, this, true, PermissionUtils.REQUEST_CONTACT_SMS_PERMISSIONS)
        }
        builder.setView(dialogView)
        alertdialog.element = builder.create()
        alertdialog.element?.setCancelable(false)
        alertdialog.element?.show()
    }

    /**
     * Non-cancelable. The close icon goes through SmsMarketingPopUpClickListener with the dialog
     * reference. The button dismisses and opens the manage-website screen with the slide-in
     * animation.
     */
    fun showStartSMSMarketingPopUp() {
        val alertdialog = Ref.ObjectRef<AlertDialog?>()
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            AlertDialog.Builder(this)
        }
        val dialogView = layoutInflater.inflate(R.layout.start_sms_marketing_dialog, null)
        val button = dialogView.findViewById<View>(R.id.button)
        val closeIV = dialogView.findViewById<View>(R.id.closeIV)
        closeIV.setOnClickListener(SmsMarketingPopUpClickListener(alertdialog))
        button.setOnClickListener {
            if (alertdialog.element?.isShowing == true) alertdialog.element?.dismiss()
            startActivity(ManageWebsiteActivity.getNewIntent(mContext, 3))
            startLeftToRightAnimation()
        }
        builder.setView(dialogView)
        alertdialog.element = builder.create()
        alertdialog.element?.setCancelable(false)
        alertdialog.element?.show()
    }

    /**
     * This and the three methods below each create a new Timer and run their task after 500 ms on
     * that Timer's background thread, not on the main thread.
     */
    fun showHomeAsBlackBack() {
        Timer().schedule(HomeAsBlackBackTask(this), 500L)
    }

    fun showHomeAsClose() {
        Timer().schedule(HomeAsCloseTask(this), 500L)
    }

    fun showHomeAsDrawer() {
        Timer().schedule(HomeAsDrawerTask(this), 500L)
    }

    fun showHomeAsWhiteBack() {
        Timer().schedule(HomeAsWhiteBackTask(this), 500L)
    }

    companion object {
        /**
         * A null id returns without touching the notification manager.
         */
        fun cancelNotification(ctx: Context, notifyId: Int?) {
            notifyId?.let {
                val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(it)
            }
        }

        /**
         * The second path segment chooses the view, e.g. segments "app" and "orders" give
         * "order_history_page", and unknown names such as "cart" pass through unchanged. Query
         * parameters become a JSON object that Gson reads as an Action, so parameter names must
         * match Action's serialized field names. An explicit openView parameter beats the path.
         * Any exception returns null, which openDesiredActivity treats as a restart of Splash.
         */
        fun getActionFromUri(uri: Uri): Action? {
            try {
                val pathSegments = uri.pathSegments
                val openViewPath = if (pathSegments != null && pathSegments.size >= 2) pathSegments[1] else ""
                // the second path segment names the screen to open
                val openView = if (openViewPath != null && openViewPath != "") {
                    // Removes any slashes from the segment before matching.
                    when (val path = openViewPath.replace(Regex("/"), "")) {
                        "statement" -> "account_statement_page"
                        "credit" -> "open_credit_form"
                        "orders" -> "order_history_page"
                        "search" -> "open_search_page"
                        "wholesale" -> "wholesale_store"
                        "referral" -> "referral_activity"
                        "profile" -> "edit_profile"
                        "order_breakup" -> "order_breakup_account"
                        "category" -> "open_category_page"
                        "store" -> "create_your_app"
                        "fashcart" -> "fashcart_website"
                        "webview" -> "open_webview"
                        "call_our_customer_support" -> "call_our_customer_support"
                        "singles" -> "singles_store"
                        else -> path
                    }
                } else {
                    ""
                }
                // getQueryParameter returns the first value of a key, so repeated parameters keep
                // only their first value.
                val map = HashMap<String, String?>()
                for (key in uri.queryParameterNames) {
                    map[key] = uri.getQueryParameter(key)
                }
                var action = Gson().fromJson(Gson().toJson(map), Action::class.java)
                if (action == null && openView != "") {
                    action = Action().setOpenView(openView)
                } else if (openView != "") {
                    if (action!!.openView == "") {
                        action = action.setOpenView(openView)
                    }
                }
                return action
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * A regex saved in preferences replaces the built-in pattern. The number is uppercased
         * before matching, and find() is used, so a saved pattern without anchors can match part
         * of the input. If the saved pattern does not compile, the exception is printed and the
         * number is accepted.
         */
        fun isGSTNumberValid(mContext: Context, gstNumber: String): Boolean {
            val savedRegex = Utils.getSharedPreferenceStringData(mContext, "GST_REGEX_PREF")
            val regex = if (savedRegex == "")
                "^[0-9]{2}[A-Z]{3}[CPHFATBLJGE]{1}[A-Z]{1}[0-9]{4}[A-Z]{1}[0-9]{1}[A-Z]{1}[A-Z0-9]{1}?$"
            else
                savedRegex
            return try {
                val pattern = Pattern.compile(regex)
                pattern.matcher(gstNumber.toUpperCase()).find()
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }
}
