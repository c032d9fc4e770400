/*
 * Shows one page of an image pager, loading a single image URI through Fresco into a drawee view.
 * getInstance packs the URI, the adapter position, a thumbnail URI and a grid flag into arguments,
 * and onCreate reads them back. onAttach keeps the host as a selection listener only when the host
 * is ProductDetailsActivity. A tap on the image then reports this page's adapter position to that
 * listener.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.ProductDetailsActivity;
import android.wholesalebox.ui.interfaces.OnPagerImageSelected;
import android.wholesalebox.util.Utils;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DummyPagerFragment extends Fragment {

    /**
     * Argument keys shared by getInstance and onCreate.
     */
    private static final String ARG_URI = "uri";
    private static final String ARG_POSITION_IN_ADAPTER = "adapterPosition";
    private static final String ARG_THUMB_URI = "thumb_uri";
    private static final String ARG_IS_VIEW_TYPE_GRID = "ARG_IS_VIEW_TYPE_GRID";
    private String mUri = "";
    private String mThumbUri = "";
    private int adapterPosition = 0;
    boolean isViewTypeGrid = true;
    private Context mContext;
    private OnPagerImageSelected mPagerImageSelected;

    public DummyPagerFragment() {
    }

    /**
     * Bundles all four values so that onCreate can restore them when the fragment is created from
     * its arguments.
     */
    public static DummyPagerFragment getInstance(String uri, int adapterPosition, String thumbnailUri
            , boolean isViewTypeGrid) {
        DummyPagerFragment fragment = new DummyPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, uri);
        args.putInt(ARG_POSITION_IN_ADAPTER, adapterPosition);
        args.putString(ARG_THUMB_URI, thumbnailUri);
        args.putBoolean(ARG_IS_VIEW_TYPE_GRID, isViewTypeGrid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // For any other host mPagerImageSelected stays null, and the click handler below then does
        // nothing.
        if (context instanceof ProductDetailsActivity) {
            mPagerImageSelected = (OnPagerImageSelected) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read only when the URI key is present. Otherwise mUri stays "",
        // adapterPosition stays 0 and isViewTypeGrid stays true.
        if (getArguments() != null && getArguments().containsKey(ARG_URI)) {
            mUri = getArguments().getString(ARG_URI);
            mThumbUri = getArguments().getString(ARG_THUMB_URI);
            isViewTypeGrid = getArguments().getBoolean(ARG_IS_VIEW_TYPE_GRID);
            // The position has its own key check, so a Bundle without it leaves adapterPosition at
            // 0.
            if (getArguments().containsKey(ARG_POSITION_IN_ADAPTER)) {
                adapterPosition = getArguments().getInt(ARG_POSITION_IN_ADAPTER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView imageView = inflater.inflate(R.layout.view_image_view_pager, container, false)
                .findViewById(R.id.imageView);

        // The URI is passed through Utils.treatNullValue before parsing. Rotation is disabled, so
        // Fresco draws the decoded image without applying a rotation.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(Utils.treatNullValue(mUri)))
                .setRotationOptions(RotationOptions.disableRotation())
                .build();

        DraweeController controller1 = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();

        imageView.setController(controller1);

        // Reports which pager page was tapped by its adapter position, as given in getInstance.
        imageView.setOnClickListener(v -> {
            if (mPagerImageSelected != null) {
                mPagerImageSelected.onPagerImageSelected(adapterPosition);
            }
        });
        return imageView;
    }
}
