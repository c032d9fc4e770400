package android.wholesalebox.ui

import android.wholesalebox.app.App
import android.wholesalebox.rest.model.ForceNonSSLResponse
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.Utils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class SendOtpSslCallback(private val callback: SendOtpCallback) : Callback<ForceNonSSLResponse> {
    override fun success(forceNonSSLResponse: ForceNonSSLResponse?, response: Response) {

        // Only an answer that changes the certificate check is worth a retry; else the call
        // would fail the same way.
        if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess
            && forceNonSSLResponse.shouldCheckSSLCerificate() != Utils.shouldCheckCertificate(callback.activity.mContext)) {
            AppSharedPref(callback.activity.mContext!!)
                .add("SHOULD_FORCE_NON_SSL_PREF", forceNonSSLResponse.shouldUserForceNonSSL())
                .add("SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
                .saveSync()

            App.setNewRestClient(callback.activity.mContext)
            callback.activity.sendOtp(callback.forgotPassword)
        }
    }

    override fun failure(error: RetrofitError) {}
}
