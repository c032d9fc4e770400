package android.wholesalebox.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.wholesalebox.app.App;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.table.location.CustomerLocation;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUpdatesService extends Service {

    private static final String TAG = LocationUpdatesService.class.getSimpleName();
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 *10;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;


    private FusedLocationProviderClient mFusedLocationClient;

    private LocationCallback mLocationCallback;

    private Handler mServiceHandler;

    private LocationRequest mLocationRequest;


    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);


        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            task.getResult();
                        } else {
                            Log.w(TAG, "Failed to get location.");
                        }
                    });
        } catch (SecurityException unlikely) {
            stopSelf();
            Log.e(TAG, "Lost location permission." + unlikely);
        } catch (Exception e) {
            stopSelf();
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void onNewLocation(final Location location) {
        if (location.getAccuracy() < 500) {
            Log.e("location", location.getLatitude() + "/" + location.getLongitude());
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String[] objects) {
                    String locationText = "Fetching time- " + Utils.convertLongToyyyyMMddHHmmss(Calendar.getInstance().getTimeInMillis())
                            + "Location time- " + Utils.convertLongToyyyyMMddHHmmss(location.getTime())
                            + "Latitude- " + location.getLatitude() +
                            "Longitude- " + location.getLongitude() +
                            "Accuracy- " + location.getAccuracy() + "\n";
                    CustomerLocation customerLocation = new CustomerLocation();
                    customerLocation.setDate(Utils.getTodayDateDDMMYYY());
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // hours 2 to 5 are stored together under hour 2
                    if (hour >= 2 && hour < 6) {
                        hour = 2;
                    }
                    customerLocation.setHours("" + hour);
                    customerLocation.setLocationLat(location.getLatitude());
                    customerLocation.setLocationLng(location.getLongitude());
                    customerLocation.setAccuracy("" + location.getAccuracy());
                    customerLocation.setActualLocationTimestamp(location.getTime());
                    customerLocation.setLocationTimestamp(Calendar.getInstance().getTimeInMillis());
                    App.getRoomDatabase(LocationUpdatesService.this).customerLocationDao().insertAll(customerLocation);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        removeLocationUpdates();
    }

    public LocationUpdatesService() {
    }

    @Override
    public void onCreate() {
        NotificationUtils.showServiceForegroundNotification(this, TAG);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
                EventTracker.Companion.trackLocation(LocationUpdatesService.this, locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
            }
        };

        if (!PermissionUtils.Companion.checkLocationPermission(this)) {
            Log.e("service", "no permission");
            stopSelf();
            return;
        }
        createLocationRequest();
        getLastLocation();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        Timer stopSelfTimer = new Timer();
        stopSelfTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 60 * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        requestLocationUpdates();

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mServiceHandler != null) {
            mServiceHandler.removeCallbacksAndMessages(null);
        }
    }

    public void requestLocationUpdates() {
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();

        }
    }

    /**
     * Removes location updates and stops the service.
     */
    public void removeLocationUpdates() {
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stopSelf();

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
