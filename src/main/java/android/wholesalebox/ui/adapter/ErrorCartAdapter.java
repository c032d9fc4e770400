/*
 * Lists cart error messages in a RecyclerView with one layout per row. Each row renders the error
 * text as HTML and has a review button that asks the hosting CartActivity to scroll to the product
 * the error refers to. The adapter reads rows straight from the shared data list, so item count
 * and binding follow that list as it stands.
 */
package android.wholesalebox.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.ProductErrorCart;
import android.wholesalebox.ui.CartActivity;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ErrorCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "MainActivity";
    Activity activity;
    Context mContext;
    LayoutInflater inflater;
    ArrayList<ProductErrorCart> data;
    /**
     * Replaced by the map passed to the constructor.
     */
    LinkedHashMap<String, Integer> positionKeyLHM = new LinkedHashMap<>();

    public ErrorCartAdapter(Context context, ArrayList<ProductErrorCart> data, LinkedHashMap<String, Integer> positionKeyLHM) {
        this.mContext = context;
        this.data = data;
        this.positionKeyLHM = positionKeyLHM;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_error_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductErrorCart productErrorCart = data.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Html.fromHtml turns markup in the error string into styled text, so tags are rendered
        // rather than shown.
        myViewHolder.mTvName.setText(Html.fromHtml(productErrorCart.getError()));

        myViewHolder.btnErrorReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The scroll request is sent only when the adapter's context is a CartActivity; in
                // any other host the button does nothing.
                if (mContext instanceof CartActivity) {
                    ((CartActivity) mContext).scrollToErrorCartPosition(productErrorCart.getProductKeyForError());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when rows are inserted or removed before
        // it.
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        Button btnErrorReview;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_name);
            btnErrorReview = itemView.findViewById(R.id.btn_error_review);
        }
    }
}
