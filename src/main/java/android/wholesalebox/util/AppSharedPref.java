package android.wholesalebox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * Chained access to the same "app_prefs" file that the Utils getters and setters use. The add
 * calls collect changes in one editor; nothing is written until save (apply) or saveSync
 * (commit).
 */
public class AppSharedPref {

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public AppSharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public AppSharedPref add(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public AppSharedPref add(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public AppSharedPref add(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public AppSharedPref add(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public void save() {
        editor.apply();
    }

    public void saveSync() {
        editor.commit();
    }

    /**
     * An absent key gives "", 0 or the default, as with the Utils getters.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * The saved JSON array as a list; empty when nothing usable is saved.
     */
    public <T> List<T> getArrayList(String key, Class<T[]> clazz) {
        return Utils.stringToArray(getString(key), clazz);
    }

    /**
     * Like getArrayList, but null when nothing is saved or the value is not a JSON array.
     */
    public <T> List<T> getNullableArrayList(String key, Class<T[]> clazz) {
        try {
            T[] array = new Gson().fromJson(getString(key), clazz);
            return array == null ? null : Arrays.asList(array);
        } catch (Exception e) {
            return null;
        }
    }
}
