/*
 * Shows a near-store notification at each time in a JSON array of epoch milliseconds kept in
 * NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF. It uses the store last saved as JSON in
 * LAST_NEAR_STORE_STORE_MODEL_PREF. Each firing shows the notification, removes the head time and
 * saves the remainder. Only if times remain does it schedule the next one, passing that value
 * straight to scheduleNextAlarm.
 */
package android.wholesalebox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.wholesalebox.rest.model.StoreModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiverNearStoreNotification extends BroadcastReceiver
{
    /**
     * Cancels a pending alarm for this receiver; a null AlarmManager is simply skipped.
     */
    private static void cancelAllAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getService(
                context,
                0,
                new Intent(context, AlarmReceiverNearStoreNotification.class),
                0);
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
        }
    }

    /**
     * Returns the head of the stored array, or 0 when the array is empty, missing or unparseable.
     */
    public static long getNextAlarmMillis(Context context) {
        String myStringArray = Utils.getSharedPreferenceStringData(context, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF");


        if (myStringArray.equalsIgnoreCase(""))
            return 0;
        try {
            List<Long> value = Utils.stringToArray(myStringArray, Long[].class);
            if (value.size() > 0)
                return value.get(0);

        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * A null alarmTime means the head is read from preferences. A time of 0 leaves no alarm set,
     * because the cancel has already run.
     */
    public static void scheduleNextAlarm(Context context, Long alarmTime) {
        cancelAllAlarm(context);
        if (alarmTime == null)
            alarmTime = getNextAlarmMillis(context);

        if (alarmTime == 0)
            return;

        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTimeInMillis(alarmTime);

        Intent alarmIntent = new Intent(context, AlarmReceiverNearStoreNotification.class);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null)
            manager.set(AlarmManager.RTC_WAKEUP, alarmTime, PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String myStringArray = Utils.getSharedPreferenceStringData(context, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF");
        List<Long> value = new ArrayList<>();

        if (!myStringArray.equalsIgnoreCase("")) {
            try {
                List<Long> values = Utils.stringToArray(myStringArray, Long[].class);

                value.addAll(values);

                if (values.size() > 0) {
                    final String LastStoreModel = Utils.getSharedPreferenceStringData(context, "LAST_NEAR_STORE_STORE_MODEL_PREF");
                    // A missing or unparseable store only skips the notification. The head time is
                    // still removed below, so the chain moves on.
                    if (!LastStoreModel.equals("")) {
                        try {

                            StoreModel NearStoreModel = new Gson().fromJson(LastStoreModel, StoreModel.class);
                            GeofenceTransitionsIntentService.showNearStoreNotification(context, NearStoreModel);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    value.remove(0);
                    Utils.setSharedPreferenceStringData(context, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF", value.size() > 0 ? new Gson().toJson(value) : "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // If parsing fails, value stays empty, so no next alarm is set and the cleared
                // preference ends the chain.
                Utils.setSharedPreferenceStringData(context, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF", "");
            }
        }

        // After the removal, value.get(0) is the next stored time; an empty list leaves nothing
        // scheduled.
        if (value.size() > 0)
            scheduleNextAlarm(context, value.get(0));
    }
}
