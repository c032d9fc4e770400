/*
 * Builds a Retrofit Api proxy that targets a development host whatever the developer-mode setting:
 * the India dev host when the country is India, otherwise the global staging path. It uses 80 s
 * read and write timeouts, a 10 MiB cache, FULL logging and RequestInterceptorCustom.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.BaseUrlEndpoint;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.RequestInterceptorCustom;
import android.wholesalebox.util.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class RestClientDevelopment {

    private Api mRestClient;
    /**
     * Replaced by the constructor's client before getOk can be called.
     */
    private OkHttpClient ok = new OkHttpClient();

    public RestClientDevelopment(Context context) {
        // forceNonSsl defaults to false.
        this(context,false);
    }

    public RestClientDevelopment(Context context, boolean forceNonSsl) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(80, TimeUnit.SECONDS);
        builder.writeTimeout(80, TimeUnit.SECONDS);
        try {
            // A cache failure is only printed, and the client is built without a cache.
            builder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ok = builder.build();

        // HTTP calls run on a cached pool, and callbacks are delivered on the main thread.
        Executor httpExecutor = Executors.newCachedThreadPool();
        Executor callbackExecutor = new MainThreadExecutor();
        BaseUrlEndpoint endpoint = new BaseUrlEndpoint();
        // forceNonSsl passes unchanged to BaseUrlEndpoint in both branches.
        if (Utils.isCountryINDIA(context)) {
            endpoint.setUrl(context, "http://dev-india.example", forceNonSsl);
        } else {
            endpoint.setUrl(context, "https://www.store-global.example/staging", forceNonSsl);
        }

        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(endpoint)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptorCustom(context))
                .build();

        // Retrofit generates the Api implementation from the interface's annotations.
        mRestClient = adapter.create(Api.class);
    }

    public OkHttpClient getOk() {
        return ok;
    }

    public Api getApis() {
        return mRestClient;
    }


}
