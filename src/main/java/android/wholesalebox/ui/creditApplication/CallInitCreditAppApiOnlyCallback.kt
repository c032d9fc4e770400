/*
 * This Retrofit callback ignores both the CreditFormInitializeResponse and any RetrofitError. A
 * request made with it runs without anything acting on its outcome.
 */
package android.wholesalebox.ui.creditApplication

import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack

import retrofit.RetrofitError

class CallInitCreditAppApiOnlyCallback : CustomRetrofitCallBack<CreditFormInitializeResponse>() {
    override fun response(t: CreditFormInitializeResponse?, retrofitError: RetrofitError?) {
        //do nothing
    }
}
