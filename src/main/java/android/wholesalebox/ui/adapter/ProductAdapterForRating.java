/*
 * Lists the products of an order so the user can rate each one with a like or a dislike, and opens
 * a product's details when its image is tapped. Each item's review string drives its icons: empty
 * means unrated, "1" means liked, and any other value is shown as disliked. A like or dislike tap
 * toggles that string on the item, redraws the row, sends the change through
 * OrderDetailsRVAdapter.setOrderProductReview, and stores lastOrderData as JSON in shared
 * preferences. An image tap fetches the product by ID from the REST API behind a progress dialog,
 * then starts ProductDetailsActivity.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.SingleProductResponse;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.orderReview.LastOrderData;
import android.wholesalebox.rest.model.product.CategoryProductRequest;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit.RetrofitError;

public class ProductAdapterForRating extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order products to rate; the constructor replaces this empty default with its list, which
     * may be null.
     */
    List<OrderProduct> data = Collections.emptyList();
    /**
     * Serialized as a whole into shared preferences after every rating tap.
     */
    LastOrderData lastOrderData = null;
    private Context mContext;
    private LayoutInflater inflater;
    int screenSizeW = 1080;
    boolean isFromStore;

    /**
     * Twelve placeholder colors shown while images load, picked by position modulo 12.
     */
    private List<Integer> colorIntegerArray = new ArrayList<>(Arrays.asList(
            R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12
    ));


    /**
     * Package-private, so only classes in this package can create it.
     */
    ProductAdapterForRating(Context context, LastOrderData lastOrderData, List<OrderProduct> data, boolean isFromStore) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.lastOrderData = lastOrderData;
        this.isFromStore = isFromStore;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // getProductReview must not return null, since equals is called on its result; an empty
        // value shows both icons unselected.
        if (data.get(position).getProductReview().equals("")) {
            myViewHolder.mIvLike.setImageResource(R.drawable.like1);
            myViewHolder.mIvDisLike.setImageResource(R.drawable.dislike1);
        } else {
            if (data.get(position).getProductReview().equals("1")) {
                myViewHolder.mIvLike.setImageResource(R.drawable.like2);
                myViewHolder.mIvDisLike.setImageResource(R.drawable.dislike1);
            } else {
                myViewHolder.mIvDisLike.setImageResource(R.drawable.dislike2);
                myViewHolder.mIvLike.setImageResource(R.drawable.like1);
            }
        }
        // Cycles through the twelve colors: for example, position 13 gives 13 % 12 = 1, the second
        // color.
        myViewHolder.mIvProduct.getHierarchy().setPlaceholderImage(colorIntegerArray.get(position % 12));
        // Rotation is disabled, so the image is drawn as stored, without being turned by its
        // metadata.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.get(position).getImage()))
                .setRotationOptions(RotationOptions.disableRotation())
                .build();
        myViewHolder.mIvProduct
                .setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .build());

        // The handlers read holder.getAdapterPosition() at tap time, so they act on the item the
        // row shows now, not on the position captured at bind.
        myViewHolder.mIvLike.setOnClickListener(v -> {
            // Tapping like on a liked item clears the rating; otherwise it sets "1", which also
            // replaces a dislike.
            if (data.get(holder.getAdapterPosition()).getProductReview().equals("1")) {
                data.get(holder.getAdapterPosition()).setProductReview("");
                notifyItemChanged(holder.getAdapterPosition());
                // Passes "" then "1" when clearing a like, while the other branch passes "1" then
                // ""; the last argument tags the call with "homepage".
                OrderDetailsRVAdapter.setOrderProductReview(mContext, data.get(holder.getAdapterPosition()), "", "1", holder.getAdapterPosition(), "homepage");
                Utils.setSharedPreferenceStringData(mContext, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF", new Gson().toJson(lastOrderData));
            } else {
                data.get(holder.getAdapterPosition()).setProductReview("1");
                notifyItemChanged(holder.getAdapterPosition());
                OrderDetailsRVAdapter.setOrderProductReview(mContext, data.get(holder.getAdapterPosition()), "1", "", holder.getAdapterPosition(), "homepage");
                Utils.setSharedPreferenceStringData(mContext, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF", new Gson().toJson(lastOrderData));
            }
        });

        myViewHolder.mIvDisLike.setOnClickListener(v -> {
            // Mirrors the like handler with "0": tapping dislike on a disliked item clears it, and
            // otherwise sets "0".
            if (data.get(holder.getAdapterPosition()).getProductReview().equals("0")) {
                data.get(holder.getAdapterPosition()).setProductReview("");
                notifyItemChanged(holder.getAdapterPosition());
                OrderDetailsRVAdapter.setOrderProductReview(mContext, data.get(holder.getAdapterPosition()), "", "0", holder.getAdapterPosition(), "homepage");
                Utils.setSharedPreferenceStringData(mContext, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF", new Gson().toJson(lastOrderData));
            } else {
                data.get(holder.getAdapterPosition()).setProductReview("0");
                notifyItemChanged(holder.getAdapterPosition());
                OrderDetailsRVAdapter.setOrderProductReview(mContext, data.get(holder.getAdapterPosition()), "0", "", holder.getAdapterPosition(), "homepage");
                Utils.setSharedPreferenceStringData(mContext, "LAST_ORDER_RESPONSE_DATA_MODEL_PREF", new Gson().toJson(lastOrderData));
            }

        });
        // Opens the details screen from fresh product data fetched by ID rather than from the
        // order item itself.
        myViewHolder.mIvProduct.setOnClickListener((v) ->
                getSingleProductDetailAndOpenIntent(data.get(holder.getAdapterPosition()).getProductID()));

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.rating_product_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mIvProduct;
        ImageView mIvLike;
        ImageView mIvDisLike;


        public MyViewHolder(View itemView) {
            super(itemView);
            mIvProduct = itemView.findViewById(R.id.iv_product_image);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvDisLike = itemView.findViewById(R.id.iv_dislike);
        }
    }

    private void getSingleProductDetailAndOpenIntent(String productID) {
        // The request carries the REST route for product details, and the product ID is set on it
        // before the call.
        CategoryProductRequest categoryProductRequest = new CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/product_details/");
        categoryProductRequest.setProductID(productID);
        // The dialog is dismissed first in the callback, whether the call succeeds or fails.
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.Getting_Product_Details));
        App.getRestClient(mContext).getApis().getSingleProduct(categoryProductRequest, new CustomRetrofitCallBack<SingleProductResponse>() {
            @Override
            public void response(@Nullable SingleProductResponse singleProductResponse, @Nullable RetrofitError error) {
                Utils.dismissProDialog();
                // Success needs a non-null response that is flagged as successful; anything else
                // shows the message Utils builds from the response or the error.
                if (singleProductResponse != null && singleProductResponse.isSuccess()) {
                    List<Product> products = new ArrayList<>();
                    // A successful response may still carry no product; the list then stays empty
                    // and the toast below is shown.
                    if (singleProductResponse.getData().getProduct() != null) {
                        products.add(singleProductResponse.getData().getProduct());
                    }
                    if (products.size() > 0) {
                        // The single fetched product is passed both as the item and as a
                        // one-element list at index 0, and isFromStore is passed through from the
                        // constructor.
                        Intent detailsIntent = ProductDetailsActivity.createIntent(mContext, products.get(0), products, 0, "", true, true, false, false, isFromStore, false);
                        mContext.startActivity(detailsIntent);
                    } else {
                        Toast.makeText(mContext, R.string.your_request_cannot_be_proceed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, singleProductResponse, error));
                }
            }
        });


    }
}
