/*
 * Lets a signed-in user set a new password, checking it locally before sending it to the
 * change-password API. The Done button, the keyboard submit actions and the text watcher all go
 * through validatePassword: a button press submits a valid password when online, while typing
 * re-checks only once an error is showing, so the error clears as soon as the input is acceptable.
 * A successful response, the skip link, Back and the toolbar close icon all end in
 * goToNextActivity, which either finishes or, when opened from sign-in, moves on based on intent
 * extras.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetChangePasswordResponse;
import android.wholesalebox.rest.model.user.ChangePassword;
import android.wholesalebox.util.PasswordEditText;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PasswordChangeActivity extends AppCompatActivity {
    /**
     * Screen name reported to analytics each time onStart runs.
     */
    public static final String TAG = "change password screen";
    TextView skipTV;
    private Button mBtnDone;
    private Toolbar mToolBar;
    TextInputLayout input_layout_password;
    private PasswordEditText mEtPassword;
    TextView securePasswordTV;
    private TextView mTvTest;

    /**
     * Shows a progress dialog, builds the request from stored user data plus the trimmed password,
     * and posts it; both callbacks dismiss the dialog, and only a status of "1" leaves the screen.
     */
    private void changePassword() {

        Utils.showProDialog(
                PasswordChangeActivity.this,
                getResources().getString(R.string.processing)
        );

        /*
         * API Request Object
         * */
        final ChangePassword changePassword = new ChangePassword();
        // User ID and access token are read from shared preferences under the keys "customerID"
        // and "token".
        changePassword.setUser_id(Utils.getSharedPreferenceStringData(PasswordChangeActivity.this, "customerID"));
        changePassword.setAccess_token(Utils.getSharedPreferenceStringData(PasswordChangeActivity.this, "token"));
        changePassword.setVersion("2");
        // Trimmed the same way validatePassword trims it, so the value sent is the value that was
        // checked.
        changePassword.setPassword(mEtPassword.getText().toString().trim());

        /*
         * Create a Retrofit Rest Client
         * */
        App.getRestClient(this)
                .getApis()
                .changePassword(
                        changePassword,
                        new Callback<GetChangePasswordResponse>() {
                            @Override
                            public void success(GetChangePasswordResponse response, Response response2) {
                                // Status "1" shows the server message and moves on; any other
                                // status shows the server message but keeps the user here to try
                                // again; a null body shows nothing.
                                if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                                    Toast.makeText(
                                            PasswordChangeActivity.this,
                                            response.getMessage(),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    goToNextActivity();
                                } else if (response != null) {
                                    Toast.makeText(
                                            PasswordChangeActivity.this,
                                            response.getMessage(),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                                // Runs on every success path, including a null body.
                                Utils.dismissProDialog();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {

                                Utils.onFailure(
                                        retrofitError,
                                        PasswordChangeActivity.this,
                                        new Gson().toJson(changePassword)
                                );
                                Utils.dismissProDialog();
                                retrofitError.printStackTrace();
                            }
                        }
                );


    }

    /**
     * Binds the views; the skip link is shown only when the intent carries fromSignIN set to true.
     */
    private void initLayout() {
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        mToolBar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        mEtPassword = (PasswordEditText) findViewById(R.id.et_password);
        mTvTest = (TextView) findViewById(R.id.tv_test_text);
        skipTV = (TextView) findViewById(R.id.skipTV);
        securePasswordTV = (TextView) findViewById(R.id.securePasswordTV);

        // The password field and its floating label take the skip link's typeface so the screen's
        // text matches.
        mEtPassword.setTypeface(skipTV.getTypeface());
        input_layout_password.setTypeface(skipTV.getTypeface());

        mBtnDone = (Button) findViewById(R.id.btn_done);

        // hasExtra is checked before getExtras(), so a missing flag never reaches getBoolean; a
        // missing or false flag hides skip.
        if (getIntent().hasExtra("fromSignIN") && getIntent().getExtras().getBoolean("fromSignIN")) {
            skipTV.setVisibility(View.VISIBLE);
        } else {
            skipTV.setVisibility(View.GONE);
        }

    }

    /**
     * Accepts 4 to 16 characters with no single quote, double quote or space. For example "abc"
     * fails on length, "my pass" fails on the space, and "abcd1234" passes. Callers pass trimmed
     * text, so only inner spaces trip the space rule.
     */
    private boolean isValidPassword(String password) {

        if (password.contains("'") || password.contains("\"")) {
            return false;
        } else if (password.contains(" ")) {
            return false;
        } else if (password.length() > 16) {
            return false;
        } else if (password.length() < 4) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Checks run in order: empty, then format, then network and submit. With fromTextWatcher true
     * a valid password only clears the error and nothing is sent; with false a valid password is
     * submitted and the current error state is left as it is.
     */
    private void validatePassword(Boolean fromTextWatcher) {
        if (mEtPassword.getText().toString().trim().equals("")) {
            input_layout_password.setErrorEnabled(true);
            input_layout_password.setError(getResources().getString(R.string.invalid_password));
        } else if (!isValidPassword(mEtPassword.getText().toString().trim())) {
            input_layout_password.setErrorEnabled(true);
            // A different message from the empty case, so the user can tell a blank field from a
            // badly formed password.
            input_layout_password.setError(getResources().getString(R.string.invalid_password_length));
        } else if (!fromTextWatcher) {

            // Without a connection a network alert is shown and no request is made.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showNetworkAlert(this);
            } else {
                changePassword();
            }
        } else {
            input_layout_password.setErrorEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale so resources resolve in the chosen language
        // from the start.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * Routing depends on two boolean extras: fromSignIN and shouldShowCP both true open the
     * customer profile sign-in screen; fromSignIN true alone starts MainActivity; anything else
     * just finishes. For example fromSignIN true with shouldShowCP false leads to MainActivity.
     */
    public void goToNextActivity() {

        if (getIntent() != null) {

            if (getIntent().hasExtra("fromSignIN") && getIntent().getExtras().getBoolean("fromSignIN")) {

                if (getIntent().hasExtra("shouldShowCP") && getIntent().getExtras().getBoolean("shouldShowCP")) {
                    startActivity(CustomerProfileActivitySignIN.createIntent(PasswordChangeActivity.this, true));
                    finish();
                } else {
                    finish();
                    Intent intent = new Intent(PasswordChangeActivity.this, MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh
                    // task, so Back from it does not return to earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else {

                finish();

            }

        } else {

            finish();

        }

    }

    @Override
    public void onBackPressed() {

        // Back uses the same routing as skip, so in a sign-in flow leaving here still continues to
        // the next screen.
        goToNextActivity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        Utils.setLocale(this);
        initLayout();
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            // The up indicator is a close icon; a press reaches goToNextActivity through
            // onOptionsItemSelected.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePassword(false);
            }
        });

        skipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextActivity();
            }
        });

        securePasswordTV.setText(getResources().getString(R.string.secure_password));
        // Search, Go or a hardware Enter key-down all press Done, so keyboard submission takes the
        // same validation path; returning true consumes those events.
        mEtPassword.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                mBtnDone.performClick();

                return true;
            }

            return false;

        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live checks start only after an error is already displayed, so the user is not
                // warned on the first typing pass, and the error clears once the input becomes
                // valid.
                if (input_layout_password.isErrorEnabled()) {
                    validatePassword(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goToNextActivity();
        }
        // Returns true for every item, so no menu item is passed on to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records a screen view each time the activity becomes visible, including when returning
        // from another screen.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

}
