/*
 * Shows recently viewed product reminders at times stored in the saved_milis_for_cenently_viewed
 * preference as a JSON array of epoch milliseconds. Each firing builds one notification from the
 * Recently_V_N_H, Recently_V_N_T and Recently_V_N_M preference texts. It then drops the head time,
 * saves the rest and schedules the new head, so the chain stops when the list is empty.
 */
package android.wholesalebox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiverRecentlyViwedNotification extends BroadcastReceiver
{
    /**
     * Cancels a pending alarm for this receiver, ignoring any exception.
     */
    private static void cancelAllAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getService(
                context,
                0,
                new Intent(context, AlarmReceiverRecentlyViwedNotification.class),
                0);
        try{
            alarmMgr.cancel(alarmIntent);
        }catch (Exception ex) {

        }
    }
    public static final int BASE_ALARM_HOURS = 22;
    /**
     * Returns the head of the stored array, or 0. The empty string is not checked first, so it
     * goes to stringToArray, and any exception there also yields 0.
     */
    public static long getNextAlarmMillis(Context context) {
        String saved_milis_for_cenently_viewed = Utils.getSharedPreferenceStringData(context, "saved_milis_for_cenently_viewed");
        try {
            List<Long> value = Utils.stringToArray(saved_milis_for_cenently_viewed, Long[].class);
            if (value.size() > 0)
                return value.get(0);

        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * A head of 0 means nothing to schedule. Otherwise request code 1 with FLAG_UPDATE_CURRENT
     * replaces the earlier alarm, which fires at wall-clock time through RTC_WAKEUP.
     */
    public static void scheduleNextAlarm(Context context) {
        cancelAllAlarm(context);
        Long alaramTime = getNextAlarmMillis(context);
        if (alaramTime == 0)
            return;
        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTimeInMillis(alaramTime);

        Intent alarmIntent = new Intent(context, AlarmReceiverRecentlyViwedNotification.class);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, alaramTime, PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    public static Boolean isProcessRunning = false;
    @Override
    public void onReceive(Context context, Intent intent)
    {

        String saved_milis_for_cenently_viewed = Utils.getSharedPreferenceStringData(context, "saved_milis_for_cenently_viewed");
        List<Long> value = null;
        if (!saved_milis_for_cenently_viewed.equalsIgnoreCase("")) {
            try {
                value = new ArrayList<Long>();
                List<Long> values = Utils.stringToArray(saved_milis_for_cenently_viewed, Long[].class);
                value.addAll(values);
                if (values.size() > 0) {
                    Utils.showRecentlyViewProductNotification(context, Utils.getSharedPreferenceStringData(context, "Recently_V_N_H"), Utils.getSharedPreferenceStringData(context, "Recently_V_N_T"), Utils.getSharedPreferenceStringData(context, "Recently_V_N_M"), 0, true);
                    // Removing the fired time, and saving an empty string once none remain, is
                    // what ends the chain.
                    value.remove(0);
                    Utils.setSharedPreferenceStringData(context, "saved_milis_for_cenently_viewed", value.size() > 0 ? new Gson().toJson(value) : "");

                    Utils.updateLastNotificationID(context, 12);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Corrupt data is cleared so that the next schedule finds nothing.
                Utils.setSharedPreferenceStringData(context, "saved_milis_for_cenently_viewed", "");
            }
        }
        // Always called, even when nothing was shown, so the remaining head gets its alarm.
        scheduleNextAlarm(context);
    }
}
