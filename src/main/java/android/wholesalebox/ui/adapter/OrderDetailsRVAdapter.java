/*
 * Shows one sub-order of an order in a single RecyclerView list: an order-info row, shipping and
 * payment address rows, an empty header row, one row per ordered product, then one row per order
 * total. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all use the same
 * position arithmetic, with products starting at position 4 and totals following the last product.
 * Product rows wire buttons back into the adapter: reorder posts to the cart API, and the row or a
 * share link fetches product details before opening a screen. Like and dislike change the local
 * model and then post the review. Download starts a background task that saves the product's extra
 * images and reports progress through the hosting fragment's snackbar.
 */
package android.wholesalebox.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.GetCartResponse;
import android.wholesalebox.rest.model.SingleProductResponse;
import android.wholesalebox.rest.model.cart.CartRequest;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.OrderReviewSetRequest;
import android.wholesalebox.rest.model.order.ShippingPaymentAddress;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.rest.model.product.CategoryProductRequest;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.SharePreview;
import android.wholesalebox.ui.fragment.OrderHistoryDetailsFragment;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventMap;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built from the activity in the constructor; onCreateViewHolder creates its own inflater from
     * the parent instead.
     */
    LayoutInflater inflater;
    /**
     * The activity used for resources, dialogs, toasts, starting activities and media-scan
     * broadcasts; after a cart add it is also checked for DrawerBaseActivity.
     */
    AppCompatActivity mContext;
    private SubOrder subOrder;
    private ShippingPaymentAddress shippingAddress;
    private ShippingPaymentAddress paymentAddress;
    private String paymentMethod;
    /**
     * Currency symbol with a trailing space, prefixed to total amounts and the per-piece price;
     * the product total price is given the symbol without the space.
     */
    private String rs_symbol;
    /**
     * Supplies the download progress snackbar through showDownloading and the completion snackbar
     * through showSnackBar.
     */
    private OrderHistoryDetailsFragment orderHistoryDetailsFragmentInstance;
    private String orderNumber;
    /**
     * When this equals "1", every product row shows the like/dislike and fast-selling layouts.
     */
    private String productReview;
    private boolean isFromStore;
    /**
     * Cart total from the latest addToCart response, handed on to App.setBagCount.
     */
    private String totalCount = "0";
    /**
     * Never reassigned here, so ProductDetailsActivity always receives true for this argument.
     */
    private Boolean isViewTypeGrid = true;
    /**
     * One flag for the whole adapter, not one per row: any row's info icon flips it and any row's
     * close icon clears it.
     */
    private boolean isShowReturnIssueDescription;

    /**
     * Stores the objects as passed; binding reads them each time a row is bound, so later changes
     * to them appear only after a notify call.
     */
    public OrderDetailsRVAdapter(AppCompatActivity context, SubOrder suborder, OrderHistoryDetailsFragment orderHistoryDetailsFragmentInstance, String orderNumber, ShippingPaymentAddress shippingPaymentAddress,
                                 ShippingPaymentAddress paymentAddress, String paymentMethod, String productReview, boolean isFromStore) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.subOrder = suborder;
        this.shippingAddress = shippingPaymentAddress;
        this.paymentAddress = paymentAddress;
        this.paymentMethod = paymentMethod;
        rs_symbol = context.getResources().getString(R.string.rs_symbol) + " ";
        this.orderHistoryDetailsFragmentInstance = orderHistoryDetailsFragmentInstance;
        this.orderNumber = orderNumber;
        this.productReview = productReview;
        this.isFromStore = isFromStore;
    }

    /**
     * Four fixed rows plus one per product plus one per total (5 + n + t - 1). With 2 products and
     * 3 totals: 9 rows, where 0–3 are fixed, 4–5 are products and 6–8 are totals.
     */
    @Override
    public int getItemCount() {
        return 5 + subOrder.getOrderProduct().size() + subOrder.getTotal().size() - 1;
    }

    // Rows: order info, shipping address, payment address, header, products, then totals
    @Override
    public int getItemViewType(int position) {
        // The type numbers do not follow row order: position 1 (shipping) gets type 2, which
        // becomes MyViewHolder3, and position 2 (payment) gets type 1, which becomes
        // MyViewHolder2. With 2 products, position 5 is not above 3 + 2, so it stays a product
        // (type 5); position 6 becomes a total (type 4).
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 1;
        } else if (position == 3) {
            return 3;
        } else if (position > 3 + subOrder.getOrderProduct().size()) {
            return 4;
        } else {
            return 5;
        }

    }

    /**
     * The id is the row slot, so it identifies a position rather than a particular product or
     * total.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The first product row comes right after the four fixed rows (positions 0 to 3).
        final int productStart = 3 + 1;

        // This is the position of the last product, 3 + n. With 2 products it is 5, so totals
        // begin at 6. With no products it is 3, the header, and totals begin at 4.
        int totalStart = productStart + subOrder.getOrderProduct().size() - 1;

        // Order-info row; the type-0 holder fields are filled straight from the constructor values
        // and the sub-order.
        if (position == 0) {
            MyViewHolder1 myViewHolder = (MyViewHolder1) holder;
            myViewHolder.orderNumberTV.setText(orderNumber);
            myViewHolder.invoiceNumberTV.setText(subOrder.getInvoiceNo());
            myViewHolder.subOrderNumberTV.setText(subOrder.getSuborderNumber());
            myViewHolder.dateAddedTV.setText(subOrder.getDateAdded());
            myViewHolder.paymentMethod.setText(paymentMethod);
        } else if (position == 2) {
            MyViewHolder2 myViewHolder2 = (MyViewHolder2) holder;
            myViewHolder2.customerNameTV.setText(paymentAddress.getName());
            myViewHolder2.companyNameTV.setText(paymentAddress.getCompanyName());
            myViewHolder2.addressLine1TV.setText(paymentAddress.getAddressLine1());

            // A null or empty second address line hides its view; otherwise only the text is set.
            if (paymentAddress.getAddressLine2() == null || paymentAddress.getAddressLine2().isEmpty()) {
                myViewHolder2.addressLine2TV.setVisibility(View.GONE);
            } else {
                myViewHolder2.addressLine2TV.setText(paymentAddress.getAddressLine2());
            }
            // The TIN view is made visible, but no text is assigned to it in this method.
            myViewHolder2.paymentTINTV.setVisibility(View.VISIBLE);
            myViewHolder2.cityPostCodeTV.setText(paymentAddress.getCityPostCode());
            myViewHolder2.zoneTV.setText(paymentAddress.getZone());
            myViewHolder2.country_code.setText(paymentAddress.getCountry());
        } else if (position == 1) {
            // Position 1 is the shipping address and is cast to MyViewHolder3, matching view type
            // 2; it also carries the two packing checkboxes.
            MyViewHolder3 myViewHolder3 = (MyViewHolder3) holder;
            myViewHolder3.customerNameTV.setText(shippingAddress.getName());
            myViewHolder3.companyNameTV.setText(shippingAddress.getCompanyName());
            myViewHolder3.addressLine1TV.setText(shippingAddress.getAddressLine1());
            if (shippingAddress.getAddressLine2() == null || shippingAddress.getAddressLine2().equalsIgnoreCase("")) {
                myViewHolder3.addressLine2TV.setVisibility(View.GONE);
            } else {
                myViewHolder3.addressLine2TV.setText(shippingAddress.getAddressLine2());
            }
            myViewHolder3.shippingtTINTV.setVisibility(View.VISIBLE);
            myViewHolder3.cityPostCodeTV.setText(shippingAddress.getCityPostCode());
            myViewHolder3.zoneTV.setText(shippingAddress.getZone());
            myViewHolder3.country_code.setText(shippingAddress.getCountry());

            // The checkbox is shown only when the sub-order flag is "1". It is labelled from the
            // "NO_WSB_TAP" shared preference and forced checked and unclickable, so here it only
            // displays the option and cannot be changed.
            if (subOrder.shouldShowNoTapeOption().equals("1")) {
                myViewHolder3.cbNoWsbTap.setVisibility(View.VISIBLE);
                myViewHolder3.cbNoWsbTap.setText(Utils.getSharedPreferenceStringData(mContext, "NO_WSB_TAP"));
                myViewHolder3.cbNoWsbTap.setChecked(true);
                myViewHolder3.cbNoWsbTap.setClickable(false);
            } else {
                myViewHolder3.cbNoWsbTap.setVisibility(View.GONE);
            }

            // Same read-only display for the invoice option, labelled from the "NO_INVOICE" shared
            // preference.
            if (subOrder.shouldShowNoInvoiceText().equals("1")) {
                myViewHolder3.cbNoInvoice.setVisibility(View.VISIBLE);
                myViewHolder3.cbNoInvoice.setText(Utils.getSharedPreferenceStringData(mContext, "NO_INVOICE"));
                myViewHolder3.cbNoInvoice.setChecked(true);
                myViewHolder3.cbNoInvoice.setClickable(false);

            } else {
                myViewHolder3.cbNoInvoice.setVisibility(View.GONE);
            }

        } else if (position == 3) {
        } else if (position > totalStart && position < totalStart + subOrder.getTotal().size() + 1) {
            // Totals rows use index = position - totalStart - 1; with totalStart 5, position 7
            // gives index 1. The key at that index in getTotalKeyArray looks up the entry in
            // getTotal(), so totals appear in key-array order. The bounds above keep the header
            // and product rows out of this branch.
            MyViewHolder5 myViewHolder5 = (MyViewHolder5) holder;
            myViewHolder5.totalAmount.setText(subOrder.getTotal().get(subOrder.getTotalKeyArray().get(position - totalStart - 1)).getAmount(rs_symbol));
            myViewHolder5.totalTitle.setText(subOrder.getTotal().get(subOrder.getTotalKeyArray().get(position - totalStart - 1)).getTitle());
        } else {
            // Any position not matched above is treated as a product, at index position - 4; for
            // example position 5 is product 1. productIndex indexes the product list, not the
            // adapter.
            final int productIndex = position - productStart;
            final OrderProduct orderProduct = subOrder.getOrderProduct().get(productIndex);
            final String productId = orderProduct.getProductID();
            final String imageURL = orderProduct.getImage();

            // Both branches set the SOR text block and stamp, so a recycled holder never keeps the
            // previous product's visibility.
            if (orderProduct.isSorEnabled()) {
                ((MyViewHolder) holder).sorTextTV.setText(orderProduct.getSorEnabledListPageText());
                ((MyViewHolder) holder).sorTextRL.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).sorStampIV.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).sorTextRL.setVisibility(View.GONE);
                ((MyViewHolder) holder).sorStampIV.setVisibility(View.GONE);

            }
            ((MyViewHolder) holder).itemImage.setImageURI(Uri.parse(imageURL));
            ((MyViewHolder) holder).productName.setText(orderProduct.getName());
            ((MyViewHolder) holder).totalPriceTV.setText(orderProduct.getProductTotalPrice(mContext.getResources().getString(R.string.rs_symbol)));

            // Only the first option is shown, as its name and value joined by a space; with no
            // options the label is hidden.
            if (orderProduct.getProductOptions() != null && orderProduct.getProductOptions().size() > 0) {
                ((MyViewHolder) holder).mTvShowOption.setVisibility(View.VISIBLE);
                (((MyViewHolder) holder).mTvShowOption).setText(orderProduct.getProductOptions().get(0).getName() + " " + orderProduct.getProductOptions().get(0).getValue());

            } else {
                ((MyViewHolder) holder).mTvShowOption.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).sizeTV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).sizeLay.setVisibility(View.VISIBLE);


            ((MyViewHolder) holder).orderSetPieceTV.setText(orderProduct.getQuantity() + " set \n" +
                    orderProduct.getPieceInSet() + " piece(s)/set @ " + orderProduct.getPricePerPiece(rs_symbol) + "/piece");

            ((MyViewHolder) holder).productCodeTV.setText(orderProduct.getModel());

            ((MyViewHolder) holder).itemView.setOnClickListener(view -> getSingleProductDetailAndOpenIntent(orderProduct.getProductID(), orderProduct.getOtherImgs(), 0));

            ((MyViewHolder) holder).reOrderButton.setOnClickListener(view -> {
                // Logs the feature event, then passes addToCart the product-list index, not the
                // adapter position.
                App.registerEvent("REORDER_ORDER_HISTORY", "FEATURE_USED");
                addToCart(holder, productIndex);
            });

            final int[] downloadButtonCoordinates = new int[2];
            ((MyViewHolder) holder).downloadButton.getLocationOnScreen(downloadButtonCoordinates);
            ((MyViewHolder) holder).downloadButton.setOnClickListener(v -> {
                // The task starts only when the permission check returns true; otherwise nothing
                // starts on this tap. THREAD_POOL_EXECUTOR lets downloads for several products run
                // at once instead of waiting on AsyncTask's default serial executor.
                App.registerEvent("ORDER_DOWNLOAD_IMAGE", "FEATURE_USED");
                if (PermissionUtils.Companion.checkAndAskFilePermission(mContext))
                    new DownloadImagesTask(mContext, productId, orderProduct.getOtherImgs(), orderProduct.getModel(), orderNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            });


            ((MyViewHolder) holder).infoIV.setOnClickListener(v -> {

                // Because the flag is adapter-wide, it follows the last tap anywhere, not this
                // row's panel. After opening one row's panel, a tap on another row's info icon
                // hides that other row's panel and clears the flag.
                if (!isShowReturnIssueDescription) {
                    isShowReturnIssueDescription = true;
                    ((MyViewHolder) holder).llDescriptionOnReturnIssue.setVisibility(View.VISIBLE);
                } else {
                    isShowReturnIssueDescription = false;
                    ((MyViewHolder) holder).llDescriptionOnReturnIssue.setVisibility(View.GONE);
                }
            });

            // The adapter-level setting decides whether the rating controls appear; each product's
            // own review value only picks the icons below.
            if (!productReview.equals("") && productReview.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).likeDislikeLayout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mLlFastSellingLayout.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).likeDislikeLayout.setVisibility(View.GONE);
                ((MyViewHolder) holder).mLlFastSellingLayout.setVisibility(View.GONE);
            }

            // Review values: "1" means liked (like2 with dislike1), any other non-empty value such
            // as "0" means disliked (dislike2 with like1), and "" means neither (like1 with
            // dislike1).
            if (!orderProduct.getProductReview().equals("")) {

                if (orderProduct.getProductReview().equalsIgnoreCase("1")) {

                    ((MyViewHolder) holder).mIvLike.setImageResource(R.drawable.like2);
                    ((MyViewHolder) holder).mIvDisLike.setImageResource(R.drawable.dislike1);
                } else {
                    ((MyViewHolder) holder).mIvDisLike.setImageResource(R.drawable.dislike2);
                    ((MyViewHolder) holder).mIvLike.setImageResource(R.drawable.like1);
                }
            } else {
                ((MyViewHolder) holder).mIvLike.setImageResource(R.drawable.like1);
                ((MyViewHolder) holder).mIvDisLike.setImageResource(R.drawable.dislike1);
            }

            ((MyViewHolder) holder).mIvLike.setOnClickListener(v -> {

                // Like toggles. From "1" the review becomes "" and the server gets "" with
                // previous "1"; from anything else it becomes "1" with previous "". The model is
                // changed and the row rebound before the request, so the icons update whatever the
                // server answers.
                if (orderProduct.getProductReview().equalsIgnoreCase("1")) {
                    ((OrderProduct) subOrder.getOrderProduct().get(productIndex)).setProductReview("");
                    notifyItemChanged(holder.getAdapterPosition());
                    setOrderProductReview(mContext, orderProduct, "", "1", productIndex, "order history");
                } else {
                    ((OrderProduct) subOrder.getOrderProduct().get(productIndex)).setProductReview("1");
                    notifyItemChanged(holder.getAdapterPosition());
                    setOrderProductReview(mContext, orderProduct, "1", "", productIndex, "order history");
                }
            });


            ((MyViewHolder) holder).mIvDisLike.setOnClickListener(v -> {
                // Dislike mirrors like with "0": from "0" it clears to "", and from anything else
                // it sets "0".
                if (orderProduct.getProductReview().equals("0")) {
                    ((OrderProduct) subOrder.getOrderProduct().get(productIndex)).setProductReview("");
                    notifyItemChanged(holder.getAdapterPosition());
                    setOrderProductReview(mContext, orderProduct, "", "0", productIndex, "order history");
                } else {
                    ((OrderProduct) subOrder.getOrderProduct().get(productIndex)).setProductReview("0");
                    notifyItemChanged(holder.getAdapterPosition());
                    setOrderProductReview(mContext, orderProduct, "0", "", productIndex, "order history");
                }
            });

            ((MyViewHolder) holder).mIvClosePopup.setOnClickListener(v -> {
                // Closes this row's panel and clears the shared flag, so the next info tap on any
                // row opens its panel.
                isShowReturnIssueDescription = false;
                ((MyViewHolder) holder).llDescriptionOnReturnIssue.setVisibility(View.GONE);
            });
            ((MyViewHolder) holder).shareOnWhatsAppLL.setOnClickListener(v -> getSingleProductDetailAndOpenIntent(orderProduct.getProductID(), orderProduct.getOtherImgs(), 1));
            ((MyViewHolder) holder).shareOnFacebookLL.setOnClickListener(v -> getSingleProductDetailAndOpenIntent(orderProduct.getProductID(), orderProduct.getOtherImgs(), 2));

        }
    }


    /**
     * Sends the product's minimum quantity and, when options exist, only the first option's option
     * id and value id. A progress dialog stays open until the callback dismisses it.
     */
    private void addToCart(RecyclerView.ViewHolder holder, final int position) {
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.processing));
        final OrderProduct orderProduct = subOrder.getOrderProduct().get(position);


        CartRequest request = new CartRequest(mContext, "/index.php?route=restapi/cart/addToCart/");
        request.setProduct_id(orderProduct.getProductID());
        request.setProduct_quantity("" + orderProduct.getMinimum());
        if (orderProduct.getProductOptions() != null && orderProduct.getProductOptions().size() > 0) {
            request.setProduct_option(orderProduct.getProductOptions().get(0).getProductOptionId());
            request.setProduct_option_value(orderProduct.getProductOptions().get(0).getProductOptionValueId());
        }
        App.getRestClient(mContext).getApis().addToCart(request, new Callback<GetCartResponse>() {
            @Override
            public void success(GetCartResponse getCartResponse, Response response) {
                if (getCartResponse != null) {
                    // Status "1" logs the add-to-cart event, updates the cart state for the
                    // product and confirms with a toast. Status "0" shows the server's status
                    // text. Any other status shows nothing but still updates the count below.
                    if (getCartResponse.getStatus().equalsIgnoreCase("1")) {

                        EventTracker.Companion.registerOrderProductAddToCart(orderProduct, orderProduct.getMinimum());
                        Utils.changeInCart(mContext, 0, 0, orderProduct.getProductID(), orderProduct.getImage());
                        Toast.makeText(mContext, orderProduct.getName() + " " + mContext.getString(R.string.added_to_your_shopping_cart), Toast.LENGTH_SHORT).show();
                    } else if (getCartResponse.getStatus().equalsIgnoreCase("0")) {
                        Toast.makeText(mContext, getCartResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                    }
                    // Whenever a response body arrives, the dialog is dismissed and the server's
                    // cart total becomes the app-wide bag count, whatever the status.
                    Utils.dismissProDialog();
                    totalCount = getCartResponse.getTotal_cart();
                    App.setBagCount(totalCount);

                    // Only drawer-based activities get their options menu recreated after the bag
                    // count changes.
                    if (mContext instanceof DrawerBaseActivity) {
                        mContext.invalidateOptionsMenu();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Utils.onFailure receives the error, the activity and the request serialized to
                // JSON by Gson, then the dialog is closed.
                Utils.onFailure(error, mContext, new Gson().toJson(request));
                Utils.dismissProDialog();
            }
        });


    }


    /**
     * Fetches current product details by id and then acts on the mode. Mode 0 (row tap) opens
     * ProductDetailsActivity with a one-item list. Mode 1 (WhatsApp link) opens SharePreview. Any
     * other value, 2 from the Facebook link, first sets the product's sub images to the order's
     * other images and then opens the same SharePreview.
     */
    private void getSingleProductDetailAndOpenIntent(String productId, ArrayList<String> otherIMgURLArray, int whatsAppAndFacebook) {
        CategoryProductRequest request = new CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/product_details/");
        request.setProductID(productId);

        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.Getting_Product_Details));
        App.getRestClient(mContext).getApis().getSingleProduct(request, new CustomRetrofitCallBack<SingleProductResponse>() {
            @Override
            public void response(@Nullable SingleProductResponse singleProductResponse, @Nullable RetrofitError error) {

                // The dialog is closed before any branch, so it ends on success, an unsuccessful
                // response and a transport error alike.
                Utils.dismissProDialog();
                if (singleProductResponse != null && singleProductResponse.isSuccess()) {
                    List<Product> listToOpen = new ArrayList<>();

                    // If the response has no product the list stays empty, which leads to the
                    // default error toast below.
                    if (singleProductResponse.getData().getProduct() != null) {
                        listToOpen.add(singleProductResponse.getData().getProduct());
                    }

                    if (listToOpen.size() > 0) {
                        if (whatsAppAndFacebook == 0) {
                            Intent intent = ProductDetailsActivity.createIntent(mContext, listToOpen.get(0), listToOpen,
                                    0, "", isViewTypeGrid, true, false, false, isFromStore, false);
                            mContext.startActivity(intent);
                        } else if (whatsAppAndFacebook == 1) {
                            shareOnWhatsApp(listToOpen.get(0), otherIMgURLArray);
                        } else {
                            listToOpen.get(0).setSubImages(otherIMgURLArray);
                            shareOnWhatsApp(listToOpen.get(0), otherIMgURLArray);
                        }

                    } else {
                        Toast.makeText(mContext, R.string.default_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached on a null or unsuccessful response; Utils.getRetrofitMessage builds
                    // the toast text from whichever of the response or error is present.
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, singleProductResponse, error));
                }
            }

        });

    }

    /**
     * Static, so it needs only a context and the product. Offline, it shows a network alert and
     * sends nothing. The review the caller already wrote into the model stays either way, because
     * neither path here restores the old value.
     */
    static void setOrderProductReview(Context mContext, OrderProduct orderProduct, final String isProductReview, final String previousReview, int position, String fragmentName) {

        final String location = fragmentName;

        if (Utils.isNetworkAvailable(mContext)) {
            OrderReviewSetRequest setReviewRequest = new OrderReviewSetRequest(mContext, "/index.php?route=restapi/restapi/set_order_product_reviews");
            setReviewRequest.setOrderProductId(orderProduct.getOrderProductId());
            setReviewRequest.setReview(isProductReview);
            App.getRestClient(mContext).getApis().setOrderProductReview(setReviewRequest, new Callback<BaseResponse>() {
                @Override
                public void success(BaseResponse bassResponse, Response response) {

                    if (bassResponse != null) {

                        // Logs the rating change with the screen name, the new and previous review
                        // values, the seller nickname, and the order-product and product ids, then
                        // toasts the server's message.
                        EventTracker.Companion.trackEvent(new EventMap("Order Product Rating", location)
                                .put("new review", isProductReview)
                                .put("seller_nickname", orderProduct.getSellerNickname())
                                .put("order_product_id", orderProduct.getOrderProductId())
                                .put("product_id", orderProduct.getProductID())
                                .put("previous review", previousReview));

                        Toast.makeText(mContext, bassResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure it dismisses any open progress dialog and shows the default
                    // error; the row keeps the value the caller set.
                    Utils.dismissProDialog();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Utils.showNetworkAlert(mContext);
        }

    }

    /**
     * Used by both share modes. A null share message is passed through Utils.treatNullValue before
     * SharePreview gets the text, the product id, the main image, the order's other image URLs,
     * the model, the product and the store flag.
     */
    private void shareOnWhatsApp(Product mProduct, ArrayList<String> otherIMgURLArray) {
        String shareText = Utils.treatNullValue(mProduct.getShareMessage());
        Intent intent = SharePreview.createIntent(mContext, shareText, mProduct.getProductId(), mProduct.getImage(), otherIMgURLArray,
                mProduct.getModel(), mProduct, isFromStore);
        mContext.startActivity(intent);
    }

    /**
     * Maps each view type from getItemViewType to a layout and holder; an unknown type falls back
     * to the product row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new MyViewHolder1(inflater.inflate(R.layout.order_history_details_item_1, parent, false));
            case 1:
                return new MyViewHolder2(inflater.inflate(R.layout.order_history_details_item_2, parent, false));
            case 2:
                return new MyViewHolder3(inflater.inflate(R.layout.order_history_details_item_3, parent, false));
            case 3:
                return new MyViewHolder4(inflater.inflate(R.layout.order_history_details_item_4, parent, false));
            case 4:
                return new MyViewHolder5(inflater.inflate(R.layout.order_history_details_item_5, parent, false));
            case 5:
                return new MyViewHolder(inflater.inflate(R.layout.order_history_details_items, parent, false));

        }
        return new MyViewHolder(inflater.inflate(R.layout.order_history_details_items, parent, false));
    }

    /**
     * Order-info row. Tapping the show/hide label flips the details layout between VISIBLE and
     * GONE; that state lives in the view and onBindViewHolder does not reset it.
     */
    private class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView orderDetailsShowHideTV, invoiceNumberTV, orderNumberTV, subOrderNumberTV, dateAddedTV, paymentMethod, shippingMethod;
        LinearLayout orderDetailsLay;

        private MyViewHolder1(View view) {
            super(view);
            orderDetailsShowHideTV = view.findViewById(R.id.orderDetailsShowHideTV);
            invoiceNumberTV = view.findViewById(R.id.invoiceNumberTV);
            orderNumberTV = view.findViewById(in.wholesalebox.R.id.orderNumberTV);
            subOrderNumberTV = view.findViewById(R.id.subOrderNumberTV);
            paymentMethod = view.findViewById(R.id.paymentMethod);
            dateAddedTV = view.findViewById(R.id.dateAddedTV);
            shippingMethod = view.findViewById(R.id.shippingMethod);
            orderDetailsLay = view.findViewById(R.id.orderDetailsLay);
            orderDetailsShowHideTV.setOnClickListener(v -> {
                if (orderDetailsLay.getVisibility() == View.VISIBLE) {
                    orderDetailsLay.setVisibility(View.GONE);
                } else {
                    orderDetailsLay.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Payment-address row, with the same show/hide toggle on its details layout.
     */
    private class MyViewHolder2 extends RecyclerView.ViewHolder {

        TextView paymentDetailsShowHideTV, customerNameTV, companyNameTV, addressLine1TV, addressLine2TV,
                cityPostCodeTV, zoneTV, paymentTINTV, country_code;
        LinearLayout paymentDetailsLay;

        private MyViewHolder2(View view) {
            super(view);
            paymentDetailsShowHideTV = view.findViewById(R.id.paymentDetailsShowHideTV);
            customerNameTV = view.findViewById(R.id.customerNameTV);
            companyNameTV = view.findViewById(R.id.companyNameTV);
            addressLine1TV = view.findViewById(R.id.addressLine1TV);
            addressLine2TV = view.findViewById(R.id.addressLine2TV);
            cityPostCodeTV = view.findViewById(R.id.cityPostCodeTV);
            country_code = view.findViewById(R.id.country_code);
            zoneTV = view.findViewById(R.id.zoneTV);
            paymentTINTV = view.findViewById(R.id.paymentTINTV);
            paymentDetailsLay = view.findViewById(R.id.paymentDetailsLay);

            paymentDetailsShowHideTV.setOnClickListener(v -> {
                if (paymentDetailsLay.getVisibility() == View.VISIBLE) {
                    paymentDetailsLay.setVisibility(View.GONE);
                } else {
                    paymentDetailsLay.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Shipping-address row, with its own show/hide toggle and the two checkboxes that
     * onBindViewHolder fills as read-only.
     */
    private class MyViewHolder3 extends RecyclerView.ViewHolder {
        TextView shippingDetailsShowHideTV,
                customerNameTV, companyNameTV, addressLine1TV, addressLine2TV,
                cityPostCodeTV, zoneTV, shippingtTINTV, country_code;
        LinearLayout shippingDetailsLay;

        CheckBox cbNoWsbTap, cbNoInvoice;

        private MyViewHolder3(View view) {
            super(view);
            shippingDetailsShowHideTV = view.findViewById(R.id.shippingDetailsShowHideTV);
            shippingDetailsLay = view.findViewById(R.id.shippingDetailsLay);
            customerNameTV = view.findViewById(R.id.customerNameTV);
            companyNameTV = view.findViewById(R.id.companyNameTV);
            addressLine1TV = view.findViewById(R.id.addressLine1TV);
            addressLine2TV = view.findViewById(R.id.addressLine2TV);
            cityPostCodeTV = view.findViewById(R.id.cityPostCodeTV);
            country_code = view.findViewById(R.id.country_code);
            zoneTV = view.findViewById(R.id.zoneTV);
            shippingtTINTV = view.findViewById(R.id.shippingTINTV);

            cbNoWsbTap = view.findViewById(R.id.cbNoWsbTap);
            cbNoInvoice = view.findViewById(R.id.cbNoInvoice);

            shippingDetailsShowHideTV.setOnClickListener(v -> {
                if (shippingDetailsLay.getVisibility() == View.VISIBLE) {
                    shippingDetailsLay.setVisibility(View.GONE);
                } else {
                    shippingDetailsLay.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Header row: the layout is shown as inflated and nothing is bound to it.
     */
    private class MyViewHolder4 extends RecyclerView.ViewHolder {
        private MyViewHolder4(View view) {
            super(view);
        }
    }

    /**
     * One order-total row, showing a title and an amount.
     */
    private class MyViewHolder5 extends RecyclerView.ViewHolder {
        TextView totalAmount, totalTitle;

        private MyViewHolder5(View view) {
            super(view);
            totalAmount = view.findViewById(R.id.totalAmount);
            totalTitle = view.findViewById(R.id.totalTitle);
        }
    }

    private class MyViewHolder6 extends RecyclerView.ViewHolder {
        SimpleDraweeView imageIV;

        private MyViewHolder6(View view) {
            super(view);
            imageIV = view.findViewById(R.id.imageIV);
        }
    }

    /**
     * Product row; onBindViewHolder sets every listener on it again at each bind, so each listener
     * captures the product currently at that position.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView itemImage;
        TextView subTotalTV, productName, productCodeTV, orderSetPieceTV, totalPriceTV, sizeTV, mTvShowOption;
        TextView sorTextTV;
        RelativeLayout sorTextRL;
        ImageView sorStampIV;
        Button downloadButton, reOrderButton;
        LinearLayout sizeLay;
        ImageView infoIV, mIvClosePopup;
        LinearLayout llDescriptionOnReturnIssue;

        ImageView mIvDisLike, mIvLike;
        LinearLayout likeDislikeLayout, mLlFastSellingLayout;
        LinearLayout shareOnFacebookLL, shareOnWhatsAppLL;

        private MyViewHolder(View view) {
            super(view);
            sorTextTV = view.findViewById(R.id.sorTextTV);
            sorTextRL = view.findViewById(R.id.sorTextRL);
            sorStampIV = view.findViewById(R.id.sorStampIV);
            itemImage = view.findViewById(R.id.itemImage);
            subTotalTV = view.findViewById(R.id.subTotalTV);
            productName = view.findViewById(R.id.productName);
            productCodeTV = view.findViewById(R.id.productCodeTV);
            orderSetPieceTV = view.findViewById(R.id.orderSetPieceTV);
            sizeTV = view.findViewById(R.id.sizeTV);
            totalPriceTV = view.findViewById(R.id.totalPriceTV);
            mTvShowOption = view.findViewById(R.id.tv_show_option);
            downloadButton = view.findViewById(R.id.downloadIV);
            reOrderButton = view.findViewById(R.id.reOrderButton);
            sizeLay = view.findViewById(R.id.sizeLay);
            infoIV = view.findViewById(R.id.infoIV);
            mIvClosePopup = view.findViewById(R.id.iv_close_popup);
            llDescriptionOnReturnIssue = view.findViewById(R.id.descriptionLL);

            mIvDisLike = view.findViewById(R.id.iv_dislike);
            mIvLike = view.findViewById(R.id.iv_like);

            likeDislikeLayout = view.findViewById(R.id.ll_like_dislike_layout);
            mLlFastSellingLayout = view.findViewById(R.id.ll_fast_selling);

            shareOnFacebookLL = view.findViewById(R.id.shareOnFacebookLL);
            shareOnWhatsAppLL = view.findViewById(in.wholesalebox.R.id.shareOnWhatsAppLL);
        }
    }


    /**
     * Saves each of a product's extra images in list order as 1.jpg, 2.jpg, and so on. They go
     * under the app's images folder, in the order number, then a per-run folder. It returns null
     * on success or the error text, stopping at the first failure. As an inner class it uses the
     * adapter's activity and fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadImagesTask extends AsyncTask<String, Integer, String> {
        String productID, modelCode, orderNumber, folderName;
        List<String> otherImageURL;
        Snackbar snackbar;
        /**
         * Set once from the list size and used as the divisor for progress; with an empty list the
         * loop never runs, so it never divides by zero.
         */
        int totalImagesNumber = 0;

        /**
         * The context argument is not stored; the task uses the adapter's mContext throughout.
         */
        DownloadImagesTask(Context context, String productID, List<String> otherImageURL, String modelCode, String orderNumber) {
            this.productID = productID;
            this.otherImageURL = otherImageURL;
            this.modelCode = modelCode;
            this.totalImagesNumber = otherImageURL.size();
            this.orderNumber = orderNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Starts the fragment's snackbar at 0%. A failure here is printed and the download
                // goes on, leaving snackbar null, so later progress updates throw inside their own
                // catch.
                snackbar = orderHistoryDetailsFragmentInstance.showDownloading(0);
                snackbar.show();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            // The folder name is the model code plus a number from 1 to 10000; for example model
            // "AB12" with 437 gives "AB12437". Each run usually gets its own folder.
            folderName = modelCode + (new Random().nextInt(10000) + 1);
            for (int i = 0; i < otherImageURL.size(); i++) {
                HttpURLConnection connection = null;
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(otherImageURL.get(i));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // A non-200 response ends the whole task with this message. Images already
                    // saved stay on disk, later ones are skipped, and onPostExecute shows only the
                    // generic error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    connection.getContentLength();


                    File Parent = new File(FileUtils.getWSBImagesFolder(mContext), orderNumber);

                    File folderDirectory = new File(Parent.toString() + "/" + folderName);
                    // mkdirs creates the order and run folders as needed; if that fails, opening
                    // the output stream throws and the task returns that exception's text.
                    folderDirectory.mkdirs();

                    File file = new File(folderDirectory.toString(), (i + 1) + ".jpg");
                    String path = file.toString();

                    input = connection.getInputStream();
                    output = new FileOutputStream(path);

                    byte data[] = new byte[4096];
                    while ((count = input.read(data)) != -1) {
                        // On cancel it returns null after closing the input. AsyncTask then calls
                        // onCancelled instead of onPostExecute, so no completion snackbar appears.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }

                        // Progress counts finished images, not bytes, and is sent for every 4 KB
                        // chunk. With 4 images it reads 0, 25, 50 and 75 during each image and
                        // never reaches 100 here; showDownloading(100) in onPostExecute covers the
                        // end.
                        publishProgress((i * 100) / totalImagesNumber);
                        output.write(data, 0, count);


                        // Runs after each chunk, so one image can trigger several media-scan
                        // broadcasts. FileProvider throws for a file outside its configured paths,
                        // and the catch below turns that into an error result.
                        Uri contentUri = FileProvider.getUriForFile(mContext, "in.wholesalebox", file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        mContext.sendBroadcast(mediaScanIntent);
                    }
                } catch (Exception e) {
                    // Any exception ends the loop at once with its text as the result.
                    return e.toString();
                } finally {
                    // Runs for every image, early returns included: both streams are closed, close
                    // errors are ignored, and the connection is dropped.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }
            // Null means every image was saved; it is also returned when the list is empty.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Calls showDownloading(100) and dismisses the snackbar it returns. On success the
                // fragment shows the relative folder "orderNumber/folderName/"; on failure only
                // the default error toast appears, not the message text.
                orderHistoryDetailsFragmentInstance.showDownloading(100).dismiss();
                if (result == null) {
                    orderHistoryDetailsFragmentInstance.showSnackBar(orderNumber + "/" + folderName + "/");
                } else {
                    Toast.makeText(mContext, R.string.default_error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                // Formats the percentage into the downloading placeholder string and shows the
                // snackbar again with the new text.
                snackbar.setText(String.format(mContext.getString(R.string.downloading_placeholder), values[0]));
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
