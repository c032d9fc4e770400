/*
 * Forwards app analytics, user identity and push messages to the WebEngage SDK through the shared
 * tracker interface. initialize builds the SDK config and registers the SDK's activity lifecycle
 * callbacks with it, and initializationProduction writes app-wide user attributes. Both methods
 * create the one shared instance that get() returns, so get() yields null until one of them has
 * run with tracking enabled. Each override except trackLocation first checks
 * WebEngageSettings.isEnabled() and otherwise forwards straight to the SDK.
 */
package android.wholesalebox.util.analytics.webengage

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.wholesalebox.R
import android.wholesalebox.rest.model.verification.CustomerProfileData
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.TrackerInterface
import android.wholesalebox.util.extensions.capitalizeAllWords
import android.wholesalebox.util.extensions.replaceIfNullOrEmpty

import com.google.firebase.messaging.RemoteMessage
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks
import com.webengage.sdk.android.WebEngageConfig
import com.webengage.sdk.android.actions.database.ReportingStrategy

class WebEngageTracker : TrackerInterface {

    companion object {
        /**
         * Stays null while tracking is disabled, so every caller of get() has to handle null.
         */
        private var webEngageTracker: WebEngageTracker? = null

        fun get(): WebEngageTracker? {
            return webEngageTracker
        }

        fun initialize(application: Application) {
            if (!WebEngageSettings.isEnabled()) return
            // An existing instance is reused, so calling both initialize and
            // initializationProduction still leaves a single tracker.
            if (webEngageTracker == null) webEngageTracker = WebEngageTracker()
            val webengageConfig = WebEngageConfig.Builder()
                .setWebEngageKey(WebEngageSettings.YOUR_WEBENGAGE_LICENSE_CODE)
                .setDebugMode(false)
                .setPushSmallIcon(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) R.drawable.ic_launcher else R.drawable.white_logo)
                .setEventReportingStrategy(ReportingStrategy.BUFFER)
                .setPushLargeIcon(R.drawable.ic_launcher)
                .setPushAccentColor(Color.parseColor("#233c98"))
                .build()
            // The config built above reaches the SDK only through these callbacks, and nothing
            // else in this class passes it on.
            application.registerActivityLifecycleCallbacks(
                WebEngageActivityLifeCycleCallbacks(application, webengageConfig)
            )
        }

        fun initializationProduction(application: Application) {
            if (!WebEngageSettings.isEnabled()) return
            if (webEngageTracker == null) webEngageTracker = WebEngageTracker()
            // This uses the SDK singleton directly, so it assumes initialize has already
            // registered the SDK with the application.
            WebEngage.get().user().run {
                setAttribute("language", Utils.getLanguageCodeForAPI(application))
                setAttribute("Exclusive", Utils.isCustomerExclusiveOriginally(application))
                setAttribute("Dropshipper", Utils.isDropShipper(application))
                // Store Id is 0 for India and 2 for every other country.
                setAttribute("Store Id", if (Utils.isCountryINDIA(application)) 0 else 2)
                // The stored city is trimmed, and a blank result is replaced by "Others" before
                // capitalizeAllWords runs, so a city of "   " is sent as "Others".
                setAttribute(
                    "User City",
                    AppSharedPref(application)
                        .getString("city")
                        .trim()
                        .replaceIfNullOrEmpty("Others")
                        .capitalizeAllWords()
                )
            }
        }
    }

    /**
     * Returns true only when the push data has source equal to "webengage", and that message is
     * passed to the SDK. A null message, null data or any other source gives false, so the message
     * stays unhandled here.
     */
    override fun handledBySDK(remoteMessage: RemoteMessage?): Boolean {
        if (!WebEngageSettings.isEnabled()) return false
        remoteMessage?.data?.run {
            if (containsKey("source") && "webengage" == get("source")) {
                WebEngage.get().receive(this)
                return true
            }
        }
        return false
    }

    override fun onInstallReferrer(intent: Intent) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().analytics().installed(intent)
    }

    override fun onUserLogout() {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().user().logout()
    }

    override fun registerEvent(name: String) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().analytics().track(name)
    }

    override fun registerEventBundle(eventName: String, eventMap: HashMap<String, Any?>) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().analytics().track(eventName, eventMap)
    }

    override fun saveNewToken(token: String?) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().setRegistrationID(token)
    }

    override fun setUserAttributes(data: CustomerProfileData) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().user().run {
            setFirstName(data.name)
            setEmail(data.email)
            setAttribute("Pincode", data.pinCode)
            // These flags are sent to the SDK as 1 or 0 rather than as booleans.
            setAttribute("Has Website", if (data.isWebsiteBuilt) 1 else 0)
            // The trim strips every character at or below a space, so a GST number of "  " gives 0
            // and any visible character gives 1.
            setAttribute("Gst", if (data.gstNumber.trim { it <= ' ' } != "") 1 else 0)
            setPhoneNumber(data.mobile)
        }
    }

    override fun trackLogin(customerID: String) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().user().login(customerID)
    }

    override fun trackScreenNavigated(screenName: String) {
        if (!WebEngageSettings.isEnabled()) return
        WebEngage.get().analytics().screenNavigated(screenName)
    }

    /**
     * Each key becomes an attribute name, and any "customer_type" inside it is renamed to
     * "Customer Type". Its value is sent unchanged, and a null map sends nothing.
     */
    override fun setUserAttributes(properties: LinkedHashMap<String, String>?) {
        if (!WebEngageSettings.isEnabled()) return
        properties?.run {
            for (s in keys) {
                WebEngage.get().user()?.setAttribute(s.replace("customer_type", "Customer Type"), get(s))
            }
        }
    }

    /**
     * Location is never sent, and unlike the other overrides this one does not check the enabled
     * flag.
     */
    override fun trackLocation(mContext: Context, latitude: Double, longitude: Double) = Unit
}
