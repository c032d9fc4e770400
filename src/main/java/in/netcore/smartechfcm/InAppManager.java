/*
 * Decides when to show server-defined in-app messages over the current activity, and shows them as
 * web pages in a popup. A background fetch downloads the app's rule list, flattens each rule into
 * string fields and stores it as JSON. On each activity resume the stored list is re-read after a
 * short delay and walked from the highest rule id down through event match, date range, audience,
 * time spent, day and hour window, a random control-group holdback and a per-rule frequency cap
 * kept in shared preferences. The first rule that passes is rendered in a WebView whose page can
 * call back to open a link or close, and shows, clicks and closes are reported through the track
 * call. Most flags are static and shared by every instance, while the singleton itself is held
 * only weakly, so instance state such as fetched rules and the open popup goes when it is
 * collected.
 */
package in.netcore.smartechfcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import in.netcore.smartechfcm.inapp.InAppHelper;
import in.netcore.smartechfcm.utils.DateUtils;
import in.netcore.smartechfcm.utils.PrefsStore;
import in.netcore.smartechfcm.utils.UrlBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The evaluation passes and all popup work run from main-looper handlers; only
 * FetchRulesTask.doInBackground runs off that thread, and it writes rulesById,
 * controlGroupAssignments and shownRuleIds there.
 */
public class InAppManager {

    /**
     * Main-looper handler used for the session-timeout task, so a later pause can cancel the check
     * queued by an earlier one.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always the application context (getInstance passes getApplicationContext), so holding it
     * never keeps an activity alive.
     */
    private final Context context;

    /**
     * Weak so that a paused activity can still be collected; set on every pause and cleared by
     * checkSessionTimeout.
     */
    private static WeakReference<Activity> currentActivityRef;

    /**
     * Results of the last rule evaluated, kept in static fields. userEligible in particular
     * carries over between rules and between calls, so a rule whose everyone field is neither
     * everyone nor new inherits the previous value. Once rulesFetched is set, FetchRulesTask skips
     * the download.
     */
    private static boolean userEligible = false, campaignMatchedFlag = false, rulesFetched = false;
    /**
     * Public control-group state written by applyControlGroup for the last rule that reached it:
     * whether that rule has a holdback, its id, and controlGroupSkipped as 1 when the user was
     * held back, else 0.
     */
    public static boolean controlGroupActive = false;
    public static int controlGroupSkipped = 0, controlGroupRuleId = 0;

    /**
     * onActivityResumed evaluates only when this or pendingSessionRules is true; both start false,
     * so setPendingCampaignRules or setPendingSessionRules must be called before any rule can be
     * evaluated.
     */
    private static boolean pendingCampaignRules = false;

    /**
     * Rules parsed by FetchRulesTask, keyed by rule id string, each value a map from field name to
     * string value; the whole map is serialised into PrefsStore after the fetch.
     */
    private HashMap<String, HashMap> rulesById;
    /**
     * The popup currently on screen, if any; every dismissal in this class also sets it to null,
     * so null means nothing to close.
     */
    private PopupWindow popupWindow;

    static int retryCount = 0;

    /**
     * Wall-clock time of the last pause, read by checkSessionTimeout.
     */
    private long lastActivityTime;
    /**
     * Wall-clock time of the last hourly check, restamped by resetTimers and checkHourlyRefresh.
     */
    private long lastCheckTime;
    /**
     * Scratch map for isRuleDue and its helpers: rule id to [remaining count, window key,
     * frequency type, modified date]. It is rebuilt from preferences on each isRuleDue call and
     * written back whole.
     */
    private HashMap<Integer, ArrayList> frequencyHistory;

    /**
     * True between a resume and the next pause; checkSessionTimeout forgets the activity only
     * while it is false.
     */
    private static boolean inAppSessionActive = false;
    /**
     * Weakly held singleton. Once nothing else references the manager, it can be collected and
     * getInstance builds a fresh one; the fresh one loses all instance fields but keeps the static
     * ones.
     */
    private static transient Reference<InAppManager> instance = null;

    /**
     * Gates fetchRules on resume; starts true and is set false by the first completed fetch.
     */
    private static boolean periodicCheckEnabled = true;

    /**
     * Starts true; FetchRulesTask sets it false when the download is null or an empty array, which
     * stops evaluation on resume.
     */
    private static boolean pendingEventRules = true;
    private static boolean pendingSessionRules = false;
    /**
     * Checked by showInAppPopup. When false, a matched rule has already used up a show in
     * isRuleDue, but no popup is built and no show is reported.
     */
    private static boolean inAppPopupEnabled = true;

    /**
     * Numeric event id that evaluateEventListRules compares with each rule's eventList.
     */
    private static int eventType = 0;

    private static boolean spentTimeElapsed = true;

    /**
     * Event name that evaluateNamedEventRules compares, ignoring case, with each rule's eventName.
     */
    private static String eventName = "";
    /**
     * Passed to the InAppHelper matchers for rules whose everyone field is new.
     */
    private static String currentUserId;
    /**
     * Per-rule random bucket 0 to 99 for the control-group holdback. Each FetchRulesTask download
     * recreates it empty, so buckets last until the next fetch.
     */
    private static HashMap<Integer, Integer> controlGroupAssignments;
    /**
     * Rule ids recorded by checkAndMarkRuleShown; also recreated by each fetch.
     */
    private static List<Integer> shownRuleIds;
    /**
     * Start of the in-app session, set by resetTimers; the spentTime check measures from here.
     */
    private static long sessionStartTime;

    /**
     * Format of the frequency window keys stored in InAppHash and of the current time they are
     * compared with.
     */
    private SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
    /**
     * Day part used to build an end-of-day window key, yyMMdd followed by 235959.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
    /**
     * Form of the converted toDate, parsed when a campaign window key is built.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * Created on the first pause and then reused, so removeCallbacks can cancel the check queued
     * by the previous pause.
     */
    private Runnable sessionTimeoutTask = null;

    private InAppManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared manager. It creates one when none exists, or when the old one has been
     * collected and a context is given. The lock stops two threads from each creating an instance.
     * Only a weak reference is kept, so callers should hold the result while they use it.
     */
    public static InAppManager getInstance(Context context) {
        synchronized (InAppManager.class) {
            if (instance == null || (instance.get() == null && context != null)) {
                InAppManager inAppManager = new InAppManager(context.getApplicationContext());
                instance = new WeakReference<>(inAppManager);
            }
            return instance.get();
        }
    }

    private static boolean isPeriodicCheckEnabled() {
        return periodicCheckEnabled;
    }

    private static void setPeriodicCheckEnabled(boolean periodicCheckEnabled) {
        InAppManager.periodicCheckEnabled = periodicCheckEnabled;
    }

    private static boolean getInAppSessionActive() {
        return inAppSessionActive;
    }

    static void setInAppSessionActive(boolean inAppSessionActive) {
        InAppManager.inAppSessionActive = inAppSessionActive;
    }

    static void setInAppPopupEnabled(boolean newInAppPopupEnabled) {
        inAppPopupEnabled = newInAppPopupEnabled;
    }

    private static boolean isInAppPopupEnabled() {
        return inAppPopupEnabled;
    }

    static Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    static void setCurrentActivity(Activity activity) {
        currentActivityRef = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * Stamps now as both the last hourly check and the session start, so spentTime is measured
     * from this call.
     */
    void resetTimers() {
        lastCheckTime = System.currentTimeMillis();
        sessionStartTime = System.currentTimeMillis();
    }

    Context getContext() {
        return context;
    }

    private static boolean getPendingEventRules() {
        return pendingEventRules;
    }

    private static void setPendingEventRules(boolean value) {
        pendingEventRules = value;
    }

    static void setPendingCampaignRules(boolean value) {
        pendingCampaignRules = value;
    }

    private static boolean getPendingCampaignRules() {
        return pendingCampaignRules;
    }

    static void setPendingSessionRules(boolean value) {
        pendingSessionRules = value;
    }

    private static boolean getPendingSessionRules() {
        return pendingSessionRules;
    }

    private static String getEventName() {
        return eventName;
    }

    static void setEventName(String event) {
        eventName = event;
    }

    static void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    private static String getCurrentUserId() {
        return currentUserId;
    }

    private static int getEventType() {
        return eventType;
    }

    static void setEventType(int pEventType) {
        eventType = pEventType;
    }

    private static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Starts the download on an AsyncTask. Its result reaches PrefsStore later, in onPostExecute,
     * not before this method returns.
     */
    private void fetchRules() {
        (new FetchRulesTask()).execute();
    }

    /**
     * Runs 30 minutes after a pause. It forgets the remembered activity only if no resume has
     * happened since (the session is still inactive) and more than 30 minutes have passed since
     * the last pause.
     */
    private void checkSessionTimeout() {
        long currentTime = System.currentTimeMillis();
        if (!getInAppSessionActive() && currentTime - lastActivityTime > 30 * 60 * 1000) {
            setCurrentActivity((Activity) null);
        }
    }

    /**
     * An hour here is 3,600,000 ms. The branch acts only while periodic checks are already
     * enabled, and then just restamps lastCheckTime.
     */
    private void checkHourlyRefresh() {
        // Check if an hour has passed since the last check
        long currentTime = System.currentTimeMillis();
        if (isPeriodicCheckEnabled() && ((currentTime - lastCheckTime) > (60 * 60 * 1000))) {
            lastCheckTime = currentTime;
            setPeriodicCheckEnabled(true);
        }
    }

    /**
     * Walks the stored rules from the highest id to the lowest. It shows the first rule whose
     * eventName equals the current event name, ignoring case, and which passes every check, then
     * returns, so there is at most one popup per call. The checks run in this order: date range,
     * audience, spentTime, campaign day and time, control group, then the frequency cap in
     * isRuleDue, which also uses up one show. A rule that throws while being read is logged and
     * skipped; anything thrown before the loop ends the whole pass.
     */
    private void evaluateNamedEventRules(final Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        String ruleList = prefsStore.getInAppRuleList();
        Calendar c = Calendar.getInstance(); // Get the current date and time

        // Hour and minute of now, for the campaign time-window check.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentTimeStr = sdf.format(c.getTime());

        c.getTimeZone();

        // Now is formatted and later parsed back in the same format, so it compares with the rule
        // dates at whole-second precision.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String sCurrTimeStamp = sdf1.format(c.getTime());

        if (ruleList != null) {
            try {

                // Gson writes a null rulesById as the text null, so this means no rule list has
                // been stored yet.
                if (ruleList.equals("null")) {
                    return;
                }

                JSONObject pRuleList = new JSONObject(ruleList);

                Iterator<String> itr = pRuleList.keys();

                ArrayList<Integer> ruleArray = new ArrayList<Integer>();
                while (itr.hasNext()) {
                    // Rule ids are stored as string keys. A key that is not an integer throws
                    // here, and the outer catch ends the pass.
                    int key = Integer.parseInt(itr.next());
                    ruleArray.add(key);
                }

                // Highest id first. For example, keys 3, 12 and 7 are tried as 12, 7, 3, so when
                // several rules match, the largest id wins.
                Collections.sort(ruleArray, Collections.reverseOrder());

                for (int k = 0; k < ruleArray.size(); k++) {

                    try {

                        int rule = ruleArray.get(k);
                        JSONObject ruleObj = null;

                        // Each value is a flattened rule whose fields are all strings, as written
                        // by FetchRulesTask.
                        Object obj = pRuleList.get(String.valueOf(rule));
                        ruleObj = new JSONObject(obj.toString());

                        String evName = "";
                        evName = getEventName();

                        try {
                            // optString gives an empty string for a missing eventName, so an empty
                            // current event name matches exactly those rules whose eventName is
                            // empty or missing.
                            if (evName.equalsIgnoreCase(ruleObj.optString("eventName"))) {
                                String toDate, fromDate = "";
                                // The converted dates are parsed with sdf1, so they must come back
                                // in its dd-MM-yyyy HH:mm:ss form; a parse failure is caught below
                                // and the rule is skipped.
                                toDate = InAppHelper.convertDate(ruleObj.getString("toDate"));

                                fromDate = InAppHelper.convertDate(ruleObj.getString("fromDate"));

                                Date currentDate = null;
                                Date toDateTime = sdf1.parse(toDate);
                                Date fromDateTime = sdf1.parse(fromDate);
                                currentDate = sdf1.parse(sCurrTimeStamp);
                                String dayName = DateUtils.getDayName();
                                // Both bounds are exclusive: a rule is live only strictly after
                                // fromDate and strictly before toDate. Outside that range the user
                                // is ineligible whatever the audience.
                                if (((fromDateTime.compareTo(currentDate)) < 0) && (toDateTime.compareTo(currentDate) > 0)) {

                                    // An everyone value other than everyone or new, including the
                                    // empty default, leaves userEligible as the previous rule or
                                    // call left it.
                                    if ((ruleObj.getString("everyone")).equals("everyone")) {
                                        userEligible = true;
                                    } else if ((ruleObj.getString("everyone")).equals("new")) {
                                        userEligible = InAppHelper.matchesUser(ruleObj, getCurrentUserId());

                                    }
                                } else
                                    userEligible = false;

                                // spentTime is compared with the milliseconds elapsed since
                                // sessionStartTime. For example, 5000 fails for a session started
                                // 3 s ago; 0 or less always passes.
                                int spentTimeInt = Integer.parseInt(ruleObj.getString("spentTime"));
                                boolean infospent = false;

                                if (spentTimeInt > 0) {
                                    infospent = (currentTime - sessionStartTime >= spentTimeInt) ? true : false;
                                } else {
                                    infospent = true;
                                }
                                spentTimeElapsed = infospent;

                                // Reset for each rule, so a campaign match from an earlier rule
                                // never carries over.
                                campaignMatchedFlag = false;

                                if (userEligible && infospent) {
                                    // campaign is yes only when the rule had a whenTo.campaign
                                    // block. In that case today must appear in days and now must
                                    // fall in the to/from window, or days must be empty, in which
                                    // case the time window is not checked. Any value other than
                                    // yes or no leaves the flag false.
                                    if (ruleObj.getString("campaign").equals("yes")) {
                                        if (ruleObj.getString("days").contains(dayName) && InAppHelper.isWithinTimeWindow(currentTimeStr, ruleObj.getString("to"),
                                                ruleObj.getString("from"))) {
                                            campaignMatchedFlag = true;
                                        } else if (ruleObj.getString("days") == null || ruleObj.getString("days").equals("")) {
                                            campaignMatchedFlag = true;
                                        } else {
                                            campaignMatchedFlag = false;
                                        }
                                    } else if (ruleObj.getString("campaign").equals("no")) {
                                        campaignMatchedFlag = true;
                                    }
                                }
                                // Only rules that would otherwise show go through the holdback, so
                                // a random bucket is drawn only for rules that reach this point.
                                if (userEligible && campaignMatchedFlag) {
                                    userEligible = applyControlGroup(rule, Integer.parseInt(ruleObj.getString("controlGroup")));
                                }
                                if (campaignMatchedFlag) {
                                    if (userEligible) {
                                        String frequencyType = ruleObj.getString("frequencyType");
                                        // An empty frequency becomes 0, which isRuleDue treats as
                                        // no cap.
                                        String frequency = (ruleObj.getString("frequency").equals("") ? "0" : ruleObj.getString("frequency"));
                                        String modifiedDate = ruleObj.getString("modifiedDate");
                                        String ruleKey = String.valueOf(rule);
                                        // isRuleDue also records the show in preferences, so it is
                                        // called only as the last check, right before posting the
                                        // popup.
                                        if (isRuleDue(ruleKey, toDate, frequency, frequencyType, modifiedDate)) {

                                            Log.d("SmartechEngage", "Acme: " + "Rule " + ruleArray.get(k) + " matched ");
                                            // Posting defers building the popup to a later turn of
                                            // the main loop.
                                            postShowInAppPopup(activity, Integer.parseInt(ruleObj.getString("whereTo")), ruleObj);

                                            // Only the local parsed copy changes; the stored list
                                            // keeps the rule for later passes.
                                            pRuleList.remove(String.valueOf(rule));

                                            return;
                                        } else {
                                            Log.d("SmartechEngage", "Acme: " + "Rule " + rule + " not matched : " + Integer.parseInt(ruleObj.getString("whereTo")) + "   ");
                                        }
                                    } else {
                                        // Reaching here means applyControlGroup held the user
                                        // back. The rule is still reported with code 41, as a real
                                        // show is, and the next rule is tried.
                                        if (controlGroupActive) {
                                            trackRuleShown(ruleObj);
                                        }
                                        continue;
                                    }
                                }
                            } else {
                                continue;
                            }
                        } catch (Exception e) {
                            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
            }
        }

    }

    /**
     * Returns 1 if ruleId was already recorded since the last fetch; otherwise it records the id
     * and returns 0. shownRuleIds is created by FetchRulesTask, so a fetch must have begun its
     * download first.
     */
    public static int checkAndMarkRuleShown(int ruleId) {
        if (shownRuleIds.contains(ruleId)) {
            return 1;
        } else {
            shownRuleIds.add(ruleId);
            return 0;
        }
    }

    /**
     * Same pipeline as evaluateNamedEventRules, with three differences: a rule matches when its
     * eventList parses to the current event type, the new audience is checked with a filter,
     * operator and value, and the loop breaks rather than returns after the first shown rule. A
     * rule with an empty or non-numeric eventList throws and is skipped.
     */
    private void evaluateEventListRules(final Activity activity) {
        long currentTime = System.currentTimeMillis();
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        String ruleList = prefsStore.getInAppRuleList();

        Calendar c = Calendar.getInstance(); // Get the current date and time
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentTimeStr = sdf.format(c.getTime());

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String sCurrTimeStamp = sdf1.format(c.getTime());

        if (ruleList != null) {
            try {

                if (ruleList.equals("null")) {
                    return;
                }

                JSONObject pRuleList = new JSONObject(ruleList);

                Iterator<String> itr1 = pRuleList.keys();

                ArrayList<Integer> ruleArray = new ArrayList<Integer>();
                while (itr1.hasNext()) {
                    int key = Integer.parseInt(itr1.next());
                    ruleArray.add(key);
                }

                Collections.sort(ruleArray, Collections.reverseOrder());

                for (int k = 0; k < ruleArray.size(); k++) {

                    try {

                        int rule = ruleArray.get(k);
                        Object obj = pRuleList.get(String.valueOf(rule));
                        JSONObject ruleObj = new JSONObject(obj.toString());

                        try {
                            // This local shadows the static field of the same name.
                            int eventType = getEventType();

                            if (eventType == Integer.parseInt(ruleObj.getString("eventList"))) {

                                // For event type 20, pendingSessionRules is cleared as soon as any
                                // rule with that eventList is reached, whether or not the rule
                                // goes on to show.
                                if (getEventType() == 20)
                                    setPendingSessionRules(false);

                                String toDate, fromDate = "";

                                toDate = InAppHelper.convertDate(ruleObj.getString("toDate"));

                                fromDate = InAppHelper.convertDate(ruleObj.getString("fromDate"));

                                Date currentDate = null;
                                Date toDateTime = sdf1.parse(toDate);
                                Date fromDateTime = sdf1.parse(fromDate);
                                currentDate = sdf1.parse(sCurrTimeStamp);
                                String dayName = DateUtils.getDayName();

                                if (((fromDateTime.compareTo(currentDate)) < 0) && (toDateTime.compareTo(currentDate) > 0)) {

                                    if ((ruleObj.getString("everyone")).equals("everyone")) {
                                        userEligible = true;
                                    } else if ((ruleObj.getString("everyone")).equals("new")) {
                                        String userId = getCurrentUserId();
                                        String filter = ruleObj.getString("filter");
                                        String operator = ruleObj.getString("operator");
                                        // matchesFilter gets the user id, the rule's single stored
                                        // filter, operator and value, and the current
                                        // userEligible.
                                        userEligible = InAppHelper.matchesFilter(userId, filter, operator, ruleObj.getString("value"), userEligible);

                                    }
                                } else
                                    userEligible = false;

                                // Same millisecond spentTime test as the named-event path.
                                int spentTimeInt = Integer.parseInt(ruleObj.getString("spentTime"));
                                boolean infospent = false;

                                if (spentTimeInt > 0) {
                                    infospent = (currentTime - sessionStartTime >= spentTimeInt) ? true : false;
                                } else {
                                    infospent = true;
                                }
                                spentTimeElapsed = infospent;

                                campaignMatchedFlag = false;
                                if (userEligible && infospent) {
                                    if (ruleObj.getString("campaign").equals("yes")) {
                                        if (ruleObj.getString("days").contains(dayName) && InAppHelper.isWithinTimeWindow(currentTimeStr, ruleObj.getString("to"),
                                                ruleObj.getString("from"))) {
                                            campaignMatchedFlag = true;
                                        } else if (ruleObj.getString("days") == null || ruleObj.getString("days").equals("")) {
                                            campaignMatchedFlag = true;
                                        } else {
                                            campaignMatchedFlag = false;
                                        }
                                    } else if (ruleObj.getString("campaign").equals("no")) {
                                        campaignMatchedFlag = true;
                                    }
                                }
                                if (userEligible && campaignMatchedFlag) {
                                    userEligible = applyControlGroup(rule, Integer.parseInt(ruleObj.getString("controlGroup")));
                                }
                                if (campaignMatchedFlag) {
                                    if (userEligible) {
                                        String frequencyType = ruleObj.getString("frequencyType");
                                        String frequency = (ruleObj.getString("frequency").equals("") ? "0" : ruleObj.getString("frequency"));
                                        String modifiedDate = ruleObj.getString("modifiedDate");
                                        String ruleKey = String.valueOf(rule);
                                        if (isRuleDue(ruleKey, toDate, frequency, frequencyType, modifiedDate)) {
                                            postShowInAppPopup(activity, Integer.parseInt(ruleObj.getString("whereTo")), ruleObj);
                                            // As in the named-event path, only the local copy
                                            // loses the rule, and break ends the pass after one
                                            // popup.
                                            pRuleList.remove(String.valueOf(rule));
                                            break;
                                        } else {
                                            Log.d("SmartechEngage", "Acme: " + "Rule " + rule + " not matched : " + Integer.parseInt(ruleObj.getString("whereTo")) + "   ");
                                        }
                                    } else {
                                        if (controlGroupActive) {
                                            trackRuleShown(ruleObj);
                                        }
                                        continue;
                                    }
                                }
                            } else continue;
                        } catch (Exception e) {
                            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
            }
        }
    }

    /**
     * Uses the label resource when the app has one; otherwise it uses the plain label text from
     * the manifest.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Runs on each activity resume. It marks the session active, may start a rule download and,
     * when rules are pending, evaluates them 100 ms later on the main looper. The delay does not
     * wait for the download: evaluation reads whatever list PrefsStore holds at that moment, so a
     * list fetched now is used on a later resume. isInAppEvent chooses name matching over
     * event-type matching. Opted-out users get neither a fetch nor an evaluation.
     */
    void onActivityResumed(final Activity activity, final boolean isInAppEvent) {
        PrefsStore prefsStore = PrefsStore.getInstance(activity.getApplicationContext());

        boolean isOptOut = prefsStore.isUserOptout();

        try {

            InAppManager inAppManager = this;

            setInAppSessionActive(true);

            inAppManager.checkHourlyRefresh();

            if (isPeriodicCheckEnabled() && !isOptOut) {
                inAppManager.fetchRules();
            }

            // pendingEventRules is false only after a null or empty download, and one of the
            // campaign or session flags must also be set.
            if (getPendingEventRules() && (getPendingCampaignRules() || getPendingSessionRules()) && !isOptOut) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (isInAppEvent) {
                            evaluateNamedEventRules(activity);
                        } else {
                            evaluateEventListRules(activity);
                        }
                    }
                }, 100);
            }
        } catch (Exception e) {
            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
        }
    }

    /**
     * Queues the popup on the main looper instead of building it inside the evaluation loop.
     */
    private void postShowInAppPopup(final Activity activity, final int whereTo, final JSONObject objRule) {
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                showInAppPopup(activity, whereTo, objRule);
            }
        });
    }

    /**
     * Builds a transparent WebView over the given activity and loads the rule's page. It wraps the
     * view in a popup that InAppHelper places from whereTo and the screen size, reports the show,
     * and dims the screen behind at half strength. Nothing happens when the popup switch is off;
     * any exception is logged and ends the attempt.
     */
    private void showInAppPopup(final Activity activity, final int whereTo, final JSONObject objRule) {
        if (isInAppPopupEnabled()) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                final WebView view = new WebView(activity);
                // JavaScript must be on for the page to reach the jse bridge below; DOM storage
                // and automatic window opening are also enabled for the page's script.
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setDomStorageEnabled(true);
                view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                // Exposed to page script as jse. The WebView calls its methods on a background
                // thread, not the UI thread, which is why closeAction moves its work onto the UI
                // thread.
                class JsBridge {
                    private WebView webView;
                    private Context context;

                    JsBridge(final Context context, final WebView webView) {
                        this.context = context;
                        this.webView = webView;
                    }

                    /**
                     * Called from page script with a link to open. It reports the click, with the
                     * link and rule id, as code 42, then opens the link with an ACTION_VIEW intent
                     * from the activity. A null or empty link sends and opens nothing.
                     */
                    @JavascriptInterface
                    public void intentAction(String parameter, String passValue) {

                        JSONObject properties = new JSONObject();
                        JSONArray innerArray = new JSONArray();
                        JSONObject outerObject = new JSONObject();
                        try {
                            // The payload is {payload: [{s^smt-c2a: link, i^mid: rule id}]}. If
                            // the id cannot be read, innerArray stays empty and the payload sent
                            // below is an empty array.
                            properties.put("s^smt-c2a", parameter);
                            properties.put("i^mid", objRule.getInt("id"));
                            innerArray.put(properties);
                            outerObject.put("payload", innerArray);

                        } catch (Exception e) {
                            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                        }


                        if (parameter != null && !parameter.isEmpty()) {
                            try {
                                // Set again so the payload key is present even when building it
                                // above failed partway.
                                outerObject.put("payload", innerArray);
                                NetcoreSDK.track(context, 42, outerObject.toString());
                            } catch (Exception e) {
                                Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                            }

                            // SMS links carry the body as "&body"; turn it into a query parameter
                            String cta = parameter;
                            // Matches sms:, digits, any one character, then &body= and the rest,
                            // newlines included. For example, sms:12345;&body=Hi becomes
                            // sms:12345;?body=Hi. Other links pass through unchanged.
                            if (parameter.matches("sms:[0-9]*.&body=(?s:.)*")) {
                                cta = parameter.replaceAll("\\&body", "\\?body");
                            }

                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cta));
                            activity.startActivity(webIntent);
                        }
                    }

                    /**
                     * Called from page script to close. On the UI thread it hides the WebView,
                     * dismisses and forgets the popup, then reports the close with the rule id as
                     * code 43.
                     */
                    @JavascriptInterface
                    public void closeAction(String parameter) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                JSONObject properties = new JSONObject();
                                JSONArray innerArray = new JSONArray();
                                JSONObject outerObject = new JSONObject();

                                try {
                                    properties.put("i^mid", objRule.getInt("id"));
                                    innerArray.put(properties);
                                    outerObject.put("payload", innerArray);
                                } catch (Exception e) {
                                    Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                                }

                                webView.setVisibility(View.GONE);
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }

                                try {
                                    outerObject.put("payload", innerArray);
                                    NetcoreSDK.track(context, 43, outerObject.toString());
                                } catch (Exception e) {
                                    Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                                }
                            }
                        });
                    }
                }

                view.addJavascriptInterface(new JsBridge(activity, view), "jse");
                view.setBackgroundColor(Color.TRANSPARENT);
                // When a page finishes loading with any title other than the expected in-app page
                // title, the popup is dismissed, so an error page or an unexpected page does not
                // stay on screen.
                view.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        String pageTitle = view.getTitle();
                        if (!pageTitle.equals("Smartech InAppEngage")) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    }
                });

                final String whatTo = objRule.getString("whatTo");
                // runOnUiThread runs the load at once when already on the UI thread, so loading
                // can start before the popup window exists; onPageFinished checks popupWindow for
                // null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // whatTo is appended after ? as the page's query string.
                        view.loadUrl(UrlBuilder.getInAppUrl(context) + "?" + whatTo);
                    }
                });

                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // This becomes the popup that onActivityPaused, closeAction and onPageFinished
                // dismiss.
                popupWindow = InAppHelper.createPopupWindow(whereTo, view, displaymetrics.heightPixels, displaymetrics.widthPixels);

                // Reported as shown once the window is created, before the page has finished
                // loading.
                trackRuleShown(objRule);
                InAppHelper.dimBehind(popupWindow, 0.5F);


            } catch (Exception e) {
                Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
            }
        }
    }

    /**
     * Sends code 41 with payload {payload: [{i^mid: rule id}]}. It is called both when a popup is
     * shown and when a control-group user is held back, so both count alike. A missing id is
     * logged and nothing is sent.
     */
    private void trackRuleShown(JSONObject objRule) {
        JSONObject properties = new JSONObject();
        JSONArray innerArray = new JSONArray();
        JSONObject outerObject = new JSONObject();
        try {
            properties.put("i^mid", objRule.getInt("id"));
            innerArray.put(properties);
            outerObject.put("payload", innerArray);
            NetcoreSDK.track(context, 41, outerObject.toString());
        } catch (Exception e) {
            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
        }
    }


    /**
     * Closes any popup, marks the session inactive, and remembers this activity weakly along with
     * the pause time. It then reschedules the 30-minute timeout check, cancelling the earlier one,
     * so the timeout always counts from the latest pause.
     */
    public void onActivityPaused(Activity activity) {

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        setInAppSessionActive(false);
        setCurrentActivity(activity);
        lastActivityTime = System.currentTimeMillis();

        if (sessionTimeoutTask == null) {
            sessionTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    checkSessionTimeout();
                }
            };
        }
        getMainHandler().removeCallbacks(sessionTimeoutTask);
        getMainHandler().postDelayed(sessionTimeoutTask, 30 * 60 * 1000);

    }

    /**
     * Downloads and flattens the rule list. onPostExecute then stores the result on the main
     * thread and turns off further fetches from onActivityResumed.
     */
    private class FetchRulesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A later run returns here at once, but onPostExecute still runs and rewrites the
            // stored list from this instance's rulesById.
            if (rulesFetched) {
                return null;
            }
            // Fresh maps mean control-group buckets and shown ids start over with each download.
            controlGroupAssignments = new HashMap<>();
            shownRuleIds = new ArrayList<>();
            HttpDownloader ruleDownloader = new HttpDownloader();
            String appid = PrefsStore.getInstance(context).getAppId();
            // The URL is the in-app activity base followed by the app id and .json.
            String url = (UrlBuilder.getInAppActivityUrl(context)) + appid + ".json";
            String json = ruleDownloader.download(context, url);
            try {
                // A null download or an empty array clears pendingEventRules, which blocks
                // evaluation on resume. rulesById is left as it was, and onPostExecute still
                // stores it; on a fresh instance that is the text null.
                if (json == null || json.trim().equals("[]")) {
                    setPendingEventRules(false);
                    return null;
                } else
                    setPendingEventRules(true);
                JSONObject jsonObj = new JSONObject(json);
                // Expects an object with an InAppRuleList array. Anything else throws and is
                // logged, keeping the rules parsed before the failure.
                JSONArray ruleArray = jsonObj.getJSONArray("InAppRuleList");

                rulesById = new HashMap<>();
                for (int i = 0; i < ruleArray.length(); i++) {

                    HashMap<String, String> jsonHashMap = new HashMap<>();
                    JSONObject ruleObj = ruleArray.getJSONObject(i);
                    String id = ruleObj.has("id") ? ruleObj.getString("id") : "";

                    String expirytime = ruleObj.has("toDate") ? ruleObj.getString("toDate") : "";
                    String fromDate = ruleObj.has("fromDate") ? ruleObj.getString("fromDate") : "";
                    String whereTo = ruleObj.has("whereTo") ? ruleObj.getString("whereTo") : "";

                    // Defaults: spentTime 0 (no wait), campaign no (no day or time window), and
                    // empty frequency fields (no cap).
                    String everyone = "", eventList = "", eventName = "", filters = "", operator = "", value = "", whatTo = "", spentTime = "0", camgp = "no", to = "", from = "", days = "", freq = "", freqType = "", ss = "";

                    if (ruleObj.has("whomTo")) {
                        JSONObject whomTo = ruleObj.getJSONObject("whomTo");
                        everyone = whomTo.has("everyone") ? whomTo.getString("everyone") : "";
                        eventList = whomTo.has("eventList") ? whomTo.getString("eventList") : "";
                        eventName = whomTo.optString("eventName");
                        if (whomTo.has("filter")) {
                            // Only the first filter entry is kept; an empty filter array throws
                            // and stops the parse at this rule.
                            JSONObject customEvent = whomTo.getJSONArray("filter").getJSONObject(0);
                            filters = customEvent.has("filter") ? customEvent.getString("filter") : "";
                            operator = customEvent.has("operator") ? customEvent.getString("operator") : "";
                            value = customEvent.has("value") ? customEvent.getString("value") : "";
                        }
                    }

                    // Stored as text; a missing value is 0, meaning no holdback.
                    int controlGroupInt = ruleObj.optInt("controlGroup", 0);
                    String controlGroup = String.valueOf(controlGroupInt);

                    whatTo = ruleObj.has("whatTo") ? ruleObj.getString("whatTo") : "";

                    if (ruleObj.has("whenTo")) {
                        JSONObject whenTo = ruleObj.getJSONObject("whenTo");
                        if (whenTo.has("spentTime")) {
                            spentTime = whenTo.getString("spentTime");
                        }
                        // The presence of a whenTo.campaign block alone sets campaign to yes,
                        // which turns on the day and time-window checks.
                        if (whenTo.has("campaign")) {
                            camgp = "yes";
                            JSONObject campaignDataObj = whenTo.getJSONObject("campaign");
                            to = campaignDataObj.has("to") ? campaignDataObj.getString("to") : "";
                            from = campaignDataObj.has("from") ? campaignDataObj.getString("from") : "";
                            days = campaignDataObj.has("days") ? campaignDataObj.getString("days") : "";
                        }
                        // The cap is stored only when all three fields exist; otherwise the empty
                        // values leave the rule uncapped.
                        if (whenTo.has("frequency") &&
                                whenTo.has("frequencyType") &&
                                whenTo.has("modifiedDate")) {
                            freq = whenTo.getString("frequency");
                            freqType = whenTo.getString("frequencyType");
                            ss = whenTo.getString("modifiedDate");
                        }
                    }
                    // These keys are the names the evaluators read with getString, and getString
                    // throws when a key is missing, so renaming one here makes every rule fail at
                    // that step.
                    jsonHashMap.put("id", id);
                    jsonHashMap.put("whereTo", whereTo);
                    jsonHashMap.put("everyone", everyone);
                    jsonHashMap.put("eventList", eventList);
                    jsonHashMap.put("eventName", eventName);
                    jsonHashMap.put("filter", filters);
                    jsonHashMap.put("operator", operator);
                    jsonHashMap.put("value", value);
                    jsonHashMap.put("whatTo", whatTo);
                    jsonHashMap.put("toDate", expirytime);
                    jsonHashMap.put("fromDate", fromDate);
                    jsonHashMap.put("spentTime", spentTime);
                    jsonHashMap.put("campaign", camgp);
                    jsonHashMap.put("to", to);
                    jsonHashMap.put("from", from);
                    jsonHashMap.put("days", days);
                    jsonHashMap.put("frequency", freq);
                    jsonHashMap.put("frequencyType", freqType);
                    jsonHashMap.put("modifiedDate", ss);

                    jsonHashMap.put("controlGroup", controlGroup);
                    // A repeated id overwrites the earlier rule with that id.
                    rulesById.put(id, jsonHashMap);
                }
            } catch (Exception e) {
                Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            PrefsStore prefsStore = PrefsStore.getInstance(context);
            // Serialises the whole map as id to field map; this is the list the evaluators read.
            prefsStore.setInAppRuleList(new Gson().toJson(rulesById));
            // Set even after a null or empty download, so no later task downloads again, and with
            // periodic checks off, resumes stop calling fetchRules.
            rulesFetched = true;
            setPeriodicCheckEnabled(false);
        }
    }

    // Each stored record holds: remaining count, window key, frequency type, modified date
    private boolean isRuleDue(String pRuleid, final String pTodate, final String pFrequency, final String pFrequencyType, final String
            pSsModifiedDate) {
        // Decides whether a rule may show under its frequency cap and, when it may, records the
        // show by storing one fewer remaining show. The cap counts shows per window: the current
        // session, the current day, or the whole campaign up to toDate. With no type, or a
        // frequency of 0, the rule is always due and nothing is stored. Worked example, frequency
        // 3 and type day: the first show stores 2 with that day's yyMMdd235959 end, the next two
        // store 1 and 0, the fourth is refused, and after midnight the passed end resets the count
        // to 2 and the rule shows.
        int numberFrequency = Integer.parseInt(pFrequency);
        // Starts empty on each call. It is filled from InAppHash below and written back whole by
        // saveFrequencyRecord, so records of other rules survive.
        frequencyHistory = new HashMap<>();
        if (!pFrequencyType.equals("") &&
                Integer.parseInt(pFrequency) != 0) {
            // Now as a yyMMddHHmmss string; it drives the window keys and the expiry comparison.
            String lapsedDate = timeStampFormat.format(new Date());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String ruledate = prefs.getString("InAppHash", null);


            // No stored history at all: store this rule's first record and fall through to return
            // true.
            if (ruledate == null || ruledate.equals("")) {
                saveFrequencyRecord(pRuleid, numberFrequency, lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
            } else {
                boolean isDue = false;
                try {
                    // Load every stored record, so the write-back keeps them.
                    JSONObject ruleHash = new JSONObject(ruledate);
                    Iterator<String> itr1 = ruleHash.keys();
                    while (itr1.hasNext()) {
                        int RuleID = Integer.parseInt(itr1.next());
                        Object obj1 = ruleHash.get(String.valueOf(RuleID));

                        JSONArray ruleHashArray = new JSONArray(obj1.toString());
                        int ss_Frequency = Integer.parseInt(ruleHashArray.getString(0));
                        String ss_date = ruleHashArray.getString(1);
                        String ss_type = ruleHashArray.getString(2);
                        String ss_modifieddate = ruleHashArray.getString(3);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(0, String.valueOf(ss_Frequency));
                        list.add(1, ss_date);
                        list.add(2, ss_type);
                        list.add(3, ss_modifieddate);
                        frequencyHistory.put(RuleID, list);
                    }
                    boolean rule_not_found = true;
                    for (HashMap.Entry<Integer, ArrayList> entry : frequencyHistory.entrySet()) {
                        if (entry.getKey() == Integer.parseInt(pRuleid)) {
                            rule_not_found = false;
                            ArrayList<String> details = entry.getValue();
                            int Previous_freq = Integer.parseInt(details.get(0));
                            String StartDate = details.get(1);
                            String oldFreqType = details.get(2);
                            String oldSsModifiedDate = details.get(3);
                            // A changed modifiedDate means the rule was edited, so its count and
                            // window start over and the rule shows.
                            boolean suspectFalse = pSsModifiedDate.equals(oldSsModifiedDate);
                            if (!suspectFalse) {
                                frequencyHistory.remove(pRuleid);
                                saveFrequencyRecord(pRuleid, Integer.parseInt(pFrequency), lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
                                isDue = true;
                            } else {
                                // Session windows match by session id: within the same session the
                                // remaining count is used up, while a new session restarts it.
                                if (oldFreqType.equals("session")) {
                                    if ((StartDate.equals(getFrequencyWindowKey(lapsedDate, pTodate, pFrequencyType)))) {
                                        frequencyHistory.remove(pRuleid);

                                        isDue = resolveFrequencyResult(pRuleid, lapsedDate, pTodate, Previous_freq, pSsModifiedDate, prefs, isDue, pFrequencyType);
                                    } else {
                                        frequencyHistory.remove(pRuleid);
                                        saveFrequencyRecord(pRuleid, Integer.parseInt(pFrequency), lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
                                        isDue = true;
                                    }
                                } else {
                                    // Day and campaign windows store their end time. While that
                                    // end is still after now, the remaining count is used up; once
                                    // it has passed, the count restarts.
                                    Date expireDate = timeStampFormat.parse(StartDate);
                                    Date nextDate = timeStampFormat.parse(lapsedDate);
                                    if (expireDate.after(nextDate)) {
                                        frequencyHistory.remove(pRuleid);

                                        isDue = resolveFrequencyResult(pRuleid, lapsedDate, pTodate, Previous_freq, pSsModifiedDate, prefs, isDue, pFrequencyType);
                                    } else {
                                        frequencyHistory.remove(pRuleid);
                                        saveFrequencyRecord(pRuleid, Integer.parseInt(pFrequency), lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
                                        isDue = true;
                                    }
                                }
                            }
                        }
                    }
                    // First show for this rule: start its record and allow it.
                    if (rule_not_found) {
                        saveFrequencyRecord(pRuleid, Integer.parseInt(pFrequency), lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
                        isDue = true;
                    }
                    return isDue;
                } catch (Exception e) {
                    Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
                }
                // After any exception, including a stored window key that is not a yyMMddHHmmss
                // timestamp, returns the result reached so far, which is false if none was
                // reached.
                return isDue;
            }
        }
        return true;
    }

    /**
     * With shows left, allows this one and stores one fewer: saveFrequencyRecord subtracts 1 from
     * Previous_freq. With none left, refuses it and writes the loaded records under
     * checkUpdatedFrequency, not InAppHash. InAppHash therefore keeps 0, and the rule stays
     * refused until its window or modifiedDate changes.
     */
    private boolean resolveFrequencyResult(String pRuleid, String lapsedDate, String pTodate,
                                           int Previous_freq, String pSsModifiedDate, SharedPreferences prefs, boolean isDue, String pFrequencyType) {
        SharedPreferences.Editor editor = prefs.edit();
        if (Previous_freq > 0) {
            isDue = true;
            saveFrequencyRecord(pRuleid, Previous_freq, lapsedDate, pTodate, pSsModifiedDate, prefs, pFrequencyType);
        } else {
            Gson gson = new Gson();
            editor.putString("checkUpdatedFrequency", gson.toJson(frequencyHistory));
            editor.apply();
            isDue = false;
        }
        return isDue;
    }

    /**
     * Stores numberFrequency minus 1 as the remaining count, so callers pass the count as it stood
     * before this show. The whole frequencyHistory map is written with commit, which writes
     * synchronously, so the record is saved before the caller posts the popup.
     */
    private void saveFrequencyRecord(String pRuleid, int numberFrequency, String lapsedDate, String pTodate, String pSs_modifiedDate, SharedPreferences
            prefs, String pFreq_type) {
        SharedPreferences.Editor editor = prefs.edit();
        ArrayList<String> list = new ArrayList<>();
        list.add(0, String.valueOf(numberFrequency - 1));
        list.add(1, getFrequencyWindowKey(lapsedDate, pTodate, pFreq_type));
        list.add(2, pFreq_type);
        list.add(3, pSs_modifiedDate);
        frequencyHistory.put(Integer.parseInt(pRuleid), list);
        Gson gson = new Gson();
        editor.putString("InAppHash", gson.toJson(frequencyHistory));
        editor.commit();
    }

    /**
     * Builds the window key for each type: the current session id for session, the end of
     * lapsedDate's day (yyMMdd followed by 235959) for day, and toDate in yyMMddHHmmss for
     * campaign. Any other type, or a parse failure, gives an empty key.
     */
    private String getFrequencyWindowKey(String lapsedDate, String pTodate, String pFreq_type) {
        String reference_date = "";
        try {
            switch (pFreq_type) {
                case "session":
                    reference_date = PrefsStore.getInstance(context).getSessionId();
                    break;
                case "day":
                    reference_date = (dayFormat.format(timeStampFormat.parse(lapsedDate))) + "235959";
                    break;
                case "campaign":
                    reference_date = timeStampFormat.format(dateTimeFormat.parse(pTodate));
                    break;
            }
        } catch (ParseException e) {
            Log.e("SmartechEngage", "Acme Error: " + e.getMessage());
        }
        return reference_date;
    }

    /**
     * Returns whether the user may see the rule. A controlGroup value of N holds back users whose
     * bucket for this rule is below N, that is N of the 100 buckets; for example, 20 holds back
     * buckets 0 to 19. A value of 0 turns the holdback off. The outcome is also recorded in the
     * public static fields for the last rule checked.
     */
    private boolean applyControlGroup(int ruleId, int controlGroupValue) {
        if (controlGroupValue == 0) {
            controlGroupActive = false;
            return true;
        } else {
            boolean isControlledUser;
            controlGroupActive = true;
            controlGroupRuleId = ruleId;
            isControlledUser = getRuleRandomBucket(ruleId) < controlGroupValue;
            controlGroupSkipped = (isControlledUser == true) ? 1 : 0;
            return !isControlledUser;
        }
    }

    /**
     * Draws a bucket from 0 to 99 the first time a rule is seen and returns that same bucket
     * afterwards, so a user stays in or out of a rule's holdback until the next fetch clears the
     * map. controlGroupAssignments is created by FetchRulesTask, so a fetch must have begun its
     * download first.
     */
    private int getRuleRandomBucket(int ruleId) {
        if (!controlGroupAssignments.containsKey(ruleId)) {
            Random rand = new Random();
            int n = rand.nextInt(100);
            controlGroupAssignments.put(ruleId, n);
            return n;
        } else {
            int randomController = 0;
            for (HashMap.Entry<Integer, Integer> entry : controlGroupAssignments.entrySet()) {
                if (ruleId == entry.getKey()) {
                    randomController = entry.getValue();
                    return randomController;
                }
            }
        }
        return 0;
    }

}
