/*
 * Short-lived foreground service that stamps one SMS history row as sent at the current time,
 * taking its id from the "sms_history_id" extra, and then stops itself. It shows its foreground
 * notification on creation, and a start without that extra only stops the service.
 */
package android.wholesalebox.util

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.wholesalebox.app.App

import java.util.Calendar

class SMSSentReceiver : Service() {


    override fun onCreate() {
        super.onCreate()
        NotificationUtils.showServiceForegroundNotification(this, "5")
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("sms_history_id")) {
            val id = intent.extras!!.getLong("sms_history_id")
            App.getRoomDatabase(this).smsCampaignDao().markAutoSMSAsSent(id, Calendar.getInstance().timeInMillis)
        }

        // Stops after one command, since the database update above is its only work.
        stopSelf()

        return super.onStartCommand(intent, flags, startId)
    }


}
