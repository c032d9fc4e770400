package android.wholesalebox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.fragment.ProductListingFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Steps that the browse, product-page, cart and saved-products tests share: open a category from
 * the home list, wait for a product list, find rows by their text.
 */
public abstract class ShoppingTestBase extends AppTestBase {

    /** Lets the main looper and the app's timers and threads run for about this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for the condition, giving the app's timers time between looks. */
    public static void waitUntil(BooleanSupplier condition) {
        waitFor(condition);
    }

    /** The first view under root that the test accepts, or null. */
    public static View find(View root, Predicate<View> test) {
        if (root == null) return null;
        if (root.isShown() && test.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), test);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown text view whose text starts with this prefix, or null. */
    public static TextView textStarting(View root, String prefix) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The texts of the shown text views with this id under root. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (!v.isShown()) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Scrolls the list until a row holds a shown view that the test accepts; returns that view. */
    public static View scrollTo(RecyclerView rv, Predicate<View> test) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            View v = h == null ? null : find(h.itemView, test);
            if (v != null) return v;
        }
        return null;
    }

    /** Signs in a user who has already seen the grid and product-page tutorials. */
    public static MainActivity signInHavingSeenTutorials() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        android.wholesalebox.util.Utils.setSharedPreferenceBooleanData(c, "TUTORIAL_SEEN_GRID_PREF", true);
        android.wholesalebox.util.Utils.setSharedPreferenceBooleanData(c, "TUTORIAL_SEEN_DETAIL_PREF", true);
        return signIn();
    }

    /** The signed-in user taps a category tile on the home list. */
    public static CategoryTabsActivity openCategory(MainActivity home, String name) {
        RecyclerView rv = home.findViewById(R.id.categoryRV);
        waitFor(() -> scrollTo(rv, v -> v.getId() == R.id.categoryNameTV && name.contentEquals(((TextView) v).getText())) != null);
        scrollTo(rv, v -> v.getId() == R.id.categoryNameTV && name.contentEquals(((TextView) v).getText())).performClick();
        Activity a = follow(home);
        assertTrue("category page opened", a instanceof CategoryTabsActivity);
        return (CategoryTabsActivity) a;
    }

    /** Opens the category from the home list and taps the product's card in its first page. */
    public static ProductDetailsActivity openProduct(MainActivity home, String category, String product) {
        return openProduct(openCategory(home, category), product);
    }

    /** Taps the product's card in the page that the category screen shows. */
    public static ProductDetailsActivity openProduct(CategoryTabsActivity a, String product) {
        ProductListingFragment f = loaded(shownPage(a));
        RecyclerView rv = f.getView().findViewById(R.id.mRvProducts);
        View title = scrollTo(rv, v -> v.getId() == R.id.tv_title && product.contentEquals(((TextView) v).getText()));
        assertNotNull(product + " is listed", title);
        View card = title;
        while (card.getId() != R.id.cardView) card = (View) card.getParent();
        card.performClick();
        Activity page = follow(a);
        assertTrue("product page opened", page instanceof ProductDetailsActivity);
        return (ProductDetailsActivity) page;
    }

    /** The listing fragment of the page that the category screen shows. */
    public static ProductListingFragment shownPage(CategoryTabsActivity a) {
        ViewPager pager = a.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        ProductListingFragment f = (ProductListingFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> f.isResumed() && f.getView() != null);
        return f;
    }

    /** Waits until the listing has loaded and shows its list (or its empty message). */
    public static ProductListingFragment loaded(ProductListingFragment f) {
        waitFor(() -> f.getView() != null && !f.isAnyAPIRunning()
                && (f.getView().findViewById(R.id.mRvProducts).isShown() && f.getMAdapter() != null && realProducts(f) > 0
                || f.getView().findViewById(R.id.noProductCompleteRL).isShown()));
        settle(300);
        return f;
    }

    /** Products (not banners, filters or footers) in the listing. */
    public static int realProducts(ProductListingFragment f) {
        int n = 0;
        for (android.wholesalebox.rest.model.product.Product p : f.getMListProduct()) {
            if (p.getViewType() == 0 || p.getViewType() == 1) n++;
        }
        return n;
    }

    /** The names of the products in the listing's data, in order. */
    public static List<String> names(ProductListingFragment f) {
        List<String> out = new ArrayList<>();
        for (android.wholesalebox.rest.model.product.Product p : f.getMListProduct()) {
            if (p.getName() != null && !p.getName().isEmpty()) out.add(p.getName());
        }
        return out;
    }

    /** Starts only the next activity that was started (follow() goes on through the chain). */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("an activity was started", i);
        try {
            return start((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that the finished activity set back to the one that started it. */
    public static void deliverResult(Activity from, Activity to) {
        assertTrue("the started activity finished", to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The last alert dialog shown that is still showing (progress dialogs left out), or null. */
    public static android.app.AlertDialog shownAlert() {
        android.app.AlertDialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) found = (android.app.AlertDialog) d;
        }
        return found;
    }
}
