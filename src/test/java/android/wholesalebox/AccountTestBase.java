package android.wholesalebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.wholesalebox.ui.CustomerProfileActivitySignIN;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.OtpVerifyActivity;
import android.wholesalebox.util.Utils;

import java.util.Random;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Steps shared by the account tests (sign-in with an OTP, profile, bank details, settings,
 * referral): a new customer made through the app's own screens, and the drawer entries through
 * which a signed-in user reaches the account screens.
 */
public abstract class AccountTestBase extends AppTestBase {

    private static final Random RANDOM = new Random();

    @Before
    public void noToastYet() {
        ShadowToast.reset();
    }

    /** A 10-digit mobile number that no customer of the shop server has yet. */
    static String freshMobile() {
        return "7" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** On the sign-in screen the user enters the login and continues; the server asks for an OTP. */
    static OtpVerifyActivity otpScreenFor(String mobile) {
        NewSignUpSignInActivity a = signInScreen();
        type(a, R.id.userNameET, mobile);
        a.findViewById(R.id.continueBtn).performClick();
        waitFor(a::isFinishing);
        return (OtpVerifyActivity) follow(a);
    }

    /** Types the four digits; the last one sends them. Waits until the screen moves on or says why not. */
    static void enterOtp(OtpVerifyActivity o, String code) {
        ShadowToast.reset();
        int[] pins = {R.id.et_pin_first, R.id.et_pin_second, R.id.et_pin_third, R.id.et_pin_fourth};
        for (int i = 0; i < 4; i++) {
            type(o, pins[i], code.substring(i, i + 1));
        }
        waitFor(() -> o.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    /** A new number signs up with the OTP that the server sent; returns the profile set-up. */
    static CustomerProfileActivitySignIN signUpWithOtp(String mobile) {
        OtpVerifyActivity o = otpScreenFor(mobile);
        enterOtp(o, ShopServer.lastOtpFor(mobile));
        return (CustomerProfileActivitySignIN) follow(o);
    }

    /** Page 1: the first business type; page 2: names and password; returns the home screen. */
    static MainActivity completeProfile(CustomerProfileActivitySignIN p, String name, String firm, String password) {
        return completeProfile(p, name, firm, password, "");
    }

    /** The same, with the referral code of the customer who invited this one. */
    static MainActivity completeProfile(CustomerProfileActivitySignIN p, String name, String firm, String password,
            String referralCode) {
        p.findViewById(R.id.cardView3).performClick();
        p.findViewById(R.id.doneIV).performClick();
        type(p, R.id.et_contact_name, name);
        type(p, R.id.et_firm_name, firm);
        type(p, R.id.et_password, password);
        if (!referralCode.isEmpty()) {
            p.findViewById(in.wholesalebox.R.id.referralCodeTV).performClick();
            type(p, R.id.referralCodeET, referralCode);
        }
        p.findViewById(R.id.doneIV).performClick();
        waitFor(p::isFinishing);
        return (MainActivity) follow(p);
    }

    /** A new customer with a password, signed in and at home. */
    static MainActivity newCustomer(String mobile, String password) {
        return completeProfile(signUpWithOtp(mobile), "Asha Rao", "Rao Traders", password);
    }

    /** What the app keeps after a logout: the next sign-in starts from an empty session. */
    static void signOut() {
        Utils.clearAppPrefData(RuntimeEnvironment.getApplication(), null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the old session asked for are not opened any more
        }
    }

    /** After a logout, signs in on the sign-in screen with a password; true when the server accepted it. */
    static boolean signsInWith(String mobile, String password) {
        signOut();
        NewSignUpSignInActivity a = enterPassword(signInScreen(), mobile, password);
        if (Utils.getSharedPreferenceStringData(a, "customerID").isEmpty()) return false;
        waitFor(a::isFinishing);
        return true;
    }

    /** Taps the drawer entry that opens the action; returns the screen it opened (or the same one). */
    static Activity openFromDrawer(Activity home, String action) {
        BackOfficeSteps.tapInDrawer(home, action);
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end && shadowOf(home).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return follow(home);
    }
}
