/*
 * Stand-in for the WebEngage Android SDK (no registry serves it). It holds only the members that
 * the app calls, written from the app's call sites. The user is kept in memory: the logged-in id
 * and the attributes set (first name, email and phone number are attributes too).
 */
package com.webengage.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {

    private String userId;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    User() {
    }

    public synchronized void login(String userId) {
        this.userId = userId;
    }

    /** Logs the user out and forgets what was set about them. */
    public synchronized void logout() {
        userId = null;
        attributes.clear();
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, Boolean value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, Number value) {
        attributes.put(key, value);
    }

    public synchronized void setFirstName(String firstName) {
        attributes.put("firstName", firstName);
    }

    public synchronized void setEmail(String email) {
        attributes.put("email", email);
    }

    public synchronized void setPhoneNumber(String phoneNumber) {
        attributes.put("phoneNumber", phoneNumber);
    }

    /** For tests: the logged-in user id, or null. */
    public synchronized String getUserIdForTest() {
        return userId;
    }

    /** For tests: a copy of the attributes set since the last logout. */
    public synchronized Map<String, Object> getAttributesForTest() {
        return new LinkedHashMap<>(attributes);
    }
}
