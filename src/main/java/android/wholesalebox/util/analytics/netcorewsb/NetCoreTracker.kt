/*
 * Forwards the app's analytics calls, push tokens, notification payloads and user profile data to
 * NetcoreSDK through TrackerInterface. Most methods first check NetCoreSettings.isEnabled() and
 * return without effect when it is false. The companion keeps one shared tracker that initialize
 * or initializationProduction creates, so get() returns null until one of them has run while
 * enabled. Event and profile payloads are built as JSONObject values, and most SDK calls run
 * inside catchException.
 */
package android.wholesalebox.util.analytics.netcorewsb

import android.app.Application
import android.content.Context
import android.content.Intent
import android.wholesalebox.rest.model.verification.CustomerProfileData
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.TrackerInterface
import android.wholesalebox.util.extensions.capitalizeAllWords
import android.wholesalebox.util.extensions.catchException
import android.wholesalebox.util.extensions.replaceIfNullOrEmpty

import com.google.firebase.messaging.RemoteMessage

import `in`.netcore.smartechfcm.NetcoreSDK

import org.json.JSONObject

class NetCoreTracker(var mApplication: Application) : TrackerInterface {

  /**
   * Hands the message data to the SDK when enabled, but returns false on every path.
   */
  override fun handledBySDK(remoteMessage: RemoteMessage?) : Boolean {
    if(!NetCoreSettings.isEnabled()) return false
    NetcoreSDK.handleNotification(mApplication.applicationContext, remoteMessage?.data)
    return false
  }

  override fun trackScreenNavigated(TAG: String) {
    if (!NetCoreSettings.isEnabled()) return
  }

  override fun onInstallReferrer(intent: Intent) {
    if (!NetCoreSettings.isEnabled()) return
  }

  override fun registerEventBundle(eventID: String, eventParameterMap: HashMap<String, Any?>) {
    if (!NetCoreSettings.isEnabled()) return
    catchException {
      val jsonObject = JSONObject()
      val payload = JSONObject()
      // Each parameter is copied into a nested object, so {"qty": 2} is sent as {"payload":
      // {"qty": 2}} in string form. A null value leaves its key out, because JSONObject.put
      // removes a name when given null.
      val it = eventParameterMap.entries.iterator()
      while (it.hasNext()) {
        val pair = it.next() as Map.Entry<String, Any>
        payload.put(pair.key, pair.value)
      }
      jsonObject.put("payload", payload)

      NetcoreSDK.track(mApplication, eventID, jsonObject!!.toString())
    }
  }

  override fun registerEvent(eventID: String) {
    if (!NetCoreSettings.isEnabled()) return
    catchException {
      // Events without parameters are sent with an empty attribute string.
      NetcoreSDK.track(mApplication, eventID, "")
    }
  }

  override fun saveNewToken(newToken: String?) {
    if (!NetCoreSettings.isEnabled()) return
    // The token is written only when it differs from the one the SDK already holds.
    if(newToken != NetcoreSDK.getPushToken(mApplication))
      NetcoreSDK.setPushToken(mApplication, newToken)
  }

  override fun trackLocation(mContext: Context, latitude: Double, longitude: Double) {
    NetcoreSDK.setUserLocation(mApplication, latitude, longitude)
  }

  override fun setUserAttributes(data: CustomerProfileData) {
    if (!NetCoreSettings.isEnabled()) return
    catchException {
      val jsonObject = JSONObject()
      jsonObject.put("FIRST NAME", data.name)
      jsonObject.put("EMAIL", data.email)
      jsonObject.put("PINCODE", data.pinCode)
      // Booleans are sent as 1 or 0. GST is 1 when gstNumber has any non-whitespace text.
      jsonObject.put("HAS WEBSITE", if(data.isWebsiteBuilt) 1 else 0)
      jsonObject.put("GST", if(data.gstNumber.isNotBlank()) 1 else 0)
      jsonObject.put("MOBILE", data.mobile)
      NetcoreSDK.profile(mApplication, jsonObject)
    }
  }

  override fun setUserAttributes(data: LinkedHashMap<String, String>?) {
    if (!NetCoreSettings.isEnabled()) return
    catchException {
      val jsonObject = JSONObject()
      // A null map still sends an empty profile. Keys are upper-cased with the default locale, so
      // "city" and "City" collide and the later entry in iteration order wins.
      data?.let { jsonObjectData ->
        for (key in jsonObjectData.keys) {
          jsonObject.put(key.toUpperCase(), data[key])
        }
      }
      NetcoreSDK.profile(mApplication, jsonObject)
    }
  }

  override fun onUserLogout() {
    if (!NetCoreSettings.isEnabled()) return
    // The SDK logs out first and then drops the stored identity. trackLogin reverses this order.
    NetcoreSDK.logout(mApplication)
    NetcoreSDK.clearIdentity(mApplication)
  }

  override fun trackLogin(customerID: String) {
    if (!NetCoreSettings.isEnabled()) return
    NetcoreSDK.setIdentity(mApplication, customerID)
    NetcoreSDK.login(mApplication)
  }

  companion object {
    private var netCoreTracker: NetCoreTracker? = null
    fun get() = netCoreTracker

    fun initialize(application: Application) {
      if (!NetCoreSettings.isEnabled()) return
      // The instance is created only once, so later calls keep the first Application. The SDK is
      // registered again on every call.
      if (netCoreTracker == null) {
        netCoreTracker = NetCoreTracker(application)
      }
      NetcoreSDK.register(application, NetCoreSettings.APP_ID)
    }

    fun initializationProduction(application: Application) {
      if (!NetCoreSettings.isEnabled()) return
      if (netCoreTracker == null) {
        netCoreTracker = NetCoreTracker(application)
      }
      catchException {
        val jsonObject = JSONObject()
        jsonObject.put("LANGUAGE", Utils.getLanguageCodeForAPI(application))
        jsonObject.put("EXCLUSIVE", Utils.isCustomerExclusiveOriginally(application))
        jsonObject.put("DROPSHIPPER", Utils.isDropShipper(application))
        // STORE ID is 0 for India and 2 for every other country.
        jsonObject.put("STORE ID", if (Utils.isCountryINDIA(application)) 0 else 2)
        val city = AppSharedPref(application).getString("city")
        // A city that is empty after trimming is sent as "Others" before capitalizeAllWords runs.
        jsonObject.put("USER CITY", city.trim().replaceIfNullOrEmpty("Others").capitalizeAllWords())
        NetcoreSDK.profile(application, jsonObject)
      }
    }
  }

}
