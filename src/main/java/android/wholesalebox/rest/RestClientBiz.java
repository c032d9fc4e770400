/*
 * Builds a Retrofit Api proxy for the biz host over an OkHttp 3 client with a 61 s read timeout, a
 * 60 s write timeout and a 10 MiB disk cache. It picks the staging or production URL from
 * developer mode and exposes the proxy and client through getApis and getOk.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.BaseUrlEndpoint;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

/**
 * Client for the biz host. Logging is off, and the forceNonSsl flag passed to setUrl is always
 * false.
 */
public class RestClientBiz {

    private Api mRestClient;
    /**
     * Replaced by the constructor's client, so getOk returns the configured one.
     */
    private OkHttpClient ok = new OkHttpClient();

    public RestClientBiz(Context context) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(61, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // A cache failure is only printed; the client is then built without a cache.
        try {
            builder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ok = builder.build();

        // HTTP work runs on a cached thread pool and callbacks on the Android main thread.
        Executor httpExecutor = Executors.newCachedThreadPool();
        Executor callbackExecutor = new MainThreadExecutor();
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        BaseUrlEndpoint endpoint = new BaseUrlEndpoint();
        if (Utils.isInDeveloperMode(context)) {
            endpoint.setUrl(context,  "https://www.store-biz.example/staging", false);
        } else {
            endpoint.setUrl(context,  "https://www.store-biz.example", false);
        }

        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(endpoint)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                    }
                })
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
