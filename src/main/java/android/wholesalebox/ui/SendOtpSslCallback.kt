/*
 * Reacts to the certificate-check answer in the OTP flow by saving the returned setting, replacing
 * the REST client and calling sendOtp again with the callback's forgotPassword flag.
 */
package android.wholesalebox.ui

import android.wholesalebox.app.App
import android.wholesalebox.rest.model.ForceNonSSLResponse
import android.wholesalebox.util.AppSharedPref
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class SendOtpSslCallback(private val callback: SendOtpCallback) : Callback<ForceNonSSLResponse> {
    override fun success(forceNonSSLResponse: ForceNonSSLResponse?, response: Response) {

        // Nothing happens unless the response is non-null, reports success and changes the current
        // check.
        if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess
            && forceNonSSLResponse.changesCertificateCheck(callback.activity.mContext)) {
            AppSharedPref(callback.activity.mContext!!)
                .add("SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
                .saveSync()

            App.setNewRestClient(callback.activity.mContext)
            callback.activity.sendOtp(callback.forgotPassword)
        }
    }

    override fun failure(error: RetrofitError) {}
}
