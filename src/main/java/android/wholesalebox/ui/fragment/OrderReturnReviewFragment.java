/*
 * Shows a review of the products chosen for return on an order and then submits the return.
 * newInstance packs the data into arguments, and onCreate reads them back into fields.
 * onCreateView binds the views and shows page 1, which lists the products and the shipping
 * adjustment and net refund amounts. When every product has return reason id "1", page 1's button
 * reads "Submit" and sends the return directly. Otherwise the button opens page 2, where bank
 * details are prefilled, validated and posted, and status "1" then triggers the same return
 * upload, whose result ends in a dialog that restarts Splash.
 */
package android.wholesalebox.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.returnReplacement.BankDetails;
import android.wholesalebox.rest.model.returnReplacement.ReturnOrderProduct;
import android.wholesalebox.rest.model.returnReplacement.UpdateBankDetailsRequest;
import android.wholesalebox.ui.OrderHistoryActivity;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.ui.adapter.RefundReviewProductRVAdapter;
import android.wholesalebox.util.AddReturnMultipartUploader;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every dialog, adapter, preference read and network call uses mContext, so onAttach must have run
 * before any view setup or click handling.
 */
public class OrderReturnReviewFragment extends Fragment {

    private Activity mContext;
    /**
     * Products to return, keyed by the product id strings iterated in
     * checkAllProductIssueIsManufacturingDefect. The same map is handed to the review adapter and
     * to the uploader. It is null when the fragment has no arguments.
     */
    LinkedHashMap<String, ReturnOrderProduct> returnProductLHM;
    LinkedHashMap<String, OrderProduct> orignalReturnProductLHM;

    RefundReviewProductRVAdapter refundReviewProductRVAdapter;
    LinearLayoutManager linearLayoutManager;

    private RecyclerView mOrderProductRV;
    private Button mBtnProvideBankDetails, mBtnSubmit;
    private RelativeLayout mRlPage1, mRlPage2;
    private LinearLayout mLlSnackBarForShippingAdjustmentOrNetRefund;
    private TextView mTvShippingAdjustmentAmount, mTvNetRefundAmount, mTvOrderSupportPhone;
    private EditText mEtBankACHolderName, mEtIFSCCode, mEtBankACNumber;
    private TextInputLayout mBankACHolderNameTextInputLayout,mIFSCCodeTextInputLayout,mBankACNumberTextInputLayout;

    private ProgressDialog progressDialog;
    /**
     * onCreate overwrites all three from the arguments. setPage1 calls equalsIgnoreCase on both
     * amounts, so newInstance must be given non-null amount strings.
     */
    private String shippingMethodValue = "", shippingAdjustmentAmount, netRefundValue;

    String orderNumber = "", orderId = "";

    public OrderReturnReviewFragment() {
        // Required empty public constructor
    }

    /**
     * Shows a spinner that cannot be cancelled, runs the return uploader on the thread pool, then
     * dismisses the spinner on the UI thread and shows whatever message the callback left.
     */
    @SuppressLint("StaticFieldLeak")
    private void addReturnRequestNew() {
        new AsyncTask<String, String, String>() {

            boolean wasSuccess = false;
            // Written by the uploader callback and read in onPostExecute. The task's own return
            // value carries nothing.
            String message = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is kept in the fragment field so that onPostExecute can find and
                // dismiss it.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.processing));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(45);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                // The uploader receives both product maps, the order id and number and the
                // shipping method. Its outcome reaches this task only through the callback, which
                // sets wasSuccess and message.
                new AddReturnMultipartUploader(mContext, returnProductLHM, orderId, orderNumber,
                        shippingMethodValue, orignalReturnProductLHM, new CustomCallBack() {
                    @Override
                    public void onRetrofitFailure(RetrofitError error) {
                        wasSuccess = false;
                        // On a Retrofit failure the error is passed to the Utils helper, and
                        // message keeps its previous value.
                        Utils.getRetrofitErrorMessage(error, mContext);
                    }

                    @Override
                    public void onSuccess(String message1) {
                        wasSuccess = true;
                        message = message1;
                    }

                    @Override
                    public void onUnSuccess(String message1) {
                        wasSuccess = false;
                        message = message1;
                    }
                });

                // The result is always null, and onPostExecute does not use it.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismisses only a dialog that is still showing, so a dialog that was already
                // closed is left alone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The dialog is shown on success and on failure alike, and its OK button navigates
                // away in either case.
                showMessage(message);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true only when the map is non-null, non-empty and every product's return reason id
     * equals "1", ignoring case. An empty map returns false because the loop never runs. For
     * example, reason ids "1","1" give true, while "1","3" give false and the loop stops at the
     * second product.
     */
    private boolean checkAllProductIssueIsManufacturingDefect() {
        boolean alProductIsSameID = false;

        if (returnProductLHM != null) {
            // Loops over a copy of the keys and looks each product up by its id.
            for (String productId : new ArrayList<>(returnProductLHM.keySet())) {
                alProductIsSameID = returnProductLHM.get(productId).getReturnReasonId().equalsIgnoreCase("1");
                if (!alProductIsSameID) {
                    break;
                }
            }
        }

        return alProductIsSameID;
    }

    /**
     * Binds every view and click handler. It must run before setPage1, which writes to these
     * views.
     */
    private void initLayout(View view) {

        mOrderProductRV = (RecyclerView) view.findViewById(R.id.orderReturnRefundProductRV);
        mBtnProvideBankDetails = (Button) view.findViewById(R.id.btn_provide_bank_details);
        mRlPage1 = (RelativeLayout) view.findViewById(R.id.page1);
        mRlPage2 = (RelativeLayout) view.findViewById(R.id.page2);
        mLlSnackBarForShippingAdjustmentOrNetRefund = (LinearLayout) view.findViewById(R.id.snackBarLay);
        mEtBankACHolderName = (EditText) view.findViewById(R.id.et_ac_holder_name);
        mEtBankACNumber = (EditText) view.findViewById(R.id.et_ac_number);
        mEtIFSCCode = (EditText) view.findViewById(R.id.et_ac_ifsc);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mTvShippingAdjustmentAmount = (TextView) view.findViewById(R.id.tv_shipping_adjustment_value);
        mTvNetRefundAmount = (TextView) view.findViewById(R.id.tv_net_refund_value);
        mBankACHolderNameTextInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_ac_holder_name);
        mIFSCCodeTextInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_ifsc_code);
        mBankACNumberTextInputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_ac_number);
        mTvOrderSupportPhone = (TextView) view.findViewById(R.id.tv_phone_order_support);

        // The action depends on the button text, compared after trimming and ignoring case.
        // "Submit", set by setPage1 when every reason id is "1", sends the return and skips bank
        // details. Any other text opens page 2.
        mBtnProvideBankDetails.setOnClickListener(v -> {
            if(mBtnProvideBankDetails.getText().toString().trim().equalsIgnoreCase("Submit")){
                addReturnRequestNew();
            }else {
                setPage2();
            }
        });

        // Page 2 submit: if validation passes, the bank details are updated, and updateBankDetails
        // sends the return only after a successful response.
        mBtnSubmit.setOnClickListener(v -> {
            if (updateBankDetailsValidation()){
                updateBankDetails();
            }
        });

        mEtIFSCCode.setOnFocusChangeListener((view1, b) -> {

        });

    }

    /**
     * Stores every value under the keys that onCreate reads back. The two maps go in as
     * Serializable, and the strings as plain string arguments.
     */
    public static OrderReturnReviewFragment newInstance(LinkedHashMap<String, ReturnOrderProduct> finalReturnOrderProduct, String shippingMethodValue, String shippingAdjustmentAmount,
                                                        String netRefundValue, String orderNumber, String orderId, LinkedHashMap<String, OrderProduct> orignalReturnProductLHM) {
        OrderReturnReviewFragment orderReturnReviewFragment = new OrderReturnReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("final_return_order_product", finalReturnOrderProduct);
        args.putSerializable("orignal_return_lhm", orignalReturnProductLHM);
        args.putString("shipping_method_value", shippingMethodValue);
        args.putString("shipping_adjustment_amount", shippingAdjustmentAmount);
        args.putString("net_refund_amount", netRefundValue);
        args.putString("orderNumber", orderNumber);
        args.putString("orderId", orderId);
        orderReturnReviewFragment.setArguments(args);
        return orderReturnReviewFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saves the host activity as the context for everything else in the fragment.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the maps and both amounts stay null, while orderNumber, orderId and
        // shippingMethodValue keep their initial values.
        if (getArguments() != null) {
            // These are unchecked casts, so the keys must match the ones newInstance writes.
            returnProductLHM = (LinkedHashMap<String, ReturnOrderProduct>) getArguments().getSerializable("final_return_order_product");
            orignalReturnProductLHM = (LinkedHashMap<String, OrderProduct>) getArguments().getSerializable("orignal_return_lhm");
            shippingMethodValue = getArguments().getString("shipping_method_value");
            shippingAdjustmentAmount = getArguments().getString("shipping_adjustment_amount");
            netRefundValue = getArguments().getString("net_refund_amount");
            orderNumber = getArguments().getString("orderNumber");
            orderId = getArguments().getString("orderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment system adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.refund_review_fragment, container, false);

        initLayout(view);
        setPage1();

        return view;
    }

    /**
     * Shows page 1: the product review list and, when both are available, the amounts bar.
     */
    private void setPage1(){

        //set visibility
        mRlPage1.setVisibility(View.VISIBLE);
        mRlPage2.setVisibility(View.GONE);

        //show shipping adjustment and net refund amounts
        if (!shippingAdjustmentAmount.equalsIgnoreCase("")  && !netRefundValue.equalsIgnoreCase("")) {
            mLlSnackBarForShippingAdjustmentOrNetRefund.setVisibility(View.VISIBLE);
            mTvNetRefundAmount.setText(netRefundValue);
            mTvShippingAdjustmentAmount.setText(String.valueOf(shippingAdjustmentAmount));
        }
        refundReviewProductRVAdapter =  new RefundReviewProductRVAdapter(mContext, returnProductLHM);
        mOrderProductRV.setAdapter(refundReviewProductRVAdapter);

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOrderProductRV.setLayoutManager(linearLayoutManager);

        // The click listener in initLayout compares against this exact label to decide whether to
        // submit directly.
        if(checkAllProductIssueIsManufacturingDefect()){
            mBtnProvideBankDetails.setText("Submit");
        }
    }

    /**
     * Switches to the bank details page and hides the amounts bar that belongs to page 1.
     */
    private void setPage2(){

        //set visibility
        mRlPage1.setVisibility(View.GONE);
        mRlPage2.setVisibility(View.VISIBLE);

        // Bank details are read as JSON saved under the BANK_DETAILS preference.
        BankDetails bankDetails = new Gson().fromJson(Utils.getSharedPreferenceStringData(mContext, "BANK_DETAILS"), BankDetails.class);

        mLlSnackBarForShippingAdjustmentOrNetRefund.setVisibility(View.GONE);

        // When nothing could be parsed, the fields keep whatever they already hold.
        if(bankDetails != null) {
            mEtBankACHolderName.setText(bankDetails.getBankAcHolderName());
            mEtBankACNumber.setText(bankDetails.getBankAcNumber());
            mEtIFSCCode.setText(bankDetails.getIfscCode());
        }

        mTvOrderSupportPhone.setText(Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER"));
        mTvOrderSupportPhone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the number calls support only when the host is a
                        // DrawerBaseActivity. Any other host ignores the tap.
                        if (mContext instanceof DrawerBaseActivity) {
                            ((DrawerBaseActivity) mContext).callToOrderSupport();
                        }
                    }
                }
        );

    }


    // Showing Alert Message
    private void showMessage(String message) {
        // Builds a dialog that cannot be cancelled, so OK is the only way out. The themed builder
        // is used on Lollipop and later.
        AlertDialog.Builder alertDialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialog = new AlertDialog.Builder(mContext);
        }
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {

            // OK starts Splash with CLEAR_TOP, then finishes the host activity only if it is an
            // OrderHistoryActivity.
            startActivity(Splash.Companion.createIntent(mContext, null, null,
                    null, null, null,
                    null, null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            if(getActivity() != null && getActivity() instanceof OrderHistoryActivity)
                getActivity().finish();
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Posts the entered bank details along with the customer id and token from preferences. Each
     * field is trimmed before sending.
     */
    private void updateBankDetails(){

        Utils.showProDialog(mContext , getResources().getString(R.string.processing));

        UpdateBankDetailsRequest updateBankDetailsRequest = new UpdateBankDetailsRequest();

        updateBankDetailsRequest.setUserId(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        updateBankDetailsRequest.setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"));
        updateBankDetailsRequest.setAccountHolderName(mEtBankACHolderName.getText().toString().trim());
        updateBankDetailsRequest.setAccountNumber(mEtBankACNumber.getText().toString().trim());
        updateBankDetailsRequest.setIfscCode(mEtIFSCCode.getText().toString().trim());
        updateBankDetailsRequest.setShippingMethod(shippingMethodValue);

        App.getRestClient(mContext).getApis().updateBankDetails(updateBankDetailsRequest, new Callback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {

                // The failure handler gets the error and the request as JSON, and the spinner is
                // dismissed afterwards.
                Utils.onFailure(error, mContext, new Gson().toJson(updateBankDetailsRequest));

                Utils.dismissProDialog();
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // The spinner is dismissed first, so it is gone before addReturnRequestNew shows
                // its own progress dialog.
                Utils.dismissProDialog();

                // Only status "1" moves on to sending the return. Any other status shows the
                // server's message, and a null body shows the default error.
                if (baseResponse != null && baseResponse.getStatus().equals("1")) {
                    addReturnRequestNew();

                } else if (baseResponse != null) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.default_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Checks the holder name, IFSC code and account number in that order, each after trimming. The
     * first empty field gets an error and the method returns false without checking the fields
     * after it. Errors are cleared on all three layouts only when every field is non-empty. For
     * example, a name of only spaces fails on the name, and IFSC is not checked.
     */
    private Boolean updateBankDetailsValidation(){
        if(mEtBankACHolderName.getText().toString().trim().equals("")){
            mBankACHolderNameTextInputLayout.setErrorEnabled(true);
            mBankACHolderNameTextInputLayout.setError(getResources().getString(R.string.validate_account_holder_name));
            return false;
        }
        if(mEtIFSCCode.getText().toString().trim().equals("")){
            mIFSCCodeTextInputLayout.setErrorEnabled(true);
            mIFSCCodeTextInputLayout.setError(getResources().getString(R.string.validate_ifsc_code));
            return false;
        }
        if(mEtBankACNumber.getText().toString().trim().equalsIgnoreCase("")){
            mBankACNumberTextInputLayout.setErrorEnabled(true);
            mBankACNumberTextInputLayout.setError(getResources().getString(R.string.validate_account_number));
            return false;
        }
        mBankACHolderNameTextInputLayout.setErrorEnabled(false);
        mIFSCCodeTextInputLayout.setErrorEnabled(false);
        mBankACNumberTextInputLayout.setErrorEnabled(false);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
