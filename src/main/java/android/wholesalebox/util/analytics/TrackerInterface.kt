package android.wholesalebox.util.analytics

import android.content.Context
import android.content.Intent
import android.wholesalebox.rest.model.verification.CustomerProfileData

import com.google.firebase.messaging.RemoteMessage

interface TrackerInterface {
    fun onUserLogout()
    fun registerEvent(name: String)
    fun registerEventBundle(eventName: String, eventMap: HashMap<String, Any?>)
    fun trackLogin(customerID: String)
    /**
     * Two overloads: a raw key/value map, which may be null, or a whole customer profile.
     */
    fun setUserAttributes(properties: LinkedHashMap<String, String>?)
    fun setUserAttributes(data: CustomerProfileData)
    fun trackScreenNavigated(screenName: String)

    fun trackLocation(mContext: Context, latitude: Double, longitude: Double)
    fun onInstallReferrer(intent: Intent)

    // Returns true if the tracker's SDK handled the push message
    fun handledBySDK(remoteMessage: RemoteMessage?): Boolean

    // Passes a new push token to the tracker's SDK
    fun saveNewToken(token: String?)
}
