package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.wholesalebox.rest.model.navigationMenu.Navigation;
import android.wholesalebox.ui.BankDetailsActivity;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.CreateYourAppActivity;
import android.wholesalebox.ui.CreditNoteActivity;
import android.wholesalebox.ui.CustomerProfileActivity;
import android.wholesalebox.ui.LanguageSelectorActivity;
import android.wholesalebox.ui.LikeProductActivity;
import android.wholesalebox.ui.MSwipeQRCodeActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MyReturnActivity;
import android.wholesalebox.ui.OrderHistoryActivity;
import android.wholesalebox.ui.PayTMQRCodeActivity;
import android.wholesalebox.ui.PostRequirementActivity;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.wholesalebox.ui.QualityExpectationOption;
import android.wholesalebox.ui.RecentlyViewProductsActivity;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.wholesalebox.ui.SupportTypeChooserActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.ui.WishListActivity;
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity;
import android.wholesalebox.ui.creditApplication.CreditFormActivity;
import android.wholesalebox.ui.customerWebsite.CreateWebsiteActivity;
import android.wholesalebox.ui.customerWebsite.ManageWebsiteActivity;
import android.wholesalebox.ui.fragment.FragmentDrawerLeftNew;
import android.wholesalebox.ui.mandate.MandateListActivity;
import android.wholesalebox.ui.referral.ReferralActivity;
import android.wholesalebox.util.Utils;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The left drawer, each entry opening its screen, and the draggable support button. */
@RunWith(AppTestRunner.class)
public class DrawerTest extends HomeAreaTestBase {

    private static void tapEntry(MainActivity main, int position) {
        row(main.findViewById(R.id.drawerList), position).findViewById(R.id.mainLL).performClick();
    }

    private static int positionOf(FragmentDrawerLeftNew drawer, String name) {
        for (int i = 0; i < drawer.getData().size(); i++) {
            if (name.equals(drawer.getData().get(i).getName(null))) return i;
        }
        throw new AssertionError("no drawer entry " + name);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        Map<String, Set<String>> screens = new LinkedHashMap<>();
        screens.put("order_history_page", Set.of(OrderHistoryActivity.class.getName()));
        screens.put("return", Set.of(MyReturnActivity.class.getName()));
        screens.put("credit_note", Set.of(CreditNoteActivity.class.getName()));
        screens.put("account_statement_page", Set.of(AccountStatmentActivity.class.getName()));
        screens.put("wishlist", Set.of(WishListActivity.class.getName()));
        screens.put("recently_viewed", Set.of(RecentlyViewProductsActivity.class.getName()));
        screens.put("cart", Set.of(CartActivity.class.getName()));
        screens.put("iyml", Set.of(LikeProductActivity.class.getName()));
        screens.put("image_sharing_template", Set.of(ShareTemplatesActivity.class.getName()));
        screens.put("purchasing_preference", Set.of(PurchasingPreferenceActivity.class.getName()));
        screens.put("post_your_requirement", Set.of(PostRequirementActivity.class.getName()));
        screens.put("referral_activity", Set.of(ReferralActivity.class.getName()));
        screens.put("bank_details", Set.of(BankDetailsActivity.class.getName()));
        screens.put("create_your_app", Set.of(CreateYourAppActivity.class.getName()));
        screens.put("paytm_qr", Set.of(PayTMQRCodeActivity.class.getName()));
        screens.put("mswipe_qr", Set.of(MSwipeQRCodeActivity.class.getName()));
        screens.put("quality_expectation", Set.of(QualityExpectationOption.class.getName()));
        screens.put("fashcart_website", Set.of(CreateWebsiteActivity.class.getName(), ManageWebsiteActivity.class.getName()));
        screens.put("open_e_mandate_list", Set.of(MandateListActivity.class.getName()));
        screens.put("open_credit_form", Set.of(CreditFormActivity.class.getName()));
        screens.put("open_language_selector", Set.of(LanguageSelectorActivity.class.getName()));
        screens.put("call_our_customer_support", Set.of(SupportTypeChooserActivity.class.getName()));
        screens.put("open_webview", Set.of(WebViewActivity.class.getName()));

        MainActivity main = home();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayoutP);
        main.findViewById(R.id.leftDrawerIV).performClick();
        slideDrawer(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        FragmentDrawerLeftNew drawer = main.getDrawerFragment();
        int checked = 0;
        for (int i = 0; i < drawer.getData().size(); i++) {
            Navigation entry = drawer.getData().get(i);
            String view = entry.getAction() == null ? "" : entry.getAction().getOpenView();
            if (!screens.containsKey(view)) continue;
            tapEntry(main, i);
            Intent next = nextStarted(main);
            assertTrue(view + " opened " + screenOf(next), screens.get(view).contains(screenOf(next)));
            checked++;
        }
        assertEquals(screens.size(), checked);
        slideDrawer(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void categoryEntryListsTheShopsCategories() {
        MainActivity main = home();
        FragmentDrawerLeftNew drawer = main.getDrawerFragment();
        tapEntry(main, positionOf(drawer, "Shop by category"));
        assertEquals("Shop by category", ((TextView) main.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.backIV).getVisibility());
        assertEquals(3, drawer.getData().size());

        tapEntry(main, positionOf(drawer, "Men"));
        Intent next = nextStarted(main);
        assertEquals(CategoryTabsActivity.class.getName(), screenOf(next));
        assertEquals("2", next.getStringExtra("categoryID"));

        main.findViewById(R.id.backIV).performClick();
        assertNull(drawer.getSelectedSubMenu());
        assertEquals(1, positionOf(drawer, "Shop by category"));
    }

    @Test
    public void headerShowsTheShopAndOpensTheAccountMenu() {
        MainActivity main = home();
        FragmentDrawerLeftNew drawer = main.getDrawerFragment();
        assertEquals("Asha Fashions", ((TextView) main.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("A", ((TextView) main.findViewById(R.id.iconTV)).getText().toString());

        main.findViewById(R.id.headerLL).performClick();
        assertEquals("My account", ((TextView) main.findViewById(R.id.titleTV)).getText().toString());
        tapEntry(main, positionOf(drawer, "Edit profile"));
        assertEquals(CustomerProfileActivity.class.getName(), screenOf(nextStarted(main)));
    }

    @Test
    public void collageEntrySwitchesImageCollageOnAndOff() {
        MainActivity main = home();
        FragmentDrawerLeftNew drawer = main.getDrawerFragment();
        int collage = positionOf(drawer, "Make collage");
        assertEquals(View.VISIBLE, row(main.findViewById(R.id.drawerList), collage).findViewById(R.id.sc_toggle).getVisibility());
        tapEntry(main, collage);
        assertTrue(Utils.getSharedPreferenceBooleanData(main, "switchShareImage"));
        tapEntry(main, collage);
        assertFalse(Utils.getSharedPreferenceBooleanData(main, "switchShareImage"));
        settle(300);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void supportButtonOpensCallAndChatChoosers() {
        MainActivity main = home();
        FloatingActionButton menu = main.getMenuTypeFB();
        LinearLayout callRow = main.getCallFBLay();
        menu.performClick();
        assertEquals(View.VISIBLE, callRow.getVisibility());
        assertEquals(View.VISIBLE, main.getWhatsappTalkToFBLay().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.outsideFAB).getVisibility());

        callRow.performClick();
        Intent call = nextStarted(main);
        assertEquals(SupportTypeChooserActivity.class.getName(), screenOf(call));
        assertFalse(call.getBooleanExtra("isWhatsApp", true));

        main.getWhatsappTalkToFBLay().performClick();
        Intent chat = nextStarted(main);
        assertEquals(SupportTypeChooserActivity.class.getName(), screenOf(chat));
        assertTrue(chat.getBooleanExtra("isWhatsApp", false));

        menu.performClick();
        assertEquals(View.INVISIBLE, callRow.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.outsideFAB).getVisibility());
    }

    @Test
    public void shopShortcutHidesShopOnlyEntriesAndTheSupportButton() {
        signIn();
        // The launcher shortcut that "Create your app" pins opens the home in the customer's own store mode.
        Intent shortcut = MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), true).setAction(Intent.ACTION_MAIN);
        MainActivity store = (MainActivity) follow(start(MainActivity.class, shortcut));
        assertTrue(store.getIsFromStore());
        int logouts = 0;
        for (Navigation entry : store.getDrawerFragment().getData()) {
            if (entry.getAction() != null && "logout".equals(entry.getAction().getOpenView())) logouts++;
        }
        assertEquals(0, logouts);
        assertEquals(View.GONE, store.getMenuTypeFB().getVisibility());
        // the header row holds only hidden parts then, so the list lays out no view for it
        RecyclerView home = store.findViewById(R.id.categoryRV);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 1);
        row(home, 1);
        View offers = home.findViewById(R.id.offerRL);
        assertTrue(offers == null || !offers.isShown());
    }

    /** The home activity under the test's control, so that it can be stopped. */
    private static ActivityController<MainActivity> homeController() {
        signIn();
        Activity splash = launcher(MAIN);
        Intent toHome = nextStarted(splash);
        return Robolectric.buildActivity(MainActivity.class, toHome).setup();
    }

    private static void drag(View v, int x, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void draggedSupportButtonStaysWhereItWasLeft() {
        ActivityController<MainActivity> c = homeController();
        MainActivity main = c.get();
        FloatingActionButton menu = main.getMenuTypeFB();
        drag(menu, 150, 300);
        int right = ((LinearLayout.LayoutParams) menu.getLayoutParams()).rightMargin;
        assertEquals(main.getScreenWidth() - 150 - Utils.getPixel(main, 50), right);
        assertEquals(View.INVISIBLE, main.getCallFBLay().getVisibility());
        c.pause().stop();
        assertTrue(Utils.getSharedPreferenceStringData(main, "fabLocationModel" + MainActivity.class.getCanonicalName()).contains("rightMMargin"));

        MainActivity again = (MainActivity) follow(launcher(MAIN));
        assertEquals(right, ((LinearLayout.LayoutParams) again.getMenuTypeFB().getLayoutParams()).rightMargin);
        assertEquals(right, ((LinearLayout.LayoutParams) again.getCallFBLay().getLayoutParams()).rightMargin);
    }

    @Test
    public void savedPositionOffTheScreenIsDropped() {
        signIn();
        Utils.setSharedPreferenceStringDataImmediate(RuntimeEnvironment.getApplication(),
                "fabLocationModel" + MainActivity.class.getCanonicalName(), "{\"rightMMargin\":5000,\"rightCMargin\":5000,\"rightWMargin\":5000}");
        MainActivity main = (MainActivity) follow(launcher(MAIN));
        assertEquals(0, ((LinearLayout.LayoutParams) main.getMenuTypeFB().getLayoutParams()).rightMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) main.getCallFBLay().getLayoutParams()).rightMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) main.getWhatsappTalkToFBLay().getLayoutParams()).rightMargin);
    }
}
