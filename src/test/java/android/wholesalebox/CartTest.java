package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart: change the quantity, remove a line, the quantity limits; the coupon is in CheckoutTest. */
@RunWith(AppTestRunner.class)
public class CartTest extends ShoppingTestBase {

    /** A call of the signed-in customer to the shop server from outside the app (the shop's website). */
    static JsonObject shopCall(String route, String... kv) {
        return customerCall(route, HomeAreaTestBase.json(kv));
    }

    /** Empties the signed-in customer's cart on the shop's website (tests share the seeded customer). */
    static void emptyCartOnWebsite() {
        JsonObject cart = shopCall("restapi/cart/get_cart_data");
        for (Map.Entry<String, JsonElement> city : cart.getAsJsonObject("data").entrySet()) {
            for (JsonElement l : city.getValue().getAsJsonArray()) {
                JsonObject line = l.getAsJsonObject();
                String value = line.getAsJsonArray("option").size() == 0 ? ""
                        : line.getAsJsonArray("option").get(0).getAsJsonObject().get("product_option_value_id").getAsString();
                shopCall("restapi/cart/updatecart", "product_id", line.get("product_id").getAsString(), "product_option_value", value, "product_quantity", "0");
            }
        }
        shopCall("api/app_checkout/removecoupon");
    }

    /** Signs in with an empty cart, puts sets of a product in it on the website, opens the cart from the home's cart icon. */
    static CartActivity cartWith(String productId, String sets) {
        return cartWith(productId, sets, () -> { });
    }

    /** The same, with more done on the website first. */
    static CartActivity cartWith(String productId, String sets, Runnable onWebsite) {
        MainActivity home = signInHavingSeenTutorials();
        emptyCartOnWebsite();
        onWebsite.run();
        shopCall("restapi/cart/addtocart", "product_id", productId, "product_quantity", sets);
        return openCart(home);
    }

    static CartActivity openCart(Activity from) {
        shadowOf(from).clickMenuItem(R.id.action_shopping_cart);
        CartActivity cart = (CartActivity) follow(from);
        waitFor(() -> cart.findViewById(R.id.btn_place_order).isShown());
        return cart;
    }

    /** The cart row that shows this product. */
    static View line(CartActivity cart, String name) {
        RecyclerView rv = cart.findViewById(R.id.rv_products_cart);
        View title = scrollTo(rv, v -> v.getId() == R.id.productNameTV && name.contentEquals(((TextView) v).getText()));
        assertNotNull(name + " is in the cart", title);
        View row = title;
        while (row.getParent() != rv) row = (View) row.getParent();
        return row;
    }

    static String quantity(CartActivity cart, String name) {
        return ((TextView) line(cart, name).findViewById(R.id.quantityTV)).getText().toString();
    }

    @Test
    public void cartFromTheProductPageChangesQuantityAndRemovesTheLine() {
        MainActivity home = signInHavingSeenTutorials();
        emptyCartOnWebsite();
        ProductDetailsActivity p = openProduct(home, "Women", "Cotton Printed Kurti");
        p.findViewById(R.id.ll_add_to_cart).performClick();
        ProductPageTest.setsFor(p, "M", 2);
        p.findViewById(R.id.ll_add_to_cart_from_product).performClick();
        waitFor(() -> shownAlert() != null);
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartActivity cart = (CartActivity) follow(p);
        waitFor(() -> cart.findViewById(R.id.btn_place_order).isShown());
        assertEquals(cart.getString(R.string.qty_semicolon) + " 2", quantity(cart, "Cotton Printed Kurti"));
        assertEquals("Rs.2210.00", ((TextView) cart.findViewById(R.id.mTvTotalAmount)).getText().toString().trim());

        Spinner qty = line(cart, "Cotton Printed Kurti").findViewById(R.id.quantitySpinner);
        choose(qty, cart.getString(R.string.qty_semicolon) + "3");
        waitFor(() -> (cart.getString(R.string.qty_semicolon) + " 3").equals(quantity(cart, "Cotton Printed Kurti")));
        assertEquals("Cart updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shopCall("restapi/cart/get_cart_data").get("total_items").getAsInt());
        LinearLayout summary = ((View) scrollTo(cart.findViewById(R.id.rv_products_cart), v -> v.getId() == R.id.shippingOptionsButton).getParent()).findViewById(R.id.orderSummaryLL);
        assertEquals("Sub-total, GST, Shipping and Total once each", 4, summary.getChildCount());

        line(cart, "Cotton Printed Kurti").findViewById(R.id.removeTV).performClick();
        AlertDialog sure = shownAlert();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart.findViewById(R.id.noItemsFoundLL).isShown());
        assertEquals("0", shopCall("restapi/cart/get_cart_data").get("total_cart").getAsString());
    }

    @Test
    public void typedQuantityMustLieBetweenTheMinimumAndTheStock() {
        CartActivity cart = cartWith("1003", "2");
        Spinner qty = line(cart, "Georgette Party Saree").findViewById(R.id.quantitySpinner);
        choose(qty, cart.getString(R.string.more));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog d = shownAlert();
        assertTrue(d.isShowing());
        EditText typed = d.findViewById(R.id.enteredQuantity);

        typed.setText("1");
        d.findViewById(R.id.updateTV).performClick();
        assertEquals(String.format(cart.getString(R.string.minimum_quantity_allowed_error), 2, "2"), ShadowToast.getTextOfLatestToast());
        typed.setText("31");
        d.findViewById(R.id.updateTV).performClick();
        assertEquals(String.format(cart.getString(R.string.maximum_quantity_allowed_error), 30), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        typed.setText("5");
        d.findViewById(R.id.updateTV).performClick();
        assertTrue(!d.isShowing());
        waitFor(() -> (cart.getString(R.string.qty_semicolon) + " 5").equals(quantity(cart, "Georgette Party Saree")));
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the Loading... dialog closes with the answer", shown.isShowing() && text(shown.getWindow().getDecorView(), "Loading...") != null);
        }
    }

    /** The shown customers-also-buy panel's row for the kids' offer. */
    static View kidsOffer(CartActivity cart) {
        View panel = cart.findViewById(R.id.customerAlsoBuyParentLL);
        assertTrue("customer 101 (odd id) sees the offers in the panel", panel.isShown());
        View row = text(panel, "New party frocks for kids");
        while (((View) row.getParent()).getId() != R.id.customerAlsoBuyLL) row = (View) row.getParent();
        return row;
    }

    @Test
    public void customersAlsoBuyPanelOpensTheOfferFromItsRowOrBuyNowAndBackClosesItFirst() {
        CartActivity cart = cartWith("1003", "2");
        kidsOffer(cart).performClick();
        assertFalse(cart.findViewById(R.id.customerAlsoBuyParentLL).isShown());
        CategoryTabsActivity frocks = (CategoryTabsActivity) follow(cart);
        assertEquals("31", frocks.getIntent().getStringExtra("categoryID"));

        cart = openCart(frocks);
        kidsOffer(cart).findViewById(R.id.buyNowButton).performClick();
        frocks = (CategoryTabsActivity) follow(cart);
        assertEquals("31", frocks.getIntent().getStringExtra("categoryID"));

        cart = openCart(frocks);
        View panel = cart.findViewById(R.id.customerAlsoBuyParentLL);
        assertTrue(panel.isShown());
        cart.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(cart.isFinishing());
        cart.onBackPressed();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void removingAPickupCityRemovesAllItsLines() {
        CartActivity cart = cartWith("1007", "1", () -> shopCall("restapi/cart/addtocart", "product_id", "1008", "product_quantity", "1"));
        RecyclerView rv = cart.findViewById(R.id.rv_products_cart);
        View city = scrollTo(rv, v -> v.getId() == R.id.storeNameTV && "Delhi".contentEquals(((TextView) v).getText()));
        assertNotNull(line(cart, "Cargo Cotton Trousers"));
        ((View) city.getParent()).findViewById(R.id.removeStoreTV).performClick();
        assertTrue(cart.findViewById(R.id.snackBarLay).isShown());
        assertEquals(cart.getString(R.string.are_you_sure_you_want_to_remove_this), ((TextView) cart.findViewById(R.id.messageTV)).getText().toString());

        cart.findViewById(R.id.tv_btn_remove2).performClick();
        waitFor(() -> cart.findViewById(R.id.noItemsFoundLL).isShown());
        assertEquals("0", shopCall("restapi/cart/get_cart_data").get("total_cart").getAsString());
    }

    @Test
    public void shippingEstimateNeedsACountryAndListsTheMethodsForTheState() {
        CartActivity cart = cartWith("1003", "2");
        RecyclerView rv = cart.findViewById(R.id.rv_products_cart);
        View button = scrollTo(rv, v -> v.getId() == R.id.shippingOptionsButton);
        View summary = (View) button.getParent();
        Spinner country = summary.findViewById(R.id.countrySpinner);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 0);
        choose(country, "India");
        choose(summary.findViewById(R.id.stateSpinner), "Karnataka");
        button.performClick();
        waitFor(() -> cart.getSupportFragmentManager().findFragmentByTag("fragment") != null
                && cart.getSupportFragmentManager().findFragmentByTag("fragment").getView() != null);
        View options = cart.getSupportFragmentManager().findFragmentByTag("fragment").getView();
        assertNotNull(text(options, "Surface"));
        assertNotNull(textStarting(options, "Surface (5-7 days) Rs."));
        assertNotNull(textStarting(options, "Air (2-3 days) Rs."));
    }

    @Test
    public void chosenCountryAndStateStayWhenTheQuantityChanges() {
        CartActivity cart = cartWith("1003", "2");
        RecyclerView rv = cart.findViewById(R.id.rv_products_cart);
        View summary = (View) scrollTo(rv, v -> v.getId() == R.id.shippingOptionsButton).getParent();
        Spinner country = summary.findViewById(R.id.countrySpinner);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 0);
        choose(country, "India");
        choose(summary.findViewById(R.id.stateSpinner), "Maharashtra");

        choose(line(cart, "Georgette Party Saree").findViewById(R.id.quantitySpinner), cart.getString(R.string.qty_semicolon) + "3");
        waitFor(() -> (cart.getString(R.string.qty_semicolon) + " 3").equals(quantity(cart, "Georgette Party Saree")));
        View again = (View) scrollTo(rv, v -> v.getId() == R.id.shippingOptionsButton).getParent();
        assertEquals("India", ((Spinner) again.findViewById(R.id.countrySpinner)).getSelectedItem());
        assertEquals("Maharashtra", ((Spinner) again.findViewById(R.id.stateSpinner)).getSelectedItem());
    }

    /** Picks the spinner entry as a tap in its drop-down does (the host's own setSelection passes no view). */
    static void choose(Spinner s, String label) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (label.equals(s.getAdapter().getItem(i).toString())) {
                s.setSelection(i, false);
                s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, s.getAdapter().getItemId(i));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no spinner entry " + label);
    }
}
