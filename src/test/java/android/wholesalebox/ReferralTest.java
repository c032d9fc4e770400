package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.referral.ReferralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Refer and earn, opened from the drawer. */
@RunWith(AppTestRunner.class)
public class ReferralTest extends AccountTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ReferralActivity referralScreen(Activity home) {
        ReferralActivity r = (ReferralActivity) openFromDrawer(home, "referral_activity");
        // The details come first; then the screen downloads its image behind a progress dialog.
        waitFor(() -> text(r, R.id.referralCodeTV).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return r;
    }

    @Test
    public void customerSeesTheReferralCodeAndWhatItEarned() {
        ReferralActivity r = referralScreen(newCustomer(freshMobile(), "Asha@123"));
        assertFalse(text(r, R.id.referralCodeTV).isEmpty());
        assertEquals("0 " + r.getString(R.string.referral), text(r, R.id.referralCountTV));
        assertEquals("Earn 1.00% of every order they place.", text(r, R.id.line2TV));
    }

    @Test
    public void aFriendWhoSignsUpWithTheCodeIsCounted() {
        String mobile = freshMobile();
        String code = text(referralScreen(newCustomer(mobile, "Asha@123")), R.id.referralCodeTV);
        signOut();

        completeProfile(signUpWithOtp(freshMobile()), "Ravi", "Ravi Stores", "Ravi@123", code);
        signOut();

        NewSignUpSignInActivity a = enterPassword(signInScreen(), mobile, "Asha@123");
        waitFor(a::isFinishing);
        MainActivity home = (MainActivity) follow(a);
        assertEquals("1 " + home.getString(R.string.referral), text(referralScreen(home), R.id.referralCountTV));
    }
}
