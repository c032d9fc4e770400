package android.wholesalebox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wholesalebox.rest.model.navigationMenu.Navigation;
import android.wholesalebox.ui.fragment.FragmentDrawerLeftNew;
import android.wholesalebox.util.DrawerBaseActivity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.wholesalebox.util.Utils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps that the tests of the K to O jobs share (copied from nothing; AppTestBase stays as it is):
 * the entries of the left drawer that Remote Config serves, rows of lists, the text
 * of the latest dialog and toast.
 */
public abstract class BackOfficeSteps extends AppTestBase {

    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.clearValuesForTest();
    }

    /**
     * Opens the left drawer that the served menu fills and taps the entry that opens this action
     * (or shows this name); entries of the account menu are reached through the drawer's header.
     */
    public static void tapInDrawer(Activity home, String action) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayoutP)).openDrawer(android.view.Gravity.LEFT);
        FragmentDrawerLeftNew drawer = ((DrawerBaseActivity) home).getDrawerFragment();
        waitFor(() -> !drawer.getData().isEmpty());
        int position = entryOf(drawer, action);
        if (position < 0) {
            home.findViewById(R.id.headerLL).performClick();
            position = entryOf(drawer, action);
        }
        assertTrue("drawer entry " + action, position >= 0);
        HomeAreaTestBase.row(home.findViewById(R.id.drawerList), position).findViewById(R.id.mainLL).performClick();
    }

    private static int entryOf(FragmentDrawerLeftNew drawer, String action) {
        for (int i = 0; i < drawer.getData().size(); i++) {
            Navigation entry = drawer.getData().get(i);
            if (action.equals(entry.getName(null)) || entry.getAction() != null && action.equals(entry.getAction().getOpenView())) return i;
        }
        return -1;
    }

    /** Opens the left drawer and taps the entry of this action (or name); returns the screen it opens. */
    public static Activity openFromDrawer(Activity home, String name) {
        tapInDrawer(home, name);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return follow(home);
    }

    /** The first view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Lays the list out so that its rows exist, and returns the row at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /**
     * Sets up server state the way the app's own calls would: posts JSON to a route of the shop
     * server as the signed-in customer (user_id and access_token from the app's preferences).
     */
    public static JsonObject shopCall(String route, Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return customerCall(route, body);
    }

    /** An order of two sarees, paid by bank transfer, placed for the signed-in customer. */
    public static JsonObject placeBankTransferOrder() {
        String address = shopCall("api/app_checkout/getAddressList").getAsJsonArray("address_list").get(0)
                .getAsJsonObject().get("address_id").getAsString();
        shopCall("restapi/cart/addToCart", "product_id", "1003", "quantity", "2");
        JsonObject placed = shopCall("api/app_checkout/placeOrder", "shipping_address_id", address, "payment_address_id", address,
                "payment_method", "bank_transfer", "shipping_method", "surface");
        return placed.getAsJsonObject("data");
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest dialog shown (AppCompat or platform AlertDialog). */
    public static String latestDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return null;
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** A small JPEG in the app's cache, as a picked photo. */
    public static java.io.File jpeg(Activity a) throws java.io.IOException {
        java.io.File f = new java.io.File(a.getCacheDir(), "photo-" + System.nanoTime() + ".jpg");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(5, 5, 20, 10);
        javax.imageio.ImageIO.write(img, "jpg", f);
        return f;
    }
}
