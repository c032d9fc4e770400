/*
 * Builds a Retrofit 1 Api proxy fixed to the ROOT maps URL, using the same client setup as the
 * other REST clients: an OkHttp client with 80-second read and write timeouts and a disk cache of
 * SIZE_OF_CACHE bytes. Full logging is turned on, and the client runs calls on a cached thread
 * pool with callbacks on the main thread. getApis() returns the proxy, and getOk() returns the
 * configured OkHttp client behind it.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.RequestInterceptorCustom;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class RestClientMaps {

    private long SIZE_OF_CACHE = 10 * 1024 * 1024; // 10 MB
    /**
     * Public and non-final, but it is read only once, in the constructor, so changing it
     * afterwards has no effect on the built adapter.
     */
    public String ROOT = "https://maps.googleapis.com/maps/api";
    private OkHttpClient ok = new OkHttpClient();

    private RestAdapter adapter;
    private Api mRestClient;
    private Context mContext;

    public RestClientMaps(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(80, TimeUnit.SECONDS);
        builder.writeTimeout(80, TimeUnit.SECONDS);

        try {
            // Uses SIZE_OF_CACHE, which is 10,485,760 bytes. A failure is logged at debug level
            // and the client continues without a cache.
            Cache cache = new Cache(context.getCacheDir(), SIZE_OF_CACHE);
            builder.cache(cache);
        } catch (Exception e) {
            Log.d(RestClientMaps.class.getSimpleName(), "Unable to set http cache", e);
        }
        // The adapter created below wraps this built client, so the builder settings must all be
        // applied before this line.
        ok = builder.build();

        ExecutorService httpExecutor = Executors.newCachedThreadPool();
        MainThreadExecutor callbackExecutor = new MainThreadExecutor();

        RestAdapter.LogLevel REST_LOG_LEVEL = RestAdapter.LogLevel.FULL;

        adapter = new RestAdapter.Builder()
                .setLogLevel(REST_LOG_LEVEL)
                .setEndpoint(ROOT)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptorCustom(context))
                .build();

        mRestClient = adapter.create(Api.class);
    }

    public Api getApis() {
        return mRestClient;
    }

    public OkHttpClient getOk() {
        return ok;
    }
}
