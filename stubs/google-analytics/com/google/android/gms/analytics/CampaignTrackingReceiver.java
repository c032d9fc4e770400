/*
 * Stand-in for the legacy Google Analytics SDK (com.google.android.gms.analytics). It holds only
 * the members that the app calls, written from the app's call sites. The install referrer that
 * it receives is kept in memory; nothing is reported.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static String lastReferrer;

    public CampaignTrackingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            synchronized (CampaignTrackingReceiver.class) {
                lastReferrer = intent.getStringExtra("referrer");
            }
        }
    }

    /** The "referrer" extra of the last broadcast received, or null. */
    public static synchronized String getLastReferrerForTest() {
        return lastReferrer;
    }
}
