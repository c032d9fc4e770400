package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.wholesalebox.gcm.MyFcmListenerService;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.wholesalebox.util.AlarmReceiverNotification;
import android.wholesalebox.util.Utils;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** O1 push notifications, O2 reminder alarms and the boot receiver. */
@RunWith(AppTestRunner.class)
public class BackgroundTest extends BackOfficeSteps {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A data message as Firebase hands it to the app's messaging service. */
    static void push(String... keyValues) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("app@fcm");
        for (int i = 0; i < keyValues.length; i += 2) b.addData(keyValues[i], keyValues[i + 1]);
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(b.build());
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The pending alarm whose broadcast goes to this receiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) return a;
        }
        return null;
    }

    static String id() {
        return "" + (1000 + System.nanoTime() % 90000);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsScreen() throws Exception {
        signIn();
        push("message", "Tell us what you buy", "title", "Your preferences", "msg_type", "1", "show_instantly", "1",
                "notification_id", id(), "action", "{\"open_view\":\"purchasing_preference\"}");
        assertEquals(1, notifications().getAllNotifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Your preferences", n.extras.getString(Notification.EXTRA_TITLE));
        // the user taps the notification
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        @SuppressWarnings("unchecked")
        Activity opened = follow(start((Class<? extends Activity>) Class.forName(tap.getComponent().getClassName()), tap));
        assertTrue(opened instanceof PurchasingPreferenceActivity);
    }

    @Test
    public void repeatedPushIsShownOnce() {
        signIn();
        String id = id();
        push("message", "Sale starts now", "title", "Sale", "msg_type", "1", "show_instantly", "1", "notification_id", id);
        push("message", "Sale starts now", "title", "Sale", "msg_type", "1", "show_instantly", "1", "notification_id", id);
        assertEquals(1, notifications().getAllNotifications().size());
    }

    @Test
    public void laterPushWaitsForItsAlarmAndSurvivesAReboot() throws Exception {
        signIn();
        push("message", "New kurtis arrived", "title", "Latest arrivals", "msg_type", "1", "show_instantly", "0",
                "notification_id", id());
        assertEquals(0, notifications().getAllNotifications().size());
        assertNotNull(alarmFor(AlarmReceiverNotification.class));
        // the phone restarts: alarms are gone, the boot broadcast sets the reminder again
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        assertNull(alarmFor(AlarmReceiverNotification.class));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AlarmReceiverNotification.class);
        assertNotNull(alarm);
        // the alarm goes off
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().getAllNotifications().size());
        assertEquals("Latest arrivals", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", Utils.getSharedPreferenceStringData(app(), "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3"));
    }

    @Test
    public void signedOutUserIsSentToSignInByTheNotification() {
        push("message", "Welcome", "title", "Hello", "msg_type", "1", "show_instantly", "1", "notification_id", id());
        PendingIntent tap = notifications().getAllNotifications().get(0).contentIntent;
        assertEquals(android.wholesalebox.ui.NewSignUpSignInActivity.class.getName(),
                shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void installReferrerIsKeptAndPassedOnEvenWithAnEmptyValue() {
        String referrer = "utm_source=google&utm_medium=cpc&utm_term=&referral_code=ASHA10";
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        String saved = Utils.getSharedPreferenceStringData(app(), "PLAY_STORE_UTM_MODEL_PREF");
        assertTrue(saved, saved.contains("ASHA10") && saved.contains("google"));
        assertEquals(referrer, com.google.android.gms.analytics.CampaignTrackingReceiver.getLastReferrerForTest());
    }

    @Test
    public void receivedPushIsCountedWhileExpiredSdksStayOff() {
        signIn();
        push("message", "Hello", "title", "Hi", "msg_type", "1", "show_instantly", "1", "notification_id", id());
        boolean counted = false;
        for (java.util.Map<String, String> hit : com.google.android.gms.analytics.GoogleAnalytics.getSentHitsForTest()) {
            counted |= "NOTIFICATOIN_RECEIEVED_SERVER".equals(hit.get("action")) && "NOTIFICATION".equals(hit.get("category"));
        }
        assertTrue(counted);
        // WebEngage ended on 2020-03-31 and Netcore is switched off: neither gets an event
        assertTrue(com.webengage.sdk.android.WebEngage.get().analytics().getEventsForTest().isEmpty());
        assertTrue(in.netcore.smartechfcm.NetcoreSDK.getEventsForTest().isEmpty());
    }
}
