/*
 * Builds the app's main Retrofit Api proxy over an OkHttp 3 client through Ok3Client. The
 * constructors chain down to the three-argument one, which sets timeouts and a disk cache and
 * picks a base URL from developer mode and country. It then uses either an adapter with FULL
 * logging over that client or, without full rights, the separate adapter from createPinnedAdapter,
 * which may trust only a CA bundled as a raw resource. Callers read the result through getApis.
 */
package android.wholesalebox.rest;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.rest.service.Api;
import android.wholesalebox.util.BaseUrlEndpoint;
import android.wholesalebox.util.Ok3Client;
import android.wholesalebox.util.RequestInterceptorCustom;
import android.wholesalebox.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

public class RestClient {

    private Api mRestClient;
    /**
     * The field initializer's client is replaced in the three-argument constructor, which every
     * constructor reaches.
     */
    private OkHttpClient ok = new OkHttpClient();

    public RestClient(Context context) {
        this(context, false);
    }

    public RestClient(Context context, boolean forceNonSsl) {
        this(context, forceNonSsl, false);
    }

    public RestClient(Context context, boolean forceNonSsl, boolean isLongTime) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // isLongTime raises both timeouts to 600 s; otherwise read is 61 s and write 60 s.
        builder.readTimeout(isLongTime ? 600 : 61, TimeUnit.SECONDS);
        builder.writeTimeout(isLongTime ? 600 : 60, TimeUnit.SECONDS);
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory. A failure here is
            // only printed, and the client is built without a cache.
            builder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getOk always returns this client. createPinnedAdapter builds its own client with fixed
        // timeouts, so isLongTime and this cache apply only to the full-rights path.
        ok = builder.build();

        // HTTP calls run on a cached pool that creates threads as needed, and Retrofit callbacks
        // are posted to the Android main thread. Each RestClient creates its own pool.
        Executor httpExecutor = Executors.newCachedThreadPool();
        Executor callbackExecutor = new MainThreadExecutor();
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.FULL;
        BaseUrlEndpoint endpoint = new BaseUrlEndpoint();

        // Four URL choices: developer mode picks the India dev host or the global staging path,
        // otherwise the India or global production host. forceNonSsl goes through unchanged to
        // BaseUrlEndpoint.
        if (Utils.isInDeveloperMode(context)) {
            endpoint.setUrl(context, Utils.isCountryINDIA(context) ? "http://dev-india.example" : "https://www.store-global.example/staging", forceNonSsl);
        } else {
            endpoint.setUrl(context, Utils.isCountryINDIA(context) ? "https://www.store-india.example" : "https://www.store-global.example", forceNonSsl);
        }
        Utils.loge("gcm_id",Utils.getGcmId(context));
        // With full rights, requests are logged in FULL through the client above. Otherwise
        // createPinnedAdapter logs nothing and may restrict TLS trust.
        RestAdapter adapter = Utils.isRunningOnFullRights(context)?new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(endpoint)
                .setExecutors(httpExecutor, callbackExecutor)
                .setClient(new Ok3Client(ok))
                .setRequestInterceptor(new RequestInterceptorCustom(context))
                .build():createPinnedAdapter(context,endpoint,httpExecutor,callbackExecutor);

        // Retrofit generates the Api implementation from the interface's annotations.
        mRestClient = adapter.create(Api.class);
    }

    /**
     * Builds a second client with fixed 61 s and 60 s timeouts and the same 10 MiB cache. When
     * certificate checking is on, it tries to trust only the bundled CA. Each failure along the
     * way is printed and later steps run with what is left, so an adapter is still returned.
     */
    private static RestAdapter createPinnedAdapter(Context context,BaseUrlEndpoint endPoint,Executor httpExecutor,Executor callbackExecutor) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(61, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        try {
            builder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient client = builder.build();

        // When this is false, the client keeps the platform's default trust.
        if(Utils.shouldCheckCertificate(context)) {

            // loading CAs from an InputStream
            CertificateFactory cf = null;
            try {
                // If no X.509 factory is available, cf stays null, nothing is parsed, and ca stays
                // null.
                cf = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            // The stream is closed in the finally block whether parsing succeeds or throws.
            InputStream caInput = context.getResources().openRawResource(R.raw.wholesalebox);
            Certificate ca = null;
            try {
                if (cf != null) {
                    ca = cf.generateCertificate(caInput);
                }
            } catch (CertificateException e) {
                Log.e("certificate", "1");
                e.printStackTrace();
                ca = null;
            } finally {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // creating a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance(keyStoreType);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            if (keyStore != null) {
                try {
                    // load(null, null) initializes an empty store; setCertificateEntry throws
                    // KeyStoreException on a store that was never loaded.
                    keyStore.load(null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }
            if (keyStore != null) {
                try {
                    keyStore.setCertificateEntry("ca", ca);
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }
            }

            // creating a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // A null keyStore here makes the factory fall back to the platform's default trust
                // anchors.
                tmf.init(keyStore);

                // creating an SSLSocketFactory that uses our TrustManager
                TrustManager[] trustManagers = tmf.getTrustManagers();
                // Only the first trust manager is used, and only if it is an X509TrustManager.
                // Otherwise, or on any exception in this block, the client keeps its default TLS
                // settings.
                if (trustManagers.length > 0 && trustManagers[0] instanceof X509TrustManager) {
                    final X509TrustManager tm = (X509TrustManager) trustManagers[0];
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{tm}, null);
                    // Null key managers mean no client certificate is offered, and a null
                    // SecureRandom selects the default source. newBuilder below keeps the timeouts
                    // and cache and swaps only the TLS settings.
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                    // configure the OkHttpClient for retrofit.client to use to send requests
                    client = client.newBuilder()
                            .sslSocketFactory(sslSocketFactory, tm)
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


        return new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setEndpoint(endPoint)
                    .setExecutors(httpExecutor, callbackExecutor)
                    .setClient(new Ok3Client(client))
                    .setRequestInterceptor(new RequestInterceptorCustom(context))
                    .build();
    }

    public OkHttpClient getOk() {
        return ok;
    }

    public Api getApis() {
        return mRestClient;
    }

}
