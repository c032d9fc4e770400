/*
 * Shows a list of promotional banner modules, each with an optional title and subtitle, an image
 * loaded from the module's image URI, and a click action. The constructor fixes the mode: when
 * isShowSingle is "1", the caller's list is cut down in place to its first module and that one
 * banner fills the screen width. Otherwise each card takes its width from the module's
 * moduleWidth. A click either opens an in-app deep link from the module's searchUrl or starts
 * MainPageSearchActivity with an Action built from the module's category, headline and search
 * filters.
 */
package android.wholesalebox.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.customerProfileResponse.Module;
import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each bind reads the flags and the data list, which are fixed at construction. Views are sized in
 * onBindViewHolder rather than in the layout, because the size depends on each module's image
 * dimensions.
 */
public class TemplateTypeFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Module> data;
    private BaseActivity baseActivity;
    /**
     * When the module hides its title, this flag decides between INVISIBLE, which keeps the space
     * so rows stay aligned, and GONE.
     */
    private boolean shouldShowTitle;
    private boolean shouldShowSubTitle;
    boolean isFromStore;
    /**
     * Twelve placeholder colours, picked by position modulo 12, so neighbouring cards show
     * different colours while images load.
     */
    private List<Integer> colorIntegerArray = new ArrayList<>(Arrays.asList(
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7,
            R.color.color8,
            R.color.color9,
            R.color.color10,
            R.color.color11,
            R.color.color12
    ));
    /**
     * Compared with "1" in both the constructor and onBindViewHolder, so it must not be null.
     */
    private String isShowSingle;

    public TemplateTypeFirstAdapter(BaseActivity context, ArrayList<Module> modelNewsModuleData, String isShowSingle, boolean shouldShowTitle, boolean shouldShowSubTitle, boolean isFromStore) {
        this.baseActivity = context;
        inflater = LayoutInflater.from(context);
        this.isShowSingle = isShowSingle;
        this.shouldShowTitle = shouldShowTitle;
        this.shouldShowSubTitle = shouldShowSubTitle;
        this.isFromStore = isFromStore;
        // The caller's own list is changed: in single mode it is cleared and refilled with only
        // its first element, so the caller sees the same trimmed list. An empty list is left as it
        // is.
        if (isShowSingle.equals("1"))
            if (modelNewsModuleData.size() > 0) {
                Module modelNewsModuleData1 = modelNewsModuleData.get(0);
                modelNewsModuleData.clear();
                modelNewsModuleData.add(modelNewsModuleData1);
            }
        this.data = modelNewsModuleData;

    }


    /**
     * Only changes views whose params are MarginLayoutParams; others are left as they are. Left,
     * top and bottom margins are set to zero, not kept.
     */
    private void setMargins(View v, int right) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(0, 0, right, 0);
            v.requestLayout();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull RecyclerView.ViewHolder holder, int position) {
        final Module current = data.get(position);

        // The module's own "1" flag wins, and the adapter-level flag only chooses how a hidden
        // title is hidden.
        if (current.getIsShowTitle().equals("1")) {
            ((MyViewHolder) holder).mTvTitle.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvTitle.setText(current.getTitle());
        } else if (shouldShowTitle)
            ((MyViewHolder) holder).mTvTitle.setVisibility(View.INVISIBLE);
        else
            ((MyViewHolder) holder).mTvTitle.setVisibility(View.GONE);

        if (current.getIsShowSubtitle().equals("1")) {
            ((MyViewHolder) holder).mTvSubTitle.setVisibility(View.VISIBLE);
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).mTvSubTitle.setText(current.getSubtitle());
        } else if (shouldShowSubTitle)
            ((MyViewHolder) holder).mTvSubTitle.setVisibility(View.INVISIBLE);
        else
            ((MyViewHolder) holder).mTvSubTitle.setVisibility(View.GONE);

        ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.getHierarchy().setPlaceholderImage(colorIntegerArray.get(position % 12));
        ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.setImageURI(Uri.parse(current.getImage()));

        // Single mode: the card and its container stretch to the parent, and the image is set to
        // the screen width less 8dp.
        if (isShowSingle.equals("1")) {
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).cardViewMain.setUseCompatPadding(false);
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).mainRL.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).cardViewMain.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            float widthAD = Utils.getOriginalScreenWidth(baseActivity) - Utils.getPixel(baseActivity, 8);
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.getLayoutParams().width = (int) widthAD;

            try {
                float imageViewWidth;
                float imageViewHeight;

                // The height keeps the image's aspect ratio, for example a width of 1000 and a
                // 1200x600 image give 500. data.get(0) is safe here because single mode holds only
                // one module.
                imageViewWidth = widthAD;
                imageViewHeight = imageViewWidth * (Float.parseFloat(data.get(0).getImageHeight()) / Float.parseFloat(data.get(0).getImageWidth()));

                ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.getLayoutParams().height = (int) imageViewHeight;
            } catch (Exception se) {
                se.printStackTrace();
            }

        } else {
            ((TemplateTypeFirstAdapter.MyViewHolder) holder).cardViewMain.setUseCompatPadding(false);
            // Grid mode: an 8dp right margin keeps cards apart, and the image's own right margin
            // is reset to 0.
            setMargins(((TemplateTypeFirstAdapter.MyViewHolder) holder).cardViewMain, Utils.getPixel(baseActivity, 8));
            setMargins(((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages, 0);

            try {
                int imageViewWidth;
                int imageViewHeight;
                // The width comes from the module's moduleWidth through
                // Utils.getModuleLayoutWidth. The height follows the same aspect-ratio rule as
                // single mode, applied to this module's image size.
                imageViewWidth = (int) Utils.getModuleLayoutWidth(baseActivity, Float.parseFloat(data.get(holder.getAdapterPosition()).getModuleWidth()));
                imageViewHeight = (int) (imageViewWidth * (Float.parseFloat(data.get(holder.getAdapterPosition()).getImageHeight()) / Float.parseFloat(data.get(holder.getAdapterPosition()).getImageWidth())));
                ((MyViewHolder) holder).mainRL.setLayoutParams(new FrameLayout.LayoutParams(imageViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.getLayoutParams().width = imageViewWidth;
                ((TemplateTypeFirstAdapter.MyViewHolder) holder).mIvImages.getLayoutParams().height = imageViewHeight;
            } catch (Exception se) {
                se.printStackTrace();
            }

        }

        ((MyViewHolder) holder).mainRL.setOnClickListener(view -> {
            // The banner interaction is tracked on every click, including clicks whose searchUrl
            // is empty and that do nothing else.
            EventTracker.Companion.registerPromotionInteraction(-1, current.getImage(), "banner", "home other");
            if (!data.get(holder.getAdapterPosition()).getSearchUrl().equals("")) {
                // The decoded URL, with "&amp;" turned into "&", is written back into the module,
                // so later clicks start from the decoded value.
                data.get(holder.getAdapterPosition()).setSearchUrl(URLDecoder.decode(data.get(holder.getAdapterPosition()).getSearchUrl()).replaceAll("&amp;", "&"));
                // Links with the "myapp" scheme, or links on the deep-link host whose first path
                // segment contains "app", become an Action and open the matching screen directly.
                // Any other URL falls through to the search screen.
                Uri uri = Uri.parse(data.get(holder.getAdapterPosition()).getSearchUrl());
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (scheme != null && scheme.equals("myapp")) {
                        Action action = BaseActivity.Companion.getActionFromUri(uri);
                        baseActivity.openDesiredActivity(baseActivity, false, action);
                        return;
                    } else if (uri.getHost() != null && uri.getHost().contains("deeplinks.example") && uri.getPathSegments() != null && uri.getPathSegments().size() > 0 && uri.getPathSegments().get(0).contains("app")) {
                        Action action = BaseActivity.Companion.getActionFromUri(uri);
                        baseActivity.openDesiredActivity(baseActivity, false, action);
                        return;
                    }
                }
                // When there is no deep link, the search screen gets an Action built from the
                // module's category id, headline and search filters (term, filter and sort
                // options, offer key).
                Action obj = new Action().setCategory_id(data.get(holder.getAdapterPosition()).getCategoryID())
                        .setHeadline(data.get(holder.getAdapterPosition()).getHeadline())
                        .setSearchTerm(data.get(holder.getAdapterPosition()).getSearchFilters().getSearchTerm())
                        .setFilterOptions(data.get(holder.getAdapterPosition()).getSearchFilters().getFilterOptions())
                        .setSortOptions(data.get(holder.getAdapterPosition()).getSearchFilters().getSortOptions())
                        .setOffer_key(data.get(holder.getAdapterPosition()).getSearchFilters().getOfferKey());
                baseActivity.startActivity(MainPageSearchActivity.createIntent(baseActivity, isFromStore, obj, null));
            }
        });

        ((TemplateTypeFirstAdapter.MyViewHolder) holder).cardViewMain.setOnClickListener(view -> ((TemplateTypeFirstAdapter.MyViewHolder) holder).mainRL.performClick());

    }


    @org.jetbrains.annotations.NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        return new TemplateTypeFirstAdapter.MyViewHolder(inflater.inflate(R.layout.view_template_item, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mIvImages;
        TextView mTvTitle;
        TextView mTvSubTitle;
        RelativeLayout mainRL;
        CardView cardViewMain;
        LinearLayout mainLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvImages = itemView.findViewById(R.id.iv_image);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            mainRL = itemView.findViewById(R.id.mainRL);
            cardViewMain = itemView.findViewById(R.id.cardViewMain);
            mainLL = itemView.findViewById(in.wholesalebox.R.id.mainLL);
        }
    }
}
