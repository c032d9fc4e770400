/*
 * Dialog that edits the comment attached to one cart product. The product and any existing comment
 * arrive as arguments, are read in onCreateView, and prefill the text field. Update checks the
 * trimmed text length before addComment posts it with the stored user id and token. On a success
 * status the product copy is updated, and a hosting CartActivity is told. The dialog dismisses
 * itself after any server reply or network failure.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.cart.AddCommentRequest;
import android.wholesalebox.rest.model.cart.AddCommentResponse;
import android.wholesalebox.rest.model.product.ProductCart;
import android.wholesalebox.ui.CartActivity;
import android.wholesalebox.ui.interfaces.OnApplyShippingListener;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCommentProductDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private static final String ARG_COMMENT = "ARG_COMMENT ";
    private static final String ARG_PRODUCT_CART = "ARG_PRODUCT_CART";
    private static final String ARG_POS = "ARG_POS";
    ProductCart productCart;
    private EditText mEtComment;
    private String mComment;
    private OnApplyShippingListener mOnApplyShippingListener = null;

    /**
     * The product and comment travel in the arguments bundle; the listener is assigned straight to
     * the instance field.
     */
    public static AddCommentProductDialogFragment newInstance(ProductCart productCart, OnApplyShippingListener onApplyShippingListener, String comment) {
        AddCommentProductDialogFragment fragment = new AddCommentProductDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMMENT, comment);
        args.putParcelable(ARG_PRODUCT_CART, productCart);
        fragment.mOnApplyShippingListener = onApplyShippingListener;
        fragment.setArguments(args);
        return fragment;
    }


    public void addComment() {
        showProgress();
        final AddCommentRequest request = new AddCommentRequest();
        request.setUser_id(Utils.getSharedPreferenceStringData(getActivity(), "customerID"));
        request.setAccess_token(Utils.getSharedPreferenceStringData(getActivity(), "token"));
        request.setProduct_id(productCart.getProductId());
        request.setProductComment(mEtComment.getText().toString().trim());

        // Only the first product option and its value are sent; a product without options sends
        // neither.
        if (productCart.getProductOptions() != null && productCart.getProductOptions().size() > 0) {
            request.setProduct_option(productCart.getProductOptions().get(0).getProductOptionId());
            request.setProduct_option_value(productCart.getProductOptions().get(0).getProductOptionValueId());
        }
        App.getRestClient(getActivity()).getApis().addCommentOnProduct(request,
                new Callback<AddCommentResponse>() {
                    @Override
                    public void success(AddCommentResponse response, Response response2) {
                        stopProgress();

                        // Only status "1" counts as success; any other status or a null body shows
                        // the default error toast.
                        if (response != null && response.getStatus().equalsIgnoreCase("1")) {

                            Toast.makeText(AddCommentProductDialogFragment.this.getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();

                            if (getActivity() instanceof CartActivity) {
                                // The local ProductCart copy is updated before CartActivity is
                                // told, using the same trimmed text that was sent.
                                productCart.setProductComment(mEtComment.getText().toString().trim());
                                ((CartActivity) getActivity()).addCommentOnProduct(productCart, mEtComment.getText().toString().trim());

                            }
                        } else {
                            Toast.makeText(AddCommentProductDialogFragment.this.getActivity(), getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        }
                        // The keyboard is hidden before dismiss, while the field's window token is
                        // still valid.
                        hideKeyboard(mEtComment);
                        dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        stopProgress();
                        dismiss();
                        // The request is serialised to JSON so the shared failure handler can
                        // include it.
                        Utils.onFailure(error, AddCommentProductDialogFragment.this.getActivity(), new Gson().toJson(request));
                    }
                });
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_update) {
            // The trimmed length must be 10 to 300 inclusive: 9 or 301 characters show a toast and
            // nothing is sent, while 10 or 300 go on to addComment.
            if (mEtComment.getText().toString().trim().length() < 10) {
                Toast.makeText(getActivity(), R.string.comment_should_have_at_least_ten, Toast.LENGTH_SHORT).show();
            } else if (mEtComment.getText().toString().trim().length() > 300) {
                Toast.makeText(getActivity(), R.string.comment_max_length_three_hundred, Toast.LENGTH_SHORT).show();
            } else {
                addComment();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_comment_product, container, false);
        Button btnCancel = v.findViewById(R.id.btn_cancel);
        Button btnUpdate = v.findViewById(R.id.btn_update);
        mEtComment = v.findViewById(R.id.et_comment);

        btnCancel.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        // Arguments are read here, so productCart is in place before either button can be tapped.
        if (getArguments() != null) {
            productCart = getArguments().getParcelable(ARG_PRODUCT_CART);
            mComment = getArguments().getString(ARG_COMMENT);
        }

        // A null comment leaves the field empty, since a TextView shows null text as empty.
        mEtComment.setText(mComment);
        return v;
    }

    /**
     * Paired with stopProgress, which both server reply paths call.
     */
    public void showProgress() {
        Utils.showProDialog(getActivity(), getActivity().getResources().getString(R.string.processing));
    }

    public void stopProgress() {
        Utils.dismissProDialog();
    }

}
