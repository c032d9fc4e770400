package android.wholesalebox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.util.Utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * What the tests share: the shop server, the app started the way a user starts it, and a wait that
 * lets the main looper run while the app talks to the server on its own threads.
 */
public abstract class AppTestBase {
    public static final Intent MAIN = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("android.wholesalebox");
    /** The customer that stubs/shop-server/seed.json holds. */
    public static final String SEEDED_MOBILE = "9876543210";
    public static final String SEEDED_PASSWORD = "Secret@123";

    @BeforeClass
    public static void startShopServer() {
        ShopServer.start();
        ShopServer.reset();
    }

    /** Each test is a new start of the app: database handles that an earlier test's app kept are dropped. */
    @org.junit.Before
    public void newAppProcess() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[] {android.wholesalebox.app.App.class, android.wholesalebox.util.dbHelper.DatabaseHelper.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == android.wholesalebox.app.App.class ? "roomDatabase" : "db");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * A call of the signed-in customer to the shop server from outside the app (the shop's website
     * in a browser); returns the answer.
     */
    public static JsonObject customerCall(String route, JsonObject body) {
        body.addProperty("user_id", Utils.getSharedPreferenceStringData(RuntimeEnvironment.getApplication(), "customerID"));
        body.addProperty("access_token", Utils.getSharedPreferenceStringData(RuntimeEnvironment.getApplication(), "token"));
        try {
            URL u = new URL("http://127.0.0.1:" + Integer.getInteger("shopserver.httpPort", 80) + "/index.php?route=" + route);
            HttpURLConnection c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A user who chose English starts the app and taps "Get started". */
    public static NewSignUpSignInActivity signInScreen() {
        Utils.setSharedPreferenceStringDataImmediate(RuntimeEnvironment.getApplication(), "SAVED_LOCALE_SHARED_PREF", "en");
        Activity splash = follow(launcher(MAIN));
        splash.findViewById(R.id.btn_getStarted).performClick();
        return (NewSignUpSignInActivity) follow(splash);
    }

    /** Enters the login and, once the screen asks for it, the password; returns the sign-in screen. */
    public static NewSignUpSignInActivity enterPassword(NewSignUpSignInActivity a, String login, String password) {
        ((EditText) a.findViewById(R.id.userNameET)).setText(login);
        a.findViewById(R.id.continueBtn).performClick();
        View passwordLL = a.findViewById(R.id.passwordLL);
        waitFor(() -> passwordLL.getVisibility() == View.VISIBLE && !a.isAPIRunning());
        ((EditText) a.findViewById(R.id.passwordET)).setText(password);
        a.findViewById(R.id.continueBtn).performClick();
        waitFor(() -> a.isFinishing() || !a.isAPIRunning());
        return a;
    }

    /** Signs the seeded customer in through the sign-in screen; returns the home screen. */
    public static MainActivity signIn() {
        NewSignUpSignInActivity a = enterPassword(signInScreen(), SEEDED_MOBILE, SEEDED_PASSWORD);
        waitFor(a::isFinishing);
        return (MainActivity) follow(a);
    }

    /** Starts the activity that the manifest names for the intent. */
    @SuppressWarnings("unchecked")
    public static Activity launcher(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the screen. The home asks the server for the profile as it starts, and that answer
     * stores the customer's data again; a person acts on the home once it has loaded, so this waits for it.
     */
    public static <A extends Activity> A start(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        if (a instanceof MainActivity) waitFor(() -> !((MainActivity) a).isCategoryAPIRunning$wholesalebox());
        return a;
    }

    /** Follows the activities that each screen starts, until one starts no other. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity a) {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null) return a;
            try {
                a = start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
