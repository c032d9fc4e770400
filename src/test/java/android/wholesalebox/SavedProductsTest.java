package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.LikeProductActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.RecentlyViewProductsActivity;
import android.wholesalebox.ui.WishListActivity;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import link.fls.swipestack.SwipeStack;

import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Wishlist: list, remove, to cart; recently viewed; the like / dislike feed. */
@RunWith(AppTestRunner.class)
public class SavedProductsTest extends ShoppingTestBase {

    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.clearValuesForTest();
    }

    /** The customer's wishlist on the server, as product ids, newest first. */
    static List<String> serverWishlist() {
        List<String> ids = new ArrayList<>();
        for (JsonElement p : BackOfficeSteps.shopCall("restapi/restapi/get_wishlist").getAsJsonObject("data").getAsJsonArray("products")) {
            ids.add(p.getAsJsonObject().get("product_id").getAsString());
        }
        return ids;
    }

    /** Leaves exactly these products in the customer's wishlist on the server. */
    static void wishlistOnServer(String... ids) {
        for (String id : serverWishlist()) BackOfficeSteps.shopCall("restapi/restapi/delete_product_to_wishlist", "product_id", id);
        for (String id : ids) BackOfficeSteps.shopCall("restapi/restapi/add_product_to_wishlist", "product_id", id);
    }

    /** The row whose name view starts with the product's name (the wishlist shows its share message). */
    static View rowOf(RecyclerView rv, int nameId, String name) {
        View title = scrollTo(rv, v -> v.getId() == nameId && ((TextView) v).getText().toString().startsWith(name));
        assertNotNull(name + " is listed", title);
        while (title.getParent() != rv) title = (View) title.getParent();
        return title;
    }

    @Test
    public void wishlistListsItsProductsRemovesOneAndSendsOneToTheCart() {
        MainActivity home = signInHavingSeenTutorials();
        wishlistOnServer("1007", "1003");
        BackOfficeSteps.shopCall("restapi/cart/reset_cart_data");
        shadowOf(home).clickMenuItem(R.id.action_wishlist);
        WishListActivity w = (WishListActivity) follow(home);
        RecyclerView rv = w.findViewById(R.id.wishListRV);
        waitFor(() -> w.getMListShortListProducts().size() == 2 && !w.isAPIRunning());
        assertEquals("Wishlist (2)", w.getSupportActionBar().getTitle().toString());

        rowOf(rv, R.id.productNameTV, "Georgette Party Saree").findViewById(R.id.addToCartTV).performClick();
        waitFor(() -> "Georgette Party Saree has been added to your cart.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackOfficeSteps.shopCall("restapi/cart/get_cart_data").toString().contains("Georgette Party Saree"));

        rowOf(rv, R.id.productNameTV, "Stretch Denim Jeans").findViewById(R.id.shortListIV).performClick();
        waitFor(() -> "Removed from your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("1003"), serverWishlist());
        assertEquals("1", App.getWishListCount());
        assertEquals("Wishlist (1)", w.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void wishlistProductWithOptionsOpensItsPageToChooseThem() {
        MainActivity home = signInHavingSeenTutorials();
        wishlistOnServer("1005");
        shadowOf(home).clickMenuItem(R.id.action_wishlist);
        WishListActivity w = (WishListActivity) follow(home);
        waitFor(() -> w.getMListShortListProducts().size() == 1 && !w.isAPIRunning());
        rowOf(w.findViewById(R.id.wishListRV), R.id.productNameTV, "Formal Cotton Shirt").findViewById(R.id.addToCartTV).performClick();
        ProductDetailsActivity page = (ProductDetailsActivity) next(w);
        assertEquals("Formal Cotton Shirt", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void recentlyViewedListsTheProductSeen() {
        MainActivity home = signInHavingSeenTutorials();
        ProductDetailsActivity page = openProduct(home, "Men", "Formal Cotton Shirt");
        waitFor(() -> App.getRoomDatabase(page).recentProductDao().getAllProductIDs().contains("1005"));
        RecentlyViewProductsActivity r = (RecentlyViewProductsActivity) BackOfficeSteps.openFromDrawer(home, "recently_viewed");
        RecyclerView rv = r.findViewById(R.id.rv_wish_list);
        waitFor(() -> rv.getAdapter() != null);
        assertNotNull(scrollTo(rv, v -> v.getId() == R.id.tv_title && "Formal Cotton Shirt".contentEquals(((TextView) v).getText())));
        assertEquals(List.of("Formal Cotton Shirt"), texts(rv, R.id.tv_title));
    }

    @Test
    public void recentlyViewedSaysSoWhenNothingWasSeen() {
        BackOfficeSteps.openFromDrawer(signInHavingSeenTutorials(), "recently_viewed");
        assertEquals("You have not seen any products recently.", ShadowToast.getTextOfLatestToast());
    }

    static List<String> ids(List<Product> products) {
        List<String> out = new ArrayList<>();
        for (Product p : products) out.add(p.getProductId());
        return out;
    }

    /** Opens "Products you may like" from the drawer once the home screen has fetched the feed. */
    static ActivityController<LikeProductActivity> youMayLike(MainActivity home) {
        waitFor(() -> Utils.getSharedPreferenceStringData(home, "save_you_may_like_products").length() > 2);
        BackOfficeSteps.tapInDrawer(home, "iyml");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LikeProductActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void youMayLikeFeedSendsARightSwipeToTheWishlistAndATopSwipeToTheCart() {
        MainActivity home = signInHavingSeenTutorials();
        wishlistOnServer();
        BackOfficeSteps.shopCall("restapi/cart/reset_cart_data");
        LikeProductActivity a = youMayLike(home).get();
        Product first = a.productList.get(0);
        a.findViewById(R.id.ll_button_wishlist).performClick();
        waitFor(() -> App.getWishListCount().equals("1"));
        waitFor(() -> List.of(first.getProductId()).equals(serverWishlist()));

        Product second = a.productList.get(1);
        a.findViewById(R.id.fab_add_to_cart).performClick();
        if (second.getOptions() != null && !second.getOptions().isEmpty()) {
            // a product with sizes goes to its page, where the size is chosen
            assertEquals(second.getName(), ((TextView) next(a).findViewById(R.id.tv_title)).getText().toString());
        } else {
            waitFor(() -> App.getBagCount().equals("1"));
            assertTrue(BackOfficeSteps.shopCall("restapi/cart/get_cart_data").toString().contains(second.getName()));
        }
    }

    @Test
    public void undoAndLeavingTheFeedKeepItsLastProduct() {
        MainActivity home = signInHavingSeenTutorials();
        ActivityController<LikeProductActivity> c = youMayLike(home);
        LikeProductActivity a = c.get();
        List<String> feed = ids(a.productList);
        assertTrue(feed.size() >= 3);
        View left = a.findViewById(R.id.ll_button_remove);
        left.performClick();
        shadowOf(a).clickMenuItem(R.id.action_undo);
        assertEquals("undo brings every card back", feed, ids(a.productList));

        left.performClick();
        left.performClick();
        c.pause().stop().destroy();
        // leaving sends both dislikes and keeps the rest of the feed, its last product too, for next time
        waitFor(() -> !BackOfficeSteps.shopCall("restapi/restapi/youmaylike").toString().contains("\"" + feed.get(1) + "\""));
        assertEquals(feed.subList(2, feed.size()), ids(Utils.stringToArray(
                Utils.getSharedPreferenceStringData(a, "save_you_may_like_products"), Product[].class)));
        // the customer likes them again, for the other tests
        for (String id : feed.subList(0, 2)) {
            BackOfficeSteps.shopCall("restapi/restapi/add_product_to_wishlist", "product_id", id);
            BackOfficeSteps.shopCall("restapi/restapi/delete_product_to_wishlist", "product_id", id);
        }
    }

    /** A swipe whose request fails is reported and not sent again; offline a retry would never end. */
    @Test
    public void aSwipeWhoseRequestFailsIsReportedAndNotSentAgain() {
        MainActivity home = signInHavingSeenTutorials();
        wishlistOnServer();
        String cart = BackOfficeSteps.shopCall("restapi/cart/get_cart_data").get("total_items").getAsString();
        LikeProductActivity a = youMayLike(home).get();
        String reported = a.getString(R.string.http_error);
        while (a.productList.get(SwipeStack.lastPos + 1).getOptions() != null
                && !a.productList.get(SwipeStack.lastPos + 1).getOptions().isEmpty()) {
            a.findViewById(R.id.ll_button_remove).performClick();
        }
        ShopServer.failNextCall("restapi/cart/addtocart");
        a.findViewById(R.id.fab_add_to_cart).performClick();
        waitFor(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        ShopServer.failNextCall("restapi/restapi/add_product_to_wishlist");
        a.findViewById(R.id.ll_button_wishlist).performClick();
        waitFor(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        settle(500);
        assertTrue(serverWishlist().isEmpty());
        assertEquals(cart, BackOfficeSteps.shopCall("restapi/cart/get_cart_data").get("total_items").getAsString());

        Product liked = a.productList.get(SwipeStack.lastPos + 1);
        a.findViewById(R.id.ll_button_wishlist).performClick();
        waitFor(() -> List.of(liked.getProductId()).equals(serverWishlist()));
        ShopServer.failNextCall("restapi/restapi/delete_product_to_wishlist");
        shadowOf(a).clickMenuItem(R.id.action_undo);
        settle(500);
        assertEquals("the failed undo is not sent again", List.of(liked.getProductId()), serverWishlist());
        wishlistOnServer();
    }

    /** Dragging the last card away fetches the next feed, without the cards disliked, and the stack fills again. */
    @Test
    public void draggingTheLastCardAwayFillsTheStackWithTheNextFeed() {
        MainActivity home = signInHavingSeenTutorials();
        LikeProductActivity a = youMayLike(home).get();
        List<String> feed = ids(a.productList);
        for (int i = 1; i < feed.size(); i++) a.findViewById(R.id.ll_button_remove).performClick();
        View stack = a.findViewById(R.id.swipeStack);
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x - step[1] * stack.getWidth() * 0.45f, y, 0));
        }
        waitFor(() -> !ids(a.productList).equals(feed) && a.findViewById(R.id.noItemsFoundLL).getVisibility() != View.VISIBLE);
        for (String id : feed.subList(0, feed.size() - 1)) assertTrue(!ids(a.productList).contains(id));
        // the customer likes them again, for the other tests
        for (String id : feed) {
            BackOfficeSteps.shopCall("restapi/restapi/add_product_to_wishlist", "product_id", id);
            BackOfficeSteps.shopCall("restapi/restapi/delete_product_to_wishlist", "product_id", id);
        }
    }
}
