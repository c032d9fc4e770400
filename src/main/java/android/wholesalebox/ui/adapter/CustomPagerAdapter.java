package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.verification.OfferObject;
import android.wholesalebox.util.BaseActivity;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * pages the home offers; with two or more offers the count is Integer.MAX_VALUE so the header
 * can start in the middle and slide on without reaching an end
 */
public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OfferObject> offerObjectList;
    boolean isFromStore;

    public CustomPagerAdapter(Context context, List<OfferObject> list, boolean isFromStore) {
        mContext = context;
        this.offerObjectList = list;
        this.isFromStore = isFromStore;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return offerObjectList == null || offerObjectList.isEmpty() ? 0 : offerObjectList.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int index = position % offerObjectList.size();
        View itemView = mLayoutInflater.inflate(R.layout.main_page_offer_pager_item, container, false);
        SimpleDraweeView offerSDV = (SimpleDraweeView) itemView.findViewById(R.id.offerSDV);
        offerSDV.setImageURI(Uri.parse(offerObjectList.get(index).getImage()));
        offerSDV.setOnClickListener(v -> {
            if (offerObjectList.get(index).getAction() != null && mContext instanceof BaseActivity)
                ((BaseActivity) mContext).openDesiredActivity(mContext, isFromStore, offerObjectList.get(index).getAction());
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
