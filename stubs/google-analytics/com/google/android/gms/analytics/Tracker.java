/*
 * Stand-in for the legacy Google Analytics SDK (com.google.android.gms.analytics). It holds only
 * the members that the app calls, written from the app's call sites. A sent hit is kept in
 * memory (GoogleAnalytics.getSentHitsForTest); nothing leaves the device.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private boolean advertisingIdCollection;

    Tracker() {
    }

    public void send(Map<String, String> hit) {
        if (hit != null) GoogleAnalytics.keep(hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
