/*
 * Static helpers that store and read long and string values in the private shared-preferences file
 * "APP_PREFS_PC". Missing keys read as 0 or "".
 */
package android.wholesalebox.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ProductCachingUtils {

    /**
     * Returns a boxed 0 for a missing key and, unlike the string getter, does not check the
     * context for null.
     */
    public static Long getSharedPreferenceLongData(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("APP_PREFS_PC", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static String getSharedPreferenceStringData(Context context, String key) {
        // A null context yields "" instead of throwing.
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("APP_PREFS_PC", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void setSharedPreferenceStringData(Context context, String key, String value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("APP_PREFS_PC", Context.MODE_PRIVATE).edit();
        prefsEditor.putString(key, value);
        // apply queues the write asynchronously, so the call returns before the value reaches
        // disk.
        prefsEditor.apply();
    }

    public static void setSharedPreferenceLongData(Context context, String key, Long value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("APP_PREFS_PC", Context.MODE_PRIVATE).edit();
        prefsEditor.putLong(key, value);
        // commit writes synchronously; putLong takes a primitive, so a null value throws when it
        // is unboxed.
        prefsEditor.commit();
    }

}
