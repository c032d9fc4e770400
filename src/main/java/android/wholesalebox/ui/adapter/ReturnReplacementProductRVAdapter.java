/*
 * Adapter for the product rows of one sub-order in a return or replacement flow. Each row shows
 * product details and a return button whose text and colour come from the sub-order's return
 * status map. Tapping the button either marks the product with reason id "1" directly, or opens a
 * reason dialog built from a JSON map kept in shared preferences. Rows marked with reason "1" show
 * one image slot per piece; choosing a slot records the row and slot in static fields before the
 * fragment launches the camera or the gallery, and addInImageList later files the picked image
 * under those positions. The fragment's review button is enabled while any product of the
 * sub-order is marked.
 */
package android.wholesalebox.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.SingleProductResponse;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.ProductReturnStatus;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.rest.model.order.UploadImageData;
import android.wholesalebox.rest.model.product.CategoryProductRequest;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.fragment.OrderReturnReplacementFragment;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import retrofit.RetrofitError;

public class ReturnReplacementProductRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "MainActivity";
    /**
     * Passed unchanged to ProductDetailsActivity.createIntent when a row's image or name is
     * tapped.
     */
    Boolean isViewTypeGrid = true;
    LayoutInflater inflater;
    SubOrder subOrder;
    /**
     * Holds the latest reason or thank-you dialog, so their button listeners can dismiss it at
     * click time; the upload-option dialog uses its own local instead.
     */
    AlertDialog alertDialog = null;
    /**
     * Running index into the flat option list while the reason dialog is built; it is reset to 0
     * before each dialog and by clearAllList.
     */
    int count = 0;
    AppCompatActivity mContext;
    /**
     * Image slot index for the next camera or gallery result. It is static, so it is shared by
     * every instance of this adapter and must be set before addInImageList runs.
     */
    public static int posINForSave;
    /**
     * Tag of the currently checked reason radio button as a string, with "-1" meaning nothing is
     * checked yet.
     */
    String checkCount = "-1";
    String returnReplacementIssue = "", orderNumber;
    String rs_symbol;
    /**
     * Flattened reason data: tilteList holds one title per group, otionList and codeList hold
     * option texts and codes in group order, and optionCountList holds the option count of each
     * group. For groups of 2 and 3 options, otionList has 5 entries and the counts are [2, 3].
     */
    private ArrayList<String> tilteList, otionList, codeList;
    private ArrayList<Integer> optionCountList;
    OrderReturnReplacementFragment returnReplacementFragment;
    /**
     * Filled with addAll from the sub-order, so it holds the same OrderProduct objects as
     * subOrder.getOrderProduct(). Writes made through either list are seen in both.
     */
    List<OrderProduct> mainArrayList = new ArrayList<>();
    /**
     * isShowReturnIssueDescription is one adapter-wide toggle for the info popup, not a per-row
     * flag.
     */
    boolean isFromStore, isShowReturnIssueDescription;
    /**
     * Both request codes go to the fragment's startActivityForResult, so the results arrive in the
     * fragment's onActivityResult, not here.
     */
    public int PICKFILE_REQUEST_CODE = 200;
    public int REQUEST_CAMERA = 100;
    /**
     * Static row position of the product whose image slot is being filled;
     * isCheckAllImagesUploaded also sets it to the first row that lacks images.
     */
    public static int topPOSIN;

    public ReturnReplacementProductRVAdapter(AppCompatActivity context, SubOrder subOrder, OrderReturnReplacementFragment returnReplacementFragment, String orderNumber, boolean isFromStore) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.subOrder = subOrder;
        // The trailing space separates the symbol from the amount in the per-piece price text.
        rs_symbol = context.getResources().getString(R.string.rs_symbol) + " ";
        this.returnReplacementFragment = returnReplacementFragment;
        this.orderNumber = orderNumber;
        mainArrayList.addAll(subOrder.getOrderProduct());
        tilteList = new ArrayList<>();
        otionList = new ArrayList<>();
        codeList = new ArrayList<>();
        optionCountList = new ArrayList<>();
    }

    /**
     * Resets the option index and clears titles, options and counts, but only when all three lists
     * are non-empty; codeList is left as it is.
     */
    private void clearAllList() {
        count = 0;
        if (tilteList != null && otionList != null && optionCountList != null) {
            if (tilteList.size() > 0 && otionList.size() > 0 && optionCountList.size() > 0) {
                tilteList.clear();
                otionList.clear();
                optionCountList.clear();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout is used, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_return_replacement_items, parent, false);
        RecyclerView.ViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Runs on every bind so the review button follows the current marked state of all
        // products.
        showButton();
        final OrderProduct orderProduct = mainArrayList.get(position);
        String productId = orderProduct.getProductID();
        String imageURI = orderProduct.getImage();
        MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.itemImage.setImageURI(Uri.parse(imageURI));
        myHolder.productName.setText(orderProduct.getName());
        myHolder.totalPriceTV.setText(orderProduct.getProductTotalPrice(mContext.getResources().getString(R.string.rs_symbol)));

        myHolder.sizeTV.setVisibility(View.GONE);
        myHolder.sizeLay.setVisibility(View.GONE);

        // With quantity "2" and pieceInSet "6" the text reads "2 set", then on a new line "6
        // piece(s)/set @ <price>/piece".
        myHolder.orderSetPieceTV.setText(
                orderProduct.getQuantity()
                        + " set" + " \n"
                        + orderProduct.getPieceInSet() + " piece(s)/set" + " @ "
                        + orderProduct.getPricePerPiece(rs_symbol) + "/piece");

        myHolder.productCodeTV.setText(orderProduct.getModel());
        myHolder.showReturnReplacementLL.setVisibility(View.VISIBLE);
        String returnMessage = "";
        /****Retrun Layout Code***/
        if (subOrder.getReturnStatusIDArray() != null && subOrder.getReturnStatusIDArray().size() > 0) {
            LinkedHashMap<String, ProductReturnStatus> productReturnStatusLinkedHashMap = subOrder.getReturnStatusLHM();
            ProductReturnStatus productReturnStatus = productReturnStatusLinkedHashMap.get(subOrder.getOrderProduct().get(position).getOrderProductId());

            if (productReturnStatus != null) {
                myHolder.addToReturnButton.setText(productReturnStatus.getButtonText());
                returnMessage = productReturnStatus.getReturnMessage();
            } else {
                myHolder.addToReturnButton.setText(mContext.getResources().getString(R.string.string_return));
                returnMessage = "";
            }

        } else {
            myHolder.showReturnReplacementLL.setVisibility(View.VISIBLE);
        }

        // The visible button text chooses the style. Any text other than the two known statuses is
        // replaced with the return label, so only those two statuses survive binding.
        if (myHolder.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Return In Process")) {
            myHolder.showReturnReplacementLL.setBackgroundResource(R.drawable.rectangle_green);
            myHolder.addToReturnButton.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (myHolder.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Returned")) {
            myHolder.showReturnReplacementLL.setBackgroundResource(R.drawable.rectangle_gray);
            myHolder.addToReturnButton.setTextColor(mContext.getResources().getColor(R.color.gray_200));
        } else {
            myHolder.addToReturnButton.setText(mContext.getResources().getString(R.string.string_return));
            myHolder.showReturnReplacementLL.setBackgroundResource(R.drawable.rectangle_primary_dark);
            myHolder.addToReturnButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        // An effectively final copy is needed because the click lambda captures it.
        String finalReturnMessage = returnMessage;
        /*****Return layout click listener***/
        myHolder.showReturnReplacementLL.setOnClickListener(view -> {
            returnReplacementFragment.enableReviewButton();
            MyViewHolder myHolder1 = (MyViewHolder) holder;
            // The three branches match the three possible button texts: in-process shows the
            // stored message, the return label starts marking, and returned only disables review.
            if (myHolder1.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Return In Process")) {
                showThankYouDialog(finalReturnMessage);
                returnReplacementFragment.disableReviewButton();
            } else if (myHolder1.addToReturnButton.getText().toString().trim().equalsIgnoreCase(
                    mContext.getResources().getString(R.string.string_return))) {
                // When quality reasons are disabled, the dialog is skipped and the product is
                // marked at once with the manufacturing-defect reason id "1".
                if (subOrder.getQualityReasonDisabled().equals("yes")) {
                    orderProduct.setClickedRetrunReplace(true);
                    orderProduct.setReturnReplacementIssue("Manufacturing defect");
                    orderProduct.setReturnReasonId("1");
                    notifyDataSetChanged();
                } else {
                    // The lists are emptied before they are rebuilt, so a reopened dialog does not
                    // repeat the previous options.
                    count = 0;
                    if (tilteList != null && tilteList.size() > 0) {
                        tilteList.clear();
                    }
                    if (otionList != null && otionList.size() > 0) {
                        otionList.clear();
                    }
                    if (codeList != null && codeList.size() > 0) {
                        codeList.clear();
                    }
                    if (optionCountList != null && optionCountList.size() > 0) {
                        optionCountList.clear();
                    }
                    Gson gson = new Gson();
                    // The stored JSON maps each group title to a map of reason code to option
                    // text. Iterating the keys in order flattens them into the four parallel
                    // lists.
                    LinkedHashMap<String, Map<String, String>> linkedHashMapReturnReason = gson.fromJson(Utils.getSharedPreferenceStringData(mContext, "RETURN_REASON"), LinkedHashMap.class);
                    LinkedHashMap<String, String> returnIssues = null;
                    for (String s : linkedHashMapReturnReason.keySet()) {
                        tilteList.add(s);
                        returnIssues = new LinkedHashMap<>();
                        returnIssues.putAll(linkedHashMapReturnReason.get(s));
                        for (String issue : returnIssues.keySet()) {
                            codeList.add(issue);
                            otionList.add(returnIssues.get(issue));
                        }
                        // Records how many options this group contributed, so the dialog can slice
                        // otionList back into groups.
                        optionCountList.add(returnIssues.keySet().size());
                    }
                    // holder.getAdapterPosition() is read at click time, so the dialog targets the
                    // row's current position.
                    showSelectReplacementReasonDialog(mContext.getResources().getString(R.string.select_return_replacement_reason), tilteList, otionList, codeList, optionCountList, holder.getAdapterPosition(), orderProduct);
                }
            } else if (myHolder1.addToReturnButton.getText().toString().trim().equalsIgnoreCase("Returned")) {
                returnReplacementFragment.disableReviewButton();
            }
        });

        /**cancel for return layout**/
        myHolder.llCancelRetrun.setOnClickListener(view -> {
            // Unmarks the product, refreshes the review button, and rebinds only this row to
            // collapse it.
            clearAllList();
            orderProduct.setClickedRetrunReplace(false);
            showButton();
            notifyItemChanged(position);
        });

        /****Return  Replacement Layout set**/
        if (orderProduct.getClickedRetrunReplace()) {
            myHolder.llExpandReturnRelace.setVisibility(View.VISIBLE);
            myHolder.llCancelRetrun.setVisibility(View.VISIBLE);
            myHolder.showReturnReplacementLL.setVisibility(View.GONE);

            // Reason id "1" is the defect path, which needs one photo per piece.
            if (orderProduct.getReturnReasonId().equalsIgnoreCase("1")) {
                myHolder.mUploadLayoutMain.setVisibility(View.VISIBLE);
                myHolder.mTvMsgForManufacturingissue.setVisibility(View.VISIBLE);

                int totalQuantity = 0;
                if (orderProduct.getQuantity() != null && !orderProduct.getQuantity().equals("") &&
                        orderProduct.getPieceInSet() != null && !orderProduct.getPieceInSet().equals("")) {
                    // For example, quantity "3" and pieceInSet "4" give 12 image slots; when
                    // either string is null or empty, no slots are built.
                    totalQuantity = Integer.parseInt(orderProduct.getQuantity()) * Integer.parseInt(orderProduct.getPieceInSet());
                }
                // Recycled rows keep their earlier slot views, so they are removed before the
                // slots are added again.
                myHolder.mUploadedImagesLl.removeAllViews();
                for (int i = 0; i < totalQuantity; i++) {
                    View itemView = inflater.inflate(R.layout.layout_rounded_images, null);
                    int borderColor = mContext.getResources().getColor(R.color.red_500);

                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(borderColor, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    SimpleDraweeView productImageView = itemView.findViewById(R.id.iv_product_image);
                    productImageView.getHierarchy().setRoundingParams(roundingParams);

                    boolean isFileSet = false;
                    int index = i;
                    if (orderProduct.getUploadedImagesFilesList().size() > 0) {
                        try {

                            // Looks for an uploaded image whose pos equals slot i; index then
                            // becomes that entry's list index. If none matches, index stays i and
                            // the delete icon is hidden.
                            for (int j = 0; j < orderProduct.getUploadedImagesFilesList().size(); j++) {
                                if (i == orderProduct.getUploadedImagesFilesList().get(j).getPos()) {
                                    isFileSet = true;
                                    index = j;
                                    break;
                                }
                            }
                            if (isFileSet) {
                                if (orderProduct.getUploadedImagesFilesList().get(index).getFile() != null) {
                                    // The authority string passed to getUriForFile must match a
                                    // FileProvider declared in the manifest, or the call throws.
                                    productImageView.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox",  orderProduct.getUploadedImagesFilesList().get(index).getFile()));
                                }
                            }

                            ImageView deleteImageView = itemView.findViewById(R.id.iv_close);
                            int finalIndex = index;
                            deleteImageView.setOnClickListener(view1 -> {
                                // Removes by list index and then rebinds the row, so the slot goes
                                // back to empty.
                                orderProduct.getUploadedImagesFilesList().remove(finalIndex);
                                notifyItemChanged(position);
                            });
                            if (isFileSet) {
                                deleteImageView.setVisibility(View.VISIBLE);
                            } else {
                                deleteImageView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any exception while filling a slot is only logged, and the slot is
                            // still added below.
                            e.printStackTrace();
                        }
                    }
                    int finalI = i;
                    itemView.findViewById(R.id.iv_product_image).setOnClickListener(view -> {
                        // Passes the slot index and the row position, which end up in posINForSave
                        // and topPOSIN.
                        showDialogUploadImageOption(finalI, position);
                    });
                    myHolder.mUploadedImagesLl.addView(itemView);
                }
                // The last allowed return date is read from shared preferences and appended to the
                // defect message.
                myHolder.mTvMsgForManufacturingissue.setText(mContext.getResources().getString(R.string.manufacturing_defect_msg) + " " + Utils.getSharedPreferenceStringData(mContext, "LAST_DATE_FOR_RETURN_PRODUCT"));
            } else {
                myHolder.mTvMsgForManufacturingissue.setVisibility(View.GONE);
                myHolder.mUploadLayoutMain.setVisibility(View.GONE);
            }
        } else {
            myHolder.llExpandReturnRelace.setVisibility(View.GONE);
            myHolder.llCancelRetrun.setVisibility(View.GONE);
            myHolder.showReturnReplacementLL.setVisibility(View.VISIBLE);
        }
        /****When click on info layout set or not set**/
        if (orderProduct.getReturnReasonId().equals("1")) {
            myHolder.infoIV.setVisibility(View.GONE);
        } else {
            myHolder.infoIV.setVisibility(View.VISIBLE);
        }
        myHolder.infoIV.setOnClickListener(view -> {
            // Because the flag is shared by all rows, each tap flips one global state and then
            // shows or hides this row's description.
            if (!isShowReturnIssueDescription) {
                isShowReturnIssueDescription = true;
                MyViewHolder myHolder1 = (MyViewHolder) holder;
                myHolder1.llDescriptionOnReturnIssue.setVisibility(View.VISIBLE);
                // The chosen issue text is inserted into the formatted description string
                // resource.
                String msg1 = String.format(mContext.getResources().getString(R.string.msg_for_return_description), orderProduct.getReturnReplacementIssue());
                myHolder1.mTvReturnIssueDescription.setText(msg1);
            } else {
                isShowReturnIssueDescription = false;
                MyViewHolder myHolder1 = (MyViewHolder) holder;
                myHolder1.llDescriptionOnReturnIssue.setVisibility(View.GONE);
            }
        });

        myHolder.mIvClosePopup.setOnClickListener(view -> {
            isShowReturnIssueDescription = false;
            MyViewHolder myHolder1 = (MyViewHolder) holder;
            myHolder1.llDescriptionOnReturnIssue.setVisibility(View.GONE);
        });
        myHolder.mTvreturnReplacementIssue.setText(orderProduct.getReturnReplacementIssue());

        /**comment effect**/
        myHolder.mEtComment.setText(mainArrayList.get(holder.getAdapterPosition()).getReturnProductComment());
        myHolder.mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mainArrayList.get(holder.getAdapterPosition()).setComment(editable.toString().trim());
                mainArrayList.get(holder.getAdapterPosition()).setReturnProductComment(editable.toString().trim());
            }
        });

        /**Return Set Spinner Layout**/
        int totalQuantity = 0;
        if (orderProduct.getQuantity() != null && !orderProduct.getQuantity().equals("") &&
                orderProduct.getPieceInSet() != null && !orderProduct.getPieceInSet().equals("")) {
            totalQuantity = Integer.parseInt(orderProduct.getQuantity()) * Integer.parseInt(orderProduct.getPieceInSet());
        }

        // A spinner is shown only for the defect reason when the piece total is not 1. Otherwise
        // the total is shown as plain text and stored directly as the return quantity.
        if (orderProduct.getReturnReasonId().equals("1") && !String.valueOf(totalQuantity).equals("1")) {
            myHolder.llSpinnerReturnSet.setVisibility(View.VISIBLE);
            myHolder.mTvRetrunSet.setVisibility(View.GONE);
            // The list runs downward, so for a total of 3 it holds "Qty:3", "Qty:2", "Qty:1", and
            // index 0 means the full quantity.
            ArrayList<String> qtyList = setRetrunSetOfProductSpinner(totalQuantity);

            ArrayAdapter adapter = new ArrayAdapter<String>(mContext, R.layout.freshdesk_layout_spinner_first_view, qtyList);
            myHolder.setToReturnSpinner.setAdapter(adapter);
            // The stored spinner index restores the earlier choice when the row is rebound.
            myHolder.setToReturnSpinner.setSelection(orderProduct.getQuantitySpinnerId());
            myHolder.setToReturnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String value = myHolder.setToReturnSpinner.getItemAtPosition(i).toString();
                    // Stripping the prefix turns "Qty:2" into the quantity string "2".
                    String quantity = value.replace("Qty:", "");

                    orderProduct.setReturnQuantity(quantity);
                    mainArrayList.get(position).setReturnQuantity(quantity);
                    orderProduct.setQuantitySpinnerId(i);
                    subOrder.getOrderProduct().get(position).setQuantitySpinnerId(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            myHolder.mTvRetrunSet.setVisibility(View.VISIBLE);
            myHolder.mTvRetrunSet.setText(String.valueOf(totalQuantity));
            myHolder.llSpinnerReturnSet.setVisibility(View.GONE);
            orderProduct.setReturnQuantity(myHolder.mTvRetrunSet.getText().toString().trim());
        }


        /***Spinner click**/
        myHolder.spinnerImage.setOnClickListener(view -> {
            // The arrow image opens the same spinner dropdown.
            MyViewHolder myHolder1 = (MyViewHolder) holder;
            myHolder1.setToReturnSpinner.performClick();
        });

        myHolder.itemImage.setOnClickListener(v -> {
            // Both the image and the name fetch the full product before opening its details
            // screen.
            getSingleProductDetail(orderProduct.getProductID());
        });

        myHolder.productName.setOnClickListener(v -> {
            getSingleProductDetail(orderProduct.getProductID());
        });
    }

    @Override
    public int getItemCount() {
        return mainArrayList.size();
    }

    /**
     * Caches every view of a row; some of them, such as the download and reorder buttons, are
     * looked up but not bound in this adapter.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView itemImage;
        TextView subTotalTV, productName, mTvRetrunSet, productCodeTV, orderSetPieceTV,
                sizeTV, totalPriceTV, addToReturnButton, mTvMsgForManufacturingissue,
                mTvreturnReplacementIssue, mTvReturnIssueDescription;
        Button downloadButton, reOrderButton;
        LinearLayout sizeLay, showReturnReplacementLL, llExpandReturnRelace,
                llCancelRetrun, llDescriptionOnReturnIssue, llSpinnerReturnSet;
        Spinner setToReturnSpinner;
        EditText mEtComment;
        ImageView spinnerImage, infoIV, mIvClosePopup;
        private LinearLayout mUploadedImagesLl, mUploadLayoutMain;

        private MyViewHolder(View itemView) {
            super(itemView);
            itemImage = (SimpleDraweeView) itemView.findViewById(R.id.itemImage);
            subTotalTV = (TextView) itemView.findViewById(R.id.subTotalTV);
            productName = (TextView) itemView.findViewById(R.id.productName);
            productCodeTV = (TextView) itemView.findViewById(R.id.productCodeTV);
            mTvRetrunSet = (TextView) itemView.findViewById(R.id.tv_return_set);
            llSpinnerReturnSet = (LinearLayout) itemView.findViewById(R.id.ll_spinner_return_set);
            orderSetPieceTV = (TextView) itemView.findViewById(R.id.orderSetPieceTV);
            sizeTV = (TextView) itemView.findViewById(R.id.sizeTV);
            totalPriceTV = (TextView) itemView.findViewById(R.id.totalPriceTV);
            downloadButton = (Button) itemView.findViewById(R.id.downloadIV);
            reOrderButton = (Button) itemView.findViewById(R.id.reOrderButton);
            sizeLay = (LinearLayout) itemView.findViewById(R.id.sizeLay);
            showReturnReplacementLL = (LinearLayout) itemView.findViewById(R.id.showReturnReplacementLL);
            setToReturnSpinner = (Spinner) itemView.findViewById(R.id.chooseSetSpinner);
            llExpandReturnRelace = (LinearLayout) itemView.findViewById(R.id.ll_expand_retrun);
            llCancelRetrun = (LinearLayout) itemView.findViewById(R.id.ll_cancel_return);
            mTvreturnReplacementIssue = (TextView) itemView.findViewById(R.id.tv_returnReplace_reason);
            addToReturnButton = (TextView) itemView.findViewById(R.id.addToReturnButton);
            mTvMsgForManufacturingissue = (TextView) itemView.findViewById(R.id.tv_msg_for_manufacturing);
            mEtComment = (EditText) itemView.findViewById(R.id.et_comment);
            spinnerImage = (ImageView) itemView.findViewById(R.id.img_spinner);
            infoIV = (ImageView) itemView.findViewById(R.id.infoIV);
            mIvClosePopup = (ImageView) itemView.findViewById(R.id.iv_close_popup);
            llDescriptionOnReturnIssue = (LinearLayout) itemView.findViewById(R.id.descriptionLL);
            mTvReturnIssueDescription = (TextView) itemView.findViewById(R.id.tv_description_on_return_issue);
            mUploadedImagesLl = (LinearLayout) itemView.findViewById(R.id.subOrderLL);
            mUploadLayoutMain = (LinearLayout) itemView.findViewById(R.id.img_upload_layout);
        }
    }

    /**
     * Builds "Qty:n" down to "Qty:1"; a quantity of 0 or less gives an empty list.
     */
    private ArrayList<String> setRetrunSetOfProductSpinner(int quantity) {
        ArrayList<String> qtyList = new ArrayList();
        for (int i = quantity; i > 0; i--) {
            qtyList.add("Qty:" + i);
        }
        return qtyList;
    }

    /*****Show select reason dialog***/
    private void showSelectReplacementReasonDialog(String title, ArrayList<String> tilteList, ArrayList<String> otionList,
                                                   ArrayList<String> codeList, ArrayList<Integer> optionCountList, int pos, OrderProduct product) {
        // Clears the previous selection, and points the list fields at the given lists, which are
        // the same objects when called from a row click.
        checkCount = "-1";
        this.tilteList = tilteList;
        this.otionList = otionList;
        this.codeList = codeList;
        this.optionCountList = optionCountList;
        returnReplacementIssue = "";
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_select_return_replacement_reason_options, null, false);

        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setView(v);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ImageView ivCloseDialog = v.findViewById(R.id.iv_close_dialog);
        LinearLayout llReturnReplacement = (LinearLayout) v.findViewById(R.id.ll_return_replacementOptions);
        llReturnReplacement.removeAllViews();

        // Indexed by option position within a group; each button is also added to the layout, so
        // the array only holds references while the dialog is built.
        RadioButton[] rb = new RadioButton[10];
        TextView textView = null;

        // count walks the flat option list across groups, so each group reads its own slice of
        // otionList.
        for (int i = 0; i < tilteList.size(); i++) {

            // non-returnable products skip the "Others Issues" options, only their indices are counted
            if (!product.isProductReturnable() && tilteList.get(i).equalsIgnoreCase("Others Issues")) {
                // For counts [2, 3] with the first group skipped, count becomes 2, and the next
                // group reads otionList entries 2 to 4.
                count += optionCountList.get(i);
            } else {
                textView = new TextView(mContext);
                textView.setText(tilteList.get(i));
                textView.setTextSize(15f);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                textView.setGravity(Gravity.LEFT);
                textView.setPadding(12, 0, 0, 0);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llReturnReplacement.addView(textView);
                for (int j = 0; j < optionCountList.get(i); j++) {
                    rb[j] = new RadioButton(mContext);
                    rb[j].setText(otionList.get(count));
                    rb[j].setTag(count);
                    // The id equals the flat option index, so the previously checked button can
                    // later be found with findViewById on checkCount.
                    rb[j].setId(count);
                    count++;
                    // The buttons are not in a RadioGroup, so this listener keeps a single choice
                    // by hand: checking a new button unchecks the old one found by id. Events with
                    // b false are ignored.
                    rb[j].setOnCheckedChangeListener((compoundButton, b) -> {
                        String tag = compoundButton.getTag().toString();
                        if ((!tag.equals(checkCount)) && b && (checkCount.equals("-1"))) {
                            checkCount = tag;
                            compoundButton.setChecked(true);
                            returnReplacementIssue = compoundButton.getText().toString().trim();
                        } else if ((!tag.equals(checkCount)) && b && (!checkCount.equals("-1"))) {
                            RadioButton button = (RadioButton) v.findViewById(Integer.parseInt(checkCount));
                            button.setChecked(false);
                            checkCount = tag;
                            compoundButton.setChecked(true);
                            returnReplacementIssue = compoundButton.getText().toString().trim();
                        }
                    });
                    llReturnReplacement.addView(rb[j]);
                }
            }
        }


        btnSubmit.setOnClickListener(v1 -> {
            if (v1.getId() == R.id.btn_submit) {
                // Matches the chosen text case-insensitively against all options; with duplicate
                // texts the last match wins, and its index picks the reason code from codeList.
                int issueIndex = -1;
                for (int k = 0; k < otionList.size(); k++) {
                    if (otionList.get(k).equalsIgnoreCase(returnReplacementIssue)) {
                        issueIndex = k;
                    }
                }

                // issueIndex stays -1 when no option text matches, and then a toast asks for a
                // reason and the dialog stays open.
                if (issueIndex == -1) {
                    Toast.makeText(mContext, R.string.please_choose_at_least_one_reason, Toast.LENGTH_LONG).show();
                } else {
                    // Writes through the sub-order's list at pos, which holds the same objects as
                    // mainArrayList, then rebinds that row to show the expanded panel.
                    subOrder.getOrderProduct().get(pos).setClickedRetrunReplace(true);
                    subOrder.getOrderProduct().get(pos).setReturnReplacementIssue(returnReplacementIssue);
                    subOrder.getOrderProduct().get(pos).setReturnReasonId(codeList.get(issueIndex));
                    clearAllList();
                    alertDialog.dismiss();
                    returnReplacementFragment.enableReviewButton();
                    notifyItemChanged(pos);
                }

            }
        });

        ivCloseDialog.setOnClickListener(view -> {
            clearAllList();
            // Closing without submitting disables review and leaves the product unmarked.
            returnReplacementFragment.disableReviewButton();
            alertDialog.dismiss();
        });
        // The field is assigned after the listeners are set; this works because they read it only
        // when clicked.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * @param message show thank you dialog with message
     */
    private void showThankYouDialog(String message) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_thankyou, null, false);

        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setView(v);
        Button btnClose = v.findViewById(R.id.btn_close);
        TextView tvMsg = v.findViewById(R.id.tv_message);
        tvMsg.setText(message);
        ImageView imageView = v.findViewById(R.id.iv_close_dialog);


        btnClose.setOnClickListener(v1 -> {
            if (v1.getId() == R.id.btn_close) {
                alertDialog.dismiss();
            }
        });

        imageView.setOnClickListener(v1 -> {
            // Unlike the close button, the close icon also resets the reason lists and the option
            // index.
            clearAllList();
            alertDialog.dismiss();
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public long getItemId(int position) {
        // The adapter position serves as the item id.
        return position;
    }

    /**
     * Returns true as soon as any product of the sub-order is marked; the loop still checks every
     * product.
     */
    private boolean showReviewButton() {
        boolean hasClickedReviewProduct = false;
        for (int i = 0; i < subOrder.getOrderProduct().size(); i++) {
            if (subOrder.getOrderProduct().get(i).getClickedRetrunReplace()) {
                hasClickedReviewProduct = true;
            }
        }
        return hasClickedReviewProduct;

    }

    /**
     * Keeps the fragment's review button in step with showReviewButton.
     */
    private void showButton() {
        if (showReviewButton()) {
            returnReplacementFragment.enableReviewButton();
        } else {
            returnReplacementFragment.disableReviewButton();
        }
    }


    private void getSingleProductDetail(String productId) {
        // Builds a product-details request for the given id and shows a progress dialog until the
        // callback runs.
        CategoryProductRequest categoryProductRequest = new CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/product_details/");
        categoryProductRequest.setProductID(productId);
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.Getting_Product_Details));
        App.getRestClient(mContext).getApis().getSingleProduct(categoryProductRequest, new CustomRetrofitCallBack<SingleProductResponse>() {
            @Override
            public void response(@Nullable SingleProductResponse response, @Nullable RetrofitError error) {
                // The progress dialog is dismissed first on both success and failure.
                Utils.dismissProDialog();
                if (response != null && response.isSuccess()) {
                    List<Product> products = new ArrayList<>();
                    if (response.getData().getProduct() != null) {
                        // A response without a product leaves the list empty, which leads to the
                        // generic error toast.
                        products.add(response.getData().getProduct());
                    }
                    if (products.size() > 0) {
                        // The single product is passed both as the item and as a one-element list
                        // at index 0.
                        Intent intent = ProductDetailsActivity.createIntent(mContext, products.get(0), products, 0, "", isViewTypeGrid, false, true, false, isFromStore, false);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.your_request_cannot_be_processed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On failure or an unsuccessful response, Utils builds the toast text from the
                    // response or the Retrofit error.
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, response, error));
                }
            }
        });
    }

    /*************************
     * Image Uploading code*
     ******/
    private void showDialogUploadImageOption(int position, int pos) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        View view = inflater.inflate(R.layout.layout_upload_images_options, null);
        alertDialogBuilder.setView(view);

        TextView mGalleryTv = (TextView) view.findViewById(R.id.galleryTV);
        TextView mCameraTv = (TextView) view.findViewById(R.id.cameraTV);

        alertDialogBuilder.setMessage(R.string.upload_defective_product_images);

        // The OK button has no action of its own and only closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

        });
        // This local dialog is separate from the alertDialog field, so a reason or thank-you
        // dialog stored there is not affected.
        AlertDialog alertDialog = alertDialogBuilder.show();

        mGalleryTv.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            galleryIntent(position);
        });

        topPOSIN = pos;

        mCameraTv.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            cameraIntent(position);
        });

    }

    public void cameraIntent(int position) {
        // The camera starts only when the permission check returns true; otherwise nothing is
        // launched here.
        boolean isCameraPermissionGranted = PermissionUtils.Companion.checkAndAskCameraPermission(mContext);
        if (isCameraPermissionGranted) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            posINForSave = position;
            returnReplacementFragment.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    public void galleryIntent(int position) {
        // Opens a chooser for any image type; the result goes to the fragment under
        // PICKFILE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        posINForSave = position;
        returnReplacementFragment.startActivityForResult(Intent.createChooser(intent, "Select File"), PICKFILE_REQUEST_CODE);
    }

    /**
     * Files the image held in the fragment's static fileName and file fields under row topPOSIN
     * and slot posINForSave. Any earlier entry for the same slot is removed first, so each slot
     * keeps one image, and then the row is rebound.
     */
    public void addInImageList() {
        UploadImageData uploadImageData = new UploadImageData();
        uploadImageData.setPos(posINForSave);
        uploadImageData.setFileName(OrderReturnReplacementFragment.fileName);
        uploadImageData.setFile(OrderReturnReplacementFragment.file);
        uploadImageData.setOrderProductID(mainArrayList.get(topPOSIN).getOrderProductId());
        uploadImageData.setShowClose(true);
        for (int i = 0; i < mainArrayList.get(topPOSIN).getUploadedImagesFilesList().size(); i++) {
            if (posINForSave == mainArrayList.get(topPOSIN).getUploadedImagesFilesList().get(i).getPos()) {
                mainArrayList.get(topPOSIN).getUploadedImagesFilesList().remove(i);
                break;
            }
        }

        mainArrayList.get(topPOSIN).getUploadedImagesFilesList().add(uploadImageData);
        notifyItemChanged(topPOSIN);
    }

    /**
     * Checks only marked defect rows: for example, a return quantity of 3 with 2 images fails,
     * stores that row in topPOSIN, shows a toast, and stops at that first row.
     */
    public boolean isCheckAllImagesUploaded() {
        boolean isUploaded = true;
        for (int i = 0; i < mainArrayList.size(); i++) {
            if (mainArrayList.get(i).getReturnReasonId().equals("1") && mainArrayList.get(i).getClickedRetrunReplace()) {
                int returnQuantity = 0;
                // When the return quantity is null, the required image count stays 0, so the row
                // passes the check.
                if (mainArrayList.get(i).getReturnQuantity() != null && !mainArrayList.get(i).getQuantity().equals("")) {
                    returnQuantity = Integer.parseInt(mainArrayList.get(i).getReturnQuantity());
                }
                if (returnQuantity > mainArrayList.get(i).getUploadedImagesFilesList().size()) {
                    isUploaded = false;
                    topPOSIN = i;
                    Toast.makeText(mContext, R.string.image_quantity_does_not_match_with_with_return_product_quantity, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        return isUploaded;
    }
}
