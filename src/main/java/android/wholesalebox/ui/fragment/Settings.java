/*
 * Settings screen with entries to edit the profile, change the password, pick share templates, set
 * a store price margin and set purchasing preferences, plus two switches. The four entries wired
 * in initLayout go through this fragment's onClick; the back icon, the switches and the preference
 * entry get their own listeners in onCreateView before initLayout runs. The margin entry opens
 * UpdateStoreMarginFragment with this fragment as its target, and onActivityResult sends a
 * returned price to the server and caches it in preferences after a success status. onResume hides
 * the activity's action bar and shows either a text title or the logo depending on isFromStore;
 * onPause shows the bar again.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetUpdatePriceResponse;
import android.wholesalebox.rest.model.settings.UpdatePriceRequest;
import android.wholesalebox.ui.CustomerProfileActivity;
import android.wholesalebox.ui.PasswordChangeActivity;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.wholesalebox.util.Utils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Settings extends Fragment implements View.OnClickListener {

	private TextView mTvEdit;
	private TextView mTvChangePassword;
	private TextView mTvSetTemplate;
	private TextView mTvTitle;
	private ImageView mIVBack;
	private ImageView mIVLogo;
	private SwitchCompat mScHideLogo;
	private SwitchCompat mScShareImageType;
	private Toolbar mToolbar;
	/**
	 * Title-cased "name" preference, used as the title when the businessName preference is empty.
	 */
	private String customerName;
    private TextView mTvSetQulityExcepatition;
    private Activity mContext;
    private TextView mTvSetPrice;
    /**
     * Read from the arguments in onCreateView; chooses title versus logo and is passed on to the
     * template and purchasing preference screens.
     */
    boolean isFromStore;
    private TextView tv_set_preference;
    private TextView mTvChangeNumber;

    private void initLayout(View rootView) {

        isAdded();
        mTvEdit = rootView.findViewById(R.id.tv_edit_profile);
        mTvSetPrice = rootView.findViewById(R.id.tv_set_price);
		mTvChangePassword = rootView.findViewById(R.id.tv_change_password);
        mTvSetTemplate = (TextView)rootView.findViewById(R.id.tv_set_template);
        // These four views share the onClick below, which tells them apart by view id.
        mTvSetPrice.setOnClickListener(this);
 		mTvEdit.setOnClickListener(this);
 		mTvChangePassword.setOnClickListener(this);
 		mTvSetTemplate.setOnClickListener(this);
    }

    public Settings() {}

	public static Settings newInstance(boolean isFromStore) {
		Settings fragment = new Settings();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromStore", isFromStore);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 with a non-null intent is handled; any other result is ignored. The
		// progress dialog opened here is dismissed on each path of the callback.
		if(resultCode == 101 && (data != null)) {
			Utils.showProDialog(getActivity(), mContext.getResources().getString(R.string.processing));
			String updatedMarginPrice = data.getStringExtra("price");
			UpdatePriceRequest updatePriceRequest = new UpdatePriceRequest();
			// The request carries the customerID and token preferences, a fixed version "2" and
			// the new margin from the "price" extra.
			updatePriceRequest.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
			updatePriceRequest.setVersion("2");
			updatePriceRequest.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
			updatePriceRequest.setValue(updatedMarginPrice);
			App.getRestClient(mContext).getApis().setUpdatePrice(updatePriceRequest, new Callback<GetUpdatePriceResponse>() {
				@Override
				public void success(GetUpdatePriceResponse getUpdatePriceResponse, Response response) {
					// Only a status of "1" counts as success: it shows the server's status text
					// and caches the price. Any other status just closes the dialog with no
					// message and stores nothing.
					if(getUpdatePriceResponse != null && getUpdatePriceResponse.getStatus().equalsIgnoreCase("1")) {
						Toast.makeText(mContext, getUpdatePriceResponse.getStatusText(), Toast.LENGTH_SHORT).show();
						Utils.dismissProDialog();
						Utils.setSharedPreferenceStringDataImmediate(mContext, "updated_price", updatedMarginPrice);
					} else {
						Utils.dismissProDialog();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// On a network or HTTP failure, Utils.onFailure gets the error together with
					// the request serialized to JSON by Gson.
					Utils.onFailure(error, mContext, new Gson().toJson(updatePriceRequest));
					Utils.dismissProDialog();
				}
			});
		}


	}

	@Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stores the host activity that every click handler and callback here uses as its context.
        mContext = context;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_set_template:
				// Each branch runs only while the fragment is added, because getActivity() returns
				// null once it is detached.
				if(isAdded()){
					App.registerEvent("SET_TEMPLATE", "FEATURE_USED");
					Intent intent=new Intent(mContext,ShareTemplatesActivity.class);
					intent.putExtra("isFromStore", isFromStore);
					getActivity().startActivity(intent);
				}

				break;
			case R.id.tv_change_password:
				if(isAdded()) {
					App.registerEvent("CHANGE_PASSWORD", "FEATURE_USED");
					AlertDialog.Builder builder;
					// On API 21 and above the dialog uses the AlertDialog style; older versions
					// get the default theme.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
					} else {
						builder = new AlertDialog.Builder(getActivity());
					}
					builder.setMessage(getResources().getString(R.string.msg_dialog_for_change_password));
					builder.setPositiveButton(mContext.getString(R.string.yes), (dialog, which) -> {
						Intent intent = new Intent(getActivity(), PasswordChangeActivity.class);
						startActivity(intent);
					});
					// The No button has an empty action; the dialog closes on its own when either
					// button is pressed.
					builder.setNegativeButton(mContext.getString(R.string.no), (dialog, which) -> { } );
					AlertDialog builderDialog = builder.create();
					builderDialog.show();
				}
				break;
			case R.id.tv_set_price:
				if(isAdded()) {
					App.registerEvent("SET_MARGIN", "FEATURE_USED");
					UpdateStoreMarginFragment updateStoreMarginFragment = UpdateStoreMarginFragment.newInstance();
					// Setting this fragment as the target lets the dialog reach it through
					// getTargetFragment() and report a result to onActivityResult.
					updateStoreMarginFragment.setTargetFragment(Settings.this, 0);
					updateStoreMarginFragment.show(getActivity().getSupportFragmentManager(), updateStoreMarginFragment.getClass().getSimpleName());
				}
				break;
			case R.id.tv_edit_profile:
				if(isAdded()){
					Intent intentForProfile = new Intent(mContext, CustomerProfileActivity.class);
					// CLEAR_TOP closes any activities above an existing CustomerProfileActivity in
					// the task instead of stacking a new copy on top.
					intentForProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intentForProfile);
				}
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every menu item added before this point, so no host items show while Settings is
		// displayed.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call the framework would not call onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		App.registerEvent("OPEN_SETTINGS", "ACTIVITY_OPENED");
		if(getArguments() != null && getArguments().containsKey("isFromStore")) {
			isFromStore = getArguments().getBoolean("isFromStore");
		}

        customerName = Utils.toTitleCase(Utils.getSharedPreferenceStringData(getActivity(), "name"));
		mScHideLogo = (SwitchCompat) view.findViewById(R.id.sc_hide_logo);
		mScShareImageType = (SwitchCompat) view.findViewById(R.id.sc_on_collage_view);
		mToolbar = (Toolbar) view.findViewById(in.wholesalebox.R.id.tb_plain);
		mTvTitle = (TextView)view.findViewById(R.id.tv_title);
		tv_set_preference=(TextView)view.findViewById(R.id.tv_set_preference);
		mIVBack = (ImageView)view.findViewById(R.id.iv_back_icon);
		mIVLogo = (ImageView)view.findViewById(R.id.iv_logo);
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// The hide-logo switch starts at isFromStore. Its listener only changes the on-screen
		// title and logo and logs an event; it writes no preference.
		mScHideLogo.setChecked(isFromStore);
		// The share-image switch mirrors the switchShareImage preference, which defaults to
		// unchecked.
		if(Utils.getSharedPreferenceBooleanData(getActivity(), "switchShareImage")) {
			mScShareImageType.setChecked(true);
		} else {
			mScShareImageType.setChecked(false);
		}
		mScHideLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean b) {
				if(mScHideLogo.isChecked()) {
					mTvTitle.setVisibility(View.VISIBLE);
					mIVLogo.setVisibility(View.GONE);
					// A non-empty businessName wins over the customer's name. Example:
					// businessName "" with name "john doe" shows "John Doe", assuming toTitleCase
					// capitalises each word.
					if(!Utils.getSharedPreferenceStringData(mContext, "businessName").equals("")) {
						mTvTitle.setText(Utils.getSharedPreferenceStringData(mContext, "businessName"));
					} else {
						mTvTitle.setText(customerName);
					}
				} else {
					mIVLogo.setVisibility(View.VISIBLE);
					mTvTitle.setVisibility(View.GONE);
				}
				App.registerEvent("CONVERT_WSB_APP", "FEATURE_USED");
			}
		});

		// A click listener is used rather than a checked-change listener, so only user taps write
		// switchShareImage; the setChecked call above does not.
		mScShareImageType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mScShareImageType.isChecked()) {
					Utils.setSharedPreferenceBooleanData(getActivity(), "switchShareImage", true);
				} else {
					Utils.setSharedPreferenceBooleanData(getActivity(), "switchShareImage", false);
				}
				App.registerEvent("MAKE_COLLAGE_IMAGE", "FEATURE_USED");
			}
		});

		tv_set_preference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				App.registerEvent("PURCHASING_PREFERENCE_MANUAL", "FEATURE_USED");
				startActivity(PurchasingPreferenceActivity.createIntent(mContext,isFromStore));
			}
		});

		initLayout(view);

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Gives the screen that Settings was opened over back the action bar that onResume hides.
		if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
			((AppCompatActivity)getActivity()).getSupportActionBar().show();
		}
	}

	@Override
	public void onResume() {
        super.onResume();
        // The action bar is hidden while Settings is resumed; onPause shows it again for the
        // screen underneath.
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        }
		// Repeats the switch's title/logo logic but uses isFromStore, so each time the screen
		// resumes the header follows the argument, not the switch's current position.
		if(isFromStore){
            mTvTitle.setVisibility(View.VISIBLE);
            mIVLogo.setVisibility(View.GONE);
			if(!Utils.getSharedPreferenceStringData(mContext, "businessName").equals("")) {
				mTvTitle.setText(Utils.getSharedPreferenceStringData(mContext, "businessName"));
			} else {
				mTvTitle.setText(customerName);
			}
		} else {
            mIVLogo.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
		}
	}
}
