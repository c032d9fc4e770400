/*
 * Stand-in for Firebase Remote Config (no registry serves firebase-config here). It holds only
 * the members that the app calls, written from the app's call sites, plus a hook for tests.
 * Nothing is fetched, and the app sets no in-app defaults: a key's value is the one a test set
 * through setValueForTest, else the type's empty value ("" or 0). fetchAndActivate answers with a
 * completed play-services Task that activated nothing.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private static final Map<String, String> testValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Lets a test give a key a value, as if the server had sent it; null removes it. */
    public static synchronized void setValueForTest(String key, Object value) {
        if (value == null) {
            testValues.remove(key);
        } else {
            testValues.put(key, String.valueOf(value));
        }
    }

    /** Drops every value that a test set. */
    public static synchronized void clearValuesForTest() {
        testValues.clear();
    }

    /** Nothing is fetched, so nothing new is activated: a completed Task holding false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    public String getString(String key) {
        String value = valueOf(key);
        return value != null ? value : "";
    }

    /** The value read as a whole number; 0 when there is none or it is not a number. */
    public long getLong(String key) {
        String value = valueOf(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static synchronized String valueOf(String key) {
        return testValues.get(key);
    }
}
