/*
 * Feeds a ViewPager exactly five pages, each a new ZoomImageFragment created without arguments, so
 * each page starts in the same state whatever its position.
 */
package android.wholesalebox.ui.adapter;

import android.wholesalebox.ui.fragment.ZoomImageFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ImageZoomPagerAdapter extends FragmentStatePagerAdapter {
    public ImageZoomPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return new ZoomImageFragment();
    }

    @Override
    public int getCount() {
        return 5;
    }


}
