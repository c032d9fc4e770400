package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.wholesalebox.ui.CreditNoteActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.OrderHistoryActivity;
import android.wholesalebox.ui.OrderReviewActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order history, details and invoice; credit notes; rating the last order (returns: OrderReturnsTest). */
@RunWith(AppTestRunner.class)
public class OrdersTest extends BackOfficeSteps {

    @Before
    public void drawerAndFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The row of the list whose view shows this text (after the list has it), or null. */
    static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (findText(r, text) != null) return r;
        }
        return null;
    }

    static View waitForRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && rowShowing(list, text) != null);
        return rowShowing(list, text);
    }

    @Test
    public void orderHistoryShowsTheOrderItsDetailsAndDownloadsTheInvoice() {
        MainActivity home = signIn();
        String orderId = placeBankTransferOrder().get("order_id").getAsString();
        Activity a = openFromDrawer(home, "order_history_page");
        assertTrue(a instanceof OrderHistoryActivity);
        String suborder = orderId + "1";
        View row = waitForRow(a, R.id.orderHistoryRV, suborder);

        row.findViewById(R.id.downloadInvoiceLay).performClick();
        File pdf = new File(FileUtils.getWSBFolder(a), suborder + ".pdf");
        waitFor(() -> pdf.exists() && pdf.length() > 0);

        // The details show the invoice number; their "order details" toggle hides and shows them.
        row.findViewById(R.id.showDetailsLL).performClick();
        View details = OrderReturnsTest.fragmentView(a, "OrderHistoryDetailsFragment");
        View first = row(details.findViewById(R.id.orderHistoryDetailsRV), 0);
        assertNotNull(findText(first, "INV-" + orderId));
        first.findViewById(R.id.orderDetailsShowHideTV).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.orderDetailsLay).getVisibility());
        first.findViewById(R.id.orderDetailsShowHideTV).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.orderDetailsLay).getVisibility());
        // The customer likes the ordered saree.
        RecyclerView products = details.findViewById(R.id.orderHistoryDetailsRV);
        View like = ShoppingTestBase.scrollTo(products, v -> v.getId() == R.id.iv_like);
        assertNotNull(like);
        like.performClick();
        waitFor(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLowRatingFromTheHomePromptIsSentWithItsReason() {
        signIn();
        // With an order from before, the home's own last-order call lands first.
        if ("1".equals(shopCall("order_review/getLastOrder").get("status").getAsString())) {
            waitFor(() -> new android.wholesalebox.util.AppSharedPref(RuntimeEnvironment.getApplication()).getLong("LAST_ORDER_SYNC_TIME_LONG_PREF") > 0);
        }
        String orderId = placeBankTransferOrder().get("order_id").getAsString();
        // A day later the app asks the shop for the last order again.
        Utils.setSharedPreferenceLongData(RuntimeEnvironment.getApplication(), "LAST_ORDER_SYNC_TIME_LONG_PREF", 0L);
        MainActivity main = (MainActivity) follow(launcher(MAIN));
        waitFor(() -> Utils.getSharedPreferenceStringData(main, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF").contains("\"" + orderId + "\""));
        Dialog prompt = lastDialogWith(R.id.ratingBar);
        assertNotNull(prompt);
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(2f);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        OrderReviewActivity review = (OrderReviewActivity) follow(main);
        assertEquals(2f, ((RatingBar) review.findViewById(R.id.ratingBar)).getRating(), 0f);

        review.findViewById(R.id.submitButton).performClick();
        assertEquals(review.getString(R.string.choose_atleast_one_reason), ShadowToast.getTextOfLatestToast());

        View late = findText(review.findViewById(R.id.reasonLL), "Late delivery");
        ((View) late.getParent()).performClick();
        ((TextView) review.findViewById(R.id.commentET)).setText("Came a week late");
        review.findViewById(R.id.submitButton).performClick();
        waitFor(review::isFinishing);
        JsonObject last = shopCall("order_review/getLastOrder").getAsJsonObject("data");
        assertEquals(orderId, last.get("order_id").getAsString());
        assertEquals("0", last.get("is_order_rating_required").getAsString());
    }

    static Dialog lastDialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void creditNoteOfAReturnIsListedAndDownloaded() {
        MainActivity home = signIn();
        String orderId = placeBankTransferOrder().get("order_id").getAsString();
        String returnId = OrderReturnsTest.returnOnePiece(orderId);
        JsonObject sent = shopCall("restapi/return/uploadCourierDetails", "master_return_ids", returnId, "tracking_no", "DL123",
                "shipment_company", "Delhivery");
        assertEquals(sent.toString(), "1", sent.get("status").getAsString());
        Activity a = openFromDrawer(home, "credit_note");
        assertTrue(a instanceof CreditNoteActivity);
        View row = waitForRow(a, R.id.orderHistoryRV, "CN" + returnId);
        // The list's own spinner is not left turning once the notes are in.
        assertFalse(OrderReturnsTest.fragmentView(a, "CreditNoteFragment").findViewById(R.id.progressBar).isShown());
        row.findViewById(R.id.ll_download_credit_note).performClick();
        File pdf = new File(FileUtils.getWSBFolder(a), "CN" + returnId + ".pdf");
        waitFor(() -> pdf.exists() && pdf.length() > 0);
    }
}
