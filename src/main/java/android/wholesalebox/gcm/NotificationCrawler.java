/*
 * Short-lived service that redraws the recently viewed product notification at a chosen position.
 * onCreate puts it in the foreground. Each start command reads the position, shows the
 * notification from three stored preference strings, and stops the service.
 */
package android.wholesalebox.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.wholesalebox.util.NotificationUtils;
import android.wholesalebox.util.Utils;

public class NotificationCrawler extends Service {


    public static String NEXT = "NEXT";
    public static String PREVIOUS = "PREVIOUS";
    /**
     * Keeps its value between starts while the service is alive, so a start without a position
     * reuses the last one, or 0 at first.
     */
    public int pos = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUtils.showServiceForegroundNotification(this, "3");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("position")) {
            pos = intent.getExtras().getInt("position");
        }
        // Both values of isPrevious lead to the same call with pos. Only a null intent or missing
        // extras skips showing it.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().getBoolean("isPrevious")) {
            Utils.showRecentlyViewProductNotification(this, Utils.getSharedPreferenceStringData(this, "Recently_V_N_H"), Utils.getSharedPreferenceStringData(this, "Recently_V_N_T"), Utils.getSharedPreferenceStringData(this, "Recently_V_N_M"), pos, false);
        }

        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("isPrevious")) {
            Utils.showRecentlyViewProductNotification(this, Utils.getSharedPreferenceStringData(this, "Recently_V_N_H"), Utils.getSharedPreferenceStringData(this, "Recently_V_N_T"), Utils.getSharedPreferenceStringData(this, "Recently_V_N_M"), pos, false);
        }


        // The service stops after a single command, and START_NOT_STICKY stops the system from
        // restarting it.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
