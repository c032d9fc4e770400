/*
 * Lets the user enter an account holder name, account number and IFSC code, prefilled from the
 * BANK_DETAILS preference, and sends them through the app's REST client. Focusing the account
 * number field starts AsyncTaskForValidateIFSC, which fetches the typed IFSC code from a public
 * HTTPS lookup service on a background thread. Its onPostExecute then fills or hides the bank
 * name, IFSC, branch and address views. Submitting first runs updateBankDetailsValidation, and
 * only on status "1" are the entered values saved back to BANK_DETAILS, with the IFSC code
 * upper-cased. Both the lookup and the submit show the Utils progress dialog until their result
 * arrives.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BankDetailsResponse;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.returnReplacement.BankDetails;
import android.wholesalebox.rest.model.returnReplacement.UpdateBankDetailsRequest;
import android.wholesalebox.util.Utils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateBankDetailsFragment extends Fragment {

    /**
     * Assigned in onAttach; used as the context for preferences, the progress dialog, toasts and
     * alerts.
     */
    private Activity mContext;
    private EditText mEtBankACHolderName, mEtBankACNumber, mEtIFSCCode;
    private TextInputLayout mBankACHolderNameTextInputLayout, mBankACNumberTextInputLayout, mIFSCCodeTextInputLayout;

    private LinearLayout mLlBankdetails;
    private TextView mTvBankName, mTvIFSC, mTvBranch, mTvAddress;
    LinearLayoutManager linearLayoutManager;

    /**
     * Timeouts in milliseconds for the IFSC lookup connection: 15 seconds to read, 10 seconds to
     * connect.
     */
    private static final int READ_TIMEOUT = 15000;
    private static final int CONNECTION_TIMEOUT = 10000;

    private void initLayout(View view) {

        mEtBankACHolderName = view.findViewById(R.id.et_ac_holder_name);
        mEtBankACNumber = view.findViewById(R.id.et_ac_number);
        mEtIFSCCode = view.findViewById(R.id.et_ac_ifsc);

        mBankACHolderNameTextInputLayout = view.findViewById(R.id.input_layout_ac_holder_name);
        mIFSCCodeTextInputLayout = view.findViewById(R.id.input_layout_ifsc_code);
        mBankACNumberTextInputLayout = view.findViewById(R.id.input_layout_ac_number);

        mLlBankdetails = view.findViewById(R.id.ll_bank_details);
        mTvBankName = view.findViewById(R.id.tv_bank_name);
        mTvIFSC = view.findViewById(R.id.tv_ifsc);
        mTvBranch = view.findViewById(R.id.tv_branch);
        mTvAddress = view.findViewById(R.id.tv_address);

        // A lookup starts every time the account number field gains focus, using the IFSC text as
        // it is at that moment, even when that text is empty.
        mEtBankACNumber.setOnFocusChangeListener((view1, b) -> {
            // check if this field has focus
            if (b) {
                new AsyncTaskForValidateIFSC(mEtIFSCCode.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        View tvAnyHelpText = view.findViewById(R.id.tv_any_help_text);
        // The help text is always hidden on this screen.
        tvAnyHelpText.setVisibility(View.GONE);
        Gson gson = new Gson();
        String json = Utils.getSharedPreferenceStringData(mContext, "BANK_DETAILS");
        // When fromJson yields null, no field is prefilled.
        BankDetails bankDetails = gson.fromJson(json, BankDetails.class);
        if (bankDetails != null) {
            mEtBankACHolderName.setText(bankDetails.getBankAcHolderName());
            mEtBankACNumber.setText(bankDetails.getBankAcNumber());
            mEtIFSCCode.setText(bankDetails.getIfscCode());
        }

        View btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> {
            // The request is only sent when all three fields pass validation.
            if (updateBankDetailsValidation()) {
                updateBankDetails();
            }
        });
    }

    /**
     * Uses an empty arguments bundle; the fragment reads all its data from preferences and user
     * input.
     */
    public static UpdateBankDetailsFragment newInstance() {
        Bundle args = new Bundle();
        UpdateBankDetailsFragment fragment = new UpdateBankDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateBankDetails() {
        // Dismissed in both callbacks below, so the dialog stays up until the server answers or
        // the call fails.
        Utils.showProDialog(mContext, getResources().getString(R.string.processing));
        UpdateBankDetailsRequest request = new UpdateBankDetailsRequest();
        request.setUserId(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        request.setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"));
        request.setAccountHolderName(mEtBankACHolderName.getText().toString().trim());
        request.setAccountNumber(mEtBankACNumber.getText().toString().trim());
        request.setIfscCode(mEtIFSCCode.getText().toString().trim());
        request.setShippingMethod("");
        App.getRestClient(mContext).getApis().updateBankDetails(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                Utils.dismissProDialog();
                if (baseResponse != null && baseResponse.getStatus().equalsIgnoreCase("1")) {
                    BankDetails bankDetails = new BankDetails();
                    // Saved values are read from the fields when the response arrives, not from
                    // the request, so edits typed while the call was in flight are what gets
                    // stored.
                    bankDetails.setBankAcHolderName(mEtBankACHolderName.getText().toString().trim());
                    bankDetails.setBankAcNumber(mEtBankACNumber.getText().toString().trim());
                    // The upper-casing applies only to the stored copy; the request carried the
                    // IFSC code as typed.
                    bankDetails.setIfscCode(mEtIFSCCode.getText().toString().trim().toUpperCase());
                    Utils.setSharedPreferenceStringData(mContext, "BANK_DETAILS", new Gson().toJson(bankDetails));
                    Toast.makeText(mContext, baseResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                } else {
                    // On any status other than "1" the looked-up bank details are hidden and the
                    // server's message is shown.
                    mLlBankdetails.setVisibility(View.GONE);
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Passes the request as JSON to Utils.onFailure before the dialog is closed.
                Utils.onFailure(error, mContext, new Gson().toJson(request));
                Utils.dismissProDialog();
            }
        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.udate_bank_details, container, false);
        initLayout(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a dialog that cannot be cancelled; pressing OK pops every entry from the activity's
     * back stack, since a null name with the inclusive flag matches all of them. From Lollipop on,
     * the app's AlertDialog style is applied.
     */
    public void showMessage(String message) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, id) -> {
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Checks fields in the order name, IFSC, account number and stops at the first one that is
     * blank after trimming, flagging only that field. Error flags are cleared only when all three
     * pass, so an earlier error stays shown while a later field fails.
     */
    public Boolean updateBankDetailsValidation() {

        if (mEtBankACHolderName.getText().toString().trim().equals("")) {
            mBankACHolderNameTextInputLayout.setErrorEnabled(true);
            mBankACHolderNameTextInputLayout.setError(getResources().getString(R.string.validate_account_holder_name));
            return false;
        } else if (mEtIFSCCode.getText().toString().trim().equals("")) {
            mIFSCCodeTextInputLayout.setErrorEnabled(true);
            mIFSCCodeTextInputLayout.setError(getResources().getString(R.string.validate_ifsc_code));
            return false;
        } else if (mEtBankACNumber.getText().toString().trim().equalsIgnoreCase("")) {
            mBankACNumberTextInputLayout.setErrorEnabled(true);
            mBankACNumberTextInputLayout.setError(getResources().getString(R.string.validate_account_number));
            return false;
        } else {
            mBankACHolderNameTextInputLayout.setErrorEnabled(false);
            mIFSCCodeTextInputLayout.setErrorEnabled(false);
            mBankACNumberTextInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The result string is either the response body or error text. onPostExecute tells them apart
     * only by whether Gson can build a BankDetailsResponse from it.
     */
    private class AsyncTaskForValidateIFSC extends AsyncTask<String, String, String> {
        String ifscCode;
        URL url = null;
        HttpsURLConnection conn;

        AsyncTaskForValidateIFSC(String code) {
            this.ifscCode = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; every early return below still reaches
            // onPostExecute, which dismisses this dialog.
            Utils.showProDialog(mContext, mContext.getString(R.string.validating));
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The code is appended to the path without encoding.
                url = new URL("https://ifsc.razorpay.com/" + ifscCode);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }

            try {
                // Setup HttpsURLConnection class to send and receive data..
                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }


            try {

                // Any code other than 200, including a not-found reply for an unknown IFSC,
                // returns an error text instead of a body.
                int response_code = conn.getResponseCode();
                Utils.loge("responseC", response_code + "");
                // Check if successful connection made
                if (response_code == HttpsURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined without separators, which JSON parsing tolerates.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return result.toString();

                } else {
                    return ("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs only once the connection has opened, whether the body was read or an
                // IOException was thrown.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Utils.dismissProDialog();
            BankDetailsResponse response = null;
            try {
                // Error text that is not valid JSON makes Gson throw; the catch leaves response
                // null.
                response = new Gson().fromJson(result, BankDetailsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result hides the details block and shows the not-found toast.
            if (response != null) {
                mLlBankdetails.setVisibility(View.VISIBLE);
                mTvBankName.setText(response.getBANK());
                mTvIFSC.setText(response.getIFSC());
                mTvBranch.setText(response.getBRANCH());
                mTvAddress.setText(response.getADDRESS());
            } else {
                mLlBankdetails.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
