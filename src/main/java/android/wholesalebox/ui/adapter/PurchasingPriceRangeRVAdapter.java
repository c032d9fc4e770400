/*
 * Shows one card per category in a vertical list, each with the category image, its name and up to
 * five price range groups whose choices sit in their own three-column nested grid.
 * onBindViewHolder reads the image and the price range options from the list passed to the
 * constructor, but reads the category name and whether the card is shown from the activity's
 * ppResponse at the same position, so the two lists must share the same order. Each nested grid
 * gets a PurchasingPriceRangeRVRVAdapter told this row's position and the option index, which it
 * uses to read and write selections in that same ppResponse.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.purchasingPreference.FilterGroupModel;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every row binds one fixed layout with five label slots and five nested grid slots, and shows as
 * many of them as the category has price range options.
 */
public class PurchasingPriceRangeRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Kept as the concrete activity type because binding reads its ppResponse field and the nested
     * adapters need it to write selections back.
     */
    PurchasingPreferenceActivity purchasingPreferenceActivity;
    LayoutInflater inflater;
    /**
     * Categories to show, stored as the reference the caller passed; getItemCount and each bind
     * index into it by adapter position.
     */
    ArrayList<PPCategoryModel> purchasingItemOptionModelArrayList;

    /**
     * Starts empty and is returned as this same instance by getSelectedCategoryIDList.
     */
    ArrayList<String> selectedCategoryIDList = new ArrayList<>();

    /**
     * The activity serves as the context, the inflater source and the holder of ppResponse.
     */
    public PurchasingPriceRangeRVAdapter(PurchasingPreferenceActivity purchasingPreferenceActivity, ArrayList<PPCategoryModel> purchasingItemOptionModelArrayList) {
        mContext = purchasingPreferenceActivity;
        this.purchasingPreferenceActivity = purchasingPreferenceActivity;
        inflater = LayoutInflater.from(mContext);
        this.purchasingItemOptionModelArrayList = purchasingItemOptionModelArrayList;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same layout whatever the viewType; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.purchasing_pref_item2, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }


    /**
     * Binds in three stages: label texts, then the nested grids chosen by option count, then card
     * visibility from the category's is_selected flag; the last stage runs after the second, so it
     * can change the visibility of the first two grids.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder vh = (MyViewHolder) holder;

        vh.categoryIV.setImageURI(Uri.parse(purchasingItemOptionModelArrayList.get(position).getImg_url()));
        // Wrapping the five label views in a list lets the loop below address them by option
        // index.
        final ArrayList<TextView> filterGroupNameTVArrayList = new ArrayList<TextView>(Arrays.asList(vh.filterGroupNameTV1, vh.filterGroupNameTV2, vh.filterGroupNameTV3, vh.filterGroupNameTV4, vh.filterGroupNameTV5));
        // Labels are touched only when the category has five or fewer options, one label per slot;
        // for example, with three options, labels 1 to 3 get the group names and labels 4 and 5
        // land in the catch below.
        if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() <= 5) {
            for (int i = 0; i < filterGroupNameTVArrayList.size(); i++) {
                // labels without a matching price range option fail on get(i) and are hidden
                try {
                    // Made visible before the text is set so that a label hidden on an earlier
                    // bind of this recycled holder comes back once it has a group name.
                    filterGroupNameTVArrayList.get(i).setVisibility(View.VISIBLE);
                    filterGroupNameTVArrayList.get(i).setText(purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(i).getFilter_group_name());
                } catch (Exception e) {
                    e.printStackTrace();
                    filterGroupNameTVArrayList.get(i).setVisibility(View.GONE);
                }
            }
        }

        // One branch per option count from 0 to 5; each creates a new nested adapter and layout
        // manager for every grid it shows and hides the unused grid slots, because a recycled
        // holder may still show grids from its previous category.
        if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 0) {
            vh.priceRangeRV1.setVisibility(View.GONE);
            vh.priceRangeRV2.setVisibility(View.GONE);
            vh.priceRangeRV3.setVisibility(View.GONE);
            vh.priceRangeRV4.setVisibility(View.GONE);
            vh.priceRangeRV5.setVisibility(View.GONE);
        } else if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 1) {
            // A span count of 3 lays out the choices of a group three per row.
            vh.gridLayoutManager1 = new GridLayoutManager(mContext, 3);

            // Arguments are the option's filter list, the category ID, this row's position and the
            // option index; the nested adapter uses the last two to find the same filter inside
            // ppResponse.
            PurchasingPriceRangeRVRVAdapter adapter = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(0).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(),
                    position, 0);

            vh.priceRangeRV1.setAdapter(adapter);
            vh.priceRangeRV1.setLayoutManager(vh.gridLayoutManager1);
            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.GONE);
            vh.priceRangeRV3.setVisibility(View.GONE);
            vh.priceRangeRV4.setVisibility(View.GONE);
            vh.priceRangeRV5.setVisibility(View.GONE);


        } else if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 2) {
            // A RecyclerView layout manager can be attached to only one RecyclerView at a time, so
            // each shown grid gets its own manager.
            vh.gridLayoutManager1 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager2 = new GridLayoutManager(mContext, 3);

            PurchasingPriceRangeRVRVAdapter adapter;
            adapter = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(0).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(),
                    position, 0);

            // The second option feeds grid 2; the index passed matches its index in
            // getPriceRangeOptions.
            PurchasingPriceRangeRVRVAdapter adapter2 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(1).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(),
                    position, 1);

            vh.priceRangeRV1.setAdapter(adapter);
            vh.priceRangeRV2.setAdapter(adapter2);

            vh.priceRangeRV1.setLayoutManager(vh.gridLayoutManager1);
            vh.priceRangeRV2.setLayoutManager(vh.gridLayoutManager2);

            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.VISIBLE);

            vh.priceRangeRV3.setVisibility(View.GONE);
            vh.priceRangeRV4.setVisibility(View.GONE);
            vh.priceRangeRV5.setVisibility(View.GONE);


        } else if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 3) {
            vh.gridLayoutManager1 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager2 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager3 = new GridLayoutManager(mContext, 3);

            PurchasingPriceRangeRVRVAdapter adapter = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(0).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 0);


            PurchasingPriceRangeRVRVAdapter adapter2 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(1).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 1);

            PurchasingPriceRangeRVRVAdapter adapter3 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(2).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 2);

            vh.priceRangeRV1.setAdapter(adapter);
            vh.priceRangeRV2.setAdapter(adapter2);
            vh.priceRangeRV3.setAdapter(adapter3);

            vh.priceRangeRV1.setLayoutManager(vh.gridLayoutManager1);
            vh.priceRangeRV2.setLayoutManager(vh.gridLayoutManager2);
            vh.priceRangeRV3.setLayoutManager(vh.gridLayoutManager3);

            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.VISIBLE);
            vh.priceRangeRV3.setVisibility(View.VISIBLE);

            vh.priceRangeRV4.setVisibility(View.GONE);
            vh.priceRangeRV5.setVisibility(View.GONE);


        } else if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 4) {
            vh.gridLayoutManager1 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager2 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager3 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager4 = new GridLayoutManager(mContext, 3);

            PurchasingPriceRangeRVRVAdapter adapter = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(0).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 0);


            PurchasingPriceRangeRVRVAdapter adapter2 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(1).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 1);

            PurchasingPriceRangeRVRVAdapter adapter3 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(2).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 2);

            PurchasingPriceRangeRVRVAdapter adapter4 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(3).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 3);

            vh.priceRangeRV1.setAdapter(adapter);
            vh.priceRangeRV2.setAdapter(adapter2);
            vh.priceRangeRV3.setAdapter(adapter3);
            vh.priceRangeRV4.setAdapter(adapter4);

            vh.priceRangeRV1.setLayoutManager(vh.gridLayoutManager1);
            vh.priceRangeRV2.setLayoutManager(vh.gridLayoutManager2);
            vh.priceRangeRV3.setLayoutManager(vh.gridLayoutManager3);
            vh.priceRangeRV4.setLayoutManager(vh.gridLayoutManager4);

            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.VISIBLE);
            vh.priceRangeRV3.setVisibility(View.VISIBLE);
            vh.priceRangeRV4.setVisibility(View.VISIBLE);
            vh.priceRangeRV5.setVisibility(View.GONE);


        } else if (purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().size() == 5) {
            // Five is the highest count with a branch, matching the five grid slots; a category
            // with six or more options matches no branch, so this bind leaves its grids as the
            // holder last had them.
            vh.gridLayoutManager1 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager2 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager3 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager4 = new GridLayoutManager(mContext, 3);
            vh.gridLayoutManager5 = new GridLayoutManager(mContext, 3);

            PurchasingPriceRangeRVRVAdapter adapter = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(0).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 0);


            PurchasingPriceRangeRVRVAdapter adapter2 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(1).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 1);

            PurchasingPriceRangeRVRVAdapter adapter3 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(2).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 2);

            PurchasingPriceRangeRVRVAdapter adapter4 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(3).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 3);

            PurchasingPriceRangeRVRVAdapter adapter5 = new PurchasingPriceRangeRVRVAdapter(purchasingPreferenceActivity, purchasingItemOptionModelArrayList.get(position).getPriceRangeOptions().get(4).getFilter(),
                    purchasingItemOptionModelArrayList.get(position).getPurchasingCategoryID(), position, 4);

            vh.priceRangeRV1.setAdapter(adapter);
            vh.priceRangeRV2.setAdapter(adapter2);
            vh.priceRangeRV3.setAdapter(adapter3);
            vh.priceRangeRV4.setAdapter(adapter4);
            vh.priceRangeRV5.setAdapter(adapter5);

            vh.priceRangeRV1.setLayoutManager(vh.gridLayoutManager1);
            vh.priceRangeRV2.setLayoutManager(vh.gridLayoutManager2);
            vh.priceRangeRV3.setLayoutManager(vh.gridLayoutManager3);
            vh.priceRangeRV4.setLayoutManager(vh.gridLayoutManager4);
            vh.priceRangeRV5.setLayoutManager(vh.gridLayoutManager5);

            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.VISIBLE);
            vh.priceRangeRV3.setVisibility(View.VISIBLE);
            vh.priceRangeRV4.setVisibility(View.VISIBLE);
            vh.priceRangeRV5.setVisibility(View.VISIBLE);
        }
        // The name comes from ppResponse at this position, not from
        // purchasingItemOptionModelArrayList, so both lists must hold the categories in the same
        // order.
        vh.categoryNameTV.setText(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getCategory_name());




        // Only the image, the name and the first two grids are toggled here, so for a selected
        // category those two grids become visible even if the count branch above hid them.
        if(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getIs_selected()){
            vh.itemView.setVisibility(View.VISIBLE);
            vh.categoryIV.setVisibility(View.VISIBLE);
            vh.categoryNameTV.setVisibility(View.VISIBLE);
            vh.priceRangeRV1.setVisibility(View.VISIBLE);
            vh.priceRangeRV2.setVisibility(View.VISIBLE);
            vh.cardP2.setUseCompatPadding(true);
            vh.cardP2.setVisibility(View.VISIBLE);
        }else {
            // Setting the row view to GONE takes it out of the list's layout; cardP2 stays VISIBLE
            // inside it but loses its compat padding.
            vh.itemView.setVisibility(View.GONE);
            vh.categoryIV.setVisibility(View.GONE);
            vh.categoryNameTV.setVisibility(View.GONE);
            vh.priceRangeRV1.setVisibility(View.GONE);
            vh.priceRangeRV2.setVisibility(View.GONE);
            vh.cardP2.setVisibility(View.VISIBLE);
            vh.cardP2.setUseCompatPadding(false);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the constructor list, not the ppResponse category list.
        return purchasingItemOptionModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a category's id changes whenever its row moves.
        return position;
    }

    /**
     * Looks up every view once per inflated row; the grid layout managers kept here are replaced
     * on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        GridLayoutManager gridLayoutManager1, gridLayoutManager2, gridLayoutManager3, gridLayoutManager4, gridLayoutManager5;
        RecyclerView priceRangeRV1, priceRangeRV2, priceRangeRV3, priceRangeRV4, priceRangeRV5;
        SimpleDraweeView categoryIV;
        CardView cardP2;
        TextView categoryNameTV,filterGroupNameTV1, filterGroupNameTV2, filterGroupNameTV3, filterGroupNameTV4, filterGroupNameTV5;

        public MyViewHolder(View v) {
            super(v);

            priceRangeRV1 = v.findViewById(R.id.priceRangeRV1);
            priceRangeRV2 = v.findViewById(R.id.priceRangeRV2);
            priceRangeRV3 = v.findViewById(R.id.priceRangeRV3);
            priceRangeRV4 = v.findViewById(R.id.priceRangeRV4);
            priceRangeRV5 = v.findViewById(R.id.priceRangeRV5);
            categoryIV = v.findViewById(R.id.categoryIV);
            cardP2 = v.findViewById(R.id.cardP2);
            categoryNameTV = v.findViewById(in.wholesalebox.R.id.categoryNameTV);
            filterGroupNameTV1 = v.findViewById(R.id.filterGroupNameTV1);
            filterGroupNameTV2 = v.findViewById(R.id.filterGroupNameTV2);
            filterGroupNameTV3 = v.findViewById(R.id.filterGroupNameTV3);
            filterGroupNameTV4 = v.findViewById(R.id.filterGroupNameTV4);
            filterGroupNameTV5 = v.findViewById(R.id.filterGroupNameTV5);

        }

    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see and change the same
     * instance.
     */
    public ArrayList<String> getSelectedCategoryIDList() {
        return selectedCategoryIDList;
    }
}
