/*
 * Folds Retrofit's success and failure callbacks into one abstract response method, so each caller
 * handles both outcomes in a single place.
 */
package android.wholesalebox.ui.interfaces

import android.wholesalebox.rest.model.BaseResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

abstract class CustomRetrofitCallBack<T : BaseResponse?> : Callback<T> {

    override fun success(t: T?, response: Response?) {
        response(t, null)
    }

    override fun failure(error: RetrofitError?) {
        response(null, error)
    }

    /**
     * On the success path the error argument is null, and on the failure path the body argument is
     * null.
     */
    abstract fun response(t: T?, retrofitError: RetrofitError?)

}
