package android.wholesalebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.wholesalebox.R;
import android.wholesalebox.gcm.GcmMessageNew;
import android.wholesalebox.util.Utils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows one web page (chat, tracking, help, web checkout, offers) under a toolbar with the given
 * title. Links open inside the same view.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_IS_OLD_WEB_VIEW = "isOldWebView";
    public static final String ARG_GCM_MESSAGE = "gcmMessage";

    private WebView webView;
    private ProgressBar progressBar;

    public static void start(Context context, String url, String title, Boolean isOldWebView) {
        context.startActivity(createIntent(context, url, title, isOldWebView, null));
    }

    public static Intent createIntent(Context context, String url, String title, Boolean isOldWebView, GcmMessageNew gcmMessage) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(ARG_URL, url)
                .putExtra(ARG_TITLE, title)
                .putExtra(ARG_IS_OLD_WEB_VIEW, isOldWebView != null && isOldWebView);
        if (gcmMessage != null) {
            intent.putExtra(ARG_GCM_MESSAGE, gcmMessage);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utils.treatNullValue(getIntent().getStringExtra(ARG_TITLE)));
        }

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        String url = getIntent().getStringExtra(ARG_URL);
        if (url == null || url.trim().equals("")) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
