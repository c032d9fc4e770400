/*
 * Turns incoming Firebase data messages into local notifications. onMessageReceived filters
 * control payloads, drops repeated ids and either shows a message at once or queues it in
 * preferences for an alarm to show later. Text messages are built synchronously by
 * showSimplyMessageNotification. Image messages go through the downloadAllImageAndShowNotification
 * task, which fetches every image and, once all callbacks have reported, calls back into
 * showNotification. That method either shows a single-image notification, retries the download, or
 * hands the surviving images to the latest-arrivals layout.
 */
package android.wholesalebox.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.latestArrival.LatestArrival;
import android.wholesalebox.ui.CallNotificationService;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.util.AlarmReceiverNotification;
import android.wholesalebox.util.ImageUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;

import androidx.core.app.NotificationCompat;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Dispatches on the message type. Type "1" is drawn at once and its id recorded as the last
     * notification even when the CRM check suppresses it. Types "2" and "5" start an image
     * download on the thread-pool executor with a retry count of 0. Any other type is ignored.
     */
    public static void checkNotificationTypeAndStartProcessing(Context mContext, GcmMessageNew gcmMessageNew) {


        if (gcmMessageNew.getMsgType().equals("1")) {
            showSimplyMessageNotification(mContext, gcmMessageNew);
            Utils.updateLastNotificationID(mContext, gcmMessageNew.getUniqueID());
        } else if (gcmMessageNew.getMsgType().equals("2") || gcmMessageNew.getMsgType().equals("5")) {
            new downloadAllImageAndShowNotification(mContext, gcmMessageNew, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Builds a text notification whose action buttons and tap target depend on the message flags.
     * Nothing is shown while the user is logged in from CRM.
     */
    public static void showSimplyMessageNotification(Context mContext, GcmMessageNew gcmMessageNew) {

        if (Utils.isLoggedInFromCRM(mContext)) {
            return;
        }

        // The full-colour launcher icon is used before Lollipop and the white logo from Lollipop
        // on.
        int icon = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher : R.drawable.white_logo;


        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(gcmMessageNew.getTitle(mContext));
        style.bigText(gcmMessageNew.getMessage(mContext));


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification")
                        .setSmallIcon(icon)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                        .setContentTitle(gcmMessageNew.getTitle(mContext))
                        .setContentText(gcmMessageNew.getMessage(mContext))
                        .setContentInfo(gcmMessageNew.getContentInfo())
                        .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                        .setStyle(style)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis());

        // A random id from 0 to 99 identifies this notification and is also put into every action
        // intent built below.
        int notificationIDRandom = (int) (Math.random() * 100);


        PendingIntent chatPendingIntent = null;
        if (gcmMessageNew.shouldShowChat()) {
            // An empty mobile number routes chat through Splash. A non-empty one goes straight to
            // CallNotificationService with the openWhatsAppNewAPI extra set.
            if (gcmMessageNew.getMobile().equals("")) {

                Intent chatIntent;
                // Only the argument that is set to true differs between the two Splash intents.
                // Which one is used depends on whether a current WhatsApp number is stored.
                if (!Utils.getCurrentWhatsAppNumber(mContext).equals("")) {
                    chatIntent = Splash.Companion.createIntent(mContext, true, null, null, null, notificationIDRandom, null, null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    chatIntent = Splash.Companion.createIntent(mContext, null, null, true, null, notificationIDRandom, null, null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // Each PendingIntent in this method has its own request code (1 to 6, plus 0 for
                // the web view). Intents that differ only in extras would otherwise match, and
                // FLAG_UPDATE_CURRENT would overwrite one with another.
                chatPendingIntent = PendingIntent.getActivity(mContext, 1, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent chatIntent = new Intent(mContext, CallNotificationService.class);
                chatIntent.putExtra("notification_id", notificationIDRandom);
                chatIntent.putExtra("mobile", gcmMessageNew.getMobile());
                chatIntent.putExtra("openWhatsAppNewAPI", true);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chatPendingIntent = PendingIntent.getService(mContext, 1, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.addAction(R.drawable.whats_app_white, "Chat Now", chatPendingIntent);


        }


        // The chat action, when present, is preferred over the cart action as the content intent
        PendingIntent cartPendingIntent = null;
        // The content intent is picked by later-wins precedence. Chat comes first, then cart, then
        // call. Each of the ticket, search action, web view and not-logged-in checks below then
        // replaces it in turn.
        if (gcmMessageNew.shouldShowCart()) {
            Intent intentCart = CartActivity.Companion.createIntent(mContext, true, notificationIDRandom, false, false);
            cartPendingIntent = PendingIntent.getActivity(mContext, 2, intentCart, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.ic_shopping_cart_white_old, "Cart", cartPendingIntent);
            if (chatPendingIntent != null) {
                cartPendingIntent = chatPendingIntent;
            }
        } else {
            cartPendingIntent = chatPendingIntent;
        }

        // The call button is added when calling is requested or a mobile number is present. It
        // becomes the tap target only if neither chat nor cart set one.
        if (gcmMessageNew.shouldShowCalling() || !gcmMessageNew.getMobile().equals("")) {


            PendingIntent pendingIntentCall;

            if (gcmMessageNew.getMobile().equals("")) {
                Intent intentCall = Splash.Companion.createIntent(mContext, null, true, null, null, notificationIDRandom, null, null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntentCall = PendingIntent.getActivity(mContext, 3, intentCall, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Same service as the chat path but without openWhatsAppNewAPI. Request code 3
                // keeps it separate from the chat PendingIntent with code 1.
                Intent chatIntent = new Intent(mContext, CallNotificationService.class);
                chatIntent.putExtra("notification_id", notificationIDRandom);
                chatIntent.putExtra("mobile", gcmMessageNew.getMobile());
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntentCall = PendingIntent.getService(mContext, 3, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            mBuilder.addAction(R.drawable.ic_call_white_24dp, "Call", pendingIntentCall);
            if (cartPendingIntent == null) {
                cartPendingIntent = pendingIntentCall;
            }
        }

        // A non-empty ticket id makes the tap open the help-desk screen for that ticket. This
        // replaces the chat, cart or call target.
        if (!gcmMessageNew.getTicketId().equals("")) {
            cartPendingIntent = PendingIntent.getActivity(mContext,
                    4,
                    new Intent(mContext, SupportHelpDeskActivity.class).putExtra("isFromNotification", true).putExtra("ticket_id", gcmMessageNew.getTicketId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (!gcmMessageNew.getAction().isActionEmpty()) {

            cartPendingIntent = PendingIntent.getActivity(
                    mContext,
                    5,
                    MainPageSearchActivity.createIntent(mContext, false, null, gcmMessageNew).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // Unlike the earlier overrides, the web view target is also added as a visible "View"
        // action.
        if (!gcmMessageNew.getAction().getWebViewURL().equals("")) {
            cartPendingIntent = PendingIntent.getActivity(mContext,
                    0,
                    WebViewActivity.createIntent(mContext, gcmMessageNew.getAction().getWebViewURL(), gcmMessageNew.getAction().getHeadline(), false, gcmMessageNew),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.view_icon, "View", cartPendingIntent);
        }


        // A logged-out user is always sent to sign-in on tap, whatever the earlier checks chose.
        if (!Utils.isUserLoggedIN(mContext)) {
            cartPendingIntent = PendingIntent.getActivity(mContext, 6, new Intent(mContext, NewSignUpSignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentIntent(cartPendingIntent);


        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager)
                mContext.getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.

        Notification notification = mBuilder.build();
        // Notification flags are applied to the built notification before it is posted, so they
        // are not lost by a later build.
        Utils.setNotificationFlag(mContext, notification, gcmMessageNew);

        if (mNotifyMgr != null) {
            mNotifyMgr.notify(notificationIDRandom, notification);
        }

    }

    /**
     * Shows a big-picture notification for a type "2" message using the downloaded bitmap. It is
     * posted under the message's original unique id, so a repeat of the same id replaces the
     * earlier one.
     */
    private static void showSingleImageNotification(Context mContext, Bitmap bitmapSingleImage, GcmMessageNew gcmMessageNew) {
        if (Utils.isLoggedInFromCRM(mContext)) {
            return;
        }
        int icon = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher : R.drawable.white_logo;


        PendingIntent pendingIntent;
        int uniqueID = gcmMessageNew.getUniqueIDOriginal();

        // A tap opens the web view when the action carries a URL, and the search screen otherwise.
        if (gcmMessageNew.getAction().getWebViewURL().equals("")) {
            Intent intent = (MainPageSearchActivity.createIntent(mContext, false, null, gcmMessageNew)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(mContext,
                    0,
                    WebViewActivity.createIntent(mContext, gcmMessageNew.getAction().getWebViewURL(), gcmMessageNew.getAction().getHeadline(), false, gcmMessageNew),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification");


        // Without the isProfileSet preference, nothing is posted and the last notification id is
        // not updated.
        if (Utils.getSharedPreferenceBooleanData(mContext, "isProfileSet")) {
            mBuilder
                    .setSmallIcon(icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(gcmMessageNew.getTitle(mContext))
                    .setContentText(gcmMessageNew.getMessage(mContext))
                    .setContentInfo(gcmMessageNew.getContentInfo())
                    .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setCustomBigContentView(Utils.getRemoteViewForSingleImage(mContext, bitmapSingleImage, gcmMessageNew, uniqueID));


            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager)
                    mContext.getSystemService(NOTIFICATION_SERVICE);
            // Builds the notification and issues it.


            Notification notification = mBuilder.build();
            Utils.setNotificationFlag(mContext, notification, gcmMessageNew);

            if (mNotifyMgr != null) {
                mNotifyMgr.notify(uniqueID, notification);
            }

            Utils.updateLastNotificationID(mContext, gcmMessageNew.getUniqueID());
        }


    }


    /**
     * Handles data payloads. The analytics SDK gets first refusal, and one key decides the branch
     * in this order: fetch_contact, then pref_key with pref_value, then message. A payload
     * carrying fetch_contact is therefore never displayed.
     */
    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        if (EventTracker.Companion.handledBySDK(remoteMessage)) return;
        Map data = remoteMessage.getData();
        if (!data.isEmpty()) {
            if (data.containsKey("fetch_contact")) {
                // Only the value "1" clears savedCD. Any other value leaves the flag unchanged.
                if (data.get("fetch_contact") != null && ((String)data.get("fetch_contact")).equalsIgnoreCase("1")){
                    Utils.setSharedPreferenceBooleanData(this, "savedCD", false);
                }
            }else if(data.containsKey("pref_key") && data.containsKey("pref_value")){
                try {
                    // Lets the server write any string preference directly. A failure is logged
                    // and the message is otherwise dropped.
                    Utils.setSharedPreferenceStringDataImmediate(this, (String) data.get("pref_key"), (String) data.get("pref_value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (data.containsKey("message")) {

                App.registerNotiTracker("NOTIFICATOIN_RECEIEVED_SERVER");
                // The data map is serialised to JSON and parsed back so that Gson fills
                // GcmMessageNew from the string fields.
                GcmMessageNew gcmMessageNew = (new Gson().fromJson((new Gson().toJson(data)), GcmMessageNew.class));
                gcmMessageNew.setONLine(true);


                // Recent ids are kept as a JSON array of strings in preferences. An empty stored
                // value starts an empty list.
                String last_received_notification_id = Utils.getSharedPreferenceStringData(this, "last_received_notification_id");
                String currentID = gcmMessageNew.getUniqueID() + "";
                ArrayList<String> currentIDs = new ArrayList<>();
                if (!last_received_notification_id.equalsIgnoreCase("")) {
                    currentIDs = new Gson().fromJson(last_received_notification_id, ArrayList.class);
                }
                // Only handle messages whose id has not been received recently
                if (currentIDs.indexOf(currentID) == -1) {
                    if (currentIDs.size() < 5) {
                        currentIDs.add(currentID);
                    } else {
                        // keep the 5 latest ids: the oldest goes
                        currentIDs.remove(0);
                        // Example: stored ids a, b, c, d, e plus new id f become b, c, d, e, f.
                        currentIDs.add(currentID);
                    }
                    // The id list is written immediately, before the message is shown, so a second
                    // delivery with this id is skipped.
                    Utils.setSharedPreferenceStringDataImmediate(this, "last_received_notification_id", new Gson().toJson(currentIDs));

                    // Messages not flagged as instant are prepended to the cached list, newest
                    // first, and an alarm is scheduled to show them later.
                    if (gcmMessageNew.shouldShowInstantly()) {
                        checkNotificationTypeAndStartProcessing(this, gcmMessageNew);
                    } else {
                        String notificationCachingBundleArray = Utils.getSharedPreferenceStringData(this, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3");

                        List<GcmMessageNew> gcmBundles = new ArrayList<>();

                        if (!notificationCachingBundleArray.equalsIgnoreCase("")) {
                            try {
                                gcmBundles.addAll(Utils.stringToArray(notificationCachingBundleArray, GcmMessageNew[].class));
                                // Example: with 11 cached messages the list keeps entries 0 to 8,
                                // and adding the new one gives 10. With 10 or fewer nothing is
                                // trimmed.
                                if (gcmBundles.size() > 10) {
                                    gcmBundles = gcmBundles.subList(0, 9);
                                }

                                gcmBundles.add(0, gcmMessageNew);
                                Utils.setSharedPreferenceStringData(this, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3", gcmBundles.size() > 0 ? new Gson().toJson(gcmBundles) : "");
                                // The alarm is scheduled with "4" when the message joined an
                                // existing cache.
                                AlarmReceiverNotification.scheduleNextAlarm(this, "4");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A cache that cannot be parsed is discarded, so the branch below
                                // starts a fresh cache holding only this message.
                                gcmBundles = new ArrayList<>();
                            }
                        }
                        // Reached with an empty or unreadable cache. The message is stored alone
                        // and the alarm is scheduled with "5" instead of "4".
                        if (gcmBundles.size() == 0) {
                            gcmBundles.add(0, gcmMessageNew);
                            Utils.setSharedPreferenceStringData(this, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3", new Gson().toJson(gcmBundles));
                            AlarmReceiverNotification.scheduleNextAlarm(this, "5");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The refreshed token is handed to EventTracker for storage.
        EventTracker.Companion.saveNewToken(this,token);
    }

    /**
     * Downloads every image a message needs and then shows the notification. The actual work
     * happens in the image subscriber callbacks; doInBackground only starts the requests.
     */
    public static class downloadAllImageAndShowNotification extends AsyncTask<String, String, String> {
        Context mContext;
        /**
         * For type "5" there is one URL per latest arrival, and for type "2" at most one URL.
         * These lists share their indices with bitmapArrayList.
         */
        ArrayList<String> allImagesURL = new ArrayList<>();
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        /**
         * Counts both successful and failed callbacks. The notification is shown once this reaches
         * the number of URLs.
         */
        int totalDownloadedImages = 0;
        int retryCount = 0;
        GcmMessageNew gcmMessageNew;

        downloadAllImageAndShowNotification(Context mContext, GcmMessageNew gcmMessageNew, int retryCount) {
            this.mContext = mContext;
            this.gcmMessageNew = gcmMessageNew;
            if (gcmMessageNew.getMsgType().equals("5")) {
                for (LatestArrival latestArrivalObject : gcmMessageNew.getImgUrlsArrayForLatestArrivals()) {
                    allImagesURL.add(latestArrivalObject.getImage());
                }

            } else if (gcmMessageNew.getMsgType().equals("2")) {

                String imgurl = gcmMessageNew.getImgUrl();
                if (!imgurl.equals("")) {
                    allImagesURL.add(imgurl);

                }

            }
            // Filled with one null per URL so each callback can set its own slot by index,
            // whatever order the results arrive in.
            bitmapArrayList = new ArrayList<>();
            for (int i = 0; i < allImagesURL.size(); i++) {
                bitmapArrayList.add(null);
            }
            this.retryCount = retryCount;

        }

        /**
         * Runs from the last image callback.
         */
        void showNotification() {
            if (gcmMessageNew.getMsgType().equals("2")) {
                // A type "2" message needs a non-null bitmap with positive height. Otherwise a new
                // task is started with a higher retry count, up to 5 retries, so at most 6
                // attempts in all, after which nothing is shown.
                if (bitmapArrayList.size() > 0 && bitmapArrayList.get(0) != null && bitmapArrayList.get(0).getHeight() > 0) {
                    showSingleImageNotification(mContext, bitmapArrayList.get(0), gcmMessageNew);
                } else {
                    if (retryCount < 5) {
                        new downloadAllImageAndShowNotification(mContext, gcmMessageNew, ++retryCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else if (gcmMessageNew.getMsgType().equals("5")) {
                ArrayList<String> allImagesURLLatestArrivalsNonNull = new ArrayList<>();
                ArrayList<String> PriceLatestArrivalsNonNull = new ArrayList<>();
                ArrayList<String> showPriceLatestArrivalsNonNull = new ArrayList<>();
                // With a single arrival, its URL, price and show-price values are added twice and
                // its bitmap is duplicated, so the layout always receives two entries.
                if (gcmMessageNew.getImgUrlsArrayForLatestArrivals().size() == 1) {

                    for (int i = 0; i < 2; i++) {
                        allImagesURLLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(0).getImage());
                        PriceLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(0).getPrice());
                        showPriceLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(0).getIsShowPrice());
                    }

                    bitmapArrayList.add(bitmapArrayList.get(0));

                } else {


                    // Only arrivals whose image downloaded are kept. Failed ones are set to null
                    // in the message's own list, so both lists can be compacted by the null
                    // removal below.
                    for (int i = 0; i < allImagesURL.size(); i++) {
                        if (bitmapArrayList.get(i) != null) {
                            allImagesURLLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i).getImage());
                            PriceLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i).getPrice());
                            showPriceLatestArrivalsNonNull.add(gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i).getIsShowPrice());
                        } else {
                            gcmMessageNew.getImgUrlsArrayForLatestArrivals().set(i, null);
                        }
                    }


                    // Example: three arrivals where the second fails leave bitmaps for arrivals 0
                    // and 2. The message list then holds arrivals 0 and 2, matching the three
                    // value lists.
                    if (bitmapArrayList.indexOf(null) != -1) {
                        while (bitmapArrayList.indexOf(null) != -1) {
                            bitmapArrayList.remove(null);
                        }
                    }

                    if (gcmMessageNew.getImgUrlsArrayForLatestArrivals().indexOf(null) != -1) {
                        while (gcmMessageNew.getImgUrlsArrayForLatestArrivals().indexOf(null) != -1) {
                            gcmMessageNew.getImgUrlsArrayForLatestArrivals().remove(null);
                        }

                    }
                }
                Utils.showLatestArrivalsNotification(mContext,
                        bitmapArrayList,
                        allImagesURLLatestArrivalsNonNull,
                        PriceLatestArrivalsNonNull,
                        showPriceLatestArrivalsNonNull,
                        gcmMessageNew,
                        0, true);

            }


        }

        @Override
        protected String doInBackground(String... strings) {

            // An empty URL list starts no requests, so no callback runs and no notification or
            // retry happens.
            for (int i = 0; i < allImagesURL.size(); i++) {

                final int finalI = i;
                ImageUtils.Companion.getBitmap(mContext, allImagesURL.get(i), new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        totalDownloadedImages++;

                        if (bitmap != null) {

                            // The pipeline owns the bitmap passed to the subscriber, so a mutable
                            // copy is stored for use after the callback returns.
                            Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);

                            bitmapArrayList.set(finalI, bitmapCopy);
                        } else {

                            bitmapArrayList.set(finalI, null);
                        }

                        // Whichever callback, success or failure, brings the count up to the
                        // number of URLs triggers showNotification.
                        if (totalDownloadedImages >= allImagesURL.size()) {

                            downloadAllImageAndShowNotification.this.showNotification();
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                        totalDownloadedImages++;

                        bitmapArrayList.set(finalI, null);

                        if (totalDownloadedImages >= allImagesURL.size()) {

                            downloadAllImageAndShowNotification.this.showNotification();
                        }
                    }
                });


            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);


        }
    }


}
