package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.WishListActivity;
import android.wholesalebox.util.Utils;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** The menus and dialogs that every screen gets from BaseActivity. */
@RunWith(AppTestRunner.class)
public class BaseMenuTest extends HomeAreaTestBase {

    private static Activity action(String name) {
        return launcher(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://wsb/app/" + name)));
    }

    private static AlertDialog logoutQuestion(Activity main) {
        Dialog d = shownDialog(x -> x.isShowing() && x instanceof AlertDialog && shadowOf((AlertDialog) x).getMessage() != null
                && main.getString(R.string.msg_dialog_for_logout).contentEquals(shadowOf((AlertDialog) x).getMessage()));
        assertNotNull(d);
        return (AlertDialog) d;
    }

    @Test
    public void logoutAsksFirstThenSignsTheUserOut() {
        signIn();
        Activity main = action("logout");
        AlertDialog ask = logoutQuestion(main);
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(50);
        assertFalse(ask.isShowing());
        assertFalse(Utils.getSharedPreferenceStringData(main, "customerID").isEmpty());
        assertNull(shadowOf(main).peekNextStartedActivity());

        main = action("logout");
        logoutQuestion(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
        assertEquals("", Utils.getSharedPreferenceStringData(main, "customerID"));
        assertEquals("", Utils.getSharedPreferenceStringData(main, "token"));
        assertEquals(NewSignUpSignInActivity.class.getName(), screenOf(nextStarted(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void happyRatingSendsTheUserToThePlayStore() {
        signIn();
        Activity main = action("rate_us");
        Dialog rating = shownDialogWith(R.id.facesLay);
        assertEquals(main.getString(R.string.how_did_you_like_shopping),
                ((TextView) rating.findViewById(R.id.messageTV)).getText().toString());
        rating.findViewById(R.id.image2Lay).performClick();
        assertFalse(rating.isShowing());
        Dialog wait = shownDialogWith(R.id.loadingTV);
        assertEquals(main.getString(R.string.rate_us_on_ps_also), ((TextView) wait.findViewById(R.id.loadingTV)).getText().toString());

        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(wait.isShowing());
    }

    /** Feedback events on the server; the app's other tracking calls may land at any time. */
    static long feedbackEvents() {
        return ShopServer.appEvents().stream().filter(e -> e.has("event") && "feedback".equals(e.get("event").getAsString())).count();
    }

    @Test
    public void unhappyRatingAsksForFeedbackAndSendsIt() {
        signIn();
        long before = feedbackEvents();
        Activity main = action("rate_us");
        shownDialogWith(R.id.facesLay).findViewById(R.id.image1Lay).performClick();
        Dialog feedback = shownDialogWith(R.id.feedbackET);
        feedback.findViewById(R.id.submitButton).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.warningTV).getVisibility());
        settle(100);
        assertEquals(before, feedbackEvents());

        ((EditText) feedback.findViewById(R.id.feedbackET)).setText("Delivery took two weeks");
        feedback.findViewById(R.id.submitButton).performClick();
        waitFor(() -> feedback.findViewById(R.id.thanksLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feedback.findViewById(R.id.mainLay).getVisibility());
        assertEquals("Recorded.", ((TextView) feedback.findViewById(R.id.thanksMessageTV)).getText().toString());
        boolean sent = ShopServer.appEvents().stream().anyMatch(e -> "feedback".equals(e.get("event").getAsString())
                && "Delivery took two weeks".equals(e.get("feedback_text").getAsString()));
        assertTrue(sent);
    }

    @Test
    public void gstNumberGivenOnHomeIsCheckedAndSavedOnTheServer() {
        MainActivity main = home();
        try {
            Dialog gst = shownDialogWith(R.id.inputET);
            assertNotNull(gst);
            TextView positive = gst.findViewById(R.id.positiveTV);
            EditText input = gst.findViewById(R.id.inputET);
            positive.performClick();
            assertEquals(View.VISIBLE, input.getVisibility());
            assertEquals(main.getString(R.string.submit), positive.getText().toString());

            input.setText("29ABCDE1234");
            positive.performClick();
            assertEquals(main.getString(R.string.invalid_gst_number), input.getError().toString());
            assertTrue(gst.isShowing());

            input.setText("29ABCPE1234F1Z5");
            positive.performClick();
            waitFor(() -> !gst.isShowing());
            assertEquals("29ABCPE1234F1Z5", Utils.getSharedPreferenceStringData(main, "GST_NUMBER_PREF"));
            JsonObject profile = customerCall("restapi/restapi/get_profile", new JsonObject());
            assertEquals("29ABCPE1234F1Z5", profile.getAsJsonObject("data").get("gst_number").getAsString());
        } finally {
            customerCall("restapi/restapi/update_profile", json("gst_number", ""));
        }
    }

    @Test
    public void gstReminderCanBePutOffForAWeek() {
        MainActivity main = home();
        Dialog gst = shownDialogWith(R.id.inputET);
        gst.findViewById(R.id.negativeTV).performClick();
        TextView positive = gst.findViewById(R.id.positiveTV);
        assertEquals(main.getString(R.string.remind_me_later), positive.getText().toString());
        assertEquals(main.getString(R.string.dont_remind_me), ((TextView) gst.findViewById(R.id.negativeTV)).getText().toString());
        positive.performClick();
        assertFalse(gst.isShowing());
        assertEquals("true", Utils.getSharedPreferenceStringData(main, "SHOULD_REMIND_ME_FOR_GST_STRING_PREF"));
        assertTrue(Utils.getSharedPreferenceLongData(main, "LAST_REMINDER_FOR_GST_LONG_PREF") > 0);

        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        follow(launcher(MAIN));
        assertNull(shownDialog(d -> d.isShowing() && d.findViewById(R.id.inputET) != null
                && org.robolectric.shadows.ShadowDialog.getShownDialogs().indexOf(d) >= shown));
    }

    @Test
    public void supportButtonCreatesTheHelpDeskAccountBeforeOpeningTheDesk() {
        MainActivity main = signIn();
        ViewGroup supportRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.relativeLayout)).getChildAt(1);
        // No help-desk account yet (the shop's profile may already know one from an earlier run).
        Utils.setSharedPreferenceStringDataImmediate(main, "PREF_HELP_DESK_ID", "");
        main.getMenuTypeFB().performClick();
        assertEquals(View.VISIBLE, supportRow.getVisibility());
        supportRow.performClick();
        Intent desk = nextStarted(main);
        assertEquals(SupportHelpDeskActivity.class.getName(), screenOf(desk));
        assertTrue(Integer.parseInt(Utils.getSharedPreferenceStringData(main, "PREF_HELP_DESK_ID")) > 0);
        assertEquals(View.INVISIBLE, supportRow.getVisibility());
    }

    @Test
    public void toolbarOpensCartSearchWishlistAndTheDrawer() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_shopping_cart);
        assertEquals(CartActivity.class.getName(), screenOf(nextStarted(main)));
        shadowOf(main).clickMenuItem(R.id.action_search_main);
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(nextStarted(main)));
        shadowOf(main).clickMenuItem(R.id.action_wishlist);
        assertEquals(WishListActivity.class.getName(), screenOf(nextStarted(main)));
        shadowOf(main).clickMenuItem(android.R.id.home);
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayoutP);
        slideDrawer(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void requiredUpdateMissingOnPlaySendsTheUserToPlayAndCloses() {
        FirebaseRemoteConfig.setValueForTest("minimum_version_code", 200);
        FirebaseRemoteConfig.setValueForTest("latest_stable_version_code", 0);
        signIn();
        Intent toHome = nextStarted(launcher(MAIN));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toHome).create();
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        play.setUpdateNotAvailable();
        c.get().setAppUpdateManager(play);
        c.start().postCreate(null).resume().visible();
        Intent store = nextStarted(c.get());
        assertEquals("market://details?id=" + c.get().getPackageName(), store.getDataString());
        assertTrue(c.get().isFinishing());
    }
}
