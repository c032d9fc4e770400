package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.wholesalebox.ui.CustomerProfileActivitySignIN;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.OtpVerifyActivity;
import android.wholesalebox.util.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A number without a password signs in with the OTP that the server sends. */
@RunWith(AppTestRunner.class)
public class OtpSignInTest extends AccountTestBase {

    @Test
    public void newNumberSignsInWithTheOtpAndGoesOnToTheProfile() {
        String mobile = freshMobile();
        OtpVerifyActivity o = otpScreenFor(mobile);
        assertEquals(mobile, ((TextView) o.findViewById(R.id.tvUserMobileEmail)).getText().toString());

        enterOtp(o, ShopServer.lastOtpFor(mobile));

        assertTrue(follow(o) instanceof CustomerProfileActivitySignIN);
        assertEquals(mobile, Utils.getSharedPreferenceStringData(o, "phone"));
        assertFalse(Utils.getSharedPreferenceStringData(o, "token").isEmpty());
        assertFalse(Utils.getSharedPreferenceStringData(o, "customerID").isEmpty());
    }

    @Test
    public void wrongOtpIsRefusedAndNothingIsSaved() {
        String mobile = freshMobile();
        OtpVerifyActivity o = otpScreenFor(mobile);
        String code = ShopServer.lastOtpFor(mobile);
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);

        enterOtp(o, wrong);

        assertFalse(o.isFinishing());
        assertEquals("The OTP is wrong or has expired.", lastToast());
        assertEquals("", Utils.getSharedPreferenceStringData(o, "customerID"));
    }

    @Test
    public void resendIsOfferedAfterAMinuteAndOnlyTheNewCodeWorks() {
        String mobile = freshMobile();
        OtpVerifyActivity o = otpScreenFor(mobile);
        String first = ShopServer.lastOtpFor(mobile);
        TextView resend = o.findViewById(R.id.tvResend);
        assertFalse(resend.isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isClickable());
        ShadowToast.reset();
        resend.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("OTP sent to " + mobile + ".", lastToast());
        String second = ShopServer.lastOtpFor(mobile);

        if (!second.equals(first)) {
            enterOtp(o, first);
            assertFalse(o.isFinishing());
        }
        enterOtp(o, second);
        assertTrue(o.isFinishing());
    }

    @Test
    public void changeNumberGoesBackToTheSignInScreen() {
        OtpVerifyActivity o = otpScreenFor(freshMobile());
        o.findViewById(R.id.btnChange).performClick();
        assertTrue(follow(o) instanceof NewSignUpSignInActivity);
    }
}
