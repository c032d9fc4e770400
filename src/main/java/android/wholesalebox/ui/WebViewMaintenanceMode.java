package android.wholesalebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.wholesalebox.R;
import android.wholesalebox.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown while the shop server is in maintenance (Utils.showAppInMaintenanceMode): the page at the
 * "policyUrl" extra is the only screen left in the task.
 */
public class WebViewMaintenanceMode extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_maintenance_mode);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String policyUrl = getIntent().getStringExtra("policyUrl");
        if (policyUrl != null && !policyUrl.trim().equals("")) {
            webView.loadUrl(policyUrl);
        }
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
