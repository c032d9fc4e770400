/*
 * Handles the reply to the send-OTP request from the sign-in screen. A success opens one of three
 * screens: the new-password layout, OtpVerifyActivity for the number typed in userNameET, or the
 * password layout. On an SSL handshake failure it asks the server whether to force non-SSL,
 * through the developer or the regular SSL callback, and either one may save new settings and
 * resend. The failure is still reported and the dialog dismissed at once. Every reply clears the
 * activity's isAPIRunning flag.
 */
package android.wholesalebox.ui

import android.widget.EditText
import android.widget.Toast
import android.wholesalebox.R
import android.wholesalebox.rest.RestClientFashCart
import android.wholesalebox.rest.model.SendOtpNumberResponse
import android.wholesalebox.rest.model.verification.RegisterRequest
import android.wholesalebox.util.Utils
import com.google.gson.Gson
import javax.net.ssl.SSLHandshakeException
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class SendOtpCallback(val activity: NewSignUpSignInActivity, val forgotPassword: Boolean, val request: RegisterRequest) : Callback<SendOtpNumberResponse> {


    override fun failure(error: RetrofitError?) {

        // Only a handshake failure starts the non-SSL check. Its reply arrives later through its
        // own callback, so the lines below always run first.
        if (error?.cause != null && error.cause is SSLHandshakeException) {
            val isDeveloperMode = Utils.isInDeveloperMode(activity.mContext)
            if (isDeveloperMode) {
                RestClientFashCart(activity.mContext).apis.checkForForceNonSSL(SendOtpDeveloperSslCallback(this))

            } else {
                RestClientFashCart(activity.mContext).apis.checkForForceNonSSL(SendOtpSslCallback(this))

            }
        }

        // This is reset before reporting, so it is cleared on every failure.
        activity.isAPIRunning = false
        Utils.onFailure(error, activity.mContext, Gson().toJson(request))
        activity.dismissProDialog()
        error?.printStackTrace()
    }

    override fun success(sendOtpNumberResponse: SendOtpNumberResponse?, response: Response) {
        activity.isAPIRunning = false
        if (sendOtpNumberResponse != null && sendOtpNumberResponse.isSuccess) {

            // The new-password check is made first, so it wins when both this check and the OTP
            // check hold.
            if (sendOtpNumberResponse.openNewPasswordLay()) {
                activity.openNewPasswordLay()
            } else if (sendOtpNumberResponse.openOTPActivity()) {
                // The number is read from the field when the reply arrives and trimmed of spaces
                // and control characters, meaning every char up to ' '.
                val number = activity.findViewById<EditText>(R.id.userNameET)!!.text.toString().trim { it <= ' ' }
                activity.startActivity(OtpVerifyActivity.getNewIntent(activity, number, forgotPassword,activity.isFromStore))
                activity.dismissProDialog()
                activity.finish()

            } else {

                activity.openPasswordLay()
            }
        } else if (sendOtpNumberResponse != null && sendOtpNumberResponse.errorCode == Utils.MAINTENANCE_MODE_ERROR_CODE) {
            Utils.showAppInMaintenanceMode(activity, sendOtpNumberResponse.message, sendOtpNumberResponse.web_url)
        } else if (sendOtpNumberResponse != null && sendOtpNumberResponse.message != "") {
            Toast.makeText(activity.mContext, sendOtpNumberResponse.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity.mContext, activity.mContext?.getString(R.string.default_error), Toast.LENGTH_LONG).show()
        }
        // This runs on every path. The OTP branch has already dismissed the dialog before
        // finishing, so there it is a second call.
        activity.dismissProDialog()

    }
}
