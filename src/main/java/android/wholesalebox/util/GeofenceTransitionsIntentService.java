package android.wholesalebox.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientBiz;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.StoreModel;
import android.wholesalebox.rest.model.UserNearStoreNotificationRequest;
import android.wholesalebox.rest.model.notificationModel.RecentlyViewed;
import android.wholesalebox.ui.Splash;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeofenceTransitionsIntentService extends IntentService {


    public static void showNearStoreNotification(Context context, StoreModel storeModel) {
        String messageTitle = context.getString(R.string.you_are_near_our_wholesalebox_store);
        String messageContent = context.getString(R.string.step_into_our_store_to_check_more_than_lakh_designs);
        String contentInfo = context.getString(R.string.visit_our_store);
        RecentlyViewed serverGivenNotification = null;
        String loadedNotificationString = Utils.getSharedPreferenceStringData(context, "NEAR_STORE_NOTIFICATION_PREF");
        if (!loadedNotificationString.equalsIgnoreCase("")) {
            try {
                serverGivenNotification = new Gson().fromJson(loadedNotificationString, RecentlyViewed.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        messageContent = (serverGivenNotification != null && !serverGivenNotification.getMessage().equals("")) ? serverGivenNotification.getMessage() : messageContent;
        messageTitle = (serverGivenNotification != null && !serverGivenNotification.getTitle().equals("")) ? serverGivenNotification.getTitle() : messageTitle;
        contentInfo = (serverGivenNotification != null && !serverGivenNotification.getContentInfo().equals("")) ? serverGivenNotification.getContentInfo() : contentInfo;
        messageContent = (storeModel.getStoreAddress().equals("")) ? messageContent : messageContent + "\n" + storeModel.getStoreAddress();

        int icon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_launcher : R.drawable.white_logo;
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(messageTitle);
        bigStyle.bigText(messageContent);
        int requestCode = (int) (Math.random() * 100);
        Intent openCategoryIntent = Splash.Companion.createIntent(context, storeModel, false, requestCode);
        openCategoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent gotoStorePendingIntent = PendingIntent.getActivity(context, 0, openCategoryIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils notificationUtils = new NotificationUtils(context);
        NotificationManager mNotificationManager = notificationUtils.getManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "in.wholesalebox.simple_notification");
        builder.setSmallIcon(icon).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), (R.drawable.ic_launcher))).
                setColor(context.getResources().getColor(R.color.colorPrimary)).
                setContentTitle(messageTitle).
                setContentInfo(contentInfo).
                setContentText(messageContent).
                setColor(context.getResources().getColor(R.color.colorPrimary)).
                setStyle(bigStyle).
                setAutoCancel(true).addAction(R.drawable.ic_directions_black_24dp, context.getString(R.string.direction), gotoStorePendingIntent).
                setWhen(System.currentTimeMillis());

        if (storeModel.getMobile().length()>=10) {
            Intent callActionIntent = Splash.Companion.createIntent(context, storeModel, true, requestCode);
            callActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent callActionPendingIntent = PendingIntent.getActivity(context, 1, callActionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_call_grey_24dp, context.getString(R.string.call),
                    callActionPendingIntent);
        }
        builder.setContentIntent(gotoStorePendingIntent);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 2000;
        notification.ledOffMS = 2000;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;


        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wholesalebox:wakelog");
        wl.acquire();
        wl.release();
        mNotificationManager.notify(requestCode, notification);
    }


    public static StoreModel getStoreModelFromLocation(Context context, double latitude, double longitude, String StoreId) {
        StoreModel storeModelToReturn = new StoreModel();
        storeModelToReturn.setLat(latitude);
        storeModelToReturn.setLng(longitude);
        String storeListArray = Utils.getSharedPreferenceStringData(context, "STORE_LOCATION_ARRAY_PREF");
        if (!storeListArray.equals("")) {
            List<StoreModel> storeList = new ArrayList<>();
            try {
                storeList.addAll(Utils.stringToArray(storeListArray, StoreModel[].class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < storeList.size(); i++) {
                if (storeList.get(i).getStoreID().equals(StoreId)) {
                    storeModelToReturn = storeList.get(i);
                    break;
                }
            }
        }

        return storeModelToReturn;
    }


    public GeofenceTransitionsIntentService() {
        super("GeoFenceTransitionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUtils.showServiceForegroundNotification(this, "2");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent != null && !geofencingEvent.hasError()) {
            if (geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
                if (geofencingEvent.getTriggeringLocation() != null &&
                        Utils.getSharedPreferenceLongData(this, "LAST_STORE_ENTRY_TIME_LONG_PREF") + ((7) * 24 * 60 * 60 * 1000) < Calendar.getInstance().getTimeInMillis()) {
                    App.registerEvent("ENTERED_STORE_AREA", "FEATURE_USED");
                    Utils.setSharedPreferenceLongData(this, "LAST_STORE_ENTRY_TIME_LONG_PREF", Calendar.getInstance().getTimeInMillis());
                    StoreModel storeModel = null;
                    if (geofencingEvent.getTriggeringGeofences().size() > 0) {
                        storeModel = getStoreModelFromLocation(this, geofencingEvent.getTriggeringLocation().getLatitude(), geofencingEvent.getTriggeringLocation().getLongitude(), geofencingEvent.getTriggeringGeofences().get(0).getRequestId());
                    } else {
                        storeModel = getStoreModelFromLocation(this, geofencingEvent.getTriggeringLocation().getLatitude(), geofencingEvent.getTriggeringLocation().getLongitude(), null);
                    }
                    new RestClientBiz(this).getApis().notifyCustomerNearStore(new UserNearStoreNotificationRequest(this)
                            .setStoreCity(storeModel.getCity())
                            .setStoreID(storeModel.getStoreID()), new Callback<BaseResponse>() {

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("store", Utils.getRetrofitErrorMessage(error, GeofenceTransitionsIntentService.this) + "//");
                        }

                        @Override
                        public void success(BaseResponse baseResponse, Response response) {

                        }
                    });
                    showNearStoreNotification(this, storeModel);
                    ArrayList<Long> listAlarms = new ArrayList<>(Arrays.asList((Calendar.getInstance().getTimeInMillis() + 60 * 60 * 1000), (Calendar.getInstance().getTimeInMillis() + 2 * 60 * 60 * 1000)));
                    Utils.setSharedPreferenceStringData(this, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF", new Gson().toJson(listAlarms));
                    Utils.setSharedPreferenceStringData(this, "LAST_NEAR_STORE_STORE_MODEL_PREF", new Gson().toJson(storeModel));
                    AlarmReceiverNearStoreNotification.scheduleNextAlarm(this, null);
                }
            }
        } else if (geofencingEvent != null) {
            Log.e("store", "Goefencing Error " + geofencingEvent.getErrorCode());
        }
    }


}
