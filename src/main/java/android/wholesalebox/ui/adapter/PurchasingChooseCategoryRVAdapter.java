/*
 * Shows purchasing categories as image-and-name rows with a tick overlay that marks a row as
 * selected. Selection state is not kept here: it is read and written through the activity's
 * ppResponse category list, indexed by adapter position. That list must therefore line up index
 * for index with PPCategoryModels. Each tap flips the stored flag and the tick together.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PurchasingChooseCategoryRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater inflater;
    ArrayList<PPCategoryModel> PPCategoryModels;
    /**
     * The getter returns this same list instance, so callers see any later changes to it.
     */
    ArrayList<String> selectedCategoryIDList = new ArrayList<>();

    PurchasingPreferenceActivity purchasingPreferenceActivity;
    public PurchasingChooseCategoryRVAdapter(PurchasingPreferenceActivity purchasingPreferenceActivity, ArrayList<PPCategoryModel> PPCategoryModels) {
        this.mContext = purchasingPreferenceActivity;
        this.purchasingPreferenceActivity = purchasingPreferenceActivity;
        this.inflater = LayoutInflater.from(mContext);
        this.PPCategoryModels = PPCategoryModels;

    }

    /**
     * Item ids are positions, so an id follows the slot and not the category in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return PPCategoryModels.size();
    }

    public ArrayList<String> getSelectedCategoryIDList(){
        return selectedCategoryIDList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((MyViewHolder) holder).categoryIV.setImageURI(Uri.parse(PPCategoryModels.get(position).getImg_url()));
        ((MyViewHolder) holder).categoryNameTV.setText(PPCategoryModels.get(position).getCategory_name());

        // getIs_selected returns a boolean, while the setter takes "0" or "1". Binding writes back
        // the matching string for the current state, so the tick and the stored flag agree.
        if (!purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).getIs_selected()) {
            ((MyViewHolder) holder).tickLay.setVisibility(View.GONE);
            purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setIs_selected("0");
        } else {
            ((MyViewHolder) holder).tickLay.setVisibility(View.VISIBLE);
            purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setIs_selected("1");

        }


        // Toggles the selection of the tapped category
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read again at tap time through getAdapterPosition, so the toggle
                // acts on the row's current slot. For example, a selected row is set to "0" and
                // its tick is hidden.
                if (purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).getIs_selected()) {
                    ((MyViewHolder) holder).tickLay.setVisibility(View.GONE);
                    purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setIs_selected("0");
                } else {
                    ((MyViewHolder) holder).tickLay.setVisibility(View.VISIBLE);
                    purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setIs_selected("1");
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every category row is inflated from the same item layout, passing false so the view is
        // not attached to the parent here.
        View v = inflater.inflate(R.layout.purchasing_pref_item1, viewGroup, false);
        return new MyViewHolder(v);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryNameTV;
        SimpleDraweeView categoryIV;
        LinearLayout tickLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryNameTV = (TextView) itemView.findViewById(in.wholesalebox.R.id.categoryNameTV);
            categoryIV = (SimpleDraweeView) itemView.findViewById(R.id.categoryIV);
            tickLay = (LinearLayout) itemView.findViewById(R.id.tickLay);
        }
    }
}
