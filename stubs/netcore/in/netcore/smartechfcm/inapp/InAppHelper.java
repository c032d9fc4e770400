/*
 * Stand-in for the Netcore Smartech SDK (no registry serves it). It holds only the members that
 * the project's own InAppManager copy calls, written from its call sites (each inside a
 * catch (Exception)): rule date conversion, audience and time-window checks, and the popup that
 * shows an in-app message's WebView over the current activity.
 */
package in.netcore.smartechfcm.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InAppHelper {

    /** The form InAppManager parses: dd-MM-yyyy HH:mm:ss. */
    private static final String OUT_FORMAT = "dd-MM-yyyy HH:mm:ss";
    private static final String[] IN_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", OUT_FORMAT, "yyyy-MM-dd", "dd-MM-yyyy"
    };

    private InAppHelper() {
    }

    /** A rule date in any of the accepted forms, as dd-MM-yyyy HH:mm:ss; else unchanged. */
    public static String convertDate(String date) {
        if (date == null) return null;
        for (String f : IN_FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.ENGLISH);
            in.setLenient(false);
            try {
                Date d = in.parse(date.trim());
                if (d != null) return new SimpleDateFormat(OUT_FORMAT, Locale.ENGLISH).format(d);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /** A rule for new users matches a user who has no identity yet. */
    public static boolean matchesUser(JSONObject rule, String userId) {
        return userId == null || userId.isEmpty();
    }

    /**
     * A rule filter on the user's identity: compares userId with value by the operator
     * (equals / not equals / contains). Any other filter or operator leaves current as it is.
     */
    public static boolean matchesFilter(String userId, String filter, String operator, String value, boolean current) {
        if (filter == null || operator == null) return current;
        String f = filter.trim().toLowerCase(Locale.ENGLISH);
        if (!(f.equals("identity") || f.equals("userid") || f.equals("user_id"))) return current;
        String id = userId == null ? "" : userId;
        String v = value == null ? "" : value;
        switch (operator.trim().toLowerCase(Locale.ENGLISH)) {
            case "=":
            case "==":
            case "eq":
            case "equals":
                return id.equals(v);
            case "!=":
            case "ne":
            case "neq":
            case "not equals":
                return !id.equals(v);
            case "contains":
                return id.contains(v);
            default:
                return current;
        }
    }

    /**
     * Whether now (HH:mm) lies between from and to (HH:mm), both included. A window whose from is
     * after its to runs over midnight. An unreadable time gives false.
     */
    public static boolean isWithinTimeWindow(String now, String to, String from) {
        int n = minutes(now), t = minutes(to), f = minutes(from);
        if (n < 0 || t < 0 || f < 0) return false;
        if (f <= t) return n >= f && n <= t;
        return n >= f || n <= t;
    }

    private static int minutes(String hhmm) {
        if (hhmm == null) return -1;
        String[] parts = hhmm.trim().split(":");
        if (parts.length < 2) return -1;
        try {
            int h = Integer.parseInt(parts[0]), m = Integer.parseInt(parts[1]);
            if (h < 0 || h > 23 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Where a rule puts its message (the rule's "whereTo" number). */
    private static final int WHERE_TOP = 1, WHERE_BOTTOM = 2, WHERE_FULL = 3;

    /**
     * Shows the message's WebView in a popup over the activity that owns it: a third of the
     * screen at the top (whereTo 1) or bottom (2), the whole screen (3), and otherwise a centred
     * box of 80% of the width and half the height.
     */
    public static PopupWindow createPopupWindow(int whereTo, WebView view, int heightPx, int widthPx) {
        int width, height, gravity;
        switch (whereTo) {
            case WHERE_FULL:
                width = widthPx;
                height = heightPx;
                gravity = Gravity.CENTER;
                break;
            case WHERE_TOP:
                width = widthPx;
                height = heightPx / 3;
                gravity = Gravity.TOP;
                break;
            case WHERE_BOTTOM:
                width = widthPx;
                height = heightPx / 3;
                gravity = Gravity.BOTTOM;
                break;
            default:
                width = widthPx * 4 / 5;
                height = heightPx / 2;
                gravity = Gravity.CENTER;
                break;
        }
        PopupWindow popup = new PopupWindow(view, width, height, true);
        Activity activity = activityOf(view.getContext());
        if (activity != null) {
            popup.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        return popup;
    }

    /** Dims what lies behind a shown popup by the given amount (0 = none, 1 = black). */
    public static void dimBehind(PopupWindow popupWindow, float amount) {
        if (popupWindow == null || popupWindow.getContentView() == null) return;
        View container = popupWindow.getContentView().getRootView();
        if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) return;
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = amount;
        wm.updateViewLayout(container, p);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
