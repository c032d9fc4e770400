/*
 * Stand-in for PayU CustomBrowser internals (the served in.payu:payu-custom-browser:7.10.1 stays
 * on the class path but hides this class under an obfuscated name). It holds only the members
 * that the project's own com/payu/custombrowser copies call, written from their call sites.
 */
package com.payu.custombrowser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CBUtil {

    private static final String PREFS = "payu_custom_browser";

    public CBUtil() {
    }

    /** A string kept in the custom browser's own preferences, or "" when there is none. */
    public String getStringSharedPreference(Context context, String key) {
        if (context == null) return "";
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Whether the URL opens the Play Store: a market: link or a play.google.com page. */
    public static boolean isPlayStoreUrl(String url) {
        if (url == null) return false;
        if (url.startsWith("market:")) return true;
        Uri uri = Uri.parse(url);
        return "play.google.com".equalsIgnoreCase(uri.getHost());
    }

    /** Opens the Play Store link in whatever app handles it. */
    public static void launchPlayStore(Context context, String url, String webViewVersion) {
        if (context == null || url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.log("CustomBrowser", "No app opens " + url + ": " + e.getMessage());
        }
    }

    /** The Chrome version named in the WebView's user agent, e.g. "96.0.4664.104", or "". */
    public static String getWebViewVersion(WebView webView) {
        if (webView == null) return "";
        String ua = webView.getSettings().getUserAgentString();
        if (ua == null) return "";
        Matcher m = Pattern.compile("Chrome/([0-9.]+)").matcher(ua);
        return m.find() ? m.group(1) : "";
    }
}
