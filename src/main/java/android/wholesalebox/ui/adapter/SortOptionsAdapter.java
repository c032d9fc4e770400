/*
 * Shows sort choices as rows and marks the chosen one with a red label and a check mark. The
 * chosen state is kept in a SparseBooleanArray keyed by position. The constructor fills it by
 * matching each option's key against the sort key passed in, ignoring case. A tap shows the tick
 * on that row at once and passes the option's key to SortByFragment.onClicking. Taps do not update
 * the array, so a rebind draws the rows from the constructor's choice.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.sort.Option;
import android.wholesalebox.ui.fragment.SortByFragment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SortOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context mContext;
    List<Option> mOptions;
    private final LayoutInflater inflater;
    SortByFragment sortByFragment;
    /**
     * The sort key given to the constructor. A null or empty value means no row starts marked.
     */
    private String previousCheck;
    private SparseBooleanArray selectedItems;

    public SortOptionsAdapter(Context context, SortByFragment fragment, List<Option> mOptions, String sortByOption) {
        this.mContext = context;
        this.mOptions = mOptions;
        this.sortByFragment = fragment;
        inflater = LayoutInflater.from(context);
        this.previousCheck = sortByOption;
        // This call must come after mOptions and previousCheck are assigned, because it reads
        // both.
        resetSelectedData(-1);
    }

    /**
     * Returns the index of the first option whose key equals previousCheck ignoring case, or -1 if
     * there is none. For example, keys ["price_asc", "new"] with previousCheck "NEW" give 1.
     */
    private int checkSortOption(){

        if(previousCheck!=null && !previousCheck.equalsIgnoreCase("")){
            for(int i=0; i< mOptions.size(); i++){
                if(mOptions.get(i).getKey().equalsIgnoreCase(previousCheck))
                    return i;
            }
        }
        return -1;
    }
    private void resetSelectedData(int possiton) {
        if (selectedItems == null)
            selectedItems = new SparseBooleanArray();
        if (possiton == -1) {

            for (int i = 0; i < mOptions.size(); i++) {
                // Every position is written as false, so only the matched index below reads true.
                selectedItems.put(i, false);
            }
            if(checkSortOption()!=-1){
                // checkSortOption scans the list again here. It returns the same index as the test
                // above because nothing changed in between.
                selectedItems.put(checkSortOption(), true);
            }


        } else {
            for (int i = 0; i < mOptions.size(); i++) {
                if (possiton == i) {
                    selectedItems.put(i, true);
                } else {
                    selectedItems.put(i, false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        mHolder.mTvSortOption.setText(mOptions.get(position).getValue());
        // The text colour and the tick both come from selectedItems, so the two always agree after
        // a bind.
        mHolder.mTvSortOption.setTextColor(selectedItems.get(position) ? mContext.getResources().getColor(R.color.red_500) : mContext.getResources().getColor(R.color.primary_text_color));
        //handle check mark visibility
        mHolder.selectIV.setVisibility(selectedItems.get(position) ?  View.VISIBLE:View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_sort_option_row, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvSortOption;
        ImageView selectIV;

        public MyViewHolder(View view) {
            super(view);
            mTvSortOption = (TextView) view.findViewById(R.id.tv_option);
            selectIV = view.findViewById(R.id.selectIV);
            //hide initially
            selectIV.setVisibility(View.GONE);
            mTvSortOption.setOnClickListener(view1 -> {
                // Shows the tick on the tapped row only, without changing selectedItems or
                // clearing other rows' ticks.
                selectIV.setVisibility(View.VISIBLE);
                // getAdapterPosition returns -1 when the holder has no adapter position, for
                // example while it is being removed. The check then skips the callback, which
                // would otherwise read mOptions at -1.
                if (getAdapterPosition() >= 0) {
                    sortByFragment.onClicking(mOptions.get(getAdapterPosition()).getKey());
                }
            });
        }

    }
}
