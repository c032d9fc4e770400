/*
 * Runs a daily notification alarm whose times are learned from app resume statistics, and handles
 * one cached push message per firing. The statistics are AppResumedCountModel entries in
 * H_A_R_C_PREF, each an HHmm time with a count. For each of a morning, afternoon and evening slot,
 * the most frequent time seen at least 3 times is used, and empty slots fall back to
 * defaultAlarmTimeHrs. The next alarm is the first slot still ahead today, else tomorrow morning.
 * On each firing, the head of the cached GcmMessageNew list goes to MyFcmListenerService, the rest
 * is saved and the alarm is set again.
 */
package android.wholesalebox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.wholesalebox.gcm.GcmMessageNew;
import android.wholesalebox.gcm.MyFcmListenerService;
import android.wholesalebox.rest.model.AppResumedCountModel;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class AlarmReceiverNotification extends BroadcastReceiver
{
    /**
     * Cancels a pending alarm for this receiver; exceptions, including one from a null
     * AlarmManager, are ignored.
     */
    private static void cancelAllAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getService(
                context,
                0,
                new Intent(context, AlarmReceiverNotification.class),
                0);
        try{
            alarmMgr.cancel(alarmIntent);
        }catch (Exception ex) {
        }
    }

    public static long getNextRegularAlarmMillis(Context context) {

        String morning_Time = "";
        String after_n_Time = "";
        String evening_Time = "";

        List<AppResumedCountModel> AppResumingCountModels = new ArrayList<>();

        String APP_RESUMING_COUNT_MODEL_PREF_PREF = Utils.getSharedPreferenceStringData(context, "H_A_R_C_PREF");
        if (!APP_RESUMING_COUNT_MODEL_PREF_PREF.equalsIgnoreCase("")) {
            try {
                // Corrupt stored statistics are only logged. The list then stays empty, so every
                // slot takes its default.
                AppResumingCountModels.addAll(Utils.stringToArray(APP_RESUMING_COUNT_MODEL_PREF_PREF, AppResumedCountModel[].class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pick the most frequent resume time (seen at least 3 times) for each part of the day
        List<AppResumedCountModel> SortedArrayDescending = sortArrayDescending(AppResumingCountModels);
        // Example: entries 0930 x5, 1400 x4, 0700 x3 and 2100 x2 give morning 0930 (0700 is
        // skipped because morning is already set) and afternoon 1400. The loop then stops at count
        // 2, so evening falls back to 2215.
        for (int i = 0; SortedArrayDescending.size() > i; i++) {
            if (SortedArrayDescending.get(i).getCount() < 3) {
                break;
            } else {
                // Times are parsed as HHmm integers, so 0815 becomes 815. Anything below 500 or
                // from 1900 up lands in the evening slot.
                int Timing = Integer.parseInt(SortedArrayDescending.get(i).getTime());
                if (Timing >= 500 && Timing < 1200) {
                    if (morning_Time.equalsIgnoreCase("")) {
                        morning_Time = SortedArrayDescending.get(i).getTime();
                    }
                } else if (Timing >= 1200 && Timing < 1900) {
                    if (after_n_Time.equalsIgnoreCase("")) {
                        after_n_Time = SortedArrayDescending.get(i).getTime();
                    }
                } else {
                    if (evening_Time.equalsIgnoreCase("")) {
                        evening_Time = SortedArrayDescending.get(i).getTime();
                    }
                }
            }
            if (!morning_Time.equalsIgnoreCase("") && !after_n_Time.equalsIgnoreCase("") && !evening_Time.equalsIgnoreCase("")) {
                break;
            }

        }

        // Slots are tried in morning, afternoon, evening order against the current time. Example:
        // at 16:00 with slots 0930, 1400 and 2215, the first two have passed and today's 22:15 is
        // returned. After 22:15, tomorrow's morning time is returned instead.
        if (Calendar.getInstance().getTimeInMillis() < getTodayGivenHrsMillis(morning_Time, 0))
            return getTodayGivenHrsMillis(morning_Time, 0);
        else if (Calendar.getInstance().getTimeInMillis() < getTodayGivenHrsMillis(after_n_Time, 1))
            return getTodayGivenHrsMillis(after_n_Time, 1);
        else if (Calendar.getInstance().getTimeInMillis() < getTodayGivenHrsMillis(evening_Time, 2))
            return getTodayGivenHrsMillis(evening_Time, 2);
        else
            return getTomorrowGivenHrsMillis(morning_Time, 0);

    }


    /**
     * Fallback HHmm times for the morning, afternoon and evening slots, at indexes 0, 1 and 2.
     */
    public static final ArrayList<String> defaultAlarmTimeHrs = new ArrayList<>(Arrays.asList("0815", "1515", "2215"));
    public static long getTodayGivenHrsMillis(String spefHrs, int defaultAlarmTimeIndex) {
        if (spefHrs.equalsIgnoreCase("")) {
            spefHrs = defaultAlarmTimeHrs.get(defaultAlarmTimeIndex);
        }
        // Example: spefHrs 0815 gives the date followed by 081500, which the ddMMyyyy HHmmss
        // pattern parses in the default time zone. This needs the Utils date in ddMMyyyy form.
        String dateStr = Utils.getTodayDateDDMMYYY() + " " + spefHrs + "00";
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy HHmmss");
        try {
            return sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // On a time string that will not parse, this retries with the default time for the
            // same slot.
            return getTodayGivenHrsMillis(defaultAlarmTimeHrs.get(defaultAlarmTimeIndex), defaultAlarmTimeIndex);
        }
    }

    public static long getTomorrowGivenHrsMillis(String spefHrs, int defaultAlarmTimeIndex) {
        if (spefHrs.equalsIgnoreCase("")) {
            spefHrs = defaultAlarmTimeHrs.get(defaultAlarmTimeIndex);
        }
        // Same as the today version, but built on tomorrow's date.
        String dateStr = Utils.getTomorrowDateDDMMYYY() + " " + spefHrs + "00";
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy HHmmss");
        try {
            return sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return getTomorrowGivenHrsMillis(defaultAlarmTimeHrs.get(defaultAlarmTimeIndex), defaultAlarmTimeIndex);
        }
    }

    /**
     * Needs no zero check, because getNextRegularAlarmMillis always returns a parsed time. Request
     * code 1 with FLAG_UPDATE_CURRENT replaces any earlier alarm set here.
     */
    public static void scheduleNextAlarm(Context context, String alarmType) {
        cancelAllAlarm(context);
        Long alaramTime = getNextRegularAlarmMillis(context);

        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTimeInMillis(alaramTime);

        Intent alarmIntent = new Intent(context, AlarmReceiverNotification.class);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, alaramTime, PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static final int BASE_ALARM_HOURS = 22;

    public static List<AppResumedCountModel> sortArrayDescending(List<AppResumedCountModel> models) {
        // Sorts a copy by count, highest first. Arrays.sort on objects is stable, so equal counts
        // keep their stored order. The result is a fixed-size list backed by the array.
        AppResumedCountModel[] strArray = models.toArray(new AppResumedCountModel[models.size()]);
        java.util.Arrays.sort(strArray, new Comparator<AppResumedCountModel>() {
            @Override
            public int compare(AppResumedCountModel obj, AppResumedCountModel obj1) {
                if (obj.getCount() < obj1.getCount())
                    return 1;
                else if (obj.getCount() > obj1.getCount())
                    return -1;
                else
                    return 0;
            }
        });
        return (Arrays.asList(strArray));
    }

    public static Boolean isProcessRunning = false;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String cachedNotificationsJson = Utils.getSharedPreferenceStringData(context, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3");
        List<GcmMessageNew> pendingMessages = null;
        if (!cachedNotificationsJson.equalsIgnoreCase("")) {
            try {
                pendingMessages = new ArrayList<>();
                List<GcmMessageNew> cachedMessages = Utils.stringToArray(cachedNotificationsJson, GcmMessageNew[].class);
                pendingMessages.addAll(cachedMessages);
                if (cachedMessages.size() > 0) {
                    // Only the head message is processed per firing; the rest wait for later
                    // alarms.
                    MyFcmListenerService.checkNotificationTypeAndStartProcessing(context, pendingMessages.get(0));
                    pendingMessages.remove(0);
                    Utils.setSharedPreferenceStringData(context, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3", pendingMessages.size() > 0 ? new Gson().toJson(pendingMessages) : "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Unparseable cache data is discarded so that later firings do not fail on it.
                Utils.setSharedPreferenceStringData(context, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3", "");
            }
        }
        // Runs even when the cache is empty, so the daily alarm keeps repeating.
        scheduleNextAlarm(context, "1");
    }
}
