/*
 * Builds a Retrofit Api proxy for the support host over an OkHttp 3 client with 80 s read and
 * write timeouts, a SIZE_OF_CACHE disk cache and RequestInterceptorCustom. HTTP work goes to a
 * cached pool and callbacks to the main thread.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.RequestInterceptorCustom;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

/**
 * Client for a fixed ROOT host with no logging. The endpoint is a plain string, not a
 * BaseUrlEndpoint.
 */
public class RestClientFreshDesk {

    private Api mRestClient;
    private OkHttpClient ok = new OkHttpClient();
    private RestAdapter adapter;

    private Context mContext;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private long SIZE_OF_CACHE = 10 * 1024 * 1024;
    /**
     * Read once in the constructor; changing it later leaves the built adapter pointing at the old
     * value.
     */
    public String ROOT = "https://support.freshdesk.example";

    public RestClientFreshDesk(Context context) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(80, TimeUnit.SECONDS);
        builder.writeTimeout(80, TimeUnit.SECONDS);
        try {
            builder.cache(new Cache(context.getCacheDir(), SIZE_OF_CACHE));
        } catch (Exception e) {
            // Logged at debug level, and the client is then built without a cache.
            Log.d(RestClientFreshDesk.class.getSimpleName(), "Unable to set http cache", e);
        }
        ok = builder.build();

        Executor httpExecutor = Executors.newCachedThreadPool();
        Executor callbackExecutor = new MainThreadExecutor();
        // The adapter is kept in a field, but only its Api proxy and the OkHttp client are
        // exposed.
        adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ROOT)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptorCustom(context))
                .build();

        mRestClient = adapter.create(Api.class);
    }

    public OkHttpClient getOk() {
        return ok;
    }

    public Api getApis() {
        return mRestClient;
    }


}
