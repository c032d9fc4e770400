/*
 * Handles the server's answer to a sign-in or sign-up request made from NewSignUpSignInActivity.
 * On failure it clears the activity's isAPIRunning flag, reports the error along with the request,
 * and dismisses the progress dialog. An SSL handshake failure also starts a non-SSL check. On
 * success it records analytics, saves the credential, and stores the token and profile fields in
 * shared preferences. Rejected responses are shown as a field error, a dialog or a toast.
 */
package android.wholesalebox.ui

import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClientFashCart
import android.wholesalebox.rest.model.RegisterNumberResponse
import android.wholesalebox.rest.model.verification.RegisterRequest
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.PasswordEditText
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.EditText
import android.widget.Toast

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import javax.net.ssl.SSLHandshakeException

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * isSignUp only decides whether a signup analytics event is sent, and request is used only to
 * build the failure report.
 */
class UserSignInCallback(
    val activity: NewSignUpSignInActivity,
    val isSignUp: Boolean,
    private val request: RegisterRequest
) : Callback<RegisterNumberResponse> {
    override fun failure(error: RetrofitError?) {
        // Only a handshake failure triggers the non-SSL check, and this callback is handed to
        // UserSignInSslCallback.
        if (error?.cause != null && error.cause is SSLHandshakeException) {
            RestClientFashCart(activity.mContext).apis
                .checkForForceNonSSL(UserSignInSslCallback(this))
        }
        // The flag is cleared on every failure, even when the non-SSL check has just been started.
        activity.isAPIRunning = false
        // The request is serialized with Gson so that the failure report carries the payload that
        // was sent.
        Utils.onFailure(error, activity.mContext, Gson().toJson(request))
        activity.dismissProDialog()
        error?.printStackTrace()
    }

    override fun success(
        registerNumberResponse: RegisterNumberResponse?,
        response: Response
    ) {
        activity.isAPIRunning = false
        // A null body or an isSuccess of false falls through to the error branches below.
        if (registerNumberResponse != null && registerNumberResponse.isSuccess) {
            registerNumberResponse.checkAndSaveNewCountry(activity.mContext)
            if (isSignUp)
                EventTracker.registerSignup(
                    "email",
                    registerNumberResponse.customerId,
                    NewSignUpSignInActivity.isDeviceIDEven(Utils.getDeviceId(activity.mContext)).toString()
                )
            // Track whether the last saved login was used, and whether it matched the entered one
            if (activity.lastSLID != "" && activity.lastSLPassword != "") {
                if (activity.lastSLID.trim().equals(
                        activity.findViewById<EditText>(R.id.userNameET)!!.text.toString().trim(),
                        ignoreCase = true
                    )
                ) {
                    if (activity.lastSLPassword!!.trim().equals(
                            activity.findViewById<PasswordEditText>(R.id.passwordET).text.toString().trim(),
                            ignoreCase = true
                        )
                    ) App.registerEvent(
                        "LWP_WSL_CD",
                        "FEATURE_USED"
                    ) else App.registerEvent("LWP_WSL_WD", "FEATURE_USED")
                } else App.registerEvent(
                    "LWP_WSL_WD",
                    "FEATURE_USED"
                )
            } else App.registerEvent("LWP_WOSL", "FEATURE_USED")
            // The whole successful response is kept on the activity for later use there.
            activity.registerNumberResponseLastSuccess = registerNumberResponse
            // The credential comes from the trimmed field text, not from the response.
            val credential = Credential.Builder(activity.findViewById<EditText>(R.id.userNameET)!!.text.toString().trim())
                .setPassword(activity.findViewById<PasswordEditText>(R.id.passwordET).text.toString().trim())
                .build()
            activity.saveCredential(credential)
            EventTracker.trackLogin(activity.mContext, registerNumberResponse.customerId)
            AppSharedPref(activity.mContext!!)
                .add("token", registerNumberResponse.accessToken)
                .add("customerID", registerNumberResponse.customerId)
                .add("phone", registerNumberResponse.data.mobile)
                .add("email", registerNumberResponse.data.email)
                .also {
                    // The customer type list is stored as a JSON string only when it is non-null
                    // and non-empty.
                    registerNumberResponse.data.customerTypeArray?.let { list ->
                        if (list.size > 0)
                            it.add("CUSTOMER_TYPE_ARRAY_PREF", Gson().toJson(list))
                    }
                }
                .saveSync()

        } else if ((registerNumberResponse != null) && (registerNumberResponse.popupMessage != "")) {
            // The field error shows message, while the dialog below shows popupMessage.
            activity.findViewById<TextInputLayout>(R.id.passwordETIL)!!.error = registerNumberResponse.message
            activity.findViewById<TextInputLayout>(R.id.passwordETIL)!!.isErrorEnabled = true
            if (registerNumberResponse.popupMessage != "") {
                Utils.showNoticeDialog(
                    activity.mContext,
                    "OK",
                    registerNumberResponse.popupMessage,
                    UserSignInDismissListener
                )
            }
        } else if ((registerNumberResponse != null) && (registerNumberResponse.message != "")) {
            // This branch is reached only when there is no popupMessage but there is a non-empty
            // message.
            Toast.makeText(activity.mContext, registerNumberResponse.message, Toast.LENGTH_SHORT)
                .show()
        } else {
            // A null body, or one with neither text, falls back to the generic error string in a
            // long toast.
            Toast.makeText(
                activity.mContext,
                activity.resources.getString(R.string.default_error),
                Toast.LENGTH_LONG
            ).show()
        }
        // The dialog is dismissed after every branch of the success path.
        activity.dismissProDialog()
    }


}
