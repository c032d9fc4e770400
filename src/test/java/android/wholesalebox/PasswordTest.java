package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.OtpVerifyActivity;
import android.wholesalebox.ui.PasswordChangeActivity;
import android.wholesalebox.util.Utils;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Forgot password, then a new one; and a change of password later from the drawer. */
@RunWith(AppTestRunner.class)
public class PasswordTest extends AccountTestBase {

    private static PasswordChangeActivity submit(PasswordChangeActivity p, String password) {
        ShadowToast.reset();
        type(p, R.id.et_password, password);
        p.findViewById(R.id.btn_done).performClick();
        waitFor(() -> p.isFinishing() || ShadowToast.getLatestToast() != null);
        return p;
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheOtp() {
        String mobile = freshMobile();
        newCustomer(mobile, "First@123");
        signOut();

        NewSignUpSignInActivity a = signInScreen();
        type(a, R.id.userNameET, mobile);
        a.findViewById(R.id.continueBtn).performClick();
        waitFor(() -> a.findViewById(R.id.passwordLL).getVisibility() == View.VISIBLE && !a.isAPIRunning());
        a.findViewById(R.id.forgotPasswordTV).performClick();
        waitFor(a::isFinishing);
        OtpVerifyActivity o = (OtpVerifyActivity) follow(a);
        enterOtp(o, ShopServer.lastOtpFor(mobile));
        PasswordChangeActivity p = (PasswordChangeActivity) follow(o);
        assertEquals(View.VISIBLE, p.findViewById(R.id.skipTV).getVisibility());

        submit(p, "Second@123");

        assertEquals("Your password has been changed.", lastToast());
        assertTrue(follow(p) instanceof MainActivity);
        assertTrue(signsInWith(mobile, "Second@123"));
        assertFalse(signsInWith(mobile, "First@123"));
    }

    @Test
    public void signedInUserChangesThePasswordFromTheDrawer() {
        String mobile = freshMobile();
        Activity home = newCustomer(mobile, "First@123");
        PasswordChangeActivity p = (PasswordChangeActivity) openFromDrawer(home, "change_password");
        assertEquals(View.GONE, p.findViewById(R.id.skipTV).getVisibility());

        submit(p, "Third@123");

        assertTrue(p.isFinishing());
        assertTrue(signsInWith(mobile, "Third@123"));
    }

    @Test
    public void emptyOrMalformedPasswordIsRefusedOnTheScreen() {
        PasswordChangeActivity p = (PasswordChangeActivity) openFromDrawer(newCustomer(freshMobile(), "First@123"), "change_password");
        TextInputLayout layout = p.findViewById(R.id.input_layout_password);

        type(p, R.id.et_password, " ");
        p.findViewById(R.id.btn_done).performClick();
        assertEquals(p.getString(R.string.invalid_password), layout.getError().toString());

        type(p, R.id.et_password, "ab cd");
        p.findViewById(R.id.btn_done).performClick();
        assertEquals(p.getString(R.string.invalid_password_length), layout.getError().toString());
        assertFalse(p.isFinishing());
    }

    @Test
    public void passwordTheServerRefusesKeepsTheScreenOpen() {
        String mobile = freshMobile();
        PasswordChangeActivity p = (PasswordChangeActivity) openFromDrawer(newCustomer(mobile, "First@123"), "change_password");

        submit(p, "abcd");

        assertFalse(p.isFinishing());
        assertEquals("The password must have at least 6 characters.", lastToast());
        assertTrue(signsInWith(mobile, "First@123"));
    }
}
