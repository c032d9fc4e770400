/*
 * Builds one card per Product for an AdapterView, reusing a recycled card view when one is
 * offered. getView shows the name, unit, image and stamp, then picks the price text: in store mode
 * the updated price; otherwise a credit/cash pair when a credit price exists for a franchisee
 * login, else the plain price. It also shows or hides a quality strip and an out-of-stock overlay.
 * remove and resetAdapter change the held list and then refresh the view.
 */
package android.wholesalebox.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.Utils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SwipeStackAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list without copying it, so remove and
     * resetAdapter also change the caller's list.
     */
    private List<Product> mData = new ArrayList<>();
    ArrayList<String> productIDArrayTemp = new ArrayList<>();
    AppCompatActivity mContext;
    boolean isFromStore;

    public SwipeStackAdapter(List<Product> mData, AppCompatActivity mContext, boolean isFromStore) {

        this.mData = mData;
        this.mContext = mContext;
        this.isFromStore = isFromStore;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int i) {
        return mData.get(i).getProductId();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes when an earlier item is removed.
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        View v = contentView;


        // A recycled card keeps its last product's visibility settings, which is why most branches
        // below set visibility both ways.
        if (v == null) {
            LayoutInflater mInflater = mContext.getLayoutInflater();
            v = mInflater.inflate(R.layout.view_stack_card, viewGroup, false);
        }

        TextView mTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvRate = (TextView) v.findViewById(R.id.tv_rate);
        final ImageView mImageView = (ImageView) v.findViewById(R.id.product_img);

        TextView productPriceUnitTv = (TextView) v.findViewById(R.id.tvPriceUnitTV);
        TextView creditPriceTV = (TextView) v.findViewById(R.id.creditPriceTV);
        TextView creditPriceUnitTV = (TextView) v.findViewById(R.id.creditPriceUnitTV);

        ImageView imgSorStamp = (ImageView) v.findViewById(R.id.sorStampIV);


        ImageView ratingStar = (ImageView) v.findViewById(R.id.ratingIV);
        TextView tvQualityText = (TextView) v.findViewById(R.id.tv_quality_text);
        LinearLayout llQualityText = (LinearLayout) v.findViewById(R.id.ll_quality_text);

        RelativeLayout outOfStockRL = v.findViewById(R.id.outOfStockRL);

        mTitle.setText(mData.get(position).getName());
        productPriceUnitTv.setText(mData.get(position).getPriceUnit());

        if (mData.get(position).isSorEnabled()) {
            imgSorStamp.setVisibility(View.VISIBLE);
        } else {
            imgSorStamp.setVisibility(View.GONE);
        }

        if (isFromStore) {
            tvRate.setText(mData.get(position).getUpdatedPrice(mContext.getString(R.string.rs_symbol)));
        } else {
            // The credit/cash pair needs both a non-empty credit price and a franchisee login from
            // CRM. For example, a credit price with no franchisee login falls to the plain price
            // branch.
            if (!mData.get(position).getCreditPrice(mContext.getString(R.string.rs_symbol)).equals("")
                    && Utils.isFranchiseeLoginFromCRM(mContext)) {
                creditPriceTV.setVisibility(View.VISIBLE);
                creditPriceUnitTV.setVisibility(View.VISIBLE);
                creditPriceUnitTV.setText(mData.get(position).getPriceUnit());
                // The label string resources are joined directly with the price text, which is
                // built using the rs_symbol string.
                creditPriceTV.setText(mContext.getString(R.string.credit_price)+mData.get(position).getCreditPrice(mContext.getString(R.string.rs_symbol)));
                tvRate.setText(mContext.getString(R.string.cash_price)+mData.get(position).getPrice(mContext.getString(R.string.rs_symbol)));
            }
            else {
                creditPriceTV.setVisibility(View.GONE);
                creditPriceUnitTV.setVisibility(View.GONE);
                tvRate.setText(mData.get(position).getPrice(mContext.getString(R.string.rs_symbol)));
            }
        }

        // The image string is parsed as a Uri and set directly on the ImageView.
        Uri imageUri = Uri.parse(mData.get(position).getImage());
        mImageView.setImageURI(imageUri);

        // The strip is shown only when a background colour is present. Both colour values are
        // resolved as resource ids through getResources().getColor.
        if (mData.get(position).getQualityBackgroundColor() != null) {
            llQualityText.setVisibility(View.VISIBLE);
            llQualityText.setBackgroundColor(mContext.getResources().getColor(mData.get(position).getQualityBackgroundColor()));
            tvQualityText.setTextColor(mContext.getResources().getColor(mData.get(position).getQualityTextColor()));
            tvQualityText.setText(mData.get(position).getQualityTag());
        } else {
            llQualityText.setVisibility(View.GONE);
        }

        // The out-of-stock overlay appears only when the stock quantity is exactly 0.
        if (mData.get(position).getStock_Quantity() != 0) {
            outOfStockRL.setVisibility(View.GONE);
        } else {
            outOfStockRL.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The position must be in range, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the held list. If list is the same object as mData, the clear empties it
     * first and the adapter ends up empty.
     */
    public void resetAdapter(List<Product> list) {
        mData.clear();
        mData.addAll(list);
        this.notifyDataSetChanged();
    }


}
