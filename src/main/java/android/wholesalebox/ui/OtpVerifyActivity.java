/*
 * Collects a four-digit one-time code through four single-character fields, moving focus forward
 * as digits are typed and back on delete, and submits the code once the fourth field completes it.
 * After a successful verification it stores the session token and customer details in shared
 * preferences, shows an optional server popup, and then fetches the customer profile. The profile
 * response decides whether layouts are cached and saveContact runs; saveContact's onPostExecute
 * then picks the next screen and clears the task. A sixty-second countdown keeps the resend link
 * disabled, and resendOtp can call itself again after the server changes the certificate-check
 * setting following an SSL handshake failure.
 */
package android.wholesalebox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientFashCart;
import android.wholesalebox.rest.model.CustomerProfileResponse;
import android.wholesalebox.rest.model.ForceNonSSLResponse;
import android.wholesalebox.rest.model.RegisterNumberResponse;
import android.wholesalebox.rest.model.SendOtpNumberResponse;
import android.wholesalebox.rest.model.customerProfileResponse.Result;
import android.wholesalebox.rest.model.profile.GetProfileRequest;
import android.wholesalebox.rest.model.verification.RegisterRequest;
import android.wholesalebox.util.AlarmReceiverXMinutes;
import android.wholesalebox.util.AppSharedPref;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import javax.net.ssl.SSLHandshakeException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtpVerifyActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {


    public static final String TAG = "otp screen";
    /**
     * Static, so the last getNewIntent call sets the value for every instance; onStart reports it
     * as the screen name.
     */
    public static String TAGLocal = TAG;
    /**
     * Checked together with mReceiver by unRegisterReceiver and cleared before unregistering, so
     * onStop followed by onDestroy unregisters at most once.
     */
    boolean isReceiverRegistered;
    BroadcastReceiver mReceiver;
    private AppCompatActivity mContext;
    private Button btnChange;
    private TextView tvUserMobileEmail, tvTimerText, tvResend;
    /**
     * The code is always joined in the order etPin1, etPin2, etPin3, etPin4.
     */
    private EditText etPin1,
            etPin2,
            etPin3,
            etPin4;


    private boolean isFromStore;
    private boolean isForgotPassword;
    /**
     * Rebuilt from the four fields on each verifyOtp call.
     */
    private String otp = "";
    /**
     * Read from the intent and sent as the mobile field of both the verify and the send request;
     * it is also shown on screen.
     */
    private String mobileOrEmail = "";

    public OtpVerifyActivity() {
    }

    /**
     * Puts the three extras that init reads into the intent and sets TAGLocal, for example to "otp
     * screen forgot" when isForgotPassword is true and to "otp screen signup" otherwise.
     */
    public static Intent getNewIntent(Context context, String mobileOrEmail, boolean isForgotPassword, boolean isFromStore) {

        TAGLocal = TAG + (isForgotPassword ? " forgot" : " signup");
        return new Intent(context, OtpVerifyActivity.class).putExtra("mobileOrEmail", mobileOrEmail).putExtra("isForgotPassword", isForgotPassword)
                .putExtra("isFromStore", isFromStore);
    }

    /**
     * Must run after setContentView, because it binds the views by id. Each field gets its own
     * GenericTextWatcher and uses this activity as its key listener.
     */
    private void init() {

        if (getIntent() != null) {
            mobileOrEmail = getIntent().getStringExtra("mobileOrEmail");
            // Both flags default to false when the extra is missing.
            isForgotPassword = getIntent().getBooleanExtra("isForgotPassword", false);
            isFromStore = getIntent().getBooleanExtra("isFromStore", false);

        }
        mContext = this;
        etPin1 = (EditText) findViewById(R.id.et_pin_first);
        etPin2 = (EditText) findViewById(R.id.et_pin_second);
        etPin3 = (EditText) findViewById(R.id.et_pin_third);
        etPin4 = (EditText) findViewById(R.id.et_pin_fourth);
        tvUserMobileEmail = (TextView) findViewById(R.id.tvUserMobileEmail);
        tvTimerText = (TextView) findViewById(R.id.tvTimerText);
        tvResend = (TextView) findViewById(R.id.tvResend);
        btnChange = (Button) findViewById(R.id.btnChange);
        tvUserMobileEmail.setText(mobileOrEmail);
        etPin1.addTextChangedListener(new android.wholesalebox.ui.OtpVerifyActivity.GenericTextWatcher(etPin1));
        etPin2.addTextChangedListener(new android.wholesalebox.ui.OtpVerifyActivity.GenericTextWatcher(etPin2));
        etPin3.addTextChangedListener(new android.wholesalebox.ui.OtpVerifyActivity.GenericTextWatcher(etPin3));
        etPin4.addTextChangedListener(new android.wholesalebox.ui.OtpVerifyActivity.GenericTextWatcher(etPin4));
        etPin1.setOnKeyListener(this);
        etPin2.setOnKeyListener(this);
        etPin3.setOnKeyListener(this);
        etPin4.setOnKeyListener(this);
        tvResend.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        // Runs after setOnClickListener, which makes tvResend clickable again; the timer then
        // turns clicking off for the first sixty seconds.
        showTime();
        // The button reads change number when Utils.isCountryINDIA is true and change email
        // otherwise, matching what mobileOrEmail holds.
        if (Utils.isCountryINDIA(mContext)) {

            btnChange.setText(R.string.change_number);
        } else {
            btnChange.setText(R.string.change_email);
        }


    }


    /**
     * The profile fetch waits until the user taps OK, so the popup is always seen before the
     * screen moves on.
     */
    private void showPopUpMessage(final RegisterNumberResponse registerNumberResponse, String message) {

        Utils.showNoticeDialog(mContext, "OK", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getCustomerProfile(registerNumberResponse);
            }
        });
    }

    private void showTime() {

        tvResend.setClickable(false);
        tvResend.setTextColor(getResources().getColor(R.color.gray_200));
        // Runs for 60000 ms and ticks every 1000 ms; onFinish turns the resend link back on.
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                String zeroPrefix;
                // Integer division drops the milliseconds. For example, 9400 ms gives sec 9, which
                // displays as "00:09", and 45000 ms displays as "00:45".
                long sec = (millisUntilFinished / 1000);

                zeroPrefix = (sec < 10) ? zeroPrefix = "0" + String.valueOf(sec) : String.valueOf(sec);
                // The minutes are fixed at zero, which fits only because the countdown lasts one
                // minute at most.
                tvTimerText.setText("00:" + zeroPrefix);
            }

            @Override
            public void onFinish() {
                tvTimerText.setText("");
                tvResend.setClickable(true);
                tvResend.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }.start();


    }

    /**
     * Shows the progress dialog, builds a verify_otp request, and dismisses the dialog in either
     * callback before doing anything else.
     */
    private void verifyOtp() {

        Utils.showProDialog(mContext, getString(R.string.Authenticating));

        final RegisterRequest request = new RegisterRequest(this, "/index.php?route=restapi/restapi/verify_otp/");
        request.setMobile(mobileOrEmail);
        // Each field is trimmed before joining, so "1", "2", "3", "4" gives "1234"; an empty field
        // yields a shorter string.
        otp = etPin1.getText().toString().trim() + "" + etPin2.getText().toString().trim() + "" + etPin3.getText().toString().trim() + "" +
                etPin4.getText().toString().trim();
        request.setOtp(otp);
        // The forgot_password action is set only for that flow; for sign-up the action is left
        // unset.
        if (isForgotPassword) {
            request.setAction("forgot_password");
        }

        // Country code 91 is added only when Utils.isCountryINDIA is true.
        if (Utils.isCountryINDIA(mContext)) {
            request.setCountryCode("91");
        }


        App.getRestClient(this).getApis().verifyOtp(request, new Callback<RegisterNumberResponse>() {
            @Override
            public void success(final RegisterNumberResponse registerNumberResponse, Response response) {
                Utils.dismissProDialog();
                // A response counts as a success only when it is non-null and isSuccess is true.
                // In that case the country is saved and the login is tracked; the signup event is
                // sent only outside the forgot-password flow.
                if (registerNumberResponse != null && registerNumberResponse.isSuccess()) {
                    registerNumberResponse.checkAndSaveNewCountry(mContext);
                    App.registerEvent("LoginWOP", "FEATURE_USED");
                    EventTracker.Companion.trackLogin(mContext, registerNumberResponse.getCustomerId());
                    if (!isForgotPassword) {

                        // The last argument is the string "true" or "false" produced from the
                        // device id parity check.
                        EventTracker.Companion.registerSignup("mobile", registerNumberResponse.getCustomerId(), NewSignUpSignInActivity.Companion.isDeviceIDEven(Utils.getDeviceId(mContext)) + "");
                    }
                    // save token, customerId, phone, email to sharedPref

                    AppSharedPref appSharedPref = new AppSharedPref(mContext);
                    // The chained adds are persisted by saveSync below, before getCustomerProfile
                    // or the popup starts.
                    appSharedPref.add("token", registerNumberResponse.getAccessToken())
                            .add("customerID", registerNumberResponse.getCustomerId())
                            .add("phone", registerNumberResponse.getData().getMobile())
                            .add("email", registerNumberResponse.getData().getEmail());

                    // The customer type list is stored as JSON only when it has at least one
                    // entry.
                    if (registerNumberResponse.getData().getCustomerTypeArray() != null && registerNumberResponse.getData().getCustomerTypeArray().size() > 0)
                        appSharedPref.add("CUSTOMER_TYPE_ARRAY_PREF", new Gson().toJson(registerNumberResponse.getData().getCustomerTypeArray()));

                    appSharedPref.add("CUSTOMER_TYPE_SHARED_PREF_ID", registerNumberResponse.getData().getCustomerType());

                    appSharedPref.saveSync();

                    // call Get profile api
                    if (registerNumberResponse.getPopupMessage().equals("")) {
                        getCustomerProfile(registerNumberResponse);
                    } else {
                        showPopUpMessage(registerNumberResponse, registerNumberResponse.getPopupMessage());
                    }

                } else if (registerNumberResponse != null && registerNumberResponse.getErrorCode().equalsIgnoreCase(Utils.MAINTENANCE_MODE_ERROR_CODE)) {
                    Utils.showAppInMaintenanceMode(OtpVerifyActivity.this, registerNumberResponse.getMessage(), registerNumberResponse.getWeb_url());
                } else {
                    // The server message is shown when it is non-empty; otherwise the default
                    // error string is shown.
                    if (registerNumberResponse != null && !registerNumberResponse.getMessage().equals(""))
                        Toast.makeText(mContext, registerNumberResponse.getMessage(), Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure report includes the request serialized as JSON.
                Utils.onFailure(error,mContext,new Gson().toJson(request));
                Utils.dismissProDialog();
                error.printStackTrace();
            }
        });

    }

    /**
     * Places the cursor after any existing text; a field holding "7" gets the cursor at index 1,
     * so the next delete acts on that digit.
     */
    public void customRequestFocus(EditText _editText) {
        _editText.requestFocus();
        _editText.setSelection(_editText.getText().toString().length());
    }

    /**
     * When data is present, the progress dialog opened here stays up until
     * saveContact.onPostExecute dismisses it. Every other branch that dismisses it does so right
     * away.
     */
    public void getCustomerProfile(final RegisterNumberResponse registerNumberResponse) {
        Utils.showProDialog(mContext, getResources().getString(R.string.setting_profile));
        final GetProfileRequest baseRequest = new GetProfileRequest(mContext);
        App.getRestClient(OtpVerifyActivity.this).getApis().getCustomerProfile(baseRequest,
                new Callback<CustomerProfileResponse>() {
                    @Override
                    public void success(CustomerProfileResponse customerProfileResponse,
                                        Response response) {
                        // A null body is reported against the create_profile route, together with
                        // the request JSON.
                        if (customerProfileResponse == null){
                            Toast.makeText(mContext, getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                            Utils.onFailure(mContext,new Gson().toJson(baseRequest),"","","/index.php?route=restapi/restapi/create_profile/");
                            return;
                        }

                        if (customerProfileResponse.getData() != null) {
                            customerProfileResponse.checkAndSetVariable(mContext);
                            customerProfileResponse.getData().savePopularSearch(mContext);

                            // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it runs in parallel
                            // instead of queuing on the serial executor. The navigation happens in
                            // its onPostExecute.
                            new saveContact(registerNumberResponse, customerProfileResponse.getData().getCategories().getPhoneNumber(), customerProfileResponse.getData().getCategories().getWhatsAppNumber()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            if (customerProfileResponse.getResult() != null && customerProfileResponse.getResult().size() > 0) {

                                // cache only the layouts whose status is "1"
                                ArrayList<Result> resultArrayList = new ArrayList<>();
                                for (int i = 0; i < customerProfileResponse.getResult().size(); i++) {
                                    if (customerProfileResponse.getResult().get(i).getLayout().getStatus().equals("1"))
                                        resultArrayList.add(customerProfileResponse.getResult().get(i));
                                }

                                Utils.setSharedPreferenceStringData(mContext,
                                        "DYNAMIC_LAYOUT_LIST_CACHE_PREF",
                                        new Gson().toJson(resultArrayList)
                                );
                            }
                        } else if (customerProfileResponse.getErrorCode().equalsIgnoreCase("1005")) {
                            Utils.dismissProDialog();
                            AlarmReceiverXMinutes.scheduleNextAlarm(mContext, Calendar.getInstance().getTimeInMillis());
                            Intent intent = CustomerProfileActivitySignIN.createIntent(mContext, false);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so back
                            // cannot return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            OtpVerifyActivity.this.overridePendingTransition(R.anim.slide_right_to_center,
                                    R.anim.slide_center_to_left);
                            finish();
                        } else if (!customerProfileResponse.isSuccess() && !customerProfileResponse.getMessage().equalsIgnoreCase("")) {
                            Utils.dismissProDialog();
                            Toast.makeText(mContext, customerProfileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.dismissProDialog();
                            Toast.makeText(mContext, getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.dismissProDialog();
                        Utils.onFailure(error,mContext,new Gson().toJson(baseRequest));
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Utils.setLocale, so resources resolve in the locale that
        // helper returns.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; the sign-up/sign-in screen is then opened
        // explicitly.
        super.onBackPressed();

        startActivity(new Intent(mContext, NewSignUpSignInActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves the OTP flow so the user can enter a different number or email.
            case R.id.btnChange:
                startActivity(new Intent(mContext, NewSignUpSignInActivity.class));
                finish();
                break;
            // This is reached only after the countdown has made tvResend clickable again.
            case R.id.tvResend:
                resendOtp();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);

        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Handles delete on the second to fourth fields. An empty focused field moves focus back and
     * clears the previous field; otherwise the focused field is cleared. For example, with "1",
     * "2" and an empty focused third field, delete moves focus to the second field and clears "2".
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // check if the right delete key was pressed
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Delete on etPin1 matches no case and returns false, so the field handles it
            // normally.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText) v;
                String stringEntered = editText.getText().toString();
                // Only the focused field acts, so a key event delivered to another field is not
                // consumed.
                if (getCurrentFocus() != v) {
                    return false;
                } else {
                    switch (v.getId()) {
                        case R.id.et_pin_second:
                            if (stringEntered.length() == 0) {
                                customRequestFocus(etPin1);
                                etPin1.setText("");
                                return true;
                            } else {
                                etPin2.setText("");
                                return true;
                            }
                        case R.id.et_pin_third:
                            if (stringEntered.length() == 0) {
                                customRequestFocus(etPin2);
                                etPin2.setText("");
                                return true;
                            } else {
                                etPin3.setText("");
                                return true;
                            }

                        case R.id.et_pin_fourth:
                            if (stringEntered.length() == 0) {
                                customRequestFocus(etPin3);
                                etPin3.setText("");
                                return true;
                            } else {
                                etPin4.setText("");
                                return true;
                            }
                    }
                }
            }
        } else {
            // Every key event other than a key-down is consumed for all four fields.
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Runs on each start, so returning to the screen is tracked again.
        EventTracker.Companion.trackScreenNavigated(TAGLocal);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also called from onDestroy; the flag keeps the second call from unregistering again.
        unRegisterReceiver();
    }

    /**
     * Builds a send_otp request with the same country code, mobile and action rules as verifyOtp.
     * On success it shows the server message or the default error, then dismisses the dialog.
     */
    public void resendOtp() {
        Utils.showProDialog(mContext, getResources().getString(R.string.processing));
        final RegisterRequest request = new RegisterRequest(this, "/index.php?route=restapi/restapi/send_otp/");

        if (Utils.isCountryINDIA(mContext)) {
            request.setCountryCode("91");
        }

        request.setMobile(mobileOrEmail);
        if (isForgotPassword) {
            request.setAction("forgot_password");

        }

        App.getRestClient(this).getApis().sendOtp(request, new Callback<SendOtpNumberResponse>() {
            @Override
            public void success(SendOtpNumberResponse sendOtpNumberResponse, Response response) {
                if (sendOtpNumberResponse != null && sendOtpNumberResponse.isSuccess()) {
                    Toast.makeText(mContext, sendOtpNumberResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else if ((sendOtpNumberResponse != null) && (!sendOtpNumberResponse.getMessage().equalsIgnoreCase(""))) {
                    Toast.makeText(mContext, sendOtpNumberResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_LONG).show();
                }

                Utils.dismissProDialog();
            }

            @Override
            public void failure(RetrofitError error) {

                // on an SSL handshake failure, ask the server whether to change the certificate check and retry
                if (error != null && error.getCause() != null && error.getCause() instanceof SSLHandshakeException) {
                    RestClientFashCart restClientFashCart = new RestClientFashCart(mContext);
                    restClientFashCart.getApis().checkForForceNonSSL(new Callback<ForceNonSSLResponse>() {
                        @Override
                        public void success(ForceNonSSLResponse forceNonSSLResponse, Response response) {
                            if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess()
                                    && forceNonSSLResponse.changesCertificateCheck(mContext)) {

                                AppSharedPref pref = new AppSharedPref(mContext);
                                // Written synchronously before App.setNewRestClient replaces the
                                // shared client, which the recursive resendOtp then uses through
                                // App.getRestClient.
                                pref.add("SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
                                        .saveSync();
                                App.setNewRestClient(mContext);
                                resendOtp();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });

                }

                Utils.onFailure(error,mContext,new Gson().toJson(request));
                Utils.dismissProDialog();
                if (error != null)
                    error.printStackTrace();
            }
        });
    }

    public void unRegisterReceiver() {
        // The flag is cleared before the call, and any exception from unregisterReceiver is
        // swallowed.
        if (mReceiver != null && isReceiverRegistered) {
            isReceiverRegistered = false;
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * One instance per field, holding that field. Adding a single character moves focus forward;
     * on the fourth field the code is submitted once all four fields have text.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            Log.e("hello/", "//" + start + "/" + count + "/" + after);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("hello2/", "//" + start + "/" + before + "/" + count);
            String text = s.toString();
            // ignore single-character deletions
            if (before == 1 && count == 0) {
                return;
            }
            switch (view.getId()) {

                case R.id.et_pin_first:
                    // For example, typing "5" into the empty first field makes its length 1, which
                    // moves focus to etPin2.
                    if (text.length() == 1) {
                        customRequestFocus(etPin2);
                    }
                    break;

                case R.id.et_pin_second:
                    if (text.length() == 1) {
                        customRequestFocus(etPin3);
                    }
                    break;
                case R.id.et_pin_third:
                    if (text.length() == 1) {
                        customRequestFocus(etPin4);

                    }
                    break;
                case R.id.et_pin_fourth:
                    // The keyboard is hidden on any change to the fourth field that is not a
                    // deletion, whether or not the code is complete.
                    Utils.hideKeyboard(mContext, view);

                    String joinedPin = etPin1.getText().toString().trim()
                            + etPin2.getText().toString().trim()
                            + etPin3.getText().toString().trim()
                            + etPin4.getText().toString().trim();

                    // Submits only when the trimmed fields join to four characters; "1", "2", "3",
                    // "4" submits, while an empty first field leaves three and does nothing.
                    if (joinedPin.length() == 4) {
                        verifyOtp();
                    }

                    break;
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Writes the profile phone number in the background, then on the main thread chooses the next
     * screen from registerNumberResponse.
     */
    public class saveContact extends AsyncTask<String, String, String> {
        String phoneNumber, whatsAppNumber;
        RegisterNumberResponse registerNumberResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        private saveContact(RegisterNumberResponse registerNumberResponse, String phoneNumber, String whatsAppNumber) {
            this.phoneNumber = phoneNumber;
            this.whatsAppNumber = whatsAppNumber;
            this.registerNumberResponse = registerNumberResponse;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The number is written only when it is non-blank after trimming.
            if(!phoneNumber.trim().equalsIgnoreCase("")){
                Utils.setSharedPreferenceStringDataImmediate(mContext, "phoneCall", phoneNumber);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the dialog that getCustomerProfile left open for the data branch.
            Utils.dismissProDialog();
            AlarmReceiverXMinutes.scheduleNextAlarm(mContext, Calendar.getInstance().getTimeInMillis());
            Intent intent;
            // The checks run in a fixed order: change password first, then the profile page, then
            // the main screen. Only the profile-page route leaves isProfileSet untouched.
            if (registerNumberResponse.shouldOpenChangePasswordScreen()) {
                intent = new Intent(mContext, PasswordChangeActivity.class).putExtra("fromSignIN", true);
                Utils.setSharedPreferenceBooleanData(mContext, "isProfileSet", true);
            } else if (registerNumberResponse.shouldOpenProfilePage())
                intent = CustomerProfileActivitySignIN.createIntent(mContext, false);
            else {
                Utils.setSharedPreferenceBooleanData(mContext, "isProfileSet", true);
                // isFromStore from the original intent is passed on to the main screen.
                intent = MainActivity.Companion.createIntent(mContext, new MainActivity.MainActivityExtras(isFromStore));
            }

            // Clears the back stack, just like the error 1005 route.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            android.wholesalebox.ui.OtpVerifyActivity.this.overridePendingTransition(R.anim.slide_right_to_center,
                    R.anim.slide_center_to_left);
            finish();

        }
    }


}
