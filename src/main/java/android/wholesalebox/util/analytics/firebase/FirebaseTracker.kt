/*
 * Sets up Firebase Analytics for the app and passes user properties to it.
 * initializationProduction sets the user id from the stored "customerID" preference, or clears it
 * when that value is empty. It then turns collection on or off from the tracking flag and records
 * language, exclusivity, drop-shipper status and city as user properties. setUserAttributes copies
 * a caller's key-value map into user properties one entry at a time.
 */
package android.wholesalebox.util.analytics.firebase

import android.app.Application
import android.content.Context
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.Utils
import android.wholesalebox.util.extensions.capitalizeAllWords
import android.wholesalebox.util.extensions.replaceIfNullOrEmpty

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker {
    companion object {
        fun initializationProduction(application: Application) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
            // An empty stored ID clears the user id with null rather than sending an empty string
            // as the id.
            if (Utils.getSharedPreferenceStringData(application, "customerID") == "") {
                firebaseAnalytics.setUserId(null)
            } else {
                firebaseAnalytics.setUserId(
                    Utils.getSharedPreferenceStringData(
                        application,
                        "customerID"
                    )
                )
            }
            firebaseAnalytics.setAnalyticsCollectionEnabled(!Utils.shouldDisableTracking(application))
            FirebaseAnalytics.getInstance(application)
                .setUserProperty("language", Utils.getLanguageCodeForAPI(application))
            FirebaseAnalytics.getInstance(application)
                .setUserProperty("Exclusive", Utils.isCustomerExclusiveOriginally(application).toString())
            FirebaseAnalytics.getInstance(application)
                .setUserProperty("DropShipper", Utils.isDropShipper(application).toString())
            // The stored city is trimmed and passed through replaceIfNullOrEmpty with "Others" and
            // then capitalizeAllWords before it is set as "user_city".
            FirebaseAnalytics.getInstance(application)
                .setUserProperty("user_city",
                    AppSharedPref(application).getString("city").trim().toString()
                        .replaceIfNullOrEmpty("Others").capitalizeAllWords())
        }

        fun setUserAttributes(mContext: Context, properties: LinkedHashMap<String, String>?) {
            // A null map sets nothing, and properties already on Firebase whose keys are not in
            // the map are left as they are.
            properties?.let {
                for (key in properties.keys) {
                    FirebaseAnalytics.getInstance(mContext).setUserProperty(key, properties[key])
                }
            }
        }
    }
}
