package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.util.CustomViewPager;
import android.wholesalebox.util.Utils;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The start screen's intro video: without a player, Splash keeps its intro pages and its button. */
@RunWith(AppTestRunner.class)
public class StartVideoTest extends AppTestBase {

    @Test
    public void splashHostsTheVideoAndKeepsItsIntroWhenNoPlayerStarts() {
        Utils.setSharedPreferenceStringDataImmediate(RuntimeEnvironment.getApplication(), "SAVED_LOCALE_SHARED_PREF", "en");
        Splash splash = (Splash) launcher(MAIN);
        Fragment video = splash.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertTrue(video instanceof YouTubePlayerSupportFragment);
        assertTrue(video.isAdded());

        CustomViewPager intro = splash.findViewById(R.id.intro_text_pager);
        assertEquals(3, intro.getAdapter().getCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_getStarted).getVisibility());
        splash.findViewById(R.id.btn_getStarted).performClick();
        assertTrue(follow(splash) instanceof NewSignUpSignInActivity);
    }

    /** On a 360x640 dp phone, "Get started" is the first thing a new user taps: it is on screen, whole, with its word. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void getStartedIsOnScreenWithItsWord() {
        Utils.setSharedPreferenceStringDataImmediate(RuntimeEnvironment.getApplication(), "SAVED_LOCALE_SHARED_PREF", "en");
        Splash splash = (Splash) launcher(MAIN);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Button getStarted = splash.findViewById(R.id.btn_getStarted);
        assertEquals("Get started", getStarted.getText().toString());
        assertTrue(getStarted.isShown());
        assertTrue("has a size", getStarted.getWidth() > 0 && getStarted.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue("on screen", getStarted.getGlobalVisibleRect(seen));
        assertEquals("wholly on screen", getStarted.getHeight(), seen.height());
    }
}
