package android.wholesalebox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminders for a user who has not come back: "Number_Of_UIA_Notification" of them, the first
 * "First_UIA_Notification_Time" minutes after the given moment and then every
 * "Next_UIA_Notificatin_Time" minutes. The pending times are kept under "saved_millis_uia" as a
 * JSON array of epoch milliseconds, the way AlarmReceiverCartNotification keeps the cart ones.
 */
public class AlarmReceiverXMinutes extends BroadcastReceiver {

    private static PendingIntent getAlarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmReceiverXMinutes.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Starts the reminder sequence again from fromMillis, replacing any earlier one. A count of 0
     * schedules nothing.
     */
    public static void scheduleNextAlarm(Context context, long fromMillis) {
        int numberOfNotification = Utils.getSharedPreferenceIntData(context, "Number_Of_UIA_Notification");
        long firstTime = Utils.getSharedPreferenceIntData(context, "First_UIA_Notification_Time") * 60 * 1000L;
        long nextTime = Utils.getSharedPreferenceIntData(context, "Next_UIA_Notificatin_Time") * 60 * 1000L;
        ArrayList<Long> timeList = new ArrayList<>();
        for (int index = 0; index < numberOfNotification; index++) {
            timeList.add(fromMillis + firstTime + index * nextTime);
        }
        Utils.setSharedPreferenceStringDataImmediate(context, "saved_millis_uia", timeList.size() > 0 ? new Gson().toJson(timeList) : "");
        scheduleNextAlarm(context);
    }

    private static void scheduleNextAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<Long> timeList = Utils.stringToArray(Utils.getSharedPreferenceStringData(context, "saved_millis_uia"), Long[].class);
        if (timeList.isEmpty()) {
            manager.cancel(getAlarmIntent(context));
            return;
        }
        manager.set(AlarmManager.RTC_WAKEUP, timeList.get(0), getAlarmIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Long> timeList = new ArrayList<>(Utils.stringToArray(Utils.getSharedPreferenceStringData(context, "saved_millis_uia"), Long[].class));
        if (timeList.size() > 0) {
            // the first reminder of a sequence uses the "first" texts, the later ones the "next" texts
            if (Utils.getSharedPreferenceIntData(context, "Number_Of_UIA_Notification") == timeList.size())
                Utils.showUIANotification(context, Utils.getSharedPreferenceStringData(context, "UIA_F_N_H"), Utils.getSharedPreferenceStringData(context, "UIA_F_N_T"), Utils.getSharedPreferenceStringData(context, "UIA_F_N_M"));
            else
                Utils.showUIANotification(context, Utils.getSharedPreferenceStringData(context, "UIA_L_N_H"), Utils.getSharedPreferenceStringData(context, "UIA_L_N_T"), Utils.getSharedPreferenceStringData(context, "UIA_L_N_M"));
            timeList.remove(0);
            Utils.setSharedPreferenceStringDataImmediate(context, "saved_millis_uia", timeList.size() > 0 ? new Gson().toJson(timeList) : "");
            Utils.updateLastNotificationID(context, 12);
        }
        scheduleNextAlarm(context);
    }
}
