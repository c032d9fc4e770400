package android.wholesalebox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.RegisterNumberResponse
import android.wholesalebox.rest.model.profile.GetProfileRequest
import android.wholesalebox.rest.model.verification.RegisterRequest
import android.wholesalebox.util.AlarmReceiverXMinutes
import android.wholesalebox.util.ApiDetails
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.PasswordEditText
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar

/**
 * Sign-up / sign-in screen. The user first enters a mobile number or e-mail address; the server
 * answers (SendOtpCallback) with the OTP screen, the password step, or the new-password step.
 * The password step signs in (UserSignInCallback), the new-password step signs up. After a
 * successful sign-in the profile is fetched (CustomerProfileCallback, CustomerProfileSaveTask)
 * and saveContact routes to the next screen.
 */
class NewSignUpSignInActivity : BaseActivity(), View.OnClickListener {

    var isAPIRunning = false

    /** Login last saved with Smart Lock; empty when none was read. */
    var lastSLID: String = ""
    var lastSLPassword: String? = ""

    lateinit var registerNumberResponseLastSuccess: RegisterNumberResponse

    private var mGoogleApiClient: GoogleApiClient? = null

    private lateinit var userNameET: EditText
    private lateinit var userNameETIL: TextInputLayout
    private lateinit var passwordET: PasswordEditText
    private lateinit var passwordETIL: TextInputLayout
    private lateinit var passwordLL: LinearLayout
    private lateinit var continueBtn: Button
    private lateinit var forgotPasswordTV: TextView
    private lateinit var changeUserNameTV: TextView

    /** True while the new-password step (sign up) is shown, false for the password step. */
    private var isNewPasswordLay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_sign_up_sign_in)
        isFromStore = intent.getBooleanExtra("isFromStore", false)

        userNameET = findViewById(R.id.userNameET)
        userNameETIL = findViewById(R.id.userNameETIL)
        passwordET = findViewById(R.id.passwordET)
        passwordETIL = findViewById(R.id.passwordETIL)
        passwordLL = findViewById(R.id.passwordLL)
        continueBtn = findViewById(R.id.continueBtn)
        forgotPasswordTV = findViewById(R.id.forgotPasswordTV)
        changeUserNameTV = findViewById(R.id.changeUserNameTV)

        continueBtn.setOnClickListener(this)
        forgotPasswordTV.setOnClickListener(this)
        changeUserNameTV.setOnClickListener(this)
        closePasswordLay()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated(TAG)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.continueBtn -> {
                if (isAPIRunning) return
                if (passwordLL.visibility != View.VISIBLE) {
                    if (isUserNameValid()) sendOtp(false)
                } else if (isPasswordValid()) {
                    userSignIn(isNewPasswordLay)
                }
            }
            R.id.forgotPasswordTV -> {
                if (!isAPIRunning && isUserNameValid()) sendOtp(true)
            }
            R.id.changeUserNameTV -> closePasswordLay()
        }
    }

    private fun isUserNameValid(): Boolean {
        val userName = userNameET.text.toString().trim()
        val valid = if (userName.contains("@")) isValidEmail(userName)
        else userName.length == 10 && userName.all { it.isDigit() }
        if (!valid) {
            userNameETIL.error = getString(
                if (userName.contains("@") || !Utils.isCountryINDIA(mContext)) R.string.email_validation
                else R.string.mobile_validation_new
            )
            userNameETIL.isErrorEnabled = true
        } else {
            userNameETIL.isErrorEnabled = false
        }
        return valid
    }

    private fun isPasswordValid(): Boolean {
        val password = passwordET.text.toString().trim()
        if (password.isEmpty()) {
            passwordETIL.error = getString(R.string.invalid_password)
            passwordETIL.isErrorEnabled = true
            return false
        }
        passwordETIL.isErrorEnabled = false
        return true
    }

    private fun newRequest(route: String): RegisterRequest {
        val request = RegisterRequest(this, route)
        request.setMobile(userNameET.text.toString().trim())
        if (Utils.isCountryINDIA(mContext)) {
            request.setCountryCode("91")
        }
        return request
    }

    /**
     * Asks the server what comes next for the entered login (OTP screen, password or new
     * password). With forgotPassword the server sends an OTP for resetting the password.
     */
    fun sendOtp(forgotPassword: Boolean) {
        isAPIRunning = true
        Utils.showProDialog(mContext, getString(R.string.processing))
        if (forgotPassword) {
            val request = newRequest(ApiDetails.FORGOT_PASSWORD)
            request.setAction("forgot_password")
            App.getRestClient(this).apis.forgotPassword(request, SendOtpCallback(this, true, request))
        } else {
            val request = newRequest(ApiDetails.SEND_OTP)
            App.getRestClient(this).apis.sendOtp(request, SendOtpCallback(this, false, request))
        }
    }

    /** Signs in with the entered password, or signs up with it when isSignUp. */
    fun userSignIn(isSignUp: Boolean) {
        isAPIRunning = true
        Utils.showProDialog(mContext, getString(R.string.Authenticating))
        val request = newRequest(ApiDetails.REGISTER_MOBILE_NUMBER)
        request.setPassword(passwordET.text.toString().trim())
        request.setAction(if (isSignUp) "signup" else "login")
        App.getRestClient(this).apis.registerMobileNumber(request, UserSignInCallback(this, isSignUp, request))
    }

    fun dismissProDialog() {
        Utils.dismissProDialog()
    }

    fun openPasswordLay() {
        isNewPasswordLay = false
        showPasswordLay()
    }

    fun openNewPasswordLay() {
        isNewPasswordLay = true
        showPasswordLay()
    }

    private fun showPasswordLay() {
        passwordET.setText("")
        passwordETIL.isErrorEnabled = false
        passwordLL.visibility = View.VISIBLE
        forgotPasswordTV.visibility = if (isNewPasswordLay) View.GONE else View.VISIBLE
        changeUserNameTV.visibility = View.VISIBLE
        userNameET.isEnabled = false
        passwordET.requestFocus()
    }

    private fun closePasswordLay() {
        passwordLL.visibility = View.GONE
        forgotPasswordTV.visibility = View.GONE
        changeUserNameTV.visibility = View.GONE
        userNameET.isEnabled = true
    }

    /**
     * Offers the login to Smart Lock when its client is connected; in every case the sign-in
     * then goes on with the profile of registerNumberResponseLastSuccess. The continuation is
     * posted, so the caller finishes saving the login first.
     */
    fun saveCredential(credential: Credential) {
        val client = mGoogleApiClient
        if (client != null && client.isConnected) {
            Auth.CredentialsApi.save(client, credential).setResultCallback { status ->
                if (!status.isSuccess && status.hasResolution()) {
                    try {
                        status.startResolutionForResult(this, SAVE_CREDENTIAL_RC)
                        return@setResultCallback
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                getCustomerProfile(registerNumberResponseLastSuccess)
            }
        } else {
            Handler(Looper.getMainLooper()).post { getCustomerProfile(registerNumberResponseLastSuccess) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SAVE_CREDENTIAL_RC) {
            getCustomerProfile(registerNumberResponseLastSuccess)
        }
    }

    fun getCustomerProfile(registerNumberResponse: RegisterNumberResponse) {
        Utils.showProDialog(mContext, getString(R.string.setting_profile))
        val request = GetProfileRequest(mContext)
            .setAccessToken(registerNumberResponse.accessToken)
            .setUserID(registerNumberResponse.customerId)
        App.getRestClient(this).apis.getCustomerProfile(
            request,
            CustomerProfileCallback(this, request, registerNumberResponse)
        )
    }

    /**
     * Stores the support number, then opens the change-password screen, the profile set-up or
     * the home screen, as the sign-in response asks.
     */
    fun saveContact(registerNumberResponse: RegisterNumberResponse, phoneNumber: String?) {
        if (phoneNumber != null && phoneNumber.trim() != "") {
            Utils.setSharedPreferenceStringDataImmediate(mContext, "phoneCall", phoneNumber)
        }
        Utils.dismissProDialog()
        AlarmReceiverXMinutes.scheduleNextAlarm(mContext, Calendar.getInstance().timeInMillis)
        val intent: Intent
        if (registerNumberResponse.shouldOpenChangePasswordScreen()) {
            intent = Intent(mContext, PasswordChangeActivity::class.java).putExtra("fromSignIN", true)
            Utils.setSharedPreferenceBooleanData(mContext, "isProfileSet", true)
        } else if (registerNumberResponse.shouldOpenProfilePage()) {
            intent = CustomerProfileActivitySignIN.createIntent(mContext, false)
        } else {
            Utils.setSharedPreferenceBooleanData(mContext, "isProfileSet", true)
            intent = MainActivity.createIntent(mContext, MainActivity.MainActivityExtras(isFromStore))
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
        finish()
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    override fun onInternetConnected() {
    }

    override fun onStoreTypeChanged() {
    }

    companion object {
        const val TAG = "sign up sign in screen"
        private const val SAVE_CREDENTIAL_RC = 11

        /** Notes on how the country was found (Utils.getCountryCode appends to it). */
        var locationFinderMethod = ""

        /** A/B split: true when the last hexadecimal digit of the device id is even. */
        @JvmStatic
        fun isDeviceIDEven(deviceID: String?): Boolean {
            if (deviceID.isNullOrEmpty()) return true
            val digit = Character.digit(deviceID.last(), 16)
            return digit < 0 || digit % 2 == 0
        }

        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        }

        /** Loads the cached wishlist share messages into memory (runs off the main thread). */
        @JvmStatic
        fun checkAndGetWishListMessagesSync(context: Context) {
            DatabaseHelper.loadWishlistProductCache(context)
        }

        /** Loads the cached own-website product ids into memory (runs off the main thread). */
        @JvmStatic
        fun checkAndGetWebsiteProductSync(context: Context) {
            DatabaseHelper.loadWebsiteProductCache(context)
        }
    }
}
