/*
 * Tracks app sessions with a last-active timestamp, written when a session ends, and a session id,
 * renewed when a session starts after more than 30 minutes idle. A renewal also clears the
 * attribution parameters unless the launch-on-open flag is set, and then resets that flag.
 */
package in.netcore.smartechfcm.utils;

import android.content.Context;

public class SessionHelper {

    public static void resetSession(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        // Set session id to current time.
        prefs.setSessionId(String.valueOf(Utils2.currentTimeMillis()));
        if (!prefs.isAppLaunchOnOpen()) {
            prefs.setAttributionParams("");
        }
        prefs.setAppLaunchOnOpen(false);
    }

    public static boolean isSessionExpired(Context context) {
        long lastActiveTime = PrefsStore.getInstance(context).getLastAppActiveTimeStamp();
        // Sessions time out after 30 minutes without app activity
        long timeOut = Utils2.minutesToMillis("30");
        // The comparison is strictly greater: being idle for exactly 1,800,000 ms does not expire
        // the session, but 1,800,001 ms does.
        return Utils2.currentTimeMillis() - lastActiveTime > timeOut;
    }

    public static void updateSession(Context context, boolean sessionStarted) {
        if (sessionStarted) {
            if (isSessionExpired(context)) {
                resetSession(context);
            }
        } else {
            PrefsStore.getInstance(context).setLastAppActiveTimeStamp(Utils2.currentTimeMillis());
        }
    }
}
