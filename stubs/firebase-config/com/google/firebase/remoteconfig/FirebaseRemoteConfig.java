/*
 * Stand-in for Firebase Remote Config (no registry serves firebase-config here). It holds only
 * the members that the app calls, written from the app's call sites, plus a hook for tests.
 * The console's values live in stubs/firebase-config/remote-config.json (another file through the
 * system property remoteconfig.values): fetchAndActivate reads that file and makes its values the
 * active ones, as the service fetches what the console holds. A key's value is the one a test set
 * through setValueForTest, else the active one, else the type's empty value ("" or 0); the app sets
 * no in-app defaults.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private static final Map<String, String> testValues = new HashMap<>();

    private static Map<String, String> activeValues = new HashMap<>();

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

    /**
     * Fetches the console's values and activates them: a completed Task holding whether the active
     * values changed, or a failed one when the console's file cannot be read.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("remoteconfig.values",
                    "stubs/firebase-config/remote-config.json"))), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                // The console keeps every value as text: a JSON value is served as its JSON text.
                fetched.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
        synchronized (FirebaseRemoteConfig.class) {
            boolean changed = !fetched.equals(activeValues);
            activeValues = fetched;
            return Tasks.forResult(changed);
        }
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
        return testValues.containsKey(key) ? testValues.get(key) : activeValues.get(key);
    }
}
