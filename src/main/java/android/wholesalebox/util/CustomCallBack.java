/*
 * Callback contract for a request: a success text, an unsuccessful-result text, or a Retrofit
 * error.
 */
package android.wholesalebox.util;

import retrofit.RetrofitError;

public interface CustomCallBack {
    void onSuccess(String result);

    void onUnSuccess(String result);

    void onRetrofitFailure(RetrofitError r);
}
