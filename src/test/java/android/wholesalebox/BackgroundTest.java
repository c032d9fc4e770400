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
import android.wholesalebox.app.App;
import android.wholesalebox.ui.customerWebsite.services.SMSServiceIntentService;
import android.wholesalebox.util.AlarmReceiverCartNotification;
import android.wholesalebox.util.AlarmReceiverNotification;
import android.wholesalebox.util.AlarmReceiverRecentlyViwedNotification;
import android.wholesalebox.util.AlarmReceiverXMinutes;
import android.wholesalebox.util.SMSSentReceiver;
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject;
import android.wholesalebox.util.Utils;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import shopserver.ShopServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push notifications, reminder alarms with the boot and connectivity receivers, referrer and SMS. */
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

    /**
     * The pending alarm whose broadcast goes to this receiver, or null. Robolectric keeps alarms per
     * context, so the screens that may have set it are searched too.
     */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver, Context... setBy) {
        java.util.List<Context> places = new java.util.ArrayList<>(java.util.Arrays.asList(setBy));
        places.add(0, app());
        for (Context c : places) {
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                Intent i = shadowOf(a.operation).getSavedIntent();
                if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) return a;
            }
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
        // later pushes wait in the cache: after six other ids, a repeat of the fifth is still caught
        for (int i = 1; i <= 6; i++) push("message", "Offer " + i, "title", "Offer", "msg_type", "1", "show_instantly", "0", "notification_id", "7" + i);
        push("message", "Offer 5", "title", "Offer", "msg_type", "1", "show_instantly", "0", "notification_id", "75");
        assertEquals(6, Utils.stringToArray(Utils.getSharedPreferenceStringData(app(), "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3"), Object[].class).size());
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

    @Test
    public void refreshedPushTokenReachesTheServerAtTheNextStart() {
        signIn();
        // the start's own token sync has answered before the token changes
        waitFor(() -> Utils.getSharedPreferenceBooleanData(app(), "IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF"));
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("fcm-token-2");
        follow(launcher(MAIN));
        waitFor(() -> ShopServer.pushTokenOf(SEEDED_MOBILE).equals("fcm-token-2"));
    }

    /** Fires the pending alarm of this receiver as the alarm service would; fails if none is set. */
    static void fire(Class<?> receiver, Context... setBy) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(receiver, setBy);
        assertNotNull(receiver.getSimpleName() + " is set", alarm);
        // a one-shot alarm is gone once it has gone off
        ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        for (Context c : setBy) ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notificationTitled(String title) {
        for (Notification n : notifications().getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    @Test
    public void seenAndCartedProductsBringRemindersLater() throws Exception {
        android.wholesalebox.ui.ProductDetailsActivity p = ShoppingTestBase.openProduct(ShoppingTestBase.signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        p.findViewById(R.id.ll_add_to_cart).performClick();
        ProductPageTest.setsFor(p, "L", 2);
        p.findViewById(R.id.ll_add_to_cart_from_product).performClick();
        long added = System.currentTimeMillis();
        waitFor(() -> alarmFor(AlarmReceiverCartNotification.class, p) != null);
        assertEquals(added + 30 * 60_000, alarmFor(AlarmReceiverCartNotification.class, p).triggerAtTime, 60_000);
        // the next product is only looked at
        p.findViewById(R.id.nextButton).performClick();
        Activity next = follow(p);
        waitFor(() -> alarmFor(AlarmReceiverRecentlyViwedNotification.class, next) != null);
        assertEquals(added + 120 * 60_000, alarmFor(AlarmReceiverRecentlyViwedNotification.class, next).triggerAtTime, 60_000);
        assertTrue(Utils.getSharedPreferenceStringData(app(), "PRODUCT_SEEN_NOTIFICATION_SHARED_2").contains("Rayon Anarkali Kurti"));
        assertTrue(!Utils.getSharedPreferenceStringData(app(), "PRODUCT_SEEN_NOTIFICATION_SHARED_2").contains("Cotton Printed Kurti"));

        fire(AlarmReceiverCartNotification.class, p);
        assertNotNull(notificationTitled("Your cart is waiting"));
        assertEquals(added + 90 * 60_000, alarmFor(AlarmReceiverCartNotification.class, p).triggerAtTime, 60_000);
        fire(AlarmReceiverCartNotification.class, p);
        assertNotNull(notificationTitled("Last call for your cart"));
        assertNull(alarmFor(AlarmReceiverCartNotification.class, p));
        Intent tap = shadowOf(notificationTitled("Last call for your cart").contentIntent).getSavedIntent();
        assertEquals(android.wholesalebox.ui.CartActivity.class.getName(), tap.getComponent().getClassName());

        // the seen-products reminder goes off once (its picture needs the image decoder)
        fire(AlarmReceiverRecentlyViwedNotification.class, next);
        assertEquals("", Utils.getSharedPreferenceStringData(app(), "saved_milis_for_cenently_viewed"));
        assertNull(alarmFor(AlarmReceiverRecentlyViwedNotification.class, next));
        boolean counted = false;
        for (java.util.Map<String, String> hit : com.google.android.gms.analytics.GoogleAnalytics.getSentHitsForTest()) {
            counted |= "RECEIVED_CART_NOTI_RECENTLY_VIEWED".equals(hit.get("action"));
        }
        assertTrue(counted);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void recentlyViewedReminderShowsItsTitleAndInfoLine() throws Exception {
        Activity p = ShoppingTestBase.openProduct(ShoppingTestBase.signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        waitFor(() -> alarmFor(AlarmReceiverRecentlyViwedNotification.class, p) != null);
        fire(AlarmReceiverRecentlyViwedNotification.class, p);
        waitFor(() -> notificationTitled("Still thinking about these?") != null);
        assertEquals("Recently viewed", notificationTitled("Still thinking about these?").extras.getString(Notification.EXTRA_INFO_TEXT));
    }

    @Test
    public void backOnlineStartsTheComeBackReminderButNotWhileOffline() throws Exception {
        signIn();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager net = shadowOf(cm);
        // offline: both radios down, nothing is set
        net.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        net.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarmFor(AlarmReceiverXMinutes.class));
        // the Wi-Fi comes up
        net.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(System.currentTimeMillis() + 24 * 3600_000L, alarmFor(AlarmReceiverXMinutes.class).triggerAtTime, 60_000);
        fire(AlarmReceiverXMinutes.class);
        assertNotNull(notificationTitled("We miss you"));
    }

    /** Queues a hand-written SMS and runs the campaign service on its own thread; returns that thread. */
    static Thread sendQueuedSms(String number, String text) throws Exception {
        AutoSMSObject sms = new AutoSMSObject();
        sms.setNumber(number);
        sms.setSmsText(text);
        sms.setManual(true);
        sms.setSavedTimeStamp(System.currentTimeMillis() - 1000);
        App.getRoomDatabase(app()).smsCampaignDao().insertAll(sms);
        Intent start = new Intent(app(), SMSServiceIntentService.class);
        SMSServiceIntentService service = Robolectric.buildIntentService(SMSServiceIntentService.class, start).create().get();
        java.lang.reflect.Method handle = SMSServiceIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(service, start);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        return worker;
    }

    @Test
    public void sentCampaignSmsIsMarkedSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS, android.Manifest.permission.SEND_SMS);
        // the campaign service sends it (and then waits between messages on its own thread)
        Thread worker = sendQueuedSms("9812345678", "New kurtis are in. Visit my shop.");
        org.robolectric.shadows.ShadowSmsManager sms0 = shadowOf(android.telephony.SmsManager.getDefault());
        waitFor(() -> sms0.getLastSentTextMessageParams() != null);
        assertEquals("9812345678", sms0.getLastSentTextMessageParams().getDestinationAddress());
        waitFor(() -> !App.getRoomDatabase(app()).smsCampaignDao().getAllUnReportedSentSMS().isEmpty());
        // the phone reports the message as sent
        sms0.getLastSentTextMessageParams().getSentIntent().send();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SMSSentReceiver.class, report).create().startCommand(0, 1);
        worker.interrupt();
        worker.join(20_000);
        AutoSMSObject saved = App.getRoomDatabase(app()).smsCampaignDao().getAllUnReportedSentSMS().get(0);
        assertTrue(saved.isSent());
        assertTrue(saved.getSentTimeStamp() > 0);
    }
}
