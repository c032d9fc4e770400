/*
 * Shows a dialog where the user enters a store margin, prefilled from the "updated_price" shared
 * preference. Pressing Update, or the keyboard's search, go or Enter action, calls
 * onActivityResult directly with result code 101 and the typed text. onActivityResult builds an
 * UpdatePriceRequest from the stored customer id and token and sends it through the REST client.
 * When the server returns status "1", the value is saved back to "updated_price" and the
 * category/product cache is cleared. Only when the cache clear succeeds is the host BaseActivity
 * notified and the dialog dismissed.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetUpdatePriceResponse;
import android.wholesalebox.rest.model.settings.UpdatePriceRequest;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class used to call the SetUpdatePrice api
 */
public class UpdateStoreMarginFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Extra key that carries the entered value in the Intent that onClick builds and
     * onActivityResult reads.
     */
    private static final String ARG_PRICE = "price";
    Button mBtnCancel, mBtnUpdate;
    /**
     * Last saved margin, read in onCreateView and used only to prefill the input field.
     */
    private String mPrice = "";
    private Context mContext;
    private EditText mEtPrice;

    public static UpdateStoreMarginFragment newInstance() {
        return new UpdateStoreMarginFragment();
    }

    @Override
    public void dismiss() {
        // Late network or cache callbacks also call this, so dismissal is skipped while the host
        // activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code onClick passes in. requestCode is never checked, so any result carrying
        // 101 starts an update and every other result is ignored.
        if (resultCode == 101) {
            // mContext is set in onCreateView, so it stays null and nothing is sent until the view
            // has been created.
            if (data == null || mContext == null) {
                return;
            }
            Utils.showProDialog(mContext, getResources().getString(R.string.processing));
            // Kept final so the success callback can store exactly the value that was sent, and
            // only after the server accepts it.
            final String price = data.getStringExtra(ARG_PRICE);
            final UpdatePriceRequest request = new UpdatePriceRequest();
            request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
            request.setVersion("2");
            request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
            request.setValue(price);
            App.getRestClient(mContext).getApis().setUpdatePrice(request, new Callback<GetUpdatePriceResponse>() {
                @Override
                public void success(GetUpdatePriceResponse iPriceUpdate, Response response) {
                    // The reply can arrive after the fragment is detached. The check keeps
                    // getString and the toasts from running against a fragment with no activity.
                    if (getActivity() != null && isAdded()) {
                        if (iPriceUpdate != null) {
                            if (iPriceUpdate.getStatus().equalsIgnoreCase("1")) {
                                // An empty server message is replaced by the local success text.
                                if (iPriceUpdate.getMessage().equalsIgnoreCase("")) {
                                    Toast.makeText(mContext, getString(R.string.margin_successfully_updated), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, iPriceUpdate.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                Utils.dismissProDialog();
                                // Saved immediately so the next onCreateView prefills the new
                                // margin.
                                Utils.setSharedPreferenceStringDataImmediate(mContext, "updated_price", price);
                                // The dialog closes only from onSuccess here. On a cache-clear
                                // failure or unsuccessful result it stays open, with the progress
                                // dialog already dismissed.
                                Utils.clearCategoryProductCache(mContext, new CustomCallBack() {
                                    @Override
                                    public void onRetrofitFailure(RetrofitError error) {

                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        if (mContext instanceof BaseActivity) {
                                            ((BaseActivity) mContext).onStoreMarginSharingTemplateCurrencyCodeChanged();
                                        }
                                        UpdateStoreMarginFragment.this.dismiss();
                                    }

                                    @Override
                                    public void onUnSuccess(String message) {
                                    }
                                });
                            } else {
                                // Any status other than "1" shows the server message and leaves
                                // the preference untouched. The dialog stays open for another try.
                                Utils.dismissProDialog();
                                Toast.makeText(mContext, iPriceUpdate.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null && isAdded()) {
                        // The request is serialized to JSON and passed to Utils.onFailure together
                        // with the error.
                        Utils.onFailure(error, mContext, new Gson().toJson(request));
                        Utils.dismissProDialog();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            Utils.hideKeyboard(mContext, mEtPrice);
            UpdateStoreMarginFragment.this.dismiss();
        } else {
            // Whitespace-only input is rejected, but the untrimmed text is sent. For example, "  5
            // " is submitted as "  5 ".
            if (mEtPrice.getText().toString().trim().length() > 0) {
                Utils.hideKeyboard(mContext, mEtPrice);
                Intent data = new Intent();
                data.putExtra(ARG_PRICE, mEtPrice.getText().toString());
                // Request code 0 has no meaning because only the result code is checked.
                onActivityResult(0, 101, data);
            } else {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_price), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_price_update, container, false);
        // Only this assignment gives mContext a value, which the network path depends on.
        mContext = getActivity();
        getDialog().setTitle(R.string.set_your_store_margin);
        mPrice = Utils.getSharedPreferenceStringData(mContext, "updated_price");

        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnUpdate = view.findViewById(R.id.btn_update);
        mEtPrice = view.findViewById(R.id.et_price);
        TextView tvPriceExample = view.findViewById(R.id.tv_price_example);

        mEtPrice.setText(mPrice);
        tvPriceExample.setText(Html.fromHtml(getString(R.string.store_margin_example)));


        mBtnCancel.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);

        // Places the cursor after the prefilled text.
        mEtPrice.setSelection(mEtPrice.getText().toString().length());

        TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
            // && binds tighter than ||, so a search or go action id triggers on its own. An Enter
            // key-down counts only when the event is non-null.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_GO
                    || event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Routing through performClick applies the same empty-input check as tapping
                // Update.
                mBtnUpdate.performClick();
                return true;
            }
            // Returning false lets the editor's default handling run for other actions.
            return false;
        };
        mEtPrice.setOnEditorActionListener(onEditorActionListener);

        // The 100 ms delay gives the dialog view time to attach before the keyboard is requested.
        view.postDelayed(() -> Utils.showKeyboard(mContext, mEtPrice), 100);
        return view;
    }
}
