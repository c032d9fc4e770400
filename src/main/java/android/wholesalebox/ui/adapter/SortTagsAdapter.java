/*
 * Shows a list of tag strings as rows and reports taps to an OnProductClickListener. There are two
 * click listeners. The text view's listener is set on each bind and reports the tag, its position
 * and an empty string. The row view's listener is set once per holder and reports only the
 * position. Because the text view is clickable, a tap on it goes to its own listener. The row's
 * listener gets only taps that land elsewhere in the row.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.interfaces.OnProductClickListener;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class SortTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context mContext;
    /**
     * The empty list only lasts until the constructor replaces it with the caller's list.
     */
    private List<String> mOptions = Collections.emptyList();
    private final LayoutInflater inflater;
    /**
     * This stays null until setOnProductClickListener is called, and both click paths check for
     * null.
     */
    private OnProductClickListener mOnProductClickListener = null;


    public SortTagsAdapter(Context context, List<String> mOptions) {
        this.mContext = context;
        this.mOptions = mOptions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        mHolder.mTvShortTags.setText(mOptions.get(position));
        // Replaced on every bind. The position is read from the holder at click time, so the tag
        // and index match the item shown now.
        mHolder.mTvShortTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnProductClickListener != null) {
                    // The third argument is always the empty string on this path.
                    mOnProductClickListener.OnProductClick(mOptions.get(holder.getAdapterPosition()), holder.getAdapterPosition(), "");
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.view_short_tags_row, parent, false));
    }

    public void setOnProductClickListener(OnProductClickListener mOnProductClickListener) {
        this.mOnProductClickListener = mOnProductClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvShortTags;

        public MyViewHolder(View view) {
            super(view);
            mTvShortTags = (TextView) view.findViewById(R.id.tv_short_Tags);
            // Attached once in the holder constructor and never rebound. It uses the overload that
            // takes only the position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnProductClickListener != null) {
                        mOnProductClickListener.OnProductClick(getAdapterPosition());
                    }
                }
            });
        }

    }
}
