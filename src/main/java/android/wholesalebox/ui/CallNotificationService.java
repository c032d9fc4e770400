/*
 * Acts on a tapped notification: started with a phone number and a notification id, it opens a
 * chat in a messaging app or the dialer for that number, then cancels the notification and stops.
 * onCreate first puts the service in the foreground with a notification from NotificationUtils.
 * onStartCommand picks one of three actions from boolean extras, checking openWhatsApp before
 * openWhatsAppNewAPI and falling back to the dialer when neither is true. An intent without both
 * the mobile and notification_id extras starts nothing but still stops the service.
 */
package android.wholesalebox.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.wholesalebox.util.NotificationUtils;
import android.widget.Toast;

public class CallNotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on each creation, before any command arrives, and the string argument is handed to
        // NotificationUtils as is.
        NotificationUtils.showServiceForegroundNotification(this, "10");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getExtras() != null) {

            if (intent.getExtras().containsKey("mobile") &&
                    intent.getExtras().containsKey("notification_id")) {
                String mobileNo = intent.getExtras().getString("mobile");
                // getInt returns 0 when the extra is missing or stored under another type, and 0
                // is then the id cancelled.
                int notificationID = intent.getExtras().getInt("notification_id");

                if (intent.getExtras().containsKey("openWhatsApp") &&
                        intent.getExtras().getBoolean("openWhatsApp")) {

                    sendWhatsApp(CallNotificationService.this, mobileNo);
                } else if (intent.getExtras().containsKey("openWhatsAppNewAPI") &&
                        intent.getExtras().getBoolean("openWhatsAppNewAPI")) {

                    String url = "http://api.whatsapp.com/send?text=Hi,&phone=";
                    // Adds the country prefix only when the number does not already contain it, so
                    // 9876543210 gives a link ending phone=+919876543210.
                    if (mobileNo != null && !mobileNo.contains("+91")) {
                        mobileNo = "+91" + mobileNo;
                    }
                    String send_url = url + mobileNo;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(send_url));
                    // A service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK, which is why the dial and send intents set it too.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {

                    Uri dialUri = Uri.parse("tel:" + mobileNo);
                    // ACTION_DIAL only fills the number into the dialer and leaves the user to
                    // place the call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, dialUri);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                }

                // Runs after whichever of the three actions was taken returns.
                cancelNotification(CallNotificationService.this, notificationID);
            }

        }
        // Each tap is handled at once, so the service stops with it. With START_STICKY the system
        // may restart the service with a null intent, which the null check above ignores.
        stopSelf(startId);
        return Service.START_STICKY;
    }

    /**
     * Static so other code can clear a notification by id, and it goes through the manager that
     * NotificationUtils exposes.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationUtils notificationUtils = new NotificationUtils(ctx);
        NotificationManager manager = notificationUtils.getManager();
        manager.cancel(notifyId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Builds a SENDTO intent with an smsto: number aimed at one package, and if the getPackageInfo
     * check below fails the method ends without starting anything or showing a toast.
     */
    public void sendWhatsApp(Context mContext, String phone) {
        try {


            PackageManager manager = mContext.getPackageManager();
            if (manager != null) {
                Uri uri = Uri.parse("smsto:" + phone);
                Intent myIntent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    // Throws if WhatsApp is not installed
                    manager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);


                    myIntent.putExtra("sms_body", "Hi");
                    myIntent.setPackage("com.whatsapp");

                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // If the first package cannot handle the intent, the same intent is
                        // retried with a second package name, and only when that fails too is the
                        // toast shown.
                        myIntent.setPackage("com.whatsapp.w4b");
                        try {
                            startActivity(myIntent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(mContext, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
