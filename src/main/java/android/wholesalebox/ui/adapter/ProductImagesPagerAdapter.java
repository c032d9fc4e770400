package android.wholesalebox.ui.adapter;

import android.wholesalebox.ui.fragment.DummyPagerFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A {@link FragmentStatePagerAdapter} that returns a placeholder fragment for
 * each of a fixed number of pages.
 */
public class ProductImagesPagerAdapter extends FragmentStatePagerAdapter {

    public ProductImagesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Position is ignored: every page gets a new DummyPagerFragment.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return new DummyPagerFragment();
    }

    @Override
    public int getCount() {
        // The page count is fixed at five, whatever the product has.
        return 5;
    }
}
