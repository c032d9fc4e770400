/*
 * Shows one image from a URI in a zoomable Fresco view with double-tap zoom. getInstance stores
 * the URI and a grid flag as arguments, onCreate reads them back, and onCreateView builds the view
 * and starts loading the image through a Fresco controller. The swipe-while-zoomed flag is read
 * only in onCreateView, so changing it later does not affect a view that already exists.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.util.zoomable.DoubleTapGestureListener;
import android.wholesalebox.util.zoomable.ZoomableDraweeView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class ZoomImageFragment extends Fragment {
    public static Boolean isMoved = false;
    public ZoomableDraweeView zoomableDraweeView2;
    private String mUri="";
    private Context mContext;
    private static final String ARG_URI = "uri";
    float _xDelta = 0, _yDelta = 0, _yDelta2 = 0;
    int upY = 0, upX = 0;
    long startClickTime = 0;
    boolean isViewTypeGrid=true;
    RelativeLayout relativeLayout;
    RelativeLayout.LayoutParams layoutParamsInt;
    private static final String ARG_IS_VIEW_TYPE_GRID = "ARG_IS_VIEW_TYPE_GRID";

    /**
     * Defaults to true and is passed to the view once, in onCreateView.
     */
    private boolean mAllowSwipingWhileZoomed = true;

    public static ZoomImageFragment getInstance(String uri,boolean isViewTypeGrid) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, uri);
        args.putBoolean(ARG_IS_VIEW_TYPE_GRID,isViewTypeGrid);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean allowsSwipingWhileZoomed() {
        return mAllowSwipingWhileZoomed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read only when the URI key is present; otherwise mUri stays empty and
        // the grid flag stays true.
        if (getArguments() != null && getArguments().containsKey(ARG_URI)){
            mUri = getArguments().getString(ARG_URI);
            isViewTypeGrid=getArguments().getBoolean(ARG_IS_VIEW_TYPE_GRID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.e("imagesss",mUri);
        int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        View root = inflater.inflate(R.layout.zoomable_image, container, false);
        final ZoomableDraweeView imageView = root.findViewById(R.id.zoomableView);
        // Lets a parent, such as a pager, take the touch while the image is zoomed when this flag
        // is true.
        imageView.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);
        imageView.getHierarchy().setPlaceholderImage(R.color.color9);
        // Long press is turned off so only taps and double taps reach the gesture listener.
        imageView.setIsLongpressEnabled(false);
        imageView.setTapListener(new DoubleTapGestureListener(imageView));
        final DraweeController controller = Fresco.newDraweeControllerBuilder().
                setUri(mUri).
                build();
        imageView.setController(controller);

        // The fragment manager adds the returned root to the container.
        return root;
    }

    public void setAllowSwipingWhileZoomed(boolean allowSwipingWhileZoomed) {
        this.mAllowSwipingWhileZoomed = allowSwipingWhileZoomed;
    }

    /**
     * Flips the flag through the getter and setter; it only takes effect for a view created after
     * the call.
     */
    public void toggleAllowSwipingWhileZoomed() {
        setAllowSwipingWhileZoomed(!allowsSwipingWhileZoomed());
    }

}
