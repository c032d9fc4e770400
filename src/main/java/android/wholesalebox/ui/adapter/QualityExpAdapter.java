/*
 * Shows a checkable list of quality-expectation options and mirrors each checked option's key into
 * the qoValueSet of the hosting QualityExpectationOption, which must be the Context passed in,
 * because every key update casts it to that type. Binding a row whose option is marked "YES"
 * checks it and records its key. Tapping a row flips the check mark and the option's "YES"/"NO"
 * flag, updates the key set, then rebinds the whole list.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.sort.Option;
import android.wholesalebox.ui.QualityExpectationOption;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class QualityExpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    List<Option> mOptions = Collections.emptyList();
    String KeysQualityExp;
    Context mContext;

    public QualityExpAdapter(Context context, List<Option> options) {
        mContext = context;
        mOptions = options;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds the key only when it is selected and not already present, so binding a checked row
     * again does not record it twice; deselecting removes the key whether or not it was there.
     */
    private void setSelectionKeys(String key, boolean isSelected) {
        if (isSelected && !(((QualityExpectationOption)mContext).qoValueSet.contains(key))) {
            ((QualityExpectationOption)mContext).qoValueSet.add(key);
        }
        else if (!isSelected) {
            ((QualityExpectationOption)mContext).qoValueSet.remove(key);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_sort_option_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.mTvQualityExpOption.setText(mOptions.get(position).getValue());

        // Rows with any other selected value are explicitly unchecked, because a recycled holder
        // may still carry the check mark of an earlier option.
        if (mOptions.get(position).getSelected().equalsIgnoreCase("YES")) {
            ((CheckedTextView) viewHolder.mTvQualityExpOption).setChecked(true);
            setSelectionKeys(mOptions.get(position).getKey(), true);

        }
        else {
            ((CheckedTextView) viewHolder.mTvQualityExpOption).setChecked(false);
        }
        viewHolder.mTvQualityExpOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's current check state, not the model flag, decides which way the toggle
                // goes; the position captured at bind time picks the option that changes.
                if (((CheckedTextView) viewHolder.mTvQualityExpOption).isChecked()) {
                    ((CheckedTextView) viewHolder.mTvQualityExpOption).setChecked(false);
                    setSelectionKeys(mOptions.get(position).getKey(), false);
                    mOptions.get(position).setSelected("NO");

                } else {
                    ((CheckedTextView) viewHolder.mTvQualityExpOption).setChecked(true);
                    setSelectionKeys(mOptions.get(position).getKey(), true);
                    mOptions.get(position).setSelected("YES");
                }
                notifyDataSetChanged();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvQualityExpOption;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvQualityExpOption = (CheckedTextView) itemView.findViewById(R.id.tv_option);
        }
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }


    /**
     * Only the option's flag is set to "NO" and the list redrawn; its key is not removed from
     * qoValueSet here.
     */
    public void unSelectAll(final int position) {
        mOptions.get(position).setSelected("NO");
        QualityExpAdapter.this.notifyDataSetChanged();

    }
}
