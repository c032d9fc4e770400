/*
 * Registers two silent notification channels, checks whether the user has turned notifications
 * off, and keeps a foreground service visible. On Android O and later the constructor's init block
 * creates both channels through the lazily cached `manager`. `checkAndShowNotificationSetting`
 * first looks at each listed channel, then at the app-wide switch. When it finds either one off,
 * it logs an event, stores the current time in shared preferences and shows one settings popup.
 * The companion's `open*` helpers start the system settings screens, and
 * `showServiceForegroundNotification` posts a fixed notification on the silent channel.
 */
package android.wholesalebox.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.ui.fragment.RoundedNotificationSettingPopupFragment
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.Calendar

/**
 * On Android O and later, constructing an instance is what registers the channels, so code that
 * posts to these channel IDs should create one first.
 */
class NotificationUtils(base: Context) : ContextWrapper(base) {

    /**
     * Declared before the init block, so it is already null when `createChannels` reads `manager`.
     */
    private var mManager: NotificationManager? = null

    init {
        createChannels()
    }

    /**
     * Both channels get the same settings and differ only in ID and name: default importance, no
     * sound, no vibration, a green light and full lock-screen visibility. Below O it does nothing,
     * since channels do not exist there.
     */
    private fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val noLightChannel =
                NotificationChannel(
                    NO_LIGHT_NO_VIBRATION_CHANNEL_ID,
                    NO_LIGHT_NO_VIBRATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                );
            // Passing a null sound keeps the channel silent even though its importance is default.
            noLightChannel.setSound(null, null);
            noLightChannel.enableVibration(false)
            noLightChannel.lightColor = Color.GREEN
            noLightChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC;
            manager.createNotificationChannel(noLightChannel)

            val squaredChannel = NotificationChannel(
                SIMPLE_NOTIFICATION_CHANNEL_ID,
                SIMPLE_NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            squaredChannel.setSound(null, null);
            squaredChannel.enableVibration(false)
            squaredChannel.lightColor = Color.GREEN
            squaredChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC;
            manager.createNotificationChannel(squaredChannel)
        }
    }

    /**
     * The first read asks the system for the service and caches it, so the `!!` below cannot fail.
     */
    val manager: NotificationManager
        get() {
            if (mManager == null) {
                mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
            }
            return mManager!!
        }

    companion object {
        @JvmField
        var NO_LIGHT_NO_VIBRATION_CHANNEL_NAME = "Silent Notification"
        @JvmField
        var NO_LIGHT_NO_VIBRATION_CHANNEL_ID = "in.wholesalebox.no_light_no_vibration"
        @JvmField
        var SIMPLE_NOTIFICATION_CHANNEL_NAME = "Simple Notification"
        @JvmField
        var SIMPLE_NOTIFICATION_CHANNEL_ID = "in.wholesalebox.simple_notification"
        /**
         * Built once from the values the ID fields hold when the companion is initialised, so
         * reassigning those `var`s later does not change this list. Its order decides which
         * blocked channel gets reported first.
         */
        private val channelIDList: ArrayList<String> = arrayListOf<String>(
            NO_LIGHT_NO_VIBRATION_CHANNEL_ID,
            SIMPLE_NOTIFICATION_CHANNEL_ID
        )

        /**
         * Shows at most one popup per call and returns right after it. The first argument to
         * `newInstance` tells the cases apart: 1 is a single blocked channel and carries its ID, 2
         * is notifications off app-wide on O or later, and 3 is off below O.
         */
        fun checkAndShowNotificationSetting(mContext: AppCompatActivity) {
            val manager: NotificationManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationUtils = NotificationUtils(mContext)
                manager = notificationUtils.manager
                // The first channel whose importance is NONE wins, and any later blocked channels
                // are not reported in this call.
                for (channelID in getChannelIDList()) {
                    val notificationChannel = manager.getNotificationChannel(channelID)
                    if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                        //Notifications are turned OFF for this channel
                        App.registerEvent("NOTIFICATION_PERMISSION_DENIED_ABOVE_O", "FEATURE_USED")
                        // The timestamp is saved before the popup is shown, so it is recorded even
                        // when `show` throws and the exception is only printed.
                        var currentTimeCalendar = Calendar.getInstance()
                        Utils.setSharedPreferenceLongData(
                            mContext,
                            "LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF",
                            currentTimeCalendar.timeInMillis
                        )
                        try {
                            if (mContext.supportFragmentManager != null) {
                                val sellerRenewalFormDialogFragment =
                                    RoundedNotificationSettingPopupFragment.newInstance(1, channelID)
                                sellerRenewalFormDialogFragment.show(
                                    mContext.supportFragmentManager,
                                    "Notification Popup"
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        Log.e("notification_popup", "return 1")
                        return
                    }
                }

                // Reached only when every listed channel is enabled but the app-level switch is
                // off.
                if(!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                    //Notifications are turned OFF completely
                    App.registerEvent("NOTIFICATION_PERMISSION_DENIED_ABOVE_O", "FEATURE_USED")
                    var currentTimeCalendar = Calendar.getInstance()
                    Utils.setSharedPreferenceLongData(
                        mContext,
                        "LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF",
                        currentTimeCalendar.timeInMillis
                    )
                    try {
                        if (mContext.supportFragmentManager != null) {
                            val sellerRenewalFormDialogFragment =
                                RoundedNotificationSettingPopupFragment.newInstance(2, "")
                            sellerRenewalFormDialogFragment.show(
                                mContext.supportFragmentManager,
                                "Notification Popup"
                            )
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    return
                }
            } else {
                // Below O there are no channels, so only the app-wide switch is checked.
                if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                    //Notifications are turned OFF for the app
                    App.registerEvent("NOTIFICATION_PERMISSION_DENIED_BELOW_O", "FEATURE_USED")
                    var currentTimeCalendar = Calendar.getInstance()
                    Utils.setSharedPreferenceLongData(
                        mContext,
                        "LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF",
                        currentTimeCalendar.timeInMillis
                    )
                    try {
                        if (mContext.supportFragmentManager != null) {
                            val sellerRenewalFormDialogFragment =
                                RoundedNotificationSettingPopupFragment.newInstance(3, "")
                            sellerRenewalFormDialogFragment.show(
                                mContext.supportFragmentManager,
                                "Notification Popup"
                            )
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    return
                }
            }
            // Reached only when nothing is turned off. If the flag is still true, the turned-on
            // event is logged once and the flag is cleared, so later calls do not log it again.
            if (Utils.getSharedPreferenceBooleanData(
                    mContext,
                    "NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF"
                )
            ) {
                App.registerEvent("NOTIFICATION_TURNED_ON_AFTER_SHOWING_POPUP", "FEATURE_USED")
                Utils.setSharedPreferenceBooleanData(
                    mContext,
                    "NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF",
                    false
                )
            }
        }

        /**
         * Returns the shared list itself, not a copy, so a caller that changes it also changes
         * what `checkAndShowNotificationSetting` iterates.
         */
        fun getChannelIDList(): ArrayList<String> {
            return channelIDList;
        }

        /**
         * Opens the system details page for this app's own package, built as a "package" URI from
         * `packageName`.
         */
        fun openCommonAppSettings(mContext: Context) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", mContext.packageName, null)
            intent.data = uri
            mContext.startActivity(intent)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun openNotificationChannelID(mContext: Context, channelID: String) {
            var intent =
                Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE",
                    mContext.packageName).putExtra(Settings.EXTRA_CHANNEL_ID, channelID)
            mContext.startActivity(intent);
        }

        /**
         * Opens the app's notification page, where all of its channels are listed.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun openNotificationChannelList(mContext: Context) {
            var intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                Settings.EXTRA_APP_PACKAGE,
                mContext.packageName
            );
            mContext.startActivity(intent);

        }

        @JvmStatic
        fun showServiceForegroundNotification(
            service: Service,
            tag: String
        ) {
            // The constructor's init block already creates the channels, so this call repeats that
            // registration before the builder refers to the silent channel's ID.
            NotificationUtils(service).createChannels()
            // Below O the method returns before `startForeground`, so the service gets no
            // foreground notification there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                service,
                NO_LIGHT_NO_VIBRATION_CHANNEL_ID
            )
            // In developer mode the text reads "Wholesalebox DEV is running", and otherwise
            // "Wholesalebox is running".
            builder.setContentTitle("Wholesalebox")
                .setContentText(
                    "Wholesalebox" + (if (Utils.isInDeveloperMode(service)) " DEV" else "") +
                            " is running"
                ).setSmallIcon(R.drawable.white_logo).setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
            // Every service that calls this uses the same fixed notification id, 9999.
            service.startForeground(9999, builder.build());
        }
    }
}
