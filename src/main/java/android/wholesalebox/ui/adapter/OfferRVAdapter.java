/*
 * Shows offer banners from App.getOffersList at full screen width with a fixed aspect ratio and a
 * cycling placeholder color. A click opens one destination, checked in this order: the offer's URL
 * in a web view; a drawer activity's openDesiredActivity when the action names an open view; the
 * search screen built from the action; or a search filtered by the offer key. The early returns
 * ensure that only one destination opens per click.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.verification.OfferObject;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.util.DrawerBaseActivity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AppCompatActivity mContext;
    LayoutInflater inflater;
    private List<OfferObject> offerObjects;
    /**
     * Thirteen color entries, but binding picks by position % 12, so only the first twelve are
     * used.
     */
    private List<Integer> colorIntegerArray;

    public OfferRVAdapter(AppCompatActivity context) {
        colorIntegerArray = new ArrayList<>(Arrays.asList(R.color.color1, R.color.color2, R.color.color3, R.color.color3, R.color.color4, R.color.color5,
                R.color.color6, R.color.color7,
                R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12));

        mContext = context;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The list is read once, at construction. A null result becomes an empty list, so
        // getItemCount never fails.
        offerObjects = App.getOffersList(context);

        if(offerObjects ==null)
        {
            offerObjects= new ArrayList<>();
        }


    }

    @Override
    public int getItemCount() {
        return offerObjects.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            ((MyViewHolder) holder).imageView.setImageURI(Uri.parse(offerObjects.get(position).getImage()));
            ((MyViewHolder) holder).imageView.getHierarchy().setPlaceholderImage(colorIntegerArray.get(position % 12));
            ((MyViewHolder) holder).imageView.setOnClickListener(v -> {

                // A non-empty URL takes priority over every action or key, and the banner's text
                // becomes the web page title.
                if (!offerObjects.get(holder.getAdapterPosition()).getUrl().equals("")) {
                    WebViewActivity.start(mContext, offerObjects.get(holder.getAdapterPosition()).getUrl(), offerObjects.get(holder.getAdapterPosition()).getText(), false);
                }
                else
                {
                    // This route needs a non-null action with a non-empty open view, and a host
                    // that is a DrawerBaseActivity. Otherwise control falls through to the next
                    // check.
                    if (offerObjects.get(holder.getAdapterPosition()).getAction() != null &&
                            !offerObjects.get(holder.getAdapterPosition()).getAction().getOpenView().equalsIgnoreCase("")) {
                        if (mContext instanceof DrawerBaseActivity) {


                            ((DrawerBaseActivity) mContext).openDesiredActivity(mContext, false, offerObjects.get(holder.getAdapterPosition()).getAction());
                            return;
                        }

                    }
                    // Any remaining non-null action, including one whose drawer route was skipped
                    // above, opens the search screen built from that action.
                    if (offerObjects.get(holder.getAdapterPosition()).getAction() != null ) {
                        mContext.startActivity(MainPageSearchActivity.Companion.createIntent(mContext, false, offerObjects.get(holder.getAdapterPosition()).getAction(), null));
                        return;
                    }


                    // Opens search filtered by offer key and text, then plays the left-to-right
                    // animation. The animation casts mContext to DrawerBaseActivity, so it plays
                    // only for a drawer host.
                    if ((!offerObjects.get(holder.getAdapterPosition()).getKey().equals(""))) {
                        mContext.startActivity(new Intent(mContext, MainPageSearchActivity.class).putExtra("offer_key", offerObjects.get(holder.getAdapterPosition()).getKey()).putExtra("offer_text", offerObjects.get(holder.getAdapterPosition()).getText()));

                        if (mContext instanceof DrawerBaseActivity) {
                            ((DrawerBaseActivity) mContext).startLeftToRightAnimation();
                        }
                    }


                }

            });


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.offer_rv_item, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they are not stable across changes to the list.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;

        public MyViewHolder(View finalView) {
            super(finalView);
            imageView = finalView.findViewById(R.id.imageView);


            // The display width is read again each time a holder is created.
            WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();
            int screenSizeW = display.getWidth();

            // banner keeps a 720x274 aspect ratio at full screen width
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSizeW, screenSizeW * 274 / 720);
            // On a 1080-pixel-wide screen the height is 1080 * 274 / 720 = 411 after integer
            // division.
            imageView.setLayoutParams(layoutParams);

        }
    }
}
