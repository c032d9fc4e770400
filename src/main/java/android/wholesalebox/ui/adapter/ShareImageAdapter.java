/*
 * Shows a grid of images from a list of URI strings and lets the user tick or untick each one. The
 * ticked strings are kept in a second list that the caller passes in. Both lists are held by
 * reference, so the adds and removes made on click appear directly in the caller's selection list.
 * Each image is loaded through Fresco with rotation disabled. Each cell is sized once, in the
 * holder constructor, from the screen width.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.util.Utils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class ShareImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Created once from the constructor context and reused to inflate every cell.
     */
    private final LayoutInflater inflater;
    private Context mContext;

    ArrayList<String> imageURL;
    ArrayList<String> selectedImageURL;

    public ShareImageAdapter(Context context, ArrayList<String> imageList, ArrayList<String> selectedImageList) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);

        // Both lists are stored as given, not copied. getItemCount reads imageURL's size, so the
        // caller must pass a non-null list.
        imageURL = imageList;
        selectedImageURL = selectedImageList;
    }

    @Override
    public int getItemCount() {
        return imageURL.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;

        // A null or empty string starts no new request, so the view keeps whatever controller an
        // earlier bind gave it.
        if (imageURL.get(position) != null && !imageURL.get(position).equals("")) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageURL.get(position)))
                    .setRotationOptions(RotationOptions.disableRotation())
                    .build();
            // RotationOptions.disableRotation makes Fresco show the image as decoded, with no
            // turning by its EXIF orientation.
            mHolder.productIV.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .build());
        }

        // The tick is set on every bind, because a recycled view would otherwise keep the previous
        // item's tick. indexOf uses equals, so selection is matched by string value, not identity.
        if (selectedImageURL.indexOf(imageURL.get(holder.getAdapterPosition())) == -1) {
            mHolder.tickLay.setVisibility(View.GONE);
        } else {
            mHolder.tickLay.setVisibility(View.VISIBLE);
        }

        // Each click toggles membership. An absent string is appended and its tick shown. A
        // present one is removed, first equal occurrence only, and its tick hidden. The position
        // is re-read from the holder at click time, and no notify call is made because only this
        // cell's tick changes.
        mHolder.itemView.setOnClickListener(view -> {

            if (selectedImageURL.indexOf(imageURL.get(holder.getAdapterPosition())) == -1) {
                selectedImageURL.add(imageURL.get(holder.getAdapterPosition()));
                mHolder.tickLay.setVisibility(View.VISIBLE);
            } else {
                selectedImageURL.remove(imageURL.get(holder.getAdapterPosition()));
                mHolder.tickLay.setVisibility(View.GONE);
            }

        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.share_image_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView productIV;
        LinearLayout tickLay;
        RelativeLayout productImageRL;

        public MyViewHolder(View view) {
            super(view);
            productIV = (SimpleDraweeView) view.findViewById(R.id.productIV);
            tickLay = (LinearLayout) view.findViewById(R.id.tickLay);
            productImageRL = (RelativeLayout) view.findViewById(R.id.productImageRL);

            int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // For example, a 1080 px wide display gives width 270. If Utils.getPixel(mContext, 8)
            // returns 24, the cell becomes 246 px wide and 369 px tall (246 × 1.5, cast to int).
            final int width = screenWidth / 4;

            // quarter of the screen minus 8dp, with a 2:3 aspect ratio
            FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(width + (-1) * Utils.getPixel(mContext, 8),
                    (int) ((width + (-1) * Utils.getPixel(mContext, 8)) * 1.5));
            productImageRL.setLayoutParams(l1);
        }
    }

}
