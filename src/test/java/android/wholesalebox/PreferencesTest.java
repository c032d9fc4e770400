package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.PostRequirementActivity;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.wholesalebox.ui.QualityExpectationOption;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** Purchasing preferences, quality expectations, buying requirements, offers, QR codes. */
@RunWith(AppTestRunner.class)
public class PreferencesTest extends BackOfficeSteps {

    @Test
    public void purchasingPreferencesAreSavedFromTheDrawer() {
        MainActivity home = signIn();
        PurchasingPreferenceActivity a = (PurchasingPreferenceActivity) openFromDrawer(home, "purchasing_preference");
        waitFor(() -> a.ppResponse != null);
        // page 1: tick the first category (Kurtis, id 11), then the price page, then done
        row(a.findViewById(R.id.optionsRV1), 0).performClick();
        a.findViewById(R.id.nextArrowTV).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.page2).getVisibility());
        a.findViewById(R.id.nextArrowTV).performClick();
        waitFor(a::isFinishing);
        assertEquals("11", Utils.getSharedPreferenceStringData(a, "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF"));
        // the server keeps the choice: the next visit starts with Kurtis ticked
        PurchasingPreferenceActivity again = start(PurchasingPreferenceActivity.class,
                PurchasingPreferenceActivity.createIntent(home, false));
        waitFor(() -> again.ppResponse != null);
        assertTrue(again.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(0).getIs_selected());
    }

    @Test
    public void purchasingPreferencesNeedOneCategory() {
        PurchasingPreferenceActivity a = (PurchasingPreferenceActivity) openFromDrawer(signIn(), "purchasing_preference");
        waitFor(() -> a.ppResponse != null);
        a.findViewById(R.id.nextArrowTV).performClick();
        assertEquals(a.getString(R.string.kindly_select_category), latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.page1).getVisibility());
    }

    @Test
    public void qualityExpectationsAreSaved() {
        QualityExpectationOption a = (QualityExpectationOption) openFromDrawer(signIn(), "quality_expectation");
        RecyclerView list = a.findViewById(R.id.rv_quality_exp);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.tv_option).performClick();
        row(list, 1).findViewById(R.id.tv_option).performClick();
        a.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> "Your quality expectations are saved.".equals(latestToast()));
        // the server keeps both: the next visit starts with them ticked
        QualityExpectationOption again = start(QualityExpectationOption.class, new Intent(a, QualityExpectationOption.class));
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_quality_exp)).getAdapter() != null);
        row(again.findViewById(R.id.rv_quality_exp), 0);
        assertEquals(new java.util.HashSet<>(java.util.List.of("premium", "standard")), again.qoValueSet);
    }

    @Test
    public void buyingRequirementIsPostedWithAPhoto() throws Exception {
        PostRequirementActivity a = (PostRequirementActivity) openFromDrawer(signIn(), "post_your_requirement");
        View next = a.findViewById(R.id.btn_next);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        row(a.findViewById(R.id.rv_category), 0).performClick();
        next.performClick();
        fill(a, R.id.et_quantity, "40");
        fill(a, R.id.et_required_days, "7");
        fill(a, R.id.et_price_from, "200");
        fill(a, R.id.et_price_to, "300");
        fill(a, R.id.et_description, "Cotton kurtis, sizes M to XL");
        pickImage(a, row(a.findViewById(R.id.rv_uploadedImages), 0).findViewById(R.id.iv_product_image));
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Your requirement has been posted. Our team will contact you.".equals(latestDialogMessage()));
    }

    @Test
    public void buyingRequirementWithoutQuantityIsNotSent() {
        PostRequirementActivity a = (PostRequirementActivity) openFromDrawer(signIn(), "post_your_requirement");
        View next = a.findViewById(R.id.btn_next);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        assertEquals(a.getString(R.string.please_select_your_category), latestToast());
        row(a.findViewById(R.id.rv_category), 0).performClick();
        next.performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(((TextInputLayout) a.findViewById(R.id.input_layout_quantity)).isErrorEnabled());
        assertFalse(a.isFinishing());
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the add-photo tile, chooses the gallery and returns a small JPEG as the picked file. */
    static void pickImage(Activity a, View addTile) throws Exception {
        addTile.performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.galleryTV).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
    }

}
