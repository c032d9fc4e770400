package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.ui.adapter.MainCategoryAdapter;
import android.wholesalebox.ui.fragment.PopupBannerFragment;
import android.wholesalebox.util.Utils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The home screen, its dynamic list, the cart and wishlist badges and the promotional popup. */
@RunWith(AppTestRunner.class)
public class HomeTest extends HomeAreaTestBase {

    private static List<Integer> types(RecyclerView list) {
        List<Integer> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) t.add(list.getAdapter().getItemViewType(i));
        return t;
    }

    @Test
    public void homeListsOffersCategoryGridAndSubCategoryRows() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.categoryRV);
        List<Integer> t = types(list);
        assertEquals(List.of(MainCategoryAdapter.HEADER_VT, MainCategoryAdapter.SWITCH_BAR_VT,
                MainCategoryAdapter.CATEGORY_VT, MainCategoryAdapter.CATEGORY_VT, MainCategoryAdapter.CATEGORY_VT,
                MainCategoryAdapter.TEMPLATE_VT, MainCategoryAdapter.TEMPLATE_VT, MainCategoryAdapter.TEMPLATE_VT),
                t.subList(0, 8));
        assertEquals("Men", ((TextView) row(list, 3).findViewById(R.id.categoryNameTV)).getText().toString());
        assertEquals("Women", ((TextView) row(list, 5).findViewById(R.id.tv_template_title)).getText().toString());
        assertEquals(2, ((RecyclerView) row(list, 5).findViewById(R.id.rv_template)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.offerRL).getVisibility());
    }

    @Test
    public void categoryTileOpensItsCategoryPage() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.categoryRV);
        rowWithText(list, R.id.categoryNameTV, "Kids").findViewById(R.id.categoryNameTV).performClick();
        Intent next = nextStarted(main);
        assertEquals(CategoryTabsActivity.class.getName(), screenOf(next));
        assertEquals("3", next.getStringExtra("categoryID"));
        assertEquals("Kids", next.getStringExtra("categoryName"));
    }

    @Test
    public void subCategoryTileOpensItsProducts() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.categoryRV);
        View frocks = null;
        for (int i = 0; frocks == null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView tiles = row(list, i).findViewById(R.id.rv_template);
            if (tiles == null || tiles.getAdapter() == null || tiles.getAdapter().getItemCount() == 0) continue;
            View first = row(tiles, 0);
            if ("Frocks".contentEquals(((TextView) first.findViewById(R.id.tv_title)).getText())) frocks = first;
        }
        assertNotNull("the Kids row starts with Frocks", frocks);
        frocks.findViewById(R.id.mainRL).performClick();
        Intent next = nextStarted(main);
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(next));
        Action action = (Action) next.getSerializableExtra("action_model");
        assertEquals("31", action.getCategory_id());
        assertEquals("Frocks", action.getHeadline());
    }

    @Test
    public void offerBannersOpenTheirCategories() {
        MainActivity main = home();
        ViewPager pager = row(main.findViewById(R.id.categoryRV), 0).findViewById(R.id.pager);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.offerSDV).performClick();
            Intent next = nextStarted(main);
            assertEquals(CategoryTabsActivity.class.getName(), screenOf(next));
            opened.add(next.getStringExtra("categoryID"));
        }
        assertEquals(Set.of("1", "31"), opened);
    }

    @Test
    public void offerSliderStopsWhileItsRowIsOffTheScreen() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.categoryRV);
        Timer slider = ((MainCategoryAdapter.MyViewHolderHeader) list.findViewHolderForAdapterPosition(0)).getTimer();
        assertNotNull("two offers slide", slider);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.findViewHolderForAdapterPosition(0));
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> slider.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((MainCategoryAdapter.MyViewHolderHeader) list.findViewHolderForAdapterPosition(0)).getTimer());
    }

    @Test
    public void exclusiveTabAsksForAnInvitationCode() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.categoryRV);
        row(list, 1).findViewById(R.id.exclusiveLL).performClick();
        assertEquals(List.of(MainCategoryAdapter.HEADER_VT, MainCategoryAdapter.REQUEST_EXCLUSIVE_VT), types(list));

        View invite = row(list, 1);
        invite.findViewById(R.id.doneIV).performClick();
        assertEquals(main.getString(R.string.invalid_invitation_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        ((EditText) invite.findViewById(R.id.invitationCodeET)).setText("SURAT-2024");
        invite.findViewById(R.id.doneIV).performClick();
        Intent next = nextStarted(main);
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(next));
        assertEquals("show_exclusive_only", ((Action) next.getSerializableExtra("action_model")).getOffer_key());
        assertEquals("", invite.<EditText>findViewById(R.id.invitationCodeET).getText().toString());
    }

    @Test
    public void badgesFollowTheCartAndWishlistOnTheServer() {
        signIn();
        JsonAnswer cart = new JsonAnswer(customerCall("restapi/cart/addToCart", json("product_id", "1003", "product_quantity", "2")));
        customerCall("restapi/restapi/add_product_to_wishlist", json("product_id", "1003"));
        try {
            MainActivity main = (MainActivity) follow(launcher(MAIN));
            waitFor(() -> App.getBagCount().equals(cart.get("total_cart")));
            assertEquals(cart.get("total_cart"), Utils.getSharedPreferenceStringData(main, "cart_count"));
            assertFalse(App.getWishListCount().equals("0"));
            main.invalidateOptionsMenu();
            settle(100);
            Menu menu = ((Toolbar) main.findViewById(R.id.tb_plain)).getMenu();
            assertEquals(R.drawable.ic_favorite_border_white_fill_red,
                    shadowOf(menu.findItem(R.id.action_wishlist).getIcon()).getCreatedFromResId());
        } finally {
            customerCall("restapi/cart/updateCart", json("product_id", "1003", "product_quantity", "0"));
            customerCall("restapi/restapi/delete_product_to_wishlist", json("product_id", "1003"));
        }
    }

    @Test
    public void promotionalPopupShowsOnceAndItsButtonOpensTheOffer() {
        ShopServer.setPopup("{\"popup_id\":\"diwali\",\"popup_title\":\"Diwali sale\",\"popup_summary\":\"Sarees at factory price\","
                + "\"banner_image\":\"\",\"is_only_once\":\"1\",\"should_show_whatsapp\":\"0\",\"should_show_call\":\"0\","
                + "\"action_button\":{\"button_name\":\"Shop now\",\"open_view\":\"open_search_page\",\"search_term\":\"saree\"}}");
        try {
            MainActivity main = home();
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Popup Fragment") != null);
            DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Popup Fragment");
            assertTrue(popup instanceof PopupBannerFragment);
            settle(50);
            View v = popup.getView();
            assertEquals("Diwali sale", ((TextView) v.findViewById(R.id.titleTV)).getText().toString());
            assertEquals("Sarees at factory price", ((TextView) v.findViewById(R.id.summaryTV)).getText().toString());
            assertEquals(View.GONE, v.findViewById(R.id.whatsAppIV).getVisibility());

            v.findViewById(R.id.button1).performClick();
            Intent next = nextStarted(main);
            assertEquals(MainPageSearchActivity.class.getName(), screenOf(next));
            assertEquals("saree", ((Action) next.getSerializableExtra("action_model")).getSearchTerm());
            assertTrue(Utils.getSharedPreferenceBooleanData(main, "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF000000diwali"));

            // The next start of the app (a new session) does not show a popup that is only shown once.
            App.isPromotionalBannerShownInSession = false;
            MainActivity again = (MainActivity) follow(launcher(MAIN));
            settle(1500);
            assertNull(again.getSupportFragmentManager().findFragmentByTag("Popup Fragment"));
        } finally {
            ShopServer.setPopup(null);
        }
    }

    @Test
    public void notificationChatButtonOpensWhatsAppAndReportsTheRead() {
        signIn();
        // What a campaign notification's "chat" button starts.
        Intent chatButton = Splash.Companion.createIntent(RuntimeEnvironment.getApplication(), true, false, false, false,
                5001, true, true, false, false);
        Intent toHome = nextStarted(start(Splash.class, chatButton));
        MainActivity main = start(MainActivity.class, toHome);
        Intent chat = nextStarted(main);
        assertEquals("com.whatsapp", chat.getPackage());
        assertTrue(chat.getDataString().startsWith("http://api.whatsapp.com/send"));
        waitFor(() -> ShopServer.appEvents().stream().anyMatch(e -> "notification_read".equals(e.get("event").getAsString())
                && "5001".equals(e.get("campaign_event_no").getAsString())));
    }

    /** The customer orders two sarees, cash on delivery, at the shop's website; returns the order id. */
    private static String orderOnTheWebsite() {
        new JsonAnswer(customerCall("restapi/cart/addToCart", json("product_id", "1003", "product_quantity", "2")));
        String address = customerCall("api/app_checkout/getAddressList", new com.google.gson.JsonObject())
                .getAsJsonArray("address_list").get(0).getAsJsonObject().get("address_id").getAsString();
        com.google.gson.JsonObject placed = customerCall("api/app_checkout/placeOrder", json("shipping_address_id", address,
                "payment_address_id", address, "shipping_method", "surface", "payment_method", "cod"));
        assertEquals(placed.toString(), "1", placed.get("status").getAsString());
        return placed.getAsJsonObject("data").get("order_id").getAsString();
    }

    @Test
    public void lastOrderIsRatedOnHomeAndTheRatingReachesTheShop() {
        signIn();
        String orderId = orderOnTheWebsite();
        MainActivity main = (MainActivity) follow(launcher(MAIN));
        waitFor(() -> shownDialogWith(R.id.ratingBar) != null);
        Dialog rating = shownDialogWith(R.id.ratingBar);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5f);

        Intent store = nextStarted(main);
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(rating.isShowing());
        assertTrue(Utils.getSharedPreferenceStringData(main, "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF").contains(orderId));

        // The next start sends the rating that was kept for later.
        follow(launcher(MAIN));
        waitFor(() -> Utils.getSharedPreferenceStringData(main, "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF").isEmpty());
        com.google.gson.JsonObject last = customerCall("order_review/getLastOrder", new com.google.gson.JsonObject());
        assertEquals(orderId, last.getAsJsonObject("data").get("order_id").getAsString());
        assertEquals("0", last.getAsJsonObject("data").get("is_order_rating_required").getAsString());
    }

    /** The "total_cart" of a server answer, read as the app reads it. */
    private static final class JsonAnswer {
        private final com.google.gson.JsonObject o;

        JsonAnswer(com.google.gson.JsonObject o) {
            assertEquals(o.toString(), "1", o.get("status").getAsString());
            this.o = o;
        }

        String get(String k) {
            assertNotNull(o.get(k));
            return o.get(k).getAsString();
        }
    }
}
