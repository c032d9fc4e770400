/*
 * Lists the products of a return or replacement request for review, reading them from a
 * LinkedHashMap keyed by string. The constructor copies the map's keys into a list in iteration
 * order, and each bind turns its position into a key and then into the ReturnOrderProduct it
 * shows. Each row shows image, name, return quantity and reason, then either the replacement
 * message or the refund amount, depending on the return reason id.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.returnReplacement.ReturnOrderProduct;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RefundReviewProductRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context mContext;
    LinkedHashMap<String, ReturnOrderProduct> returnOrderProductLHM;
    /**
     * Position-to-key index; a LinkedHashMap iterates in insertion order, so row order matches the
     * order in which the caller filled the map.
     */
    ArrayList<String> returnOrderProductKeysArray = new ArrayList<>();


    public RefundReviewProductRVAdapter(Context context, LinkedHashMap<String, ReturnOrderProduct> returnOrderProductLHM) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.returnOrderProductLHM = returnOrderProductLHM;
        // Filled only once, so positions reflect the keys present at construction.
        returnOrderProductKeysArray.addAll(returnOrderProductLHM.keySet());
    }

    @Override
    public int getItemCount() {
        return returnOrderProductLHM.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ReturnOrderProduct returnOrderProduct = returnOrderProductLHM.get(returnOrderProductKeysArray.get(position));

        String image = returnOrderProduct.getImage();

        MyViewHolder holder = (MyViewHolder) viewholder;

        holder.itemImage.setImageURI(Uri.parse(image));
        holder.productName.setText(returnOrderProduct.getName());

        holder.mTvReturnQuantity.setText(returnOrderProduct.getReturnQuantity());
        holder.mTvReturnReason.setText(returnOrderProduct.getReturnReplacementIssue());

        // Both branches set the visibility of all three refund and message views, since a recycled
        // row may arrive in the other state. Any other reason id, for example "2", shows the
        // refund amount and hides the replacement message.
        if (returnOrderProduct.getReturnReasonId().equalsIgnoreCase("1")) {
            /*
                 * Reason id 1 = manf defects
                 * */
            holder.mTvRefundValue.setVisibility(View.GONE);
            holder.mRefundValueLayout.setVisibility(View.GONE);
            holder.mTvMessageForReplacement.setVisibility(View.VISIBLE);
            holder.mTvMessageForReplacement.setText(returnOrderProduct.getReplacementMessage());
        } else {
            holder.mRefundValueLayout.setVisibility(View.VISIBLE);
            holder.mTvRefundValue.setVisibility(View.VISIBLE);
            holder.mTvMessageForReplacement.setVisibility(View.GONE);

            holder.mTvRefundValue.setText(returnOrderProduct.getRefundAmount());
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the inflater field, and passes false
        // because RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View orderCardItem = inflater.inflate(R.layout.order_return_replacement_review_item, parent, false);
        return new MyViewHolder(orderCardItem);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are unique but change when rows move.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView itemImage;
        TextView productName;
        TextView mTvReturnQuantity, mTvReturnReason, mTvRefundValue, mTvMessageForReplacement;
        LinearLayout mRefundValueLayout;
        private MyViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            productName = itemView.findViewById(R.id.productName);

            mTvReturnQuantity = itemView.findViewById(R.id.tv_return_pieces);
            mTvReturnReason = itemView.findViewById(R.id.tv_return_replacement_reason);
            mTvRefundValue = itemView.findViewById(R.id.tv_refundValue);
            mTvMessageForReplacement = itemView.findViewById(R.id.tv_message_for_replacement);

            mRefundValueLayout = itemView.findViewById(R.id.refundValueLayout);


        }
    }
}
