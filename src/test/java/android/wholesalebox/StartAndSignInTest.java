package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.wholesalebox.ui.LanguageSelectorActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.util.Utils;
import com.google.android.material.textfield.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A new user starts the app, chooses a language and signs in with a password. */
@RunWith(AppTestRunner.class)
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void newUserChoosesLanguageThenSignsInWithPassword() {
        Activity a = follow(launcher(MAIN));
        assertTrue(a instanceof LanguageSelectorActivity);
        a.findViewById(R.id.doneBtn).performClick();
        Activity splash = follow(a);
        splash.findViewById(R.id.btn_getStarted).performClick();
        NewSignUpSignInActivity signIn = (NewSignUpSignInActivity) follow(splash);
        enterPassword(signIn, SEEDED_MOBILE, SEEDED_PASSWORD);
        waitFor(signIn::isFinishing);
        assertTrue(follow(signIn) instanceof android.wholesalebox.ui.MainActivity);
        assertEquals(SEEDED_MOBILE, Utils.getSharedPreferenceStringData(signIn, "phone"));
    }

    @Test
    public void signedInUserStartsAtHome() {
        signIn();
        assertTrue(follow(launcher(MAIN)) instanceof android.wholesalebox.ui.MainActivity);
    }

    @Test
    public void wrongPasswordKeepsTheUserOnTheSignInScreen() {
        NewSignUpSignInActivity a = enterPassword(signInScreen(), SEEDED_MOBILE, "wrong-one");
        assertFalse(a.isFinishing());
        assertEquals("", Utils.getSharedPreferenceStringData(a, "customerID"));
    }

    @Test
    public void malformedMobileIsRejectedBeforeAnyCall() {
        NewSignUpSignInActivity a = signInScreen();
        ((EditText) a.findViewById(R.id.userNameET)).setText("12345");
        a.findViewById(R.id.continueBtn).performClick();
        assertTrue(((TextInputLayout) a.findViewById(R.id.userNameETIL)).isErrorEnabled());
        assertFalse(a.isAPIRunning());
    }

    /** The CRM app opens this one as a customer; "log in as self" then leaves, to sign-in as nobody was signed in. */
    @Test
    public void crmLogsInAsTheCustomerAndLogInAsSelfLeavesTheAccount() {
        signIn();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        String user = Utils.getSharedPreferenceStringData(app, "customerID");
        String token = Utils.getSharedPreferenceStringData(app, "token");
        Utils.clearAppPrefData(app, null);
        android.content.Intent crm = new android.content.Intent(MAIN).putExtra("user_id", user).putExtra("access_token", token)
                .putExtra("mobile", SEEDED_MOBILE).putExtra("crm_user_id", "77").putExtra("crm_role_id", "2");
        Activity splash = launcher(crm);
        waitFor(splash::isFinishing);
        assertTrue(follow(splash) instanceof android.wholesalebox.ui.MainActivity);
        assertEquals(user, Utils.getSharedPreferenceStringData(app, "customerID"));
        assertEquals("77", Utils.getSharedPreferenceStringData(app, "CRM_FSE_USER_ID_PREF"));
        assertEquals("-1", Utils.getOriginalUserID(app));

        Activity self = follow(launcher(new android.content.Intent(MAIN).putExtra("login_as_self", true)));
        assertTrue(self instanceof NewSignUpSignInActivity);
        assertEquals("", Utils.getSharedPreferenceStringData(app, "customerID"));
    }
}
