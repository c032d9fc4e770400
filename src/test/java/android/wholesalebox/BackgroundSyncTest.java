package android.wholesalebox;

import static android.wholesalebox.BackgroundTest.alarmFor;
import static android.wholesalebox.BackgroundTest.app;
import static android.wholesalebox.BackgroundTest.notifications;
import static android.wholesalebox.BackgroundTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.util.AlarmReceiverNearStoreNotification;
import android.wholesalebox.util.GeofenceTransitionsIntentService;
import android.wholesalebox.util.Utils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

/** Near-store geofencing, analytics events, and the syncs that run when the app starts. */
@RunWith(AppTestRunner.class)
public class BackgroundSyncTest extends BackOfficeSteps {

    static boolean serverGot(String event, String key, String value) {
        for (JsonObject e : ShopServer.appEvents()) {
            if (event.equals(e.get("event").getAsString()) && (key == null || value.equals(e.get(key).getAsString()))) return true;
        }
        return false;
    }

    static boolean analyticsGot(String action) {
        for (java.util.Map<String, String> hit : GoogleAnalytics.getSentHitsForTest()) {
            if (action.equals(hit.get("action"))) return true;
        }
        return false;
    }

    /** Play services reports that the phone entered the geofence of this store. */
    static void enterStoreArea(String storeId, double lat, double lng) {
        Geofence fence = new Geofence.Builder().setRequestId(storeId).setCircularRegion(lat, lng, 1500f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        Parcel p = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(p, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(p.marshall());
        p.recycle();
        Location here = new Location("fused");
        here.setLatitude(lat);
        here.setLongitude(lng);
        Intent event = new Intent(app(), GeofenceTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", here);
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, event).create().handleIntent();
    }

    static Notification nearStoreNotification() {
        for (Notification n : notifications().getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null && text.toString().contains("Ring Road, Surat 395002")) return n;
        }
        return null;
    }

    @Test
    public void enteringAStoreAreaTellsTheServerAndShowsTheWayThere() {
        signIn();
        waitFor(() -> Utils.getSharedPreferenceStringData(app(), "STORE_LOCATION_ARRAY_PREF").contains("Surat Experience Centre"));
        enterStoreArea("1", 21.1959, 72.8302);
        Notification n = nearStoreNotification();
        assertNotNull(n);
        waitFor(() -> serverGot("near_store", "store_id", "1"));
        assertTrue(analyticsGot("ENTERED_STORE_AREA"));
        assertEquals(System.currentTimeMillis() + 3600_000L, alarmFor(AlarmReceiverNearStoreNotification.class).triggerAtTime, 60_000);
        // "Direction" opens the store's map link
        Activity splash = start(Splash.class, shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("https://maps.example/surat", shadowOf(splash).getNextStartedActivity().getDataString());

        // a second entry in the same week stays quiet
        int shown = notifications().getAllNotifications().size();
        enterStoreArea("1", 21.1959, 72.8302);
        assertEquals(shown, notifications().getAllNotifications().size());
    }

    @Test
    public void startSyncsStoresAndVersionAndSendsTheEventANotificationLeft() throws Exception {
        signIn();
        waitFor(() -> Utils.getSharedPreferenceStringData(app(), "STORE_LOCATION_ARRAY_PREF").contains("Delhi Experience Centre"));
        waitFor(() -> Utils.getSharedPreferenceBooleanData(app(), "IS_NEW_VERSION_REPORTED_TO_SERVER_BOOLEAN_PREF"));
        assertTrue(serverGot("app_version", null, null));

        // a notification whose action names an event to track is tapped
        push("message", "Tell us what you buy", "title", "Your preferences", "msg_type", "1", "show_instantly", "1",
                "notification_id", "4242", "action", "{\"open_view\":\"purchasing_preference\",\"event\":\"PP_FROM_PUSH\"}");
        Intent tap = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(tap.getComponent().getClassName());
        follow(start(screen, tap));
        // the app's next start sends it
        follow(launcher(MAIN));
        waitFor(() -> serverGot("PP_FROM_PUSH", null, null));
        waitFor(() -> Utils.getSharedPreferenceStringData(app(), "EVENT_NAME_TO_TRACK_STRING_PREF").isEmpty());
    }

    /** The host hands the location service one fix; a fix worse than 500 m is not kept. */
    @Test
    public void aLocationFixIsStoredOnceAndTheServiceStops() throws Exception {
        signIn();
        shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.wholesalebox.util.LocationUpdatesService service = Robolectric.buildService(android.wholesalebox.util.LocationUpdatesService.class).create().startCommand(0, 1).get();
        java.lang.reflect.Field field = service.getClass().getDeclaredField("mLocationCallback");
        field.setAccessible(true);
        com.google.android.gms.location.LocationCallback callback = (com.google.android.gms.location.LocationCallback) field.get(service);
        Location far = new Location("fused");
        far.setAccuracy(900);
        callback.onLocationResult(com.google.android.gms.location.LocationResult.create(java.util.Collections.singletonList(far)));
        Location here = new Location("fused");
        here.setLatitude(21.1959);
        here.setLongitude(72.8302);
        here.setAccuracy(20);
        callback.onLocationResult(com.google.android.gms.location.LocationResult.create(java.util.Collections.singletonList(here)));
        waitFor(() -> android.wholesalebox.app.App.getRoomDatabase(app()).customerLocationDao().getAllUnReportedCustomerLocations().size() == 1);
        assertEquals(72.8302, android.wholesalebox.app.App.getRoomDatabase(app()).customerLocationDao().getAllUnReportedCustomerLocations().get(0).getLocationLng(), 0.0001);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedCallIsReportedToTheServer() {
        signIn();
        // the server fails once while the home screen loads the profile
        ShopServer.failNextCall("restapi/restapi/get_profile");
        follow(launcher(MAIN));
        waitFor(() -> ShopServer.errorReports().stream().anyMatch(e -> e.get("method_url").getAsString().contains("get_profile")
                && e.get("error_string").getAsString().contains("500")));
        assertEquals(app().getString(R.string.http_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(analyticsGot("ERROR_CONNECTING"));
    }
}
