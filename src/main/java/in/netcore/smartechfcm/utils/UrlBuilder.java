/*
 * Builds endpoint URL strings for three hosts: push, in-app rules and analytics. Each public
 * getter pairs one base URL with a fixed path through buildUrl, and getNotificationsUrl also adds
 * query parameters through buildUrlWithParams. Both builders set the path on the parsed base URI
 * and then parse the result with java.net.URL as a check. If that check fails, they return an
 * empty string.
 */
package in.netcore.smartechfcm.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {
    private static final String logTag = "f";

    /**
     * These bases carry no path of their own, so the path set by the builders becomes the entire
     * path.
     */
    private static String pushBaseUrl = "https://pn.acme.example/";
    private static String rulesBaseUrl = "https://pnrules.acme.example/";
    private static String analyticsBaseUrl = "https://pa.acme.example/";

    public static String getInAppUrl(Context context) {
        return buildUrl(rulesBaseUrl, "inapp");
    }

    public static String getInAppActivityUrl(Context context) {
        // The trailing slash is kept, so this URL ends in inappactivity/ while the other endpoints
        // end without one.
        return buildUrl(rulesBaseUrl, "inappactivity/");
    }

    public static String getPnRegisterUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_register");
    }

    public static String getPnLoginUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_login");
    }

    public static String getPnLogoutUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_logout");
    }

    public static String getPnDeliverUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_deliver");
    }

    public static String getPnOpenUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_open");
    }

    public static String getAppActivityUrl(Context context) {
        return buildUrl(pushBaseUrl, "app_activity");
    }

    public static String getAppActivityNgnUrl(Context context) {
        return buildUrl(pushBaseUrl, "app_activity_ngn");
    }

    public static String getProfilePushUrl(Context context) {
        return buildUrl(pushBaseUrl, "profilePush");
    }

    public static String getPnReplyUrl(Context context) {
        return buildUrl(pushBaseUrl, "pn_reply");
    }

    public static String getNotificationsUrl(Context context, HashMap<String, String> queryParams) {
        return buildUrlWithParams(analyticsBaseUrl, "getnotifications", queryParams);
    }

    private static String buildUrl(String baseUrl, String path) {
        String url = "";
        // path() replaces the base's path, and because the URI has an authority, build() makes the
        // path absolute. For example, the push base with pn_register gives the push host followed
        // by /pn_register.
        Uri uri = Uri.parse(baseUrl).buildUpon().path(path).build();
        try {
            // The URL object only validates the string. On MalformedURLException the caller
            // receives an empty string.
            URL fullUrl = new URL(uri.toString());
            url = fullUrl.toString();
        } catch (MalformedURLException e) {
            Log.e(logTag, "Acme Error: " + e.getMessage());
        }
        return url;
    }


    private static String buildUrlWithParams(String baseUrl, String path, HashMap<String, String> queryParams) {
        String url = "";
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon().path(path);

        // appendQueryParameter percent-encodes each key and value. The parameter order follows
        // HashMap iteration, which is unspecified.
        Iterator it = queryParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            // The casts hold because the parameter is declared as HashMap<String, String>.
            String value = (String) entry.getValue();
            uriBuilder.appendQueryParameter(key, value);
        }

        Uri uri = uriBuilder.build();
        try {
            URL fullUrl = new URL(uri.toString());
            url = fullUrl.toString();
        } catch (MalformedURLException e) {
            Log.e(logTag, "Acme Error: " + e.getMessage());
        }
        return url;
    }

}
