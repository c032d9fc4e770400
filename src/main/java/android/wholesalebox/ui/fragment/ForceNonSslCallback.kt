/*
 * Receives the server's answer to the SSL check made after a handshake failure. If the answer
 * reports success and a change to the certificate check, it stores the new setting, rebuilds the
 * app's REST client and repeats the outer request with its original ID.
 */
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
        if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess
            && forceNonSSLResponse.changesCertificateCheck(outer.grid.mContext)) {
            Utils.setSharedPreferenceBooleanData(outer.grid.mContext!!, "SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
            App.setNewRestClient(outer.grid.mContext)
            outer.grid.getCategoryProducts(outer.showPB, outer.requestIDI)
        }
    }

    /**
     * Failures are ignored, so the grid stays in the retry state left by the outer failure.
     */
    override fun failure(error: RetrofitError?) {}
}
