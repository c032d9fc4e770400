package android.wholesalebox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the start command. It starts the shop server from stubs/shop-server, launches the
 * launcher activity Splash under Robolectric, follows the app to the screen that it opens and
 * prints what that screen shows. Run with: mvn test -Dtest=AppLauncher
 * (surefire skips it otherwise: see the pom's excludes).
 */
@RunWith(AppTestRunner.class)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = follow(launcher(main));
        System.out.println("=== " + a.getClass().getName() + " ===");
        print(a.getWindow().getDecorView(), 0);
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
