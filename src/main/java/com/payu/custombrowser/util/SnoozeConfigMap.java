/*
 * Reads a snooze setting for a key, stored as a string such as "40||120000||2", and returns its
 * three integer fields; when the key is absent it falls back to the "*" entry.
 */
package com.payu.custombrowser.util;

import android.text.TextUtils;

import java.util.HashMap;

public class SnoozeConfigMap extends HashMap {

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    public int[] getPercentageAndTimeout(String key) {

        if (get(key) == null)
            key = "*";
        String[] arrConfig = null;
        if (get(key) == null)
            arrConfig = new String[0];
        else
            arrConfig = get(key).toString().split("\\|\\|");
        // Each field must be non-empty and all digits, else its default applies: "40||abc" gives
        // {40, 1800000, 1}, and a missing entry gives {1, 1800000, 1}.
        int[] result = new int[]{
                ((arrConfig.length > 0) && (arrConfig[0].length() > 0) && (TextUtils.isDigitsOnly(arrConfig[0]))) ? Integer.parseInt(arrConfig[0]) : 1,
                ((arrConfig.length > 1) && (arrConfig[1].length() > 0) && (TextUtils.isDigitsOnly(arrConfig[1]))) ? Integer.parseInt(arrConfig[1]) : 30 * 60000,
                ((arrConfig.length > 2) && (arrConfig[2].length() > 0) && (TextUtils.isDigitsOnly(arrConfig[2]))) ? Integer.parseInt(arrConfig[2]) : 1,
        };
        return result;
    }

}
