package android.wholesalebox.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.gcm.GcmMessageNew;
import android.wholesalebox.gcm.NotificationCrawler;
import android.wholesalebox.gcm.NotificationCrawlerForLatestArival;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.Popup.PopupModel;
import android.wholesalebox.rest.model.ReportAnErrorRequest;
import android.wholesalebox.rest.model.SupportModel;
import android.wholesalebox.rest.model.categories.Category;
import android.wholesalebox.rest.model.categories.SubCategoryData;
import android.wholesalebox.rest.model.orderReview.LastOrderData;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.rest.model.profile.CurrencyModel;
import android.wholesalebox.rest.model.tracking.ProductSeenTrackingRequest;
import android.wholesalebox.ui.CallNotificationService;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.NewSignUpSignInActivity;
import android.wholesalebox.ui.RecentlyViewProductsActivity;
import android.wholesalebox.ui.customerWebsite.model.ImageObject;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.ui.WebViewMaintenanceMode;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.DatabaseHelper;
import android.wholesalebox.util.dbHelper.table.recent_product.RecentProduct;
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNew;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every member is static. The cached fields below live for the whole process and are shared by all
 * callers, and a cache filled from preferences keeps its value until code assigns the field again.
 */
public class Utils {

    public static final String APP_MAINTENANCE_MODE_URL = "http://shop.example";
    public static final boolean isDebug = false;
    public static int MAINTENANCE_MODE_RESULT_CODE = 200;
    public static String MAINTENANCE_MODE_ERROR_CODE = "8888";
    /**
     * Set inside showUpdateAlertDialogue when the dialog is built and not cleared in this class,
     * so later calls skip building the prompt while the class stays loaded.
     */
    private static Boolean isUpdateNowDialogueShownBefore = false;
    /**
     * Shared slot for the latest dialog made by showNetworkAlert or
     * showNegativePositiveDialogWithCloseButton. The buttons and close icon of the latter dismiss
     * whatever this field holds when they are tapped, and showNetworkAlert builds a new dialog
     * only when the one held here is absent or not showing.
     */
    public static AlertDialog alertDialog;
    /**
     * Null means unknown, in which case isWebsiteAlready reads "IS_WEBSITE_BUILT_PREF" on every
     * call instead of caching it. Once a caller sets the field, it overrides the preference.
     */
    public static Boolean isWebsiteBuilt = null;
    /**
     * Eighteen colour codes written as six hex digits without a leading '#', so Color.parseColor
     * needs "#" put in front. "DB4437" and "009688" each appear twice, so picking by index does
     * not give eighteen distinct colours.
     */
    public static final ArrayList<String> mColors = new ArrayList<>(Arrays.asList("039BE5", "0F9D58",
            "4285F4", "FF5722", "DB4437", "689F38", "009688", "DB4437", "3F51B5", "9C27B0", "4E342E", "F50057",
            "42A5F5", "009688", "9E9D24", "00C853", "BF360C", "37474F"));
    /**
     * Filled on the first getCurrencyList call from "CURRENCY_LIST_JSON_PREF". After that the same
     * list object is returned without rereading preferences, so any change a caller makes to it is
     * seen by every later caller.
     */
    public static ArrayList<CurrencyModel> currencyList = null;
    /**
     * Cached "country_code", where null means not read yet. getCountryCode, isCountryINDIA and
     * clearAppPrefData assign it, and isCountryINDIA treats an empty value as India.
     */
    public static String countryCode = null;
    /**
     * Filled once by isWholesaleStore from isDropShipper. setDropShipper does not assign this
     * field, so after the first read it keeps that value for the rest of the process.
     */
    public static Boolean isStoreTypeSingle = null;
    /**
     * Cached "IS_CUSTOMER_DROPSHIPPER_PREF". It stays null until isDropShipper reads the
     * preference or setDropShipper writes both the field and the preference.
     */
    private static Boolean isDropshipper = null;
    /**
     * Cached "CREDIT_ACTIVATION_STATUS_STRING_PREF". It stays null until getCreditActivationStatus
     * reads it or setCreditActivationStatus sets it, which also turns a null or "null" value into
     * "".
     */
    private static String creditActivationStatus = null;

    /**
     * Builds the expanded view for a single-image push notification. The layout is picked from the
     * message's chat and call flags. The chat and call buttons then get PendingIntents: with no
     * mobile number in the message they open the app through Splash, and otherwise they start
     * CallNotificationService with that number.
     */
    public static RemoteViews getRemoteViewForSingleImage(Context mContext, Bitmap imagesBitmap, GcmMessageNew gmn, int notificationID) {
        RemoteViews remoteViews;
        // Four layouts cover the four chat/call combinations: both flags give the chat-and-call
        // layout, one flag gives the matching single-button layout, and neither gives the plain
        // one.
        if (gmn.shouldShowChat() && gmn.shouldShowCalling()) {
            remoteViews = new RemoteViews(
                    mContext.getPackageName(),
                    R.layout.view_image_single_chat_call);
        } else if (gmn.shouldShowCalling()) {
            remoteViews = new RemoteViews(
                    mContext.getPackageName(),
                    R.layout.view_image_single_call_only);
        } else if (gmn.shouldShowChat()) {
            remoteViews = new RemoteViews(
                    mContext.getPackageName(),
                    R.layout.view_image_single_chat_only);
        } else {
            remoteViews = new RemoteViews(
                    mContext.getPackageName(),
                    R.layout.view_image_single_no_chat_call);
        }
        remoteViews.setImageViewResource(R.id.lc_logo, R.drawable.ic_launcher);
        remoteViews.setImageViewBitmap(R.id.recent_view_image, imagesBitmap);
        remoteViews.setTextViewText(R.id.tv_title, gmn.getTitle(mContext));
        remoteViews.setTextViewText(R.id.tv_message, gmn.getMessage(mContext));
        remoteViews.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.gray_light));
        // Wires the chat button. The Splash flag that is passed depends on whether
        // getCurrentWhatsAppNumber returned a non-empty number, and the service path adds
        // "openWhatsAppNewAPI", which the call button's intent lacks.
        if (gmn.shouldShowChat()) {
            String currentWhatsAppNumber = Utils.getCurrentWhatsAppNumber(mContext);
            PendingIntent pendingIntentForCalling;
            // An empty mobile means the message carries no number, so the tap opens the app
            // instead of the service. gmn.getMobile() must not be null here because equals is
            // called on it.
            if (gmn.getMobile().equals("")) {
                Intent intent;
                if (!currentWhatsAppNumber.isEmpty()) {
                    intent = Splash.Companion.createIntent(mContext, true, null, null, null, notificationID, null,null, null, false);
                } else {
                    intent = Splash.Companion.createIntent(mContext, null, null, true, null, notificationID, null,null, null, false);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 for chat and 2 for call keep the two PendingIntents separate.
                // With FLAG_UPDATE_CURRENT, a later equal intent with the same request code
                // replaces the extras of the existing PendingIntent instead of creating another.
                pendingIntentForCalling = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent notificationIntent = new Intent(mContext, CallNotificationService.class);
                notificationIntent.putExtra("notification_id", notificationID);
                notificationIntent.putExtra("mobile", gmn.getMobile());
                notificationIntent.putExtra("openWhatsAppNewAPI", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // getService is used rather than getActivity because the target here is a Service;
                // the number and notification id travel as extras.
                pendingIntentForCalling = PendingIntent.getService(mContext, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            remoteViews.setOnClickPendingIntent(R.id.add_action_whats, pendingIntentForCalling);
        }
        // The call button takes the same two paths, using request code 2 and without the
        // "openWhatsAppNewAPI" extra.
        if (gmn.shouldShowCalling()) {
            PendingIntent pendingIntentForCalling;
            if (gmn.getMobile().equals("")) {
                Intent intent = Splash.Companion.createIntent(mContext, null, true, null, null, notificationID, null,null, null, false);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntentForCalling = PendingIntent.getActivity(mContext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent notificationIntent = new Intent(mContext, CallNotificationService.class);
                notificationIntent.putExtra("notification_id", notificationID);
                notificationIntent.putExtra("mobile", gmn.getMobile());
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntentForCalling = PendingIntent.getService(mContext, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.add_action_call, pendingIntentForCalling);
        }
        return remoteViews;
    }

    /**
     * Appends the message, wrapped in leading and trailing newlines, to debug.txt in the app temp
     * folder. The stream is opened in append mode so earlier entries stay, and any I/O failure is
     * only printed.
     */
    public static void addNewDebug(Context mContext, String m) {
        File folder = FileUtils.getWSBTempFolder(mContext);
        File logFile = new File(folder, "debug.txt");
        m = "\n" + m + "\n";
        try {
            FileOutputStream out = new FileOutputStream(logFile, true);
            out.write(m.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a viewed product and reschedules the recently-viewed reminders. All of it runs on an
     * AsyncTask thread, so the database save and the synchronous preference commits stay off the
     * caller's thread.
     */
    public static void addNewProductSeen(final Context mContext, final Product product) {
        class Addit extends AsyncTask<String, String, String> {
            @Override
            protected String doInBackground(String... strings) {
                RecentProduct rp = new RecentProduct();
                rp.setProduct(product);
                // The product is saved to the recent-products table first; the reminder list below
                // is kept separately in preferences as JSON.
                rp.save(mContext);
                // the seen list that the recently-viewed reminder shows, and its times from now
                String json = getSharedPreferenceStringData(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2");
                // An empty string means no list is stored yet, so a fresh request object is made.
                // Otherwise the stored JSON is turned back into the object, the product is added,
                // and the whole object is written back.
                ProductSeenTrackingRequest pstr = json.equals("") ? new ProductSeenTrackingRequest(mContext) : new Gson().fromJson(json, ProductSeenTrackingRequest.class);
                pstr.addRecentProductSeen(product);
                setSharedPreferenceStringDataImmediate(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2", new Gson().toJson(pstr));
                ArrayList<Long> timeList = new ArrayList<>();
                long now = Calendar.getInstance().getTimeInMillis();
                // One trigger time is made per configured reminder, in minutes from now. With
                // "Number_Of_Recently_Notification" 3, "Recently_V_F_N_M" 30 and
                // "Recently_V_N_N_M" 60, the list is now+30, now+90 and now+150 minutes. A count
                // of 0 or less leaves the list empty, and the count is reread from preferences on
                // each loop pass.
                for (int index = 0; index < getSharedPreferenceIntData(mContext, "Number_Of_Recently_Notification"); index++) {
                    timeList.add(now + (getSharedPreferenceIntData(mContext, "Recently_V_F_N_M") + index * getSharedPreferenceIntData(mContext, "Recently_V_N_N_M")) * 60 * 1000L);
                }
                // An empty list is stored as "" rather than "[]", the same empty marker the cart
                // reminders use.
                setSharedPreferenceStringDataImmediate(mContext, "saved_milis_for_cenently_viewed", timeList.size() > 0 ? new Gson().toJson(timeList) : "");
                // Called only after both commits above have written the seen list and the trigger
                // times.
                AlarmReceiverRecentlyViwedNotification.scheduleNextAlarm(mContext);
                return null;
            }
        }

        new Addit().execute();
    }

    /**
     * Logs a "FEATURE_USED" event named by joining feature and subFeature with no separator, so
     * "SHARE" and "_LINK" become "SHARE_LINK". Nothing is written to preferences or the database.
     */
    public static void addNewSharing(Context mContext, String feature, String subFeature, String productID, String extra) {
        App.registerEvent(feature + subFeature, "FEATURE_USED");
    }

    /**
     * Renders the cart badge layout off screen into a bitmap. The counter text shows only when
     * count is neither "0" nor ""; otherwise both the text and its panel are gone. count must not
     * be null because equals is called on it.
     */
    public static Drawable buildCounterDrawable(String count, int backgroundImageId, Context context) {
        View counterView = LayoutInflater.from(context).inflate(R.layout.bag_count, null);
        TextView textView = (TextView) counterView.findViewById(R.id.count);
        if (!count.equals("0") && !count.equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count);
        } else {
            counterView.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        // UNSPECIFIED specs let the detached view take its natural size. measure and layout must
        // run before the drawing cache is built, because a view that was never laid out has zero
        // size.
        counterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        counterView.layout(0, 0, counterView.getMeasuredWidth(), counterView.getMeasuredHeight());
        counterView.setDrawingCacheEnabled(true);
        counterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cached bitmap is copied before the cache is disabled, because disabling the cache
        // releases its bitmap.
        Bitmap bitmap = Bitmap.createBitmap(counterView.getDrawingCache());
        counterView.setDrawingCacheEnabled(false);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Does the same rendering as buildCounterDrawable with the notification-count layout, which
     * must also contain the ids count and counterValuePanel for findViewById to succeed.
     */
    public static Drawable buildCounterDrawableForNotification(String count, int backgroundImageId, Context context) {
        View counterView = LayoutInflater.from(context).inflate(R.layout.notification_count, null);
        TextView textView = (TextView) counterView.findViewById(R.id.count);
        if (!count.equals("0") && !count.equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count);
        } else {
            counterView.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        counterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        counterView.layout(0, 0, counterView.getMeasuredWidth(), counterView.getMeasuredHeight());
        counterView.setDrawingCacheEnabled(true);
        counterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(counterView.getDrawingCache());
        counterView.setDrawingCacheEnabled(false);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Delegates to App.getCategoryList; the category and subcategory loops in this class all go
     * through this call.
     */
    public static List<Category> getCategories(Context mContext) {
        return App.getCategoryList(mContext);
    }

    /**
     * Builds the year followed by the two-digit week of the year, so week 7 gives yyyy07 and week
     * 23 gives yyyy23. For four-digit years this is six characters, the same length as the
     * "000000" used in the once-only popup keys. Week numbering follows the default locale's
     * Calendar rules, so a late-December day can carry week 01 together with the current year.
     */
    private static String getCurrentWeekYearString() {
        Calendar c = Calendar.getInstance();
        int weekNo = c.get(Calendar.WEEK_OF_YEAR);
        String weekNoString = weekNo <= 9 ? "0" + weekNo : "" + weekNo;
        String year = "" + c.get(Calendar.YEAR);
        return year + weekNoString;
    }

    /**
     * Reacts to a cart change. Mode 0 with a non-empty productUrl pushes the URL onto a list of
     * the two most recent cart product URLs. Modes 0 and 1, and mode 3 with a non-zero quantity,
     * then drop the product from the recently-viewed list and reschedule the cart reminders on a
     * background thread. Mode 2, or mode 3 with quantity 0, only clears the cart reminder times,
     * and any other mode changes nothing after the URL step.
     */
    public static void changeInCart(final Context context, int mode, int quantity, final String productId, String productUrl) {
        loge("next", "change");
        // productUrl is only read when mode is 0, so it may be null for other modes; for mode 0 it
        // must not be null.
        if (mode == 0 && !productUrl.equals("")) {
            List<String> strings = new ArrayList<String>();
            if (!getSharedPreferenceStringData(context, "SAVED_ARRAY_FOR_PRODUCT_CART_URLS").equals("")) {
                try {
                    // stringToArray returns a fixed-size list, so its items are copied into this
                    // ArrayList before add(0) is used.
                    strings.addAll(stringToArray(getSharedPreferenceStringData(context, "SAVED_ARRAY_FOR_PRODUCT_CART_URLS"), String[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list is kept newest first and then trimmed to two entries. For example, a stored
            // [B, C] plus A gives [A, B, C], and clearing from index 2 leaves [A, B].
            strings.add(0, productUrl);
            if (strings.size() > 2) {
                strings.subList(2, strings.size()).clear();
                setSharedPreferenceStringData(context, "SAVED_ARRAY_FOR_PRODUCT_CART_URLS", new Gson().toJson(strings));
            } else {
                setSharedPreferenceStringData(context, "SAVED_ARRAY_FOR_PRODUCT_CART_URLS", new Gson().toJson(strings));
            }
        }
        if (mode == 0 || mode == 1 || (mode == 3 && quantity != 0)) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    /*removing this product seen if included*/
                    ProductSeenTrackingRequest pstr;
                    if (!Utils.getSharedPreferenceStringData(context, "PRODUCT_SEEN_NOTIFICATION_SHARED_2").equalsIgnoreCase("")) {
                        String json = Utils.getSharedPreferenceStringData(context, "PRODUCT_SEEN_NOTIFICATION_SHARED_2");
                        pstr = new Gson().fromJson(json, ProductSeenTrackingRequest.class);
                    } else {
                        pstr = new ProductSeenTrackingRequest(context);
                    }
                    ArrayList<Product> productList = pstr.getProductSeenList();
                    if (productList.size() > 0) {
                        for (Product product : productList) {
                            // The loop stops at the first match, so at most one entry is removed
                            // per call, and the list is written back only when something was
                            // removed.
                            if (product.getProductId().equals(productId)) {
                                pstr.removeRecentProductSeen(product);
                                Utils.setSharedPreferenceStringDataImmediate(context, "PRODUCT_SEEN_NOTIFICATION_SHARED_2", new Gson().toJson(pstr));
                                break;
                            }
                        }
                    }
                    //reschedule the cart notifications
                    long presentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    ArrayList<Long> timeList = new ArrayList<>();
                    // Cart reminders follow the same pattern as the recently-viewed ones. With 2
                    // reminders, the first at 60 minutes and the next every 1440 minutes, the
                    // times are now+60 and now+1500 minutes.
                    int Number_of_Notification = Utils.getSharedPreferenceIntData(context, "Number_Of_Cart_Notification");
                    long First_Cart_Notification_Time = Utils.getSharedPreferenceIntData(context, "First_Cart_Notification_Time") * 60 * 1000;
                    long Next_cart_Notificaton_Time = Utils.getSharedPreferenceIntData(context, "Next_Cart_Notificatin_Time") * 60 * 1000;
                    if (Number_of_Notification != 0) {
                        for (int index1 = 0; index1 < Number_of_Notification; index1++) {
                            timeList.add(presentTimeMillis + First_Cart_Notification_Time + index1 * Next_cart_Notificaton_Time);
                        }
                        String timeListJSON = "";
                        if (timeList.size() > 0) {
                            timeListJSON = new Gson().toJson(timeList);
                        }
                        // Written with a synchronous commit, so the stored times are in place
                        // before scheduleNextAlarm runs below. When there are no reminders, "" is
                        // stored as the empty marker.
                        Utils.setSharedPreferenceStringDataImmediate(context, "saved_millis_cart", timeListJSON);
                    } else {
                        Utils.setSharedPreferenceStringDataImmediate(context, "saved_millis_cart", "");
                    }
                    AlarmReceiverCartNotification.scheduleNextAlarm(context);
                    return null;
                }
            }.execute();
        } else if (mode == 2 || mode == 3) {
            // Clears the stored cart reminder times; this path makes no alarm call.
            setSharedPreferenceStringDataImmediate(context, "saved_millis_cart", "");
        }
    }

    /**
     * Draws two product images side by side on a bitmap as wide as getScreenWidth and 170 dp tall.
     * Each image is centred in its half with its price centred below it, and a grey divider line
     * is drawn in the middle. priceStrings needs at least two entries, the first for c and the
     * second for s.
     */
    private static Bitmap combineImages(Context mContext, Bitmap c, Bitmap s, ArrayList<String> priceStrings) {

        int screenWidth = (int) getScreenWidth(mContext);
        Bitmap cs = null;
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D6D6D6"));
        linePaint.setStrokeWidth(2);

        Paint priceForegroundPaint = new Paint();
        priceForegroundPaint.setColor(Color.WHITE);
        priceForegroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // This second setColor replaces the white set above, so prices are drawn in black.
        priceForegroundPaint.setColor(Color.BLACK);
        priceForegroundPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        priceForegroundPaint.setTextSize(getPixel(mContext, 15));

        Rect bounds = new Rect();
        priceForegroundPaint.getTextBounds(priceStrings.get(0), 0, priceStrings.get(0).length(), bounds);
        int priceWidth1 = bounds.width();
        int priceHeight1 = bounds.height();

        Rect bounds2 = new Rect();
        priceForegroundPaint.getTextBounds(priceStrings.get(1), 0, priceStrings.get(1).length(), bounds2);
        int priceWidth2 = bounds2.width();
        int priceHeight2 = bounds2.height();

        // The width comes from getScreenWidth, which is the display width plus 40 px, so each half
        // is 20 px wider than half the display.
        cs = Bitmap.createBitmap((int) getScreenWidth(mContext), getPixel(mContext, 170), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);

        // Both images are fitted into half the width and 170 - 25 - 12 = 133 dp of height, leaving
        // room for the price line under each image.
        c = scaleGivenImage(mContext, (screenWidth / 2), getPixel(mContext, 170) - getPixel(mContext, 25) - getPixel(mContext, 12), c, true);
        s = scaleGivenImage(mContext, (screenWidth / 2), getPixel(mContext, 170) - getPixel(mContext, 25) - getPixel(mContext, 12), s, true);

        // The x offset centres the image inside the left half. An image shorter than 170 dp plus
        // the price text height is centred vertically; otherwise it is drawn from the top.
        comboImage.drawBitmap(c, (screenWidth / 2 - c.getWidth()) / 2, c.getHeight() < (getPixel(mContext, 170)+priceHeight1)? (getPixel(mContext, 170) - c.getHeight()) / 2 : 0, null);

        // The baseline sits 4 dp below 170 dp minus the text height, near the bottom edge of the
        // canvas.
        comboImage.drawText(priceStrings.get(0), (screenWidth / 2 - priceWidth1) / 2, getPixel(mContext, 170) - priceHeight1 + getPixel(mContext, 4), priceForegroundPaint);

        // Uses the same placement as the left image, shifted right by half the width.
        comboImage.drawBitmap(s, (screenWidth / 2 - s.getWidth()) / 2 + screenWidth / 2, s.getHeight() < (getPixel(mContext, 170)+priceHeight1) ? (getPixel(mContext, 170) - s.getHeight()) / 2 : 0, null);
        comboImage.drawText(priceStrings.get(1), (screenWidth / 2 - priceWidth2) / 2 + screenWidth / 2, getPixel(mContext, 170) - priceHeight2 + getPixel(mContext, 4), priceForegroundPaint);
        comboImage.drawLine((float) (screenWidth / 2), 0, screenWidth / 2, c.getHeight() + 150, linePaint);
        return cs;
    }

    /**
     * Pairs two images for the latest-arrivals notification on a 250 dp tall canvas, without price
     * text. It returns null when either bitmap is null.
     */
    private static Bitmap combineImagesForLatestArrivals(final Context mContext, Bitmap bitmapC, Bitmap bitmapS, ArrayList<String> priceStrings) {

        if (bitmapC == null || bitmapS == null) {
            return null;
        }

        int screenWidth = (int) getScreenWidth(mContext);
        Bitmap combinedImage = null;
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D6D6D6"));
        linePaint.setStrokeWidth(2);

        Paint priceForegroundPaint = new Paint();
        priceForegroundPaint.setColor(Color.WHITE);
        priceForegroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        priceForegroundPaint.setColor(Color.BLACK);
        priceForegroundPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        priceForegroundPaint.setTextSize(getPixel(mContext, 15));

        Rect bounds = new Rect();
        // Bounds of an empty string are zero-sized, so priceHeight is 0 and the centring test
        // reduces to an image height below 250 dp.
        priceForegroundPaint.getTextBounds("", 0, 0, bounds);
        int priceHeight = bounds.height();

        combinedImage = Bitmap.createBitmap((int) getScreenWidth(mContext), getPixel(mContext, 250), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(combinedImage);

        // Both images are fitted into half the width and 250 - 25 - 12 = 213 dp of height by the
        // scaler with the 32 dp margin.
        bitmapC = scaleGivenImageFullRV(mContext, (screenWidth / 2), getPixel(mContext, 250) - getPixel(mContext, 25) - getPixel(mContext, 12), bitmapC, true);
        bitmapS = scaleGivenImageFullRV(mContext, (screenWidth / 2), getPixel(mContext, 250) - getPixel(mContext, 25) - getPixel(mContext, 12), bitmapS, true);

        // The left image is moved 16 dp right and the right image 16 dp left of their
        // half-centres, which pulls the pair towards the middle.
        comboImage.drawBitmap(bitmapC, ((screenWidth / 2 - bitmapC.getWidth()) / 2) + (getPixel(mContext, 16)), bitmapC.getHeight() < (getPixel(mContext, 250) + priceHeight) ? (getPixel(mContext, 250) - bitmapC.getHeight()) / 2 : 0, null);

        comboImage.drawBitmap(bitmapS, (screenWidth / 2 - bitmapS.getWidth()) / 2 + screenWidth / 2 - (getPixel(mContext, 16)), bitmapS.getHeight() < (getPixel(mContext, 250) + priceHeight) ? (getPixel(mContext, 250) - bitmapS.getHeight()) / 2 : 0, null);
        comboImage.drawLine((float) (screenWidth / 2), 0, screenWidth / 2, bitmapC.getHeight() + 150, linePaint);
        return combinedImage;
    }

    /**
     * Returns a scaled copy that keeps the aspect ratio. When adjustHeightOnly is true, an image
     * more than 100 px wider than half of getScreenWidth is fitted to screenWidth minus 40 dp;
     * every other image is fitted to partHeight. Example at density 3 on a 1080 px display:
     * getScreenWidth is 1120, so the threshold is 660 px; an 800x600 image with screenWidth 560
     * becomes 440x330, and a 400x800 image with partHeight 399 becomes 199x399.
     */
    private static Bitmap scaleGivenImage(Context mContext, float screenWidth, float partHeight, Bitmap bitmap, Boolean adjustHeightOnly) {

        int resizedWidth, resizedHeight;
        Bitmap croppedImage;

        if ((bitmap.getWidth() > (getScreenWidth(mContext) / 2 + 100)) && adjustHeightOnly) {
            resizedWidth = (int) (screenWidth - getPixel(mContext, 40));
            // In this branch the height follows the width and is not capped to partHeight.
            resizedHeight = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * resizedWidth);
        } else {

            resizedHeight = (int) partHeight;
            resizedWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * partHeight);
        }

        croppedImage = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);

        return croppedImage;
    }

    /**
     * Works like scaleGivenImage with a 32 dp margin: an image counts as wide when it is more than
     * half of getScreenWidth plus 32 dp, and wide images are fitted to screenWidth minus 32 dp. At
     * density 3 on a 1080 px display the threshold is 560 + 96 = 656 px.
     */
    private static Bitmap scaleGivenImageFullRV(Context mContext, float screenWidth, float partHeight, Bitmap bitmap, Boolean adjustHeightOnly) {

        int resizedWidth, resizedHeight;
        Bitmap croppedImage;

        if ((bitmap.getWidth() > (getScreenWidth(mContext) / 2 + getPixel(mContext, 32))) && adjustHeightOnly) {
            /*in case where image is wider*/
            float targetWidth = screenWidth - getPixel(mContext, 32);
            resizedWidth = (int) targetWidth;
            resizedHeight = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * targetWidth);
        } else {
            /*in case where image is narrower*/
            resizedHeight = (int) partHeight;
            resizedWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * partHeight);
        }

        croppedImage = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);

        return croppedImage;
    }

    /**
     * With a key, it removes only that key from "app_prefs" and returns; with null, it performs
     * the full logout reset. Both paths first clear the meeting code and its timestamp, so
     * clearing a single key, as clearSortAndFilter does per category, resets them too.
     */
    public static void clearAppPrefData(final Context pContext, String key) {
        MeetingCode.Companion.setMeetingCode("");
        MeetingCode.Companion.setPreviousMeetingCodeTimeStamp(0L);
        if (key != null) {
            pContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().remove(key).commit();
            return;
        }
        // These values are read before the clear below and written back after it. That keeps the
        // country, locale, tutorial flags, permission prompt flag, cached notification data and
        // near-store data across a logout; a read moved after the clear would lose its value.
        String currentCountryCode = getSharedPreferenceStringData(pContext, "country_code");
        Boolean DETAIL = getSharedPreferenceBooleanData(pContext, "TUTORIAL_SEEN_DETAIL_PREF");
        Boolean GRID = getSharedPreferenceBooleanData(pContext, "TUTORIAL_SEEN_GRID_PREF");
        Boolean isPromptID = getSharedPreferenceBooleanData(pContext, "IS_PROMPT_FOR_PERMISSION_EARLIER_PREF");
        String notiCachingData = getSharedPreferenceStringData(pContext, "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3");
        String locale_shared = getSharedPreferenceStringData(pContext, "SAVED_LOCALE_SHARED_PREF");
        long lastStoreEntryTime = getSharedPreferenceLongData(pContext, "LAST_STORE_ENTRY_TIME_LONG_PREF");
        String lastNearStoreStoreModel = getSharedPreferenceStringData(pContext, "LAST_NEAR_STORE_STORE_MODEL_PREF");
        String currentStoreAlarm = getSharedPreferenceStringData(pContext, "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF");
        pContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        // A second preference file, "APP_PREFS_PC", is cleared completely with nothing kept.
        pContext.getSharedPreferences("APP_PREFS_PC", Context.MODE_PRIVATE).edit().clear().commit();
        // countryCode is the only cached static field of this class that is reassigned here, which
        // keeps it in step with the restored preference.
        countryCode = currentCountryCode;
        MainActivity.isFirstSessionAfterLogin = true;
        AppSharedPref mPref = new AppSharedPref(pContext);
        mPref.add("LAST_NEAR_STORE_STORE_MODEL_PREF", lastNearStoreStoreModel);
        mPref.add("NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF", currentStoreAlarm);
        mPref.add("LAST_STORE_ENTRY_TIME_LONG_PREF", Long.valueOf(lastStoreEntryTime));
        mPref.add("country_code", currentCountryCode);
        mPref.add("NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3", notiCachingData);
        mPref.add("SAVED_LOCALE_SHARED_PREF", locale_shared);
        mPref.add("TUTORIAL_SEEN_DETAIL_PREF", DETAIL);
        mPref.add("TUTORIAL_SEEN_GRID_PREF", GRID);
        mPref.add("IS_PROMPT_FOR_PERMISSION_EARLIER_PREF", isPromptID);
        mPref.saveSync();
        // The wish-list table is dropped on the calling thread, while the Room tables are cleared
        // on the thread pool below, so this method can return before the Room clear finishes.
        DatabaseHelper.getDatabaseHelper(pContext).dropWishListTable(pContext);
        EventTracker.Companion.onUserLogout();
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                App.getRoomDatabase(pContext).clearAllTables();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Shows the shared progress dialog and resets the cache timestamp of every leaf in the
     * category tree to 0 on a pool thread. It then dismisses the dialog and calls
     * customCallBack.onSuccess("") on the main thread; a null callback is skipped.
     */
    @SuppressLint("StaticFieldLeak")
    public static void clearCategoryProductCache(final Context mContext, final CustomCallBack customCallBack) {
        class ClearCache extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProDialog(mContext, mContext.getString(R.string.processing));
            }

            @Override
            protected String doInBackground(String... strings) {
                List<Category> categoryList = getCategories(mContext);
                for (Category category : categoryList) {
                    // A category with no subcategories is keyed by its own id. Otherwise only its
                    // subcategories' ids are reset, and the key for the category id is left as it
                    // is.
                    if (category.getSubCategories().size() == 0) {
                        ProductCachingUtils.setSharedPreferenceLongData(mContext, "LAST_CACHE_TIMESTAMP_PREF/" + category.getCategoryId(), 0L);

                    } else {
                        List<SubCategoryData> sc = category.getSubCategories();
                        for (SubCategoryData data : sc) {
                            ProductCachingUtils.setSharedPreferenceLongData(mContext, "LAST_CACHE_TIMESTAMP_PREF/" + data.getSubCategoryId(), 0L);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Utils.dismissProDialog();
                if (customCallBack != null) {
                    customCallBack.onSuccess("");
                }

            }
        }
        new ClearCache().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }


    /**
     * Each category's sort and filter state is stored under the bare category id. Only non-empty
     * entries are removed, each through clearAppPrefData, which also resets the meeting code on
     * every removal.
     */
    public static void clearSortAndFilter(Context mContext) {

        List<Category> categoryList = Utils.getCategories(mContext);
        for (Category category : categoryList) {
            String sfData = getSharedPreferenceStringData(mContext, category.getCategoryId());
            if (!sfData.equals("")) {
                clearAppPrefData(mContext, category.getCategoryId());
            }
        }
    }

    /**
     * The output is yyyy-MM-dd HH:mm:ss in the default time zone and locale.
     */
    public static String convertLongToyyyyMMddHHmmss(long timestamp) {
        Calendar recentCalendar = Calendar.getInstance();
        recentCalendar.setTimeInMillis(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(recentCalendar.getTime());
    }

    /**
     * Reduces a phone number to its local digits. "+91" is removed wherever it appears, then every
     * character other than digits and '+', and a result of 10 or fewer characters is returned.
     * Longer results lose a leading "91" when ten digits follow it, then a leading "0" when ten
     * digits follow that. Examples: "+91 01234-56789", "910123456789" and "00123456789" all give
     * "0123456789", and null gives "".
     */
    public static String convertNumberToIndianTeleFormattedNumber(String number) {
        if (number == null) {
            return "";
        }
        number = number.replaceAll("\\+91", "");
        number = number.replaceAll("[^0-9+]", "");
        if (number.length() <= 10) {
            return number.trim();
        }
        Matcher m = Pattern.compile("^(91)(\\d{10})").matcher(number);
        // The matcher still reads the string as it was before replaceAll, and the anchored pattern
        // cannot match a second time, so each prefix is stripped at most once.
        while (m.find()) {
            number = number.replaceAll("(^(91))", "");
        }
        Matcher m2 = Pattern.compile("^(0)(\\d{10})").matcher(number);
        while (m2.find()) {
            number = number.replaceAll("(^(0))", "");
        }
        return number;
    }

    /**
     * Parses in the default time zone. Text not in yyyy-MM-dd HH:mm:ss form gives 0, but a null
     * string is not caught here.
     */
    public static long convertyyyyMMddHHmmssToLong(String dateString) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
            return d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The text is also used as the clip label.
     */
    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Decodes Base64 and reads the bytes as UTF-8. Input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static String decodeBase64(String coded) {
        byte[] valueDecoded = Base64.decode(coded, Base64.DEFAULT);
        try {
            return new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return coded;
    }

    /**
     * Opens the dialer with the number filled in through a tel: URI. ACTION_DIAL does not place
     * the call, so no call permission is needed.
     */
    public static void dialANumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * Dismisses the dialog last created by showProDialog. The field keeps its reference
     * afterwards, and failures, such as a window that is already gone, are only printed.
     */
    public static void dismissProDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-null list with 0 <= position < size. With size 3, positions 0, 1 and 2
     * pass, while -1 and 3 fail.
     */
    public static boolean doArrayHavePosition(ArrayList arrayList, int position) {
        if (arrayList == null || position < 0 || arrayList.size() <= position) {
            return false;
        }
        return true;
    }

    /**
     * Same check for any List; Java picks the ArrayList overload above for ArrayList arguments.
     */
    public static boolean doArrayHavePosition(List arrayList, int position) {
        if (arrayList == null || position < 0 || arrayList.size() <= position) {
            return false;
        }
        return true;
    }


    /**
     * Fetches each URL through the image pipeline into its own slot of a bitmap array and passes
     * the array to showRecentlyViewedNotification from every callback. The array was sized to the
     * URL list, so the size check passes on each callback while the list is unchanged. Slots still
     * loading are null, and showRecentlyViewedNotification returns early when a slot it needs is
     * null.
     */
    private static void downloadBitmapArrayAndShowRecentlyViewedNotification(Context mContext, ArrayList<String> imgURl, ArrayList<String> priceArray, String contentInfo, String title, String message, int pos, int recentProductSize) {
        Bitmap[] bitmaps = new Bitmap[imgURl.size()];
        for (int i = 0; i < imgURl.size(); i++) {
            String imageUrl = imgURl.get(i);
            int finalI = i;
            ImageUtils.Companion.getBitmap(mContext, imageUrl, new BaseBitmapDataSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    bitmaps[finalI] = null;
                    if (bitmaps.length >= imgURl.size()) {
                        showRecentlyViewedNotification(mContext, bitmaps, imgURl, priceArray, contentInfo, title, message, pos, recentProductSize);
                    }
                }

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The pipeline's bitmap is only guaranteed for the duration of this
                        // callback, so a copy is stored in the array.
                        Bitmap newAdded = bitmap.copy(bitmap.getConfig(), true);
                        bitmaps[finalI] = newAdded;
                    } else {
                        bitmaps[finalI] = null;
                    }
                    if (bitmaps.length >= imgURl.size()) {
                        showRecentlyViewedNotification(mContext, bitmaps, imgURl, priceArray, contentInfo, title, message, pos, recentProductSize);
                    }
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel, whereas getPixel truncates: at density 2.625, 3 dp gives 8 here
     * and 7 from getPixel.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Returns Base64 of the UTF-8 bytes. The DEFAULT flag inserts a line break every 76 characters
     * and ends the result with a newline, so callers comparing or sending it will see that
     * trailing newline.
     */
    public static String encodeBase64(String originalString) {
        byte[] data = new byte[0];
        try {
            data = originalString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Runs queued fragment transactions now instead of on a later main-loop pass. Exceptions, such
     * as a call made while transactions are already executing, are only printed.
     */
    public static void executePendingTransaction(FragmentManager fm) {
        try {
            if (fm != null) {
                fm.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int fetchPrimaryDark(Context context) {
        //reads colorPrimaryDark from the current theme
        int colorPrimaryDark;
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimaryDark});
        // 0 is returned when the theme gives no colour for the attribute. The TypedArray is
        // recycled right after reading because it is pooled and must not be used again.
        colorPrimaryDark = a.getColor(0, 0);
        a.recycle();
        return colorPrimaryDark;
    }

    /**
     * Computes HMAC-SHA256 of stringData keyed with macKey, both as UTF-8 bytes, then encodes it
     * as Base64 with the DEFAULT flags. The 32-byte digest becomes 44 characters ending in one '='
     * pad, followed by a newline. Errors from the crypto provider pass to the caller.
     */
    public static String generateMacHeader(String stringData, String macKey) throws Exception {
        SecretKeySpec key = new SecretKeySpec(macKey.getBytes("UTF-8"), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        byte[] bytes = mac.doFinal(stringData.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    static String getCRMUserID(Context context) {
        return getSharedPreferenceStringData(context, "CRM_FSE_USER_ID_PREF");
    }

    /**
     * Detects the country from the telephony service and stores it once. The network ISO code is
     * tried first, then the SIM ISO code when the network one is empty, and each attempt is
     * appended to NewSignUpSignInActivity's diagnostic text. When "country_code" is still empty
     * and a code was found, the code is saved with a synchronous commit, cached in countryCode,
     * and the REST client is rebuilt. Returns false only when nothing was stored and nothing was
     * found; an already stored code returns true and is left unchanged.
     */
    public static Boolean getCountryCode(Context pContext) {
        Boolean returnFlag = false;
        String countryCode2 = "";
        TelephonyManager manager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode2 = manager.getNetworkCountryIso();
        if (countryCode2 != null && countryCode2.equals("")) {
            countryCode2 = manager.getSimCountryIso();
            NewSignUpSignInActivity.Companion.setLocationFinderMethod(NewSignUpSignInActivity.Companion.getLocationFinderMethod() + " country code found with simcountry iso and code is " + countryCode2);
        } else {
            NewSignUpSignInActivity.Companion.setLocationFinderMethod(NewSignUpSignInActivity.Companion.getLocationFinderMethod() + " country code found with networkcountryiso and code is " + countryCode2);
        }
        if (Utils.getSharedPreferenceStringData(pContext, "country_code").equals("")) {
            if (countryCode2 != null && !countryCode2.equalsIgnoreCase("")) {
                returnFlag = true;
                Utils.setSharedPreferenceStringDataImmediate(pContext, "country_code", countryCode2);
                countryCode = countryCode2;
                try {
                    // A failure to rebuild the client is only printed; the code stays stored
                    // either way.
                    App.setNewRestClient(pContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When a code is already stored, the diagnostic text is reset.
            NewSignUpSignInActivity.Companion.setLocationFinderMethod("");
            returnFlag = true;
        }
        return returnFlag;
    }

    /**
     * Caches the stored status on first use. The preference getter returns "" for a missing key,
     * so after the first call the cache holds a string rather than null.
     */
    public static String getCreditActivationStatus(Context mContext) {
        if (creditActivationStatus == null) {
            creditActivationStatus = getSharedPreferenceStringData(mContext, "CREDIT_ACTIVATION_STATUS_STRING_PREF");
        }
        return creditActivationStatus;
    }

    /**
     * Fills currencyList from the stored JSON array on first use. A missing, unreadable or empty
     * array leaves an empty list, and that empty list is also cached, so a currency list saved
     * later is not picked up until the field is set back to null.
     */
    public static ArrayList<CurrencyModel> getCurrencyList(Context mContext) {
        if (currencyList == null) {
            String data = getSharedPreferenceStringData(mContext, "CURRENCY_LIST_JSON_PREF");
            if (!data.equals("")) {
                try {
                    List<CurrencyModel> localCurrentModels = stringToArray(data, CurrencyModel[].class);
                    if (localCurrentModels.size() > 0) {
                        currencyList = new ArrayList<>(localCurrentModels);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (currencyList == null) {
                currencyList = new ArrayList<>();
            }
        }
        return currencyList;
    }

    public static String getCurrentDefaultSharingTemplate(Context mContext) {
        return getSharedPreferenceStringData(mContext, "SAVED_TEMPLATE_TEXT_PREF");
    }

    /**
     * Picks the support number for chat. With one support entry, its number is used regardless of
     * time. With several, the first entry that has no time, or whose time window contains the
     * current time, wins. A built-in fallback number is returned when nothing matches or the data
     * cannot be read.
     */
    public static String getCurrentWhatsAppNumber(Context mContext) {
        String mobileNumber = "+919000000001";
        try {
            List<SupportModel> sModels = stringToArray(getSharedPreferenceStringData(mContext, "SUPPORT_ARRAY_JSON_PREF"), SupportModel[].class);
            if (sModels != null && sModels.size() > 0) {
                if (sModels.size() == 1) {
                    mobileNumber = sModels.get(0).getMobile();
                } else {
                    for (int index = 0; index < sModels.size(); index++) {
                        if (sModels.get(index).getTime() == null || sModels.get(index).getTime().equalsIgnoreCase("")) {
                            mobileNumber = sModels.get(index).getMobile();
                            break;
                        }
                        // time is given as "HH.mmtoHH.mm"
                        String time = sModels.get(index).getTime().replaceAll(" ", "");
                        String[] timeArray = time.split("to");
                        if (timeArray.length != 2) {
                            continue;
                        }
                        // A part without a '.' throws here, and the outer catch ends the whole
                        // scan, keeping the number chosen so far.
                        String startTimeHour = timeArray[0].split("\\.")[0];
                        String startTimeDate = timeArray[0].split("\\.")[1];
                        String endTimeHour = timeArray[1].split("\\.")[0];
                        String endTimeDate = timeArray[1].split("\\.")[1];
                        long startTime, endTime, currentTime;
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeHour));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeDate));
                        startTime = calendar.getTimeInMillis();

                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTimeHour));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(endTimeDate));
                        endTime = calendar.getTimeInMillis();

                        // A start later than the end marks a window that runs past midnight; such
                        // an entry matches once the current time is past the start.
                        if (startTime > endTime) {
                            currentTime = Calendar.getInstance().getTimeInMillis();
                            if (currentTime > startTime) {
                                mobileNumber = sModels.get(index).getMobile();
                                break;
                            }
                        } else {
                            currentTime = Calendar.getInstance().getTimeInMillis();
                            if (currentTime > startTime && currentTime < endTime) {
                                mobileNumber = sModels.get(index).getMobile();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileNumber;
    }

    public static int getCustomerABTestingCode() {
        return 0;
    }

    /**
     * Returns 0 when "customerID" is missing, empty or not a number.
     */
    public static int getCustomerIDInt(Context mContext) {
        try {
            return Integer.parseInt(getSharedPreferenceStringData(mContext, "customerID"));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Parses only a yyyy-MM-dd prefix. Any text after the date, such as an hour, is ignored
     * because DateFormat.parse stops once the pattern is consumed. Unparseable input gives the
     * current date and time rather than null.
     */
    public static Date getDateFromyyyyMMddHH(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
        } catch (ParseException e) {
            return Calendar.getInstance().getTime();
        }
    }

    /**
     * Returns ANDROID_ID, or "" when the context is null or the setting is missing, so callers
     * always receive a non-null string.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (context == null) {
            return deviceId;
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // fall back to an empty id
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = "";
            } else {
                deviceId = "";
            }
        }
        return (deviceId == null) ? "" : deviceId;
    }

    /**
     * One unit is a quarter of the raw display width on phones or an eighth on tablets, multiplied
     * by width. A 1080 px phone gives 270 px per unit, so width 1.5 gives 405.
     */
    public static float getModuleLayoutWidth(Context mContext, float width) {
        float originalFullWidth = getOriginalScreenWidth(mContext);
        float moduleWidth = originalFullWidth / (isTablet(mContext) ? 8 : 4);
        return moduleWidth * width;
    }

    /**
     * Returns the last path segment ending in "png", including its leading slash, so
     * "x/y/photo.png" gives "/photo.png". Matching is case-sensitive and anchored to the end, so
     * "PNG", or anything after the extension, gives "".
     */
    public static String getNameFromURL(String url) {
        if (url == null) {
            return "";
        }
        Pattern pattern2 = Pattern.compile("/[^/]*png$");
        Matcher matcher2 = pattern2.matcher(url);
        if (matcher2.find()) {
            return matcher2.group(0);
        }
        return "";
    }

    /**
     * The ORIGINAL_ keys are checked first, and the regular login keys serve as fallback while
     * they are empty. isLoggedInFromCRM treats a non-empty ORIGINAL_USER_ID_PREF as a CRM session.
     */
    public static String getOriginalAccessToken(Context mContext) {
        if (getSharedPreferenceStringData(mContext, "ORIGINAL_ACCESS_TOKEN_PREF").equals("")) {
            return getSharedPreferenceStringData(mContext, "token");
        } else {
            return getSharedPreferenceStringData(mContext, "ORIGINAL_ACCESS_TOKEN_PREF");
        }
    }

    public static String getOriginalMobile(Context mContext) {
        if (getSharedPreferenceStringData(mContext, "ORIGINAL_MOBILE_PREF").equals("")) {
            return getSharedPreferenceStringData(mContext, "phone");
        } else {
            return getSharedPreferenceStringData(mContext, "ORIGINAL_MOBILE_PREF");
        }
    }

    /**
     * Raw display width in pixels, without the 40 that getScreenWidth adds; 1000 when there is no
     * WindowManager.
     */
    public static float getOriginalScreenWidth(Context mContext) {
        //  original screen width
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            return display.getWidth();
        }
        return 1000;
    }

    /**
     * Same fallback pattern for the user id; getCustomerIDInt reads only the regular "customerID"
     * key.
     */
    public static String getOriginalUserID(Context mContext) {
        if (getSharedPreferenceStringData(mContext, "ORIGINAL_USER_ID_PREF").equals("")) {
            return getSharedPreferenceStringData(mContext, "customerID");
        } else {
            return getSharedPreferenceStringData(mContext, "ORIGINAL_USER_ID_PREF");
        }
    }

    /**
     * Converts dp to pixels and truncates toward zero, so 15 dp at density 2.625 gives 39.
     */
    public static int getPixel(Context context, int size) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
    }

    /**
     * Both ends are inclusive: min 3 and max 5 give nextInt(3) + 3, which is one of 3, 4 or 5. min
     * >= max returns -1, which is also a valid result for ranges that include -1.
     */
    public static int getRandomNumberInRange(int min, int max) {
        if (min >= max) {
            return -1;
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Builds the expanded view of the recently-viewed notification, which shows products two at a
     * time. position is the index of the first product in the shown pair, and count is the total
     * number of products. The next and previous buttons start NotificationCrawler with the
     * position of the neighbouring pair, and a button with no pair in its direction is hidden by
     * painting it in the background colour.
     */
    private static RemoteViews getRemoteView(Context mContext, Bitmap bitmap, PendingIntent pIntentWhatsAppCall, PendingIntent pIntentPhoneCall, int position, int count, String contentInfo, String title, String message) {
        RemoteViews remoteViews = new RemoteViews(
                mContext.getPackageName(),
                R.layout.view_recently_notification);
        remoteViews.setImageViewResource(R.id.lc_logo, R.drawable.ic_launcher);
        remoteViews.setImageViewBitmap(R.id.recent_view_image, bitmap);
        Intent nextIntent = new Intent(mContext, NotificationCrawler.class);
        nextIntent.setAction(NotificationCrawler.NEXT);
        // Next moves two ahead, or to 0 when position already equals count; previous moves two
        // back, or to 0. With count 5, the pairs start at 0, 2 and 4.
        nextIntent.putExtra("position", count == position ? 0 : position + 2);
        nextIntent.putExtra("isPrevious", false);
        Intent previousIntent = new Intent(mContext, NotificationCrawler.class);
        previousIntent.setAction(NotificationCrawler.PREVIOUS);
        previousIntent.putExtra("position", position > 0 ? position - 2 : 0);
        previousIntent.putExtra("isPrevious", true);
        // Request codes 3 and 4 separate previous from next. The latest-arrivals view uses the
        // same codes, but its intents target a different service class, so the two do not compare
        // equal.
        PendingIntent pPrevious = PendingIntent.getService(mContext, 3, previousIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pNext = PendingIntent.getService(mContext, 4, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setTextViewText(R.id.tv_title, title);
        remoteViews.setTextViewText(R.id.tv_message, message);
        remoteViews.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.gray_light));
        remoteViews.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black));
        remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.white));
        remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.white));
        remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.white));
        remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.white));
        // The buttons start white on white; only when there are more than two products do they get
        // the visible grey and black style.
        if (count > 2) {
            remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.black));
            remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.black));
            remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.gray_400));
            remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.gray_400));
        }
        // The last pair has no next button: with count 5, position 4 equals count - 1, and with
        // count 4, position 2 equals count - 2. The null PendingIntent leaves the button with no
        // click action.
        if (position == count - 1 || position == (count - 2)) {
            pNext = null;
            remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.white));
            remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.white));
        }
        // The first pair has no previous button.
        if (position == 0) {
            pPrevious = null;
            remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.white));
            remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.white));
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_next, pNext);
        remoteViews.setOnClickPendingIntent(R.id.btn_pre, pPrevious);
        remoteViews.setOnClickPendingIntent(R.id.add_action_whats, pIntentWhatsAppCall);
        remoteViews.setOnClickPendingIntent(R.id.add_action_call, pIntentPhoneCall);
        return remoteViews;
    }

    /**
     * Latest-arrivals version of getRemoteView. It uses the same pair paging, but through
     * NotificationCrawlerForLatestArival with the whole message passed along as "gcm". It also
     * shows prices for the pair and optional text over the image, and hidden buttons are painted
     * transparent rather than white. priceArray and priceShowList need an entry at position + 1.
     */
    private static RemoteViews getRemoteViewsForLatestArrivalNotification(Context mContext, Bitmap bitmap, int position, int count, GcmMessageNew gmn, ArrayList<String> priceArray, ArrayList<String> priceShowList) {
        RemoteViews remoteViews = new RemoteViews(
                mContext.getPackageName(),
                R.layout.view_latest_arival_notification);
        int currentAPIVersion = Build.VERSION.SDK_INT;
        remoteViews.setImageViewResource(R.id.lc_logo, R.drawable.ic_launcher);
        remoteViews.setImageViewBitmap(R.id.recent_view_image, bitmap);
        Intent nextIntent = new Intent(mContext, NotificationCrawlerForLatestArival.class);
        nextIntent.setAction(NotificationCrawlerForLatestArival.NEXT);
        nextIntent.putExtra("position", count == position ? 0 : position + 2);
        nextIntent.putExtra("gcm", gmn);
        nextIntent.putExtra("isPrevious", false);
        Intent previousIntent = new Intent(mContext, NotificationCrawlerForLatestArival.class);
        previousIntent.setAction(NotificationCrawlerForLatestArival.PREVIOUS);
        // Unlike getRemoteView, previous steps back only from position 2 or more, so position 1
        // goes to 0 instead of -1.
        previousIntent.putExtra("position", position >= 2 ? position - 2 : 0);
        previousIntent.putExtra("gcm", gmn);
        previousIntent.putExtra("isPrevious", true);
        PendingIntent pPrevious = PendingIntent.getService(mContext, 3, previousIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pNext = PendingIntent.getService(mContext, 4, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setTextViewText(R.id.tv_title, gmn.getTitle(mContext));
        remoteViews.setTextViewText(R.id.tv_message, gmn.getMessage(mContext));
        remoteViews.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.gray_light));
        remoteViews.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black));
        remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.white));
        remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.white));
        remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.white));
        remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.white));

        // latest price show
        if (priceShowList.get(position).equals("1") || priceShowList.get(position + 1).equals("1")) {
            remoteViews.setTextViewText(R.id.tv_price1, priceArray.get(position));
            remoteViews.setTextColor(R.id.tv_price1, mContext.getResources().getColor(R.color.white));
            remoteViews.setTextViewText(R.id.tv_price2, priceArray.get(position + 1));
            remoteViews.setTextColor(R.id.tv_price2, mContext.getResources().getColor(R.color.white));
        } else {
            remoteViews.setTextViewText(R.id.tv_price1, "");
            remoteViews.setTextViewText(R.id.tv_price2, "");
            remoteViews.setTextColor(R.id.tv_price1, mContext.getResources().getColor(R.color.color_transparent));
            remoteViews.setTextColor(R.id.tv_price2, mContext.getResources().getColor(R.color.color_transparent));
        }
        // With no text on the image, the caption background and the divider are transparent.
        if (gmn.shouldShowTextOnImage()) {
            remoteViews.setTextViewText(R.id.tv_bottom_title, gmn.getTextOnImage());
            remoteViews.setTextColor(R.id.tv_bottom_title, mContext.getResources().getColor(R.color.white));
            remoteViews.setTextColor(R.id.divider, mContext.getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.tv_bottom_title, "setBackgroundColor", mContext.getResources().getColor(R.color.color_transparent_bg));
        } else {
            remoteViews.setTextColor(R.id.tv_bottom_title, mContext.getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.tv_bottom_title, "setBackgroundColor", mContext.getResources().getColor(R.color.color_transparent));
            remoteViews.setTextColor(R.id.divider, mContext.getResources().getColor(R.color.color_transparent));
        }
        if (count > 2) {
            remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.black));
            remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.black));
            remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.gray_400));
            remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.gray_400));
        }
        if (position == count - 1 || position == (count - 2)) {
            pNext = null;
            remoteViews.setInt(R.id.btn_next, "setBackgroundColor", mContext.getResources().getColor(R.color.color_transparent));
            remoteViews.setTextColor(R.id.btn_next, mContext.getResources().getColor(R.color.color_transparent));
        }
        if (position == 0) {
            pPrevious = null;
            remoteViews.setInt(R.id.btn_pre, "setBackgroundColor", mContext.getResources().getColor(R.color.color_transparent));
            remoteViews.setTextColor(R.id.btn_pre, mContext.getResources().getColor(R.color.color_transparent));
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_next, pNext);
        remoteViews.setOnClickPendingIntent(R.id.btn_pre, pPrevious);
        return remoteViews;
    }

    /**
     * Turns a Retrofit error into text for the user. A missing connection takes precedence over
     * every error kind. HTTP and other non-network kinds show the status, for example "Server
     * Error (503)", when a response exists.
     */
    public static String getRetrofitErrorMessage(RetrofitError error, Context context) {
        String message = "";
        if (!isNetworkAvailable(context)) {
            return "Internet not connected";
        }
        switch (error.getKind()) {
            case HTTP:
                if (error.getResponse() == null) {
                    message = context.getResources().getString(R.string.http_error);
                } else {
                    message = "Server Error (" + error.getResponse().getStatus() + ")";
                }
                break;
            case NETWORK:
                message = context.getResources().getString(R.string.network_error);
                break;
            default:
                if (error.getResponse() != null) {
                    message = "Server Error (" + error.getResponse().getStatus() + ")";
                } else {
                    message = "Server Error";
                }
                break;
        }
        return message;
    }

    /**
     * Message priority: the error text when error is set, then the default error for a missing
     * response, then the server message. When the server message is empty, the default success or
     * error text is chosen by isSuccess().
     */
    public static String getRetrofitMessage(Context context, BaseResponse baseResponse, RetrofitError e) {
        String message = "";
        if (e != null) {
            message = getRetrofitErrorMessage(e, context);
        } else if (baseResponse == null) {
            message = context.getString(R.string.default_error);
        } else {
            if (baseResponse.getMessage().equals("")) {
                if (baseResponse.isSuccess()) {
                    message = context.getString(R.string.default_success);
                } else {
                    message = context.getString(R.string.default_error);
                }
            } else {
                message = baseResponse.getMessage();
            }
        }
        return message;
    }

    /**
     * True when the call failed or the server did not report success. With shouldShowMessage the
     * reason (getRetrofitMessage) is shown in a snackbar on the view parentViewID of the activity,
     * or as a toast when there is no such view.
     */
    public static boolean isResponseInvalid(Context mContext, BaseResponse baseResponse, RetrofitError error, int parentViewID, boolean shouldShowMessage) {
        // This is the only valid case: no transport error, and a response that reports success.
        if (error == null && baseResponse != null && baseResponse.isSuccess()) {
            return false;
        }
        if (mContext != null && shouldShowMessage) {
            String message = getRetrofitMessage(mContext, baseResponse, error);
            // Only an Activity can look up the view; any other context falls back to a toast.
            View parentView = mContext instanceof Activity ? ((Activity) mContext).findViewById(parentViewID) : null;
            if (parentView != null) {
                Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
            } else {
                showToast(mContext, message);
            }
        }
        return true;
    }

    /**
     * An ImageObject for an image already on the server. ImageObject holds only the URL and the
     * server file name, so the position and the three flags are not kept.
     */
    public static ImageObject getImageObjectFromImageFullUrl(String imageFullUrl, String serverFileName, int position, boolean isUploaded, boolean isSample, boolean isLocal) {
        return new ImageObject().setImageURL(imageFullUrl).setServerFileName(serverFileName);
    }

    /**
     * Columns per row are 3 on tablets and 2 on phones in grid mode, and 1 in list mode. isGird
     * must not be null because it is unboxed.
     */
    public static int getRowGrid(Context context, Boolean isGird) {
        int id = 0;
        if (isGird) {
            id = isTablet(context) ? 3 : 2;
        } else {
            id = 1;
        }
        return id;
    }

    /**
     * The extra pixels widen every canvas built from this value. A 1080 px display gives 1120, and
     * half of that, 560, is the width each image slot gets.
     */
    public static float getScreenWidth(Context mContext) {
        //  screen width with an extra 40px
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            return display.getWidth() + 40;
        }
        return 1000;
    }

    /**
     * These getters return false, 0 and 0L for missing keys. A value stored under the key with a
     * different type makes the platform getter throw ClassCastException.
     */
    public static boolean getSharedPreferenceBooleanData(Context mContext, String dataKey) {
        return mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean(dataKey, false);
    }

    public static boolean getSharedPreferenceBooleanDataWithDefaultValue(Context mContext, String dataKey, boolean defaultValue) {
        return mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean(dataKey, defaultValue);
    }

    public static int getSharedPreferenceIntData(Context mContext, String dataKey) {
        return mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt(dataKey, 0);
    }

    /**
     * Returns a boxed Long that is 0 for a missing key, never null.
     */
    public static Long getSharedPreferenceLongData(Context mContext, String dataKey) {
        return mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getLong(dataKey, 0);
    }

    /**
     * A null context gives "" instead of throwing. Missing keys also give "", which the callers in
     * this class treat as not stored.
     */
    public static String getSharedPreferenceStringData(Context mContext, String dataKey) {
        if (mContext == null) {
            return "";
        }
        dataKey.equals("country_code");
        return mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString(dataKey, "");
    }

    public static String getSharingMargin(Context mContext) {
        return getSharedPreferenceStringData(mContext, "updated_price");
    }

    /**
     * The thresholds are exclusive: 4.0 gives four stars and 4.1 gives five, and any rating up to
     * and including 1 gives one star.
     */
    public static Integer getStarDrawable(double rating) {

        if (rating > 4.0) {
            return R.drawable.ic_rating_five_star;
        } else if (rating > 3) {
            return R.drawable.ic_rating_four_star;

        } else if (rating > 2) {
            return R.drawable.ic_rating_three_star;
        } else if (rating > 1) {
            return R.drawable.ic_rating_two_star;
        } else {
            return R.drawable.ic_rating_one_star;
        }

    }

    /**
     * Builds a row of five star icons: floor(starAverage) full stars, a half star when there is a
     * fraction, then empty stars up to five. For example, 3.5 gives three full, one half and one
     * empty, and 4 gives four full and one empty. Each icon is 22 dp square with 5 raw pixels of
     * padding.
     */
    public static LinearLayout getStarIVOld(double starAverage, Context mContext) {

        LinearLayout l = new LinearLayout(mContext);
        ImageView imageView;
        // full stars, then a half star if needed, then empty stars up to five
        for (int index = 0; index < (int) starAverage; index++) {
            imageView = new ImageView(mContext);
            imageView.setPadding(5, 5, 5, 5);
            imageView.setImageResource(R.drawable.star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixel(mContext, 22), getPixel(mContext, 22));
            imageView.setLayoutParams(layoutParams);
            l.addView(imageView);
        }
        if (starAverage != (int) starAverage) {
            imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.star_half_empty2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixel(mContext, 22), getPixel(mContext, 22));
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(5, 5, 5, 5);
            l.addView(imageView);
            for (int index = 0; index < 4 - (int) starAverage; index++) {
                imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.star_empty);
                layoutParams = new LinearLayout.LayoutParams(getPixel(mContext, 22), getPixel(mContext, 22));
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(5, 5, 5, 5);
                l.addView(imageView);
            }
        } else {
            for (int index = 0; index < 5 - (int) starAverage; index++) {
                imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.star_empty);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixel(mContext, 22), getPixel(mContext, 22));
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(5, 5, 5, 5);
                l.addView(imageView);
            }
        }
        return l;
    }

    /**
     * Matches the id ignoring case and returns the matched category's own list object. When no
     * category matches, a new empty list is returned.
     */
    public static List<SubCategoryData> getSubCategoriesOfCategoryID(Context mContext, String categoryID) {
        List<Category> categories = getCategories(mContext);
        for (Category category : categories) {
            if (category.getCategoryId().equalsIgnoreCase(categoryID)) {
                return category.getSubCategories();
            }
        }
        return new ArrayList<SubCategoryData>();
    }

    /**
     * Capitalises the first letter of each space-separated word and lower-cases the rest, so
     * "hELLO   wORLD" becomes "Hello World"; empty words from repeated spaces add nothing. Null
     * becomes "". Unlike toTitleCase, this lower-cases the rest of each word.
     */
    public static String getTextAfterFirstCapsON(String stringData) {
        String returnString = "";
        if (stringData == null) {
            stringData = "";
        }
        try {
            String[] stringArray = stringData.split(" ");
            for (String str : stringArray) {
                str = str.trim();
                if (str.length() > 1) {
                    str = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase() + " ";
                } else if (str.length() == 1) {
                    str = str.toUpperCase() + " ";
                }
                returnString += str;
            }
            stringData = returnString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringData.trim();
    }

    /**
     * Today's date as eight digits, day then month then year, in the default locale and time zone.
     */
    public static String getTodayDateDDMMYYY() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("ddMMyyyy");
        return simpleDate.format(Calendar.getInstance().getTime());
    }

    public static String getTodayDateTimeStamp() {
        String millis = "0";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyy");
            Date date = simpleDateFormat.parse(new SimpleDateFormat("ddMMyyyy").format(Calendar.getInstance().getTime()));
            millis = date.getTime() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String getTodayDateYYYYMMDDHHMMSS() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDate.format(Calendar.getInstance().getTime());
    }

    /**
     * Midnight at the start of today in the default time zone.
     */
    public static long getTodayStartingMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Calendar.add rolls over month and year ends, so the last day of a month gives the first day
     * of the next.
     */
    static String getTomorrowDateDDMMYYY() {
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return df.format(c.getTime());
    }

    public static String getUserEmail(Context mContext) {
        return getUserPlayStoreEmail(mContext);
    }

    /**
     * Returns "" unless GET_ACCOUNTS is granted (0 is PERMISSION_GRANTED). Otherwise it returns
     * the last account whose name matches the email pattern, or "" when none does.
     */
    public static String getUserPlayStoreEmail(Context mContext) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String email = "";
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.GET_ACCOUNTS") != 0) {
            return "";
        }
        for (Account account : AccountManager.get(mContext).getAccounts()) {
            if (emailPattern.matcher(account.name).matches()) {
                email = account.name;
            }
        }
        return email;
    }

    public static String getDefaultSharingMargin(Context mContext) {
        return "40";
    }

    /**
     * A stored number shorter than 10 characters, including a missing one, is replaced by the
     * built-in fallback.
     */
    public static String getFashcartSupportNumber(Context mContext) {
        String fs = Utils.getSharedPreferenceStringData(mContext, "FASHCART_SUPPORT_NUMBER_PREF");
        if (fs.length() < 10) {
            fs = "9000000002";
        }
        return fs;
    }

    /**
     * A stored "Gcm_Id" is replaced by the token FirebaseInstanceId reports now, and the stored
     * one is kept if that call throws. When nothing is stored, "" is returned without asking for a
     * token.
     */
    public static String getGcmId(Context context) {
        String gcmId = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("Gcm_Id", "");
        if (gcmId != null && !gcmId.equals("")) {
            try {
                gcmId = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gcmId;
    }

    /**
     * Only "hi" is mapped, to "hindi"; every other saved code, or "" when none is saved, is sent
     * as it is.
     */
    public static String getLanguageCodeForAPI(Context mContext) {
        String languageCodeSaved = getSharedPreferenceStringData(mContext, "SAVED_LOCALE_SHARED_PREF");
        if (languageCodeSaved.equals("hi")) {
            languageCodeSaved = "hindi";
        }
        return languageCodeSaved;
    }

    /**
     * Gson returns null for an empty string, so a missing preference gives null, as does JSON that
     * does not parse.
     */
    public static LastOrderData getLastOrderData(Context mContext) {
        try {
            String json = getSharedPreferenceStringData(mContext, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF");
            return new Gson().fromJson(json, LastOrderData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A saved locale code always wins and becomes the Locale as it is. Otherwise, a default
     * language whose ISO 639-2 code contains "hi" gives Hindi, and everything else gives English.
     * Every call also rewrites "SAVED_LANGUAGE_NAME_TO_DISPLAY" with a synchronous commit.
     */
    public static Locale getLocale(Context mContext) {
        Locale defaultLocale = Locale.getDefault();
        String lang = defaultLocale.getISO3Language();

        if (!Utils.getSharedPreferenceStringData(mContext, "SAVED_LOCALE_SHARED_PREF").equals("")) {
            String tempLanguage = Utils.getSharedPreferenceStringData(mContext, "SAVED_LOCALE_SHARED_PREF");
            if (tempLanguage.equalsIgnoreCase("hi")) {
                setSharedPreferenceStringDataImmediate(mContext, "SAVED_LANGUAGE_NAME_TO_DISPLAY", mContext.getString(R.string.hindi));
            } else if (tempLanguage.equalsIgnoreCase("te")) {
                setSharedPreferenceStringDataImmediate(mContext, "SAVED_LANGUAGE_NAME_TO_DISPLAY", "తెలుగు");
            } else {
                setSharedPreferenceStringDataImmediate(mContext, "SAVED_LANGUAGE_NAME_TO_DISPLAY", "English");
            }
            return new Locale(tempLanguage);
        }
        if (lang.contains("hi")) {
            setSharedPreferenceStringDataImmediate(mContext, "SAVED_LANGUAGE_NAME_TO_DISPLAY", mContext.getResources().getString(R.string.hindi));
            return new Locale("hi");
        } else {
            setSharedPreferenceStringDataImmediate(mContext, "SAVED_LANGUAGE_NAME_TO_DISPLAY", "English");
            return new Locale("en");
        }
    }

    /**
     * The view only supplies the window token, so any view attached to the focused window will do.
     */
    public static void hideKeyboard(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Draws one image centred at the top of a canvas as wide as getScreenWidth and 170 dp tall,
     * with its price centred below it at a baseline of 149 dp. The image is always fitted to 145
     * dp of height, so an image wider than the canvas after scaling gets a negative x and is cut
     * off equally on both sides.
     */
    private static Bitmap imageWithPrice(Context mContext, Bitmap enteredBitmap, String finalOfferPrice) {
        Bitmap combinedBitmap = null;
        combinedBitmap = Bitmap.createBitmap((int) getScreenWidth(mContext), getPixel(mContext, 170), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(combinedBitmap);

        Paint priceForegroundPaint = new Paint();
        priceForegroundPaint.setColor(Color.WHITE);
        priceForegroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        priceForegroundPaint.setColor(Color.BLACK);
        priceForegroundPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        priceForegroundPaint.setTextSize(getPixel(mContext, 15));

        Rect bounds = new Rect();
        priceForegroundPaint.getTextBounds(finalOfferPrice, 0, finalOfferPrice.length(), bounds);
        int width = bounds.width();

        enteredBitmap = scaleGivenImage(mContext, getScreenWidth(mContext), getPixel(mContext, 170) - getPixel(mContext, 25), enteredBitmap, false);
        comboImage.drawBitmap(enteredBitmap, (getScreenWidth(mContext) - enteredBitmap.getWidth()) / 2, 0, null);
        comboImage.drawText(finalOfferPrice, (getScreenWidth(mContext) - width) / 2, getPixel(mContext, 170) - getPixel(mContext, 25) + getPixel(mContext, 4), priceForegroundPaint);

        return combinedBitmap;
    }

    /**
     * True when any one of pin code, city, zone id or first address line is empty or missing.
     */
    public static boolean isBillingAddressIncomplete(Context mContext) {
        return getSharedPreferenceStringData(mContext, "pin_code").isEmpty()
                || getSharedPreferenceStringData(mContext, "city").isEmpty()
                || getSharedPreferenceStringData(mContext, "ZONE_ID_PREF").isEmpty()
                || getSharedPreferenceStringData(mContext, "ADDRESS1_STRING_PREF").isEmpty();
    }

    /**
     * Only the exact string "1" means dropshipper; null, "null" and any other value mean not a
     * dropshipper. Both the cached field and the preference are updated, the preference with a
     * synchronous commit.
     */
    public static void setDropShipper(Context mContext, String dropshipper) {
        dropshipper = treatNullValue(dropshipper);
        isDropshipper = dropshipper.equals("1");
        setSharedPreferenceBooleanData(mContext, "IS_CUSTOMER_DROPSHIPPER_PREF", isDropshipper);
    }

    /**
     * Reads the preference once; later calls return the cached value or whatever setDropShipper
     * last set.
     */
    public static Boolean isDropShipper(Context mContext) {
        if (isDropshipper == null) {
            isDropshipper = Utils.getSharedPreferenceBooleanData(mContext, "IS_CUSTOMER_DROPSHIPPER_PREF");
        }
        return isDropshipper;
    }

    /**
     * Patterns.PHONE is permissive: it accepts digits mixed with spaces, dashes and brackets, and
     * a leading '+'.
     */
    public static boolean isContactValid(String target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * countryCode is cached on the first call. An empty code, meaning none was detected or stored,
     * counts as India, and the comparison ignores case.
     */
    public static boolean isCountryINDIA(Context mContext) {
        if (countryCode == null) {
            countryCode = Utils.getSharedPreferenceStringData(mContext, "country_code");
        }
        return (countryCode.equalsIgnoreCase("in") || countryCode.equals(""));
    }

    public static boolean isCustomerExclusive(Context mContext) {
        return getSharedPreferenceBooleanData(mContext, "IS_CUSTOMER_EXCLUSIVE_PREF");
    }

    /**
     * Reads the same preference key as isCustomerExclusive, so both return the same value.
     */
    public static boolean isCustomerExclusiveOriginally(Context mContext) {
        return getSharedPreferenceBooleanData(mContext, "IS_CUSTOMER_EXCLUSIVE_PREF");
    }

    public static boolean isEmailValid(String target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isFranchiseeLoginFromCRM(Context mContext) {
        return Utils.getSharedPreferenceStringData(mContext, "CRM_ROLE_ID_PREF").equals("13");
    }

    public static Boolean isInDeveloperMode(Context mContext) {
        if (isInLocalHostMode(mContext))
            return true;
        return false;
    }

    public static Boolean isInLocalHostMode(Context mContext) {
        return false;
    }

    /**
     * A non-empty ORIGINAL_USER_ID_PREF marks a CRM session, and the notification builders in this
     * class return early in that case.
     */
    public static boolean isLoggedInFromCRM(Context mContext) {
        return !Utils.getSharedPreferenceStringData(mContext, "ORIGINAL_USER_ID_PREF").equals("");
    }

    /**
     * Any exception from the connectivity service, such as a missing network-state permission,
     * counts as offline.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean networkStatus = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                networkStatus = true;
            }
        } catch (Exception e) {
            networkStatus = false;
        }
        return networkStatus;
    }

    public static boolean isRunningOnFullRights(Context mContext) {
        String id = getDeviceId(mContext);
        return (id.equals("DEVICE_ID_PLACEHOLDER"));
    }


    /**
     * Traced through isWholesaleStore, this is true exactly when isStoreTypeSingle is true, and
     * that field was copied from isDropShipper on first use.
     */
    public static Boolean isSingleStore(Context mContext) {
        return !isWholesaleStore(mContext);
    }

    /**
     * Large and extra-large screen layouts count as tablets.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isUserLoggedIN(Context mContext) {
        //returns isProfileSet as per shared pref
        return getSharedPreferenceBooleanData(mContext, "isProfileSet");
    }

    /**
     * Once the static field is assigned, it overrides the preference.
     */
    public static boolean isWebsiteAlready(Context mContext) {
        if (isWebsiteBuilt == null) {
            return getSharedPreferenceBooleanData(mContext, "IS_WEBSITE_BUILT_PREF");
        }
        return isWebsiteBuilt;
    }

    /**
     * The first call copies the dropshipper flag into isStoreTypeSingle. A dropshipper is treated
     * as a single store, so this returns false for one.
     */
    public static Boolean isWholesaleStore(Context mContext) {
        if (isStoreTypeSingle == null) {
            isStoreTypeSingle = isDropShipper(mContext);
        }
        return !isStoreTypeSingle;
    }

    static void logi(String TAG, String MSG) {}

    /**
     * Marks a popup as shown under a key that joins the prefix, a period string and the popup id.
     * For a weekly popup the period is the current year-week, such as yyyy07, so it can show again
     * the next week; every other popup uses "000000". shouldShowPromotionalBanner reads the same
     * keys.
     */
    public static void markPromotionalPopupAsShown(Context mContext, PopupModel popupModel) {
        if (popupModel.isOnceInAWeek()) {
            String currentWeekYearString = getCurrentWeekYearString();
            setSharedPreferenceBooleanData(mContext, "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF" + currentWeekYearString + popupModel.getPopupID(), true);
        } else {
            setSharedPreferenceBooleanData(mContext, "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF" + "000000" + popupModel.getPopupID(), true);
        }
    }

    /**
     * Reports a failed Retrofit call by putting the tag and time, the failing URL and the error
     * text into a ReportAnErrorRequest. A null error, an HTTP error or any other non-network error
     * is logged as an event, shown in a toast and sent to the server. A network error shows the
     * network toast, is logged as a timeout only while the device is online, and is not sent. The
     * toasts need a thread with a Looper, such as the main thread.
     */
    public static void onFailure(RetrofitError error, Context mContext, String Tag) {
        if (error != null) {
            error.printStackTrace();
        }
        String extra_info = Tag;
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        extra_info += "// time is:" + timeStamp;
        ReportAnErrorRequest reportAnErrorRequest = new ReportAnErrorRequest(mContext);
        if (error != null) {
            if (error.getResponse() != null) {
                reportAnErrorRequest.setMethodURL(error.getResponse().getUrl());
            }
            reportAnErrorRequest.setError_string(error.toString());
        }
        reportAnErrorRequest.setExtra_info(extra_info);
        if (error == null) {
            App.registerEvent("ERROR_OOPS", "ERROR_REPORTING");
            Toast.makeText(mContext, mContext.getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            reportAnErrorNetworkRequest(mContext, reportAnErrorRequest);
            return;
        }
        switch (error.getKind()) {
            case HTTP:
                App.registerEvent("ERROR_CONNECTING", "ERROR_REPORTING");
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                reportAnErrorNetworkRequest(mContext, reportAnErrorRequest);
                break;
            case NETWORK:
                if (Utils.isNetworkAvailable(mContext)) {
                    App.registerEvent("ERROR_TIMEOUT", "ERROR_REPORTING");/*no need to send error as it is time out of server*/
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                break;
            default:
                App.registerEvent("ERROR_OOPS", "ERROR_REPORTING");
                Toast.makeText(mContext, mContext.getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                reportAnErrorNetworkRequest(mContext, reportAnErrorRequest);
                break;

        }
    }

    /**
     * Reports a failure that has no RetrofitError. The URL, and the error joined with the body, go
     * into the report, which is always sent, and the generic error toast is shown.
     */
    public static void onFailure(Context mContext, String Tag, String body, String error, String url) {
        String extra_info = Tag;
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        extra_info += "// time is:" + timeStamp;
        ReportAnErrorRequest reportAnErrorRequest = new ReportAnErrorRequest(mContext);
        try {
            reportAnErrorRequest.setMethodURL(url);
            reportAnErrorRequest.setError_string(error + "& body" + body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportAnErrorRequest.setExtra_info(extra_info);
        App.registerEvent("ERROR_OOPS", "ERROR_REPORTING");
        Toast.makeText(mContext, mContext.getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
        reportAnErrorNetworkRequest(mContext, reportAnErrorRequest);
    }

    /**
     * Saves the product's share message to the database on the calling thread. A background thread
     * then removes the product from the recently-viewed list; unlike changeInCart, no reminders
     * are rescheduled.
     */
    public static void onProductAddedToWL(final Context mContext, final Product product) {
        final String productId = product.getProductId();
        WishListProductCacheNew wlpcn = new WishListProductCacheNew();
        wlpcn.setProductID(productId);
        wlpcn.setShareMessage(product.getShareMessage());
        DatabaseHelper.addOrUpdateSharingMessage(mContext, wlpcn);

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                /*removing this product seen if included*/
                ProductSeenTrackingRequest pstr;
                if (!Utils.getSharedPreferenceStringData(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2").equals("")) {
                    String json = Utils.getSharedPreferenceStringData(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2");
                    pstr = new Gson().fromJson(json, ProductSeenTrackingRequest.class);
                } else {
                    pstr = new ProductSeenTrackingRequest(mContext);
                }
                ArrayList<Product> productList = pstr.getProductSeenList();
                if (productList.size() > 0) {
                    for (Product product : productList) {
                        // Only the first match is removed, and the list is written back only when
                        // something was removed.
                        if (product.getProductId().equals(productId)) {
                            pstr.removeRecentProductSeen(product);
                            Utils.setSharedPreferenceStringDataImmediate(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2", new Gson().toJson(pstr));
                            break;
                        }
                    }
                }
                return null;
            }
        }.execute();

    }

    /**
     * productIDs is a comma-separated list: "12,34" deletes the stored share messages for both ids
     * on a pool thread, and an empty string deletes under the id "".
     */
    @SuppressLint("StaticFieldLeak")
    public static void onProductRemovedFromWL(final Context mContext, final String productIDs) {
        class CallProcess extends AsyncTask<String, String, ArrayList<String>> {
            @Override
            protected ArrayList<String> doInBackground(String... strings) {
                String productIDString[] = productIDs.split(",");
                for (String productID : productIDString) {
                    DatabaseHelper.deleteSharingMessage(mContext, productID);
                }
                return null;
            }
        }
        new CallProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Opens a chat link through ACTION_VIEW with the text and the number prefixed by +91, so
     * phoneNumber is expected without a country code, as convertNumberToIndianTeleFormattedNumber
     * returns it. The message is put into the URL as given.
     */
    public static void openWhatsAppWithMessage(Context mContext, String phoneNumber, String message) {
        String url = "http://api.whatsapp.com/send?text=" + message + "&phone=+91" + phoneNumber;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        mContext.startActivity(i);
    }

    /**
     * context must be an Activity because it is cast for runOnUiThread. The store app's market:
     * URI is tried first, and the web page for the same listing opens when no app handles it.
     */
    public static void redirectToGooglePlay(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        });
    }

    /**
     * The event bundle uses the category name as the key and the product count truncated to int as
     * the value, so 12.9 is logged as 12.
     */
    public static void registerBroserMorDataEvent(SubCategoryData subCategoryData, Double productCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(subCategoryData.getCategoryName(), (int) productCount.doubleValue());
        App.registerEventBundle("browse_more_data", bundle);
    }

    /**
     * Replaces the placeholder words customer_name and support_name. The customer name becomes its
     * first word, or "User" when none is stored. The support name is the first word of the first
     * support entry's name, or "Support" when that is missing. Finally, each two-character
     * backslash-n sequence is turned into a real newline, and null input gives "".
     */
    public static String replaceCustomerSupportName(String stringData, Context mContext) {
        if (stringData == null) {
            return "";
        }
        if (stringData.contains("customer_name")) {
            if (!Utils.getSharedPreferenceStringData(mContext, "name").equalsIgnoreCase("")) {
                String name = Utils.getSharedPreferenceStringData(mContext, "name");
                try {
                    name = name.trim().split(" ")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stringData = stringData.replaceAll("customer_name", name);
            } else {
                stringData = stringData.replaceAll("customer_name", "User");
            }
        }
        if (stringData.contains("support_name")) {
            String supportName = "";
            try {
                List<SupportModel> sModels = stringToArray(Utils.getSharedPreferenceStringData(mContext, "SUPPORT_ARRAY_JSON_PREF"), SupportModel[].class);
                if (sModels.size() > 0) {
                    supportName = sModels.get(0).getName();
                    if (supportName != null) {
                        supportName = supportName.split(" ")[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (supportName == null || supportName.equalsIgnoreCase("")) {
                supportName = "Support";
            }
            stringData = stringData.replaceAll("support_name", supportName);
        }
        stringData = stringData.replace("\\n", "\n").replace("\\n", "\n").replace("\\n", "\n").replace("\\n", "\n").replace("\\n", "\n");
        return stringData;
    }

    /**
     * Sends the report and ignores a successful reply. On failure, the request's attempt counter
     * is raised with limit 5, and while increaseCount returns true the same request is sent again
     * five minutes later from a Timer thread.
     */
    private static void reportAnErrorNetworkRequest(final Context mContext, final ReportAnErrorRequest reportAnErrorRequest) {
        if (mContext != null) {
            App.getRestClient(mContext).getApis().reportAnError(
                    reportAnErrorRequest,
                    new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse responseModel, Response response) {
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            boolean shouldReportError = reportAnErrorRequest.increaseCount(5);
                            if (!shouldReportError) {
                                //five times error reported
                            } else {
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        reportAnErrorNetworkRequest(mContext, reportAnErrorRequest);
                                    }
                                }, 5 * 60 * 1000);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Null and "null" become "". The cache is updated at once, while the preference is written
     * asynchronously with apply.
     */
    public static void setCreditActivationStatus(Context mContext, String creditActivationStatusValue) {
        creditActivationStatusValue = treatNullValue(creditActivationStatusValue);
        creditActivationStatus = creditActivationStatusValue;
        setSharedPreferenceStringData(mContext, "CREDIT_ACTIVATION_STATUS_STRING_PREF", creditActivationStatus);
    }

    /**
     * Null or empty ids are ignored, so the previously stored id stays. A changed id is marked as
     * not yet sent, so that the next start sends it to the server.
     */
    public static void setGcmId(Context context, String gcmId) {
        if (gcmId != null && !gcmId.equalsIgnoreCase("")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (!gcmId.equals(sharedPreferences.getString("Gcm_Id", ""))) editor.putBoolean("IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF", false);
            editor.putString("Gcm_Id", gcmId);
            editor.apply();
        }
    }

    /**
     * On API 17 and above, only the returned context carries the locale from getLocale, so callers
     * must use it. Below that, the shared resources are updated in place and the same context is
     * returned. Any failure returns the original context.
     */
    public static Context setLocale(Context mContext) {
        Context context = mContext;
        try {
            Locale locale = getLocale(mContext);
            Resources res = mContext.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(locale);
                context = mContext.createConfigurationContext(conf);
            } else {
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Forces Hindi by updating the shared resources in place.
     */
    public static void setLocaleOld(Context mContext) {
        Locale locale = new Locale("hi");
        Resources res = mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    public static void saveInClipBoard(String offerPrice, Context context) {}

   /**
    * commit writes synchronously and returns once the value is on disk, unlike apply.
    */
   public static void setSharedPreferenceBooleanData(Context mContext, String dataKey, boolean dataValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); // Method to make changes
        editor.putBoolean(dataKey, dataValue);
        editor.commit(); // Method to commit the changes
    }

    /**
     * Assigns notification.flags to lights plus auto-cancel, so flags set before this call are
     * dropped. It sets a blue light that blinks two seconds on and two off, and adds the default
     * sound or vibration when the message asks for them.
     */
    public static void setNotificationFlag(Context mContext, Notification notification, GcmMessageNew gcmMessage) {
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 2000;
        notification.ledOffMS = 2000;
        if (gcmMessage.shouldPlaySound()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (gcmMessage.shouldVibrate()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (gcmMessage.shouldOnLights()) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "in.wholesalox:bbb");
                wl.acquire(5 * 60 * 1000);
                wl.release();
            }
        }
    }

    /**
     * Same flags and light settings as setNotificationFlag, without sound or vibration; a
     * FLAG_AUTO_CANCEL set by the caller beforehand is set again here.
     */
    static void setNotificationLightFlag(Context mContext, Notification notification) {
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 2000;
        notification.ledOffMS = 2000;
    }

    /**
     * Picks MyMaterialTheme2 when the launch intent has isFromStore set to true, otherwise
     * MyMaterialTheme. setTheme affects only views inflated afterwards, so this must run before
     * setContentView.
     */
    public static void setThemeIfNeeded(AppCompatActivity activity) {
        if (activity != null) {
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null
                    && activity.getIntent().getExtras().containsKey("isFromStore")
                    && activity.getIntent().getExtras().getBoolean("isFromStore")) {
                activity.setTheme(R.style.MyMaterialTheme2);
            } else {
                activity.setTheme(R.style.MyMaterialTheme);
            }
        }
    }

    /**
     * A missing key defaults to true, unlike the other boolean getters here, which default to
     * false.
     */
    public static boolean shouldCheckCertificate(Context mContext) {
        return getSharedPreferenceBooleanDataWithDefaultValue(mContext, "SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", true);
    }

    public static boolean shouldDisableTracking(Context mContext) {
        return getSharedPreferenceBooleanData(mContext, "SHOULD_BLOCK_FIREBASE_EVENT_PREF");
    }

    public static boolean shouldMakeCollageWhileSharing(Context mContext) {
        return getSharedPreferenceBooleanData(mContext, "switchShareImage");
    }

    /**
     * Returns false when a banner was already shown this session, or for a once-only popup that is
     * already marked. A weekly popup is shown when it is not marked for the current year-week, so
     * one marked in week 7 shows again in week 8. Any other popup is shown whenever the session
     * flag allows.
     */
    public static boolean shouldShowPromotionalBanner(Context mContext, PopupModel popupModel) {
        boolean returnValue = false;
        if (App.isPromotionalBannerShownInSession) {
            return returnValue;
        }
        if (popupModel.isOnlyOnce() && getSharedPreferenceBooleanData(mContext, "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF" + "000000" + popupModel.getPopupID())) {
            return returnValue;
        }
        if (popupModel.isOnceInAWeek()) {
            String currentWeekYearString = getCurrentWeekYearString();
            if (!getSharedPreferenceBooleanData(mContext, "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF" + currentWeekYearString + popupModel.getPopupID())) {
                returnValue = true;
            }
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Shows a single-button alert. The button opens WebViewMaintenanceMode with policyUrl in a new
     * task and clears the existing task, so back does not return to the app's previous screens.
     */
    public static void showAppInMaintenanceMode(final Activity mContext, String message, final String policyUrl) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }

        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.go_to_web_view, (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(mContext, WebViewMaintenanceMode.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("policyUrl", policyUrl);
            mContext.startActivity(intent);
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the cart reminder unless this is a CRM session. The received trackers are logged even
     * when the profile is not set, but the notification is only posted when "isProfileSet" is
     * true. It always uses Constants.CART_LOCAL_NOTIFICATION_ID, so each reminder replaces the
     * previous one.
     */
    public static void showCartNotification(Context mContext, String contentInfo, String title, String message) {
        if (isLoggedInFromCRM(mContext)) {
            return;
        }
        App.registerNotiTracker("RECEIVED_NOTI_ADD_TO_CART");
        Boolean isProfileSet = getSharedPreferenceBooleanData(mContext, "isProfileSet");
        App.registerNotiTracker("NOTI_RCVD_45");
        int icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_launcher;
        } else {
            icon = R.drawable.white_logo;
        }

        Intent intent = CartActivity.Companion.createIntent(mContext, true, 11, false, false);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = null;
        String whatsAppNumber = getCurrentWhatsAppNumber(mContext);
        if (!whatsAppNumber.isEmpty()) {
            notificationIntent = Splash.Companion.createIntent(mContext, true, null, null, null, 11, null,null, null, false);
        } else {
            notificationIntent = Splash.Companion.createIntent(mContext, null, null, true, null, 11, null,null, null, false);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 0, 5 and 6 keep the cart, chat and call PendingIntents apart.
        PendingIntent pendingIntentForWhatsApp = PendingIntent.getActivity(mContext, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentForCalling = PendingIntent.getActivity(mContext, 6, Splash.Companion.createIntent(mContext, null, true, null, null, 11, null,null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification");

        contentInfo = (contentInfo == null ? "" : contentInfo);
        title = (title == null ? "" : title);
        message = (message == null ? "" : message);

        message = replaceCustomerSupportName(message, mContext);
        title = replaceCustomerSupportName(title, mContext);
        contentInfo = replaceCustomerSupportName(contentInfo, mContext);

        // Empty title and content info become null so the builder leaves those fields out.
        if (isProfileSet) {
            if (title != null && title.equals("")) {
                title = null;
            }
            if (contentInfo != null && contentInfo.equalsIgnoreCase("")) {
                contentInfo = null;
            }
            builder.setContentInfo(contentInfo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .addAction(R.drawable.whats_app_white, "chat", pendingIntentForWhatsApp)
                    .addAction(R.drawable.ic_call_white_24dp, "Call", pendingIntentForCalling)
                    .addAction(R.drawable.ic_shopping_cart_white_old, "Cart", pIntent)
                    .setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis());
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "in.wholesalox:bbb");
                wl.acquire(5 * 60 * 1000);
                wl.release();
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            setNotificationLightFlag(mContext, notification);
            if (mNotificationManager != null) {
                mNotificationManager.notify(Constants.CART_LOCAL_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Ignores a null activity. On OK, it clears all preferences through clearAppPrefData and opens
     * sign-in as a fresh task. The dialog is not shown once the activity is finishing, because
     * showing a dialog on a finishing window can fail.
     */
    public static void showDialogReLogin(final Activity mContext) {
        if (mContext == null) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }

        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.re_login_msg);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            //logout
            dialog.dismiss();
            clearAppPrefData(mContext, null);
            //open register activity
            Intent intent = new Intent(mContext, NewSignUpSignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        });
        if (!mContext.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * toggleSoftInputFromWindow toggles, so if the keyboard is already up this call can hide it.
     */
    public static void showKeyboard(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * position is the index of the first image in the pair being shown, and it must be smaller
     * than the image count. Notifications are keyed by the message's unique id, so different
     * messages stack.
     */
    public static void showLatestArrivalsNotification(Context mContext, ArrayList<Bitmap> imagesBitmap, ArrayList<String> imgUrl, ArrayList<String> priceArray, ArrayList<String> priceShowList, GcmMessageNew gcmMessage, int position, Boolean needToUpdateID) {
        if (isLoggedInFromCRM(mContext)) {
            return;
        }
        if (imagesBitmap == null || imagesBitmap.size() <= 0) {
            return;
        }
        int icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_launcher;
        } else {
            icon = R.drawable.white_logo;
        }
        // getUniqueIDOriginal is the fallback id when getUniqueID throws.
        int id = gcmMessage.getUniqueIDOriginal();
        try {
            id = gcmMessage.getUniqueID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = MainPageSearchActivity.createIntent(mContext, false, null, gcmMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification");
        Bitmap bitmap;
        // Pairs the image at position with the one after it. When no next image exists, a single
        // image at position 0 shows nothing, and any other position steps back one: with three
        // images, position 2 shows images 1 and 2, and paging continues from 1.
        if (imagesBitmap.size() > (position + 1)) {
            bitmap = combineImagesForLatestArrivals(mContext, imagesBitmap.get(position), imagesBitmap.get((position + 1)), priceArray);

        } else {
            if (position == 0) {
                return;
            }
            position = position - 1;
            bitmap = combineImagesForLatestArrivals(mContext, imagesBitmap.get(position), imagesBitmap.get((position + 1)), priceArray);
        }
        // count comes from the message's URL list, not from imagesBitmap, so the paging buttons
        // follow the number of URLs.
        RemoteViews remoteViews = getRemoteViewsForLatestArrivalNotification(mContext, bitmap, position, gcmMessage.getImgUrlsArrayForLatestArrivals().size(), gcmMessage, priceArray, priceShowList);
        builder.setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setContentTitle(gcmMessage.getTitle(mContext))
                .setContentText(gcmMessage.getMessage(mContext))
                .setContentInfo(gcmMessage.getContentInfo())
                .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setContentIntent(pIntent)
                .setWhen(System.currentTimeMillis())
                .setCustomBigContentView(remoteViews);
        NotificationUtils notificationUtils = new NotificationUtils(mContext);
        NotificationManager mNotificationManager = notificationUtils.getManager();
        Notification notification = builder.build();
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "in.wholesalox:bbb");
            wl.acquire(5 * 60 * 1000);
            wl.release();
        }
        setNotificationLightFlag(mContext, notification);
        mNotificationManager.notify(id, notification);

        // When needToUpdateID is set, getUniqueID is recorded as the last notification id together
        // with the current time, even if the id above fell back.
        if (needToUpdateID) {
            updateLastNotificationID(mContext, gcmMessage.getUniqueID());
        }
    }

    /**
     * Non-cancelable two-button dialog; only the buttons close it.
     */
    public static void showNegativePositiveDialog(Context context, String message, String okStr, String cancelStr, DialogInterface.OnClickListener positiveOnclickListener, DialogInterface.OnClickListener negativeOnclickListener) {
        AlertDialog.Builder alertBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);
        } else {
            alertBuilder = new AlertDialog.Builder(context);
        }
        alertBuilder.setMessage(message)
                .setNegativeButton(cancelStr, negativeOnclickListener)
                .setPositiveButton(okStr, positiveOnclickListener);
        AlertDialog alert = alertBuilder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Custom-layout dialog with optional buttons. Each button appears only for a non-empty label,
     * and its listener, which must then be non-null, runs after the dialog held in alertDialog is
     * dismissed. The new dialog replaces whatever alertDialog held.
     */
    public static void showNegativePositiveDialogWithCloseButton(AppCompatActivity activity, String message, String okStr, String cancelStr, View.OnClickListener positiveOnclickListener, View.OnClickListener negativeOnclickListener) {
        AlertDialog.Builder alertBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        } else {
            alertBuilder = new AlertDialog.Builder(activity);
        }

        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.negative_positive_dialog_layout, null);
        TextView messageTV = (TextView) dialogLayout.findViewById(in.wholesalebox.R.id.messageTV);
        Button positiveButton = (Button) dialogLayout.findViewById(R.id.positiveButton);
        TextView negativeTV = (TextView) dialogLayout.findViewById(R.id.negativeTV);
        ImageView closeIV = (ImageView) dialogLayout.findViewById(in.wholesalebox.R.id.closeIV);
        messageTV.setText(message);


        if (okStr != null && !okStr.equals("")) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(okStr);
            positiveButton.setOnClickListener(v -> {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                positiveOnclickListener.onClick(v);
            });
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (cancelStr != null && !cancelStr.equals("")) {
            negativeTV.setVisibility(View.VISIBLE);
            negativeTV.setText(cancelStr);
            negativeTV.setOnClickListener(v -> {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                negativeOnclickListener.onClick(v);
            });
        } else {
            negativeTV.setVisibility(View.GONE);
        }

        // The close icon dismisses the field's dialog at tap time, which is this one unless
        // another dialog has replaced it since.
        closeIV.setOnClickListener(v -> alertDialog.dismiss());

        alertBuilder.setView(dialogLayout);

        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Skips showing while the dialog in alertDialog is still on screen, so repeated network
     * failures do not stack alerts.
     */
    public static void showNetworkAlert(Context mContext) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.no_network);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Non-cancelable notice whose neutral button carries positiveOnclickListener.
     */
    public static void showNoticeDialog(Context mContext, String okStr, String message, DialogInterface.OnClickListener positiveOnclickListener) {
        AlertDialog.Builder alertBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertBuilder = new AlertDialog.Builder(mContext);
        }
        alertBuilder.setMessage(message)
                .setNeutralButton(okStr, positiveOnclickListener);
        AlertDialog alert = alertBuilder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Creates a new non-cancelable spinner and stores it in progressDialog without dismissing any
     * earlier one, so dismissProDialog only closes the newest. Failures, such as a context whose
     * window is gone, are only printed.
     */
    public static void showProDialog(Context context, String msg) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the pair of recently viewed products starting at pos and downloads their images for
     * the notification. A single product is shown alone. With more products the range is pos to
     * pos + 2, moved back one when it would pass the end: with five products, pos 2 gives products
     * 2 and 3, and pos 4 gives 3 and 4. Indexes that do not exist are skipped by the catch.
     */
    public static void showRecentlyViewProductNotification(final Context mContext, final String contentInfo, final String title, final String message, final int pos, Boolean shouldIncreaseCount) {
        if (shouldIncreaseCount) {
            App.registerNotiTracker("RECEIVED_CART_NOTI_RECENTLY_VIEWED");
        }

        ProductSeenTrackingRequest pstr;
        if (!getSharedPreferenceStringData(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2").equalsIgnoreCase("")) {
            String json = getSharedPreferenceStringData(mContext, "PRODUCT_SEEN_NOTIFICATION_SHARED_2");
            pstr = new Gson().fromJson(json, ProductSeenTrackingRequest.class);
        } else {
            pstr = new ProductSeenTrackingRequest(mContext);
        }
        ArrayList<Product> productList = pstr.getProductSeenList();
        ArrayList<String> imgURl = new ArrayList<>();
        ArrayList<String> priceArray = new ArrayList<>();
        if (productList.size() != 0) {
            if (productList.size() == 1) {
                imgURl.add(productList.get(0).getImage());
                priceArray.add(productList.get(0).getPrice(mContext.getResources().getString(R.string.rs_symbol)));
                downloadBitmapArrayAndShowRecentlyViewedNotification(mContext, imgURl, priceArray, contentInfo, title, message, pos, productList.size());
            } else {
                int limit = productList.size();
                if (pos + 2 > productList.size()) {
                    try {
                        limit = pos - 1 + 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    limit = pos + 2;
                }
                int count = pos;
                if (pos + 2 > productList.size()) {
                    count -= 1;
                }
                for (int index = count; index < limit; index++) {
                    try {
                        imgURl.add(productList.get(index).getImage());
                        priceArray.add(productList.get(index).getPrice(mContext.getResources().getString(R.string.rs_symbol)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                downloadBitmapArrayAndShowRecentlyViewedNotification(mContext, imgURl, priceArray, contentInfo, title, message, pos, productList.size());
            }
        }
    }

    /**
     * Posts the recently-viewed notification when this is not a CRM session and the profile is
     * set. One image goes through imageWithPrice and two through combineImages, and a null or
     * zero-height image ends the call without posting. The fixed id
     * Constants.RECENTLY_VIEWED_LOCAL_NOTIFICATION_ID means each post replaces the last one.
     */
    private static void showRecentlyViewedNotification(final Context mContext, Bitmap[] imagesBitmap, ArrayList<String> imgUrl, ArrayList<String> priceArray, String contentInfo, String title, String message, int pos, int size) {
        if (isLoggedInFromCRM(mContext)) {
            return;
        }
        if (imagesBitmap == null || imagesBitmap.length <= 0) {
            return;
        }

        int icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_launcher;
        } else {
            icon = R.drawable.white_logo;
        }
        Intent intent = RecentlyViewProductsActivity.Companion.createIntent(mContext, 12, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = null;
        String whatsAppNumber = getCurrentWhatsAppNumber(mContext);
        if (!whatsAppNumber.isEmpty()) {
            notificationIntent = Splash.Companion.createIntent(mContext, true, null,null, null, 12, null,null, null, false);
        } else {
            notificationIntent = Splash.Companion.createIntent(mContext, null, null,true, null, 12, null, null,null, false);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntentForWhatsApp = PendingIntent.getActivity(mContext, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentForCalling = PendingIntent.getActivity(mContext, 2, Splash.Companion.createIntent(mContext, null, true, null, null, 12, null, null,null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification");
        message = replaceCustomerSupportName(message, mContext);
        contentInfo = replaceCustomerSupportName(contentInfo, mContext);
        title = replaceCustomerSupportName(title, mContext);

        Boolean isProfileSet = getSharedPreferenceBooleanData(mContext, "isProfileSet");
        if (isProfileSet) {
            loge("show", "3");
            if (contentInfo != null && contentInfo.equals("")) {
                contentInfo = null;
            }
            RemoteViews remoteViews;
            Bitmap bitmap = null;
            if (imagesBitmap.length == 1) {
                if (imagesBitmap[0] == null || imagesBitmap[0].getHeight() == 0) {
                    return;
                }
                bitmap = imageWithPrice(mContext, imagesBitmap[0], priceArray.get(0));
            } else if (imagesBitmap.length == 2) {
                if (imagesBitmap[0] == null) {
                    return;
                }
                if (imagesBitmap[1] == null) {
                    return;
                }
                bitmap = combineImages(mContext, imagesBitmap[0], imagesBitmap[1], priceArray);
            }
            remoteViews = getRemoteView(mContext, bitmap, pendingIntentForWhatsApp, pendingIntentForCalling, pos, size, contentInfo, title, message);
            builder.setSmallIcon(icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentInfo(contentInfo)
                    .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis())
                    .setCustomBigContentView(remoteViews);
            NotificationUtils notificationUtils = new NotificationUtils(mContext);
            NotificationManager mNotificationManager = notificationUtils.getManager();
            Notification notification = builder.build();

            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "in.wholesalox:bbb");

                wl.acquire(5 * 60 * 1000);
                wl.release();
            }
            setNotificationLightFlag(mContext, notification);
            mNotificationManager.notify(Constants.RECENTLY_VIEWED_LOCAL_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Short toast; it must run on a thread with a Looper, such as the main thread.
     */
    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same shape as showCartNotification without the cart action. The body opens the app through
     * Splash, and the fixed id 12 replaces any earlier notification with that id.
     */
    static void showUIANotification(Context mContext, String contentInfo, String title, String message) {
        if (isLoggedInFromCRM(mContext)) {
            return;
        }
        App.registerNotiTracker("RECEIVED_NOTI_UIA");
        Boolean isProfileSet = getSharedPreferenceBooleanData(mContext, "isProfileSet");
        App.registerNotiTracker("NOTI_RCVD_45");
        int icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_launcher;
        } else {
            icon = R.drawable.white_logo;
        }
        Intent notificationIntent = null;
        String whatsAppNumber = Utils.getCurrentWhatsAppNumber(mContext);
        if (!whatsAppNumber.isEmpty()) {
            notificationIntent = Splash.Companion.createIntent(mContext, true, null,null, null, 12, null,null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent = Splash.Companion.createIntent(mContext, null, null,true, null, 12, null,null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        PendingIntent pendingIntentForWhatsApp = PendingIntent.getActivity(mContext, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentForCalling = PendingIntent.getActivity(mContext, 6, Splash.Companion.createIntent(mContext, null, true, null, null, 12, null,null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 7, Splash.Companion.createIntent(mContext, null, null, null, null, 12, null,null, true, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "in.wholesalebox.simple_notification");

        contentInfo = (contentInfo == null ? "" : contentInfo);
        title = (title == null ? "" : title);
        message = (message == null ? "" : message);

        message = replaceCustomerSupportName(message, mContext);
        title = replaceCustomerSupportName(title, mContext);
        contentInfo = replaceCustomerSupportName(contentInfo, mContext);

        if (isProfileSet) {
            if (title != null && title.equals("")) {
                title = null;
            }
            if (contentInfo != null && contentInfo.equalsIgnoreCase("")) {
                contentInfo = null;
            }
            builder.setContentInfo(contentInfo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .addAction(R.drawable.whats_app_white, "chat", pendingIntentForWhatsApp)
                    .addAction(R.drawable.ic_call_white_24dp, "Call", pendingIntentForCalling)
                    .setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis());

            NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // getNotification is the older name for build and returns the same notification.
            Notification notification = builder.getNotification();
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "in.wholesalox:bbb");
                wl.acquire(5 * 60 * 1000);
                wl.release();
            }

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            setNotificationLightFlag(mContext, notification);
            if (mNotificationManager != null) {
                mNotificationManager.notify(12, notification);
            }
        }
    }

    /**
     * Shows the update prompt once per process; the flag is set when the dialog is built on the UI
     * thread of the Activity that context must be. "Update now" opens the store listing, with a
     * web fallback, and finishes the activity, while "No thanks" only closes the dialog. Any
     * failure is dropped silently.
     */
    public static void showUpdateAlertDialogue(final String updateMsg, final Context context) {
        try {
            if (!isUpdateNowDialogueShownBefore) {
                ((Activity) context).runOnUiThread(() -> {
                    try {
                        AlertDialog.Builder alertBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);
                        } else {
                            alertBuilder = new AlertDialog.Builder(context);
                        }
                        isUpdateNowDialogueShownBefore = true;
                        alertBuilder.setMessage(updateMsg)
                                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + context.getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                    }
                                    ((Activity) context).finish();
                                })
                                .setNegativeButton(R.string.no_thanks, (dialog, which) -> {
                                })
                                .show();
                    } catch (Exception e) {

                    }
                });

            }
        } catch (Exception e) {

        }
    }

    /**
     * From API 26 on, the service is started as a foreground service. The started service then has
     * to call startForeground within a few seconds, or the system stops it.
     */
    public static void startService(Context context, Intent serviceIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Parses a JSON array into a list; null, empty or invalid JSON gives an empty ArrayList. A
     * parsed array is wrapped by Arrays.asList, which is fixed-size, so add or remove on the
     * result throws UnsupportedOperationException.
     */
    public static <T> List<T> stringToArray(String s, Class<T[]> clazz) {
        try {
            T[] arr = new Gson().fromJson(s, clazz);
            if (arr == null) {
                return new ArrayList<>();
            }
            return Arrays.asList(arr);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Upper-cases the first letter of each word and leaves the rest as it is, so "hELLO world"
     * becomes "HELLO World". Repeated spaces collapse to one, and givenString must not be null.
     */
    public static String toTitleCase(String givenString) {
        String[] arr = givenString.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String anArr : arr) {
            if (!anArr.equals("")) {
                sb.append(Character.toUpperCase(anArr.charAt(0))).append(anArr.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Null becomes a new empty list; a non-null list is returned as the same object.
     */
    public static ArrayList treatNullValue(ArrayList data) {
        if (data == null) {
            data = new ArrayList();
        }
        return data;
    }

    public static String treatNullValue(String data) {
        return treatNullValue(data, "");
    }

    /**
     * With an empty or null default, only null and the text "null" are replaced; with a non-empty
     * default, blank strings are replaced too. So treatNullValue("  ", "0") gives "0", while
     * treatNullValue("  ") keeps the spaces. With a null default, null stays null.
     */
    public static String treatNullValue(String data, String defaultValue) {
        if (defaultValue == null || defaultValue.equals("")) {
            if (data == null || data.equals("null")) {
                data = defaultValue;
            }
        } else {
            if (data == null || data.equals("null") || data.trim().equals("")) {
                data = defaultValue;
            }
        }


        return data;
    }

    /**
     * Stores the notification id under the INT key and the current time in milliseconds under the
     * LONG key.
     */
    public static void updateLastNotificationID(Context mContext, int notificationID) {
        setSharedPreferenceIntegerData(mContext, "LAST_NOTIFICATION_TIME_INT_PREF", notificationID);
        setSharedPreferenceLongData(mContext, "LAST_NOTIFICATION_TIME_LONG_PREF", Calendar.getInstance().getTimeInMillis());
    }

    public static void setSharedPreferenceIntegerData(Context mContext, String dataKey, int dataValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(dataKey, dataValue);
        editor.commit();
    }

    public static void setSharedPreferenceLongData(Context mContext, String dataKey, Long dataValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(dataKey, dataValue);
        editor.commit();

    }

    /**
     * This "Immediate" variant commits synchronously. The background reminder code uses it so the
     * stored lists are on disk before the alarms are scheduled.
     */
    public static void setSharedPreferenceStringDataImmediate(Context mContext, String dataKey, String dataValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); // Method to make changes
        editor.putString(dataKey, dataValue);
        editor.commit(); // Method to commit the changes
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a read in this
     * process sees the new value immediately.
     */
    public static void setSharedPreferenceStringData(Context mContext, String dataKey, String dataValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(dataKey, dataValue);
        editor.apply();
    }

    public static boolean isShowingNewDesign() {
        return false;
    }

    /**
     * Single shared slot holding the last progress dialog, and through it a reference to that
     * dialog's context, until the next showProDialog replaces it.
     */
    public static ProgressDialog progressDialog = null;

    public static void loge(String name, String dec) {}

    public static int getSavedTemplateID(Context mContext){
        return Utils.getSharedPreferenceIntData(mContext, "TEMPLATE_LOCAL_ID_PREF");
    }

    /**
     * True even when the stored value equals a getter's default, so it tells an absent key apart
     * from a stored 0, false or "".
     */
    public static boolean checkIfKeyExist(Context context, String prefKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPreferences.contains(prefKey);
    }
}
