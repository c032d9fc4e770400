package android.wholesalebox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class InternetConnectionBroadcastReceiver extends BroadcastReceiver {
    public InternetConnectionBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifi != null && wifi.isConnected())) {
            AlarmReceiverXMinutes.scheduleNextAlarm(context, Calendar.getInstance().getTimeInMillis());
        } else if ((mobile != null && mobile.isConnected())) {
            AlarmReceiverXMinutes.scheduleNextAlarm(context, Calendar.getInstance().getTimeInMillis());
        }
    }
}
