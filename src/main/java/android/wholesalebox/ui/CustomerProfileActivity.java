/*
 * Shows an editable customer profile and sends changes to the server. onCreate inflates the
 * layout, and initLayout fills the firm name, contact name, email-or-WhatsApp field and GST number
 * from shared preferences. onCreate then builds one tappable card per customer type from a stored
 * JSON list. When Done is tapped, onClick saves the ticked type's id, validates the fields and
 * calls updateCustomerProfile. On success the sent values are written back to preferences and the
 * screen closes; otherwise the button is re-enabled. The country_code preference decides whether
 * the shared field holds an email address or a mobile number.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.CustomerTypeModel;
import android.wholesalebox.rest.model.UpdateProfileRequest;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomerProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Screen name that onStart reports to EventTracker each time the activity becomes visible.
     */
    public static final String TAG = "edit profile screen";
    /**
     * Assigned in onCreate and used by the network callback for preference writes and toasts.
     */
    CustomerProfileActivity mContext;
    /**
     * Filled from the default display in onCreate; only the width is used, to size the customer
     * type cards.
     */
    int screenWidth = 0, screenHeight = 0;
    /**
     * Parallel to customerTypeModelArrayList by index; the tick layout that is VISIBLE marks the
     * selected customer type.
     */
    ArrayList<LinearLayout> tickLaysArrayList;
    ArrayList<TextView> nameTVsArrayList;
    ArrayList<RadioButton> radioButtonArrayList;
    ArrayList<CardView> cardViewsArrayList;
    /**
     * Replaced in onCreate by the list parsed from the stored or default JSON.
     */
    List<CustomerTypeModel> customerTypeModelArrayList = new ArrayList<CustomerTypeModel>();

    /**
     * Builds a plain explicit intent with no extras; all data comes from shared preferences.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CustomerProfileActivity.class);
        return intent;
    }

    private ProgressBar mProgress;
    Toolbar mToolBar;
    GridLayout radioGL;
    private Button mBtnDone;
    EditText mEtFirmName, mEtContactName, mEtEmail, gstNumberET;

    /**
     * Blanks and disables Done and shows the spinner, so a second tap can't send another request
     * while one is pending. It does nothing until initLayout has found both views.
     */
    private void disableButton() {
        if (mBtnDone != null && mProgress != null) {
            mBtnDone.setText("");
            mBtnDone.setEnabled(false);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the Done label and hides the spinner; called from onResume and from every failure
     * path of the request.
     */
    private void enableButton() {
        if (mBtnDone != null && mProgress != null) {
            mBtnDone.setText(getResources().getString(R.string.done));
            mBtnDone.setEnabled(true);
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after setContentView, since every field is looked up by id in the inflated layout.
     */
    private void initLayout() {
        mToolBar = (Toolbar) findViewById(R.id.tb_plain);
        mEtFirmName = (EditText) findViewById(R.id.et_firm_name);
        mEtContactName = (EditText) findViewById(R.id.et_contact_name);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        gstNumberET = (EditText) findViewById(R.id.gstNumberET);
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        radioGL = (GridLayout) findViewById(R.id.radioGL);

        // For country "in" the shared field asks for an email address as text; any other country
        // gets a WhatsApp number hint with phone input.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in") &&
                !Utils.getSharedPreferenceStringData(this, "country_code").equals("")) {
            mEtEmail.setHint(getResources().getString(R.string.email_address));
            mEtEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mEtEmail.setHint(getResources().getString(R.string.whatsApp_number));
            mEtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        mBtnDone.setOnClickListener(this);
        String businessName = Utils.getSharedPreferenceStringData(this, "businessName");
        String contactName = Utils.getSharedPreferenceStringData(this, "name");
        String email = Utils.getSharedPreferenceStringData(this, "email");
        String phone = Utils.getSharedPreferenceStringData(this, "phone");


        mEtFirmName.setText(businessName.trim());

        mEtContactName.setText(contactName.trim());
        // In India a stored email is shown and locked (not focusable). With none stored,
        // Utils.getUserEmail is offered as a prefill and selected on focus so typing replaces it.
        // Elsewhere a stored phone is shown and locked the same way.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            if (!email.equals("")) {
                mEtEmail.setFocusable(false);
            } else {
                mEtEmail.setFocusable(true);
            }
            if (email.trim().equalsIgnoreCase("")) {
                if (!Utils.getUserEmail(this).equalsIgnoreCase("")) {
                    mEtEmail.setText(Utils.getUserEmail(this));
                    mEtEmail.setSelectAllOnFocus(true);
                }
            } else {
                mEtEmail.setText(email.trim());
            }
        } else {
            if (!phone.equals("")) {
                mEtEmail.setText(phone);
                mEtEmail.setFocusable(false);
            } else {
                mEtEmail.setFocusable(true);
            }
        }

        // Once a GST number is stored, the field shows it and is disabled, so it can only be set
        // once from this screen.
        gstNumberET.setText(Utils.getSharedPreferenceStringData(this, "GST_NUMBER_PREF"));
        if (!Utils.getSharedPreferenceStringData(this, "GST_NUMBER_PREF").equals("")) {
            gstNumberET.setEnabled(false);
        }

    }

    /**
     * Reads the fields as they are now. The customer type id comes from the preference that
     * onClick writes just before calling this, so that write must come first.
     */
    private void updateCustomerProfile() {
        final UpdateProfileRequest request = new UpdateProfileRequest(this);
        request.setName(mEtContactName.getText().toString().trim());
        request.setBusiness_name(mEtFirmName.getText().toString().trim());
        request.setGstNumber(gstNumberET.getText().toString());
        request.setCustomer_type_id(Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID"));

        // The same field is sent as email in India and as mobile elsewhere, matching the split in
        // initLayout.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            request.setEmail(mEtEmail.getText().toString().trim());
        } else {
            request.setMobile(mEtEmail.getText().toString().trim());
        }

        // Runs asynchronously. An HTTP success still needs response.isSuccess() before anything is
        // saved.
        App.getRestClient(this).getApis().updateCustomerProfile(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse response, Response response2) {
                // Stores exactly the values sent, so the next initLayout shows them. For example,
                // a newly saved email will appear locked the next time the screen opens.
                if (response != null && response.isSuccess()) {
                    Utils.setSharedPreferenceStringData(mContext, "name", mEtContactName.getText().toString().trim());
                    Utils.setSharedPreferenceStringData(mContext, "businessName", mEtFirmName.getText().toString().trim());
                    Utils.setSharedPreferenceStringData(mContext, "GST_NUMBER_PREF", gstNumberET.getText().toString());
                    if (Utils.getSharedPreferenceStringData(CustomerProfileActivity.this, "country_code").equalsIgnoreCase("in")) {
                        Utils.setSharedPreferenceStringData(mContext, "email", mEtEmail.getText().toString().trim());
                    } else {
                        Utils.setSharedPreferenceStringData(mContext, "phone", mEtEmail.getText().toString().trim());
                    }
                    // The server's message is preferred; an empty message falls back to the local
                    // success string.
                    if (!response.getMessage().equalsIgnoreCase("")) {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
                    }
                    // Closes only on success, so the button stays disabled and the screen leaves.
                    finish();
                } else {
                    // A null response or an empty message both lead to the generic error text; in
                    // each case the button is re-enabled for another try.
                    if (response != null && !response.getMessage().equalsIgnoreCase("")) {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                        enableButton();
                    } else {
                        Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        enableButton();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Re-enables Done, then hands the error and the request serialized as JSON to
                // Utils.onFailure.
                enableButton();
                Utils.onFailure(error, CustomerProfileActivity.this, new Gson().toJson(request));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from Utils.setLocale, so resources such as the
        // Done label resolve in that language.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // Closes without sending; any edits not yet saved are dropped.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard from whichever view has focus before validating.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Saves the id of the first card with a visible tick, using the immediate preference
        // write, before validation runs. The choice is therefore kept even if validation then
        // fails. If no tick is visible, the previously stored id stays.
        for (int i = 0; i < tickLaysArrayList.size(); i++) {
            if (tickLaysArrayList.get(i).getVisibility() == View.VISIBLE) {
                Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivity.this, "CUSTOMER_TYPE_SHARED_PREF_ID", customerTypeModelArrayList.get(i).getChoice_id());
                break;
            }
        }

        // Checks run in order and stop at the first failure. Contact name is required; email,
        // WhatsApp and GST are checked only when not empty. For example, country "us" with "abc"
        // in the shared field shows whatsapp_validation.
        if (mEtContactName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.fields_validation), Toast.LENGTH_LONG).show();
        } else if ((mEtEmail.getText().toString().trim().length() > 0 &&
                Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) &&
                !Utils.isEmailValid(mEtEmail.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.email_validation), Toast.LENGTH_LONG).show();
        } else if (mEtEmail.getText().toString().trim().length() > 0 &&
                !Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in") &&
                !Utils.isContactValid(mEtEmail.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.whatsapp_validation), Toast.LENGTH_LONG).show();
        } else if (gstNumberET.getVisibility() == View.VISIBLE && !gstNumberET.getText().toString().trim().equals("")
                && !BaseActivity.Companion.isGSTNumberValid(mContext, gstNumberET.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.invalid_gst_number), Toast.LENGTH_LONG).show();
        } else {
            // Checks the network before disableButton, so a missing connection leaves Done usable.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showNetworkAlert(this);
                return;
            }
            disableButton();
            updateCustomerProfile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initLayout, and mContext must be set before any callback
        // uses it.
        setContentView(R.layout.activity_customer_profile);
        mContext = CustomerProfileActivity.this;
        Utils.setLocale(this);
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
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        // The stored value is a JSON array of customer types.
        String customerTypeSharePreference = Utils.getSharedPreferenceStringData(CustomerProfileActivity.this, "CUSTOMER_TYPE_ARRAY_PREF");
        // Fall back to the default customer types when none are stored
        if (customerTypeSharePreference.equalsIgnoreCase("")) {
            customerTypeSharePreference = "[{\"customer_type_id\":\"1\",\"type\":\"Manufacture\"},{\"customer_type_id\":\"2\",\"type\":\"Online seller\"},{\"customer_type_id\":\"3\",\"type\":\"Shopkeeper\"},{\"customer_type_id\":\"4\",\"type\":\"Wholesaler\"}]";
        }
        customerTypeModelArrayList = new ArrayList<>();
        // stringToArray returns a fixed-size list, so its items are copied into the growable
        // ArrayList.
        List<CustomerTypeModel> textModelList = stringToArray(customerTypeSharePreference, CustomerTypeModel[].class);
        customerTypeModelArrayList.addAll(textModelList);
        String customerTypeId = Utils.getSharedPreferenceStringData(CustomerProfileActivity.this, "CUSTOMER_TYPE_SHARED_PREF_ID");
        for (int i = 0; i < customerTypeModelArrayList.size(); i++) {
            // Inflated with no parent; the view is attached later by radioGL.addView.
            View inflatedLayout = getLayoutInflater().inflate(R.layout.customer_type_card_view, null);
            LinearLayout tickLayout = (LinearLayout) inflatedLayout.findViewById(R.id.tickLay);
            TextView nameTV = (TextView) inflatedLayout.findViewById(R.id.nameTV);
            CardView cardView = (CardView) inflatedLayout.findViewById(R.id.cardView);

            nameTV.setText(customerTypeModelArrayList.get(i).getChoice_name());

            // Pre-ticks the card whose id matches the stored id, ignoring case. An empty stored id
            // ticks no card.
            if (!customerTypeId.equalsIgnoreCase("") && customerTypeModelArrayList.get(i).getChoice_id().equalsIgnoreCase(customerTypeId)) {
                tickLayout.setVisibility(View.VISIBLE);
            } else {
                tickLayout.setVisibility(View.GONE);
            }

            tickLaysArrayList.add(tickLayout);
            nameTVsArrayList.add(nameTV);
            // Each card is 45% of the screen width by 180 pixels; for example, a 1080-pixel-wide
            // screen gives 486 by 180.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.45), 180);
            cardView.setLayoutParams(layoutParams);
            cardViewsArrayList.add(cardView);
            // Cards are added in list order, so view position, tick index and model index all
            // match.
            radioGL.addView(inflatedLayout);
        }

        for (int i = 0; i < cardViewsArrayList.size(); i++) {
            // Copied into a final local so that each listener keeps its own card index.
            final int position = i;
            cardViewsArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides every tick, then shows only the tapped card's tick, so at most one
                    // type is selected at a time.
                    for (int j = 0; j < cardViewsArrayList.size(); j++) {
                        if (tickLaysArrayList.get(j).getVisibility() == View.VISIBLE) {
                            tickLaysArrayList.get(j).setVisibility(View.GONE);
                        }
                        if (j == position) {
                            tickLaysArrayList.get(j).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }


        for (int i = 0; i < radioButtonArrayList.size(); i++) {
            radioButtonArrayList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    for (int j = 0; j < radioButtonArrayList.size(); j++) {
                        if (radioButtonArrayList.get(j).isChecked()) {
                            radioButtonArrayList.get(j).setChecked(false);
                        }
                        if (b) {
                            compoundButton.setChecked(true);
                        }
                    }
                }
            });
        }

        // GST applies only when Utils.isCountryINDIA is true; hiding the field also skips its
        // check in onClick.
        if (!Utils.isCountryINDIA(mContext)) {
            gstNumberET.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores Done whenever the screen returns to the foreground.
        enableButton();
    }

    //Return the array of Object
    public <T> List<T> stringToArray(String s, Class<T[]> clazz) {
        // Gson parses the JSON array into T[]; Arrays.asList wraps that array without copying.
        T[] arr = new Gson().fromJson(s, clazz);
        return Arrays.asList(arr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen view each time the activity starts, including returns from the background.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }
}
