/*
 * Keeps the SDK's persistent settings in one shared-preferences file named NetcorePrefsFile,
 * reached through a single lazily created instance. On Android N and later the constructor moves
 * that file into device-protected storage, so it can be read before the user unlocks the device
 * after a reboot. Every getInstance call then runs syncRegistration, which fills in the
 * registration id and the first-run flag from two older preference files when this file lacks
 * them. Each getter reads one key with a fixed default, and each setter writes one key with
 * apply(). The preferences handle is a static field that the constructor sets and every caller
 * shares.
 */
package in.netcore.smartechfcm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class PrefsStore {

    private static String logTag = "e";

    private static PrefsStore instance;
    /**
     * Set only by the constructor; every getter and setter goes through it, so none of them can be
     * used until getInstance has run once.
     */
    private static SharedPreferences prefs;

    private PrefsStore(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
                // The move takes the file out of credential-protected storage. A false result is
                // only logged, and the code still switches to the device-protected file, which
                // then holds only what was already there.
                if (!deviceProtectedContext.moveSharedPreferencesFrom(context, "NetcorePrefsFile")) {
                    Log.w(logTag, "Acme: Failed to migrate shared preferences.");
                }
                // From here on, the file is opened from device-protected storage rather than from
                // the caller's context.
                context = deviceProtectedContext;
            }
            prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        } catch (Exception e) {
            // On any exception prefs keeps its previous value, which is null on the first call,
            // and the error is only logged.
            Log.e(logTag, "Acme Error: " + e.getMessage());
        }
    }

    public static PrefsStore getInstance(Context context) {
        // The instance is built only on the first call, using that call's context. Contexts passed
        // on later calls are used only by syncRegistration.
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        // Runs on every call, not just the first, so the old files are checked again each time
        // until both values are present here.
        syncRegistration(context);
        return (instance);
    }

    /**
     * Copies the registration id and the first-run flag from the other preference files when they are missing here.
     */
    private static void syncRegistration(Context context) {
        try {
            // If the old file has no regId either, null is written. That removes the key, so the
            // same lookup repeats on the next call.
            if (instance.getRegId() == null) {
                SharedPreferences oldPrefs = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                instance.setRegId(oldPrefs.getString("regId", null));
            }
            // firstrun defaults to true, so this copies the old flag whenever the current one is
            // missing or still true. Once an old false is copied, the check stops running.
            if (instance.isFirstRun()) {
                SharedPreferences oldPrefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                instance.setFirstRun(oldPrefs.getBoolean("firstrun", true));
            }
        } catch (Exception e) {
            Log.e(logTag, "Acme Error: " + e.getMessage());
        }
    }

    public String getProfileDataMd5() {
        return prefs.getString("profileDataMD5", "");
    }

    public boolean isShouldProcessProfilePush() {
        return prefs.getBoolean("shouldProcessProfilePush", false);
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public String getRegisteredAppClass() {
        return prefs.getString("registeredappclass", "");
    }

    public String getRegisteredAppPkg() {
        return prefs.getString("registeredapppkg", "");
    }

    int getExpiredFlag() {
        // Defaults to 1. canSendNotifications treats only 0 as expired, so an unset flag allows
        // notifications.
        return prefs.getInt("expiredFlag", 1);
    }

    public String getSessionId() {
        // With no stored id, the default is the current time as a string, so each call returns a
        // new value until setSessionId stores one.
        return prefs.getString("sessionid", String.valueOf(Utils2.currentTimeMillis()));
    }

    long getLastAppActiveTimeStamp() {
        // Defaults to the current time, so with nothing stored isSessionExpired sees about zero
        // elapsed time and reports no expiry.
        return prefs.getLong("last_app_active_time_stamp", Utils2.currentTimeMillis());
    }

    boolean isAppLaunchOnOpen() {
        return prefs.getBoolean("app_launch_on_open", false);
    }

    public String getPushId() {
        // Returns null rather than an empty string when no push id was stored.
        return prefs.getString("pushId", null);
    }

    public String getOsVersion() {
        return prefs.getString("osVersion", "");
    }

    public int getPaFrequency() {
        return prefs.getInt("paFrequency", 15);
    }

    public long getPaLts() {
        // The default is in whole seconds, not milliseconds: 12,345 ms gives 12.
        long timeInSec = Utils2.currentTimeMillis() / 1000;
        return prefs.getLong("paLts", timeInSec);
    }

    public String getSdkVersion() {
        return prefs.getString("sdkVersion", "");
    }

    public String getRegId() {
        // Returns null rather than an empty string when unset, and syncRegistration depends on
        // that null.
        return prefs.getString("regId", null);
    }


    public Boolean isFirstRun() {
        // The stored primitive is boxed into a Boolean, and the default is true when the key was
        // never written.
        return prefs.getBoolean("firstrun", true);
    }


    public String getAdvertisingId() {
        return prefs.getString("advertisingId", "");
    }


    public String getIdentity() {
        return prefs.getString("identity", "");
    }

    public String getAttributionParams() {
        return prefs.getString("attributionParams", "");
    }

    public int getPushIconColor() {
        // Defaults to Color.GRAY when no color has been set.
        return prefs.getInt("push_icon_color", Color.GRAY);
    }

    public String getUserLatitude() {
        return prefs.getString("user_latitude", "");
    }

    public String getUserLongitude() {
        return prefs.getString("user_longitude", "");
    }

    public boolean isUserOptout() {
        return prefs.getBoolean("userOptout", false);
    }

    public String getInAppRuleList() {
        return prefs.getString("InAppRuleList", "");
    }

    public Boolean isNotificationListenerEnabled() {
        return prefs.getBoolean("SMT_IS_NOTIFICATION_LISTENER_ENABLED", false);
    }

    public int getShouldProcess() {
        return prefs.getInt("shouldProcess", 0);
    }

    public void setAppId(String appId) {
        // Each setter uses apply(): the value is visible to getters at once, and the disk write
        // happens in the background.
        prefs.edit().putString("app_id", appId).apply();
    }

    public void setRegisteredAppClass(String packageName) {
        prefs.edit().putString("registeredappclass", packageName).apply();
    }

    public void setRegisteredAppPkg(String packageName) {
        prefs.edit().putString("registeredapppkg", packageName).apply();
    }

    void setSessionId(String sessionId) {
        prefs.edit().putString("sessionid", sessionId).apply();
    }

    public void setPushId(String pushId) {
        prefs.edit().putString("pushId", pushId).apply();
    }

    public void setOsVersion(String osVersion) {
        prefs.edit().putString("osVersion", osVersion).apply();
    }

    public void setSdkVersion(String sdkVersion) {
        prefs.edit().putString("sdkVersion", sdkVersion).apply();
    }

    public void setRegId(String regId) {
        prefs.edit().putString("regId", regId).apply();
    }


    void setAdvertisingId(String advertisingId) {
        prefs.edit().putString("advertisingId", advertisingId).apply();
    }

    public void setIdentity(String identity) {
        prefs.edit().putString("identity", identity).apply();
    }

    public void setAttributionParams(String attributionParams) {
        prefs.edit().putString("attributionParams", attributionParams).apply();
    }

    public void setUserLatitude(String latitude) {
        prefs.edit().putString("user_latitude", latitude).apply();
    }

    public void setUserLongitude(String longitude) {
        prefs.edit().putString("user_longitude", longitude).apply();
    }

    public void setInAppRuleList(String inAppRuleList) {
        prefs.edit().putString("InAppRuleList", inAppRuleList).apply();
    }

    public void setProfileDataMd5(String profileDataMd5) {
        prefs.edit().putString("profileDataMD5", profileDataMd5).apply();
    }

    String getUserAgent() {
        return prefs.getString("userAgent", "");
    }

    public void setPaFrequency(int paFrequency) {
        prefs.edit().putInt("paFrequency", paFrequency).apply();
    }

    public void setPushIconColor(int color) {
        prefs.edit().putInt("push_icon_color", color).apply();
    }

    public void setShouldProcess(int shouldProcess) {
        prefs.edit().putInt("shouldProcess", shouldProcess).apply();
    }

    void setUserAgent(String userAgent) {
        prefs.edit().putString("userAgent", userAgent).apply();
    }

    public String getAppVersion() {
        return prefs.getString("appVersion", "");
    }

    public void setAppVersion(String appVersion) {
        prefs.edit().putString("appVersion", appVersion).apply();
    }

    public void setPaLts(long ts) {
        prefs.edit().putLong("paLts", ts).apply();
    }


    public void setShouldProcessProfilePush(boolean flag) {
        prefs.edit().putBoolean("shouldProcessProfilePush", flag).apply();
    }

    public void setExpiredFlag(int expiredFlag) {
        prefs.edit().putInt("expiredFlag", expiredFlag).apply();
    }

    public void setIconId(int iconId) {
        prefs.edit().putInt("icon_id", iconId).apply();
    }

    public int getIconId(Context context) {
        // The fallback is the app's launcher icon, read from the passed context on every call in
        // which no icon_id is stored.
        return prefs.getInt("icon_id", Utils2.getAppIconId(context));
    }

    public void setLastAppActiveTimeStamp(long lastAppActiveTimeStamp) {
        prefs.edit().putLong("last_app_active_time_stamp", lastAppActiveTimeStamp).apply();
    }

    public void setUserOptout(boolean userOptout) {
        prefs.edit().putBoolean("userOptout", userOptout).apply();
    }

    public void setNotificationListenerEnabled(boolean isEnabled) {
        prefs.edit().putBoolean("SMT_IS_NOTIFICATION_LISTENER_ENABLED", isEnabled).apply();
    }

    public void setAppLaunchOnOpen(boolean isLaunched) {
        prefs.edit().putBoolean("app_launch_on_open", isLaunched).apply();
    }

    public void setFirstRun(Boolean firstRun) {
        // The argument is unboxed to a primitive, so passing null throws NullPointerException.
        prefs.edit().putBoolean("firstrun", firstRun).apply();
    }
}
