/*
 * Builds a Retrofit 1 Api proxy whose base URL is read from shared preferences, falling back to
 * ApiDetails.BASE_URL_LOCALHOST when the stored value is empty. The constructor sets up an OkHttp
 * client with 80-second read and write timeouts and a 10 MB disk cache. It wraps that client in
 * Ok3Client and configures full request logging. Network calls run on a cached thread pool and
 * callbacks are delivered on the Android main thread. Callers reach the result through getApis();
 * getOk() exposes the same OkHttp client that backs those calls.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.ApiDetails;
import android.wholesalebox.util.BaseUrlEndpoint;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.RequestInterceptorCustom;
import android.wholesalebox.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class RestClientLocalHost {

    /**
     * Replaced in the two-argument constructor by the configured client, so getOk() returns the
     * cached, timeout-tuned instance rather than this default one.
     */
    private OkHttpClient ok = new OkHttpClient();
    private Api mRestClient;

    public RestClientLocalHost(Context context) {
        this(context, false);
    }

    /**
     * Returns the stored preference value when it is not the empty string. Otherwise it returns
     * the compiled-in default.
     */
    public static String getLocalHostURL(Context context) {
        String url = Utils.getSharedPreferenceStringData(context, "BASE_URL_LOCALHOST_STRING_PREF");
        return url.equals("") ? ApiDetails.BASE_URL_LOCALHOST : url;
    }

    public Api getApis() {
        return mRestClient;
    }

    public OkHttpClient getOk() {
        return ok;
    }

    /**
     * The order matters because the adapter captures the client when it is built, so ok must be
     * configured before Ok3Client wraps it.
     */
    public RestClientLocalHost(Context context, boolean forceNonSsl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(80, TimeUnit.SECONDS);
        builder.writeTimeout(80, TimeUnit.SECONDS);
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory. If cache creation
            // throws, the exception is only printed and the client is built without a cache.
            builder.cache(new Cache(context.getCacheDir(), (10 * 1024 * 1024))); // 10 MB
        } catch (Exception e) {
            e.printStackTrace();
        }
        ok = builder.build();

        // Each instance creates its own thread pool, which grows as calls need threads, so
        // constructing many clients multiplies pools.
        ExecutorService httpExecutor = Executors.newCachedThreadPool();
        MainThreadExecutor callbackExecutor = new MainThreadExecutor();
        BaseUrlEndpoint endpoint = new BaseUrlEndpoint();
        // The single-argument constructor passes forceNonSsl = false.
        endpoint.setUrl(context, getLocalHostURL(context), forceNonSsl);
        RestAdapter.LogLevel REST_LOG_LEVEL = RestAdapter.LogLevel.FULL;

        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(REST_LOG_LEVEL)
                .setEndpoint(endpoint)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptorCustom(context))
                .build();
        // Requests resolve their URL through the BaseUrlEndpoint set above and pass through
        // RequestInterceptorCustom before being sent.
        mRestClient = adapter.create(Api.class);
    }
}
