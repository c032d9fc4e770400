/*
 * Pages through a list of image URLs, with one zoomable Fresco view per page and a colored
 * placeholder shown while each image loads. Each page gets a double-tap listener. Each page also
 * gets the current swipe-while-zoomed flag, which is read only when the page is created, so
 * changing the flag affects only pages created afterwards. getItemPosition returns POSITION_NONE,
 * so notifyDataSetChanged rebuilds every page.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.util.zoomable.DoubleTapGestureListener;
import android.wholesalebox.util.zoomable.ZoomableDraweeView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyZoomablePagerAdapter extends PagerAdapter {


    LayoutInflater mLayoutInflater;
    private ArrayList<String> imageURLArray;
    private boolean mAllowSwipingWhileZoomed = true;
    /**
     * Thirteen placeholder colors, with color3 listed twice, cycled by page position.
     */
    private List<Integer> colorIntegerArray;

    public MyZoomablePagerAdapter(Context context, ArrayList<String> imageArray) {

        colorIntegerArray = new ArrayList<>(Arrays.asList(R.color.color1, R.color.color2, R.color.color3, R.color.color3, R.color.color4, R.color.color5,
                R.color.color6, R.color.color7,
                R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12));

        imageURLArray = imageArray;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public boolean allowsSwipingWhileZoomed() {
        return mAllowSwipingWhileZoomed;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned for this page.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return imageURLArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.zoomable_image, container, false);

        final ZoomableDraweeView zoomableDraweeView = itemView.findViewById(R.id.zoomableView);

        // The flag is copied at creation time, so toggling it later leaves existing pages
        // unchanged until they are recreated.
        zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);

        GenericDraweeHierarchy hierarchy = zoomableDraweeView.getHierarchy();
        // Cycles through the colors, for example page 14 gives 14 % 13 = 1 and so color2.
        hierarchy.setPlaceholderImage(colorIntegerArray.get(position % colorIntegerArray.size()));

        zoomableDraweeView.setIsLongpressEnabled(false);
        zoomableDraweeView.setTapListener(new DoubleTapGestureListener(zoomableDraweeView));

        // Because position is always below getCount, the modulo leaves the index unchanged.
        Uri uri = Uri.parse(imageURLArray.get(position % imageURLArray.size()));
        // Rotation is turned off for the request, so Fresco applies no rotation to the decoded
        // image.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setRotationOptions(RotationOptions.disableRotation()).build();


        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
        zoomableDraweeView.setController(controller);

        // The inflated root is both added and returned, so isViewFromObject can match the page by
        // identity.
        container.addView(itemView);

        return itemView;
    }

    public void setAllowSwipingWhileZoomed(boolean allowSwipingWhileZoomed) {
        mAllowSwipingWhileZoomed = allowSwipingWhileZoomed;
    }

    public void toggleAllowSwipingWhileZoomed() {
        mAllowSwipingWhileZoomed = !mAllowSwipingWhileZoomed;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes the pager to recreate all items when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

}
