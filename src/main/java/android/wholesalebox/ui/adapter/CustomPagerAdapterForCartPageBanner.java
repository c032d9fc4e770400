/*
 * Shows cart-page banners in a ViewPager, each page sized from the screen width and the banner's
 * aspect ratio, with an optional text overlay and a tap action. getCount turns the list into 0, 1
 * or an effectively endless number of pages, and instantiateItem maps each page position back onto
 * the list with a modulo, so both depend on the same bannerList. Each page view is its own key
 * object: it is added to the container, returned from instantiateItem, matched in isViewFromObject
 * and removed in destroyItem.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.Banner;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CustomPagerAdapterForCartPageBanner extends PagerAdapter {

    /**
     * Host activity; it supplies the system services and handles banner taps through
     * openDesiredActivity.
     */
    DrawerBaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    private List<Banner> bannerList;
    /**
     * Passed unchanged to openDesiredActivity when a banner with an action is tapped.
     */
    boolean isFromStore;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    CustomPagerAdapterForCartPageBanner(DrawerBaseActivity context, List<Banner> list, boolean isFromStore) {
        mContext = context;
        this.bannerList = list;
        this.isFromStore = isFromStore;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // a single banner is shown once, several banners loop endlessly
        return bannerList == null || bannerList.isEmpty() ? 0 : bannerList.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the virtual position onto the list, e.g. with 3 banners position 7 gives index 1;
        // with an empty list getCount is 0, so the pager requests no pages.
        final int index = position%bannerList.size();
        View itemView = mLayoutInflater.inflate(R.layout.cart_page_bottom_banner_pager_item, container, false);

        SimpleDraweeView backgroundSDV = (SimpleDraweeView) itemView.findViewById(R.id.backgroundSDV);
        LinearLayout textBGLayout = (LinearLayout) itemView.findViewById(R.id.textBGLL);
        RelativeLayout parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentRL);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Horizontal space kept free beside the banner, converted by Utils.getPixel from 42.
        int paddingBanner = Utils.getPixel(mContext, 42);

        // Height follows the banner's aspect ratio; with width 1080, padding 126 and ratio 2.0 the
        // page is 954 by 477.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width-paddingBanner, (int) ((width-paddingBanner)/ bannerList.get(index).getAspectRatio()));
        parentLayout.setLayoutParams(params);

        backgroundSDV.setImageURI(Uri.parse(bannerList.get(index).getBackgroundImageURL()));
        parentLayout.setOnClickListener(v -> {
            // Tapping does nothing unless the banner has an action whose open-view value is
            // non-empty.
            if(bannerList.get(index).getAction() != null && !bannerList.get(index).getAction().getOpenView().equals(""))
                mContext.openDesiredActivity(mContext, isFromStore, bannerList.get(index).getAction());
        });

        // The overlay is hidden only when both the text and the title are empty strings.
        if(bannerList.get(index).getBackgroundText().equals("") &&
                bannerList.get(index).getBackgroundTextTitle().equals("")){
            textBGLayout.setVisibility(View.GONE);

        }else {
            textBGLayout.setVisibility(View.VISIBLE);
            TextView textTV = (TextView) itemView.findViewById(R.id.textTV);
            TextView titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            textTV.setText(bannerList.get(index).getBackgroundText());
            titleTV.setText(bannerList.get(index).getBackgroundTextTitle());
            textTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bannerList.get(index).getBackgroundTextSizeDP());
            titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bannerList.get(index).getBackgroundTextTitleSizeDP());
            // Non-empty codes go to Color.parseColor, which throws IllegalArgumentException for a
            // string it cannot parse; an empty code falls back to black.
            if(!bannerList.get(index).getTextColorHexCode().equals("")){
                textTV.setTextColor(Color.parseColor(bannerList.get(index).getTextColorHexCode()));
            }else {
                textTV.setTextColor(Color.BLACK);
            }
            if(!bannerList.get(index).getTitleTextColorHexCode().equals("")){
                titleTV.setTextColor(Color.parseColor(bannerList.get(index).getTitleTextColorHexCode()));
            }else {
                titleTV.setTextColor(Color.BLACK);
            }
            if(!bannerList.get(index).getBackgroundColorHexCode().equals("")){
                textBGLayout.setBackgroundColor(Color.parseColor(bannerList.get(index).getBackgroundColorHexCode()));
            }else {
                // With no background code the overlay shows the banner image through it.
                textBGLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the page layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed after notifyDataSetChanged, so the pager destroys and
        // rebuilds all pages instead of reusing them.
        return POSITION_NONE;
    }
}
