/*
 * Collects helpers used across the SDK: the current time and day name, a network check, manifest
 * metadata lookups, notification resources, hashing, random ids and HTML text. Several helpers
 * read or write PrefsStore, for example caching the user agent and advertising id, and checking
 * the expiry and opt-out flags before notifications. Icon lookups start from a manifest metadata
 * name, resolve it to a drawable id and fall back to the launcher icon when either step fails.
 * Many helpers catch and log their own exceptions instead of throwing.
 */
package in.netcore.smartechfcm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import in.netcore.smartechfcm.R;
import in.netcore.smartechfcm.useragent.UserAgentProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Utils2 {
    private static final String TAG = "a";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getDayName() {

        String dayName = "";
        try {
            Calendar c = Calendar.getInstance();
            // Locale.ENGLISH keeps the name in English, such as Monday, whatever the device
            // language. An empty string is returned only if formatting throws.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            dayName = simpledateformat.format(c.getTime());
        } catch (Exception e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
        }
        return dayName;
    }


    public static Bitmap getLargeIcon(Context context) {
        return loadBitmap(context, getDrawableResId(context, "SMT_LARGE_NOTIFICATION_ICON"));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void fetchAdvertisingId(final Context context) {

        try {
            String useAdId = getMetaData(context, "SMT_USE_AD_ID");
            final PrefsStore prefs = PrefsStore.getInstance(context);

            // Only the metadata value 1 enables the lookup. Any other value, or a missing key,
            // clears the stored id instead.
            if (useAdId != null && useAdId.equalsIgnoreCase("1")) {

                // getAdvertisingIdInfo blocks, so it runs on AsyncTask's background executor. The
                // stored id therefore changes some time after this method returns.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Looked up by reflection so the ads library stays optional
                            Class<?> adClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                            Method method = adClient.getMethod("getAdvertisingIdInfo", Context.class);
                            Object adInfo = method.invoke(null, context);
                            Method getId = adInfo.getClass().getMethod("getId");
                            String adId = (String) getId.invoke(adInfo);
                            // An id that is null, or shorter than two characters after trimming,
                            // is ignored and the previously stored value is kept.
                            if (adId != null && adId.trim().length() > 1) {
                                prefs.setAdvertisingId(adId);
                            }
                        } catch (ClassNotFoundException e) {
                            Log.e(TAG, "Acme Error: " + e.getMessage());
                        } catch (NoSuchMethodException e) {
                            Log.e(TAG, "Acme Error: " + e.getMessage());
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, "Acme Error: " + e.getMessage());
                        } catch (InvocationTargetException e) {
                            Log.e(TAG, "Acme Error: " + e.getMessage());
                        }
                    }
                });

            } else {
                // Advertising id use is not enabled, so reset it to empty
                prefs.setAdvertisingId("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserAgent(Context context) {
        String ua = PrefsStore.getInstance(context).getUserAgent();
        // An empty cached value means no user agent has been stored yet. It is then built once and
        // saved, so later calls skip UserAgentProvider.
        if (ua.equals("")) {
            ua = UserAgentProvider.getUserAgent(context);
            PrefsStore.getInstance(context).setUserAgent(ua);
        }

        return ua;
    }

    static long minutesToMillis(String paFrequency) {
        // The string is parsed as a whole number of minutes: "30" gives 1,800,000. Text that is
        // not a number throws NumberFormatException.
        return TimeUnit.MINUTES.toMillis(Long.valueOf(paFrequency));
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }


    public static Uri getSoundUri(Context context, String soundName) {
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (isNotEmpty(soundName)) {
                // getIdentifier returns 0 when no raw resource has that name, and the method then
                // returns null.
                int soundId = resources.getIdentifier(soundName, "raw", packageName);
                if (soundId != 0) {
                    return Uri.parse("android.resource://" + packageName + "/" + soundId);
                }
            } else {
                // The warning is logged only for a null or empty name, and null is returned.
                Log.w(TAG, context.getString(R.string.NC_ERROR_SOUND_NOT_SUPPORTED));
            }
        } catch (Exception e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
        }
        return null;
    }

    public static boolean canSendNotifications(Context context) {
        // Expiry is checked before opt-out, and each failing check logs its own warning.
        if (PrefsStore.getInstance(context).getExpiredFlag() == 0) {
            Log.w(TAG, "Acme: Your panel is expired!");
            return false;
        }
        if (PrefsStore.getInstance(context).isUserOptout()) {
            Log.w(TAG, "Acme: You are Opt Out!");
            return false;
        }
        return true;
    }

    public static String getMetaData(Context context, String key) {

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no metadata; the resulting
            // NullPointerException is caught and null is returned. Values of any type come back
            // through toString, so an integer 1 becomes "1".
            Object value = appInfo.metaData.get(key);
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
        } catch (Throwable t) {
            Log.e(TAG, "Acme Error: " + t.getMessage());
        }
        return null;
    }

    public static int getDrawableResId(Context context, String key) {
        try {
            String drawableName = getMetaData(context, key);
            // A missing metadata entry and an unknown drawable name both land in the catch, which
            // returns the launcher icon id.
            if (drawableName == null) throw new IllegalArgumentException();

            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

            if (resId == 0) throw new IllegalArgumentException();

            return resId;

        } catch (Throwable t) {
            return getAppIconId(context);
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte mdSbyte : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so %02x prints exactly two
                // digits: byte -1 becomes ff, not ffffffff.
                hexString.append(String.format("%02x", 0xFF & mdSbyte));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    public static int randomId() {
        // Yields 0 to 999,999,999 from a new Random, seeded with nanoTime on each call.
        return new Random(System.nanoTime()).nextInt(1000000000);
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            // A null input gives an empty Spanned rather than an exception.
            return new SpannableString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT separates block elements with single newlines. Older releases
            // use the one-argument call.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static int getSmallIconId(Context context) {
        return getDrawableResId(context, "SMT_SMALL_NOTIFICATION_ICON");
    }

    public static int getAppIconId(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        try {
            Resources resources = context.getResources();
            // decodeResource returns null, rather than throwing, for data it cannot decode, and
            // that null is passed back as is. Only an exception leads to the launcher-icon retry
            // below.
            return BitmapFactory.decodeResource(resources, resId);
        } catch (Exception e) {
            Log.e(TAG, "Acme Error: " + e.getMessage());
            return loadBitmap(context, getAppIconId(context)); // Fallback to app icon
        }
    }
}
