/*
 * Lets a buyer review the products picked for return or replacement from one sub-order. The
 * constructor keeps only products whose return/replace flag is set. Each row shows price and
 * quantity details, the chosen reason and return quantity, an editable comment saved back into the
 * product, and a status-coloured button. Removing a row clears the flag on the matching product
 * inside the sub-order, then tells ReturnReviewFragmentFirst to show or hide its select-pickup
 * button, removing the fragment when no product remains. Tapping a product's image or name fetches
 * its details from the REST API and opens ProductDetailsActivity.
 */
package android.wholesalebox.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.SingleProductResponse;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.ProductReturnStatus;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.rest.model.product.CategoryProductRequest;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.fragment.ReturnReviewFragmentFirst;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit.RetrofitError;

public class ReturnReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "MainActivity";
    String rs_symbol;
    LayoutInflater inflater;
    Activity mContext;
    private ReturnReviewFragmentFirst returnReviewFragmentFirst;
    boolean isFromStore;
    private SubOrder subOrder;
    private Boolean isViewTypeGrid = true;
    /**
     * Holds only the products flagged at construction; rows index into this list, not into the
     * sub-order's full product list.
     */
    private List<OrderProduct> mainArrayList = new ArrayList<>();

    public ReturnReviewAdapter(Activity context, SubOrder subOrder, ReturnReviewFragmentFirst returnReviewFragmentFirst, boolean isFromStore) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.returnReviewFragmentFirst = returnReviewFragmentFirst;
        this.subOrder = subOrder;
        this.isFromStore = isFromStore;
        // Symbol followed by a space, used in front of the per-piece price.
        rs_symbol = context.getResources().getString(R.string.rs_symbol) + " ";

        for (int i = 0; i < subOrder.getOrderProduct().size(); i++) {
            if (subOrder.getOrderProduct().get(i).getClickedRetrunReplace()) {
                mainArrayList.add(subOrder.getOrderProduct().get(i));
            }
        }
    }

    /**
     * Shows a progress dialog and requests the details for the id. The callback dismisses the
     * dialog on every outcome before acting on the result.
     */
    private void getSingleProductDetail(String productID) {
        final CategoryProductRequest categoryProducts = new CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/product_details/");
        categoryProducts.setProductID(productID);
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.Getting_Product_Details));

        App.getRestClient(mContext).getApis().getSingleProduct(categoryProducts, new CustomRetrofitCallBack<SingleProductResponse>() {
            @Override
            public void response(@Nullable SingleProductResponse singleProductResponse, @Nullable RetrofitError error) {
                Utils.dismissProDialog();
                if (singleProductResponse != null && singleProductResponse.isSuccess()) {
                    ArrayList<Product> ProductData = new ArrayList<>();
                    // A successful response without a product leaves the list empty, so the toast
                    // below is shown instead of the details screen.
                    if (singleProductResponse.getData().getProduct() != null) {
                        Product product = singleProductResponse.getData().getProduct();
                        ProductData.add(product);
                    }
                    if (ProductData.size() > 0) {
                        // The single fetched product is passed both as the product to show and as
                        // a one-item list at index 0; isViewTypeGrid is true here.
                        Intent intent = ProductDetailsActivity.createIntent(mContext, ProductData.get(0), ProductData, 0, "", isViewTypeGrid, false, true, false, isFromStore, false);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.your_request_cannot_be_proceed,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached for a null response as well as for one not marked successful;
                    // Utils.getRetrofitMessage builds the text from both.
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, singleProductResponse, error));

                }
            }
        });
    }

    /**
     * Does nothing on an empty list. Otherwise it clears the flag on the row's product and on the
     * entry that indexOf finds for it in the sub-order. It then removes the row with an
     * item-removed notification and updates the fragment's button.
     */
    private void removeProduct(int productPos) {

        if (mainArrayList.size() > 0) {
            mainArrayList.get(productPos).setClickedRetrunReplace(false);
            subOrder.getOrderProduct().get(subOrder.getOrderProduct().indexOf(mainArrayList.get(productPos))).setClickedRetrunReplace(false);
            mainArrayList.remove(productPos);
            notifyItemRemoved(productPos);
            showButton();
        }

    }


    /**
     * With rows left, the select-pickup button is shown; at zero rows it is hidden and the
     * fragment is removed. Nothing happens when no fragment was given.
     */
    private void showButton() {

        if (returnReviewFragmentFirst != null) {
            if (mainArrayList.size() != 0) {
                returnReviewFragmentFirst.showButtonSelectPickup();
            } else {
                returnReviewFragmentFirst.hideButtonSelectPickup();
                if (returnReviewFragmentFirst != null)
                    returnReviewFragmentFirst.removeFragment();

            }
        }

    }

    @Override
    public int getItemCount() {
        return mainArrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        final OrderProduct orderProduct = mainArrayList.get(position);
        String image = orderProduct.getImage();
        final MyViewHolder holder = (MyViewHolder) viewholder;
        holder.itemImage.setImageURI(Uri.parse(image));
        holder.productName.setText(orderProduct.getName());
        holder.totalPriceTV.setText(orderProduct.getProductTotalPrice(mContext.getResources().getString(R.string.rs_symbol)));
        holder.sizeTV.setVisibility(View.GONE);
        holder.sizeLay.setVisibility(View.GONE);

        // Example: quantity 2, 6 pieces per set and a per-piece price string P give "2 set ", then
        // a line break, then "6 piece(s)/set @ P/piece".
        holder.orderSetPieceTV.setText(orderProduct.getQuantity() + " set " + "\n" + orderProduct.getPieceInSet() + " " + "piece(s)/set" + " " + "@ " + orderProduct.getPricePerPiece(rs_symbol) + "/piece");
        holder.productCodeTV.setText(orderProduct.getModel());


        holder.showReturnReplacementLL.setVisibility(View.VISIBLE);


        holder.mUploadLayoutMain.setVisibility(View.GONE);
        // Restores the comment kept on the product, so a recycled row shows this product's text
        // rather than the text last typed into that view.
        holder.mEtComment.setText(mainArrayList.get(holder.getAdapterPosition()).getReturnProductComment());

        holder.mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The product is looked up through getAdapterPosition at edit time, not through
                // the bound position, and the trimmed text is stored in both of its comment
                // fields.
                mainArrayList.get(holder.getAdapterPosition()).setComment(s.toString().trim());
                mainArrayList.get(holder.getAdapterPosition()).setReturnProductComment(s.toString().trim());
            }
        });

        // When the sub-order has any status ids, the label comes from its per-product status map;
        // a product without an entry gets the default return/replacement label.
        if (subOrder.getReturnStatusIDArray() != null && subOrder.getReturnStatusIDArray().size() > 0) {
            ProductReturnStatus status = subOrder.getReturnStatusLHM().get(mainArrayList.get(position).getOrderProductId());
            if (status != null) {
                holder.addToReturnButton.setText(status.getButtonText());
            } else
                holder.addToReturnButton.setText(mContext.getResources().getString(R.string.return_replacement));

        } else
            holder.showReturnReplacementLL.setVisibility(View.VISIBLE);

        // The label text picks the row colour: "Return In Process" gives green and "Returned"
        // gives gray. Any other label, including other status texts, is reset to the default label
        // on the primary colour.
        if (holder.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Return In Process")) {
            holder.showReturnReplacementLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.whatsapp_green));
        } else if (holder.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Returned")) {
            holder.showReturnReplacementLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_200));
        } else {
            holder.addToReturnButton.setText(mContext.getResources().getString(R.string.return_replacement));
            holder.showReturnReplacementLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }


        holder.llCancelRetrun.setVisibility(View.GONE);
        // Removal uses the position captured at this bind.
        holder.llCancelRetrun.setOnClickListener(view -> removeProduct(position));


        // Flagged products show the expanded return section and hide the return/replacement button
        // row. For reason id "1", a message is shown that appends the value stored under
        // LAST_DATE_FOR_RETURN_PRODUCT in shared preferences to the manufacturing-defect text.
        if (orderProduct.getClickedRetrunReplace()) {
            holder.llExpandReturnRelace.setVisibility(View.VISIBLE);
            holder.llCancelRetrun.setVisibility(View.GONE);
            holder.showReturnReplacementLL.setVisibility(View.GONE);
            if (orderProduct.getReturnReasonId().equals("1")) {
                holder.mTvMsgForManufacturingissue.setVisibility(View.VISIBLE);
                String nD = mContext.getResources().getString(R.string.manufacturing_defect_msg) + " " + Utils.getSharedPreferenceStringData(mContext, "LAST_DATE_FOR_RETURN_PRODUCT");
                holder.mTvMsgForManufacturingissue.setText(nD);
            } else {
                holder.mTvMsgForManufacturingissue.setVisibility(View.GONE);
            }
        } else {
            // Unflagged rows collapse the section and show the button row again, replacing
            // whatever state a recycled holder carried.
            holder.llExpandReturnRelace.setVisibility(View.GONE);
            holder.llCancelRetrun.setVisibility(View.GONE);
            holder.showReturnReplacementLL.setVisibility(View.VISIBLE);
        }


        holder.mTvreturnReplacementIssue.setText(orderProduct.getReturnReplacementIssue());

        // The return quantity is shown as read-only text while the spinner row stays hidden.
        holder.mTvRetrunSet.setVisibility(View.VISIBLE);
        holder.mTvRetrunSet.setText(orderProduct.getReturnQuantity());
        holder.llSpinnerReturnSet.setVisibility(View.GONE);


        // Writes the quantity back trimmed, so the product keeps exactly the displayed text; for
        // example " 3 " becomes "3".
        orderProduct.setReturnQuantity(holder.mTvRetrunSet.getText().toString().trim());
        holder.itemImage.setOnClickListener(view -> getSingleProductDetail(orderProduct.getProductID()));
        holder.productName.setOnClickListener(view -> getSingleProductDetail(orderProduct.getProductID()));

        // A click on spinnerImage is forwarded to setToReturnSpinner through performClick.
        holder.spinnerImage.setOnClickListener(view -> holder.setToReturnSpinner.performClick());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates from the parent's context rather than the constructor's inflater, and passes
        // false because RecyclerView attaches the row itself.
        View orderCardItem = inflater.inflate(R.layout.order_return_replacement_items, parent, false);
        return new MyViewHolder(orderCardItem);

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when a row is removed.
        return position;
    }


    /**
     * Caches the row's views once per holder, so binding avoids repeated findViewById lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView itemImage;

        TextView subTotalTV;
        TextView productName;
        TextView sizeTV;
        TextView productCodeTV;
        TextView mTvRetrunSet;
        LinearLayout llSpinnerReturnSet;
        TextView orderSetPieceTV;
        TextView totalPriceTV;

        Button downloadButton, reOrderButton;
        LinearLayout sizeLay;
        LinearLayout showReturnReplacementLL;
        LinearLayout llExpandReturnRelace;
        LinearLayout llCancelRetrun;
        Spinner setToReturnSpinner;
        TextView mTvreturnReplacementIssue;
        TextView addToReturnButton;
        TextView mTvMsgForManufacturingissue;
        EditText mEtComment;
        ImageView spinnerImage;
        ImageView infoIV;
        LinearLayout llDescriptionOnReturnIssue;
        TextView mTvReturnIssueDescription;
        private LinearLayout mUploadLayoutMain;


        private MyViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);

            subTotalTV = itemView.findViewById(R.id.subTotalTV);
            productName = itemView.findViewById(R.id.productName);
            productCodeTV = itemView.findViewById(R.id.productCodeTV);
            mTvRetrunSet = itemView.findViewById(R.id.tv_return_set);
            llSpinnerReturnSet = itemView.findViewById(R.id.ll_spinner_return_set);
            orderSetPieceTV = itemView.findViewById(R.id.orderSetPieceTV);
            sizeTV = itemView.findViewById(R.id.sizeTV);
            totalPriceTV = itemView.findViewById(R.id.totalPriceTV);
            downloadButton = itemView.findViewById(R.id.downloadIV);
            reOrderButton = itemView.findViewById(R.id.reOrderButton);
            sizeLay = itemView.findViewById(R.id.sizeLay);
            showReturnReplacementLL = itemView.findViewById(R.id.showReturnReplacementLL);
            setToReturnSpinner = itemView.findViewById(R.id.chooseSetSpinner);
            llExpandReturnRelace = itemView.findViewById(R.id.ll_expand_retrun);
            llCancelRetrun = itemView.findViewById(R.id.ll_cancel_return);
            mTvreturnReplacementIssue = itemView.findViewById(R.id.tv_returnReplace_reason);
            addToReturnButton = itemView.findViewById(R.id.addToReturnButton);
            mTvMsgForManufacturingissue = itemView.findViewById(R.id.tv_msg_for_manufacturing);
            mEtComment = itemView.findViewById(R.id.et_comment);
            spinnerImage = itemView.findViewById(R.id.img_spinner);
            infoIV = itemView.findViewById(R.id.infoIV);
            llDescriptionOnReturnIssue = itemView.findViewById(R.id.descriptionLL);
            mTvReturnIssueDescription = itemView.findViewById(R.id.tv_description_on_return_issue);
            mUploadLayoutMain = itemView.findViewById(R.id.img_upload_layout);


        }
    }
}
