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
import shopserver.ShopServer;

/** Deposit slip, e-mandates and the credit application. */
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

    /** Native graphics, so that a photo recycled after the failed upload could not be sent again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void depositSlipIsUploadedForABankTransferOrder() throws Exception {
        UploadDepositSlipActivity a = depositSlipScreen();
        a.findViewById(R.id.outerSDV).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
        ((EditText) a.findViewById(R.id.depositAmountET)).setText("500");
        // the first upload fails on the server; the same photo is sent again
        ShopServer.failNextCall("restapi/restapi/UploadBankSlip/");
        org.robolectric.shadows.ShadowToast.reset();
        a.findViewById(R.id.doneTV).performClick();
        waitFor(() -> latestToast() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.doneTV).getVisibility());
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

    /** A shop with no credit application yet; signs in and opens the credit form from the drawer. */
    static CreditFormActivity creditForm() {
        ShopServer.reset();
        CreditFormActivity a = (CreditFormActivity) openFromDrawer(signIn(), "open_credit_form");
        waitFor(() -> !a.getCreditFormInitializeData().getApplicationID().isEmpty());
        return a;
    }

    /** Picks a photo for the document list with this id and waits until it is uploaded. */
    static void uploadTo(CreditFormActivity a, int listId) throws Exception {
        RecyclerView list = a.findViewById(listId);
        int before = list.getAdapter().getItemCount();
        row(list, before - 1).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(a))));
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
    }

    /** Types what the profile did not fill in, and uploads the address proof and the PAN card. */
    static void fillCreditForm(CreditFormActivity a) throws Exception {
        int[] ids = {R.id.genderET, R.id.dateOfBirthET, R.id.panNumberET, R.id.homeAddressET, R.id.residencePinCodeET,
                R.id.shopAddressET, R.id.officePinCodeET, R.id.businessStartingYearET};
        String[] values = {"Female", "15-08-1990", "abcde1234f", "12 MG Road, Bengaluru", "560001", "4 Ring Road, Surat", "395002", "2012"};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        uploadTo(a, R.id.addressProofRV);
        uploadTo(a, R.id.pancardRV);
    }

    static JsonObject savedCreditApplication() {
        return shopCall("api/credit_application/initialCreditApp").getAsJsonObject("data");
    }

    @Test
    public void creditApplicationIsSavedAndItsKycDocumentsSubmitted() throws Exception {
        CreditFormActivity a = creditForm();
        assertEquals("Asha", ((EditText) a.findViewById(R.id.firstNameET)).getText().toString());
        fillCreditForm(a);
        a.findViewById(R.id.saveTV).performClick();
        TextView kyc = a.findViewById(R.id.kycMessageTV);
        waitFor(() -> kyc.getText().length() > 0);
        assertEquals("Thank you! Your KYC documents are under review.", kyc.getText().toString());
        assertEquals(a.getString(R.string.credit_courier_documents_to, "Bank statement", "Credit desk, 2nd floor, Ring Road, Surat 395002"),
                ((TextView) a.findViewById(R.id.courierAddressTV)).getText().toString());
        JsonObject saved = savedCreditApplication();
        assertEquals("3", saved.get("credit_application_form_status").getAsString());
        assertEquals("1990-08-15", saved.getAsJsonObject("dob").get("value").getAsString());
        assertEquals("ABCDE1234F", saved.getAsJsonObject("pan_no").get("value").getAsString());
        assertEquals("4 Ring Road, Surat", saved.getAsJsonObject("current_address").get("value").getAsString());
        assertEquals(1, saved.getAsJsonObject("pancard").getAsJsonArray("images").size());
    }

    @Test
    public void creditFormIsNotSavedWithAnEmptyCompulsoryFieldOrADayThatDoesNotExist() throws Exception {
        CreditFormActivity a = creditForm();
        fillCreditForm(a);
        ((EditText) a.findViewById(R.id.lastNameET)).setText("");
        a.findViewById(R.id.saveTV).performClick();
        assertEquals("Last name is compulsory", latestToast());
        ((EditText) a.findViewById(R.id.lastNameET)).setText("Rao");
        // the form's pattern lets it pass; the server finds no such day
        ((EditText) a.findViewById(R.id.dateOfBirthET)).setText("31-02-1990");
        a.findViewById(R.id.saveTV).performClick();
        waitFor(() -> "Date of birth is invalid.".equals(latestToast()));
        assertEquals("1", savedCreditApplication().get("credit_application_form_status").getAsString());
        assertEquals("", ((TextView) a.findViewById(R.id.kycMessageTV)).getText().toString());
    }

    @Test
    public void addressProofIsUploadedToTheCreditApplicationAndRemoved() throws Exception {
        CreditFormActivity a = creditForm();
        RecyclerView list = a.findViewById(R.id.addressProofRV);
        int before = list.getAdapter().getItemCount();
        uploadTo(a, R.id.addressProofRV);
        View first = row(list, before - 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.closeIV).getVisibility());
        first.findViewById(R.id.closeIV).performClick();
        waitFor(() -> "Document removed.".equals(latestToast()));
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void creditDocumentThatIsNoPhotoIsRefused() throws Exception {
        CreditFormActivity a = creditForm();
        RecyclerView list = a.findViewById(R.id.addressProofRV);
        int before = list.getAdapter().getItemCount();
        row(list, before - 1).performClick();
        java.io.File text = new java.io.File(a.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a photo".getBytes());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(text)));
        waitFor(() -> "Upload a photo or a PDF.".equals(latestToast()));
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void creditFormWithoutLocationPermissionPointsToTheAppSettings() {
        CreditFormActivity a = creditForm();
        android.app.Dialog alert = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()).findFirst().get();
        assertEquals(a.getString(R.string.go_to_permission_settings_and_turn_on), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }
}
