package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.wholesalebox.ui.LanguageSelectorActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.util.Utils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Choosing the app's language. */
@RunWith(AppTestRunner.class)
public class LanguageTest extends HomeAreaTestBase {

    private static LanguageSelectorActivity openSelector() {
        Activity main = launcher(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://wsb/app/open_language_selector")));
        Intent next = nextStarted(main);
        return (LanguageSelectorActivity) start(LanguageSelectorActivity.class, next);
    }

    private static boolean ticked(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.selectedIV).getVisibility() == View.VISIBLE;
    }

    @Test
    public void signedInUserSwitchesTheAppToHindi() {
        signIn();
        LanguageSelectorActivity selector = openSelector();
        RecyclerView list = selector.findViewById(R.id.languageRV);
        assertTrue(ticked(list, 0));

        row(list, 1).performClick();
        assertTrue(ticked(list, 1));
        assertTrue(!ticked(list, 0));
        selector.findViewById(R.id.doneBtn).performClick();

        assertEquals("hi", Utils.getSharedPreferenceStringData(selector, "SAVED_LOCALE_SHARED_PREF"));
        assertEquals("hindi", Utils.getLanguageCodeForAPI(selector));
        Intent restart = shadowOf(selector).peekNextStartedActivity();
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity home = (MainActivity) follow(selector);
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The home's own toolbar label comes from values-hi.
        Menu menu = ((Toolbar) home.findViewById(R.id.tb_plain)).getMenu();
        assertEquals("खोजें", menu.findItem(R.id.action_search_main).getTitle().toString());
    }

    @Test
    public void theSavedLanguageIsTickedAndTappingItAgainKeepsIt() {
        signIn();
        Utils.setSharedPreferenceStringDataImmediate(RuntimeEnvironment.getApplication(), "SAVED_LOCALE_SHARED_PREF", "te");
        LanguageSelectorActivity selector = openSelector();
        RecyclerView list = selector.findViewById(R.id.languageRV);
        assertTrue(ticked(list, 2));
        assertTrue(!ticked(list, 0));

        row(list, 2).performClick();
        assertTrue(ticked(list, 2));
        assertEquals("te", selector.selectedLanguageCode);
        assertNull(shadowOf(selector).peekNextStartedActivity());
    }
}
