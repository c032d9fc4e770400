/*
 * Shows and edits the signed-in customer's profile: firm name, contact name, one contact field
 * that holds an email or a WhatsApp number depending on the stored country code, a GST number, and
 * a customer type picked from inflated cards. onCreate inflates the layout, lets initLayout fill
 * the fields from shared preferences, then builds one card per customer type and ticks the stored
 * type. Pressing save runs onClick, which records the ticked card's type, validates the fields
 * and, when a network is available, calls setCustomerProfile to send a ProfileRequest. A
 * successful response is written back into shared preferences and into the app-wide bag and
 * wish-list counts.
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
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.CustomerProfileResponse;
import android.wholesalebox.rest.model.CustomerTypeModel;
import android.wholesalebox.rest.model.verification.ProfileRequest;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import in.wholesalebox.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit.RetrofitError;

public class CustomerProfileActivityNewDesign extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolBar;
    EditText mEtFirmName;

    EditText mEtContactName;

    EditText mEtEmail;

    EditText gstNumberET;

    LinearLayout llPassword;
    private ProgressBar mProgress;
    /**
     * Refers to this activity itself and is set in onCreate before initLayout runs;
     * setCustomerProfile and onClick pass it wherever a Context is needed.
     */
    CustomerProfileActivityNewDesign mContext;
    /**
     * Screen size in pixels, read in onCreate; only the width is used, to size each customer-type
     * card to 45% of it.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    GridLayout radioGL;
    ArrayList<RadioButton> radioButtonArrayList;
    /**
     * Parallel lists kept in the same order as customerTypeModelArrayList, so card i, its tick
     * overlay and its label all belong to type i. onClick and the card listeners rely on this to
     * turn a tick index straight into a model index.
     */
    ArrayList<CardView> cardViewsArrayList;
    ArrayList<LinearLayout> tickLaysArrayList;
    ArrayList<TextView> nameTVsArrayList;
    /**
     * Customer types parsed in onCreate from the cached JSON or the built-in default; onCreate
     * replaces this initial empty list with a fresh one.
     */
    List<CustomerTypeModel> customerTypeModelArrayList = new ArrayList<>();
    LinearLayout llChangePassword;

    ImageView ivDownArrow;

    /**
     * Builds the explicit Intent that opens this screen; it carries no extras, because every value
     * shown here comes from shared preferences.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CustomerProfileActivityNewDesign.class);
    }

    /**
     * Binds the views, configures the contact field and pre-fills every field from shared
     * preferences. It must run after setContentView, as it does in onCreate, because findViewById
     * needs the inflated layout.
     */
    private void initLayout() {
        mToolBar = findViewById(R.id.tb_plain);
        mEtFirmName = findViewById(android.wholesalebox.R.id.et_firm_name);
        mEtContactName = findViewById(android.wholesalebox.R.id.et_contact_name);
        mEtEmail = findViewById(android.wholesalebox.R.id.et_email);
        gstNumberET = findViewById(R.id.gstNumberET);
        mProgress = findViewById(R.id.progressBar);
        radioGL = findViewById(android.wholesalebox.R.id.radioGL);
        llChangePassword = findViewById(android.wholesalebox.R.id.ll_change_password);
        llPassword = findViewById(android.wholesalebox.R.id.ll_password);
        ivDownArrow = findViewById(android.wholesalebox.R.id.ic_down_arrow);

        // With country code "in" the field takes an email address as plain text; for any other
        // code, including an empty one, it becomes a phone-type WhatsApp number field.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in") && !Utils.getSharedPreferenceStringData(this, "country_code").isEmpty()) {
            mEtEmail.setHint(getResources().getString(android.wholesalebox.R.string.email_address));
            mEtEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mEtEmail.setHint(getResources().getString(android.wholesalebox.R.string.whatsApp_number));
            mEtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        Button cancelButton = findViewById(android.wholesalebox.R.id.btn_cancel);
        Button saveButton = findViewById(android.wholesalebox.R.id.btn_save);

        // Cancel finishes the activity through onBackPressed, so any edits are discarded.
        cancelButton.setOnClickListener(v -> onBackPressed());
        // Save is routed to this activity's onClick, which validates the form before anything is
        // sent.
        saveButton.setOnClickListener(this);

        String businessName = Utils.getSharedPreferenceStringData(this, "businessName");
        String contactName = Utils.getSharedPreferenceStringData(this, "name");
        String contactEmail = Utils.getSharedPreferenceStringData(this, "email");
        String contactPhone = Utils.getSharedPreferenceStringData(this, "phone");
        mEtFirmName.setText(businessName.trim());

        mEtContactName.setText(contactName.trim());
        // For India the field shows the stored email, falling back to Utils.getUserEmail when the
        // stored one is blank, and selects all text on focus so the user can replace the
        // suggestion. Elsewhere it shows the stored phone number without trimming.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            if (contactEmail.trim().isEmpty()) {
                if (!Utils.getUserEmail(this).isEmpty()) {
                    mEtEmail.setText(Utils.getUserEmail(this));
                    mEtEmail.setSelectAllOnFocus(true);
                }
            } else {
                mEtEmail.setText(contactEmail.trim());
            }
        } else {
            mEtEmail.setText(contactPhone);
        }
        gstNumberET.setText(Utils.getSharedPreferenceStringData(this, "GST_NUMBER_PREF"));

        // Tapping the change-password row hides the arrow and reveals the password section;
        // nothing in this class hides the section again.
        llChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivDownArrow.setVisibility(View.GONE);
                llPassword.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the profile request from the form and from stored session values, then posts it
     * asynchronously. It is called from onClick only after validation and a network check.
     */
    private void setCustomerProfile() {
        // The GST number is saved upper-cased only when it is not blank, so clearing the field
        // keeps the earlier stored value; for example " ab12 " is stored as "AB12".
        if (!gstNumberET.getText().toString().trim().isEmpty()) {
            Utils.setSharedPreferenceStringData(mContext, "GST_NUMBER_PREF", gstNumberET.getText().toString().trim().toUpperCase());
        }
        ProfileRequest profileRequest = new ProfileRequest(this);
        profileRequest.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        profileRequest.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        profileRequest.setBusiness_name(mEtFirmName.getText().toString().trim());
        profileRequest.setGcm_id(mContext, Utils.getGcmId(this));
        // onClick stores the ticked card's type; the radio list below is never filled.
        profileRequest.setCustomerTypeID(Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID"));
        // A checked radio button at index i overrides the type with model i's id, storing the id
        // first and then reading it back into the request.
        for (int i = 0; i < radioButtonArrayList.size(); i++) {
            if (radioButtonArrayList.get(i).isChecked()) {
                Utils.setSharedPreferenceStringDataImmediate(this, "CUSTOMER_TYPE_SHARED_PREF_ID", customerTypeModelArrayList.get(i).getChoice_id());
                profileRequest.setCustomerTypeID(Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID"));
                break;
            }
        }

        profileRequest.setDeviceID(Utils.getDeviceId(this));
        // The editable field maps to email for India and to mobile elsewhere. The other contact
        // value is copied unchanged from preferences, so the request always carries both.
        if (Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in")) {
            profileRequest.setEmail(mEtEmail.getText().toString().trim());
            profileRequest.setMobile(Utils.getSharedPreferenceStringData(this, "phone"));
        } else {
            profileRequest.setMobile(mEtEmail.getText().toString().trim());
            profileRequest.setEmail(Utils.getSharedPreferenceStringData(this, "email"));
        }
        profileRequest.setName(mEtContactName.getText().toString().trim());
        profileRequest.setVersion("2");
        // The callback always hides the progress bar. It then either stores the returned profile
        // or passes the error and the request, serialized as JSON, to Utils.onFailure; the
        // activity stays open after success.
        App.getRestClient(this).getApis().setCustomerProfile(profileRequest, new CustomRetrofitCallBack<CustomerProfileResponse>() {
            @Override
            public void response(@Nullable CustomerProfileResponse model, @Nullable RetrofitError error) {
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                }
                // A response counts as successful only when both the model and its data object are
                // present; any other case, including a null model with a null error, goes to
                // Utils.onFailure.
                if (model != null && model.getData() != null) {
                    model.checkAndSetVariable(CustomerProfileActivityNewDesign.this);
                    // The support array is cached as JSON only when it is not empty, so an empty
                    // or missing list leaves the previously cached value in place.
                    if (model.getSupportArray() != null && model.getSupportArray().size() > 0) {
                        Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "SUPPORT_ARRAY_JSON_PREF", new Gson().toJson(model.getSupportArray()));
                    }
                    // When preferences are not saved, the number of days before asking again is
                    // stored too; when they are saved, that stored number is left unchanged.
                    if (model.getData().getIsPreferenceSaved()) {
                        Utils.setSharedPreferenceBooleanData(CustomerProfileActivityNewDesign.this, "PURCHASING_PREF_SAVED", true);
                    } else {
                        Utils.setSharedPreferenceBooleanData(CustomerProfileActivityNewDesign.this, "PURCHASING_PREF_SAVED", false);
                        Utils.setSharedPreferenceIntegerData(CustomerProfileActivityNewDesign.this, "SHOW_PREF_AGAIN_AFTER_DAYS_PREF", model.getData().getShowPrefAgainAfterDays());

                    }
                    // Server values overwrite the cached business name, contact name, customer id
                    // and email, so initLayout shows them the next time this screen opens.
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "businessName", model.getData().getBusinessName());
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "name", model.getData().getName());
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "customerID", model.getData().getCustomerId());
                    // The response's email value is stored as "email".
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "email", model.getData().getEmail());

                    model.getData().savePopularSearch(mContext);
                    Utils.setSharedPreferenceBooleanData(CustomerProfileActivityNewDesign.this, "isProfileSet", true);

                    // The cart total is stored and also pushed to App for the live bag count,
                    // together with the wish-list count.
                    Utils.setSharedPreferenceStringDataImmediate(CustomerProfileActivityNewDesign.this, "cart_count", model.getData().getTotalCart());
                    App.setBagCount(model.getData().getTotalCart());
                    App.setWishListCount(model.getData().getWishListCount());
                } else
                    Utils.onFailure(error, CustomerProfileActivityNewDesign.this, new Gson().toJson(profileRequest));

            }
        });

    }

    /**
     * Wraps the base context with Utils.setLocale so resources load in the chosen language before
     * any view is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * Finishes directly; the cancel button and the toolbar home icon both end up here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles the save button. It hides the keyboard, records the ticked type, then checks the
     * fields in order and shows the first failing message as a toast. It calls setCustomerProfile
     * only when every check passes and a network is available.
     */
    @Override
    public void onClick(View v) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The first visible tick decides the stored type id, using the same index into
        // customerTypeModelArrayList; when no tick is shown, the stored id stays unchanged. This
        // write happens before validation, so it persists even if validation then fails.
        for (int i = 0; i < tickLaysArrayList.size(); i++) {
            if (tickLaysArrayList.get(i).getVisibility() == View.VISIBLE) {
                Utils.setSharedPreferenceStringDataImmediate(this, "CUSTOMER_TYPE_SHARED_PREF_ID", customerTypeModelArrayList.get(i).getChoice_id());
                break;
            }
        }
        // Contact name is the only required field. The contact field and GST are checked only when
        // they are not blank; for example, an empty email passes, while "abc" fails for India.
        if (mEtContactName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(android.wholesalebox.R.string.fields_validation), Toast.LENGTH_LONG).show();
        } else if (mEtEmail.getText().toString().trim().length() > 0 && Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in") && !Utils.isEmailValid(mEtEmail.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(android.wholesalebox.R.string.email_validation), Toast.LENGTH_LONG).show();

        }else if (mEtEmail.getText().toString().trim().length() > 0 && !Utils.getSharedPreferenceStringData(this, "country_code").equalsIgnoreCase("in") && (!Utils.isContactValid(mEtEmail.getText().toString().trim()))) {
            Toast.makeText(this, getResources().getString(android.wholesalebox.R.string.whatsapp_validation), Toast.LENGTH_LONG).show();

        } else if (gstNumberET.getVisibility() == View.VISIBLE && !gstNumberET.getText().toString().trim().equals("") && !BaseActivity.Companion.isGSTNumberValid(mContext, gstNumberET.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(android.wholesalebox.R.string.invalid_gst_number), Toast.LENGTH_LONG).show();

        } else {
            // Without a network an alert is shown and no request is sent.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showNetworkAlert(this);
                return;
            }
            setCustomerProfile();
        }
    }

    /**
     * Order matters here: set the layout, assign mContext, run initLayout, then create the lists
     * that the card loop below fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(android.wholesalebox.R.layout.activity_customer_profile_new_design);
        mContext = this;
        Utils.setLocale(this);
        initLayout();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getWidth returns pixels; for example, a width of 1080 gives cards 486 px wide.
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
            getSupportActionBar().setHomeAsUpIndicator(android.wholesalebox.R.drawable.ic_close_white_24dp);
        }


        // The customer type list comes from cached JSON; when nothing is cached, a built-in list
        // of four types is used instead.
        String customerTypeJSON = Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_ARRAY_PREF");
        if (customerTypeJSON.isEmpty()) {
            customerTypeJSON = "[\n" +
                    "                {\n" +
                    "                  \"customer_type_id\": \"1\",\n" +
                    "                  \"type\": \"Manufacture\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                  \"customer_type_id\": \"2\",\n" +
                    "                  \"type\": \"Online seller\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                  \"customer_type_id\": \"3\",\n" +
                    "                  \"type\": \"Shopkeeper\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                  \"customer_type_id\": \"4\",\n" +
                    "                  \"type\": \"Wholesaler\"\n" +
                    "                }\n" +
                    "              ]";
        }
        customerTypeModelArrayList = new ArrayList<>();
        List<CustomerTypeModel> customerTypeModels = Utils.stringToArray(customerTypeJSON, CustomerTypeModel[].class);
        customerTypeModelArrayList.addAll(customerTypeModels);
        // The stored type id is used to pre-tick its card; an empty id ticks no card.
        String local_CUSTOMER_TYPE_SHARED_PREF_ID = Utils.getSharedPreferenceStringData(this, "CUSTOMER_TYPE_SHARED_PREF_ID");

        for (int i = 0; i < customerTypeModelArrayList.size(); i++) {
            // Each type gets its own inflated card, added to the grid in list order, so index i
            // matches model i in every parallel list.
            View view = getLayoutInflater().inflate(android.wholesalebox.R.layout.customer_type_card_view, null);
            LinearLayout tickLay = view.findViewById(android.wholesalebox.R.id.tickLay);
            TextView nameTV = view.findViewById(android.wholesalebox.R.id.nameTV);
            CardView cardView = view.findViewById(android.wholesalebox.R.id.cardView);
            nameTV.setText(customerTypeModelArrayList.get(i).getChoice_name());
            if (!local_CUSTOMER_TYPE_SHARED_PREF_ID.isEmpty() && customerTypeModelArrayList.get(i).getChoice_id().equalsIgnoreCase(local_CUSTOMER_TYPE_SHARED_PREF_ID)) {
                tickLay.setVisibility(View.VISIBLE);
            } else {
                tickLay.setVisibility(View.GONE);
            }
            tickLaysArrayList.add(tickLay);
            nameTVsArrayList.add(nameTV);
            // Width is 45% of the screen width and height is a fixed 180; layout params take
            // pixels, so a 720 px screen gives 324 by 180.
            double width = (screenWidth * 0.45);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) (width), (180));

            cardView.setLayoutParams(linearLayoutParams);
            cardViewsArrayList.add(cardView);
            radioGL.addView(view);
        }
        // Card clicks make the ticks single-choice: each visible tick is hidden, then only the
        // clicked card's tick is shown. position is a fresh copy on each pass, so every listener
        // keeps its own index.
        for (int j = 0; j < cardViewsArrayList.size(); j++) {
            int position = j;
            cardViewsArrayList.get(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < cardViewsArrayList.size(); i++) {

                        if (tickLaysArrayList.get(i).getVisibility() == View.VISIBLE) {
                            tickLaysArrayList.get(i).setVisibility(View.GONE);
                        }
                        if (i == position) {
                            tickLaysArrayList.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        }
        // Each radio listener unchecks every checked button and, when the change was a check,
        // re-checks the button that changed, so at most one stays checked.
        for (int j = 0; j < radioButtonArrayList.size(); j++) {
            radioButtonArrayList.get(j).setOnCheckedChangeListener((buttonView, isChecked) -> {
                for (int i = 0; i < radioButtonArrayList.size(); i++) {
                    if (radioButtonArrayList.get(i).isChecked()) {
                        radioButtonArrayList.get(i).setChecked(false);
                    }
                    if (isChecked) {
                        buttonView.setChecked(true);
                    }
                }
            });

        }

        // Outside India the GST field is hidden, which also skips its check in onClick.
        if (!Utils.isCountryINDIA(mContext)) {
            gstNumberET.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home icon, set to a close icon in onCreate, finishes the screen; the method
        // returns true for every item, marking it as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
