package android.wholesalebox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IncomingSMS extends BroadcastReceiver {

    public static Boolean isInternetConnected = true;

    public IncomingSMS() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
