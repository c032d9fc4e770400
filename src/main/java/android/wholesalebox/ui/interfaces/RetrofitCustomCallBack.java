/*
 * Base for Retrofit callbacks: onSuccess must be implemented, while the unsuccessful and failure
 * hooks do nothing by default.
 */
package android.wholesalebox.ui.interfaces;

import retrofit.RetrofitError;

public abstract class RetrofitCustomCallBack {

    public abstract void onSuccess();

    public void onUnSuccess() {
    }

   public void onRetrofitFailure(RetrofitError error) {
    }

}
