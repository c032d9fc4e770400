/*
 * Holds string constants used as analytics event names, plus two lists that pair Android app
 * package names with short display labels. There are no methods or instance state; every member is
 * public static and read directly by callers. Most event values repeat the constant name in upper
 * case, but several use lower-case snake case, so the logged string and the constant name do not
 * always match.
 */
package android.wholesalebox.util.analytics.firebase;

import java.util.ArrayList;
import java.util.Arrays;

public class FirebaseEvents {

    public static final String PRODUCT_DETAIL_SEEN_LIST = "PRODUCT_DETAIL_SEEN_LIST";
    public static final String PRODUCT_DETAIL_SEEN_WISHLIST = "PRODUCT_DETAIL_SEEN_WISHLIST";
    public static final String NOTIFICATION_PERMISSION_DENIED_ABOVE_O = "NOTIFICATION_PERMISSION_DENIED_ABOVE_O";
    public static final String NOTIFICATION_PERMISSION_DENIED_BELOW_O = "NOTIFICATION_PERMISSION_DENIED_BELOW_O";
    public static final String REFERRED_SHARE = "REFERRED_SHARE";
    public static final String CREATE_WEBSITE_SUCCESS = "CREATE_WEBSITE_SUCCESS";
    public static final String CREATE_WEBSITE_FAIL = "CREATE_WEBSITE_FAIL";
    public static final String UPDATE_WEBSITE_SUCCESS = "UPDATE_WEBSITE_SUCCESS";
    public static final String UPDATE_WEBSITE_FAIL = "UPDATE_WEBSITE_FAIL";
    public static final String OPEN_CREATE_WEBSITE = "OPEN_CREATE_WEBSITE";
    public static final String OPEN_MANAGE_WEBSITE = "OPEN_MANAGE_WEBSITE";
    public static final String OPEN_NOTIFICATION_SETTING = "OPEN_NOTIFICATION_SETTING";
    public static final String STORE_APP_CREATED = "STORE_APP_CREATED";
    /**
     * These three values are lower case, unlike most constants here; changing their case changes
     * the string that gets logged.
     */
    public static final String PAYTM_QR_CODE_DOWNLOAD = "paytm_qr_code_download";
    public static final String PAYTM_QR_CODE_SHARE = "paytm_qr_code_share";
    public static final String PAYTM_QR_CODE_PAY = "paytm_qr_code_pay";
    public static final String STARTED_CHECKOUT_AFTER_SEEING_TOTAL = "STARTED_CHECKOUT_AFTER_SEEING_TOTAL";
    public static final String STARTED_CHECKOUT_WITHOUT_SEEING_TOTAL = "STARTED_CHECKOUT_WITHOUT_SEEING_TOTAL";
    public static final String CONTACT_SYNC_ZERO = "CONTACT_SYNC_ZERO";
    public static final String LOGIN_WITH_TC_SUCCESS = "LOGIN_WITH_TC_SUCCESS";
    public static final String LOGIN_WITH_TC_TRY = "LOGIN_WITH_TC_TRY";
    public static final String LOGIN_WITH_TC_FAILURE = "LOGIN_WITH_TC_FAILURE";
    public static final String ANDROID_PHONE_NUMBER_API_EMPTY = "ANDROID_PHONE_NUMBER_API_EMPTY";
    public static final String ANDROID_PHONE_NUMBER_API_INCORRECT = "ANDROID_PHONE_NUMBER_API_INCORRECT";
    public static final String ANDROID_PHONE_NUMBER_API_CORRECT = "ANDROID_PHONE_NUMBER_API_CORRECT";
    public static final String APPLIED_PAGE_FILTER = "APPLIED_PAGE_FILTER";
    /**
     * The value says app in the singular while the constant says APPS; only the value is logged,
     * so renaming the constant leaves the logged string unchanged.
     */
    public static final String OTHER_APPS_INSTALLED = "other_app_installed";
    public static final String USER_ACTIVE_TIMING = "user_active_timing";
    public static final String INTERACTED_WITH_HOME_PAGE_BANNER = "INTERACTED_WITH_HOME_PAGE_BANNER";
    public static final String OPEN_SUB_CATEGORY_SLIDING_TABS = "OPEN_SUB_CATEGORY_SLIDING_TABS";
    public static final String OPEN_SUB_CATEGORY_SWIGGY_LIKE = "OPEN_SUB_CATEGORY_SWIGGY_LIKE";
    public static final String BROWSE_MORE_DATA = "browse_more_data";
    public static final String TIMING = "TIMING";
    public static final String SMS_CAMPAIGIN_STARTED_MANUALLY = "SMS_CAMPAIGIN_STARTED_MANUALLY";
    public static final String SMS_CAMPAIGIN_STOPPED_MANUALLY = "SMS_CAMPAIGIN_STOPPED_MANUALLY";
    public static final String SENT_AUTOMATIC_SMS = "SENT_AUTOMATIC_SMS";
    public static final String SENT_MANUAL_SMS = "SENT_MANUAL_SMS";
    public static final String SMS_TEMPLATE_CHANGED = "SMS_TEMPLATE_CHANGED";
    public static final String NOTIFICATION_TURNED_ON_AFTER_SHOWING_POPUP = "NOTIFICATION_TURNED_ON_AFTER_SHOWING_POPUP";
    public static final String NOTIFICATOIN_RECEIEVED_SERVER = "NOTIFICATOIN_RECEIEVED_SERVER";
    public static final String ENTERED_STORE_AREA = "ENTERED_STORE_AREA";
    /**
     * Logged as banner_interaction, a different string from INTERACTED_WITH_HOME_PAGE_BANNER, so
     * the two are recorded as separate events.
     */
    public static final String INTERACTION_WITH_BANNER = "banner_interaction";
    /**
     * Index-aligned with appNameArray: the label for the package at position i is the entry at
     * position i there, and both lists hold 23 entries. Any entry added, removed or reordered here
     * must change at the same position in appNameArray, or every later label shifts onto the wrong
     * package.
     */
    public static final ArrayList<String> packageNameArray = new ArrayList<>(
            Arrays.asList("com.facebook.katana", "com.localwizard", "com.meesho.supply", "wydr.sellers", "wholesaleduniya.com",
                    "com.udaan.android", "com.tenacioustechies.surattextile", "com.centerac.xstok","com.xplora.refer","com.truecaller",
                    "com.myntra.android","com.nis.app","com.indiamart.m","com.alibaba.intl.android.apps.poseidon","com.tradeindia.apps.timessenger",
                    "com.goibibo","com.makemytrip","com.phonepe.app","net.one97.paytm","com.twitter.android","com.instagram.android",
                    "app.greyshirts.sslcapture","com.pinterest"));
    /**
     * Labels, by position, for packageNameArray. final fixes only the reference; the ArrayList
     * contents can still change at run time, and the pairing holds only if both lists change
     * together.
     */
    public static final ArrayList<String> appNameArray = new ArrayList<>(
            Arrays.asList("Facebook", "Meesho", "Meesho Supply", "WYDR", "WSD", "udaan", "STM", "XSTOK","Refer","Truecaller","Myntra",
                    "In shorts","Indiamart","Alibaba Express","Trade India","Goibibo","MMT","PhonePe","payTM","Twitter","Instagram",
                    "Packet Capture","Pinterest" ));
}
