package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MyReturnActivity;
import android.wholesalebox.ui.fragment.OfferListFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Return products of a delivered order, follow the return, cancel it. */
@RunWith(AppTestRunner.class)
public class OrderReturnsTest extends BackOfficeSteps {

    @Before
    public void drawerAndFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowToast.reset();
    }

    static View fragmentView(Activity a, String tag) {
        waitFor(() -> ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    static String orderId;

    /** A delivered order's return screen, with its product marked for return for this reason. */
    static View markForReturn(Activity[] screen, String reason) {
        return chooseReason(returnScreen(screen), reason);
    }

    /** The return screen of a new delivered order. */
    static View returnScreen(Activity[] screen) {
        MainActivity home = signIn();
        orderId = placeBankTransferOrder().get("order_id").getAsString();
        ShopServer.markDelivered(orderId);
        Activity a = openFromDrawer(home, "order_history_page");
        screen[0] = a;
        View order = OrdersTest.waitForRow(a, R.id.orderHistoryRV, orderId + "1");
        order.findViewById(R.id.showReturnReplacementLL).performClick();
        return fragmentView(a, "OrderReturnReplacementFragment");
    }

    /** Opens the reasons of the first product, checks this one and submits it. */
    static View chooseReason(View returns, String reason) {
        row((RecyclerView) returns.findViewById(R.id.returnReplacementRV), 0).findViewById(R.id.showReturnReplacementLL).performClick();
        Dialog reasons = OrdersTest.lastDialogWith(R.id.ll_return_replacementOptions);
        assertNotNull(reasons);
        ((CompoundButton) findText(reasons.findViewById(R.id.ll_return_replacementOptions), reason)).setChecked(true);
        reasons.findViewById(R.id.btn_submit).performClick();
        return returns;
    }

    @Test
    public void aDeliveredProductIsReturnedThroughTheReturnScreens() {
        Activity[] a = new Activity[1];
        View returns = markForReturn(a, "Did not like the product");
        returns.findViewById(R.id.btn_review).performClick();
        fragmentView(a[0], "ReturnReviewFragmentFirst").findViewById(R.id.btn_select_pickup_address).performClick();
        fragmentView(a[0], "PickUpAddressFragment").findViewById(R.id.btn_refund_review).performClick();
        View refund = fragmentView(a[0], "OrderReturnReviewFragment");
        // A return the customer asked for pays the shop's shipping charge back out of the refund.
        assertTrue(refund.findViewById(R.id.snackBarLay).isShown());
        String adjustment = ((TextView) refund.findViewById(R.id.tv_shipping_adjustment_value)).getText().toString();
        assertTrue(adjustment, adjustment.contains("100"));
        refund.findViewById(R.id.btn_provide_bank_details).performClick();
        ((EditText) refund.findViewById(R.id.et_ac_holder_name)).setText("Asha Rao");
        ((EditText) refund.findViewById(R.id.et_ac_ifsc)).setText("HDFC0001234");
        ((EditText) refund.findViewById(R.id.et_ac_number)).setText("50100012345678");
        refund.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Return request"));

        Activity mine = openFromDrawer(a[0], "return");
        assertTrue(mine instanceof MyReturnActivity);
        RecyclerView list = fragmentView(mine, "MyReturnsHistoryFragment").findViewById(R.id.orderHistoryRV);
        waitFor(() -> list.getAdapter() != null && OrdersTest.rowShowing(list, "WSB" + orderId) != null);
        assertNotNull(findText(OrdersTest.rowShowing(list, "WSB" + orderId), "Return requested"));
    }

    @Test
    public void aManufacturingDefectNeedsPhotosBeforeTheReview() {
        Activity[] a = new Activity[1];
        View returns = markForReturn(a, "Manufacturing defect");
        returns.findViewById(R.id.btn_review).performClick();
        assertEquals(a[0].getString(R.string.image_quantity_does_not_match_with_with_return_product_quantity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReasonIsChosenAfterTheReasonsWereLeftWithBack() {
        View returns = returnScreen(new Activity[1]);
        RecyclerView products = returns.findViewById(R.id.returnReplacementRV);
        row(products, 0).findViewById(R.id.showReturnReplacementLL).performClick();
        OrdersTest.lastDialogWith(R.id.ll_return_replacementOptions).onBackPressed();
        chooseReason(returns, "Did not like the product");
        assertNotNull(findText(row(products, 0), "Did not like the product"));
    }

    @Test
    public void aReturnIsFollowedAndCancelled() {
        MainActivity home = signIn();
        String orderId = placeBankTransferOrder().get("order_id").getAsString();
        String returnId = returnOnePiece(orderId);
        Activity a = openFromDrawer(home, "return");
        assertTrue(a instanceof MyReturnActivity);
        RecyclerView list = fragmentView(a, "MyReturnsHistoryFragment").findViewById(R.id.orderHistoryRV);
        waitFor(() -> list.getAdapter() != null && OrdersTest.rowShowing(list, "R" + returnId) != null);
        View row = OrdersTest.rowShowing(list, "R" + returnId);
        assertNotNull(findText(row, "Return requested"));
        row.findViewById(R.id.ll_cancel).performClick();
        waitFor(() -> ("Return R" + returnId + " cancelled.").equals(ShadowToast.getTextOfLatestToast()));
        // The list is loaded again: the return shows its new state and can no longer be cancelled.
        waitFor(() -> findText(OrdersTest.rowShowing(list, "R" + returnId), "Cancelled") != null);
        assertEquals(View.GONE, OrdersTest.rowShowing(list, "R" + returnId).findViewById(R.id.ll_cancel).getVisibility());
    }

    @Test
    public void theProductsOfAReturnAreListedOnceAfterBackFromTheOffers() {
        MainActivity home = signIn();
        String returnId = returnOnePiece(placeBankTransferOrder().get("order_id").getAsString());
        Activity a = openFromDrawer(home, "return");
        RecyclerView list = fragmentView(a, "MyReturnsHistoryFragment").findViewById(R.id.orderHistoryRV);
        waitFor(() -> list.getAdapter() != null && OrdersTest.rowShowing(list, "R" + returnId) != null);
        OrdersTest.rowShowing(list, "R" + returnId).findViewById(R.id.viewReturnItems).performClick();
        RecyclerView products = fragmentView(a, "MyReturnFragment").findViewById(R.id.returnProductsRV);
        waitFor(() -> products.getAdapter() != null);
        int rows = products.getAdapter().getItemCount();
        tapInDrawer(a, "offers");
        waitFor(() -> ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.activityContainer) instanceof OfferListFragment);
        a.onBackPressed();
        RecyclerView again = fragmentView(a, "MyReturnFragment").findViewById(R.id.returnProductsRV);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(rows, again.getAdapter().getItemCount());
    }

    @Test
    public void courierDetailsOfASelfShippedReturnAreSent() throws Exception {
        MainActivity home = signIn();
        String orderId = placeBankTransferOrder().get("order_id").getAsString();
        String returnId = returnOnePiece(orderId);
        Activity a = openFromDrawer(home, "order_history_page");
        OrdersTest.waitForRow(a, R.id.orderHistoryRV, orderId + "1").findViewById(R.id.ll_upload_courier_details).performClick();
        View courier = fragmentView(a, "UploadCourierDetailsFragment");
        // Without a tracking number nothing is sent.
        courier.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.validate_tracking_number),
                String.valueOf(((TextInputLayout) courier.findViewById(R.id.input_layout_tracking_number)).getError()));

        ((EditText) courier.findViewById(R.id.et_tracking_number)).setText("DL123");
        ((EditText) courier.findViewById(R.id.et_shipping_company_name)).setText("Delhivery");
        courier.findViewById(R.id.rl_cheque_slip).performClick();
        courier.findViewById(R.id.galleryTV).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File slip = new File(a.getCacheDir(), "slip.jpg");
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "jpg", slip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slip)));
        courier.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> a.getString(R.string.courier_details_uploaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = shopCall("restapi/return/myReturns").getAsJsonObject("data").getAsJsonObject("WSB" + orderId)
                .getAsJsonObject(returnId);
        assertEquals("Received", mine.get("status").getAsString());
    }

    /** A return of one piece (reason "Did not like the product") of the order's first product, made at the shop's website. */
    static String returnOnePiece(String orderId) {
        String item = shopCall("order_review/getLastOrder").getAsJsonObject("data").getAsJsonArray("order_product_list").get(0)
                .getAsJsonObject().get("order_product_id").getAsString();
        JsonObject data = new JsonObject();
        JsonObject line = new JsonObject();
        line.addProperty("order_product_id", item);
        line.addProperty("return_quantity", "1");
        line.addProperty("return_reason_id", "3");
        data.add(item, line);
        JsonObject made = shopCall("restapi/return/addReturn", "order_id", orderId, "data", data.toString());
        assertEquals(made.toString(), "1", made.get("status").getAsString());
        return made.get("master_return_id").getAsString();
    }
}
