/*
 * Stand-in for the Netcore Smartech SDK (no registry serves it). It holds only the member that
 * the project's own Utils2 copy calls: the device's default web user agent, or the Java
 * http.agent property when WebView cannot give one.
 */
package in.netcore.smartechfcm.useragent;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentProvider {

    private UserAgentProvider() {
    }

    public static String getUserAgent(Context context) {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable ignored) {
            // no WebView on this device or in this runtime
        }
        if (ua == null || ua.isEmpty()) ua = System.getProperty("http.agent", "");
        return ua == null ? "" : ua;
    }
}
