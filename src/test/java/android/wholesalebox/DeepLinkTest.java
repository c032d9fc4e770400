package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.CustomerProfileActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.OrderHistoryActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Links from outside the app and in-app actions open the right screen. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest extends HomeAreaTestBase {

    static Activity openLink(String url) {
        Activity a = launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertTrue(a instanceof MainActivity);
        return a;
    }

    @Test
    public void appLinkOpensTheScreenItNames() {
        signIn();
        Activity main = openLink("https://deeplink.example/app/category?category_id=2&category_name=Men");
        Intent next = nextStarted(main);
        assertEquals(CategoryTabsActivity.class.getName(), screenOf(next));
        assertEquals("2", next.getStringExtra("categoryID"));
        assertEquals("Men", next.getStringExtra("categoryName"));
    }

    @Test
    public void shortScreenNamesOfTheAppSchemeMapToTheirScreens() {
        signIn();
        assertEquals(OrderHistoryActivity.class.getName(), screenOf(nextStarted(openLink("myapp://wsb/app/orders"))));
        assertEquals(AccountStatmentActivity.class.getName(), screenOf(nextStarted(openLink("myapp://wsb/app/statement"))));
        assertEquals(CustomerProfileActivity.class.getName(), screenOf(nextStarted(openLink("myapp://wsb/app/profile"))));
    }

    @Test
    public void unknownScreenNameOpensTheSearchWithTheLinksTerms() {
        signIn();
        Intent next = nextStarted(openLink("myapp://wsb/app/new_arrivals?search_term=kurti"));
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(next));
        Action action = (Action) next.getSerializableExtra("action_model");
        assertEquals("kurti", action.getSearchTerm());
        assertEquals("", action.getOpenView());
    }

    @Test
    public void linkThatClosesThePreviousScreenRestartsFromSplash() {
        signIn();
        Activity main = openLink("myapp://wsb/app/cart?close_previous=true");
        // The started screens are read back newest first: the cart, then the start screen over it.
        assertEquals(Splash.class.getName(), screenOf(nextStarted(main)));
        assertEquals(CartActivity.class.getName(), screenOf(nextStarted(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shopWebLinksAreReadByTheServer() {
        signIn();
        Intent category = nextStarted(openLink("https://www.shop.example/index.php?route=product/category&path=3"));
        assertEquals(CategoryTabsActivity.class.getName(), screenOf(category));
        assertEquals("3", category.getStringExtra("categoryID"));

        Intent search = nextStarted(openLink("https://www.shop.example/index.php?route=product/search&search=saree"));
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(search));
        assertEquals("saree", ((Action) search.getSerializableExtra("action_model")).getSearchTerm());
    }

    @Test
    public void linkToAProductOpensItsPage() {
        signIn();
        Intent search = nextStarted(openLink("https://www.shop.example/product/1007"));
        assertEquals(MainPageSearchActivity.class.getName(), screenOf(search));
        Intent page = nextStarted(start(MainPageSearchActivity.class, search));
        assertEquals(ProductDetailsActivity.class.getName(), screenOf(page));
        assertEquals("1007", ((Product) page.getParcelableExtra("product")).getProductId());
    }

    @Test
    public void linkToAProductNoLongerSoldLeavesTheUserAtHome() {
        signIn();
        int dialogsBefore = ShadowDialog.getShownDialogs().size();
        Activity main = openLink("https://www.shop.example/product/9999");
        waitFor(() -> {
            Dialog d = shownDialog(x -> x instanceof ProgressDialog);
            return ShadowDialog.getShownDialogs().size() > dialogsBefore && d != null && !d.isShowing();
        });
        settle(200);
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void linkOfAnotherPageOfTheLinkHostOpensNothing() {
        signIn();
        Activity main = openLink("https://deeplink.example/promo/summer");
        settle(200);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
