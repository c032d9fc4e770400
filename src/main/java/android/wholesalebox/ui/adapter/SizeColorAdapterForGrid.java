/*
 * Works like the list option picker in a grid style, with the same three states: selected options
 * are filled, out-of-stock ones get a half-transparent layered background, and available ones get
 * a white rectangle. Unlike the list version, it reads the position from the holder when the click
 * happens. It also calls the listener before redrawing, and it redraws every row on each tap,
 * including taps on out-of-stock options, which change no flags.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.OptionSizeColorKeyValue;
import android.wholesalebox.ui.interfaces.OnProductClickListener;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SizeColorAdapterForGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context mContext;
    ArrayList<OptionSizeColorKeyValue> mOptions = new ArrayList<OptionSizeColorKeyValue>();
    /**
     * Built once in the constructor with line2 drawn under rectangle_white. The whole stack is set
     * to alpha 128 of 255, about half opacity. This single instance is set as the background of
     * every out-of-stock row.
     */
    LayerDrawable layerDrawable;
    private final LayoutInflater inflater;
    private OnProductClickListener mOnProductClickListener = null;


    public SizeColorAdapterForGrid(Context context, ArrayList<OptionSizeColorKeyValue> mOptions) {
        this.mContext = context;
        this.mOptions = mOptions;
        inflater = LayoutInflater.from(context);
        layerDrawable = new LayerDrawable(new Drawable[]{mContext.getResources().getDrawable(R.drawable.line2), mContext.getResources().getDrawable(R.drawable.rectangle_white)});
        layerDrawable.setAlpha(128);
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
        // filled rather than faded.
        if (mOptions.get(position).is_selected()) {
            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_filled));
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (mOptions.get(position).getQuantity().equalsIgnoreCase("0")) {
            mHolder.mTvSizeColor.setBackgroundDrawable(layerDrawable);
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.gray_200));
        } else {
            // Available options get a white rectangle and white text. An empty quantity also lands
            // here.
            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_white));
            mHolder.mTvSizeColor.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        mHolder.mTvSizeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the index follows the item even if rows
                // were inserted or removed after binding. A quantity of "0" or "" leaves all flags
                // as they were.
                if (mOptions.get(holder.getAdapterPosition()).getQuantity().equalsIgnoreCase("0") || mOptions.get(holder.getAdapterPosition()).getQuantity().equals("")) {

                } else {
                    // Clears the flag on every option except the tapped one and sets it on the
                    // tapped one if unset, leaving exactly one flagged. The backgrounds set here
                    // are redrawn by the notifyDataSetChanged below.
                    for (int i = 0; i < mOptions.size(); i++) {
                        if (i != holder.getAdapterPosition()) {
                            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_circle));
                            mOptions.get(i).setIs_selected(false);
                        }
                        if (!mOptions.get(holder.getAdapterPosition()).is_selected()) {
                            mOptions.get(holder.getAdapterPosition()).setIs_selected(true);
                            mHolder.mTvSizeColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_filled));
                        }
                    }

                }

                // The listener gets the current position even for out-of-stock taps, and it runs
                // before the rows are redrawn.
                if (mOnProductClickListener != null) {
                    mOnProductClickListener.OnProductClick(holder.getAdapterPosition());
                }
                // Rebinds every row from the option flags after each tap, whether or not any flag
                // changed.
                notifyDataSetChanged();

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
