/*
 * Sends the queued campaign SMS one after another on the IntentService worker thread, pausing
 * between messages and showing progress in notification 14. onCreate builds the notification and
 * enters the foreground. onHandleIntent then repeatedly takes the next row and passes it to
 * sendSms, and stops when no row is left, the permission is missing, or automatic sending is not
 * allowed right now. sendSms persists each row it attempts with `shouldTry = false` and a try
 * timestamp. onProcessCompleted leaves the foreground and replaces the progress with a completion
 * message. `totalCount` is held in the companion object, so all instances share it.
 */
package android.wholesalebox.ui.customerWebsite.services

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.telephony.SmsManager
import android.util.Log
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.SMSCampaignUtils
import android.wholesalebox.util.NotificationUtils
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import java.util.Calendar
import java.util.Random

class SMSServiceIntentService(name: String) : IntentService(name) {
    constructor() : this("SMSServiceIntentService_Default")

    /**
     * Both fields are filled in onCreate and then updated by sendSms and onProcessCompleted under
     * the same notification id, 14.
     */
    var notificationManager: NotificationManager? = null
    var mBuilder: NotificationCompat.Builder? = null
    /**
     * This counts the loop passes in this instance. It includes rows that sendSms skipped for a
     * disabled contact and sends that threw.
     */
    var totalSent: Int = 0
    override fun onBind(intent: Intent): IBinder? {
        // Used only in case of bound services.
        return null
    }
    override fun onCreate() {
        super.onCreate()
        Log.e("sms", "created")
        val notificationUtils = NotificationUtils(this)
        notificationManager = notificationUtils.manager
        mBuilder = NotificationCompat.Builder(
            this,
            NotificationUtils.NO_LIGHT_NO_VIBRATION_CHANNEL_ID
        )
        val icon_logo: Int
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon_logo = R.drawable.ic_launcher
        } else {
            icon_logo = R.drawable.white_logo
        }
        mBuilder!!.setContentTitle(getString(R.string.sms_campaign_is_in_progress))
                .setContentText(null).setSmallIcon(icon_logo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        // startForeground and every later notify call use id 14, so each update replaces the same
        // foreground notification.
        startForeground(14, mBuilder!!.build())
        // At this point `totalCount` still holds the value from the companion object, possibly
        // left by an earlier run, until onHandleIntent recomputes it.
        mBuilder!!.setProgress(totalCount, totalSent, false).setContentTitle(contentTitle)
        if (notificationManager != null) {
            notificationManager!!.notify(14, mBuilder!!.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("sms", "killed")
    }

    override fun onHandleIntent(intent: Intent?) {
        // If a message was tried within the last five minutes, the whole batch is skipped and no
        // completion notification is shown.
        if (!SMSCampaignUtils.isAnyTriedMessageInLast5Minutes(this)) {
            // The total is read once at the start and used as the progress maximum for the whole
            // run.
            totalCount = SMSCampaignUtils.getTodayUntriedMessageCount(this)
            var autoSMSObject: AutoSMSObject?
            while (true) {
                autoSMSObject = SMSCampaignUtils.getNextSMSToTry(this)
                if (autoSMSObject == null) {
                    break
                }
                // Without the SMS permission sendSms leaves the row untouched, so the same row
                // would come back here forever.
                if (!PermissionUtils.checkReadSMSPermission(this)) {
                    break
                }
                // Manual messages skip the timing check. The first automatic message that is
                // refused ends the batch, even if manual rows come after it.
                if ((SMSCampaignUtils.canSendAutoSMSNow(this) || autoSMSObject.isManual)) {
                    Log.e("sms", "sending to ->" + autoSMSObject.number)
                    sendSms(autoSMSObject)
                    try {
                        if (Utils.isInDeveloperMode(this@SMSServiceIntentService))
                            // The sleep blocks only the worker thread. With the normal 75-second
                            // gap, ten messages take about 12.5 minutes.
                            Thread.sleep((10 * 1000).toLong()) //wait 10 seconds before next sms
                        else
                            Thread.sleep((75 * 1000).toLong()) //wait 75 seconds before next sms
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    totalSent++
                } else {
                    break
                }
            }
            onProcessCompleted()
        }
    }

    /**
     * For example, 3 sent out of 10 gives the campaign title followed by " (3/10)".
     */
    val contentTitle: String
        get() = getString(R.string.sms_campaign_is_in_progress) + " ($totalSent/$totalCount)"

    fun onProcessCompleted() {
        // STOP_FOREGROUND_DETACH keeps notification 14 visible after the service leaves the
        // foreground, so the completion text below can replace the progress bar.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
        mBuilder!!.setContentTitle(null)
                .setContentText(getString(R.string.sms_campaign_successfully_completed))
                .setProgress(0, 0, false).setContentIntent(null)
        if (notificationManager != null) {
            notificationManager!!.notify(
                14,
                mBuilder!!.build()
            )
        }
    }

    /**
     * Marks rows for disabled contacts as skipped and otherwise sends the message. It records the
     * message in the system SMS store and finally persists the row as tried.
     */
    private fun sendSms(autoSMSObject: AutoSMSObject) {
        if (!PermissionUtils.checkReadSMSPermission(this))
            return
        // Disabled contacts are skipped for automatic messages
        if (!autoSMSObject.isManual) {
            val contact =
                App.getRoomDatabase(this).contactDao().findByNumber(autoSMSObject.number)
            if (contact != null && !contact.isEnabled) {
                // A skipped automatic row is marked not to try and already reported. It returns
                // without setting a try timestamp.
                autoSMSObject.shouldTry = false
                autoSMSObject.isHistoryReported = true
                App.getRoomDatabase(this).smsCampaignDao().updateAll(autoSMSObject)
                return
            }
        }
        if (mBuilder != null) {
            // The progress shown here counts the messages sent before this one.
            mBuilder!!.setProgress(totalCount, totalSent, false).setContentTitle(contentTitle)
            if (notificationManager != null) {
                notificationManager!!.notify(
                    14,
                    mBuilder!!.build()
                )
            }
        }
        var number = autoSMSObject.number
        val message: String
        // Text longer than 160 characters is cut to its first 159, so 200 characters become 159.
        // Text of exactly 160 characters is kept whole.
        message = if (autoSMSObject.smsText.length > 160) autoSMSObject.smsText.substring(
            0,
            159
        ) else autoSMSObject.smsText
        val inDevelopmentMode = Utils.isInDeveloperMode(this)
        if (inDevelopmentMode && number.length >= 10)
            // In developer mode the number is reduced to characters 2 to 9, so "919876543210"
            // becomes "98765432".
            number = number.substring(2, 10)
        // This derives the PendingIntent request code from the history id. For example, 12345
        // becomes "12" and then 12, while 123 stays 123. If parsing fails, a random code is used
        // instead.
        var s = autoSMSObject.smsHistoryID.toString() + ""
        if (s.length > 3)
            s = s.substring(0, 2)
        var id = 0;
        try {
            id = Integer.parseInt(s)
        } catch (ex: Exception) {
            ex.printStackTrace()
            try {
                id = Random().nextInt(Integer.MAX_VALUE - 1)
            } catch (e: Exception) {
                e.printStackTrace()
                id = 0
            }
        }
        var sentPI: PendingIntent?
        try {
            // the sent report goes to SMSSentReceiver (a service), which marks the row as sent
            sentPI = PendingIntent.getService(
                    this,
                    id,
                    Intent("SMS_SENT_REPORT").setClass(this, android.wholesalebox.util.SMSSentReceiver::class.java)
                            .setData(Uri.fromParts("sms_history", autoSMSObject.smsHistoryID.toString(), null))
                            .putExtra("number", number)
                            .putExtra("sms_history_id", autoSMSObject.smsHistoryID), 0)
            val smsManager = SmsManager.getDefault()
            // Only a sent-status intent is passed. The delivery-report intent is null.
            smsManager.sendTextMessage(number, null, message, sentPI, null)

            // Save the sent SMS to the phone content provider so it shows up in the Messages app
            val values = ContentValues()
            values.put("address", number)
            values.put("date", (System.currentTimeMillis()).toString() + "")
            values.put("read", "1")
            values.put("type", "2") // 2 means sent message
            values.put("body", message)

            // Get the URI of the SMS content provider
            val uri = Uri.parse("content://sms/")

            // Insert sent message to SMS DB.
            contentResolver.insert(uri, values)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs whether or not sending threw, so every row that gets past the early
            // returns is stored with `shouldTry = false` and a timestamp.
            try {
                if (autoSMSObject.isManual) {
                    App.registerEvent("SENT_MANUAL_SMS", "FEATURE_USED")
                } else {
                    App.registerEvent("SENT_AUTOMATIC_SMS", "FEATURE_USED")
                }
                autoSMSObject.triedTimeStamp = Calendar.getInstance().timeInMillis
                autoSMSObject.shouldTry = false
                App.getRoomDatabase(this).smsCampaignDao().updateAll(autoSMSObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        /**
         * This is shared across service instances. onCreate reads it before onHandleIntent has set
         * it for the current run.
         */
        var totalCount: Int = 0
    }
}
