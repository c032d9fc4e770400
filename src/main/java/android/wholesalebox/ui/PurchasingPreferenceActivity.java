/*
 * Runs a two-step purchasing-preference flow. It fetches the customer's saved category preferences
 * from the REST API, lets the user pick categories on page 1, then builds one price-range row per
 * category on page 2 and posts the chosen ranges and filters back. Pages are switched purely by
 * visibility, and the back, next and system back actions each check which page is visible before
 * acting. The fetched PPResponse is the shared state: page lists, range bars and price fields all
 * read or write its category models, and setDone reads them to build the save request. Each row
 * keeps its range bar and two price fields in step through cached per-position listeners that mute
 * one another while writing, so an update on one side doesn't echo back.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.wholesalebox.rest.model.purchasingPreference.PPGETRequest;
import android.wholesalebox.rest.model.purchasingPreference.PPResponse;
import android.wholesalebox.rest.model.purchasingPreference.PPSetCategoryModel;
import android.wholesalebox.rest.model.purchasingPreference.PPSetRequest;
import android.wholesalebox.ui.adapter.PurchasingChooseCategoryRVAdapter;
import android.wholesalebox.ui.adapter.PurchasingPriceRangeRVAdapter;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.rangebar.RangeBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchasingPreferenceActivity extends AppCompatActivity {
    /**
     * Screen name reported to EventTracker in onStart.
     */
    public static final String TAG = "purchasing prefrence screen";

    /**
     * Builds the launch intent, storing the flag under the extra key "isFromStore".
     */
    public static Intent createIntent(Context context , boolean isFromStore){
        return new Intent(context, PurchasingPreferenceActivity.class).putExtra("isFromStore",isFromStore);
    }
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayoutManager2;
    LinearLayout page1;
    LinearLayout page2;
    LinearLayout page3;
    /**
     * Id of the chosen radio button on page 3. A value of -1 means none is chosen, which makes the
     * page 3 next action show a prompt instead.
     */
    int checkedID = -1;
    PurchasingChooseCategoryRVAdapter purchasingChooseCategoryRVAdapter;
    PurchasingPriceRangeRVAdapter purchasingPriceRangeRVAdapter;
    RecyclerView optionsRV1 , optionsRV3;
    TextView title1 , title2 , title3;
    TextView skipNow , nextArrowTV , backArrowTV;
    /**
     * Currency prefix written in front of every price field. The watchers strip it before parsing,
     * so it must match what makeView wrote. It stays empty until makeView derives it from the
     * first category.
     */
    String currency = "";
    GridLayoutManager gridLayoutManager;
    RadioGroup radioGroup;
    boolean isFromStore;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with Utils.setLocale before the activity uses it, so
        // resources resolve through the returned context.
        super.attachBaseContext(Utils.setLocale(newBase));
    }
    /**
     * Counts index-change callbacks from the range bars.
     */
    int rangeBarListener = 0;
    /**
     * Per-category listener caches, indexed like the category list. makeView resets them to one
     * null slot per category. The get methods fill a slot on first use and return that same object
     * afterwards, which is what lets removeTextChangedListener detach the exact watcher that was
     * added.
     */
    ArrayList<TextWatcher> textWatcherUpperArrayList = new ArrayList<>();
    ArrayList<TextWatcher> textWatcherLowerArrayList = new ArrayList<>();
    ArrayList<RangeBar.OnRangeBarChangeListener> onRangeBarChangeListenerArrayList = new ArrayList<>();


    /**
     * Returns the cached lower-price watcher for this position, creating it on the first call. The
     * arguments only matter on that first call; later calls hand back the watcher built with the
     * first call's views and numbers. Throws IndexOutOfBoundsException if position lies outside
     * the lists sized by makeView.
     */
    public TextWatcher getLowerTextWatcher(
            final int position ,
            final RangeBar customRangBar ,
            final EditText lowerLimitET ,
            final EditText upperLimitET ,
            final int finalInterval ,
            final int finalCategoryMinInt ,
            final int totalTickCount) {
        if (textWatcherLowerArrayList.get(position)!=null){
            return textWatcherLowerArrayList.get(position);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {

            }

            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps in a no-op bar listener first. Otherwise setThumbIndices below would fire
                // the real listener, which rewrites both fields and would re-trigger this watcher.
                customRangBar.setOnRangeBarChangeListener(getRangeBarListenerNull());
                String lowerLimitString = s.toString();
                lowerLimitString = lowerLimitString.replace(currency, "");
                // Text that fails to parse, such as an empty field or a lone currency sign, leaves
                // the limit at 0. Parsing through double accepts decimals and truncates them, so
                // "12.9" becomes 12.
                int lowerLimit = 0;
                try {
                    lowerLimit = (int) Double.parseDouble(lowerLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String upperLimitString = upperLimitET.getText().toString();
                upperLimitString = upperLimitString.replace(currency, "");
                int upperLimit = 0;
                try {
                    upperLimit = (int) Double.parseDouble(upperLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The thumb index is the price offset divided by the interval, using integer
                // division. With minimum 0 and interval 2, a typed 7 gives index 3. If
                // setThumbIndices throws, the price setters after it in the same try are skipped
                // and the model keeps its old range.
                if (upperLimit > lowerLimit) {
                    try {
                        customRangBar.setThumbIndices((lowerLimit - finalCategoryMinInt) / finalInterval , (upperLimit - finalCategoryMinInt) / finalInterval);
                        // The model stores the typed strings with the currency removed, not the
                        // truncated integers.
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_min_price(lowerLimitString);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //pushed the rangePicker end to beginning
                    try {
                        // When the upper value is not above the lower one (equal included), the
                        // indices are passed in swapped order so the smaller one comes first. The
                        // stored min and max still keep the strings exactly as typed.
                        customRangBar.setThumbIndices((upperLimit - finalCategoryMinInt) / finalInterval , (lowerLimit - finalCategoryMinInt) / finalInterval);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_min_price(lowerLimitString);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Reattaches this row's real bar listener. It is fetched from the cache, so it
                    // is the same instance makeView attached.
                    customRangBar.setOnRangeBarChangeListener(getRangeBarListener(
                            position ,
                            customRangBar ,
                            lowerLimitET , upperLimitET , finalInterval , finalCategoryMinInt , totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        textWatcherLowerArrayList.set(position,textWatcher);
        return textWatcher;
    }

    /**
     * Derives one category's range-bar layout from its model prices. It returns six values in a
     * fixed order: interval, overall minimum, tick count, overall maximum (possibly rounded up),
     * customer minimum and customer maximum. makeView reads them back by these indices, so the
     * order must not change.
     */
    public ArrayList<Integer> getPositionVariable(int position) {
        ArrayList<Integer> returnList = new ArrayList<>();
        int overAllMin = 0;
        // Prices arrive as strings; a missing or unparsable one leaves 0.
        try {
            overAllMin = (int) Double.parseDouble(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getMin_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int overAllMax = 0;
        try {
            overAllMax = (int) Double.parseDouble(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getMax_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int range = overAllMax - overAllMin;
        int interval = 1;
        // Keeps the bar at roughly 20 steps. Ranges up to 20 step by 1, and larger ones step by
        // range/20 rounded down, so a 0 to 45 range steps by 2. A range of 0 or less keeps
        // interval 1, which also keeps the later divisions away from zero.
        if (range > 20) {
            interval = range / 20;
        }
        int largestAbleUpperValue = (range / interval);
        boolean isAdded = false;
        // If the steps don't land exactly on the maximum, the top is pushed up by one step. For
        // example, min 0, max 45 and interval 2 give 22 steps reaching 44, so the max becomes 46
        // and an extra tick is flagged.
        if (overAllMax != (largestAbleUpperValue * interval + overAllMin)) {
            overAllMax = (largestAbleUpperValue + 1) * interval + overAllMin;
            isAdded = true;
        }
        int customerMin = 0;
        try {
            customerMin = (int) Double.parseDouble(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getCust_min_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int customerMax = 0;

        // Ticks include both ends, so there is one more tick than steps: 22 steps give 23 ticks,
        // or 24 with the extra one from the rounding above.
        int totalTickCount = largestAbleUpperValue + 1;
        if (isAdded) {
            totalTickCount++;
        }
        try {
            customerMax = (int) Double.parseDouble(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).getCust_max_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or zero saved customer price falls back to the category bound, so an unset
        // preference starts as the full range. The max falls back to the rounded-up value, for
        // example 46 rather than 45.
        if (customerMax == 0){
            customerMax = overAllMax;
        }

        if (customerMin == 0){
            customerMin = overAllMin;
        }
        returnList.add(interval);
        returnList.add(overAllMin);
        returnList.add(totalTickCount);
        returnList.add(overAllMax);
        returnList.add(customerMin);
        returnList.add(customerMax);
        return returnList;
    }


    /**
     * Returns the cached bar listener for this position, creating it on the first call with the
     * given views and numbers. As with the watcher getters, later calls ignore their arguments.
     */
    public RangeBar.OnRangeBarChangeListener getRangeBarListener(final int position, final RangeBar customRangBar, final EditText lowerLimitET, final EditText upperLimitET, final int finalInterval, final int finalCategoryMinInt, final int totalTickCount) {
        if (onRangeBarChangeListenerArrayList.get(position) != null){
            return onRangeBarChangeListenerArrayList.get(position);
        }
        RangeBar.OnRangeBarChangeListener onRangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int startIndex, int endIndex) {
                rangeBarListener++;
                try {
                    // Both watchers are detached while the fields are rewritten. Otherwise setText
                    // would run them, and they would call setThumbIndices back on this bar.
                    lowerLimitET.removeTextChangedListener(getLowerTextWatcher(position, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    upperLimitET.removeTextChangedListener(getTextWatcherUpper(position, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Converts indices back to prices as minimum plus interval times index. With
                // minimum 0 and interval 2, indices 3 and 10 give 6 and 20. The model gets the
                // bare numbers, and the fields get them with the currency prefix.
                ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_min_price((finalCategoryMinInt + (finalInterval * startIndex)) + "");
                ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_max_price((finalCategoryMinInt + (finalInterval * endIndex)) + "");
                lowerLimitET.setText(currency + (finalCategoryMinInt + (startIndex * finalInterval)));
                upperLimitET.setText(currency + (finalCategoryMinInt + (endIndex * finalInterval)));

                try {
                    lowerLimitET.addTextChangedListener(getLowerTextWatcher(position, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    upperLimitET.addTextChangedListener(getTextWatcherUpper(position, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(RangeBar rangeBar, int startIndex, int endIndex) {

            }
        };
        onRangeBarChangeListenerArrayList.set(position,onRangeBarChangeListener);
        return onRangeBarChangeListener;
    }

    /**
     * Returns a fresh listener that ignores every callback. It is used to mute a range bar while
     * code moves its thumbs.
     */
    public RangeBar.OnRangeBarChangeListener getRangeBarListenerNull() {
        return new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int startIndex, int endIndex) {

            }

            @Override
            public void onComplete(RangeBar rangeBar, int startIndex, int endIndex) {

            }
        };
    }

    /**
     * Upper-field twin of getLowerTextWatcher, with its own cache. It reads the lower value from
     * the other field and the upper value from the edited text, then performs the same sync.
     */
    public TextWatcher getTextWatcherUpper(
            final int position ,
            final RangeBar customRangBar ,
            final EditText lowerLimitET ,
            final EditText upperLimitET ,
            final int finalInterval ,
            final int finalCategoryMinInt ,
            final int totalTickCount) {
        if (textWatcherUpperArrayList.get(position)!=null){
            return textWatcherUpperArrayList.get(position);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            }
            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mutes the bar so setThumbIndices doesn't bounce back into the fields.
                customRangBar.setOnRangeBarChangeListener(getRangeBarListenerNull());

                String lowerLimitString = lowerLimitET.getText().toString();
                lowerLimitString = lowerLimitString.replace(currency, "");
                int lowerLimit = 0;
                try {
                    lowerLimit = (int) Double.parseDouble(lowerLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String upperLimitString = s.toString();
                upperLimitString = upperLimitString.replace(currency, "");
                int upperLimit = 0;
                try {
                    upperLimit = (int) Double.parseDouble(upperLimitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the same index math and swapped-order fallback as the lower watcher. A
                // throw from setThumbIndices skips the model update.
                if (upperLimit > lowerLimit) {
                    try {
                        customRangBar.setThumbIndices((lowerLimit - finalCategoryMinInt) / finalInterval , (upperLimit - finalCategoryMinInt) / finalInterval);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_min_price(lowerLimitString);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //pushed the rangePicker end to beginning
                    try {
                        customRangBar.setThumbIndices((upperLimit - finalCategoryMinInt) / finalInterval , (lowerLimit - finalCategoryMinInt) / finalInterval);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_min_price(lowerLimitString);
                        ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(position).setCust_max_price(upperLimitString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    customRangBar.setOnRangeBarChangeListener(getRangeBarListener(
                            position ,
                            customRangBar ,
                            lowerLimitET , upperLimitET , finalInterval , finalCategoryMinInt , totalTickCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        textWatcherUpperArrayList.set(position,textWatcher);
        return textWatcher;
    }


    /**
     * Binds the view fields and creates the layout managers. It must run after setContentView and
     * before any page method, since they all use these views. The two-column grid is given to page
     * 1's list in onCreate.
     */
    public void initLayout() {
        this.optionsRV1 = (RecyclerView) findViewById(R.id.optionsRV1);
        this.optionsRV3 = (RecyclerView) findViewById(R.id.optionsRV3);
        this.title1 = (TextView) findViewById(R.id.title1);
        this.title2 = (TextView) findViewById(R.id.title2);
        this.title3 = (TextView) findViewById(R.id.title3);
        this.page1 = (LinearLayout) findViewById(R.id.page1);
        this.page2 = (LinearLayout) findViewById(R.id.page2);
        this.page3 = (LinearLayout) findViewById(R.id.page3);
        this.backArrowTV = (TextView) findViewById(R.id.backArrowTV);
        this.nextArrowTV = (TextView) findViewById(R.id.nextArrowTV);
        this.skipNow = (TextView) findViewById(R.id.skipNow);
        this.gridLayoutManager = new GridLayoutManager(this , 2);
        linearLayoutManager = new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
        linearLayoutManager2 = new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
    }

    /**
     * Rebuilds page 2 from scratch. It resets the three listener caches to one null slot per
     * category, clears page2, then inflates one price-range row per category. Each row's bar and
     * fields are seeded from getPositionVariable before the listeners are wired. ppResponse must
     * already be loaded.
     */
    public void makeView() {
        int sizeListTemp = ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size();
        textWatcherUpperArrayList = new ArrayList<>();
        textWatcherLowerArrayList = new ArrayList<>();
        onRangeBarChangeListenerArrayList = new ArrayList<>();
        // The slots must exist before the get methods call set(position, ...), which throws on a
        // list shorter than position plus one.
        for (int temp = 0 ; temp < sizeListTemp ; temp++) {
            textWatcherUpperArrayList.add(temp, null);
            textWatcherLowerArrayList.add(temp, null);
            onRangeBarChangeListenerArrayList.add(temp, null);
        }
        page2.removeAllViews();
        for (int k = 0 ; k < ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size() ; k++) {
            final int j = k;

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.select_price_range_pref_item , null);
            ViewGroup parentLayForRangeBar = (ViewGroup) view.findViewById(R.id.parentLayForRangeBar);
            LayoutInflater layoutInflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each row nests the range-bar layout inside its parent container, so the bar is
            // looked up from the row view only after this.
            parentLayForRangeBar.addView(layoutInflater2.inflate(R.layout.custom_range_bar_lay , null));

            final RangeBar customRangBar = (RangeBar) view.findViewById(in.wholesalebox.R.id.customRangBar);
            final SimpleDraweeView categoryIV = (SimpleDraweeView) view.findViewById(R.id.categoryIV);
            final CardView cardViewP2 = (CardView) view.findViewById(R.id.cardP2);
            final TextView overAllMax = (TextView) view.findViewById(R.id.overAllMax);
            final TextView selectedRangeTV = (TextView) view.findViewById(R.id.selectedRangeTV);
            final TextView overAllMin = (TextView) view.findViewById(R.id.overAllMin);
            final EditText upperLimitET = (EditText) view.findViewById(R.id.upperLimitET);

            final EditText lowerLimitET = (EditText) view.findViewById(R.id.lowerLimitET);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            TextView categoryNameTV = (TextView) view.findViewById(in.wholesalebox.R.id.categoryNameTV);
            try {
                // Currency comes from the first category and is mapped for display: "INR" becomes
                // the rs_symbol string and "USD" becomes "$". It is recomputed on every row with
                // the same result. It must be set before the fields are filled, because the
                // watchers strip it when parsing.
                if (ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList() != null && ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size() >= 0) {
                    currency = ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(0).getCurrency().replace("INR", getResources().getString(R.string.rs_symbol)).replace("USD", "$");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs each row's index and category name.
            Log.e("hello",  j+"//"+ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(j).getCategory_name());
            // Unpacks the six values in the order getPositionVariable returns them.
            ArrayList<Integer> positionVariable = getPositionVariable(j);
            int finalInterval = positionVariable.get(0);
            int finalCategoryMinInt = positionVariable.get(1);
            int totalTickCount = positionVariable.get(2);
            int categoryMaxInt = positionVariable.get(3);
            int customerMinInt = positionVariable.get(4);
            int customerMaxInt = positionVariable.get(5);
            customRangBar.setTickCount(totalTickCount);

            // now remove the all three listener
            try {
                // makeView has just reset the caches, so these calls create and cache this row's
                // watchers, bound to this row's bar and fields. Later lookups by position return
                // them.
                lowerLimitET.removeTextChangedListener(getLowerTextWatcher(j, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                upperLimitET.removeTextChangedListener(getTextWatcherUpper(j , customRangBar , lowerLimitET , upperLimitET , finalInterval , finalCategoryMinInt , totalTickCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bar is muted before seeding, so setThumbIndices doesn't fire the real listener
            // on a half-built row.
            customRangBar.setOnRangeBarChangeListener(getRangeBarListenerNull());

            // For example, a saved range of 6 to 20 with minimum 0 and interval 2 puts the thumbs
            // at 3 and 10.
            int value = customerMinInt -finalCategoryMinInt;
            try {
                customRangBar.setThumbIndices(value/finalInterval , (customerMaxInt - finalCategoryMinInt) / finalInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The fields are filled while the watchers are detached, so seeding doesn't write back
            // to the model.
            lowerLimitET.setText(currency + customerMinInt);
            upperLimitET.setText(currency + customerMaxInt);

            overAllMin.setText(currency + finalCategoryMinInt);
            overAllMax.setText(currency + categoryMaxInt);
            // Loads the category image from the model's URL.
            categoryIV.setImageURI(Uri.parse(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(j).getImg_url()));

            // now add the  all three listener again
            try {
                lowerLimitET.addTextChangedListener(getLowerTextWatcher(j, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                upperLimitET.addTextChangedListener(getTextWatcherUpper(j , customRangBar , lowerLimitET , upperLimitET , finalInterval , finalCategoryMinInt , totalTickCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The bar listener goes on last, after both fields hold their seeded text.
                customRangBar.setOnRangeBarChangeListener(getRangeBarListener(j, customRangBar, lowerLimitET, upperLimitET, finalInterval, finalCategoryMinInt, totalTickCount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            categoryNameTV.setText(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(j).getCategory_name());
            // Every category gets a row, so row order matches the model list. Unselected
            // categories are still added but hidden with GONE, and their card drops compat
            // padding.
            if (ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(j).getIs_selected()) {
                view.setVisibility(View.VISIBLE);
                categoryIV.setVisibility(View.VISIBLE);
                cardViewP2.setUseCompatPadding(true);
                cardViewP2.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                categoryIV.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                cardViewP2.setVisibility(View.VISIBLE);
                cardViewP2.setUseCompatPadding(false);
            }
            page2.addView(view);

        }
    }

    /**
     * Steps back one page and leaves the activity only from page 1. Page visibility is the only
     * record of which page is current.
     */
    @Override
    public void onBackPressed() {
        if (page1.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (page2.getVisibility() == View.VISIBLE) {
            setPage1();
        } else if (page3.getVisibility() == View.VISIBLE) {
            setPage2();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(this);
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.purchasing_preference_activity);
        initLayout();
        optionsRV1.setLayoutManager(gridLayoutManager);
        Utils.showProDialog(this, getResources().getString(R.string.processing));
        // Fetches the saved preferences. Only a status of "1", compared ignoring case, stores the
        // response and opens page 1; any other status shows an error. So ppResponse stays null
        // until a successful reply. The progress dialog is dismissed on every path.
        App.getRestClient(this).getApis().getCustomerPreferences(new PPGETRequest(PurchasingPreferenceActivity.this), new Callback<PPResponse>() {
            @Override
            public void success(PPResponse ppResponse, Response response) {
                if (ppResponse.getStatus().equalsIgnoreCase("1")) {
                    Utils.dismissProDialog();
                    PurchasingPreferenceActivity.this.ppResponse = ppResponse;
                    setPage1();
                } else {
                    Utils.dismissProDialog();
                    Toast.makeText(PurchasingPreferenceActivity.this, getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProDialog();
                Utils.onFailure(error, PurchasingPreferenceActivity.this, "purchasing_preference");
                Log.e("error", error.toString());
            }
        });

        // Mirrors onBackPressed, except that on page 1 it finishes the activity directly.
        backArrowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page1.getVisibility() == View.VISIBLE) {
                    PurchasingPreferenceActivity.this.finish();

                } else if (page2.getVisibility() == View.VISIBLE) {
                    setPage1();
                } else if (page3.getVisibility() == View.VISIBLE) {
                    setPage2();
                }
            }
        });
        // Next acts on the visible page. Page 1 checks that some category is selected and builds
        // page 2, page 2 saves, and page 3 reports the chosen radio option.
        nextArrowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page1.getVisibility() == View.VISIBLE) {
                    Utils.showProDialog(PurchasingPreferenceActivity.this, getResources().getString(R.string.processing));
                    Boolean isAtleastOneSelected = false;
                    // If the fetch has not succeeded, ppResponse is null, nothing counts as
                    // selected, and the prompt toast appears.
                    if (ppResponse != null) {
                        ArrayList<PPCategoryModel> purchasingPreferenceCategoryModelArrayList = ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList();
                        for (int temp = 0 ; temp < purchasingPreferenceCategoryModelArrayList.size() ; temp++) {
                            if (purchasingPreferenceCategoryModelArrayList.get(temp).getIs_selected()) {
                                isAtleastOneSelected = true;
                                break;
                            }
                        }
                    }
                    if (isAtleastOneSelected) {
                        page1.setVisibility(View.GONE);
                        page2.setVisibility(View.GONE);
                        // makeView runs on each entry to page 2, so the rows follow the current
                        // selection. Prices edited earlier survive because they live in the
                        // category models, which getPositionVariable reads.
                        makeView();
                        setPage2();
                    } else {
                        Toast.makeText(PurchasingPreferenceActivity.this, getResources().getString(R.string.kindly_select_category), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog shown at the start of this branch is dismissed on both outcomes.
                    Utils.dismissProDialog();
                } else if (page2.getVisibility() == View.VISIBLE) {
                    setDone();
                } else if (page3.getVisibility() == View.VISIBLE) {
                    if (checkedID != -1) {

                        // checkedID is treated as a view id and looked up in the activity layout.
                        RadioButton selectedOption = (RadioButton) findViewById(checkedID);
                        String answer = selectedOption.getText().toString();
                        Toast.makeText(PurchasingPreferenceActivity.this, answer + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PurchasingPreferenceActivity.this, "Kindly Select One", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        skipNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves without sending anything to the server.
                PurchasingPreferenceActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // now dismiss the dialog
        Utils.dismissProDialog();
        super.onDestroy();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved state holds neither the fetched response nor the rows, so a restored instance
        // closes itself instead of showing empty pages.
        finish();
    }


    /**
     * Fetched preferences, assigned in the fetch callback. Page methods, row listeners and setDone
     * all read or write its category models.
     */
    public PPResponse ppResponse;
    String firstJSON = "{\"status\":\"1\",\"status_text\":\"Success\",\"data\":{\"preferences\":[{\"category_id\":\"61\",\"category_name\":\"Kurtis\",\"currency\":\"USD\",\"min_price\":2,\"max_price\":23,\"is_selected\":0,\"cust_min_price\":\"\",\"cust_max_price\":\"\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filters\":[{\"filter_group_id\":\"1\",\"filter_group_name\":\"Fabric Type\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"111\",\"filter_name\":\"Cotton 40-40\"},{\"is_selected\":0,\"filter_id\":\"7\",\"filter_name\":\"Silk\"}]},{\"filter_group_id\":\"8\",\"filter_group_name\":\"Color\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"69\",\"filter_name\":\"Black\"}]},{\"filter_group_id\":\"5\",\"filter_group_name\":\"Work Type\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"257\",\"filter_name\":\"Screen Printed\"}]}]},{\"category_id\":\"76\",\"category_name\":\"Bottoms\",\"currency\":\"USD\",\"min_price\":1,\"max_price\":44,\"is_selected\":0,\"cust_min_price\":\"\",\"cust_max_price\":\"\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filters\":[{\"filter_group_id\":\"5\",\"filter_group_name\":\"Work Type\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"27\",\"filter_name\":\"Chikan Work\"},{\"is_selected\":0,\"filter_id\":\"185\",\"filter_name\":\"Bandhej Print\"}]},{\"filter_group_id\":\"2\",\"filter_group_name\":\"Length\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"84\",\"filter_name\":\"2.25 meter\"}]}]},{\"category_id\":\"105\",\"category_name\":\"Accessories\",\"currency\":\"USD\",\"min_price\":0,\"max_price\":18,\"is_selected\":0,\"cust_min_price\":\"\",\"cust_max_price\":\"\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filters\":[{\"filter_group_id\":\"16\",\"filter_group_name\":\"Material Type\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"389\",\"filter_name\":\"Canvas\"}]},{\"filter_group_id\":\"22\",\"filter_group_name\":\"Sole Material\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"437\",\"filter_name\":\"PVC\"}]}]},{\"category_id\":\"70\",\"category_name\":\"Suit Catalog\",\"currency\":\"USD\",\"min_price\":5,\"max_price\":89,\"is_selected\":0,\"cust_min_price\":\"\",\"cust_max_price\":\"\",\"img_url\":\"http://cdn02.shopclues.net/images/detailed/4432/VishudhWhitePrinted10025CottonKurti65473874541product2_1399547086.jpg\",\"filters\":[{\"filter_group_id\":\"1\",\"filter_group_name\":\"Fabric Type\",\"filter\":[{\"is_selected\":0,\"filter_id\":\"66\",\"filter_name\":\"Jacquard Cotton\"}]}]}]}}";


    /**
     * Shows page 1 as "1 of 2" and hides the back arrow. It sets a new category adapter over the
     * model list each time, so returning here rebuilds the list from the current model state.
     */
    public void setPage1() {
        title1.setText("1 of 2");
        title2.setVisibility(View.GONE);
        title2.setText("");
        title3.setText(getResources().getString(R.string.purchasing_pref_p1));

        page2.setVisibility(View.GONE);
        page1.setVisibility(View.VISIBLE);
        page3.setVisibility(View.GONE);
        backArrowTV.setText(R.string.previous);
        nextArrowTV.setText(R.string.next);
        backArrowTV.setVisibility(View.GONE);
        purchasingChooseCategoryRVAdapter = new PurchasingChooseCategoryRVAdapter(this , ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList());
        optionsRV1.setAdapter(purchasingChooseCategoryRVAdapter);
    }

    /**
     * Shows page 2 without rebuilding its rows; entry from page 1 runs makeView first. The next
     * arrow reads "done" here, so the next action saves.
     */
    public void setPage2() {

        title1.setText("2 of 2");
        title2.setVisibility(View.VISIBLE);
        title2.setText(getResources().getString(R.string.just_one_more_step));
        title3.setText(getResources().getString(R.string.what_price_range_you_like_to_see));
        page2.setVisibility(View.VISIBLE);
        page1.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);
        backArrowTV.setVisibility(View.VISIBLE);
        nextArrowTV.setText(R.string.done);
    }

    /**
     * Shows a filter page labelled "3 of 3" and puts a price-range adapter over the same model
     * list.
     */
    public void setPage3() {
        title1.setText("3 of 3");
        title3.setText("Select filters that you purchases");
        page2.setVisibility(View.GONE);
        page1.setVisibility(View.GONE);
        page3.setVisibility(View.VISIBLE);
        backArrowTV.setVisibility(View.VISIBLE);


        nextArrowTV.setText("Done");
        purchasingPriceRangeRVAdapter = new PurchasingPriceRangeRVAdapter(this, ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList());
        optionsRV3.setAdapter(purchasingPriceRangeRVAdapter);
    }


    /**
     * Builds the save request from every selected category: its selected filter ids, its id, and
     * its customer price range. A null or empty customer price falls back to the category's own
     * bound. It also joins the selected ids with commas, for example "3,7", and stores that string
     * locally only after the server answers with status "1".
     */
    public void setDone() {
        // make the obj of pprequest
        PPSetRequest ppSetRequest = new PPSetRequest(PurchasingPreferenceActivity.this);
        String categoryIdsSelectedString = "";
        // loop over all categories
        for (int h = 0; h < ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().size(); h++) {
            PPCategoryModel ppCategoryModel = ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList().get(h);
            PPSetCategoryModel ppSetCategoryModel = new PPSetCategoryModel();
            if (ppCategoryModel.getIs_selected()) {
                // loop to check the filters which are selected in each filter group
                for (int k = 0; k < ppCategoryModel.getPriceRangeOptions().size(); k++) {
                    for (int l = 0; l < ppCategoryModel.getPriceRangeOptions().get(k).getFilter().size(); l++) {
                        if (ppCategoryModel.getPriceRangeOptions().get(k).getFilter().get(l).getIs_selected()) {
                            ppSetCategoryModel.addFilter_id(0 , ppCategoryModel.getPriceRangeOptions().get(k).getFilter().get(l).getFilter_id());
                        }
                    }
                }
                // Puts a comma only between ids, never before the first.
                if (categoryIdsSelectedString.equals("")) {
                    categoryIdsSelectedString = categoryIdsSelectedString + ppCategoryModel.getPurchasingCategoryID();
                } else {
                    categoryIdsSelectedString = categoryIdsSelectedString + "," + ppCategoryModel.getPurchasingCategoryID();
                }
                String customerMin = ppCategoryModel.getCust_min_price();
                String customerMax = ppCategoryModel.getCust_max_price();
                if (customerMin == null || customerMin.equals("")) {
                    customerMin = ppCategoryModel.getMin_price();
                }
                if (customerMax == null || customerMax.equals("")) {
                    customerMax = ppCategoryModel.getMax_price();
                }
                ppSetCategoryModel.setCategory_id(ppCategoryModel.getPurchasingCategoryID());
                ppSetCategoryModel.setMin_price(customerMin);
                ppSetCategoryModel.setMax_price(customerMax);
                // Unselected categories never reach the request.
                ppSetRequest.addPPCategory(0, ppSetCategoryModel);
            }
        }
        Utils.showProDialog(this, getResources().getString(R.string.processing));
        // Anonymous classes can only capture effectively final locals. categoryIdsSelectedString
        // is reassigned in the loop, so its final value is copied here.
        String finalCategoryIdsSelectedString = categoryIdsSelectedString;
        App.getRestClient(this).getApis().setCustomerPreferences(ppSetRequest, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // On status "1" the id string is saved under this preference key and the screen
                // closes. On any other status the screen stays open so the user can press done
                // again.
                if (baseResponse.getStatus().equalsIgnoreCase("1")) {
                    Utils.setSharedPreferenceStringData(PurchasingPreferenceActivity.this,
                            "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF", finalCategoryIdsSelectedString);
                    Utils.dismissProDialog();
                    Toast.makeText(PurchasingPreferenceActivity.this, getResources().
                            getString(R.string.preference_saved), Toast.LENGTH_SHORT).show();
                    PurchasingPreferenceActivity.this.finish();
                } else {
                    // show error msg
                    Utils.dismissProDialog();
                    Toast.makeText(PurchasingPreferenceActivity.this, getResources().
                            getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProDialog();
                Log.e("error", error.toString());
                // Passes the error and the request, serialized to JSON with Gson, to
                // Utils.onFailure.
                Utils.onFailure(error, PurchasingPreferenceActivity.this , new Gson().toJson(ppSetRequest));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen each time it becomes visible, not only when it is created.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }
}
