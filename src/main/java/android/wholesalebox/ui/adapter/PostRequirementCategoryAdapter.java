/*
 * Shows purchasing categories as rows with a name, a circular image and a tick that marks the one
 * selected category. Tapping a row clears the selected flag on every model and sets it on the
 * tapped one. It then copies that category's ID and name into two static fields and refreshes all
 * rows, so only one tick remains.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class PostRequirementCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PPCategoryModel> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Static, so the last tapped category's ID and name are shared by all instances and can be
     * read without a reference to the adapter; both stay empty strings until a row is tapped.
     */
    public static String categoryId = "";
    public static String categoryName = "";

    public PostRequirementCategoryAdapter(Context context, List<PPCategoryModel> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final PPCategoryModel obj = data.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvCategoryName.setText(obj.getCategory_name());

        int color = mContext.getResources().getColor(R.color.colorPrimary);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(color, 1.0f);
        // Circle rounding with a 1.0 border in the primary color gives the image its round
        // outline.
        roundingParams.setRoundAsCircle(true);
        myViewHolder.categoryImage.getHierarchy().setRoundingParams(roundingParams);
        myViewHolder.categoryImage.setImageURI(Uri.parse(obj.getImg_url()));
        // The tick follows the model flag rather than the view's state, so a recycled row shows
        // the tick of the item it now holds.
        if (obj.isSelectForPostRequirementCategory()) {
            myViewHolder.tickLayout.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tickLayout.setVisibility(View.GONE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ((MyViewHolder) holder).tickLayout.setVisibility(View.VISIBLE);
                // Every flag is cleared before one is set, so at most one category is selected
                // after a tap.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectForPostRequirementCategory(false);
                }
                data.get(position).setSelectForPostRequirementCategory(true);

                categoryId = data.get(position).getPurchasingCategoryID();
                categoryName = data.get(position).getCategory_name();

                Log.e("idn", categoryName);
                Log.e("Id", categoryId);
                // Rebinds all rows so the row that was ticked before hides its tick.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.view_post_category_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCategoryName;
        SimpleDraweeView categoryImage;
        LinearLayout tickLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            categoryImage = itemView.findViewById(R.id.iv_category_image);
            tickLayout = itemView.findViewById(R.id.tickLay);
        }
    }

}
