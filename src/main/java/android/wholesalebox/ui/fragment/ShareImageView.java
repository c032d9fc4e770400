/*
 * Builds a shareable product card (caption, product code and one or more images), waits for its
 * images to load, then snapshots the card into a JPEG in a temp folder and tells the host
 * ShareImageActivity which position was saved. newInstance packs the inputs into arguments that
 * onCreate unpacks. onCreateView picks a layout from the stored switchShareImage preference and
 * the sub-image count, and starts a Fresco load for each image with the shared controllerListener.
 * Each finished or failed load runs saveBitmapInFolderAsync, whose onPostExecute uses the
 * noOfImageLoaded counter to decide when to schedule a capture one second later on the UI thread.
 * The capture draws mRlCanvas through getBitmapFromView, saveBitmapInFolder writes the file, and
 * only then is the activity notified.
 */
package android.wholesalebox.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.ShareImageActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ShareImageView extends Fragment {

    View view;
    AppCompatActivity mContext;
    /**
     * Empty strings are the defaults when no arguments are set; Bundle.getString returns null for
     * a missing key, so onCreate can still leave these null.
     */
    private String IMAGE_URL = "", share_message = "", product_code = "";
    private static final String ARG_URL = "url";
    private static final String ARG_MSG = "message";
    private static final String ARG_PRODUCT_CODE = "productCode";
    private static final String ARG_SUBIMAGE = "subImages";
    private static final String ARG_POSITION = "ARG_POSITION";
    /**
     * Sub-image URLs. Their count selects the combined layout and sets how many load callbacks
     * must arrive before a combined capture.
     */
    private ArrayList<String> mSubimages;
    /**
     * Index of this card among the pages; it goes into the file name and is passed back to the
     * activity after saving.
     */
    private int position;

    /**
     * mRlCanvas is the view that gets snapshotted; mLlImageViews is the row that receives
     * code-built image views in the fallback layout.
     */
    private LinearLayout mLlImageViews, mRlCanvas;
    /**
     * Number of load callbacks seen in combined mode; nothing in this class resets it.
     */
    private int noOfImageLoaded = 0;

    /**
     * Stores every input in the arguments Bundle, so the values survive the system recreating the
     * fragment instead of living only in fields.
     */
    public static ShareImageView newInstance(String imageUrl, String message, String productcode, ArrayList<String> subImages, int position) {
        ShareImageView fragment = new ShareImageView();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putString(ARG_MSG, message);
        args.putString(ARG_PRODUCT_CODE, productcode);
        args.putStringArrayList(ARG_SUBIMAGE, subImages);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            IMAGE_URL = getArguments().getString(ARG_URL);
            share_message = getArguments().getString(ARG_MSG);
            product_code = getArguments().getString(ARG_PRODUCT_CODE);
            mSubimages = getArguments().getStringArrayList(ARG_SUBIMAGE);
            position = getArguments().getInt(ARG_POSITION);
        }
        // Cached host, used as the Context for the toast and the temp folder lookup; the cast
        // requires an AppCompatActivity host.
        mContext = (AppCompatActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the number of sub-images when combined sharing is enabled
        if (Utils.getSharedPreferenceBooleanData(getActivity(), "switchShareImage")) {
            // An empty list means no extra images, so the single-image layout shows IMAGE_URL. In
            // onPostExecute that one load gives 1 >= 0 and triggers the capture.
            if (mSubimages != null && mSubimages.size() == 0) {
                view = inflater.inflate(R.layout.view_share_image, container, false);
                TextView caption = view.findViewById(R.id.captionTextView);
                SimpleDraweeView thumbnail = view.findViewById(R.id.imageView);
                TextView productcode = view.findViewById(R.id.product_code);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                productcode.setTextColor(Color.BLACK);
                productcode.setText(product_code);
                setControllerAndImageURI(thumbnail, Uri.parse(IMAGE_URL));
            } else if (mSubimages != null && mSubimages.size() == 2) {

                // Two images fill the two fixed drawee slots of this layout.
                view = inflater.inflate(R.layout.view_share_image_twoo, container, false);

                TextView caption = view.findViewById(R.id.captionTextView);
                SimpleDraweeView thumbnail1 = view.findViewById(R.id.imageView_first);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                SimpleDraweeView thumbnail2 = view.findViewById(R.id.imageView_second);
                TextView product_Code = view.findViewById(R.id.product_code);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                product_Code.setTextColor(Color.BLACK);
                product_Code.setText(product_code);
                setControllerAndImageURI(thumbnail1, Uri.parse(mSubimages.get(0)));
                setControllerAndImageURI(thumbnail2, Uri.parse(mSubimages.get(1)));
            } else if (mSubimages != null && mSubimages.size() >= 3 && mSubimages.size() < 5) {
                // Three or four images share one four-slot layout. The fourth slot is loaded only
                // when the size is 4, so a list of 3 leaves it empty and the counter target stays
                // 3.
                view = inflater.inflate(R.layout.view_share_image_three, container, false);
                TextView caption = view.findViewById(R.id.captionTextView);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                SimpleDraweeView thumbnail1 = view.findViewById(R.id.imageView_first);
                SimpleDraweeView thumbnail2 = view.findViewById(R.id.imageView_second);
                SimpleDraweeView thumbnail3 = view.findViewById(R.id.imageView_third);
                SimpleDraweeView thumbnail4 = view.findViewById(R.id.imageView_forth);
                TextView product_Code = view.findViewById(R.id.product_code);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                product_Code.setTextColor(Color.BLACK);
                product_Code.setText(product_code);
                setControllerAndImageURI(thumbnail1, Uri.parse(mSubimages.get(0)));
                setControllerAndImageURI(thumbnail2, Uri.parse(mSubimages.get(1)));
                setControllerAndImageURI(thumbnail3, Uri.parse(mSubimages.get(2)));
                if (mSubimages.size() == 4)
                    setControllerAndImageURI(thumbnail4, Uri.parse(mSubimages.get(3)));

            } else if (mSubimages != null && mSubimages.size() >= 5 && mSubimages.size() < 7) {
                // Five or six images share a six-slot layout in the same way, with the sixth slot
                // filled only for size 6.
                view = inflater.inflate(R.layout.view_share_image_five, container, false);
                TextView caption = view.findViewById(R.id.captionTextView);
                SimpleDraweeView thumbnail1 = view.findViewById(R.id.imageView_first);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                SimpleDraweeView thumbnail2 = view.findViewById(R.id.imageView_second);
                SimpleDraweeView thumbnail3 = view.findViewById(R.id.imageView_third);
                SimpleDraweeView thumbnail4 = view.findViewById(R.id.imageView_forth);
                SimpleDraweeView thumbnail5 = view.findViewById(R.id.imageView_five);
                SimpleDraweeView thumbnail6 = view.findViewById(R.id.imageView_six);
                TextView product_Code = view.findViewById(R.id.product_code);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                product_Code.setTextColor(Color.BLACK);
                product_Code.setText(product_code);
                setControllerAndImageURI(thumbnail1, Uri.parse(mSubimages.get(0)));
                setControllerAndImageURI(thumbnail2, Uri.parse(mSubimages.get(1)));
                setControllerAndImageURI(thumbnail3, Uri.parse(mSubimages.get(2)));
                setControllerAndImageURI(thumbnail4, Uri.parse(mSubimages.get(3)));
                setControllerAndImageURI(thumbnail5, Uri.parse(mSubimages.get(4)));
                if (mSubimages.size() == 6)
                    setControllerAndImageURI(thumbnail6, Uri.parse(mSubimages.get(5)));

            } else if (mSubimages != null && mSubimages.size() >= 7) {
                // Seven or more images use a nine-slot layout and never load past index 8. For
                // example, 12 URLs load 9 images, and onPostExecute caps its target at 9 so the
                // capture still fires.
                view = inflater.inflate(R.layout.view_share_image_seven, container, false);
                TextView caption = view.findViewById(R.id.captionTextView);
                SimpleDraweeView thumbnail1 = view.findViewById(R.id.imageView_first);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                SimpleDraweeView thumbnail2 = view.findViewById(R.id.imageView_second);
                SimpleDraweeView thumbnail3 = view.findViewById(R.id.imageView_third);
                SimpleDraweeView thumbnail4 = view.findViewById(R.id.imageView_forth);
                SimpleDraweeView thumbnail5 = view.findViewById(R.id.imageView_five);
                SimpleDraweeView thumbnail6 = view.findViewById(R.id.imageView_six);
                SimpleDraweeView thumbnail7 = view.findViewById(R.id.imageView_seven);
                SimpleDraweeView thumbnail8 = view.findViewById(R.id.imageView_eight);
                SimpleDraweeView thumbnail9 = view.findViewById(R.id.imageView_nine);
                TextView product_Code = view.findViewById(R.id.product_code);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                product_Code.setTextColor(Color.BLACK);
                product_Code.setText(product_code);
                setControllerAndImageURI(thumbnail1, Uri.parse(mSubimages.get(0)));
                setControllerAndImageURI(thumbnail2, Uri.parse(mSubimages.get(1)));
                setControllerAndImageURI(thumbnail3, Uri.parse(mSubimages.get(2)));
                setControllerAndImageURI(thumbnail4, Uri.parse(mSubimages.get(3)));
                setControllerAndImageURI(thumbnail5, Uri.parse(mSubimages.get(4)));
                setControllerAndImageURI(thumbnail6, Uri.parse(mSubimages.get(5)));
                setControllerAndImageURI(thumbnail7, Uri.parse(mSubimages.get(6)));

                if (mSubimages.size() >= 9) {
                    setControllerAndImageURI(thumbnail8, Uri.parse(mSubimages.get(7)));
                    setControllerAndImageURI(thumbnail9, Uri.parse(mSubimages.get(8)));
                } else if (mSubimages.size() == 8) {
                    setControllerAndImageURI(thumbnail8, Uri.parse(mSubimages.get(7)));
                }
            } else {
                // Reached for a one-entry list: an image view is built in code for each URL and
                // appended to the horizontal row, because no fixed-slot layout covers that count.
                view = inflater.inflate(R.layout.view_share_image_two, container, false);
                TextView caption = view.findViewById(R.id.captionTextView);
                TextView product_Code = view.findViewById(R.id.product_code);
                mRlCanvas = view.findViewById(R.id.rl_canvas);
                mLlImageViews = view.findViewById(R.id.ll_imageview);
                caption.setTextColor(Color.BLACK);
                caption.setText(share_message);
                product_Code.setTextColor(Color.BLACK);
                product_Code.setText(product_code);

                for (int i = 0; i < mSubimages.size(); i++) {
                    String url = mSubimages.get(i);
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
                    setControllerAndImageURI(simpleDraweeView, Uri.parse(url));
                    mLlImageViews.setOrientation(LinearLayout.HORIZONTAL);
                    mLlImageViews.addView(simpleDraweeView);
                }
            }
        } else {
            // With combined sharing off, only the main IMAGE_URL is shown, whatever the sub-image
            // list holds.
            view = inflater.inflate(R.layout.view_share_image, container, false);
            TextView caption = view.findViewById(R.id.captionTextView);
            SimpleDraweeView thumbnail = view.findViewById(R.id.imageView);
            TextView productCode = view.findViewById(R.id.product_code);
            mRlCanvas = view.findViewById(R.id.rl_canvas);
            caption.setTextColor(Color.BLACK);
            caption.setText(share_message);
            productCode.setTextColor(Color.BLACK);
            productCode.setText(product_code);
            setControllerAndImageURI(thumbnail, Uri.parse(IMAGE_URL));
        }
        return view;
    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap of its current size. A view with zero
     * width or height has nothing to draw, so the user sees a toast and null is returned, which
     * saveBitmapInFolder then skips.
     */
    private Bitmap getBitmapFromView(View view) {
        if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
            Toast.makeText(mContext, R.string.unable_to_create_image, Toast.LENGTH_SHORT).show();
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is painted first, or white when there is none, so areas the view leaves
        // transparent come out white in the JPEG, which stores no alpha.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Starts a Fresco load of uri into the view with rotation disabled, so the image is shown as
     * decoded and is not turned. Every view gets the same controllerListener, and that listener
     * feeds the load counter.
     */
    private void setControllerAndImageURI(SimpleDraweeView simpleDraweeView, Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.disableRotation())
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest);
        simpleDraweeView.setController(controllerBuilder
                .setControllerListener(controllerListener)
                .build());
    }

    /**
     * The background step does no work and returns null. The task serves only to reach
     * onPostExecute on the main thread, where the capture decision is made. As an inner class it
     * reads the fragment's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    class saveBitmapInFolderAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Single-image mode: each load callback schedules its own capture after one second.
            if (getActivity() != null && !Utils.getSharedPreferenceBooleanData(getActivity(), "switchShareImage")) {
                // The TimerTask runs on the Timer's own thread, so drawing and saving are posted
                // back to the UI thread. The activity check skips the work if the fragment was
                // detached during the delay.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // The activity is notified after the save attempt, even when the
                                // bitmap was null or the write failed.
                                Bitmap bitmap = getBitmapFromView(mRlCanvas);
                                saveBitmapInFolder(bitmap);
                                ((ShareImageActivity) getActivity()).imageSavedInLocalStorage(position);
                            });
                        }
                    }
                }, 1000);
            } else if (getActivity() != null && Utils.getSharedPreferenceBooleanData(getActivity(), "switchShareImage")) {
                // Combined mode: each load, whether it succeeded or failed, counts toward the
                // target.
                noOfImageLoaded = noOfImageLoaded + 1;

                // The target is the list size or 9, whichever is reached first. For example, 4
                // URLs capture after the 4th callback and 11 URLs after the 9th, which matches the
                // nine-slot maximum.
                if (noOfImageLoaded >= mSubimages.size() || noOfImageLoaded >= 9) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    Bitmap bitmap = getBitmapFromView(mRlCanvas);
                                    saveBitmapInFolder(bitmap);
                                    ((ShareImageActivity) getActivity()).imageSavedInLocalStorage(position);
                                });
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * One listener is shared by every image request. It is initialized with the fragment, before
     * onCreateView uses it.
     */
    private ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        // A final image counts as loaded and starts the capture check.
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            saveBitmapInFolderAsync saveBitmapInFolderAsync = new saveBitmapInFolderAsync();
            saveBitmapInFolderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Intermediate progressive frames are ignored, so only final results or failures are
        // counted.
        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        }

        // A failed load is counted too, so one broken URL does not stop the card from being
        // captured; its slot stays empty in the snapshot.
        @Override
        public void onFailure(String id, Throwable throwable) {
            saveBitmapInFolderAsync saveBitmapInFolderAsync = new saveBitmapInFolderAsync();
            saveBitmapInFolderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
        }
    };

    /**
     * Writes the bitmap as a JPEG at quality 90 into the temp folder and creates the folder if
     * needed. A null bitmap writes nothing.
     */
    private void saveBitmapInFolder(Bitmap bitmap) {
        if (bitmap == null)
            return;

        File wsbFolder = FileUtils.getWSBTempFolder(mContext);

        if (!wsbFolder.exists() || !wsbFolder.isDirectory()) {
            wsbFolder.mkdirs();
        }

        new Random().nextInt(10000);
        // The name depends only on product code and position, so code X at position 2 gives
        // X_2.jpg. A later capture for the same card replaces the earlier file, which is deleted
        // first.
        String fileName = product_code + "_" + position + ".jpg";

        File file = new File(wsbFolder, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
            // The bitmap is recycled right after compress has consumed its pixels, so it must not
            // be used after this point.
            bitmap.recycle();
            ostream.flush();
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
