/*
 * Relays WebView navigation, loading, error and SSL events to a shared Bank object, and keeps its
 * own record of whether the current page has finished or was redirected mid-load.
 * shouldOverrideUrlLoading records the last requested URL and marks a redirect if a load is still
 * in progress. onPageFinished then uses that record to decide whether loading has really settled.
 * On KitKat and above, each finished page also runs a SurePay script until the Bank reports its
 * value as loaded.
 */
package com.payu.custombrowser;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.payu.custombrowser.util.CBUtil;

public class PayUSurePayWebViewClient extends WebViewClient {

    private Bank bank;

    /**
     * Starts true, is cleared whenever a load begins, and is set again in onPageFinished only if
     * no redirect interrupted the load.
     */
    private boolean pageFinished = true;

    private boolean redirected = false;

    /**
     * Holds the URL most recently passed to shouldOverrideUrlLoading, so onPageFinished can tell
     * whether the finished page is the newest request.
     */
    private String lastUrl = "";

    public PayUSurePayWebViewClient(Bank bank, String keyAnalysts) {

        this.bank = bank;

        // keyAnalytics is static, so the key from the first client created is kept and later keys
        // are ignored.
        if (Bank.keyAnalytics == null) {

            Bank.keyAnalytics = keyAnalysts;

        }

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (bank != null)
            bank.onLoadResourse(view, url);
        super.onLoadResource(view,url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        // For example, start A, then override to B before A finishes: redirected is true, so
        // finishing A leaves pageFinished false; finishing B then sets it true.
        if (!redirected) {

            pageFinished = true;

        }

        // In either branch the redirect flag is cleared, so it only ever suppresses the next
        // finish event.
        if (url.equals(lastUrl)) {

            pageFinished = true;

            redirected = false;

        } else {

            redirected = false;
        }

        // If Support sure pay
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && !bank.isSurePayValueLoaded && bank.isS2SHtmlSupport) {

            // A script name saved under the key "surepay_s2s" takes priority and is called with no
            // arguments; otherwise the bundled surepay_js resource is evaluated.
            // evaluateJavascript needs KitKat, hence the version check.
            String jsMethod = new CBUtil().getStringSharedPreference(bank.getContext(), "surepay_s2s");

            if (!TextUtils.isEmpty(jsMethod)) {

                view.loadUrl("javascript:" + jsMethod + "()");

            } else {

                view.evaluateJavascript(bank.getResources().getString(R.string.surepay_js), null);

            }
        }

        if (bank != null) {

            bank.onPageFinishWebclient(url);

        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        pageFinished = false;

        if (bank != null)
            bank.onPageStartedWebclient(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);

        // Connection resets are not reported. On M and above, only the WebResourceRequest overload
        // below reports errors, so each error reaches Bank once.
        if (failingUrl != null && bank != null && !description.contentEquals("net::ERR_CONNECTION_RESET")) {

            // Handle the error here
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                bank.onReceivedErrorWebClient(errorCode, description);

        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        bank.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        lastUrl = url;

        // Returning true stops the WebView from loading the URL; Play Store links open through
        // CBUtil instead.
        if (CBUtil.isPlayStoreUrl(url)){
            CBUtil.launchPlayStore(bank.getContext(), url, CBUtil.getWebViewVersion(view));
            return true;
        }
        // Intent URLs are consumed without being loaded or handled further.
        if(url.startsWith("intent://")){
            return true;
        }

        if (!pageFinished) {

            redirected = true;

        }

        pageFinished = false;

        if (bank != null)
            bank.onOverrideURL(url);
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);

        if (bank != null && !error.getDescription().toString().contentEquals("net::ERR_CONNECTION_RESET")) {

            bank.onReceivedErrorWebClient(error.getErrorCode(), error.getDescription().toString());

        }

    }

}
