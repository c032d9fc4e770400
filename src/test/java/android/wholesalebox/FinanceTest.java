package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.ui.creditApplication.CreditFormActivity;
import android.wholesalebox.ui.deposit_slip.UploadDepositSlipActivity;
import android.wholesalebox.ui.mandate.MandateListActivity;
import android.wholesalebox.util.BankInfoUploader;
import android.wholesalebox.util.CustomCallBack;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;

/** N1 deposit slip, N2 e-mandates and N3 the credit application. */
@RunWith(AppTestRunner.class)
public class FinanceTest extends BackOfficeSteps {

    /** The order-history row that shows this order number, with the list laid out. */
    static View orderRow(RecyclerView list, String number) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (findText(r, number) != null) return r;
        }
        return null;
    }

    /** Signs in with a bank-transfer order waiting for payment and opens its deposit-slip screen. */
    static UploadDepositSlipActivity depositSlipScreen() {
        drawerMenu("order_history_page");
        MainActivity home = signIn();
        String number = placeBankTransferOrder().get("order_number").getAsString();
        Activity history = openFromDrawer(home, "order_history_page");
        RecyclerView list = history.findViewById(R.id.orderHistoryRV);
        waitFor(() -> list.getAdapter() != null && orderRow(list, number) != null);
        View row = orderRow(list, number);
        assertEquals(history.getString(R.string.upload_deposit_slip),
                ((TextView) row.findViewById(R.id.uploadDepositSlipTV)).getText().toString());
        row.findViewById(R.id.uploadBankSlipLL).performClick();
        return (UploadDepositSlipActivity) follow(history);
    }

    @Test
    public void depositSlipIsUploadedForABankTransferOrder() throws Exception {
        UploadDepositSlipActivity a = depositSlipScreen();
        a.findViewById(R.id.outerSDV).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
        ((EditText) a.findViewById(R.id.depositAmountET)).setText("500");
        a.findViewById(R.id.doneTV).performClick();
        waitFor(() -> a.getString(R.string.bank_slip_uploaded_successfully).equals(latestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.doneTV).getVisibility());
        assertFalse(a.findViewById(R.id.depositAmountET).isEnabled());
    }

    @Test
    public void depositSlipNeedsAPhotoFirst() {
        UploadDepositSlipActivity a = depositSlipScreen();
        ((EditText) a.findViewById(R.id.depositAmountET)).setText("500");
        a.findViewById(R.id.doneTV).performClick();
        assertEquals(a.getString(R.string.kindly_upload_deposit_slip_image), latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.doneTV).getVisibility());
    }

    static MandateListActivity mandates(MainActivity home) {
        return (MandateListActivity) openFromDrawer(home, "open_e_mandate_list");
    }

    @Test
    public void eMandateOfTheSavedBankAccountOpensItsPage() throws Exception {
        drawerMenu("open_e_mandate_list");
        MainActivity home = signIn();
        MandateListActivity a = mandates(home);
        // the bank details, as the bank-details screen uploads them
        boolean[] saved = {false};
        Thread t = new Thread(() -> new BankInfoUploader(a, "Asha Rao", "50100012345678", "HDFC0001234", "", null, new CustomCallBack() {
            @Override public void onRetrofitFailure(RetrofitError e) { }
            @Override public void onSuccess(String m) { saved[0] = true; }
            @Override public void onUnSuccess(String m) { }
        }));
        t.start();
        t.join();
        assertTrue(saved[0]);
        MandateListActivity again = mandates(home);
        RecyclerView list = again.findViewById(R.id.mandateRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View first = row(list, 0);
        first.findViewById(R.id.verifyTV).performClick();
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    static RecyclerView creditDocuments() {
        drawerMenu("open_credit_form");
        CreditFormActivity a = (CreditFormActivity) openFromDrawer(signIn(), "open_credit_form");
        waitFor(() -> !a.getCreditFormInitializeData().getApplicationID().isEmpty());
        return a.findViewById(R.id.addressProofRV);
    }

    @Test
    public void addressProofIsUploadedToTheCreditApplicationAndRemoved() throws Exception {
        RecyclerView list = creditDocuments();
        CreditFormActivity a = (CreditFormActivity) list.getContext();
        int before = list.getAdapter().getItemCount();
        row(list, before - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        View first = row(list, before - 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.closeIV).getVisibility());
        first.findViewById(R.id.closeIV).performClick();
        waitFor(() -> "Document removed.".equals(latestToast()));
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void creditDocumentThatIsNoPhotoIsRefused() throws Exception {
        RecyclerView list = creditDocuments();
        CreditFormActivity a = (CreditFormActivity) list.getContext();
        int before = list.getAdapter().getItemCount();
        row(list, before - 1).performClick();
        java.io.File text = new java.io.File(a.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a photo".getBytes());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(text)));
        waitFor(() -> "Upload a photo or a PDF.".equals(latestToast()));
        assertEquals(before, list.getAdapter().getItemCount());
    }
}
