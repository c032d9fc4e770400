/*
 * Builds a preview of posts to share, one row per product, showing today's date, the profile name
 * and picture, up to two product images and an editable post text. The text of every row is held
 * in sharingEditTextList, which has one slot per product. Edits, paste actions and the bulk fill
 * all write to that list, and binding writes it back into the EditText. The screen width read in
 * the constructor sizes the image area when each view holder is created.
 */
package android.wholesalebox.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FacebookPostPreviewRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    Context mContext;
    LayoutInflater inflater;
    ArrayList<Product> productArrayList;
    /**
     * The date is formatted once in the constructor, so it stays the same for the adapter's whole
     * lifetime.
     */
    String todaysDate = "", profileName = "", profilePicURL = "";
    /**
     * Index-aligned with productArrayList; every slot starts as an empty string, so set and get by
     * position stay in range for the initial products.
     */
    ArrayList<String> sharingEditTextList;
    Boolean shouldShowTemplateText = false;

    public FacebookPostPreviewRVAdapter(Context context, ArrayList<Product> productArrayList, String profileNameParam, String profilePicURL) {
        this.mContext = context;
        this.productArrayList = productArrayList;
        inflater = LayoutInflater.from(context);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        todaysDate = df.format(c.getTime());
        this.profileName = profileNameParam;
        this.profilePicURL = profilePicURL;

        sharingEditTextList = new ArrayList<>();
        // Filling one slot per product lets the set calls by position work without growing the
        // list.
        for (int i = 0; i < productArrayList.size(); i++) {
            sharingEditTextList.add("");
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Field initializers run before the constructor body, so this assignment replaces the
        // default 1080 before any view holder reads it.
        screenSizeW = display.getWidth();
    }

    int screenSizeW = 1080;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, which selects the share-item layout and
        // MyViewHolder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.facebook_share_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.facebook_copy_preview_item, parent, false);
            return new MyViewHolderCopy(view);
        }
    }

    /**
     * Copies the product's own share message, not the edited text in sharingEditTextList.
     */
    public void copySingleSharingMessage(int i) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", productArrayList.get(i).getShareMessage());
        clipboard.setPrimaryClip(clip);
    }

    public ArrayList<String> getSharingEditTextList() {
        // Returns the live list, so the caller sees later edits and can change the slots the
        // adapter binds from.
        return sharingEditTextList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        final int position = position1;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.postingDate.setText(todaysDate);
        myViewHolder.profileNameTV.setText(profileName);

        myViewHolder.pastIndividualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteSingleSharingMessage(position);
            }
        });
        myViewHolder.profilePic.setImageURI(Uri.parse(profilePicURL));
        // The first sub-image fills the first image slot whenever the product has at least one.
        if (productArrayList.get(position).getSubImages().size() > 0) {
            myViewHolder.imageToShare1.setImageURI(Uri.parse(productArrayList.get(position).getSubImages().get(0)));
        }

        if (productArrayList.get(position).getSubImages() != null) {
            // With more than two images, the second is shown and the rest are counted in the
            // badge, e.g. 5 images show the second one and "+ 3".
            if (productArrayList.get(position).getSubImages().size() > 2) {
                myViewHolder.imageToShare2.setImageURI(Uri.parse(productArrayList.get(position).getSubImages().get(1)));
                myViewHolder.additionalImageToShareCountTV.setText("+ " + (productArrayList.get(position).getSubImages().size() - 2));
                myViewHolder.additionalImageToShareCountLay.setVisibility(View.VISIBLE);
                myViewHolder.imageToShare2Lay.setVisibility(View.VISIBLE);
            } else if (productArrayList.get(position).getSubImages() != null && productArrayList.get(position).getSubImages().size() == 2) {
                myViewHolder.imageToShare2.setImageURI(Uri.parse(productArrayList.get(position).getSubImages().get(1)));
                myViewHolder.additionalImageToShareCountLay.setVisibility(View.GONE);
                myViewHolder.imageToShare2Lay.setVisibility(View.VISIBLE);
            } else {
                // With fewer than two images, the second slot gets a placeholder and is hidden.
                myViewHolder.imageToShare2.setImageResource(R.drawable.image_placeholder_white);
                myViewHolder.imageToShare2Lay.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.imageToShare2.setImageResource(R.drawable.image_placeholder_white);
            myViewHolder.imageToShare2Lay.setVisibility(View.GONE);
        }

        myViewHolder.sharingTextET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the holder's current adapter position rather than the bound position, so
                // edits go to the slot of the row this holder currently shows.
                sharingEditTextList.set(holder.getAdapterPosition(), "" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Restores the stored text for this row; this also fires onTextChanged, which writes the
        // same value back into the list.
        myViewHolder.sharingTextET.setText(sharingEditTextList.get(position));

    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }


    /**
     * Overwrites every slot with the matching product's share message; unlike
     * pasteSingleSharingMessage it calls no notify method itself.
     */
    public void pasteSharingMessage() {
        for (int i = 0; i < productArrayList.size(); i++) {
            sharingEditTextList.set(i, productArrayList.get(i).getShareMessage());
        }
    }

    public void pasteSingleSharingMessage(int position) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String pasteData = "";

        // only plain text from the clipboard is pasted
        if (!(clipboard.hasPrimaryClip())) {
        } else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
        } else {
            // Only the first item of the clip is used.
            pasteData = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        // An empty clipboard or a non-text clip leaves pasteData empty, so the row keeps its text.
        if (pasteData != null && !pasteData.equalsIgnoreCase("")) {

            sharingEditTextList.set(position, pasteData);
            // Rebinding makes onBindViewHolder push the pasted text from the list into the
            // EditText.
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        EditText sharingTextET;
        SimpleDraweeView profilePic, imageToShare1, imageToShare2;
        RelativeLayout imageToShare2Lay;
        TextView additionalImageToShareCountTV;
        TextView postingDate, profileNameTV;
        Button pastIndividualButton;
        LinearLayout photoShowingLay, additionalImageToShareCountLay;

        public MyViewHolder(View itemView) {
            super(itemView);

            postingDate = itemView.findViewById(R.id.postingDate);
            profileNameTV = itemView.findViewById(R.id.profileNameTV);
            additionalImageToShareCountTV = itemView.findViewById(R.id.additionalImageToShareCountTV);
            sharingTextET = itemView.findViewById(R.id.sharingTextET);
            profilePic = itemView.findViewById(R.id.profilePic);
            imageToShare1 = itemView.findViewById(R.id.imageToShare1);
            imageToShare2 = itemView.findViewById(R.id.imageToShare2);
            imageToShare2Lay = itemView.findViewById(R.id.imageToShare2Lay);
            pastIndividualButton = itemView.findViewById(R.id.pastIndividualButton);
            additionalImageToShareCountLay = itemView.findViewById(R.id.additionalImageToShareCountLay);
            photoShowingLay = itemView.findViewById(R.id.photoShowingLay);


            // The photo area is the full screen width and three quarters of it tall, e.g. 1080 by
            // 810, and each image slot takes half the width, 540 by 810.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSizeW, screenSizeW * 3 / 4);
            photoShowingLay.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((screenSizeW / 2), screenSizeW * 3 / 4);
            imageToShare2Lay.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((screenSizeW / 2), screenSizeW * 3 / 4);
            imageToShare1.setLayoutParams(params2);
        }
    }

    // by default it is 0

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when products are inserted or removed before a
        // row.
        return position;
    }

    class MyViewHolderCopy extends RecyclerView.ViewHolder {

        TextView suggestedTextTV;

        Button copySuggestedButton;

        public MyViewHolderCopy(View itemView) {
            super(itemView);


            copySuggestedButton = itemView.findViewById(R.id.copySuggestedButton);
            suggestedTextTV = itemView.findViewById(R.id.suggestedTextTV);

        }
    }
}
