/*
 * Shows cart reminder notifications at times stored in the saved_millis_cart preference as a JSON
 * array of epoch milliseconds. Each firing shows one notification, removes the head of that list,
 * saves the rest and sets one alarm for the new head. The chain therefore ends once the list is
 * empty. Writing the preference sets no alarm by itself; scheduleNextAlarm must run to start the
 * chain.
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

public class AlarmReceiverCartNotification extends BroadcastReceiver
{
    /**
     * Cancels a pending alarm for this receiver before a new one is set; any exception from the
     * cancel is ignored.
     */
    private static void cancelAllAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getService(
                context,
                0,
                new Intent(context, AlarmReceiverCartNotification.class),
                0);
        try{
            alarmMgr.cancel(alarmIntent);
        }catch (Exception ex) {

        }
    }
    public static final int BASE_ALARM_HOURS = 22;
    /**
     * Returns the first stored time, or 0 when the preference is empty, holds an empty array or
     * fails to parse; 0 means no alarm is due.
     */
    public static long getNextAlarmMillis(Context context) {
        String saved_millis_cart = Utils.getSharedPreferenceStringData(context, "saved_millis_cart");
        if (saved_millis_cart.equalsIgnoreCase(""))
            return 0;
        try {
            List<Long> value = Utils.stringToArray(saved_millis_cart, Long[].class);
            if (value.size() > 0)
                return value.get(0);

        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Cancels first, then uses request code 1 with FLAG_UPDATE_CURRENT so that a new call replaces
     * the earlier broadcast rather than adding a second one. RTC_WAKEUP treats the time as
     * wall-clock time and wakes the device.
     */
    public static void scheduleNextAlarm(Context context) {
        cancelAllAlarm(context);
        Long alaramTime = getNextAlarmMillis(context);
        if (alaramTime == 0)
            return;
        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTimeInMillis(alaramTime);

        Intent alarmIntent = new Intent(context, AlarmReceiverCartNotification.class);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, alaramTime, PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    public static Boolean isProcessRunning = false;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String saved_millis_cart = Utils.getSharedPreferenceStringData(context, "saved_millis_cart");
        List<Long> value = null;
        if (!saved_millis_cart.equalsIgnoreCase("")) {
            try {
                value = new ArrayList<>();
                List<Long> values = Utils.stringToArray(saved_millis_cart, Long[].class);
                value.addAll(values);

                if (values.size() > 0) {

                    // the first scheduled alarm shows the "first" notification texts, later ones the "last" texts
                    if (Utils.getSharedPreferenceIntData(context, "Number_Of_Cart_Notification") == value.size())
                        Utils.showCartNotification(context, Utils.getSharedPreferenceStringData(context, "Cart_F_N_H"), Utils.getSharedPreferenceStringData(context, "Cart_F_N_T"), Utils.getSharedPreferenceStringData(context, "Cart_F_N_M"));
                    else
                        Utils.showCartNotification(context, Utils.getSharedPreferenceStringData(context, "Cart_L_N_H"), Utils.getSharedPreferenceStringData(context, "Cart_L_N_T"), Utils.getSharedPreferenceStringData(context, "Cart_L_N_M"));

                    value.remove(0);
                    // Saving an empty string when the list runs out makes getNextAlarmMillis
                    // return 0, which stops the chain.
                    Utils.setSharedPreferenceStringData(context, "saved_millis_cart", value.size() > 0 ? new Gson().toJson(value) : "");

                    Utils.updateLastNotificationID(context, 11);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Unparseable data is dropped so that the next schedule finds nothing, instead of
                // failing on every firing.
                Utils.setSharedPreferenceStringData(context, "saved_millis_cart", "");
            }
        }
        // Runs even when nothing was shown, and sets the alarm for the remaining head if there is
        // one.
        scheduleNextAlarm(context);
    }
}
