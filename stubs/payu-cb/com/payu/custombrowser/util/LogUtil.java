/*
 * Stand-in for PayU CustomBrowser internals (the served in.payu:payu-custom-browser:7.10.1 hides
 * this class under an obfuscated name). It holds only the member that the project's own
 * com/payu/custombrowser copies call: a debug log line.
 */
package com.payu.custombrowser.util;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
