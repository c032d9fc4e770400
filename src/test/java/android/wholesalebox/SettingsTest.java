package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.widget.EditText;
import android.wholesalebox.ui.CreateYourAppActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.wholesalebox.ui.fragment.RoundedNotificationSettingPopupFragment;
import android.wholesalebox.ui.fragment.Settings;
import android.wholesalebox.ui.fragment.UpdateStoreMarginFragment;
import android.wholesalebox.util.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the selling margin, the branded shortcut with its margin, and the notification prompt. */
@RunWith(AppTestRunner.class)
public class SettingsTest extends AccountTestBase {

    private static UpdateStoreMarginFragment marginDialog(AppCompatActivity home) {
        openFromDrawer(home, "set_store_margin");
        UpdateStoreMarginFragment f = (UpdateStoreMarginFragment) home.getSupportFragmentManager()
                .findFragmentByTag("UpdateStoreMarginFragment");
        assertNotNull(f);
        return f;
    }

    private static void setMargin(UpdateStoreMarginFragment f, String margin) {
        ShadowToast.reset();
        ((EditText) f.getView().findViewById(R.id.et_price)).setText(margin);
        f.getView().findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void customerSetsTheSellingMarginFromTheDrawer() {
        MainActivity home = newCustomer(freshMobile(), "Asha@123");
        UpdateStoreMarginFragment f = marginDialog(home);

        setMargin(f, "25");
        waitFor(() -> f.getDialog() == null || !f.getDialog().isShowing());

        assertEquals("Saved.", lastToast());
        assertEquals("25", Utils.getSharedPreferenceStringData(home, "updated_price"));
    }

    @Test
    public void emptyMarginIsAskedForAndAnOutOfRangeOneIsNotSaved() {
        MainActivity home = newCustomer(freshMobile(), "Asha@123");
        UpdateStoreMarginFragment f = marginDialog(home);

        setMargin(f, "");
        assertEquals(home.getString(R.string.enter_price), lastToast());

        setMargin(f, "900");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter a margin between 0 and 500 percent.", lastToast());
        assertEquals("", Utils.getSharedPreferenceStringData(home, "updated_price"));
        assertTrue(f.getDialog().isShowing());
    }

    @Test
    public void brandedShortcutIsPinnedAndItsMarginSaved() {
        MainActivity home = newCustomer(freshMobile(), "Asha@123");
        CreateYourAppActivity c = (CreateYourAppActivity) openFromDrawer(home, "create_your_app");
        assertEquals("Rao Traders", ((EditText) c.findViewById(in.wholesalebox.R.id.shopNameET)).getText().toString());
        assertEquals("20", ((EditText) c.findViewById(R.id.marginRateET)).getText().toString());

        type(c, in.wholesalebox.R.id.shopNameET, "Ludhiana Knit Hub");
        type(c, R.id.marginRateET, "30");
        c.findViewById(R.id.positiveTV).performClick();
        waitFor(c::isFinishing);
        assertTrue(ShadowToast.showedToast("Saved."));

        ShortcutManager shortcuts = c.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals("Ludhiana Knit Hub", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertTrue(Utils.getSharedPreferenceBooleanData(c, "shortcut_created"));
        assertEquals("30", Utils.getSharedPreferenceStringData(c, "updated_price"));
    }

    @Test
    public void settingsFromTheDrawerOpenTheSharingTemplates() {
        MainActivity home = signIn();
        BackOfficeSteps.tapInDrawer(home, "settings");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) instanceof Settings);
        home.getSupportFragmentManager().findFragmentById(R.id.activityContainer).getView().findViewById(R.id.tv_set_template).performClick();
        assertEquals(ShareTemplatesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingSettingsGivesTheHomeItsToolbarBack() {
        MainActivity home = signIn();
        BackOfficeSteps.tapInDrawer(home, "settings");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) instanceof Settings);
        assertFalse(home.getSupportActionBar().isShowing());
        home.onBackPressed();
        waitFor(() -> !(home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) instanceof Settings));
        assertTrue(home.getSupportActionBar().isShowing());
    }

    @Test
    public void customerAsksForACallBackFromTheShortcutScreen() {
        CreateYourAppActivity c = (CreateYourAppActivity) openFromDrawer(newCustomer(freshMobile(), "Asha@123"), "create_your_app");
        c.findViewById(R.id.contactUSButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment support = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("SupportFragment");

        support.getView().findViewById(R.id.requestCallBackTV).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(lastToast().startsWith("Thank you. We will call you back on "));
    }

    @Test
    public void homeAsksToTurnNotificationsBackOn() {
        signIn();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);

        Activity home = follow(launcher(MAIN));

        RoundedNotificationSettingPopupFragment popup = (RoundedNotificationSettingPopupFragment)
                ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("Notification Popup");
        assertNotNull(popup);
        popup.getView().findViewById(R.id.roundImage).performClick();
        assertTrue(Utils.getSharedPreferenceBooleanData(home, "NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF"));
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void noPromptWhileNotificationsAreOn() {
        signIn();
        Activity home = follow(launcher(MAIN));
        assertNull(((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("Notification Popup"));
    }
}
