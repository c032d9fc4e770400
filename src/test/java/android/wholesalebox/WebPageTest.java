package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.ui.WebViewMaintenanceMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Pages of the shop shown inside the app, and the maintenance page. */
@RunWith(AppTestRunner.class)
public class WebPageTest extends HomeAreaTestBase {

    private static WebViewActivity openPage(String link) {
        Activity main = launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue(main instanceof MainActivity);
        Intent next = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), screenOf(next));
        return start(WebViewActivity.class, next);
    }

    @Test
    public void webPageActionShowsThePageUnderItsTitle() {
        signIn();
        WebViewActivity page = openPage("myapp://wsb/app/webview?web_view_url="
                + Uri.encode("https://www.shop.example/help") + "&headline=Help");
        assertEquals("Help", page.getSupportActionBar().getTitle().toString());
        assertEquals("https://www.shop.example/help", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shopPageWithoutAScreenOfItsOwnOpensInTheWebPage() {
        signIn();
        WebViewActivity page = openPage("https://www.shop.example/about-us");
        assertEquals("https://www.shop.example/about-us", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutAnAddressClosesAtOnce() {
        signIn();
        WebViewActivity page = openPage("myapp://wsb/app/webview?headline=Help");
        assertTrue(page.isFinishing());
    }

    @Test
    public void shopInMaintenanceShowsItsMaintenancePage() {
        NewSignUpSignInActivity signIn = signInScreen();
        ((EditText) signIn.findViewById(R.id.userNameET)).setText(SEEDED_MOBILE);
        ShopServer.setMaintenance("https://www.shop.example/maintenance");
        try {
            signIn.findViewById(R.id.continueBtn).performClick();
            waitFor(() -> !signIn.isAPIRunning());
        } finally {
            ShopServer.setMaintenance(null);
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("The shop is down for maintenance. Please try again later.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = nextStarted(signIn);
        assertEquals(WebViewMaintenanceMode.class.getName(), screenOf(next));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        WebViewMaintenanceMode page = start(WebViewMaintenanceMode.class, next);
        assertEquals("https://www.shop.example/maintenance", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
