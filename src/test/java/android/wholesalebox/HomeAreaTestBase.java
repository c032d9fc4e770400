package android.wholesalebox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.wholesalebox.app.App;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.util.Utils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the home area (start, home, drawer, language, links, web pages, base menus)
 * share: the home of a returning user, rows of a list,
 * the screen that a tap starts, and the customer's own calls to the shop server from outside the app
 * (as the shop's website would make them).
 */
public abstract class HomeAreaTestBase extends AppTestBase {

    @Before
    public void freshSession() {
        // The app keeps these for the life of its process; each test starts a new "process".
        App.isPromotionalBannerShownInSession = false;
        App.setBagCount("0");
        App.setWishListCount("0");
    }

    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.clearValuesForTest();
    }

    /** The seeded customer signs in, then starts the app again: the home of a returning user. */
    static MainActivity home() {
        signIn();
        MainActivity main = (MainActivity) follow(launcher(MAIN));
        RecyclerView list = main.findViewById(R.id.categoryRV);
        waitFor(() -> list.getAdapter() != null && !main.isLatestProductAPIRunning());
        return main;
    }

    /** Lets the main looper run for a while (timers of the app post to it from their threads). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets the drawer's slide run to its end: the host draws no frames, so the drawer's scroll is
     * stepped here as each drawn frame would step it.
     */
    static void slideDrawer(DrawerLayout drawerLayout) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
    }

    /** The screen started last (after waiting for the app's timers), taken off the list of started screens. */
    static Intent nextStarted(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String screenOf(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The laid-out view of a list row, scrolled into place first. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth() > 0 ? rv.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", h);
        return h.itemView;
    }

    /** The first row of the list whose text view (by id) shows the text. */
    static View rowWithText(RecyclerView rv, int textViewId, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            TextView tv = v.findViewById(textViewId);
            if (tv != null && text.contentEquals(tv.getText())) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The shown dialog that holds a view with this id (another dialog may be on screen too). */
    static Dialog shownDialogWith(int viewId) {
        return shownDialog(d -> d.isShowing() && d.findViewById(viewId) != null);
    }

    static Dialog shownDialog(Predicate<Dialog> p) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (p.test(d)) return d;
        }
        return null;
    }

    static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
