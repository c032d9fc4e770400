package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.wholesalebox.ui.CustomerProfileActivity;
import android.wholesalebox.ui.CustomerProfileActivitySignIN;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.util.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The profile set-up after the first sign-in; editing the profile from the drawer. */
@RunWith(AppTestRunner.class)
public class ProfileTest extends AccountTestBase {

    @Test
    public void newCustomerSetsUpTheProfileAndReachesHome() {
        String mobile = freshMobile();
        CustomerProfileActivitySignIN p = signUpWithOtp(mobile);
        assertEquals(View.VISIBLE, p.findViewById(R.id.page1).getVisibility());

        MainActivity home = completeProfile(p, "Asha Rao", "Rao Traders", "Asha@123");

        assertEquals("Rao Traders", Utils.getSharedPreferenceStringData(home, "businessName"));
        assertEquals("Asha Rao", Utils.getSharedPreferenceStringData(home, "name"));
        assertTrue(signsInWith(mobile, "Asha@123"));
    }

    @Test
    public void aBusinessTypeMustBeChosenFirst() {
        CustomerProfileActivitySignIN p = signUpWithOtp(freshMobile());
        assertEquals(View.VISIBLE, p.findViewById(R.id.tickerLay1).getVisibility());
        p.findViewById(R.id.cardView1).performClick();
        p.findViewById(R.id.doneIV).performClick();
        assertEquals(p.getString(R.string.must_select_one_which_describes), lastToast());
        assertEquals(View.VISIBLE, p.findViewById(R.id.page1).getVisibility());
    }

    /** Each business-type card names its type; a tap on one ticks it and sign-up goes on. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void businessTypeCardsShowTheirNamesAndATapChoosesOne() {
        CustomerProfileActivitySignIN p = signUpWithOtp(freshMobile());
        int[] cards = {R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4, R.id.cardView5};
        String[] names = {"Manufacturer", "Wholesaler", "Shopkeeper", "Online seller", "Online reseller"};
        for (int i = 0; i < cards.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            p.findViewById(cards[i]).findViewsWithText(found, names[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(names[i], 1, found.size());
            View name = found.get(0);
            assertTrue(names[i], name.isShown() && name.getGlobalVisibleRect(new android.graphics.Rect()));
            assertTrue(names[i], name.getWidth() > 0 && name.getHeight() > 0);
        }
        p.findViewById(cards[2]).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.tickerLay3).getVisibility());
        p.findViewById(R.id.doneIV).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.page2).getVisibility());
    }

    @Test
    public void pageTwoChecksTheGstNumberAndTheServerChecksTheReferralCode() {
        CustomerProfileActivitySignIN p = signUpWithOtp(freshMobile());
        p.findViewById(R.id.cardView2).performClick();
        p.findViewById(R.id.doneIV).performClick();
        type(p, R.id.et_contact_name, "Ravi");
        type(p, R.id.et_firm_name, "Ravi Stores");
        type(p, R.id.et_password, "Ravi@123");
        ((android.widget.CheckBox) p.findViewById(R.id.isRegisteredCB)).setChecked(true);
        type(p, in.wholesalebox.R.id.gstNumberET, "27ABCDE1234");
        p.findViewById(R.id.doneIV).performClick();
        assertEquals(p.getString(R.string.invalid_gst_number), lastToast());

        ((android.widget.CheckBox) p.findViewById(R.id.isRegisteredCB)).setChecked(false);
        p.findViewById(in.wholesalebox.R.id.referralCodeTV).performClick();
        type(p, R.id.referralCodeET, "NOSUCHCODE");
        ShadowToast.reset();
        p.findViewById(R.id.doneIV).performClick();
        TextInputLayout referral = p.findViewById(R.id.referralCodeETIL);
        waitFor(referral::isErrorEnabled);
        assertEquals("The referral code is not valid.", referral.getError().toString());
        assertFalse(p.isFinishing());
    }

    /**
     * The billing-address page opens only with the extra onlyUpdateBillingAddress, which no screen
     * of the app passes (and shouldShowPage3() is false), so the screen is started with it here.
     */
    @Test
    public void billingAddressPageFillsTheCityAndStateFromThePinCode() {
        newCustomer(freshMobile(), "Asha@123");
        CustomerProfileActivitySignIN p = start(CustomerProfileActivitySignIN.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerProfileActivitySignIN.class)
                        .putExtra("onlyUpdateBillingAddress", true));
        waitFor(() -> p.findViewById(R.id.page3).getVisibility() == View.VISIBLE);
        EditText pin = p.findViewById(in.wholesalebox.R.id.pincodeET);
        pin.setText("560001");
        // the user leaves the PIN-code field
        pin.getOnFocusChangeListener().onFocusChange(pin, false);
        EditText city = p.findViewById(in.wholesalebox.R.id.cityET);
        waitFor(() -> city.getText().length() > 0);
        assertTrue(((Spinner) p.findViewById(R.id.stateSpinner)).getSelectedItemPosition() > 0);
    }

    @Test
    public void customerEditsTheProfileFromTheDrawer() {
        CustomerProfileActivity e = (CustomerProfileActivity) openFromDrawer(newCustomer(freshMobile(), "Asha@123"), "edit_profile");
        assertEquals("Asha Rao", ((EditText) e.findViewById(R.id.et_contact_name)).getText().toString());

        type(e, R.id.et_contact_name, "Asha R. Rao");
        type(e, R.id.et_firm_name, "Rao & Sons");
        // the third card of the seeded business types: Shopkeeper
        ((ViewGroup) e.findViewById(R.id.radioGL)).getChildAt(2).findViewById(R.id.cardView).performClick();
        e.findViewById(R.id.btn_done).performClick();
        waitFor(e::isFinishing);

        assertEquals("Your profile has been updated.", lastToast());
        assertEquals("Asha R. Rao", Utils.getSharedPreferenceStringData(e, "name"));
        assertEquals("Rao & Sons", Utils.getSharedPreferenceStringData(e, "businessName"));
        assertEquals("3", customerCall("restapi/restapi/get_profile", new JsonObject()).getAsJsonObject("data").get("customer_type").getAsString());
    }

    /** On Edit profile the first field, the firm name, is on screen with a size and says what it takes. */
    @Test
    public void editProfileShowsTheFirmNameFieldWithItsHint() {
        CustomerProfileActivity e = (CustomerProfileActivity) openFromDrawer(newCustomer(freshMobile(), "Asha@123"), "edit_profile");
        EditText firm = e.findViewById(R.id.et_firm_name);
        firm.setText("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(firm.isShown());
        assertTrue(firm.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(firm.getWidth() > 0 && firm.getHeight() > 0);
        assertEquals("Firm name", String.valueOf(firm.getHint()));
    }

    @Test
    public void editRefusesAnEmptyNameAndANumberOfAnotherAccount() {
        CustomerProfileActivity e = (CustomerProfileActivity) openFromDrawer(newCustomer(freshMobile(), "Asha@123"), "edit_profile");
        type(e, R.id.et_contact_name, " ");
        e.findViewById(R.id.btn_done).performClick();
        assertEquals(e.getString(R.string.fields_validation), lastToast());

        // No country code is stored, so the second field takes a WhatsApp number.
        type(e, R.id.et_contact_name, "Asha");
        type(e, R.id.et_email, "buyer@example.com");
        e.findViewById(R.id.btn_done).performClick();
        assertEquals(e.getString(R.string.whatsapp_validation), lastToast());

        type(e, R.id.et_email, SEEDED_MOBILE);
        ShadowToast.reset();
        e.findViewById(R.id.btn_done).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This mobile number cannot be used.", lastToast());
        assertFalse(e.isFinishing());
        assertEquals("Asha Rao", Utils.getSharedPreferenceStringData(e, "name"));
    }
}
