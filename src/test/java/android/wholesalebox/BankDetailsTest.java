package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.rest.model.returnReplacement.BankDetails;
import android.wholesalebox.ui.BankDetailsActivity;
import android.wholesalebox.util.Utils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Bank details from the drawer, with the IFSC look-up, the cheque photo and the OTP check. */
@RunWith(AppTestRunner.class)
public class BankDetailsTest extends AccountTestBase {

    private static BankDetailsActivity bankScreen(String mobile) {
        return (BankDetailsActivity) openFromDrawer(newCustomer(mobile, "Asha@123"), "bank_details");
    }

    private static void fill(Activity b, String holder, String number, String ifsc) {
        type(b, R.id.et_ac_holder_name, holder);
        type(b, R.id.et_ac_number, number);
        type(b, R.id.et_ac_ifsc, ifsc);
    }

    /** The user taps the cheque box, picks the gallery and chooses a photo. */
    private static void pickCheque(BankDetailsActivity b) throws IOException {
        b.findViewById(R.id.rl_cheque_slip).performClick();
        b.findViewById(R.id.galleryTV).performClick();
        Intent chooser = shadowOf(b).getNextStartedActivity();
        File photo = File.createTempFile("cheque", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(b).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static AlertDialog otpDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bankDetailsAreUploadedWithAChequeAndVerifiedByOtp() throws IOException {
        String mobile = freshMobile();
        BankDetailsActivity b = bankScreen(mobile);
        fill(b, "Asha Rao", "123456789012", "HDFC0001234");
        pickCheque(b);

        b.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = otpDialog();
        assertEquals("HDFC Bank", ((TextView) b.findViewById(R.id.tv_bank_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(ShopServer.lastOtpFor(mobile));
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Your bank details are verified.", lastToast());
        assertEquals(View.GONE, b.findViewById(R.id.btn_submit).getVisibility());
        BankDetails saved = new Gson().fromJson(Utils.getSharedPreferenceStringData(b, "BANK_DETAILS"), BankDetails.class);
        assertEquals("1", saved.getBankDetailsVerified());
        assertEquals("HDFC0001234", saved.getIfscCode());
    }

    @Test
    public void unknownIfscIsReportedAndNothingIsUploaded() throws IOException {
        BankDetailsActivity b = bankScreen(freshMobile());
        fill(b, "Asha Rao", "123456789012", "ZZZZ0001234");
        pickCheque(b);

        b.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(b.getString(R.string.ifsc_code_not_valid), lastToast());
        assertEquals(View.GONE, b.findViewById(R.id.ll_bank_details).getVisibility());
        assertEquals("", Utils.getSharedPreferenceStringData(b, "BANK_DETAILS"));
    }

    @Test
    public void holderNameAndChequeAreRequired() {
        BankDetailsActivity b = bankScreen(freshMobile());
        fill(b, " ", "123456789012", "HDFC0001234");
        b.findViewById(R.id.btn_submit).performClick();
        TextInputLayout holder = b.findViewById(R.id.input_layout_ac_holder_name);
        assertEquals(b.getString(R.string.validate_account_holder_name), holder.getError().toString());

        type(b, R.id.et_ac_holder_name, "Asha Rao");
        b.findViewById(R.id.btn_submit).performClick();
        assertEquals(b.getString(R.string.please_upload_your_cheque), lastToast());
    }

    @Test
    public void wrongOtpLeavesTheDetailsUnverified() throws IOException {
        String mobile = freshMobile();
        BankDetailsActivity b = bankScreen(mobile);
        fill(b, "Asha Rao", "123456789012", "SBIN0004321");
        pickCheque(b);
        b.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = otpDialog();
        String code = ShopServer.lastOtpFor(mobile);
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("The OTP is wrong or has expired.", lastToast());
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_submit).getVisibility());
        BankDetails saved = new Gson().fromJson(Utils.getSharedPreferenceStringData(b, "BANK_DETAILS"), BankDetails.class);
        assertFalse("1".equals(saved.getBankDetailsVerified()));
        assertTrue(saved.getBankAcHolderName().length() > 0);
    }
}
