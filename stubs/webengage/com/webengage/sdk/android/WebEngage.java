/*
 * Stand-in for the WebEngage Android SDK (no registry serves it). It holds only the members that
 * the app calls, written from the app's call sites. Nothing is sent: users, events, screens,
 * push payloads and the registration id are kept in memory, where a test can read them. The
 * app's own expiry check (WebEngageSettings) decides whether any of this is called at all.
 */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();

    private final User user = new User();
    private final Analytics analytics = new Analytics();
    private final List<Map<String, String>> received = new ArrayList<>();
    private String registrationId;
    private WebEngageConfig config;

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public User user() {
        return user;
    }

    public Analytics analytics() {
        return analytics;
    }

    /** A push payload addressed to this SDK: kept, not shown. */
    public void receive(Map<String, String> data) {
        synchronized (this) {
            received.add(data == null ? new HashMap<String, String>() : new HashMap<>(data));
        }
    }

    public void setRegistrationID(String registrationId) {
        synchronized (this) {
            this.registrationId = registrationId;
        }
    }

    void engage(WebEngageConfig config) {
        synchronized (this) {
            this.config = config;
        }
    }

    /** For tests: the config of the last lifecycle callbacks created, or null. */
    public synchronized WebEngageConfig getConfigForTest() {
        return config;
    }

    /** For tests: the last registration id set. */
    public synchronized String getRegistrationIdForTest() {
        return registrationId;
    }

    /** For tests: the push payloads received, oldest first. */
    public synchronized List<Map<String, String>> getReceivedForTest() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }
}
