/*
 * Shows a row of similar products, each with a thumbnail, name, price, stock overlay, quality tag
 * and offer label, and can add one trailing view-more tile. Product rows and the tile share one
 * item layout: product rows hide its view-more section, and the tile hides its product section.
 * When isFromStore is set, prices come from getUpdatedPrice; otherwise a credit price line appears
 * for franchisee logins from CRM whose product has a credit price. Tapping a product starts
 * ProductDetailsActivity with the full list and the tapped index, while tapping the tile starts
 * the intent given through setViewMoreIntent.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductAdapterForSimilar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Product> data = Collections.emptyList();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts at 1080, and the constructor replaces it with the display's width in pixels.
     */
    int screenSizeW = 1080;
    /**
     * Passed to ProductDetailsActivity.createIntent as its grid-view flag.
     */
    private Boolean isViewTypeGrid = true;
    private boolean shouldShowViewMore;
    private Intent viewMoreIntent;
    private boolean isCartDetails;
    boolean isFromStore;

    private List<Integer> colorIntegerArray = new ArrayList<>(Arrays.asList(
            R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12
    ));


    public ProductAdapterForSimilar(Context context, List<Product> data, boolean shouldShowViewMore, boolean isCartDetails, boolean isFromStore) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.shouldShowViewMore = shouldShowViewMore;
        this.isCartDetails = isCartDetails;
        this.isFromStore = isFromStore;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the width of the default display in pixels.
        screenSizeW = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getItemCount() {
        // The view-more tile adds one slot after the products: 4 products give 5 items, with
        // position 4 as the tile. A null or empty list gives 0, so the tile never appears on its
        // own.
        return data != null && data.size() > 0 ? shouldShowViewMore ? (data.size() + 1) : data.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only the slot just past the last product can match this, and that slot exists only when
        // shouldShowViewMore adds it.
        if (position == data.size()) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.viewMoreRL.setVisibility(View.VISIBLE);
            myViewHolder.productRL.setVisibility(View.GONE);
            // Starts whatever intent setViewMoreIntent stored.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(viewMoreIntent);
                }
            });
        } else {
            // The SOR stamp is shown only for products that report isSorEnabled.
            if (data.get(position).isSorEnabled())
                ((MyViewHolder) holder).sorStampIV.setVisibility(View.VISIBLE);
            else ((MyViewHolder) holder).sorStampIV.setVisibility(View.GONE);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.productRL.setVisibility(View.VISIBLE);
            myViewHolder.viewMoreRL.setVisibility(View.GONE);
            myViewHolder.mIvProduct.setVisibility(View.VISIBLE);
            myViewHolder.mTvProductName.setText(data.get(holder.getAdapterPosition()).getName());
            // Store listings use getUpdatedPrice with the rupee symbol string.
            if (isFromStore) {
                myViewHolder.mTvPrice.setText(data.get(holder.getAdapterPosition()).getUpdatedPrice(mContext.getString(R.string.rs_symbol)));
            } else {
                // A credit price is shown only when the product has a non-empty one and Utils
                // reports a franchisee login from CRM; the main price line is then labeled as the
                // cash price.
                if (!data.get(position).getCreditPrice(mContext.getString(R.string.rs_symbol)).equals("") && Utils.isFranchiseeLoginFromCRM(mContext)) {
                    myViewHolder.creditPriceTV.setVisibility(View.VISIBLE);
                    myViewHolder.creditPriceLabelTV.setVisibility(View.VISIBLE);
                    myViewHolder.creditPriceTV.setText(mContext.getString(R.string.credit_price) + data.get(position).getCreditPrice(mContext.getString(R.string.rs_symbol)));
                    myViewHolder.mTvPrice.setText(mContext.getString(R.string.cash_price) + data.get(position).getPrice(mContext.getString(R.string.rs_symbol)));

                } else {
                    myViewHolder.creditPriceTV.setVisibility(View.GONE);
                    myViewHolder.creditPriceLabelTV.setVisibility(View.GONE);
                    myViewHolder.mTvPrice.setText(data.get(position).getPrice(mContext.getString(R.string.rs_symbol)));
                }
            }
            myViewHolder.tv_price_lbl.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(data.get(position).getThumbImage()))
                    .setRotationOptions(RotationOptions.disableRotation())
                    .build();
            myViewHolder.mIvProduct.
                    setController(Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .build());
            // Cycles through the twelve placeholder colors: for example, position 14 gives 14 % 12
            // = 2, the third color.
            myViewHolder.mIvProduct.getHierarchy().setPlaceholderImage(colorIntegerArray.get(position % 12));

            // A stock quantity of zero shows the out-of-stock overlay.
            if (data.get(holder.getAdapterPosition()).getStock_Quantity() == 0) {
                myViewHolder.outOfStockRL.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.outOfStockRL.setVisibility(View.GONE);
            }
            // A null background color hides the quality tag; otherwise both colors are resource
            // IDs that getColor resolves.
            if (data.get(position).getQualityBackgroundColor() != null) {
                myViewHolder.mLlQualityText.setVisibility(View.VISIBLE);
                myViewHolder.mLlQualityText.setBackgroundColor(mContext.getResources().getColor(data.get(position).getQualityBackgroundColor()));
                myViewHolder.mTvQualityText.setTextColor(mContext.getResources().getColor(data.get(position).getQualityTextColor()));
                myViewHolder.mTvQualityText.setText(data.get(position).getQualityTag());
            } else {
                myViewHolder.mLlQualityText.setVisibility(View.GONE);

            }

            // The whole item passes its tap to mainRL, so both targets open the same details
            // screen.
            myViewHolder.itemView.setOnClickListener(view -> {
                ((MyViewHolder) holder).mainRL.performClick();
            });

            myViewHolder.mainRL.setOnClickListener(view -> {
                // The position is read at tap time, and the whole list is passed together with the
                // tapped index.
                mContext.startActivity(ProductDetailsActivity.createIntent(mContext, data.get(holder.getAdapterPosition()), data, holder.getAdapterPosition(), "", isViewTypeGrid, true, isCartDetails, false, isFromStore, false));
            });

            // The discount block and triangle are hidden on every product bind, so only the OFFER
            // label marks products whose discount tag should show.
            myViewHolder.discountLL.setVisibility(View.GONE);
            myViewHolder.triangleButton.setVisibility(View.GONE);
            if (data.get(position).shouldShowDiscountTag()) {
                myViewHolder.marginLay.setVisibility(View.VISIBLE);
                myViewHolder.marginTV.setVisibility(View.VISIBLE);
                myViewHolder.marginTV.setText(mContext.getString(R.string.OFFER));
            } else {
                myViewHolder.marginLay.setVisibility(View.GONE);
                myViewHolder.marginTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.view_similar_product_item, parent, false));
    }

    /**
     * Stores the intent that a tap on the view-more tile starts.
     */
    void setViewMoreIntent(Intent viewMoreIntent) {
        this.viewMoreIntent = viewMoreIntent;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder type serves both product rows and the view-more tile, looking up all child views
     * once when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTvProductName;
        TextView mTvPrice;
        ImageView ratingIV;
        SimpleDraweeView mIvProduct;
        LinearLayout discountLL;
        Button triangleButton;
        TextView discountTV;
        LinearLayout marginLay;
        TextView marginTV;
        RelativeLayout viewMoreRL;
        RelativeLayout outOfStockRL;
        RelativeLayout productRL;
        TextView tv_price_lbl;
        TextView mTvQualityText;
        TextView creditPriceTV;
        TextView creditPriceLabelTV;
        LinearLayout mLlQualityText;
        RelativeLayout mainRL;
        ImageView sorStampIV;


        public MyViewHolder(View itemView) {
            super(itemView);
            mTvProductName = (TextView) itemView.findViewById(R.id.tv_title);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_rate);
            ratingIV = itemView.findViewById(R.id.ratingIV);
            mIvProduct = itemView.findViewById(R.id.iv_product_image);
            discountLL = itemView.findViewById(R.id.discountLL);
            triangleButton = itemView.findViewById(R.id.triangleButton);
            discountTV = itemView.findViewById(R.id.discountTV);
            marginLay = itemView.findViewById(R.id.marginLay);
            marginTV = itemView.findViewById(in.wholesalebox.R.id.marginTV);
            viewMoreRL = itemView.findViewById(R.id.viewMoreRL);
            outOfStockRL = itemView.findViewById(R.id.outOfStockRL);
            productRL = itemView.findViewById(R.id.productRL);
            tv_price_lbl = itemView.findViewById(R.id.tv_price_lbl);
            mTvQualityText = itemView.findViewById(R.id.tv_quality_text);
            creditPriceTV = itemView.findViewById(R.id.creditPriceTV);
            creditPriceLabelTV = itemView.findViewById(R.id.creditPriceLabelTV);
            mLlQualityText = itemView.findViewById(R.id.ll_quality_text);
            mainRL = itemView.findViewById(R.id.mainRL);
            sorStampIV = itemView.findViewById(R.id.sorStampIV);
        }
    }

}
