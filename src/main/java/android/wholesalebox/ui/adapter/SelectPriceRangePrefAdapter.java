/*
 * Shows one price-range row per category, in which a range bar and two text fields stay in step
 * and write the chosen bounds back into the category models held by the activity's ppResponse.
 * onBindViewHolder maps each category's min and max price onto a grid of equal steps, places the
 * thumbs, fills the fields and then attaches the watchers and the range bar listener. Editing a
 * field moves the thumbs, and moving a thumb rewrites both fields; each side first detaches the
 * other so that a programmatic change does not trigger it in turn. Watchers and listeners are
 * cached per position in three lists that the constructor sizes to the category count.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.PurchasingPreferenceActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;

public class SelectPriceRangePrefAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owner of ppResponse, the category list that every method here reads and whose cust_min_price
     * and cust_max_price values the watchers and listeners overwrite.
     */
    PurchasingPreferenceActivity purchasingPreferenceActivity;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Prefix put in front of every price shown in the fields and stripped again before parsing. It
     * is shared by all rows and is filled from the first category when a holder is built, so it
     * stays empty until the first holder exists.
     */
    String currency="";

    /**
     * Caches indexed by adapter position, holding one upper-field watcher, one lower-field watcher
     * and one range bar listener per category. A slot stays null until its getter first builds an
     * object.
     */
    ArrayList<TextWatcher> textWatcherUpperArrayList =new ArrayList<TextWatcher>();
    ArrayList<TextWatcher> textWatcherLowerArrayList =new ArrayList<TextWatcher>();
    ArrayList<RangeBar.OnRangeBarChangeListener> onRangeBarChangeListenerArrayList =new ArrayList<RangeBar.OnRangeBarChangeListener>();

    /**
     * Pads the three caches with nulls, one per category, because the getters store into them with
     * set(pos, ...), and ArrayList.set only accepts an index that already exists. If categories
     * are added after construction, their positions have no slot.
     */
    public SelectPriceRangePrefAdapter(PurchasingPreferenceActivity purchasingPreferenceActivity) {
        mContext = purchasingPreferenceActivity;
        this.purchasingPreferenceActivity = purchasingPreferenceActivity;
        inflater = LayoutInflater.from(mContext);
        int size = purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size();
        for(int k=0;k<size;k++){
            textWatcherUpperArrayList.add(k,null);
            textWatcherLowerArrayList.add(k,null);
            onRangeBarChangeListenerArrayList.add(k,null);
        }
    }

    @Override
    public int getItemCount() {
        return purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size();
    }

    /**
     * Holds the row's views together with the two watchers attached to its fields. Keeping those
     * references lets onBindViewHolder remove the exact instances before attaching new ones.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ViewGroup parentLayForRangeBar;
        RangeBar customRangBar;
        ImageView categoryIV;
        CardView cardP2;
        TextView overAllMax;
        TextView selectedRangeTV;
        TextView overAllMin;
        EditText upperLimitET;
        EditText lowerLimitET;
        TextWatcher lowerTextWatcher;
        TextWatcher upperTextWatcher;
        RelativeLayout relativeLayout;

        public MyViewHolder(View viewRoot) {
            super(viewRoot);
            // The range bar sits in its own layout, which is inflated and added to this container
            // before customRangBar is looked up, so the lookup finds the bar only after addView.
            parentLayForRangeBar = (ViewGroup) viewRoot.findViewById(R.id.parentLayForRangeBar);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.custom_range_bar_lay, null);
            parentLayForRangeBar.addView(myView);
            customRangBar = viewRoot.findViewById(in.wholesalebox.R.id.customRangBar);
            categoryIV = viewRoot.findViewById(R.id.categoryIV);
            cardP2 = viewRoot.findViewById(R.id.cardP2);
            overAllMax = viewRoot.findViewById(R.id.overAllMax);
            selectedRangeTV = viewRoot.findViewById(R.id.selectedRangeTV);
            overAllMin = viewRoot.findViewById(R.id.overAllMin);
            upperLimitET = viewRoot.findViewById(R.id.upperLimitET);
            lowerLimitET = viewRoot.findViewById(R.id.lowerLimitET);
            relativeLayout = viewRoot.findViewById(R.id.relativeLayout);

            try{
                // The symbol comes from the first category only. INR is replaced with the app's
                // rupee string and USD with "$". A missing list or element is caught, and the
                // field then keeps its previous value.
                if(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList()!=null && purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size()>=0)
                    currency = purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(0).getCurrency().replace("INR",mContext.getResources().getString(R.string.rs_symbol)).replace("USD","$");
            }catch (Exception e){e.printStackTrace();}
            int min_price = 0;
            try{
                min_price = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(getAdapterPosition()).getMin_price());
            }catch (Exception e){e.printStackTrace();}
            int max_price = 0;
            try{
                max_price = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(getAdapterPosition()).getMax_price());
            }catch (Exception e){e.printStackTrace();}

            // Same grid calculation as in onBindViewHolder; see there for a worked example.
            int totalDiff = max_price-min_price;

            int finalInterval = 1;
                 if (totalDiff > 20)
                     finalInterval = totalDiff / 20;

            int finalCategoryMinInt = min_price;

            int remainder = totalDiff/finalInterval;
            int totalTickCount = 0;
            if(max_price==remainder*finalInterval+min_price){
                totalTickCount = remainder;
            }else{
                totalTickCount = remainder+1;
            }


            int c_min_value = 0;
            try{
                c_min_value = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(getAdapterPosition()).getCust_min_price());
            }catch (Exception e){e.printStackTrace();}

            int c_max_value = 0;
            try{
                c_max_value = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(getAdapterPosition()).getCust_max_price());
            }catch (Exception e){e.printStackTrace();}

            // The holder has no adapter position yet here. The listeners are attached in
            // onBindViewHolder, where the values that depend on the row are set.
            try{
                lowerLimitET.addTextChangedListener(getLowerTextWatcher(this,getAdapterPosition(),finalInterval,finalCategoryMinInt,totalTickCount+1));
            }catch (Exception e){e.printStackTrace();}

            try{
                upperLimitET.addTextChangedListener(getTextWatcherUpper(this,getAdapterPosition(),finalInterval,finalCategoryMinInt,totalTickCount+1));
            }catch (Exception e){e.printStackTrace();}

            try{
                customRangBar.setOnRangeBarChangeListener(getRangeBarListener(this,finalInterval,finalCategoryMinInt,totalTickCount+1));
            }catch (Exception e){e.printStackTrace();}

        }
    }

    /**
     * Builds the step grid for this row, places the thumbs, fills the four price texts, swaps in
     * this position's watchers and listener, and shows or hides the row. Any price that is missing
     * or cannot be parsed counts as 0.
     */
    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int min_price = 0;
        try{
            min_price = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getMin_price());
        }catch (Exception e){e.printStackTrace();}
        int max_price = 0;
        try{
            max_price = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getMax_price());
        }catch (Exception e){e.printStackTrace();}

        int totalDiff = max_price-min_price;

        // The step is one twentieth of the spread, rounded down, with 1 as the smallest value. It
        // is therefore never zero, and the divisions that follow cannot divide by zero.
        int finalInterval = 1;
            if (totalDiff > 20)
                finalInterval = totalDiff / 20;

            int finalCategoryMinInt = min_price;

            // Counts whole steps from min to max. Example with min 100 and max 550: spread 450,
            // step 22, 450/22 = 20 steps, reaching 540. That falls short of 550, so one more step
            // is added, giving 21 steps.
            int remainder = totalDiff/finalInterval;
            int totalTickCount = 0;
            if(max_price==remainder*finalInterval+min_price){
                totalTickCount = remainder;
            }else{
                totalTickCount = remainder+1;
                // The displayed maximum is moved up to the last grid point so that it matches the
                // final tick. In the example it becomes 21 × 22 + 100 = 562.
                max_price = totalTickCount*finalInterval+min_price;
            }


            int c_min_value = 0;
            try{
                c_min_value = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getCust_min_price());
            }catch (Exception e){e.printStackTrace();}

            int c_max_value = 0;
            try{
                c_max_value = (int)Double.parseDouble(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getCust_max_price());
            }catch (Exception e){e.printStackTrace();}

            // A customer bound of 0, whether stored or the result of a failed parse, falls back to
            // the full range. With no customer values, the thumbs therefore span the whole bar.
            if(c_max_value==0){
                c_max_value=max_price;
                }
            if(c_min_value==0)
                c_min_value=min_price;

        ((MyViewHolder) holder).customRangBar.setTickCount(totalTickCount+1);
        // The bar has one more tick than there are steps (22 in the example). A value maps to a
        // tick by integer division, so values between grid points snap down. For example, 200
        // gives (200 − 100) / 22 = 4, and the default max 562 gives 21, the last tick.
        try{
            ((MyViewHolder) holder).customRangBar.setThumbIndices((c_min_value - finalCategoryMinInt) / finalInterval, (c_max_value - finalCategoryMinInt) / finalInterval);
        }catch (Exception e){e.printStackTrace();}
        ((MyViewHolder) holder).lowerLimitET.setText(currency + c_min_value);
        ((MyViewHolder) holder).upperLimitET.setText(currency + c_max_value);
        ((MyViewHolder) holder).overAllMin.setText(currency + min_price);
        ((MyViewHolder) holder).overAllMax.setText(currency + max_price);
        // The watchers of the row this holder showed before are taken off first, so a recycled
        // holder keeps only the current row's.
        try{
            ((MyViewHolder) holder).lowerLimitET.removeTextChangedListener(((MyViewHolder) holder).lowerTextWatcher);
            ((MyViewHolder) holder).lowerTextWatcher = getLowerTextWatcher(holder,position,finalInterval,finalCategoryMinInt,totalTickCount+1);
            ((MyViewHolder) holder).lowerLimitET.addTextChangedListener(((MyViewHolder) holder).lowerTextWatcher);
        }catch (Exception e){e.printStackTrace();}
        // The upper field gets the same remove-then-attach treatment, using the holder's stored
        // reference.
        try{
            ((MyViewHolder) holder).upperLimitET.removeTextChangedListener(((MyViewHolder) holder).upperTextWatcher);
            ((MyViewHolder) holder).upperTextWatcher = getTextWatcherUpper(holder,position,finalInterval,finalCategoryMinInt,totalTickCount+1);
            ((MyViewHolder) holder).upperLimitET.addTextChangedListener(((MyViewHolder) holder).upperTextWatcher);
        }catch (Exception e){e.printStackTrace();}
        // setOnRangeBarChangeListener replaces any listener already on the bar, so no earlier
        // removal is needed here.
        try{
            ((MyViewHolder) holder).customRangBar.setOnRangeBarChangeListener(getRangeBarListener(holder,finalInterval,finalCategoryMinInt,totalTickCount+1));
        }catch (Exception e){e.printStackTrace();}

        ((MyViewHolder) holder).categoryIV.setImageURI(Uri.parse(purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getImg_url()));
        Log.e("kkk","added1");
        // Rows for categories that are not selected are collapsed with GONE, and the card's compat
        // padding is turned off so that they take no visible space.
        if (purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getIs_selected()) {
            ((MyViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).categoryIV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).cardP2.setUseCompatPadding(true);
            ((MyViewHolder) holder).cardP2.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).relativeLayout.setVisibility(View.VISIBLE);
        } else {

            ((MyViewHolder) holder).itemView.setVisibility(View.GONE);
            ((MyViewHolder) holder).categoryIV.setVisibility(View.GONE);

            ((MyViewHolder) holder).relativeLayout.setVisibility(View.GONE);
            ((MyViewHolder) holder).cardP2.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).cardP2.setUseCompatPadding(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it yet, because the RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.select_price_range_pref_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * A listener that does nothing. The text watchers put it on the bar while they move the thumbs
     * themselves, so that the real listener does not rewrite the fields that are being edited.
     */
    public RangeBar.OnRangeBarChangeListener getRangeBarListenerNull(){
        RangeBar.OnRangeBarChangeListener onRangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onComplete(RangeBar rangeBar, int i, int i1) {

            }

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int i, int i1) {

            }
        };
        return onRangeBarChangeListener;
    }

    /**
     * Returns the lower-field watcher cached for pos, and builds and caches one on first use. A
     * cached watcher keeps the holder, step, minimum and tick count it was first built with; the
     * arguments of later calls are ignored. Removal by the range bar listener depends on this
     * cache returning the same instance that was added.
     */
    public TextWatcher getLowerTextWatcher(RecyclerView.ViewHolder holder,int pos,int finalInterval,int finalCategoryMinInt,int totalTickCount) {
        if(textWatcherLowerArrayList.get(pos)!=null){
            return textWatcherLowerArrayList.get(pos);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((MyViewHolder) holder).customRangBar.setOnRangeBarChangeListener(getRangeBarListenerNull());
                // The field holds the currency prefix followed by a number, so the prefix is
                // stripped before parsing. Empty or non-numeric text leaves the bound at 0, and
                // the cast drops any fraction.
                String lowerLimitString = editable.toString().replace(currency,"");
                int intLowerLimit = 0;
                try{
                    intLowerLimit = (int)Double.parseDouble(lowerLimitString);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The other bound is read straight from the upper field, so both thumbs are placed
                // from what the user currently sees.
                String upperLimitString = ((MyViewHolder) holder).upperLimitET.getText().toString().replace(currency,"");
                int intUpperLimit = 0;
                try{
                    intUpperLimit = (int)Double.parseDouble(upperLimitString);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // When the bounds are in order, the thumbs take them directly. Otherwise the
                // indices are passed swapped, so the left thumb gets the smaller value, but the
                // model still stores the typed lower and upper strings unchanged. A thumb index
                // outside the bar may make setThumbIndices throw; that exception is caught, and
                // the model writes after it are then skipped.
                if (intUpperLimit > intLowerLimit) {
                    try {
                        ((MyViewHolder) holder).customRangBar.setThumbIndices((intLowerLimit - finalCategoryMinInt) / finalInterval, (intUpperLimit - finalCategoryMinInt) / finalInterval);
                        // The model is addressed by the holder's current adapter position, not by
                        // the position the watcher was cached under.
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_min_price(lowerLimitString);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ((MyViewHolder) holder).customRangBar.setThumbIndices((intUpperLimit - finalCategoryMinInt) / finalInterval, (intLowerLimit - finalCategoryMinInt) / finalInterval);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_min_price(lowerLimitString);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Restores the real listener once the thumbs have been moved, so that later drags
                // update the fields again.
                try{
                    ((MyViewHolder) holder).customRangBar.setOnRangeBarChangeListener(getRangeBarListener(holder,finalInterval,finalCategoryMinInt,totalTickCount));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        textWatcherLowerArrayList.set(pos,textWatcher);
        return textWatcher;
    }

    /**
     * Returns the listener cached for the holder's current adapter position, and builds and caches
     * one on first use. As with the watchers, a cached listener keeps its first holder and grid
     * values. totalTickCount is only passed on to the watcher getters.
     */
    public RangeBar.OnRangeBarChangeListener getRangeBarListener(RecyclerView.ViewHolder holder, int finalInterval, int finalCategoryMinInt, int totalTickCount) {
        int adapterPosition = holder.getAdapterPosition();
        if(onRangeBarChangeListenerArrayList.get(adapterPosition)!=null){
            return onRangeBarChangeListenerArrayList.get(adapterPosition);
        }
        RangeBar.OnRangeBarChangeListener onRangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onComplete(RangeBar rangeBar, int i, int i1) {

            }

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int i, int i1) {
                // Detaches both field watchers before the fields are rewritten; otherwise setText
                // would run afterTextChanged, which would reposition the thumbs from the text this
                // listener is writing. The getters return the cached instances, so exactly the
                // attached objects are removed.
                try {
                    ((MyViewHolder) holder).lowerLimitET.removeTextChangedListener(getLowerTextWatcher(holder, holder.getAdapterPosition(), finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((MyViewHolder) holder).upperLimitET.removeTextChangedListener(getTextWatcherUpper(holder, holder.getAdapterPosition(), finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Converts thumb indices back to prices on the grid. With min 100 and step 22,
                // index 4 gives 188 and index 21 gives 562. The values are stored in the model
                // without the currency prefix and shown in the fields with it.
                purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_min_price("" + (finalCategoryMinInt + (i * finalInterval)));
                purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_max_price("" + (finalCategoryMinInt + (i1 * finalInterval)));
                ((MyViewHolder) holder).lowerLimitET.setText(currency + (finalCategoryMinInt + (i * finalInterval)));
                ((MyViewHolder) holder).upperLimitET.setText(currency + (finalCategoryMinInt + (i1 * finalInterval)));
                // Reattaches the same cached watchers, so typing in the fields drives the bar
                // again.
                try {
                    ((MyViewHolder) holder).lowerLimitET.addTextChangedListener(getLowerTextWatcher(holder, holder.getAdapterPosition(), finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((MyViewHolder) holder).upperLimitET.addTextChangedListener(getTextWatcherUpper(holder, holder.getAdapterPosition(), finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        onRangeBarChangeListenerArrayList.set(adapterPosition,onRangeBarChangeListener);
        return onRangeBarChangeListener;
    }

    /**
     * Mirror of getLowerTextWatcher, with the field roles swapped: the edited text is the upper
     * bound and the lower bound is read from lowerLimitET. It uses its own cache, so each field
     * keeps one watcher instance per position.
     */
    public TextWatcher getTextWatcherUpper(RecyclerView.ViewHolder holder,int pos,int finalInterval,int finalCategoryMinInt,int totalTickCount) {
        if(textWatcherUpperArrayList.get(pos)!=null){
            return textWatcherUpperArrayList.get(pos);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((MyViewHolder) holder).customRangBar.setOnRangeBarChangeListener(getRangeBarListenerNull());
                String lowerLimitString = ((MyViewHolder) holder).lowerLimitET.getText().toString().replace(currency,"");
                int intLowerLimit = 0;
                try {
                    intLowerLimit = (int) Double.parseDouble(lowerLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String upperLimitString = editable.toString().replace(currency,"");
                int intUpperLimit = 0;
                try {
                    intUpperLimit = (int) Double.parseDouble(upperLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The ordering rule and the swapped indices for reversed bounds are the same as in
                // the lower watcher, and again the model gets the typed strings as they stand.
                if (intUpperLimit > intLowerLimit) {
                    try {
                        Log.e("kkk","changesThumb1U//"+(intLowerLimit - finalCategoryMinInt) / finalInterval + "//" + (intUpperLimit - finalCategoryMinInt) / finalInterval + "//" + totalTickCount+"//"+editable.toString());
                        ((MyViewHolder) holder).customRangBar.setThumbIndices((intLowerLimit - finalCategoryMinInt) / finalInterval, (intUpperLimit - finalCategoryMinInt) / finalInterval);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_min_price(lowerLimitString);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.e("kkk","changesThumb2U//"+(intUpperLimit - finalCategoryMinInt) / finalInterval + "//" + (intLowerLimit - finalCategoryMinInt) / finalInterval + "//" + totalTickCount);
                        ((MyViewHolder) holder).customRangBar.setThumbIndices(((intUpperLimit - finalCategoryMinInt) / finalInterval), ((intLowerLimit - finalCategoryMinInt) / finalInterval));
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_min_price(lowerLimitString);
                        purchasingPreferenceActivity.ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(holder.getAdapterPosition()).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The bar listener is restored after the thumbs move, and it is fetched from the
                // cache, so the same instance comes back each time.
                try{
                    ((MyViewHolder) holder).customRangBar.setOnRangeBarChangeListener(getRangeBarListener(holder,finalInterval,finalCategoryMinInt,totalTickCount));
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("kkk", editable.toString()+"//");
            }
        };
        textWatcherUpperArrayList.set(pos,textWatcher);
        return textWatcher;
    }
}
