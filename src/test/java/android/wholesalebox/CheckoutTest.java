package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.checkout.CheckoutActivity;
import android.wholesalebox.ui.checkout.OrderSuccessActivity;
import android.wholesalebox.ui.checkout.PayuActivity;
import android.wholesalebox.ui.checkout.UPIWaitingActivity;
import android.wholesalebox.ui.coupon.CouponActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CBActivity;
import com.payu.india.Model.PayuConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;

import shopserver.ShopServer;

/** Checkout (address, shipping, GST, overview, place order), online payment, order placed. */
@RunWith(AppTestRunner.class)
public class CheckoutTest extends ShoppingTestBase {

    /** The cart (one line of the product, put there on the website) and its place-order button: the checkout opens. */
    static CheckoutActivity checkout(String productId, String sets) {
        return checkout(CartTest.cartWith(productId, sets));
    }

    static CheckoutActivity checkout(CartActivity cart) {
        cart.findViewById(R.id.btn_place_order).performClick();
        waitFor(() -> cart.isFinishing());
        return (CheckoutActivity) follow(cart);
    }

    static View fragmentView(CheckoutActivity co, String tag) {
        waitFor(() -> {
            Fragment f = co.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && co.findViewById(R.id.container).isShown();
        });
        return co.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static View rowOf(RecyclerView rv, View inside) {
        View row = inside;
        while (row.getParent() != rv) row = (View) row.getParent();
        return row;
    }

    /** Taps the row of the list whose text view (by id) shows this text. */
    static void tapRow(View root, int listId, int textId, String text) {
        RecyclerView rv = root.findViewById(listId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        View tv = scrollTo(rv, v -> v.getId() == textId && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text + " is listed", tv);
        View row = tv;
        while (row.getParent() != rv) row = (View) row.getParent();
        row.findViewById(R.id.mainLL).performClick();
    }

    /** Chooses surface shipping: the GST step follows for a customer without a GST number, else the overview. */
    static void shipBySurface(CheckoutActivity co) {
        View shipping = fragmentView(co, "CHOOSE_SHIPPING_METHOD_FRAGMENT");
        tapRow(shipping, R.id.shippingMethodRV, R.id.titleTV, "Surface");
        waitFor(() -> shown(co, "GST_NUMBER_FRAGMENT") || shown(co, "ORDER_OVERVIEW_FRAGMENT"));
    }

    static boolean shown(CheckoutActivity co, String tag) {
        Fragment f = co.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isResumed() && f.getView() != null;
    }

    /** Surface shipping, no GST number (if asked): the overview, loaded. */
    static View overviewWithoutGst(CheckoutActivity co) {
        shipBySurface(co);
        if (shown(co, "GST_NUMBER_FRAGMENT")) fragmentView(co, "GST_NUMBER_FRAGMENT").findViewById(R.id.noGSTRadio).performClick();
        View overview = fragmentView(co, "ORDER_OVERVIEW_FRAGMENT");
        waitFor(() -> !co.findViewById(R.id.progressBar).isShown());
        return overview;
    }

    static void pay(View overview, String method) {
        RecyclerView rv = overview.findViewById(R.id.paymentMethodRV);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        View name = scrollTo(rv, v -> v.getId() == R.id.nameTV && method.contentEquals(((TextView) v).getText()));
        assertNotNull(method + " is offered", name);
        View row = name;
        while (row.getParent() != rv) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> !overview.getRootView().findViewById(R.id.progressBar).isShown());
    }

    static OrderSuccessActivity placed(CheckoutActivity co, View overview) {
        overview.findViewById(R.id.placeOrderButton).performClick();
        waitFor(co::isFinishing);
        return (OrderSuccessActivity) follow(co);
    }

    static PlaceOrderResponseData order(Activity a) {
        return (PlaceOrderResponseData) a.getIntent().getSerializableExtra("PLACE_ORDER_DATA_KEY");
    }

    @Test
    public void orderWithGstNumberIsPlacedForCashOnDelivery() {
        CheckoutActivity co = checkout(CartTest.cartWith("1004", "4", () -> CartTest.shopCall("restapi/restapi/update_profile", "gst_number", "")));
        shipBySurface(co);
        View gst = fragmentView(co, "GST_NUMBER_FRAGMENT");
        TextInputLayout field = gst.findViewById(R.id.gstNumberETTL);
        gst.findViewById(R.id.saveGSTButton).performClick();
        assertEquals(co.getString(R.string.invalid_gst_number), String.valueOf(field.getError()));
        ((EditText) gst.findViewById(R.id.gstNumberET)).setText("12345");
        gst.findViewById(R.id.saveGSTButton).performClick();
        waitFor(() -> "Enter a valid 15-character GST number.".equals(String.valueOf(field.getError())));

        ((EditText) gst.findViewById(R.id.gstNumberET)).setText(" 29ABCDE1234F1Z5 ");
        gst.findViewById(R.id.saveGSTButton).performClick();
        View overview = fragmentView(co, "ORDER_OVERVIEW_FRAGMENT");
        waitFor(() -> !co.findViewById(R.id.progressBar).isShown());
        assertEquals("29ABCDE1234F1Z5", ((TextView) overview.findViewById(R.id.gstNumberTV)).getText().toString());
        assertTrue(((TextView) overview.findViewById(R.id.deliveryAddressTV)).getText().toString().contains("12 MG Road"));
        assertEquals("Surface", ((TextView) overview.findViewById(R.id.shippingDetailTV)).getText().toString());

        pay(overview, "Cash on delivery");
        OrderSuccessActivity done = placed(co, overview);
        assertTrue(((TextView) done.findViewById(R.id.orderMessageLine1TV)).getText().toString().startsWith("Your order WSB"));
        assertTrue(done.findViewById(R.id.codOverViewLL).isShown());
        assertEquals("0", CartTest.shopCall("restapi/cart/get_cart_data").get("total_cart").getAsString());
    }

    @Test
    public void newDeliveryAddressIsFoundByItsPinCodeAndShippedTo() {
        CheckoutActivity co = checkout("1004", "4");
        RecyclerView methods = fragmentView(co, "CHOOSE_SHIPPING_METHOD_FRAGMENT").findViewById(R.id.shippingMethodRV);
        waitFor(() -> methods.getAdapter().getItemCount() > 0 && scrollTo(methods, v -> v.getId() == R.id.editLL) != null);
        scrollTo(methods, v -> v.getId() == R.id.editLL).performClick();
        RecyclerView list = fragmentView(co, "CHOOSE_DELIVERY_ADDRESS_FRAGMENT").findViewById(R.id.addressRV);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        rowOf(list, scrollTo(list, v -> v.getId() == R.id.addTV)).performClick();

        View form = fragmentView(co, "ADD_EDIT_NEW_ADDRESS_FRAGMENT");
        EditText pin = form.findViewById(R.id.pinCodeET);
        pin.setText("40001");
        ((EditText) form.findViewById(R.id.address1ET)).setText("7 Linking Road");
        form.findViewById(R.id.saveButton).performClick();
        assertNotNull(((TextInputLayout) form.findViewById(R.id.pinCodeETIL)).getError());
        assertTrue(shown(co, "ADD_EDIT_NEW_ADDRESS_FRAGMENT"));

        pin.setText("400001");
        pin.requestFocus();
        form.findViewById(R.id.address1ET).requestFocus();
        waitFor(() -> "Mumbai".equals(((EditText) form.findViewById(R.id.cityET)).getText().toString())
                && ((EditText) form.findViewById(R.id.stateET)).getText().length() > 0);
        form.findViewById(R.id.saveButton).performClick();

        RecyclerView again = fragmentView(co, "CHOOSE_DELIVERY_ADDRESS_FRAGMENT").findViewById(R.id.addressRV);
        waitFor(() -> again.getAdapter().getItemCount() > 1);
        View added = scrollTo(again, v -> v.getId() == R.id.addressTV && ((TextView) v).getText().toString().contains("7 Linking Road"));
        rowOf(again, added).performClick();
        View row = rowOf(again, scrollTo(again, v -> v.getId() == R.id.addressTV && ((TextView) v).getText().toString().contains("7 Linking Road")));
        ((android.widget.CheckBox) row.findViewById(R.id.deliveryAddressSameCB)).setChecked(true);
        row.findViewById(R.id.actionButton).performClick();
        RecyclerView shipping = fragmentView(co, "CHOOSE_SHIPPING_METHOD_FRAGMENT").findViewById(R.id.shippingMethodRV);
        waitFor(() -> scrollTo(shipping, v -> v.getId() == R.id.pinCodeTV && ((TextView) v).getText().toString().startsWith("400001 ( Mumbai-")) != null);
        assertEquals("400001", co.getSelectedBillingAddress().getPostCode());
    }

    @Test
    public void bankTransferOrderShowsTheShopAccount() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "Bank transfer");
        OrderSuccessActivity done = placed(co, overview);
        assertTrue(done.findViewById(R.id.bankTransferDetailsLL).isShown());
        assertFalse(((TextView) done.findViewById(R.id.accountNumberTV)).getText().toString().isEmpty());
    }

    /** Places an order paid by UPI (asha@okbank); the checkout has started the waiting screen. */
    private CheckoutActivity placedUpiOrder() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "UPI");
        ((EditText) overview.findViewById(R.id.upiET)).setText("asha@okbank");
        overview.findViewById(R.id.placeOrderButton).performClick();
        waitFor(co::isFinishing);
        return co;
    }

    @Test
    public void upiOrderWaitsForThePaymentThenShowsTheSuccessPage() {
        CheckoutActivity co = placedUpiOrder();
        UPIWaitingActivity wait = (UPIWaitingActivity) next(co);
        settle(1500);
        assertFalse(wait.isFinishing());

        assertTrue(ShopServer.markUpiPaid(order(wait).getOrderNumber()));
        waitFor(wait::isFinishing);
        OrderSuccessActivity done = (OrderSuccessActivity) follow(wait);
        assertTrue(((TextView) done.findViewById(R.id.orderMessageLine1TV)).getText().toString().startsWith("We received"));
    }

    @Test
    public void upiPaymentAfterTheWaitingScreenWasLeftOpensNoSuccessPage() {
        CheckoutActivity co = placedUpiOrder();
        ActivityController<UPIWaitingActivity> c = Robolectric.buildActivity(UPIWaitingActivity.class, shadowOf(co).getNextStartedActivity()).setup();
        UPIWaitingActivity wait = c.get();
        settle(1500);
        // the user leaves the waiting screen with Back; the closed screen is destroyed
        wait.onBackPressed();
        assertTrue(wait.isFinishing());
        c.pause().stop().destroy();

        assertTrue(ShopServer.markUpiPaid(order(wait).getOrderNumber()));
        settle(4000);
        assertEquals(null, shadowOf(wait).peekNextStartedActivity());
    }

    @Test
    public void upiIdOnTheOrderPlacedPageRequestsTheCollectAndWaitsForThePayment() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "Cash on delivery");
        OrderSuccessActivity done = placed(co, overview);
        ((EditText) done.findViewById(R.id.upiET)).setText("meena@okaxis");
        done.findViewById(R.id.submitUPIButton).performClick();
        waitFor(done::isFinishing);
        UPIWaitingActivity wait = (UPIWaitingActivity) next(done);
        assertEquals("collect request sent to meena@okaxis", order(wait).getUpiData().getInitiateResponse());

        assertTrue(ShopServer.markUpiPaid(order(wait).getOrderNumber()));
        waitFor(wait::isFinishing);
        OrderSuccessActivity paid = (OrderSuccessActivity) follow(wait);
        assertTrue(((TextView) paid.findViewById(R.id.orderMessageLine1TV)).getText().toString().startsWith("We received"));
    }

    @Test
    public void unpaidCardPaymentOpensNoSuccessPage() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "International card");
        overview.findViewById(R.id.placeOrderButton).performClick();
        waitFor(() -> shadowOf(co).peekNextStartedActivity() != null);
        Activity gateway = next(co);
        assertTrue(gateway instanceof PayTabActivity);
        deliverResult(co, gateway);
        assertFalse(co.isFinishing());
        assertEquals(null, shadowOf(co).peekNextStartedActivity());
    }

    @Test
    public void couponFromTheOverviewIsAppliedToTheCartAndRemovedThere() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        overview.findViewById(R.id.changeCouponTV).performClick();
        CouponActivity coupons = (CouponActivity) next(co);
        waitFor(() -> coupons.findViewById(R.id.couponRV).isShown());

        ((EditText) coupons.findViewById(R.id.couponET)).setText("NOSUCH");
        coupons.findViewById(R.id.applyTV).performClick();
        waitFor(() -> coupons.findViewById(R.id.errorTV).isShown());
        assertEquals("This coupon code is not valid.", ((TextView) coupons.findViewById(R.id.errorTV)).getText().toString());

        ((EditText) coupons.findViewById(R.id.couponET)).setText("WELCOME10");
        coupons.findViewById(R.id.applyTV).performClick();
        waitFor(coupons::isFinishing);
        deliverResult(co, coupons);
        CartActivity cart = (CartActivity) follow(co);
        waitFor(() -> cart.findViewById(R.id.btn_place_order).isShown());
        RecyclerView rv = cart.findViewById(R.id.rv_products_cart);
        assertNotNull(scrollTo(rv, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Coupon (WELCOME10)")));
        assertEquals("WELCOME10", cart.getAppliedCouponCode());

        scrollTo(rv, v -> v.getId() == R.id.removeCouponTV).performClick();
        waitFor(() -> cart.getAppliedCouponCode().isEmpty()
                && scrollTo(rv, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Coupon (")) == null);
        assertEquals("", CartTest.shopCall("restapi/cart/get_cart_data").get("coupon").getAsString());
    }

    @Test
    public void upiIdWithoutAnAtSignPlacesNoOrder() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "UPI");
        ((EditText) overview.findViewById(R.id.upiET)).setText("asha.okbank");
        overview.findViewById(R.id.placeOrderButton).performClick();
        settle(500);
        assertFalse(co.isFinishing());
        assertEquals("1", CartTest.shopCall("restapi/cart/get_cart_data").get("total_cart").getAsString());
    }

    @Test
    public void cancelledRazorpayPaymentLeavesTheOrderUnpaidAndTheCartForCashOnDelivery() throws Exception {
        // 21 of the 40 sets in stock: the unpaid online try must hold none of them.
        CheckoutActivity co = checkout("1011", "21");
        View overview = overviewWithoutGst(co);
        pay(overview, "Razorpay");
        overview.findViewById(R.id.placeOrderButton).performClick();
        waitFor(() -> shadowOf(co).peekNextStartedActivity() != null);
        Activity page = next(co);
        assertTrue(page instanceof com.razorpay.CheckoutActivity);
        JSONObject options = new JSONObject(page.getIntent().getStringExtra("OPTIONS"));
        assertEquals("rzp_test_shop", options.getString("key"));

        deliverResult(co, page);
        assertEquals("Payment failed: 0 Payment Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(co.isFinishing());
        assertEquals(null, shadowOf(co).peekNextStartedActivity());
        assertEquals("Awaiting payment", orderStatus(options.getJSONObject("notes").getString("open_cart_order_id")));

        pay(overview, "Cash on delivery");
        OrderSuccessActivity done = placed(co, overview);
        assertTrue(((TextView) done.findViewById(R.id.orderMessageLine1TV)).getText().toString().startsWith("Your order WSB"));
        assertEquals("0", CartTest.shopCall("restapi/cart/get_cart_data").get("total_cart").getAsString());
    }

    @Test
    public void declinedCardPaymentComesBackToTheOverviewUnpaid() {
        CheckoutActivity co = checkout("1004", "4");
        View overview = overviewWithoutGst(co);
        pay(overview, "Card or net banking");
        overview.findViewById(R.id.placeOrderButton).performClick();
        waitFor(() -> shadowOf(co).peekNextStartedActivity() != null);
        PayuActivity card = (PayuActivity) next(co);
        String number = ((TextView) card.findViewById(R.id.transactionIDTV)).getText().toString().replaceAll(".*(WSB\\d+).*", "$1");
        EditText cardNumber = card.findViewById(R.id.cardNumberET);
        cardNumber.setText("4111 1111 1111 1112");
        card.findViewById(R.id.continueButton).performClick();
        assertEquals(card.getString(R.string.invalid_card_number), String.valueOf(((TextInputLayout) card.findViewById(R.id.cardNumberETIL)).getError()));
        assertEquals(null, shadowOf(card).peekNextStartedActivity());

        cardNumber.setText("4111 1111 1111 1111");
        choose(card, R.id.mmLL, "12");
        choose(card, R.id.yyLL, String.valueOf(java.time.Year.now().getValue() % 100 + 4));
        ((EditText) card.findViewById(R.id.cvvNumberET)).setText("123");
        ((EditText) card.findViewById(R.id.cardNameET)).setText("Asha Rao");
        card.findViewById(R.id.continueButton).performClick();
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Activity payments = next(card);
        String post = ((PayuConfig) payments.getIntent().getParcelableExtra("payuConfig")).getData();
        assertTrue(post.contains("txnid=" + number) && post.contains("ccnum=4111111111111111"));

        // The bank page declines: PayU's page and then the shop's failure page report to the browser.
        CBActivity browser = (CBActivity) next(payments);
        waitFor(() -> find(root(browser), v -> v instanceof WebView) != null);
        Bank bank = (Bank) shadowOf((WebView) find(root(browser), v -> v instanceof WebView)).getJavascriptInterface("PayU");
        bank.onPayuFailure("{\"status\":\"failure\",\"txnid\":\"" + number + "\",\"error_Message\":\"Declined by the bank\"}");
        bank.onFailure("{\"status\":\"failure\"}");
        waitFor(payments::isFinishing);
        deliverResult(card, payments);
        deliverResult(co, card);
        assertEquals(co.getString(R.string.transaction_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(co.isFinishing());
        assertEquals(null, shadowOf(co).peekNextStartedActivity());
        assertEquals("Awaiting payment", orderStatus(number));
    }

    /** The order's status on the shop server (by order id or number). */
    static String orderStatus(String order) {
        JsonObject orders = CartTest.shopCall("restapi/order/getorderlist", "order_id", order).getAsJsonObject("data").getAsJsonObject("orders");
        JsonObject sub = orders.entrySet().iterator().next().getValue().getAsJsonObject().getAsJsonObject("suborder");
        return sub.entrySet().iterator().next().getValue().getAsJsonObject().get("order_status").getAsString();
    }

    /** Opens the month or year popup and taps the value. */
    static void choose(Activity a, int opener, String value) {
        a.findViewById(opener).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(list.getAdapter().getItem(i)))) list.getAdapter().getView(i, null, list).findViewById(R.id.nameRB).performClick();
        }
    }
}
