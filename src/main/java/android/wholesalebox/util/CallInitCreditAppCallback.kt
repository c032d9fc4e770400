/*
 * Callback for the credit form initialization request whose response method drops both the result
 * and the error, so nothing observes the outcome.
 */
package android.wholesalebox.util

import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import retrofit.RetrofitError

class CallInitCreditAppCallback : CustomRetrofitCallBack<CreditFormInitializeResponse>() {
    override fun response(result: CreditFormInitializeResponse?, error: RetrofitError?) {
        // The result of the initialization call is ignored.
    }
}
