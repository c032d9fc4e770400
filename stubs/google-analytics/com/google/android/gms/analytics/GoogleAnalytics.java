/*
 * Stand-in for the legacy Google Analytics SDK (com.google.android.gms.analytics; the registry
 * serves play-services-analytics only as an empty shell). It holds only the members that the app
 * calls, written from the app's call sites. Nothing is sent anywhere: the hits that trackers
 * send are kept in memory, where a test can read them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private static final List<Map<String, String>> sentHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The configuration resource is not read: a tracker only keeps what it is sent. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Every hit sent by any tracker of this process, oldest first. */
    public static synchronized List<Map<String, String>> getSentHitsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }

    static synchronized void keep(Map<String, String> hit) {
        sentHits.add(new HashMap<>(hit));
    }
}
