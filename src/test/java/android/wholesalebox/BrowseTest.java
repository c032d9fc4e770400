package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.FiltersActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.fragment.ProductListingFragment;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** A category's products in tabs, paged; filter and sort; similar products. */
@RunWith(AppTestRunner.class)
public class BrowseTest extends ShoppingTestBase {

    @Test
    public void categoryShowsItsFirstSubCategoryThenAnotherChosenFromTheList() {
        CategoryTabsActivity a = openCategory(signInHavingSeenTutorials(), "Women");
        ProductListingFragment kurtis = loaded(shownPage(a));
        assertEquals(Arrays.asList("Cotton Printed Kurti", "Rayon Anarkali Kurti"), names(kurtis));
        assertNotNull(text(root(a), "Cotton Printed Kurti"));

        a.findViewById(R.id.subCategoryTitleLL).performClick();
        ((View) text(root(a), "Sarees").getParent()).performClick();
        ProductListingFragment sarees = loaded(shownPage(a));
        assertEquals(Arrays.asList("Georgette Party Saree", "Cotton Daily-wear Saree"), names(sarees));
        assertEquals("Sarees", ((TextView) a.findViewById(R.id.subCategoryTitleTV)).getText().toString());
    }

    @Test
    public void latestProductsLoadTheNextPageWhenScrolledToTheEnd() {
        MainActivity home = signInHavingSeenTutorials();
        RecyclerView rv = home.findViewById(R.id.categoryRV);
        waitFor(() -> scrollTo(rv, v -> v.getId() == R.id.viewMoreTV) != null);
        scrollTo(rv, v -> v.getId() == R.id.viewMoreTV).performClick();
        MainPageSearchActivity s = (MainPageSearchActivity) follow(home);
        ProductListingFragment f = loaded(s.getProductListingFragment());
        assertEquals(10, realProducts(f));
        assertEquals(2, f.getMNextPage());

        RecyclerView list = f.getView().findViewById(R.id.mRvProducts);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> realProducts(f) == 12 && !f.isAnyAPIRunning());
        assertEquals("the last page says there is no next one", 0, f.getMNextPage());
        assertEquals(12, names(f).stream().distinct().count());
    }

    @Test
    public void shopInMaintenanceShowsItsNoticeInsteadOfProducts() {
        MainActivity home = signInHavingSeenTutorials();
        ShopServer.setMaintenance("https://www.shop.example/maintenance");
        try {
            CategoryTabsActivity a = openCategory(home, "Kids");
            ProductListingFragment frocks = loaded(shownPage(a));
            assertEquals(0, realProducts(frocks));
            assertEquals("The shop is down for maintenance. Please try again later.",
                    ((TextView) frocks.getView().findViewById(R.id.mTvNoProduct)).getText().toString());
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            ShopServer.setMaintenance(null);
        }
    }

    @Test
    public void sortByPriceReordersTheList() {
        CategoryTabsActivity a = openCategory(signInHavingSeenTutorials(), "Men");
        ProductListingFragment shirts = loaded(shownPage(a));
        assertEquals(Arrays.asList("Formal Cotton Shirt", "Checked Casual Shirt"), names(shirts));

        shirts.getView().findViewById(R.id.sortCV).performClick();
        waitFor(() -> text(root(a), "Price: low to high") != null);
        text(root(a), "Price: low to high").performClick();
        waitFor(() -> Arrays.asList("Checked Casual Shirt", "Formal Cotton Shirt").equals(names(loaded(shirts))));
        assertEquals("p.price-ASC", a.getSortStringParent());
        assertTrue(shirts.getView().findViewById(R.id.sortSelectedIndicatorIV).isShown());
    }

    @Test
    public void filterChipOpensTheFiltersAndTheChosenValueNarrowsTheList() {
        CategoryTabsActivity a = openCategory(signInHavingSeenTutorials(), "Women");
        ProductListingFragment kurtis = loaded(shownPage(a));
        waitFor(() -> text(kurtis.getView(), "Fabric") != null);
        ((View) text(kurtis.getView(), "Fabric").getParent()).performClick();
        Activity filters = follow(a);
        assertTrue(filters instanceof FiltersActivity);

        waitFor(() -> textStarting(root(filters), "Rayon") != null);
        ((View) textStarting(root(filters), "Rayon").getParent()).performClick();
        waitFor(() -> textStarting(root(filters), "Rayon") != null && !filters.findViewById(R.id.progressBar).isShown());
        filters.findViewById(R.id.btnApply).performClick();
        deliverResult(a, filters);
        waitFor(() -> List.of("Rayon Anarkali Kurti").equals(names(loaded(kurtis))));
        assertTrue(kurtis.getView().findViewById(R.id.filterSelectedIndicatorIV).isShown());
    }

    @Test
    public void priceGroupOfTheFiltersSpansTheCategorysPrices() {
        CategoryTabsActivity a = openCategory(signInHavingSeenTutorials(), "Women");
        ProductListingFragment kurtis = loaded(shownPage(a));
        waitFor(() -> text(kurtis.getView(), "Fabric") != null);
        ((View) text(kurtis.getView(), "Fabric").getParent()).performClick();
        Activity filters = follow(a);
        waitFor(() -> text(root(filters), "Price Range") != null);
        text(root(filters), "Price Range").performClick();
        waitFor(() -> filters.findViewById(R.id.price_filter_lay).isShown());
        assertEquals("₹250 - ₹420", ((TextView) filters.findViewById(R.id.selectedPriceRange)).getText().toString());
    }

    @Test
    public void similarProductsOfAGridItemOpenBelowTheListAndLeadToTheProduct() {
        CategoryTabsActivity a = openCategory(signInHavingSeenTutorials(), "Kids");
        ProductListingFragment frocks = loaded(shownPage(a));
        assertEquals("Net Party Frock", names(frocks).get(0));
        frocks.getView().findViewById(R.id.showSimilarLay).performClick();
        View strip = a.findViewById(R.id.similar_product_container);
        waitFor(() -> text(strip, "Cotton A-line Frock") != null);
        assertEquals(List.of("Cotton A-line Frock"), texts(strip, R.id.tv_title));

        ((View) text(strip, "Cotton A-line Frock").getParent()).performClick();
        Activity page = follow(a);
        assertTrue(page instanceof ProductDetailsActivity);
        assertEquals("Cotton A-line Frock", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
