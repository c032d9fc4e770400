/*
 * Shows a row of picked images in a RecyclerView, where position 0 is an add-photo tile and later
 * positions show their image files through a FileProvider URI. Tapping any tile records its
 * position in topPos and opens a dialog offering gallery or camera. The chosen picker is started
 * from the hosting fragment, so its result returns there. addInImageList then uses topPos to
 * replace the tapped image or insert a new one at index 1. The list passed to the constructor is
 * modified in place by both additions and close-button removals.
 */
package android.wholesalebox.ui.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.UploadImageData;
import android.wholesalebox.ui.fragment.FragmentPostRequirement;
import android.wholesalebox.util.PermissionUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class ReturnUploadImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity mContext;
    List<UploadImageData> data = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Request codes passed to the fragment's startActivityForResult so gallery (200) and camera
     * (100) results can be told apart when they come back.
     */
    private int PICKFILE_REQUEST_CODE = 200;
    public int REQUEST_CAMERA = 100;
    private FragmentPostRequirement fragmentPostRequirement;
    /**
     * Position of the last tapped tile, set by the click listener in onBindViewHolder and read by
     * addInImageList; it stays 0 until a tile is tapped.
     */
    private int topPos;

    public ReturnUploadImagesAdapter(AppCompatActivity context, List<UploadImageData> data, FragmentPostRequirement fragmentPostRequirement) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.fragmentPostRequirement = fragmentPostRequirement;
    }

    /**
     * The OK button has an empty handler, so it only closes the dialog; each text option dismisses
     * the dialog first and then launches its intent.
     */
    private void showDialogUploadImageOption() {

        AlertDialog.Builder builder;
        // Applies the AlertDialog style only on Lollipop and later; older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        else
            builder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = this.inflater;
        View v = inflater.inflate(R.layout.layout_upload_images_options, null); // view to show in the dialog
        builder.setView(v);

        TextView galleryTextView = (TextView) v.findViewById(R.id.galleryTV);
        TextView cameraTextView = (TextView) v.findViewById(R.id.cameraTV);

        builder.setMessage(mContext.getResources().getString(R.string.upload_reference_image));
        // add a button
        builder.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
        });
        AlertDialog dialog = builder.show();


        galleryTextView.setOnClickListener(v1 -> {
            dialog.dismiss();
            galleryIntent();
        });

        cameraTextView.setOnClickListener(v12 -> {
            dialog.dismiss();
            cameraIntent();
        });

    }

    /**
     * If the tapped tile already holds a file, the new image replaces it at the same index;
     * otherwise, as with the add tile, it is inserted at index 1, right after the add tile.
     * Example: with [add, A, B], tapping A (topPos 1) gives [add, new, B], while tapping the add
     * tile gives [add, new, A, B]. topPos must be a valid index for data.get to succeed.
     */
    public void addInImageList(UploadImageData uploadImageData) {

        if (data.get(topPos).getFile() != null) {
            data.remove(topPos);
            data.add(topPos, uploadImageData);
        } else
            data.add(1, uploadImageData);
        notifyDataSetChanged();
    }

    public void cameraIntent() {
        // The camera is launched only when the permission check returns true; otherwise nothing is
        // started here.
        if (PermissionUtils.Companion.checkAndAskCameraPermission(mContext)) {
            Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fragmentPostRequirement.startActivityForResult(callCameraIntent, REQUEST_CAMERA);
        }
    }

    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragmentPostRequirement.startActivityForResult(Intent.createChooser(intent, mContext.getString(R.string.select_file)), PICKFILE_REQUEST_CODE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (data == null ? 0 : data.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final UploadImageData current = data.get(position);
        int color = mContext.getResources().getColor(R.color.red_500);
        // Draws the image as a circle with a 1-pixel red_500 border.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(color, 1.0f);
        roundingParams.setRoundAsCircle(true);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.productImage.getHierarchy().setRoundingParams(roundingParams);
        // The close icon is shown only for items flagged showClose.
        if (current.isShowClose()) {
            myViewHolder.mIvClose.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mIvClose.setVisibility(View.GONE);
        }

        myViewHolder.mIvClose.setOnClickListener(v -> {
            // Removes the item at the position captured when this row was bound, then redraws the
            // whole list.
            data.remove(position);
            notifyDataSetChanged();
        });

        // Position 0 always shows the add-photo drawable, whatever its data holds. Items without a
        // file set keep whatever image the recycled view already had.
        if (position == 0) {
            myViewHolder.productImage.setImageResource(R.drawable.add_photo);
        } else if (current.getFile() != null) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            myViewHolder.productImage.setImageURI(FileProvider.getUriForFile(mContext, "in.wholesalebox", current.getFile()));
        }

        myViewHolder.productImage.setOnClickListener(v -> {
            topPos = position;
            showDialogUploadImageOption();
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_rounded_images, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView productImage;
        ImageView mIvClose;

        public MyViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product_image);
            mIvClose = itemView.findViewById(R.id.iv_close);
        }
    }
}
