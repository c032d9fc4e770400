package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.util.CustomViewPager;
import android.wholesalebox.util.Utils;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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
}
