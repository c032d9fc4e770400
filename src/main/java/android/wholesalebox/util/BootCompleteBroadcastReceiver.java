/*
 * On any broadcast it receives, the receiver reschedules the notification, periodic and near-store
 * alarms and registers geofencing again, because the intent is never inspected.
 */
package android.wholesalebox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootCompleteBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set the alarm here.
		AlarmReceiverNotification.scheduleNextAlarm(context, "2");
		AlarmReceiverXMinutes.scheduleNextAlarm(context, Calendar
				.getInstance().getTimeInMillis());
		AlarmReceiverNearStoreNotification.scheduleNextAlarm(context, null);

        GeofencingUtils.registerGeoFencingIntentService(context);
	}

}
