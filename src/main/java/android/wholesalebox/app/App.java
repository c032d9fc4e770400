package android.wholesalebox.app;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.wholesalebox.rest.RestClient;
import android.wholesalebox.rest.model.categories.Category;
import android.wholesalebox.rest.model.verification.OfferObject;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.table.AppDatabase;

import androidx.room.Room;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Application. Its static members hold what the screens share for the life of the process:
 * the REST client, the Room database, the cart and wishlist counts, the category and offer lists,
 * and the analytics entry points.
 */
public class App extends Application {

    private static final String ROOM_DATABASE_NAME = "wsb_room_database";
    private static final String CLOUD_IMAGE_BASE_URL = "https://images.example/website_store_images/";

    private static App instance;
    private static RestClient restClient;
    private static AppDatabase roomDatabase;

    private static String bagCount = "0";
    private static String wishListCount = "0";
    private static List<Category> categoryList = new ArrayList<>();
    private static List<OfferObject> offerList;

    /**
     * Set when the promotional popup has been shown, so it shows at most once per process.
     */
    public static boolean isPromotionalBannerShownInSession = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Image bytes are kept in Java heap buffers (memory-type-java); the pipeline's native memory
        // needs its native library, which not every host can load.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        Paper.init(this);
        bagCount = Utils.getSharedPreferenceStringData(this, "cart_count");
        EventTracker.Companion.initialize(this);
        EventTracker.Companion.initializationProduction(this);
        // connectivity changes reach only receivers registered at run time (API 24+)
        registerReceiver(new android.wholesalebox.util.InternetConnectionBroadcastReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static Context appContext(Context context) {
        return context != null ? context.getApplicationContext() : instance;
    }

    /**
     * One client for the whole app, built on first use with the settings stored at that time.
     */
    public static synchronized RestClient getRestClient(Context context) {
        if (restClient == null) {
            restClient = new RestClient(appContext(context));
        }
        return restClient;
    }

    /**
     * Rebuilds the client after a setting it is built from (SSL, host) has changed.
     */
    public static synchronized void setNewRestClient(Context context) {
        restClient = new RestClient(appContext(context));
    }

    /**
     * Main-thread queries are allowed: several callers read the caches on the UI thread.
     */
    public static synchronized AppDatabase getRoomDatabase(Context context) {
        if (roomDatabase == null) {
            roomDatabase = Room.databaseBuilder(appContext(context), AppDatabase.class, ROOM_DATABASE_NAME)
                    .addMigrations(AppDatabase.Companion.getMigrationList())
                    .allowMainThreadQueries()
                    .build();
        }
        return roomDatabase;
    }

    public static void registerEvent(String eventName, String category) {
        if (instance == null) {
            return;
        }
        AnalyticsTrackers.getInstance(instance).get(AnalyticsTrackers.Target.APP)
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).build());
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        FirebaseAnalytics.getInstance(instance).logEvent(eventName, bundle);
    }

    public static void registerEventBundle(String eventName, Bundle bundle) {
        if (instance == null) {
            return;
        }
        FirebaseAnalytics.getInstance(instance).logEvent(eventName, bundle);
    }

    /**
     * Notification events: received, opened and engaged.
     */
    public static void registerNotiTracker(String eventName) {
        registerEvent(eventName, "NOTIFICATION");
    }

    public static String getBagCount() {
        return bagCount == null ? "0" : bagCount;
    }

    public static void setBagCount(String count) {
        bagCount = count;
    }

    public static String getWishListCount() {
        return wishListCount == null ? "0" : wishListCount;
    }

    public static void setWishListCount(String count) {
        wishListCount = count;
    }

    /**
     * Empty until set; the drawer restores it from SAVED_CATEGORY_DATA_LIST when it is empty.
     */
    public static List<Category> getCategoryList(Context context) {
        return categoryList;
    }

    public static void setCategoryList(Context context, List<Category> list) {
        categoryList = list == null ? new ArrayList<Category>() : new ArrayList<>(list);
        Utils.setSharedPreferenceStringData(appContext(context), "SAVED_CATEGORY_DATA_LIST", new Gson().toJson(categoryList));
    }

    /**
     * Saves the banner lists of both store types that are given and drops the list in memory, so
     * the next getOffersList reads the one of the current store type.
     */
    public static void setOfferList(Context context, ArrayList<OfferObject> wholesaleStoreBanners, ArrayList<OfferObject> singleStoreBanners) {
        Context c = appContext(context);
        if (wholesaleStoreBanners != null) {
            Utils.setSharedPreferenceStringData(c, "WHOLESALE_STORE_BANNER_LIST_JSON_PREF", new Gson().toJson(wholesaleStoreBanners));
        }
        if (singleStoreBanners != null) {
            Utils.setSharedPreferenceStringData(c, "SAVED_OFFER_LIST", new Gson().toJson(singleStoreBanners));
        }
        offerList = null;
    }

    public static List<OfferObject> getOffersList(Context context) {
        if (offerList == null) {
            Context c = appContext(context);
            String key = Utils.isSingleStore(c) ? "SAVED_OFFER_LIST" : "WHOLESALE_STORE_BANNER_LIST_JSON_PREF";
            offerList = new ArrayList<>(Utils.stringToArray(Utils.getSharedPreferenceStringData(c, key), OfferObject[].class));
        }
        return offerList;
    }

    /**
     * Blocking upload of a shop photo; returns its URL, or null when the upload fails. Call it off
     * the main thread.
     */
    public static String uploadImageFileToCloudS3(Context context, File file) {
        return uploadImageFile("full/", file);
    }

    public static String uploadImageFileToCloudS3Thumbnail(Context context, File file) {
        return uploadImageFile("thumbnail/", file);
    }

    public static String uploadImageFileToCloudS3Large(Context context, File file) {
        return uploadImageFile("large/", file);
    }

    private static String uploadImageFile(String folder, File file) {
        String url = CLOUD_IMAGE_BASE_URL + folder + file.getName();
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(61, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? url : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
