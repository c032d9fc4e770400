package android.wholesalebox.ui.fragment

import android.wholesalebox.app.App
import android.wholesalebox.rest.model.ForceNonSSLResponse
import android.wholesalebox.util.Utils

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class ForceNonSslCallback(private val outer: CallCategoryApiCallback) :
    Callback<ForceNonSSLResponse?> {

    override fun success(
        forceNonSSLResponse: ForceNonSSLResponse?,
        response: Response
    ) {
        // Only an answer that changes the certificate check is worth a retry; else the call
        // would fail the same way.
        if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess
            && forceNonSSLResponse.shouldCheckSSLCerificate() != Utils.shouldCheckCertificate(outer.grid.mContext)) {
            Utils.setSharedPreferenceBooleanData(outer.grid.mContext!!, "SHOULD_FORCE_NON_SSL_PREF", forceNonSSLResponse.shouldUserForceNonSSL())
            Utils.setSharedPreferenceBooleanData(outer.grid.mContext!!, "SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
            App.setNewRestClient(outer.grid.mContext)
            outer.grid.getCategoryProducts(outer.showPB, outer.requestIDI)
        }
    }

    override fun failure(error: RetrofitError?) {}
}
