/*
 * Runs a multi-page profile setup screen. Page 1 picks one or more business types from tickable
 * cards. Page 2 collects mobile, email, contact and firm names, an optional password, a GST number
 * and a referral code. Page 3 collects a billing address with a state spinner. The single done
 * handler, onClick, reads which page is visible, validates it and either moves forward or calls
 * setCustomerProfile; a successful save stores the returned settings, writes the support phone
 * number on a background task, may save the password as a Google credential, and then leaves for
 * MainActivity. The visibility of the tick images and of the pages is the shared state that
 * validation, navigation and request building all read, and fields are prefilled from shared
 * preferences, install referral data and a cached TrueProfile.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.CustomerProfileResponse;
import android.wholesalebox.rest.model.UpdateProfileRequest;
import android.wholesalebox.rest.model.pinCodeModel.PinCodeModel;
import android.wholesalebox.rest.model.pinCodeModel.Request;
import android.wholesalebox.rest.model.shipping.Country;
import android.wholesalebox.rest.model.shipping.State;
import android.wholesalebox.rest.model.shipping.StateCountryListResponse;
import android.wholesalebox.rest.model.verification.ProfileRequest;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.ui.referral.UtmInfo;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.truecaller.android.sdk.TrueProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered as the click listener for both the done button and the done image, so either tap runs
 * the same page-dependent logic in onClick.
 */
public class CustomerProfileActivitySignIN extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "set profile screen";
    /**
     * Customer type IDs are sent to and read from the server as a comma-separated string, and each
     * maps to one tick image: 1 to tickerLay1, 4 to tickerLay2, 3 to tickerLay3, 5 to tickerLay4
     * and 2 to tickerLay5.
     */
    public static final String ONLINE_RESELLER_ID = "2";
    public static final String ONLINE_SELLER_ID = "5";
    /**
     * Request code passed to startResolutionForResult when saving a credential needs user
     * confirmation; onActivityResult matches it to finish the flow.
     */
    public final int SAVE_CREDENTIAL_RC = 200;
    final String MANUFACTURER_ID = "1";
    final String WHOLESALER_ID = "4";
    final String SHOPKEEPER_ID = "3";
    int screenWidth = 0;
    int screenHeight = 0;
    List<android.wholesalebox.rest.model.CustomerTypeModel> customerTypeModelArrayList = new ArrayList<>();
    /**
     * Set once in onCreate from the stored customer type. A stored value of empty, "0" or ","
     * counts as not selected, which makes onClick send page 1 on to page 2.
     */
    Boolean isCustomerTypeAlreadySelected;
    /**
     * Null until isPage2Required first runs; afterwards it holds that first answer, so later edits
     * on page 2 do not change the navigation decision.
     */
    Boolean isPage2RequiredInitially = null;
    /**
     * True hides the password field and leaves the password out of the request and out of
     * credential saving. onCreate defaults it to true when the launching intent lacks the extra.
     */
    boolean isPasswordAlreadySet = false;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Toolbar mToolBar;
    private Button mBtnDone;
    EditText mEtEmail, mEtMobile, mEtPassword;
    TextInputLayout mInputLayoutEmail, mInputLayoutMobile, mInputLayoutPassword;
    EditText pincodeET, address1ET, address2ET, cityET;
    Spinner stateSpinner;
    ArrayList<RadioButton> radioButtonArrayList;
    ArrayList<TextView> nameTVsArrayList;
    ArrayList<CardView> cardViewsArrayList;
    ArrayList<LinearLayout> tickLaysArrayList;
    EditText mEtFirmName;
    EditText mEtContactName;
    private ProgressBar mProgress;
    Context mContext;
    ScrollView page1;
    ScrollView page2;
    ScrollView page3;
    ImageView tickerLay1;

    ImageView tickerLay2;

    ImageView tickerLay3;

    ImageView tickerLay4;

    ImageView tickerLay5;

    CardView cardView1;
    CardView cardView2;
    CardView cardView3;
    CardView cardView4;
    CardView cardView5;
    ImageView doneIV;
    LinearLayout mLlShowVatCST;
    AppCompatCheckBox isRegisteredCB;
    EditText gstNumberET;
    TextInputLayout mInputLayoutEtVat;
    /**
     * Sent as the country of the billing address. checkStateArrayAndSetStateSpinner keeps only
     * states whose country ID equals the same "99" literal.
     */
    String countryID = "99";
    /**
     * Parallel lists: index i of the names list is a spinner label and index i of the ID list is
     * its zone ID. Index 0 holds the placeholder label and "-1".
     */
    ArrayList<String> zoneNameArrayList = new ArrayList<>();
    ArrayList<String> zoneIDArrayList = new ArrayList<>();
    boolean isFromStore = false;
    /**
     * Set from the intent extra. In this mode page 1 submits only the customer type through
     * updateCustomerTypeInProfile, and checkForIntentAndFinish just closes this activity.
     */
    boolean onlyUpdateCustomerType = false;
    /**
     * Set from the intent extra. It opens the screen straight on page 3 and stops onBackPressed
     * from leaving page 3 for the earlier pages.
     */
    boolean onlyUpdateBillingAddress = false;
    /**
     * Once the state list has been loaded, this stops the spinner from being repopulated, which
     * would reset the user's selection.
     */
    boolean stateSpinnerAlreadySet = false;
    /**
     * Chooses mobile over email as the credential username, and picks which input shows the server
     * message for error code 1005.
     */
    boolean isLoggedInWithMobile = false;
    TrueProfile trueProfile;

    /**
     * Fills contact name, email and firm name from the TrueProfile JSON cached in preferences, but
     * only into fields that are still empty, so values from preferences or typed by the user win.
     * An empty preference string means there is no profile and nothing changes. The contact name
     * becomes first and last name joined by a space.
     */
    private void checkAndSetTrueCallerData() {
        String trueCallerObjectString = Utils.getSharedPreferenceStringData(mContext, "TRUE_CALLER_MODEL_STRING_PREF");
        if (!trueCallerObjectString.equals("")) {
            trueProfile = new Gson().fromJson(trueCallerObjectString, TrueProfile.class);
            if (mEtContactName.getText().toString().isEmpty()) {
                mEtContactName.setText(trueProfile.firstName + " " + trueProfile.lastName);
            }
            if (mEtEmail.getText().toString().isEmpty()) {
                mEtEmail.setText(trueProfile.email);
            }
            if (mEtFirmName.getText().toString().isEmpty()) {
                mEtFirmName.setText(trueProfile.companyName);
            }
        }
    }

    /**
     * Builds the launch intent. The boolean becomes the isPasswordAlreadySet extra read in
     * onCreate, where false makes the password field show.
     */
    public static Intent createIntent(Context context, boolean isPasswordAlreadySet) {
        return new Intent(context, CustomerProfileActivitySignIN.class)
                .putExtra("isPasswordAlreadySet", isPasswordAlreadySet);
    }

    /**
     * Shows the progress bar in place of the done image and disables the image, so a second tap
     * cannot send a duplicate request while one is in flight. enableButton reverses this when a
     * request fails.
     */
    private void disableButton() {
        if (mBtnDone != null && mProgress != null) {
            doneIV.setEnabled(false);
            doneIV.setImageResource(android.R.color.transparent);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocks both touch focus and click selection, making the field read-only while keeping its
     * text. enableEditing restores all three flags.
     */
    private void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false); // user touches widget on phone with touch screen
        editText.setClickable(false); // user navigates with wheel and selects widget
    }

    private void enableButton() {
        if (mProgress != null) {
            doneIV.setImageResource(R.drawable.check_list);
            doneIV.setEnabled(true);
            doneIV.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        }


    }

    private void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
        editText.setClickable(true); // user navigates with wheel and selects widget
    }

    /**
     * Looks up the pin code on the server and, from the first result only, fills the city and
     * selects the matching state. An empty result or a failure leaves the fields unchanged without
     * telling the user.
     */
    private void getCityStateDataFromPincode(final String pinCode) {
        App.getRestClient(mContext).getApis().getAddressFromZip(new Request().setPinCode(pinCode), new retrofit.Callback<ArrayList<PinCodeModel>>() {
            @Override
            public void success(ArrayList<PinCodeModel> pinCodeDetailsArrayList, Response response) {
                if (pinCodeDetailsArrayList.size() > 0) {
                    cityET.setText(pinCodeDetailsArrayList.get(0).getCity());
                    // Has an effect only if the state spinner is already populated, because the
                    // zone ID is looked up in zoneIDArrayList.
                    setStateSpinnerValueForZoneID(pinCodeDetailsArrayList.get(0).getZoneID());
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Treats null, blank and the single letter n in either case as no value. For example "N" gives
     * false while "no" gives true.
     */
    private boolean hasValue(String value) {
        return value != null && !value.trim().equals("") && !value.toLowerCase().equals("n");
    }

    /**
     * Binds all views, wires the card toggles, the mobile input rules, the GST checkbox and the
     * pin code listener, then prefills fields from shared preferences. It must run before setPage1
     * and before anything else that reads these views.
     */
    private void initLayout() {
        referralCodeTV = findViewById(in.wholesalebox.R.id.referralCodeTV);
        referralCodeLL = findViewById(R.id.referralCodeLL);
        mToolBar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        referralCodeET = findViewById(R.id.referralCodeET);
        referralCodeETIL = findViewById(R.id.referralCodeETIL);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mInputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        mInputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        mInputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);

        gstNumberET = findViewById(in.wholesalebox.R.id.gstNumberET);

        mTvMsgSelectBusinessType = (TextView) findViewById(R.id.tv_msg_select_business_type);
        mEtFirmName = (EditText) findViewById(R.id.et_firm_name);
        mEtContactName = (EditText) findViewById(R.id.et_contact_name);
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mProgress = (ProgressBar) findViewById(in.wholesalebox.R.id.progressBar);
        page1 = findViewById(R.id.page1);
        page2 = findViewById(R.id.page2);
        page3 = findViewById(R.id.page3);
        doneIV = findViewById(R.id.doneIV);

        mLlShowVatCST = findViewById(R.id.ll_vat_cst);
        isRegisteredCB = findViewById(R.id.isRegisteredCB);
        tickerLay1 = findViewById(R.id.tickerLay1);
        tickerLay2 = findViewById(R.id.tickerLay2);
        tickerLay3 = findViewById(R.id.tickerLay3);
        tickerLay4 = findViewById(R.id.tickerLay4);
        tickerLay5 = findViewById(R.id.tickerLay5);

        cardView1 = findViewById(R.id.cardView1);
        cardView2 = findViewById(R.id.cardView2);
        cardView3 = findViewById(R.id.cardView3);
        cardView4 = findViewById(R.id.cardView4);
        cardView5 = findViewById(R.id.cardView5);
        pincodeET = findViewById(in.wholesalebox.R.id.pincodeET);
        address1ET = findViewById(in.wholesalebox.R.id.address1ET);
        address2ET = findViewById(in.wholesalebox.R.id.address2ET);
        cityET = findViewById(in.wholesalebox.R.id.cityET);
        stateSpinner = findViewById(R.id.stateSpinner);
        mInputLayoutEtVat = (TextInputLayout) findViewById(R.id.input_layout_vat);
        // Cards 1 to 4 toggle independently and can be combined, but ticking any of them clears
        // card 5. Card 5 in turn clears the other four, so it is never ticked together with them.
        cardView1.setOnClickListener(v -> {
            if (tickerLay1.getVisibility() == View.VISIBLE) {
                tickerLay1.setVisibility(View.GONE);
            } else {
                if (tickerLay5.getVisibility() == View.VISIBLE) {
                    tickerLay5.setVisibility(View.GONE);
                }
                tickerLay1.setVisibility(View.VISIBLE);
            }
        });
        cardView2.setOnClickListener(v -> {
            if (tickerLay2.getVisibility() == View.VISIBLE) {
                tickerLay2.setVisibility(View.GONE);
            } else {
                if (tickerLay5.getVisibility() == View.VISIBLE) {
                    tickerLay5.setVisibility(View.GONE);
                }
                tickerLay2.setVisibility(View.VISIBLE);
            }
        });
        cardView3.setOnClickListener(v -> {
            if (tickerLay3.getVisibility() == View.VISIBLE) {
                tickerLay3.setVisibility(View.GONE);
            } else {
                if (tickerLay5.getVisibility() == View.VISIBLE) {
                    tickerLay5.setVisibility(View.GONE);
                }
                tickerLay3.setVisibility(View.VISIBLE);
            }
        });
        cardView4.setOnClickListener(v -> {
            if (tickerLay4.getVisibility() == View.VISIBLE) {
                tickerLay4.setVisibility(View.GONE);
            } else {
                if (tickerLay5.getVisibility() == View.VISIBLE) {
                    tickerLay5.setVisibility(View.GONE);
                }
                tickerLay4.setVisibility(View.VISIBLE);
            }
        });
        cardView5.setOnClickListener(v -> {
            if (tickerLay5.getVisibility() == View.VISIBLE) {
                tickerLay5.setVisibility(View.GONE);
            } else {
                if (tickerLay1.getVisibility() == View.VISIBLE || tickerLay2.getVisibility() == View.VISIBLE || tickerLay3.getVisibility() == View.VISIBLE || tickerLay4.getVisibility() == View.VISIBLE) {
                    tickerLay1.setVisibility(View.GONE);
                    tickerLay2.setVisibility(View.GONE);
                    tickerLay3.setVisibility(View.GONE);
                    tickerLay4.setVisibility(View.GONE);
                }
                tickerLay5.setVisibility(View.VISIBLE);
            }
        });
        // For country code in, the mobile field takes digits only, up to 10, matching the
        // 10-character check in validateFormPage2. Elsewhere it allows up to 30 characters, still
        // limited to digits by the key listener.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            mEtMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtMobile.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            mEtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtMobile.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        // Restores ticks from the stored comma-separated type IDs after clearing cards 1 to 4;
        // unknown IDs are ignored. For example "4,2" ticks tickerLay2 and tickerLay5.
        String customerTypeString = Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID");
        tickerLay1.setVisibility(View.GONE);
        tickerLay2.setVisibility(View.GONE);
        tickerLay3.setVisibility(View.GONE);
        tickerLay4.setVisibility(View.GONE);
        Utils.loge("typeee", customerTypeString + "//");
        if (!customerTypeString.equalsIgnoreCase("")) {
            String[] customerTypeIDs = customerTypeString.split(",");
            if (customerTypeIDs.length > 0) {


                for (String customerTypeID : customerTypeIDs) {
                    if (customerTypeID.equalsIgnoreCase(MANUFACTURER_ID)) {
                        tickerLay1.setVisibility(View.VISIBLE);
                    } else if (customerTypeID.equalsIgnoreCase(WHOLESALER_ID)) {
                        tickerLay2.setVisibility(View.VISIBLE);
                    } else if (customerTypeID.equalsIgnoreCase(SHOPKEEPER_ID)) {
                        tickerLay3.setVisibility(View.VISIBLE);
                    } else if (customerTypeID.equalsIgnoreCase(ONLINE_RESELLER_ID)) {
                        tickerLay5.setVisibility(View.VISIBLE);
                    } else if (customerTypeID.equalsIgnoreCase(ONLINE_SELLER_ID)) {
                        tickerLay4.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        // Ticking shows the GST input, scrolls page 2 to the bottom after layout so the input is
        // on screen, and focuses it. Unticking only hides it, and setCustomerProfile then sends an
        // empty GST number.
        isRegisteredCB.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                mLlShowVatCST.setVisibility(View.VISIBLE);
                page2.post(() -> page2.fullScroll(View.FOCUS_DOWN));
                gstNumberET.requestFocus();
            } else {
                mLlShowVatCST.setVisibility(View.GONE);
            }
        });
        mBtnDone.setOnClickListener(this);
        doneIV.setOnClickListener(this);
        String appTitle = Utils.getSharedPreferenceStringData(this, "businessName");
        String userName = Utils.getSharedPreferenceStringData(this, "name");
        // Firm and contact names are prefilled, trimmed, from the stored business name and name.
        // These values feed the first isPage2Required check.
        mEtFirmName.setText(appTitle.trim());
        mEtContactName.setText(userName.trim());
        // A stored GST number ticks the checkbox, and that also fires the listener above, which
        // shows the input.
        if (!Utils.getSharedPreferenceStringData(mContext, "GST_NUMBER_PREF").trim().equals("")) {
            isRegisteredCB.setChecked(true);
            mLlShowVatCST.setVisibility(View.VISIBLE);
        }
        gstNumberET.setText(Utils.getSharedPreferenceStringData(mContext, "GST_NUMBER_PREF"));
        // City, pin code and both address lines are prefilled from preferences, so billing-only
        // mode opens with the saved address.
        cityET.setText(Utils.getSharedPreferenceStringData(this, "city"));
        pincodeET.setText(Utils.getSharedPreferenceStringData(this, "pin_code"));
        address1ET.setText(Utils.getSharedPreferenceStringData(this, "ADDRESS1_STRING_PREF"));
        address2ET.setText(Utils.getSharedPreferenceStringData(this, "ADDRESS2_STRING_PREF"));
        // The lookup fires when focus leaves the pin field while it holds exactly 6 characters
        // after trimming, the same length validateFormPage3 requires.
        pincodeET.setOnFocusChangeListener((view, isFocused) -> {
            if (!isFocused) {
                if (pincodeET.getText().toString().trim().length() == 6) {
                    getCityStateDataFromPincode(pincodeET.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Accepts 4 to 16 characters with no single quote, double quote or space. For example "abc"
     * and "my pass" are both rejected.
     */
    private boolean isValidPassword(String password) {
        if (password.contains("'") || password.contains("\"") || password.contains(" ") || password.length() > 16 || password.length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * If the status carries a resolution, starts it so the user can confirm, and the outcome
     * returns to onActivityResult with RC. Otherwise it only logs.
     */
    private void resolveResult(Status status, int RC) {
        Log.d("smart", "Resolving: " + status);
        if (status.hasResolution()) {
            Log.d("smart", "STATUS: RESOLVING");
            try {
                status.startResolutionForResult(this, RC);
            } catch (IntentSender.SendIntentException e) {
                Log.e("smart", "STATUS: Failed to send resolution.", e);
            }
        } else {
            Log.e("smart", "STATUS: FAIL");

        }

    }

    /**
     * Selects the spinner entry for a zone ID by its position in zoneIDArrayList, which lines up
     * with the adapter's labels. An empty ID, or one not in the list, leaves the selection as it
     * is.
     */
    private void setStateSpinnerValueForZoneID(String zoneID) {
        if (!zoneID.equals("")) {
            int index = zoneIDArrayList.indexOf(zoneID);
            if (index != -1) {
                stateSpinner.setSelection(index);
            }
        }

    }

    /**
     * Only records analytics. For the cached TrueProfile it logs which fields hold a value
     * according to hasValue, and whether the entered firm name, email and contact name match it.
     * The last name is checked only when the first-name match does not succeed.
     */
    private void validateTCData() {
        String trueCallerObjectString = Utils.getSharedPreferenceStringData(mContext, "TRUE_CALLER_MODEL_STRING_PREF");
        if (!trueCallerObjectString.equals("")) {
            TrueProfile trueProfile = new Gson().fromJson(trueCallerObjectString, TrueProfile.class);
            EventTracker.Companion.registerTrueCallerEvent("Has Data", "1");
            if (hasValue(trueProfile.companyName)) {
                EventTracker.Companion.registerTrueCallerEvent("Has companyName", "1");
            }
            if (hasValue(trueProfile.email)) {
                EventTracker.Companion.registerTrueCallerEvent("Has email", "1");
            }
            if (hasValue(trueProfile.firstName)) {
                EventTracker.Companion.registerTrueCallerEvent("Has firstName", "1");
            }
            if (hasValue(trueProfile.lastName)) {
                EventTracker.Companion.registerTrueCallerEvent("Has lastName", "1");
            }
            if (hasValue(trueProfile.city)) {
                EventTracker.Companion.registerTrueCallerEvent("Has city", "1");
            }
            if (hasValue(trueProfile.street)) {
                EventTracker.Companion.registerTrueCallerEvent("Has street", "1");
            }
            if (hasValue(trueProfile.zipcode)) {
                EventTracker.Companion.registerTrueCallerEvent("Has zipcode", "1");
            }
            if (hasValue(trueProfile.gender)) {
                EventTracker.Companion.registerTrueCallerEvent("Has gender", "1");
            }

            if ((trueProfile.isTrueName)) {
                EventTracker.Companion.registerTrueCallerEvent("Has isTrueName", "1");
            }
            if (mEtFirmName.getText().toString().trim().equalsIgnoreCase(trueProfile.companyName)) {
                EventTracker.Companion.registerTrueCallerEvent("Match companyName", "1");
            }

            if (mEtEmail.getText().toString().trim().equalsIgnoreCase(trueProfile.email)) {
                EventTracker.Companion.registerTrueCallerEvent("Match email", "1");
            }
            if (hasValue(trueProfile.firstName) && (mEtContactName.getText().toString().contains(trueProfile.firstName))) {
                EventTracker.Companion.registerTrueCallerEvent("Match firstname", "1");
            } else if (hasValue(trueProfile.lastName) && (mEtContactName.getText().toString().contains(trueProfile.lastName))) {
                EventTracker.Companion.registerTrueCallerEvent("Match lastname", "1");
            }

        }
    }

    /**
     * Wraps the base context with the app's locale, so every resource this activity loads,
     * including the inflated layout, uses the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * In customer-type-only mode this just closes, returning to the caller. Otherwise it starts
     * MainActivity as a new task that clears the back stack, so pressing back there cannot return
     * to this setup screen.
     */
    public void checkForIntentAndFinish() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("onlyUpdateCustomerType") && getIntent().getExtras().getBoolean("onlyUpdateCustomerType")) {
            finish();
            return;
        }
        Intent intent = MainActivity.Companion.createIntent(mContext, new MainActivity.MainActivityExtras(isFromStore));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left);
    }

    /**
     * Returns true when the spinner is ready for page 3. With a null list it falls back to the
     * cached JSON; if that is missing, unparseable or empty, it starts a download and returns
     * false, and the download's success later fills the spinner and opens page 3 itself. The first
     * successful fill sets stateSpinnerAlreadySet, so later calls return true at once.
     */
    public boolean checkStateArrayAndSetStateSpinner(List<State> stateList) {
        if (stateSpinnerAlreadySet) {
            return true;
        }
        if (stateList == null) {
            String stateListJSON = Utils.getSharedPreferenceStringData(mContext, "STATE_LIST_JSON_PREF");
            if (!stateListJSON.equals("") && !stateListJSON.equalsIgnoreCase("")) {
                try {
                    stateList = Utils.stringToArray(stateListJSON, State[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (stateList == null || stateList.size() == 0) {


            getSaveCountryStateListJSON();
            return false;
        } else {
            zoneNameArrayList.clear();
            zoneIDArrayList.clear();
            // The placeholder at index 0 keeps both lists aligned with the adapter and gives
            // getSelectedZoneID the "-1" that validateFormPage3 rejects.
            zoneNameArrayList.add(getString(R.string.select_state));
            zoneIDArrayList.add("-1");
            for (State state : stateList) {
                if (state.getCountryID().equals("99")) {
                    zoneNameArrayList.add(state.getStateName());
                    zoneIDArrayList.add(state.getZoneID());
                }
            }
            ArrayAdapter<String> alertDialogAdapter = new ArrayAdapter<>(mContext, R.layout.select_dialog_item_tv_18dp, zoneNameArrayList);
            stateSpinner.setAdapter(alertDialogAdapter);
            // Reselects the previously saved state if its zone ID is in the freshly built list.
            setStateSpinnerValueForZoneID(Utils.getSharedPreferenceStringData(mContext, "ZONE_ID_PREF"));
            stateSpinnerAlreadySet = true;
            return true;
        }

    }

    /**
     * Builds the comma-separated type IDs from the visible ticks in the fixed order 1, 4, 3, 5, 2,
     * adding a comma before every entry except the first. For example, ticked cards 2 and 4 give
     * "4,5", and no ticks give an empty string.
     */
    public String getCustomerTypeS() {
        String customerTypeS = "";
        if (tickerLay1.getVisibility() == View.VISIBLE) {
            customerTypeS += "" + MANUFACTURER_ID;
        }
        if (tickerLay2.getVisibility() == View.VISIBLE) {
            customerTypeS += (customerTypeS.isEmpty() ? "" : ",") + WHOLESALER_ID;
        }
        if (tickerLay3.getVisibility() == View.VISIBLE) {
            customerTypeS += (customerTypeS.isEmpty() ? "" : ",") + SHOPKEEPER_ID;
        }
        if (tickerLay4.getVisibility() == View.VISIBLE) {
            customerTypeS += (customerTypeS.isEmpty() ? "" : ",") + ONLINE_SELLER_ID;
        }
        if (tickerLay5.getVisibility() == View.VISIBLE) {
            customerTypeS += (customerTypeS.isEmpty() ? "" : ",") + ONLINE_RESELLER_ID;
        }
        return customerTypeS;
    }

    /**
     * Downloads countries and states and caches both as JSON in preferences. When states arrive it
     * fills the spinner and opens page 3. The progress dialog is dismissed on both success and
     * failure.
     */
    public void getSaveCountryStateListJSON() {
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showNetworkAlert(mContext);
        }
        Utils.showProDialog(mContext, getString(R.string.processing));
        App.getRestClient(this).getApis().getStateCountryList(new retrofit.Callback<StateCountryListResponse>() {
            @Override
            public void success(StateCountryListResponse stateCountryListResponse, Response response) {
                if (stateCountryListResponse != null && stateCountryListResponse.getCountryList().size() != 0) {
                    Country country = new Country();
                    country.setName(getString(R.string.select_country));
                    country.setCountryID("-1");
                    // A placeholder country with ID "-1" is inserted at the front before the list
                    // is cached.
                    stateCountryListResponse.getCountryList().add(0, country);
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivitySignIN.this, "COUNTRY_LIST_JSON_PREF", new Gson().toJson(stateCountryListResponse.getCountryList()));
                }
                // The country and state checks are independent, so a response with states but no
                // countries still caches the states and opens page 3.
                if (stateCountryListResponse != null && stateCountryListResponse.getStateCountryList().size() != 0) {
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivitySignIN.this, "STATE_LIST_JSON_PREF", new Gson().toJson(stateCountryListResponse.getStateCountryList()));
                    checkStateArrayAndSetStateSpinner(stateCountryListResponse.getStateCountryList());
                    setPage3();
                }
                Utils.dismissProDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null) {
                    error.printStackTrace();
                }
                Utils.dismissProDialog();
            }
        });
    }

    /**
     * Page 2 is needed when mobile, contact name or firm name is empty at the first call. The
     * answer is cached, so filling those fields later does not remove page 2 from back navigation.
     */
    public boolean isPage2Required() {
        if (isPage2RequiredInitially == null) {
            isPage2RequiredInitially = (mEtMobile.getText().toString().isEmpty() || mEtContactName.getText().toString().isEmpty() || mEtFirmName.getText().toString().isEmpty());
        }
        return isPage2RequiredInitially;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the credential-save resolution is handled, and the result code is not read, so the
        // flow finishes whatever the user chose.
        switch (requestCode) {
            case SAVE_CREDENTIAL_RC:
                checkForIntentAndFinish();
        }
    }

    /**
     * Steps back one page: from page 3 to page 2, or to page 1 when page 2 was not needed, and
     * from page 2 to page 1. On page 1, or on page 3 in billing-only mode, it shows a toast and
     * stays, so back never closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (page3.getVisibility() == View.VISIBLE && !onlyUpdateBillingAddress) {

            if (isPage2Required()) {
                setPage2();
            } else {
                setPage1();
            }
        } else if (page2.getVisibility() == View.VISIBLE) {
            setPage1();
        } else {
            Toast.makeText(this, R.string.first_complete_your_profile, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the visible page. Page 1 needs at least one tick; it then updates only the
     * type, goes to page 2 when page 2 fields are missing or no type was stored before, or submits
     * directly. Page 2 validates and then submits, or goes to page 3 when shouldShowPage3 is true
     * and the states are loaded. Page 3 validates the address and submits. Each submit first
     * checks the network and disables the done control.
     */
    @Override
    public void onClick(View v) {

        if (this.page1.getVisibility() == View.VISIBLE) {


            if (validateFormPage1()) {
                if (onlyUpdateCustomerType) {
                    updateCustomerTypeInProfile();
                } else if (isPage2Required()) {
                    setPage2();
                } else if (!isCustomerTypeAlreadySelected) {
                    setPage2();
                } else {
                    if (!Utils.isNetworkAvailable(this)) {
                        Utils.showNetworkAlert(this);
                        return;
                    }
                    disableButton();
                    setCustomerProfile();
                }
            } else {

                Toast.makeText(this, getResources().getString(R.string.must_select_one_which_describes), Toast.LENGTH_SHORT).show();
            }

        } else if (this.page2.getVisibility() == View.VISIBLE) {

            if (validateFormPage2()) {
                if (shouldShowPage3()) {
                    if (checkStateArrayAndSetStateSpinner(null)) {
                        setPage3();
                    }
                } else {
                    if (!Utils.isNetworkAvailable(this)) {
                        Utils.showNetworkAlert(this);
                        return;
                    }
                    disableButton();
                    setCustomerProfile();
                }
            }
        } else if (this.page3.getVisibility() == View.VISIBLE) {
            if (validateFormPage3()) {

                if (!Utils.isNetworkAvailable(this)) {
                    Utils.showNetworkAlert(this);
                    return;
                }
                disableButton();
                setCustomerProfile();
            }

        }
    }

    EditText referralCodeET;
    TextInputLayout referralCodeETIL;
    TextView referralCodeTV;
    LinearLayout referralCodeLL;

    /**
     * Order matters here: the layout must be inflated and initLayout run before setPage1, and the
     * customer-type flag must be set before any page decision uses it. Intent extras then pick the
     * mode: customer-type-only stays on page 1, and billing-only jumps to page 3 once the states
     * are available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        mContext = this;
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.activity_customer_profile_signin);
        Utils.setLocale(this);
        // Install referral data is optional. A missing or malformed preference leaves utmInfo
        // null, and later code substitutes empty strings for it.
        try {
            utmInfo = new Gson().fromJson(Utils.getSharedPreferenceStringData(this, "PLAY_STORE_UTM_MODEL_PREF"), UtmInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLayout();


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        radioButtonArrayList = new ArrayList<>();
        nameTVsArrayList = new ArrayList<>();
        tickLaysArrayList = new ArrayList<>();
        cardViewsArrayList = new ArrayList<>();


        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        }


        String customerType = Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID");
        isCustomerTypeAlreadySelected = !customerType.equalsIgnoreCase("") && !customerType.equalsIgnoreCase("0") && !customerType.equalsIgnoreCase(",");

        setPage1();
        // Each extra is checked for both presence and value, so a false or missing extra keeps the
        // normal flow.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("onlyUpdateCustomerType") && getIntent().getExtras().getBoolean("onlyUpdateCustomerType")) {
            onlyUpdateCustomerType = true;
            setPage1();
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("onlyUpdateBillingAddress") && getIntent().getExtras().getBoolean("onlyUpdateBillingAddress")) {
            onlyUpdateBillingAddress = true;
            if (checkStateArrayAndSetStateSpinner(null)) {
                setPage3();
            }
        }
        // Without the extra the password is treated as already set, so the field is hidden and no
        // password is sent.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isPasswordAlreadySet")) {
            isPasswordAlreadySet = getIntent().getExtras().getBoolean("isPasswordAlreadySet");
        } else {
            isPasswordAlreadySet = true;
        }
        if (isPasswordAlreadySet) {
            mInputLayoutPassword.setVisibility(View.GONE);
        }
        // The GST checkbox is offered only when Utils.isCountryINDIA reports India.
        if (!Utils.isCountryINDIA(mContext)) {
            isRegisteredCB.setVisibility(View.GONE);
        }
        // The referral input starts hidden behind a text link. Tapping the link reveals it, and
        // setPage2 reveals it automatically when a referral code is prefilled.
        referralCodeTV.setOnClickListener(v -> {
            referralCodeTV.setVisibility(View.GONE);
            referralCodeLL.setVisibility(View.VISIBLE);
        });


    }

    /**
     * Writes the support phone number returned by the profile save to preferences off the main
     * thread, skipping a blank value. It then continues on the main thread to saveCredential.
     */
    public class saveContact extends AsyncTask<String, String, String> {
        String phoneNumber;
        String whatsAppNumber;

        saveContact(String phoneString,
                    String whatsAppString) {
            this.phoneNumber = phoneString;
            this.whatsAppNumber = whatsAppString;
        }

        @Override
        protected String doInBackground(String... strings) {

            if (!phoneNumber.trim().equalsIgnoreCase("")) {

                Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivitySignIN.this, "phoneCall", phoneNumber);


            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            saveCredential();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return true;
    }

    TextView mTvMsgSelectBusinessType;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Goes straight to finishing when no new password was entered. Otherwise, when the Google API
     * client is connected and the username is not empty, it saves the username and password as a
     * credential. Success, failure without a resolution and every skipped case finish at once; a
     * failure with a resolution waits for the user and finishes from onActivityResult.
     */
    protected void saveCredential() {
        if (isPasswordAlreadySet || mEtPassword.getText().toString().trim().equals("")) {
            checkForIntentAndFinish();
            return;
        }
        String username;
        if (isLoggedInWithMobile) {
            username = mEtMobile.getText().toString();
        } else {
            username = mEtEmail.getText().toString();
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if (username != null && !username.isEmpty()) {

                Credential mCredential = new Credential.Builder(username)
                        .setPassword(mEtPassword.getText().toString().trim()) // optional
                        .build();
                Auth.CredentialsApi.save(mGoogleApiClient, mCredential).setResultCallback(
                        status -> {
                            if (status.isSuccess()) {
                                Log.e("smart", "Credential saved");

                                checkForIntentAndFinish();

                            } else {
                                if (status.hasResolution()) {

                                    Log.e("smart", "Credential saved failed");

                                    resolveResult(status, SAVE_CREDENTIAL_RC);
                                } else {
                                    Log.e("smart", "Credential saved failed and has no resolution");

                                    // Request has no resolution
                                    checkForIntentAndFinish();

                                }
                            }
                        });
            } else {
                checkForIntentAndFinish();
            }
        } else {
            checkForIntentAndFinish();
        }

    }

    /**
     * Collects every field into one profile request. The GST number is sent upper-cased only when
     * the checkbox is ticked, the address fields only when shouldShowPage3 is true, and the
     * password only when it was not already set. The request is sent with version "2".
     */
    public void setCustomerProfile() {
        ProfileRequest request = new ProfileRequest(this);
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        request.setBusiness_name(mEtFirmName.getText().toString().trim());
        request.setGcm_id(this, Utils.getGcmId(this));
        request.setGstNumber(isRegisteredCB.isChecked() ? gstNumberET.getText().toString().toUpperCase() : "");
        request.setCustomerTypeID(getCustomerTypeS());
        request.setDeviceID(Utils.getDeviceId(this));
        request.setMobile(mEtMobile.getText().toString().trim());
        request.setEmail(mEtEmail.getText().toString().trim());
        request.setName(mEtContactName.getText().toString().trim());
        request.setUtmInfo(utmInfo);
        request.setLeadMobile(utmInfo != null ? utmInfo.getLeadMobile() : "");
        request.setReferralCode(referralCodeET.getText().toString().trim());
        if (shouldShowPage3()) {
            request.setAddress(address1ET.getText().toString().trim());
            request.setAddress_2(address2ET.getText().toString().trim());
            request.setPinCode(pincodeET.getText().toString().trim());
            request.setCity(cityET.getText().toString().trim());
            request.setZoneID(getSelectedZoneID());
            request.setCountryID(countryID);
        }
        if (!isPasswordAlreadySet) {
            request.setPassword(mEtPassword.getText().toString().trim());
        }
        request.setVersion("2");
        App.getRestClient(this).getApis().setCustomerProfile(request, new CustomRetrofitCallBack<CustomerProfileResponse>() {
            @Override
            public void response(@Nullable CustomerProfileResponse customerProfileResponse, @Nullable RetrofitError error) {

                if (customerProfileResponse == null || !customerProfileResponse.isSuccess()) {
                    if (customerProfileResponse == null) {
                        Toast.makeText(CustomerProfileActivitySignIN.this, getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        Utils.onFailure(CustomerProfileActivitySignIN.this, new Gson().toJson(request), "body is null", "", "/index.php?route=restapi/restapi/create_profile/");
                        enableButton();

                    } else if (customerProfileResponse.getErrorCode().equalsIgnoreCase("1005")) {
                        setPage2();
                        enableButton();
                        if (!isLoggedInWithMobile) {
                            mInputLayoutMobile.setErrorEnabled(true);
                            mInputLayoutMobile.setError(customerProfileResponse.getMessage());
                        } else {
                            mInputLayoutEmail.setErrorEnabled(true);
                            mInputLayoutEmail.setError(customerProfileResponse.getMessage());
                        }

                    } else {
                        if (customerProfileResponse.getErrorField().equalsIgnoreCase("referral_code")) {
                            referralCodeETIL.setErrorEnabled(true);
                            referralCodeETIL.setError(customerProfileResponse.getMessage());
                        } else {
                            Toast.makeText(CustomerProfileActivitySignIN.this, Utils.getRetrofitMessage(mContext, customerProfileResponse, error), Toast.LENGTH_SHORT).show();
                        }
                        enableButton();
                    }
                } else {
                    if (customerProfileResponse.getData() == null) {
                        Toast.makeText(CustomerProfileActivitySignIN.this, Utils.getRetrofitMessage(mContext, customerProfileResponse, error), Toast.LENGTH_SHORT).show();
                        enableButton();
                    } else {
                        // Analytics run inside a try so that their errors cannot block the flow.
                        // The response then stores its values, and saveContact leads on to
                        // credential saving and leaving the screen. The done control stays
                        // disabled on this path.
                        try {
                            validateTCData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        customerProfileResponse.checkAndSetVariable(CustomerProfileActivitySignIN.this);
                        // Both numbers come from the categories data in the response and are
                        // handed to saveContact.
                        final String phoneString = customerProfileResponse.getData().getCategories().getPhoneNumber();
                        final String whatsAppString = customerProfileResponse.getData().getCategories().getWhatsAppNumber();
                        new saveContact(phoneString, whatsAppString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }

                }

            }
        });
    }

    /**
     * Shows page 1 after hiding the keyboard. The done image becomes a forward arrow when page 2
     * is required or page 3 will show, and a check mark otherwise.
     */
    public void setPage1() {


        View view0 = this.getCurrentFocus();
        if (view0 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
        }

        this.page1.setVisibility(View.VISIBLE);
        this.page2.setVisibility(View.GONE);
        this.page3.setVisibility(View.GONE);


        if (isPage2Required() || shouldShowPage3()) {
            doneIV.setImageResource(R.drawable.ic_arrow_forward_white_24dp);

        } else {
            doneIV.setImageResource(R.drawable.check_list);

        }


    }

    /**
     * Shows page 2 and prefills it: the referral code from install data when the input is empty,
     * mobile and email from preferences, and then TrueProfile values into anything still empty.
     */
    public void setPage2() {
        if (referralCodeET.getText().toString().trim().equals("")) {
            referralCodeET.setText(utmInfo != null ? utmInfo.getReferralCode() : "");
            if (!referralCodeET.getText().toString().trim().equals("")) {
                referralCodeTV.setVisibility(View.GONE);
                referralCodeLL.setVisibility(View.VISIBLE);

            }
        }
        EventTracker.Companion.trackScreenNavigated(TAG + "_p2");


        View view0 = this.getCurrentFocus();
        if (view0 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
        }
        page2.setVisibility(View.VISIBLE);
        page1.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);

        if (!Utils.getSharedPreferenceStringData(this, "phone").equals("")) {
            mEtMobile.setText(Utils.getSharedPreferenceStringData(this, "phone"));
        }

        // A stored email wins. Without one, if no country code is stored, the typed email is kept,
        // or the device account email is offered when the field is empty; with a country code the
        // account email is filled in unconditionally. setSelectAllOnFocus makes a prefilled
        // suggestion easy to overwrite.
        if (!Utils.getSharedPreferenceStringData(this, "email").equals("")) {
            mEtEmail.setText(Utils.getSharedPreferenceStringData(this, "email"));
        } else {
            if (Utils.getSharedPreferenceStringData(this, "country_code").equals("")) {
                if (mEtEmail.getText().toString().trim().equals("")) {
                    if (!Utils.getUserEmail(this).equals("")) {
                        mEtEmail.setText(Utils.getUserEmail(this));
                        mEtEmail.setSelectAllOnFocus(true);
                    }

                } else {
                    mEtEmail.setText(mEtEmail.getText().toString().trim());
                }
            } else {
                mEtEmail.setText(Utils.getUserEmail(this));
                mEtEmail.setSelectAllOnFocus(true);
            }
        }
        // In India the mobile field is read-only and email is editable; elsewhere email is
        // read-only and mobile is editable.
        if (Utils.isCountryINDIA(mContext)) {
            enableEditing(mEtEmail);
            disableEditing(mEtMobile);
        } else {
            disableEditing(mEtEmail);
            enableEditing(mEtMobile);
        }

        referralCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any server referral error as soon as the user edits the code.
                referralCodeETIL.setErrorEnabled(false);
                referralCodeETIL.setError(null);
            }
        });
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For country code in, a field holding exactly one digit from 0 to 5 is cleared,
                // so a number can only start with 6 to 9; for example, typing 4 first leaves the
                // field empty. Setting empty text fires this watcher again, which matches no
                // branch and stops.
                if (Utils.getSharedPreferenceStringData(CustomerProfileActivitySignIN.this, "country_code").equalsIgnoreCase("in")) {

                    if (s.toString().equalsIgnoreCase("0")) {
                        mEtMobile.setText("");
                    } else if (s.toString().equalsIgnoreCase("1")) {
                        mEtMobile.setText("");
                    } else if (s.toString().equalsIgnoreCase("2")) {
                        mEtMobile.setText("");
                    } else if (s.toString().equalsIgnoreCase("3")) {
                        mEtMobile.setText("");
                    } else if (s.toString().equalsIgnoreCase("4")) {
                        mEtMobile.setText("");
                    } else if (s.toString().equalsIgnoreCase("5")) {
                        mEtMobile.setText("");
                    }
                }

            }
        });
        mInputLayoutEmail.setTypeface(mTvMsgSelectBusinessType.getTypeface());
        mInputLayoutPassword.setTypeface(mTvMsgSelectBusinessType.getTypeface());
        // An arrow is shown when page 3 follows; a check mark when page 2 submits.
        if (shouldShowPage3()) {
            doneIV.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        } else {
            doneIV.setImageResource(R.drawable.check_list);

        }
        checkAndSetTrueCallerData();
    }

    private UtmInfo utmInfo = null;

    /**
     * Returns false, so page 2 submits directly and setCustomerProfile sends no address fields.
     * Page 3 is reached only through billing-only mode or the state download's callback.
     */
    public boolean shouldShowPage3() {
        return false;
    }

    /**
     * Shows page 3 after hiding the keyboard. No page follows it, so the done image becomes a
     * check mark.
     */
    public void setPage3() {
        EventTracker.Companion.trackScreenNavigated(TAG + "_p3");

        View view0 = this.getCurrentFocus();
        if (view0 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
        }
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.VISIBLE);
        doneIV.setImageResource(R.drawable.check_list);
    }

    /**
     * Parses a JSON array with Gson and wraps it in a fixed-size list backed by that array.
     */
    public <CustomerTypeModel> List<CustomerTypeModel> stringToArray(String s, Class<CustomerTypeModel[]> clazz) {
        CustomerTypeModel[] arr = new Gson().fromJson(s, clazz);
        return Arrays.asList(arr);
    }

    /**
     * Sends only the selected customer types. On success it shows any server message, stores the
     * new types in preferences and closes. A re-login response opens the re-login dialog unless
     * the activity is finishing; other failures show the server message or a default error. The
     * progress dialog is dismissed in every outcome.
     */
    public void updateCustomerTypeInProfile() {
        final UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(mContext);
        updateProfileRequest.setCustomer_type_id(getCustomerTypeS());
        Utils.showProDialog(mContext, getString(R.string.updating));
        App.getRestClient(mContext).getApis().updateCustomerProfile(updateProfileRequest, new retrofit.Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse != null && baseResponse.isSuccess()) {
                    if (!baseResponse.getMessage().equalsIgnoreCase("")) {
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                    Utils.setSharedPreferenceStringData(mContext, "CUSTOMER_TYPE_SHARED_PREF_ID", getCustomerTypeS());
                    finish();
                } else if (baseResponse != null && baseResponse.shouldReLogin() && !isFinishing()) {

                    Utils.showDialogReLogin(CustomerProfileActivitySignIN.this);

                } else {
                    if (baseResponse != null && !baseResponse.getMessage().equalsIgnoreCase("")) {
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }

                }
                Utils.dismissProDialog();

            }

            @Override
            public void failure(RetrofitError error) {
                Utils.onFailure(error, CustomerProfileActivitySignIN.this, new Gson().toJson(updateProfileRequest));
                Utils.dismissProDialog();

            }

        });

    }

    /**
     * Maps the spinner's selected label back to its zone ID through the parallel lists. The
     * placeholder yields "-1", and so does a label that is not found.
     */
    String getSelectedZoneID() {
        int index = zoneNameArrayList.indexOf(stateSpinner.getSelectedItem().toString());
        if (index != -1 && index <= zoneIDArrayList.size()) {
            return zoneIDArrayList.get(index);
        }
        return "-1";

    }

    /**
     * Page 1 is valid when at least one type card is ticked.
     */
    public Boolean validateFormPage1() {
        return tickerLay1.getVisibility() == View.VISIBLE || tickerLay2.getVisibility() == View.VISIBLE || tickerLay3.getVisibility() == View.VISIBLE || tickerLay4.getVisibility() == View.VISIBLE || tickerLay5.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks in order and stops at the first problem with a toast: mobile present, 10 characters
     * for country code in, email valid if one is given, password rules when a new password is
     * required, contact name, firm name, and then the GST number when the checkbox is ticked.
     * Email itself is optional.
     */
    public Boolean validateFormPage2() {
        Boolean valid = true;
        if (mEtMobile.getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.mobile_validation_new), Toast.LENGTH_LONG).show();
            return false;
        } else if (mEtMobile.getText().toString().trim().length() != 10 && Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            Toast.makeText(this, getResources().getString(R.string.mobile_validation_new), Toast.LENGTH_LONG).show();
            return false;
        } else if (!mEtEmail.getText().toString().trim().equalsIgnoreCase("")) {
            if (!Utils.isEmailValid(mEtEmail.getText().toString().trim())) {
                Toast.makeText(this, getResources().getString(R.string.email_validation_new), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (!isPasswordAlreadySet && !isValidPassword(mEtPassword.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.invalid_password_length), Toast.LENGTH_LONG).show();
            return false;
        } else if (mEtContactName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.fields_validation), Toast.LENGTH_LONG).show();
            return false;
        } else if (mEtFirmName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.fields_validation), Toast.LENGTH_LONG).show();
            return false;
        } else if (isRegisteredCB.isChecked()) {
            if (!BaseActivity.Companion.isGSTNumberValid(mContext, gstNumberET.getText().toString())) {
                Toast.makeText(this, getResources().getString(R.string.invalid_gst_number), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return valid;

    }

    public boolean validateFormPage3() {
        if (pincodeET.getText().toString().trim().length() != 6) {
            Utils.showToast(mContext, mContext.getString(R.string.pin_code__valid_validation));
            return false;
        }
        if (address1ET.getText().toString().trim().length() == 0) {
            Utils.showToast(mContext, mContext.getString(R.string.enter_your_address_line1));
            return false;
        } else if (cityET.getText().toString().trim().length() == 0) {
            Utils.showToast(mContext, mContext.getString(R.string.city_validation));
            return false;
        } else if (getSelectedZoneID().equals("-1")) {
            Utils.showToast(mContext, mContext.getString(R.string.state_validation));
            return false;
        }
        return true;
    }


}
