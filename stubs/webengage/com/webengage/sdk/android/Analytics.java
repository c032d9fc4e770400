/*
 * Stand-in for the WebEngage Android SDK (no registry serves it). It holds only the members that
 * the app calls, written from the app's call sites. Tracked events, navigated screens and the
 * install intent are kept in memory, where a test can read them.
 */
package com.webengage.sdk.android;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {

    /** One tracked event: its name and a copy of its attributes (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final List<String> screens = new ArrayList<>();
    private Intent installIntent;

    Analytics() {
    }

    public synchronized void installed(Intent intent) {
        installIntent = intent;
    }

    public synchronized void track(String eventName) {
        events.add(new Event(eventName, new HashMap<String, Object>()));
    }

    public synchronized void track(String eventName, Map<String, ? extends Object> attributes) {
        Map<String, Object> copy = new HashMap<>();
        if (attributes != null) copy.putAll(attributes);
        events.add(new Event(eventName, copy));
    }

    public synchronized void screenNavigated(String screenName) {
        screens.add(screenName);
    }

    /** For tests: the events tracked, oldest first. */
    public synchronized List<Event> getEventsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** For tests: the screens navigated to, oldest first. */
    public synchronized List<String> getScreensForTest() {
        return Collections.unmodifiableList(new ArrayList<>(screens));
    }

    /** For tests: the last install intent passed on, or null. */
    public synchronized Intent getInstallIntentForTest() {
        return installIntent;
    }
}
