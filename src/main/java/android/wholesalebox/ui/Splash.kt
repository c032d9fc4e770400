/*
 * Decides where the app goes at launch, using intent extras and stored preferences. onCreate takes
 * one of four routes: sign in with a passed access token, return to the original account, open a
 * store's map or dialer from a notification, or a normal launch. A normal launch forwards to
 * MainActivity or language selection, or shows the intro screen with a video and a self-advancing
 * text pager. Launch flags read from the intent are kept in nullable fields and copied into
 * MainActivity extras by createMainActivityIntent. getCustomerProfile fetches a profile, clears
 * stored data, then saves the new session and the original account's credentials before opening
 * MainActivity. startSlider and stopSlider share one Timer field, so stopSlider must run before a
 * restart and again in onDestroy.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.CustomerProfileResponse
import android.wholesalebox.rest.model.StoreModel
import android.wholesalebox.rest.model.profile.GetProfileRequest
import android.wholesalebox.util.AlarmReceiverXMinutes
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.CustomViewPager
import android.wholesalebox.util.HTTPDataHandler
import android.wholesalebox.util.RemoteDataSyncUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.viewpagerindicator.CirclePageIndicator

import java.util.ArrayList
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Implements the YouTube initialization listener so the video fragment in the splash layout
 * reports back to this activity.
 */
class Splash : BaseActivity(), YouTubePlayer.OnInitializedListener {
    /**
     * The intro pager that the timer advances; it stays null on every route that never inflates
     * activity_splash, which is why the timer task checks it.
     */
    internal var mPager: CustomViewPager? = null
    /**
     * Null means no slider is running; startSlider only schedules when this is null, so a second
     * timer is never started alongside the first.
     */
    internal var timer: Timer? = null

    /**
     * Keeps "0" if the package lookup in onCreate fails; this and bundleID are both sent in the
     * advertising-ID request.
     */
    internal var appVersion: String = "0"
    internal var bundleID: String? = null

    private var frag: YouTubePlayerSupportFragment? = null
    private var playbackEventListener: MyPlaybackEventListener? = null
    private var isYouTubeVideoPlayed = false

    /**
     * Launch flags are read on the normal route and stay null only when the intent has no extras
     * at all; with extras, a missing key reads as false or 0.
     */
    private var openWhatsapp: Boolean? = null
    private var callCC: Boolean? = null
    private var openTalkTO: Boolean? = null
    private var randomNotiID: Int? = null
    private var fromLauncher: Boolean? = null
    private var notificationID: Int? = null
    private var isFromGCM: Boolean? = null
    private var isNotiEngagedNotified: Boolean? = null
    private var openMA: Boolean? = null
    private var activityStartTime: Long = 0

    private val youTubePlayerProvider: YouTubePlayerSupportFragment? = frag

    /**
     * Wraps the base context with the locale from Utils.setLocale before any resources load, so
     * strings resolve in the saved language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase)!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            if (youTubePlayerProvider != null) {
                youTubePlayerProvider!!.initialize(getString(R.string.youtube_api_key), this)
            }
        }
    }

    @SuppressLint("StaticFieldLeak", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityStartTime = Calendar.getInstance().getTimeInMillis()
        mContext = this
        // Starts a remote config fetch-and-activate without waiting; nothing below depends on its
        // result.
        checkAndFetchRemoteConfig()
        Utils.setLocale(this)


        // The country/state sync and the alarm run on every launch, before routing, so they happen
        // even when this activity finishes at once.
        RemoteDataSyncUtils(mContext).syncCountryStateList()

        // Passes the current time as the reference point for scheduling the next alarm.
        AlarmReceiverXMinutes.scheduleNextAlarm(mContext, Calendar.getInstance().getTimeInMillis())

        // Route 1: a caller supplied an access token, so the profile for that user is fetched and
        // the session switched; false for isLoggingAsSelf makes getCustomerProfile keep the
        // current account as the original.
        if (intent.getExtras() != null && intent.getExtras()!!.containsKey("access_token")) {
            getCustomerProfile(
                intent.getExtras()!!.getString("user_id"),
                intent.getExtras()!!.getString("access_token"),
                intent.getExtras()!!.getString("mobile"),
                intent.getExtras()!!.getString("crm_user_id"),
                intent.getExtras()!!.getString("crm_role_id"),
                intent.getExtras()!!.getString("crm_franchise_margin"),
                intent.getExtras()!!.getString("popup_message"),
                false
            )

        } else if (intent.getExtras() != null && intent.getExtras()!!.getBoolean("login_as_self")) {
            // Route 2: return to the original account. "-1" is the value getCustomerProfile stores
            // as ORIGINAL_USER_ID_PREF when nobody was logged in before a switch, so there is no
            // account to go back to and the user is sent to sign up or sign in.
            if (Utils.getOriginalUserID(mContext) == "-1") {
                Utils.clearAppPrefData(mContext, null)
                startActivity(Intent(this, NewSignUpSignInActivity::class.java))
                finish()
            } else {
                // Empty CRM fields and popup message, with isLoggingAsSelf true, cause the
                // original-account prefs to be saved empty, which ends the switched session.
                getCustomerProfile(
                    Utils.getOriginalUserID(mContext),
                    Utils.getOriginalAccessToken(mContext),
                    Utils.getOriginalMobile(mContext),
                    "",
                    "",
                    "",
                    "",
                    true
                )
            }
        } else if (intent.getExtras() != null && intent.getExtras()!!.containsKey("storeModel")) {
            // Route 3: opened from a store notification; this activity only hands off to the
            // dialer or a map and then closes.
            val storeModel =
                intent.getExtras()!!.getSerializable("storeModel") as StoreModel?
            if (storeModel != null) {
                if (intent.getExtras() != null && intent.getExtras()!!
                        .getBoolean("isIntentForCall")
                ) {
                    Utils.dialANumber(mContext, storeModel.getMobile())
                } else {
                    var intent: Intent? = null
                    // A non-empty map link wins; otherwise a geo URI is built from the
                    // coordinates, for example lat 19.07 and lng 72.87 give "geo:19.07,72.87".
                    if (storeModel.getGMapLink() != "") {
                        intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(storeModel.getGMapLink())
                        )
                    } else {
                        intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("geo:" + storeModel.getLat() + "," + storeModel.getLng())
                        )
                    }
                    // No app may handle the view intent; the exception is only printed, so the
                    // notification is still cancelled and the activity still finishes.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }


            }

            // Dismisses the notification that opened this screen; getInt returns 0 when the key is
            // missing.
            cancelNotification(
                this,
                if (intent.getExtras() != null) intent.getExtras()!!
                    .getInt("notificationID") else null
            )

            finish()

        } else {

            isFromStore = intent.getExtras() != null && intent.getExtras()!!.containsKey("from_store")
            // Each flag is read only when extras exist; otherwise the field keeps its earlier
            // value, which is null on a fresh activity.
            openWhatsapp =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("openWhatsapp") else openWhatsapp
            callCC =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("callCC") else callCC
            openTalkTO =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("openTalkTO") else openTalkTO
            randomNotiID =
                if (intent.getExtras() != null) intent.getExtras()!!
                    .getInt("random_noti_id") else randomNotiID

            isFromStore =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("isFromStore") else isFromStore
            fromLauncher =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("fromLauncher") else fromLauncher
            notificationID =
                if (intent.getExtras() != null) intent.getExtras()!!.getInt("notificationID") else notificationID
            isFromGCM =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("isFromGCM") else isFromGCM
            isNotiEngagedNotified = if (intent.getExtras() != null) intent.getExtras()!!
                .getBoolean("isNotiEngagedNotified") else isNotiEngagedNotified
            openMA =
                if (intent.getExtras() != null) intent.getExtras()!!.getBoolean("openMA") else openMA
            // Looks up the version name and package name for the advertising request; on failure
            // appVersion stays "0" and bundleID stays null.
            try {
                appVersion = packageManager.getPackageInfo(packageName, 0).versionName
                bundleID = packageManager.getPackageInfo(packageName, 0).packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // The advertising ID lookup blocks, so it runs off the main thread; the task returns
            // null and has no onPostExecute, so the routing below never waits for it.
            object : AsyncTask<Void, Void, String>() {

                override fun doInBackground(vararg params: Void): String? {
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@Splash)
                        if (adInfo != null) {
                            val deviceID = adInfo.getId()
                            var isLAT = "0"
                            // Limit-ad-tracking is sent as "1" when enabled and "0" otherwise.
                            if (adInfo.isLimitAdTrackingEnabled()) {
                                isLAT = "1"
                            }

                            //Firing Google Remarketing Tag
                            val remarketingTagURL =
                                "https://www.googleadservices.com/pagead/conversion/YOUR_CONVERSION_ID/?bundleid=" +
                                        bundleID +
                                        "&rdid=" +
                                        deviceID +
                                        "&idtype=advertisingid&lat=" + isLAT +
                                        "&remarketing_only=1&appVersion=" +
                                        appVersion +
                                        "&usage_tracking_enabled=1"
                            // The request is skipped when offline; any exception, including a
                            // failed ID lookup, is dropped by the empty catch.
                            if (Utils.isNetworkAvailable(this@Splash))
                                HTTPDataHandler().GetHTTPData(remarketingTagURL)


                        }
                    } catch (e: Exception) {
                    }

                    return null
                }
            }.execute()


            // A set profile flag or a stored customer ID counts as signed in and goes straight to
            // MainActivity; fromLauncher is true only when the intent action is MAIN, compared
            // ignoring case.
            if (Utils.getSharedPreferenceBooleanData(this, "isProfileSet") ||
                Utils.getSharedPreferenceStringData(mContext, "customerID") != ""
            ) {

                startActivity(
                    createMainActivityIntent(
                        null,
                        getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(
                            Intent.ACTION_MAIN,
                            ignoreCase = true
                        )
                    )
                )
                // overridePendingTransition only takes effect right after startActivity or finish,
                // so it comes last.
                finish()
                overridePendingTransition(
                    R.anim.slide_right_to_center,
                    R.anim.slide_center_to_left
                )
            } else if (Utils.getSharedPreferenceStringData(mContext, "customerID") != "") {
                Utils.showProDialog(mContext, mContext.getString(R.string.setting_profile))
                val restClient = App.getRestClient(mContext)
                restClient.getApis()!!.getCustomerProfile(
                    GetProfileRequest(mContext),
                    object : Callback<CustomerProfileResponse> {
                        override fun success(
                            customerProfileResponse: CustomerProfileResponse?,
                            response: Response
                        ) {
                            // On success the response stores its own fields, then the profile
                            // screen opens in a new task; CLEAR_TASK removes the existing task,
                            // this activity included.
                            if (customerProfileResponse != null && customerProfileResponse.isSuccess()) {
                                customerProfileResponse.checkAndSetVariable(mContext)
                                Utils.dismissProDialog()

                                val intent = CustomerProfileActivitySignIN.createIntent(
                                    mContext,
                                    true
                                )
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                overridePendingTransition(
                                    R.anim.slide_right_to_center,
                                    R.anim.slide_center_to_left
                                )
                                finish()
                            } else {
                                // On an unsuccessful reply, stored data is cleared and this screen
                                // stays open.
                                Utils.clearAppPrefData(mContext, null)
                                Utils.dismissProDialog()
                            }
                        }

                        // A network failure shows the error text from Utils and closes the screen.
                        override fun failure(error: RetrofitError?) {
                            if (error != null) {
                                error.printStackTrace()
                            }
                            Utils.dismissProDialog()
                            Toast.makeText(
                                mContext,
                                Utils.getRetrofitErrorMessage(error, mContext),
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                    })

            } else {

                //Checking whether the app has been launched before or first time
                if (Utils.getSharedPreferenceStringData(
                        this,
                        "SAVED_LOCALE_SHARED_PREF"
                    ) == ""
                ) {
                    // An empty saved locale means this is the first launch, so language selection
                    // comes before the intro.
                    startActivity(Intent(mContext, LanguageSelectorActivity::class.java))

                    finish()
                } else {

                    // Only this path inflates a layout; every other route finishes without showing
                    // one.
                    setContentView(R.layout.activity_splash)

                    // Finds the YouTube fragment and starts its asynchronous initialization with
                    // this activity as listener; failures are only printed, and the intro stays
                    // usable without the video.
                    try {
                        frag =
                            supportFragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayerSupportFragment?

                        frag!!.initialize(getString(R.string.youtube_api_key), this)
                    } catch (er: Exception) {
                        try {
                            er.printStackTrace()
                        } catch (er1: Exception) {
                            er1.printStackTrace()
                        }

                    }

                    // onInitializationSuccess attaches this listener to the player.
                    playbackEventListener = MyPlaybackEventListener()


                    mPager = findViewById<View>(R.id.intro_text_pager) as CustomViewPager?
                    val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
                    // A limit of three keeps all three intro pages in memory.
                    mPager!!.setOffscreenPageLimit(3)
                    // The top and bottom lists are paired by index, so they must have the same
                    // length; the adapter counts pages by the top list.
                    val images = ArrayList<String>()
                    images.add(getString(R.string.Boost_your_showroom_sales))
                    images.add(getString(R.string.No_dead_stock))
                    images.add(getString(R.string.Buy_directly_at_factory_price))

                    val imagesBotTxt = ArrayList<String>()
                    imagesBotTxt.add(getString(R.string.Boost_your_showroom_sales_shortlist))
                    imagesBotTxt.add(getString(R.string.Get_feedback_on_design_from))
                    imagesBotTxt.add(getString(R.string.No_middle_man))


                    val adapter = CustomPagerAdapter(this, images, imagesBotTxt)
                    mPager!!.setAdapter(adapter)
                    indicator.setViewPager(mPager)


                    // A touch resets the auto-slide: down and move restart the timer, so the 3 s
                    // delay counts from the latest touch; returning false lets the pager still
                    // handle the swipe.
                    mPager!!.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            when (event.getAction()) {
                                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                                    stopSlider()
                                    startSlider()
                                }
                                // On up, startSlider only starts a timer if none is running.
                                MotionEvent.ACTION_UP -> {
                                    startSlider()
                                }
                            }
                            return false
                        }
                    })

                    // Get Started checks the locale again, then sends logged-out users to sign up
                    // or sign in and others to MainActivity; fromLauncher defaults to false when
                    // the intent had no extras.
                    findViewById<View>(R.id.btn_getStarted).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            try {
                                if (Utils.getSharedPreferenceStringData(
                                        this@Splash,
                                        "SAVED_LOCALE_SHARED_PREF"
                                    ) == ""
                                ) {
                                    startActivity(
                                        Intent(
                                            mContext,
                                            LanguageSelectorActivity::class.java
                                        )
                                    )
                                    finish()
                                } else if (!Utils.isUserLoggedIN(this@Splash)) {//For NOT Registered Users

                                    startActivity(
                                        Intent(
                                            this@Splash,
                                            NewSignUpSignInActivity::class.java
                                        )
                                    )

                                } else {
                                    startActivity(createMainActivityIntent(null, fromLauncher ?: false))
                                }
                                // The intro closes once a destination has been started.
                                finish()

                                overridePendingTransition(
                                    R.anim.slide_right_to_center,
                                    R.anim.slide_center_to_left
                                )
                            } catch (e: Exception) {
                            }

                        }
                    })
                }
            }

            // Starts the auto-advance on the normal-launch route; the timer task does nothing
            // while mPager is null.
            startSlider()
        }
    }

    /**
     * Builds the MainActivity extras from the stored launch flags; a null flag leaves the
     * builder's default, so only flags read from the intent override it. popupMessage is set only
     * when non-null, while fromLauncher is always written.
     */
    private fun createMainActivityIntent(
        popupMessage: String?,
        fromLauncher: Boolean
    ): Intent {
        val builder = MainActivity.MainActivityExtras(isFromStore)
        if (openWhatsapp != null) {
            builder.openWhatsapp = openWhatsapp!!
        }
        if (callCC != null) {
            builder.callCC = callCC!!
        }
        if (openTalkTO != null) {
            builder.openTalkTO = openTalkTO!!
        }
        if (notificationID != null) {
            builder.notificationID = notificationID!!
        }
        if (isFromGCM != null) {
            builder.isFromGCM = isFromGCM!!
        }
        if (isNotiEngagedNotified != null) {
            builder.isNotiEngagedNotified = isNotiEngagedNotified!!
        }
        if (openMA != null) {
            builder.openMA = openMA!!
        }

        if (popupMessage != null) {
            builder.popupMessage = popupMessage
        }
        builder.fromLauncher = fromLauncher
        return MainActivity.createIntent(mContext, builder)
    }

    /**
     * Fires and forgets: the values activate when the fetch completes, and no code here waits for
     * them.
     */
    private fun checkAndFetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnSuccessListener {
        }
    }

    /**
     * Failure is ignored; the intro works without the video.
     */
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
    }

    /**
     * Attaches the playback listener, then cues the intro video.
     */
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        player.setPlaybackEventListener(playbackEventListener)

        // A restored player keeps its earlier state instead of cueing again; cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo("9xo6ZIDgCi8")
        }
    }

    /**
     * Reports only the start of playback; the other callbacks do nothing.
     */
    private inner class MyPlaybackEventListener : YouTubePlayer.PlaybackEventListener {

        /**
         * A new tracker is made on every play event, so each replay sends another event; analytics
         * errors are printed and the played flag is still set.
         */
        override fun onPlaying() {
            try {
                val mTracker = GoogleAnalytics.getInstance(this@Splash).newTracker(R.xml.app_tracker)
                mTracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("Android App") // category
                        .setAction("Splash Video")
                        .setLabel("How to use App")
                        .build()
                )


                App.registerEvent("YOUTUBE_OPEN_SPLASH", "FEATURE_USED")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            isYouTubeVideoPlayed = true

        }

        override fun onBuffering(b: Boolean) {}

        override fun onStopped() {}

        override fun onPaused() {}

        override fun onSeekTo(i: Int) {}
    }

    /**
     * Pages are built from two parallel string lists; each page view is both the view shown and
     * the key object the pager tracks.
     */
    inner class CustomPagerAdapter(
        context: Context,
        var itemsTopTxt: ArrayList<String>,
        var itemsBotTxt: ArrayList<String>
    ) : PagerAdapter() {
        var inflater: LayoutInflater

        init {
            inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * The page count comes from the top list only, so the bottom list must be at least as
         * long.
         */
        override fun getCount(): Int {
            return itemsTopTxt.size
        }

        /**
         * instantiateItem returns the page view itself, so an identity check is enough to match a
         * view with its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val itemView =
                inflater.inflate(R.layout.view_intro_text, container, false)

            val txtview_topText = itemView.findViewById<View>(R.id.topText) as TextView
            val txtview_botText = itemView.findViewById<View>(R.id.botText) as TextView

            val currentTopTxt = itemsTopTxt[position]
            val currentBottomTxt = itemsBotTxt[position]

            txtview_topText.text = currentTopTxt
            txtview_botText.text = currentBottomTxt

            // The adapter adds the page to the container itself before returning it, as
            // PagerAdapter requires.
            container.addView(itemView)

            return itemView
        }

        /**
         * Removes the same view that instantiateItem added and returned as the key.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Required by BaseActivity; this screen does nothing on store type changes.
     */
    override fun onStoreTypeChanged() {

    }

    /**
     * Fetches the profile for the given user and token. On success it clears all stored app data,
     * resets the REST client and image caches, and saves the profile, CRM values, original-account
     * credentials and new session. It then opens MainActivity with the popup message. Every
     * outcome, success or failure, dismisses the dialog and finishes this activity.
     */
    private fun getCustomerProfile(
        user_id: String?,
        access_token: String?,
        mobile: String?,
        crmUserID: String?,
        crmRoleID: String?,
        crmFranchiseeMargin: String?,
        popupMessage: String?,
        isLoggingAsSelf: Boolean
    ) {
        Utils.showProDialog(mContext, getString(R.string.getting_profile))
        // The request is then given the passed token and user ID, so it asks for that user's
        // profile.
        val request = GetProfileRequest(this)
        request.setAccessToken(access_token)
        request.setUserID(user_id)

        val restClient = App.getRestClient(this)
        restClient.getApis().getCustomerProfile(request, object : Callback<CustomerProfileResponse?> {
            override fun failure(error: RetrofitError) {
                Utils.dismissProDialog()
                finish()
            }

            override fun success(
                customerProfileResponse: CustomerProfileResponse?,
                response: Response
            ) {
                if (customerProfileResponse == null) {
                    Toast.makeText(mContext, R.string.not_able_to_login, Toast.LENGTH_SHORT).show()

                } else {
                    if (customerProfileResponse.isSuccess() && customerProfileResponse.getData() != null) {
                        val original_user_id: String
                        val original_access_token: String
                        var original_mobile: String

                        // The original-account values decide where a later return leads: a switch
                        // from a logged-out state stores "-1", a switch while logged in carries
                        // over the current originals, and returning to self stores empty values.
                        if (!isLoggingAsSelf) {
                            if (!Utils.isUserLoggedIN(mContext)) {
                                original_user_id = "-1"
                                original_access_token = ""
                                original_mobile = ""
                            } else {
                                original_user_id = Utils.getOriginalUserID(mContext)
                                original_access_token = Utils.getOriginalAccessToken(mContext)
                                original_mobile = Utils.getOriginalMobile(mContext)
                            }
                        } else {
                            original_user_id = ""
                            original_access_token = ""
                            original_mobile = ""
                        }

                        // The originals are captured above before this clear runs; a new REST
                        // client and cleared Fresco caches then drop what belonged to the previous
                        // session.
                        Utils.clearAppPrefData(mContext, null)
                        App.setNewRestClient(mContext)
                        if (Fresco.getImagePipeline() != null) {
                            Fresco.getImagePipeline().clearCaches()
                        }
                        // After the response saves its fields, saveSync writes the CRM values,
                        // originals and new session together; customerID, token and phone then
                        // hold the account switched to.
                        customerProfileResponse.checkAndSetVariable(mContext)


                        //Saving CRM related data
                        AppSharedPref(mContext)
                            .add(
                                "CRM_FSE_USER_ID_PREF",
                                crmUserID
                            )
                            .add(
                                "CRM_ROLE_ID_PREF",
                                crmRoleID
                            )
                            .add(
                                "CRM_FRANCHISEE_MARGIN_PREF",
                                crmFranchiseeMargin
                            )


                            .add(
                                "ORIGINAL_USER_ID_PREF",
                                original_user_id
                            )
                            .add(
                                "ORIGINAL_ACCESS_TOKEN_PREF",
                                original_access_token
                            )
                            .add(
                                "ORIGINAL_MOBILE_PREF",
                                original_mobile
                            )

                            .add(
                                "customerID",
                                user_id
                            )

                            .add(
                                "token",
                                access_token
                            )

                            .add(
                                "phone",
                                mobile
                            )
                            .saveSync()

                        // fromLauncher is passed as true here, whatever way this activity was
                        // started.
                        customerProfileResponse.getData().savePopularSearch(mContext)
                        startActivity(this@Splash.createMainActivityIntent(popupMessage, true))
                    } else if (isLoggingAsSelf) {
                        // A failed return to self signs out fully and sends the user to sign in.
                        Utils.clearAppPrefData(mContext, null)
                        startActivity(
                            Intent(this@Splash, NewSignUpSignInActivity::class.java)
                        )

                    } else if (customerProfileResponse.getErrorCode()
                            .equals("1005", ignoreCase = true)
                    ) {
                        // Error code 1005 gets the generic message with the code appended; other
                        // failures show the server message when non-empty, else the generic one.
                        Toast.makeText(
                            mContext,
                            getString(R.string.not_able_to_login) + "(1005)",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (!customerProfileResponse.isSuccess() &&
                        !customerProfileResponse.getMessage().equals("", ignoreCase = true)
                    ) {
                        Toast.makeText(mContext, customerProfileResponse.getMessage(), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mContext, R.string.not_able_to_login, Toast.LENGTH_SHORT).show()
                    }
                }
                // Reached for every success-callback outcome, including a null body.
                Utils.dismissProDialog()
                finish()
            }

        })
    }

    /**
     * First tick after 3000 ms, then every 3000 ms; the page change runs on the UI thread.
     */
    private fun startSlider() {
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        if (mPager != null) {
                            var currentPage: Int = mPager!!.getCurrentItem()
                            // Wraps after index 2, for example 0, 1, 2, then back to 0, so exactly
                            // three pages are assumed.
                            currentPage = if (currentPage == 2) 0 else currentPage + 1
                            mPager!!.setCurrentItem(currentPage)
                        }
                    }
                }
            }, 3000, 3000)
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is reset to null and startSlider
     * builds a new one.
     */
    private fun stopSlider() {
        if (timer != null) timer!!.cancel()
        timer = null
    }

    /**
     * Logs a screen view under TAG each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated(TAG)
    }

    /**
     * Stops the timer so it no longer posts page changes to a destroyed activity.
     */
    override fun onDestroy() {
        stopSlider()
        super.onDestroy()
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

    override fun onInternetConnected() {

    }

    companion object {
        var TAG = "splash screen"

        /**
         * Request code checked in onActivityResult for YouTube recovery.
         */
        private val RECOVERY_REQUEST = 1

        /**
         * Builds a normal-launch intent; only non-null flags become extras, so an absent key reads
         * as false or 0 in onCreate.
         */
        fun createIntent(
            mContext: Context,
            openWhatsapp: Boolean?,
            callCC: Boolean?,
            openTalkTO: Boolean?,
            fromLauncher: Boolean?,
            notificationID: Int?,
            isFromGCM: Boolean?,
            isNotiEngagedNotified: Boolean?,
            openMA: Boolean?,
            isFromStore: Boolean?
        ): Intent {
            val intent = Intent(mContext, Splash::class.java)
            if (openWhatsapp != null) {
                intent.putExtra("openWhatsapp", openWhatsapp)
            }
            if (callCC != null) {
                intent.putExtra("callCC", callCC)
            }
            if (openTalkTO != null) {
                intent.putExtra("openTalkTO", openTalkTO)
            }
            if (isFromStore != null) {
                intent.putExtra("isFromStore", isFromStore)
            }
            if (fromLauncher != null) {
                intent.putExtra("fromLauncher", fromLauncher)
            }
            if (notificationID != null) {
                intent.putExtra("notificationID", notificationID)
            }
            if (isFromGCM != null) {
                intent.putExtra("isFromGCM", isFromGCM)
            }
            if (isNotiEngagedNotified != null) {
                intent.putExtra(
                    "isNotiEngagedNotified",
                    isNotiEngagedNotified
                )
            }
            if (openMA != null) {
                intent.putExtra("openMA", openMA)
            }
            return intent
        }

        /**
         * Builds a store-notification intent: the store model routes onCreate to the map or dialer
         * branch, isIntentForCall picks the dialer, and notificationID is the notification
         * cancelled afterwards.
         */
        fun createIntent(
            mContext: Context,
            storeModel: StoreModel,
            isIntentForCall: Boolean,
            notificationID: Int
        ): Intent {
            val intent = Intent(mContext, Splash::class.java)
            intent.putExtra("notificationID", notificationID)
            intent.putExtra("storeModel", storeModel)
            intent.putExtra("isIntentForCall", isIntentForCall)
            return intent
        }
    }
}
