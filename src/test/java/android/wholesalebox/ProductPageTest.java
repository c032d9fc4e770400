package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.app.App;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.ProductFullImages;
import android.wholesalebox.ui.TutorialActivity;
import android.wholesalebox.ui.fragment.ProductListingFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Product page, add to cart with options, wishlist, question, images, zoom, tutorial. */
@RunWith(AppTestRunner.class)
public class ProductPageTest extends ShoppingTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the number of sets for one option value in the option list. */
    static void setsFor(ProductDetailsActivity p, String value, int sets) {
        RecyclerView rv = p.findViewById(R.id.rv_product_options);
        View name = scrollTo(rv, v -> v.getId() == R.id.tv_size_option && value.contentEquals(((TextView) v).getText()));
        assertNotNull(value + " is offered", name);
        View row = name;
        while (row.getParent() != rv) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.et_cart_quantity)).setText("" + sets);
    }

    /** The last alert dialog (not a progress dialog) still showing among those shown after the first `before`. */
    static AlertDialog alertShownAfter(int before) {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog found = null;
        for (android.app.Dialog d : shown.subList(before, shown.size())) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) found = (AlertDialog) d;
        }
        return found;
    }

    @Test
    public void productPageShowsImagesPricesOptionsAndStepsToTheNextProduct() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        assertEquals("Cotton Printed Kurti", text(p, R.id.tv_title));
        assertEquals("₹250.00", text(p, R.id.tv_price));
        assertEquals("MRP ₹499.00", text(p, R.id.mrpTV));
        assertEquals(2, ((ViewPager) p.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Size", text(p, R.id.tv_show_option));
        assertEquals("Surat", text(p, R.id.tvPickupCity));
        assertFalse(p.findViewById(R.id.previousButton).isShown());

        p.findViewById(R.id.nextButton).performClick();
        ProductDetailsActivity next = (ProductDetailsActivity) follow(p);
        assertEquals("Rayon Anarkali Kurti", text(next, R.id.tv_title));
        assertEquals("₹420.00", text(next, R.id.tv_price));
        next.findViewById(R.id.previousButton).performClick();
        assertEquals("Cotton Printed Kurti", text((Activity) follow(next), R.id.tv_title));
    }

    @Test
    public void addToCartButtonIsOnScreenWithItsWord() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        TextView button = p.findViewById(R.id.add_to_cart_button);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(p.findViewById(R.id.ll_add_to_cart).isShown() && button.isShown());
        assertTrue("the button has a size on screen", button.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        assertEquals("Add to cart", button.getText().toString());
    }

    @Test
    public void setsChosenPerSizeGoToTheCart() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        p.findViewById(R.id.ll_add_to_cart).performClick();
        assertTrue(p.findViewById(R.id.ll_product_options).isShown());
        setsFor(p, "L", 2);
        int before = ShadowDialog.getShownDialogs().size();
        p.findViewById(R.id.ll_add_to_cart_from_product).performClick();
        waitFor(() -> alertShownAfter(before) != null);
        AlertDialog added = alertShownAfter(before);
        assertEquals("Cotton Printed Kurti has been added to your cart.", shadowOf(added).getMessage().toString());

        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartActivity cart = (CartActivity) follow(p);
        RecyclerView lines = cart.findViewById(R.id.rv_products_cart);
        waitFor(() -> lines.getAdapter() != null && scrollTo(lines, v -> v.getId() == R.id.productNameTV && "Cotton Printed Kurti".contentEquals(((TextView) v).getText())) != null);
    }

    @Test
    public void fewerSetsThanTheMinimumAreRefused() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Rayon Anarkali Kurti");
        p.findViewById(R.id.ll_add_to_cart).performClick();
        setsFor(p, "M", 1);
        int before = ShadowDialog.getShownDialogs().size();
        p.findViewById(R.id.ll_add_to_cart_from_product).performClick();
        assertEquals(p.getString(R.string.please_select_minimum) + " 2", ShadowToast.getTextOfLatestToast());
        assertEquals(null, alertShownAfter(before));
    }

    @Test
    public void plusAddsOneToATypedQuantity() {
        ProductDetailsActivity p = openFromSubCategory("Women", "Sarees", "Georgette Party Saree");
        EditText quantity = p.findViewById(R.id.et_cart_quantity);
        assertTrue(quantity.isShown());
        quantity.setText("3");
        p.findViewById(R.id.f1_btn_plus).performClick();
        assertEquals("4", quantity.getText().toString());
    }

    /** Signs in and opens the product from the sub-category menu of the category, as a user taps through. */
    private static ProductDetailsActivity openFromSubCategory(String category, String subCategory, String product) {
        CategoryTabsActivity c = openCategory(signInHavingSeenTutorials(), category);
        loaded(shownPage(c));
        c.findViewById(R.id.subCategoryTitleLL).performClick();
        ((View) text(root(c), subCategory).getParent()).performClick();
        return openProduct(c, product);
    }

    @Test
    public void minusTakesOneFromATypedQuantity() {
        ProductDetailsActivity p = openFromSubCategory("Kids", "Boys T-shirts", "Boys Graphic T-shirt");
        EditText quantity = p.findViewById(R.id.et_cart_quantity);
        quantity.setText("20");
        p.findViewById(R.id.f1_btn_minus).performClick();
        assertEquals("19", quantity.getText().toString());
    }

    @Test
    public void wishlistHeartAddsTheProductToTheWishlist() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Men", "Formal Cotton Shirt");
        shadowOf(p).clickMenuItem(R.id.action_add_to_wishList);
        waitFor(() -> "Added to your wishlist.".equals(ShadowToast.getTextOfLatestToast()) || "Already in your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Integer.parseInt(App.getWishListCount()) >= 1);
    }

    @Test
    public void questionIsSentOnlyWithTextAndAValidEmail() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        shadowOf(p).clickMenuItem(R.id.action_ask_a_question);
        AlertDialog d = shownAlert();
        assertTrue(d.isShowing());
        d.findViewById(R.id.askAQuestionButton).performClick();
        assertTrue(((com.google.android.material.textfield.TextInputLayout) d.findViewById(R.id.input_layout_question)).isErrorEnabled());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.questionET)).setText("Is the print hand-made?");
        d.findViewById(R.id.askAQuestionButton).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(p.getString(R.string.question_submitted_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedImageOpensFullScreen() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        ViewPager pager = p.findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        Activity full = follow(p);
        assertTrue(full instanceof ProductFullImages);
    }

    @Test
    public void firstVisitsShowTheGridAndThenTheProductPageTutorial() {
        CategoryTabsActivity a = openCategory(signIn(), "Kids");
        ProductListingFragment f = loaded(shownPage(a));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        TutorialActivity grid = (TutorialActivity) next(a);
        assertTrue(grid.findViewById(R.id.product_grid_rl).isShown());
        assertFalse(grid.findViewById(R.id.details_activity_rl).isShown());
        TextView next = grid.findViewById(R.id.nextButton);
        next.performClick();
        assertEquals(grid.getString(R.string.done), next.getText().toString());
        next.performClick();
        assertTrue(grid.isFinishing());

        RecyclerView rv = f.getView().findViewById(R.id.mRvProducts);
        View card = scrollTo(rv, v -> v.getId() == R.id.cardView);
        card.performClick();
        ProductDetailsActivity page = (ProductDetailsActivity) next(a);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        TutorialActivity details = (TutorialActivity) next(page);
        assertTrue(details.findViewById(R.id.details_activity_rl).isShown());
        TextView next2 = details.findViewById(R.id.nextButton2);
        next2.performClick();
        next2.performClick();
        assertTrue(details.isFinishing());

        page.findViewById(R.id.nextButton).performClick();
        ProductDetailsActivity second = (ProductDetailsActivity) follow(page);
        settle(700);
        assertEquals("each tutorial shows once", null, shadowOf(second).peekNextStartedActivity());
    }

    /** Native graphics: Fresco decodes into a reused bitmap, which only the real BitmapFactory honours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadSavesEachImageAndOpensTheFirstInTheGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Women", "Cotton Printed Kurti");
        int before = ShadowDialog.getShownDialogs().size();
        shadowOf(p).clickMenuItem(R.id.action_download_image);
        waitFor(() -> alertShownAfter(before) != null);
        AlertDialog saved = alertShownAfter(before);
        assertEquals(p.getString(R.string.images_has_been_saved_in_your_gallery), shadowOf(saved).getMessage().toString());
        String[] files = new File(FileUtils.getWSBImagesFolder(p), "KT-101").list();
        Arrays.sort(files);
        assertEquals(Arrays.asList("1.jpg", "2.jpg"), Arrays.asList(files));

        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent view = shadowOf(p).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
    }

    /** The first tap asks for storage; a refusal saves nothing. */
    @Test
    public void downloadWithStorageRefusedSavesNothing() {
        ProductDetailsActivity p = openProduct(signInHavingSeenTutorials(), "Men", "Checked Casual Shirt");
        shadowOf(p).clickMenuItem(R.id.action_download_image);
        assertEquals(103, shadowOf(p).getLastRequestedPermission().requestCode);
        p.onRequestPermissionsResult(103, shadowOf(p).getLastRequestedPermission().requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, new File(FileUtils.getWSBImagesFolder(p), "SH-302").list());
    }

    /** The customer makes a website (on the shop's site) and starts the app again, which then knows of it. */
    @Test
    public void addToWebsitePutsTheProductOnTheCustomersWebsite() {
        signInHavingSeenTutorials();
        String me = android.wholesalebox.util.Utils.getSharedPreferenceStringData(RuntimeEnvironment.getApplication(), "customerID");
        ShopServer.closeWebsite(me);
        JsonObject site = new JsonObject();
        site.addProperty("subdomain", "asha-kurtis-" + (System.nanoTime() % 100000));
        site.addProperty("business_name", "Asha Fashions");
        site.addProperty("contact_number", SEEDED_MOBILE);
        customerCall("restapi/customerwebsite/createWebsiteForCustomer", site);
        MainActivity home = (MainActivity) follow(launcher(MAIN));
        ProductDetailsActivity p = openProduct(home, "Men", "Formal Cotton Shirt");
        assertTrue(p.findViewById(R.id.websiteProductCV).isShown());
        assertFalse(p.findViewById(R.id.addedToWebsiteTV).isShown());

        p.findViewById(R.id.addToWebsiteButton).performClick();
        waitFor(() -> p.findViewById(R.id.addedToWebsiteTV).isShown());
        assertFalse(p.findViewById(R.id.addToWebsiteButtonLL).isShown());
        assertTrue(customerCall("restapi/customerwebsite/getWebsiteProduct", new JsonObject()).get("product").toString()
                .contains("\"wsb_product_id\":\"1005\""));
    }
}
