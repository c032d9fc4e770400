/*
 * Stand-in for the Netcore Smartech SDK (no registry serves it). It holds only the members that
 * the app and the project's own in/netcore copies call, written from their call sites. Nothing is
 * sent: registration, events, profile, identity, push token and location are kept in memory,
 * where a test can read them. The app's own expiry check (NetCoreSettings) decides whether any of
 * this is called at all.
 */
package in.netcore.smartechfcm;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetcoreSDK {

    /** One tracked event: a name or a numeric event id (then name is null), and its payload. */
    public static final class Event {
        public final String name;
        public final int id;
        public final String payload;

        Event(String name, int id, String payload) {
            this.name = name;
            this.id = id;
            this.payload = payload;
        }
    }

    private static String appId;
    private static String pushToken;
    private static String identity;
    private static boolean loggedIn;
    private static double[] location;
    private static final JSONObject profile = new JSONObject();
    private static final List<Event> events = new ArrayList<>();
    private static final List<Map<String, String>> notifications = new ArrayList<>();

    private NetcoreSDK() {
    }

    public static synchronized void register(Context context, String netcoreAppId) {
        appId = netcoreAppId;
    }

    /** Keeps the push payload; true when there was one. */
    public static synchronized boolean handleNotification(Context context, Map<String, String> data) {
        if (data == null) return false;
        notifications.add(new HashMap<>(data));
        return true;
    }

    public static synchronized void track(Context context, String eventName, String payload) {
        events.add(new Event(eventName, 0, payload));
    }

    public static synchronized void track(Context context, int eventId, String payload) {
        events.add(new Event(null, eventId, payload));
    }

    public static synchronized String getPushToken(Context context) {
        return pushToken;
    }

    public static synchronized void setPushToken(Context context, String token) {
        pushToken = token;
    }

    public static synchronized void setUserLocation(Context context, double latitude, double longitude) {
        location = new double[]{latitude, longitude};
    }

    /** Merges the given fields into the kept profile; a later value for a key replaces it. */
    public static synchronized void profile(Context context, JSONObject fields) {
        if (fields == null) return;
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, fields.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public static synchronized void setIdentity(Context context, String userIdentity) {
        identity = userIdentity;
    }

    public static synchronized void clearIdentity(Context context) {
        identity = null;
    }

    public static synchronized void login(Context context) {
        loggedIn = true;
    }

    public static synchronized void logout(Context context) {
        loggedIn = false;
    }

    /** For tests: the app id registered with, or null. */
    public static synchronized String getAppIdForTest() {
        return appId;
    }

    /** For tests: the events tracked, oldest first. */
    public static synchronized List<Event> getEventsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** For tests: a copy of the profile fields kept. */
    public static synchronized JSONObject getProfileForTest() {
        try {
            return new JSONObject(profile.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** For tests: the identity set, or null after clearIdentity. */
    public static synchronized String getIdentityForTest() {
        return identity;
    }

    /** For tests: whether login was called after the last logout. */
    public static synchronized boolean isLoggedInForTest() {
        return loggedIn;
    }

    /** For tests: {latitude, longitude} last set, or null. */
    public static synchronized double[] getLocationForTest() {
        return location == null ? null : location.clone();
    }

    /** For tests: the push payloads handled, oldest first. */
    public static synchronized List<Map<String, String>> getNotificationsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(notifications));
    }
}
