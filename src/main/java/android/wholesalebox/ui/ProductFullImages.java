/*
 * Full-screen image viewer that pages through image URIs passed in the intent, starting at a
 * chosen position, with previous/next arrows and a close button. MyZoomablePagerAdapter supplies
 * the pages; page-change callbacks keep the arrows in step and write the scrolled page into
 * ProductDetailsActivity's static currentPagePosition. On Back that position is applied to
 * ProductDetailsActivity's static pager and then reset to -1, so the details screen shows the
 * image last viewed here. Callers build the launch intent with createIntent.
 */
package android.wholesalebox.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.ui.adapter.MyZoomablePagerAdapter;
import android.wholesalebox.ui.fragment.ZoomImageFragment;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductFullImages extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by createIntent and read back in onCreate.
     */
    private static final String ARG_URI = "imageUriList";
    private static final String ARG_SELECTED_POS = "position";
    private static final String ARG_IS_VIEW_TYPE_GRID = "ARG_IS_VIEW_TYPE_GRID";

    public static final String TAG = "product image full screen";

    RelativeLayout imagePagerLay;
    ViewPager mPager;
    ArrayList<String> mImages = null;
    int selectedPosition = 0;

    ImageView btn_close;
    ImageView mBtnPre;
    ImageView mBtnNext;
    int _xDelta = 0;
    int _yDelta = 0;
    int upI = 0;

    boolean isViewTypeGrid = true;

    /**
     * Zoom fragments keyed by page position; cleared when leaving through Back.
     */
    public HashMap<Integer, ZoomImageFragment> zoomImageFragmentIntegerHashMap = new HashMap<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    public void onBackPressed() {

        Boolean canDismiss = true;
        try {
            if (canDismiss) {

                try {
                    // -1 means there is no position to sync back; the inner try keeps a failure on
                    // the details pager from stopping the exit, and the outer catch still calls
                    // super so the screen closes.
                    if (ProductDetailsActivity.currentPagePosition != -1 &&
                            ProductDetailsActivity.mPager != null) {
                        ProductDetailsActivity.mPager.setCurrentItem(ProductDetailsActivity.currentPagePosition, true);
                        // Reset so a later return to the details screen does not reapply an old
                        // position.
                        ProductDetailsActivity.currentPagePosition=-1;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                zoomImageFragmentIntegerHashMap.clear();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the next arrow is matched by ID; the only other view registered with this handler
        // is the previous arrow. Both stop at the ends: with 5 images, next does nothing on index
        // 4 and previous does nothing on index 0.
        if (view.getId() == mBtnNext.getId()) {
            if (mPager.getCurrentItem() < mImages.size() - 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        } else {
            if (mPager.getCurrentItem() > 0) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Lollipop the title and status bars are removed with a window feature and flags;
        // requestWindowFeature has to run before setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_product_full_images);
        Utils.setLocale(this);

        /*
         * Presently this Activity needs NOT to have Action Bar
         * */
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Without extras the list is empty, the position stays 0 and the grid flag keeps its
        // default of true.
        if (getIntent().getExtras() != null) {
            mImages = getIntent().getExtras().getStringArrayList(ARG_URI);
            selectedPosition = getIntent().getExtras().getInt(ARG_SELECTED_POS);
            isViewTypeGrid = getIntent().getExtras().getBoolean(ARG_IS_VIEW_TYPE_GRID);
        } else {
            mImages = new ArrayList<>();
        }

        mPager = (ViewPager) findViewById(R.id.image_pager);
        btn_close = (ImageView) findViewById(R.id.btn_close);

        mBtnNext = (ImageView) findViewById(R.id.btn_next);
        mBtnPre = (ImageView) findViewById(R.id.btn_pre);
        /*
        * click listeners
        * */
        mBtnPre.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        /*
         * First hide Pre button
         * */
        mBtnPre.setVisibility(View.GONE);
        /*
        * attach adapter
        * */
        mPager.setAdapter(new MyZoomablePagerAdapter(ProductFullImages.this, mImages));

        // Set after the adapter is attached, so the pager has pages to move to.
        mPager.setCurrentItem(selectedPosition);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // Written on every scroll step, so the static field holds the page index the
                // scroll callback last reported, which onBackPressed reads.
                ProductDetailsActivity.currentPagePosition = i;

                if (mPager.getCurrentItem() > 0) {
                    mBtnPre.setVisibility(View.VISIBLE);

                }
                if (mPager.getCurrentItem() == 0) {
                    mBtnPre.setVisibility(View.GONE);
                }

                // With a single image, index 0 is also the last, so both arrows end up hidden.
                if (mPager.getCurrentItem() == mImages.size() - 1) {
                    mBtnNext.setVisibility(View.GONE);
                } else
                    mBtnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int i) {
                if (mPager.getCurrentItem() > 0) {
                    mBtnPre.setVisibility(View.VISIBLE);

                }
                if (mPager.getCurrentItem() == 0) {
                    mBtnPre.setVisibility(View.GONE);
                }

                if (mPager.getCurrentItem() == mImages.size() - 1) {
                    mBtnNext.setVisibility(View.GONE);
                } else
                    mBtnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A viewer recreated from saved state closes itself instead of rebuilding its pages.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records a screen view each time the viewer becomes visible.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Method to prepare Intent
     *
     * @param ctx
     * @param imageUriList
     * @param position
     * @return Intent
     */
    public static Intent createIntent(Context ctx, ArrayList<String> imageUriList, int position, boolean isViewTypeGrid) {
        // Puts the URI list, start position and grid flag under the same keys onCreate reads.
        Intent intent = new Intent(ctx, ProductFullImages.class);
        intent.putExtra(ARG_URI, imageUriList);
        intent.putExtra(ARG_SELECTED_POS, position);
        intent.putExtra(ARG_IS_VIEW_TYPE_GRID,isViewTypeGrid);
        return intent;
    }

    private class ImageZoomPagerAdapter extends FragmentStatePagerAdapter {

        public ImageZoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (zoomImageFragmentIntegerHashMap.get(position) != null) {
                return zoomImageFragmentIntegerHashMap.get(position);
            }
            ZoomImageFragment zoomImageFragment = ZoomImageFragment.getInstance(mImages.get(position), isViewTypeGrid);
            zoomImageFragmentIntegerHashMap.put(position, zoomImageFragment);
            return zoomImageFragment;
        }
    }
}
