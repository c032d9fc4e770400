/*
 * Lists the choices of one price range group as tappable items, each shown in either an empty or a
 * filled layout depending on whether it is selected. The text comes from the filter list passed
 * in, while the selection is read from and written to the activity's ppResponse at the category
 * position, the option index and the item position, so that model and the list must stay aligned.
 * Tapping switches the layout at once and stores "1" or "0" on the matching filter.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.purchasingPreference.FilterGroupModel;
import android.wholesalebox.rest.model.purchasingPreference.FilterSubModel;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PurchasingPriceRangeRVRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    PurchasingPreferenceActivity purchasingPreferenceActivity;
    LayoutInflater inflater;
    ArrayList<FilterSubModel> filterSubModelArrayList;
    String categoryID;
    /**
     * Indexes into ppResponse: the outer row's position and which of its price range options this
     * grid shows.
     */
    int categoryPosition, subCategoryPosition;

    public PurchasingPriceRangeRVRVAdapter(PurchasingPreferenceActivity mContext, ArrayList<FilterSubModel> filterSubModelArrayList, String categoryID, int categoryPosition, int subCategoryPosition) {
        this.mContext = mContext;
        this.purchasingPreferenceActivity = mContext;
        inflater = LayoutInflater.from(mContext);
        this.filterSubModelArrayList = filterSubModelArrayList;
        this.categoryID = categoryID;
        this.categoryPosition = categoryPosition;
        this.subCategoryPosition = subCategoryPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.purchasing_pref_item2_2, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder vh = (MyViewHolder) holder;

        // Both text views get the same name, so the label reads the same whichever layout is
        // visible.
        vh.priceRangeTV1.setText(filterSubModelArrayList.get(position).getFilter_name());
        vh.priceRangeTV2.setText(filterSubModelArrayList.get(position).getFilter_name());

        // Selection is read from ppResponse, not from filterSubModelArrayList, so a later rebind
        // shows what the click handlers below stored.
        if(purchasingPreferenceActivity.ppResponse.
                getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(categoryPosition).getPriceRangeOptions().get(subCategoryPosition).getFilter().get(position).getIs_selected()){
            vh.emptyLay.setVisibility(View.GONE);
            vh.filledLay.setVisibility(View.VISIBLE);
        }else {
            vh.emptyLay.setVisibility(View.VISIBLE);
            vh.filledLay.setVisibility(View.GONE);
        }
        // taps toggle the selection and write it back into the activity's response model
        vh.emptyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  ((MyViewHolder) holder).emptyLay.setVisibility(View.GONE);
                  ((MyViewHolder) holder).filledLay.setVisibility(View.VISIBLE);

                // Uses getAdapterPosition at click time rather than the bound position, because
                // the holder may have moved since it was bound.
                purchasingPreferenceActivity.ppResponse.
                        getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(categoryPosition).getPriceRangeOptions().get(subCategoryPosition).getFilter().get(holder.getAdapterPosition()).setIs_selected("1");
            }
        });

        vh.filledLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyViewHolder) holder).filledLay.setVisibility(View.GONE);
                ((MyViewHolder) holder).emptyLay.setVisibility(View.VISIBLE);

                // Clearing writes "0" to the same filter that the empty-layout handler sets to
                // "1".
                purchasingPreferenceActivity.ppResponse.
                        getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(categoryPosition).getPriceRangeOptions().get(subCategoryPosition).getFilter().get(holder.getAdapterPosition()).setIs_selected("0");
            }
        });

    }

    @Override
    public int getItemCount() {
        // The item count follows the filter list passed in, not the ppResponse copy.
        return filterSubModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * emptyLay and filledLay are the two states of one item; exactly one of them is visible after
     * a bind and after each tap.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout emptyLay, filledLay;
        TextView priceRangeTV1, priceRangeTV2;

        public MyViewHolder(View v) {
            super(v);
            emptyLay = v.findViewById(R.id.emptyLay);
            filledLay = v.findViewById(R.id.filledLay);
            priceRangeTV1 = v.findViewById(R.id.priceRangeTV1);
            priceRangeTV2 = v.findViewById(R.id.priceRangeTV2);

        }

    }

}
