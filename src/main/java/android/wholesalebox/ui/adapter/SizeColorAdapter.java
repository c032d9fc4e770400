/*
 * Lists size or colour options as tappable labels drawn in one of three states: selected, out of
 * stock (quantity "0"), or available. Tapping an in-stock option clears the selected flag on every
 * other option and sets it on the tapped one, so after such a tap exactly one option is flagged.
 * The whole list is then redrawn. The option objects are shared with the caller, so these flags
 * stay on them. The listener set through setOnProductClickListener is told the tapped position
 * whether or not the option was in stock.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.OptionSizeColorKeyValue;
import android.wholesalebox.ui.interfaces.OnProductClickListener;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SizeColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context mContext;
    /**
     * The empty list only lasts until the constructor replaces it with the caller's list.
     */
    ArrayList<OptionSizeColorKeyValue> mOptions = new ArrayList<OptionSizeColorKeyValue>();
    private final LayoutInflater inflater;
    /**
     * This stays null until setOnProductClickListener is called, and clicks check for null before
     * using it.
     */
    private OnProductClickListener mOnProductClickListener = null;


    public SizeColorAdapter(Context context, ArrayList<OptionSizeColorKeyValue> mOptions) {
        this.mContext = context;
        this.mOptions = mOptions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;

        mHolder.mTvSizeColor.setText(mOptions.get(position).getOptionName());
        // Selection is checked before stock, so a selected option with quantity "0" is still drawn
        // filled. An empty quantity falls through to the available style here, even though tapping
        // it changes nothing.
        if (mOptions.get(position).is_selected()) {
            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_filled));
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (mOptions.get(position).getQuantity().equalsIgnoreCase("0")) {
            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_gray));
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.gray_200));
        } else {
            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_circle));
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        mHolder.mTvSizeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quantity of "0" (compared as text) or "" counts as out of stock. The tap then
                // changes no flags but still reaches the listener below.
                if (mOptions.get(position).getQuantity().equalsIgnoreCase("0") || mOptions.get(position).getQuantity().equals("")) {

                } else {
                    // Every other option is unflagged, and the tapped one is flagged on the first
                    // pass if it was not already. notifyDataSetChanged then rebinds all rows, so
                    // what is drawn follows onBindViewHolder's rules rather than the backgrounds
                    // set in this loop.
                    for (int i = 0; i < mOptions.size(); i++) {
                        if (i != position) {
                            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_circle));
                            mOptions.get(i).setIs_selected(false);
                        }

                        if (!mOptions.get(position).is_selected()) {
                            mOptions.get(position).setIs_selected(true);
                            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_filled));
                        }
                    }
                    notifyDataSetChanged();
                }

                if (mOnProductClickListener != null) {
                    // Passes the position captured at bind time, because position is a final
                    // parameter, not re-read when the click happens.
                    mOnProductClickListener.OnProductClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_size_color, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnProductClickListener(OnProductClickListener mOnProductClickListener) {
        this.mOnProductClickListener = mOnProductClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvSizeColor;

        public MyViewHolder(View view) {
            super(view);
            mTvSizeColor = (TextView) view.findViewById(R.id.tv_show_color_size);

        }
    }
}
