/*
 * Shows a swipeable card stack of products from one of two cached feeds, "you may like" or "what
 * others like", chosen by an intent extra, and turns each swipe into an action: left queues a
 * dislike, right adds to the wishlist or website, up adds to the cart. Cards are read from shared
 * preferences into two lists, and SwipeStack's static lastPos tracks how far the user got in the
 * full list. When the last card starts moving, the queued dislike ids are sent on a background
 * task, the unseen rest is saved back, and the feed is fetched and stored again. If the stack
 * empties before that fetch answers, its callback reloads the cards. Undo reverses the latest left
 * or right swipe, and onDestroy logs browse analytics and sends the remaining dislikes without
 * another fetch.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.repositories.PreferenceRepository;
import android.wholesalebox.rest.model.AddShortListResponse;
import android.wholesalebox.rest.model.DeleteShortlistDataResponse;
import android.wholesalebox.rest.model.GetCartResponse;
import android.wholesalebox.rest.model.cart.CartRequest;
import android.wholesalebox.rest.model.itemMayLike.GetLikeDislikeResponse;
import android.wholesalebox.rest.model.itemMayLike.LikeDisLikeRequest;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.rest.model.shortlist.DeleteShortlistDataRequest;
import android.wholesalebox.rest.model.shortlist.ShortlistRequest;
import android.wholesalebox.ui.adapter.ProductAdapter;
import android.wholesalebox.ui.adapter.SwipeStackAdapter;
import android.wholesalebox.ui.customerWebsite.InventoryManagementActivity;
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.DatabaseHelper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import link.fls.swipestack.SwipeStack;

import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikeProductActivity extends AppCompatActivity implements SwipeStack.SwipeStackListener, View.OnClickListener, SwipeStack.SwipeProgressListener {
    /**
     * Extra keys written by createIntent; onCreate reads the other two only when this you-may-like
     * key is present, so without it all three flags stay false.
     */
    public static final String ARG_YOU_MAY_LIKE_BOOLEAN = "isComingFromYouMayLike";
    public static final String ARG_IS_FROM_STORE = "isFromStore";
    public static final String ARG_IS_FROM_WEBSITE = "ARG_IS_FROM_WEBSITE";
    /**
     * Static and reassigned in onStart to the screen name for the chosen feed; this value holds
     * only until then.
     */
    public static String TAG = "you may like screen";
    /**
     * Cards the adapter shows; undo rebuilds it as a tail of productListOriginal, so its indices
     * count from that tail while productListOriginal is indexed by SwipeStack.lastPos.
     */
    public ArrayList<Product> productList = new ArrayList<>();
    /**
     * Comma-separated ids of left-swiped products sent together as one dislike, e.g. "5,8,9"; undo
     * cuts an id out of it and a successful dislike call replaces it with an empty builder.
     */
    StringBuilder stringBuilderForDislikeProductIds;
    LinearLayout noItemsFoundLL, gettingMoreProductLL;
    ImageView imEmpteyLikeProduct;
    MenuItem undoItemMenu;
    /**
     * Card the undo action reverses; the undo menu item is visible only while this is non-null.
     */
    Product lastProduct;
    boolean isFromStore;
    boolean isFromWebsite;
    private SwipeStack mSwipeStack;
    private Toolbar mToolbar;
    private SwipeStackAdapter mAdapter;
    private LinearLayout mLlButtonRemoveLeft, mLlButtonWishListRight;
    private FloatingActionButton mFabAddToCart;
    private TextView rightSwipeActionNameTV, mTvNoProductInYouMayLike;
    private Context mContext;
    /**
     * Full feed as read from preferences and never trimmed by undo; dislike() and getUndoProduct
     * slice it at SwipeStack.lastPos.
     */
    private ArrayList<Product> productListOriginal = new ArrayList<>();
    private ProgressBar mProgress = null;
    /**
     * The first flag is true from the moment the last card starts moving until a feed fetch
     * answers; the second records that the stack emptied meanwhile, so that answer reloads the
     * cards.
     */
    private boolean gettingMoreProductAPIRunning = false, isReachedToLastPosition = false;
    /**
     * isSwipeRight tells undo whether lastProduct came from a wishlist add (true) or a queued
     * dislike (false); it is null until the first swipe sets it.
     */
    Boolean isRequestForYouMayLike = false, isSwipeRight;

    Button shopNowButton;

    // variables for track notification session

    public int last_notification_id = 0;
    /**
     * onResume reads the last notification time and keeps it, with its id, only inside the window
     * isSessionDueToNotification checks; otherwise both are set to 0.
     */
    public long last_notification_time = 0;


    /**
     * Stores the three flags as boolean extras; isComeFromWebsite switches the right swipe from
     * wishlist to website and changes what back does.
     */
    public static Intent createIntent(Context context, boolean isComingFromYouMayLike, boolean isComeFromWebsite, boolean isFromStore) {
        Intent intent = new Intent(context, LikeProductActivity.class);
        intent.putExtra(ARG_YOU_MAY_LIKE_BOOLEAN, isComingFromYouMayLike);
        intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
        intent.putExtra(ARG_IS_FROM_WEBSITE, isComeFromWebsite);
        return intent;
    }


    /**
     * Persists the products after the last swiped position, so the next opening starts past the
     * ones already seen, then sends the dislike. Example: lastPos 2 with 10 products stores
     * subList(3, 10), which is indices 3 to 9. With nothing after lastPos, an empty list is stored.
     */
    private void dislike(String productId, Boolean shouldCallAPi) {
        Log.e("product seen", SwipeStack.lastPos + 1 + "//");
        if (productListOriginal.size() > SwipeStack.lastPos + 1) {
            if (isRequestForYouMayLike) {
                Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_you_may_like_products", new Gson().toJson(productListOriginal.subList(SwipeStack.lastPos + 1, productListOriginal.size())));
            } else {
                Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_what_others_like_products", new Gson().toJson(productListOriginal.subList(SwipeStack.lastPos + 1, productListOriginal.size())));
            }
        } else {
            if (isRequestForYouMayLike) {
                Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_you_may_like_products", new Gson().toJson(new ArrayList<Product>()));
            } else {
                Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_what_others_like_products", new Gson().toJson(new ArrayList<Product>()));
            }
        }
        // productId here is the whole comma-joined queue handed over by DisLikeAsyncTask, so every
        // queued dislike goes out in this one request.
        LikeDisLikeRequest request = new LikeDisLikeRequest(mContext, "/index.php?route=restapi/restapi/dislike/");
        request.setDefaultSharingTemplate(mContext);
        request.setSharingMargin(mContext);
        request.setProduct_id(productId);

        App.getRestClient(mContext).getApis().setDislikeProducts(request, new Callback<GetLikeDislikeResponse>() {
            @Override
            public void success(GetLikeDislikeResponse response, Response response2) {
                if (response != null) {
                    if (response.getStatus().equalsIgnoreCase("1")) {
                    } else {
                    }
                }
                // Only the success path empties the queue; after a failure the ids stay in the
                // builder and are part of the next dislike request.
                stringBuilderForDislikeProductIds = new StringBuilder();
                // With shouldCallAPi true both outcomes continue to the feed fetch, so a failed
                // dislike still refreshes the feed; onDestroy passes false to skip the fetch.
                if (shouldCallAPi) {
                    checkActivityAndCallAPI();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (shouldCallAPi) {
                    checkActivityAndCallAPI();
                }
            }
        });
    }

    /**
     * Initial load from onCreate: fills both lists from the same preference key, then either
     * creates the adapter or shows the empty state with the cached message. A parse exception is
     * printed and the method goes on with whatever the lists hold.
     */
    private void getProductData() {
        productList.clear();
        productListOriginal.clear();
        try {
            if (isRequestForYouMayLike) {
                productList.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_you_may_like_products"), Product[].class));
                productListOriginal.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_you_may_like_products"), Product[].class));
            } else {
                productList.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_what_others_like_products"), Product[].class));
                productListOriginal.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_what_others_like_products"), Product[].class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (productList.size() != 0) {
            // The only place the adapter is created; getProductFromPrefAndSetAdapter later calls
            // notifyDataSetChanged on this same instance.
            mAdapter = new SwipeStackAdapter(productList, this, isFromStore);
            mSwipeStack.setAdapter(mAdapter);
        } else {
            noItemsFoundLL.setVisibility(View.VISIBLE);
            mFabAddToCart.setVisibility(View.GONE);
            mLlButtonRemoveLeft.setVisibility(View.GONE);
            mLlButtonWishListRight.setVisibility(View.GONE);
            if (isRequestForYouMayLike)
                mTvNoProductInYouMayLike.setText(Utils.getSharedPreferenceStringData(this, "YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF"));
            else
                mTvNoProductInYouMayLike.setText(Utils.getSharedPreferenceStringData(this, "WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF"));

        }

    }

    /**
     * Fetches the what-others-like feed through PreferenceRepository and caches the result, the
     * fetch time and the empty-state message in preferences.
     */
    private void getWhatOthersLikeProductData() {
        PreferenceRepository repository = new PreferenceRepository(mContext);
        repository.getWhatOthersLikeProductData(new CustomRetrofitCallBack<GetLikeDislikeResponse>() {
            @Override
            public void response(@Nullable GetLikeDislikeResponse response, @Nullable RetrofitError error) {
                // Cleared first, whatever the outcome, so a later swipe onto the last card can
                // start another fetch.
                gettingMoreProductAPIRunning = false;
                if (error != null) error.printStackTrace();
                if (response != null && response.isSuccess()) {
                    Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_what_others_like_products", new Gson().toJson(response.getResult()));
                    Utils.setSharedPreferenceLongData(LikeProductActivity.this, "last_time_for_call_what_others_like", Calendar.getInstance().getTimeInMillis());
                    Utils.setSharedPreferenceStringData(LikeProductActivity.this, "WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF", response.getMessage());
                }
                // Set by onStackEmpty when the stack ran out while this fetch ran; otherwise the
                // stored feed is only kept in preferences and read by getProductData on the next
                // load.
                if (isReachedToLastPosition) {
                    getProductFromPrefAndSetAdapter();
                    hideProgressBar();
                }
            }
        });
    }

    /**
     * Same flow as getWhatOthersLikeProductData with the you-may-like preference keys; here the
     * error is not printed.
     */
    private void getYouMayLikeProductData() {
        PreferenceRepository repository = new PreferenceRepository(mContext);
        repository.getYouMayLikeProductData(new CustomRetrofitCallBack<GetLikeDislikeResponse>() {
            @Override
            public void response(@Nullable GetLikeDislikeResponse response, @Nullable RetrofitError error) {
                gettingMoreProductAPIRunning = false;
                if (response != null && response.isSuccess()) {
                    Utils.setSharedPreferenceStringDataImmediate(LikeProductActivity.this, "save_you_may_like_products", new Gson().toJson(response.getResult()));
                    Utils.setSharedPreferenceLongData(LikeProductActivity.this, "last_time_for_call_you_may_like", Calendar.getInstance().getTimeInMillis());
                    Utils.setSharedPreferenceStringData(LikeProductActivity.this, "YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF", response.getMessage());
                }
                // As for what others like, the reload reads the list just stored.
                if (isReachedToLastPosition) {
                    getProductFromPrefAndSetAdapter();
                    hideProgressBar();
                }
            }
        });
    }


    /**
     * Called only from undo after a right swipe: deletes the product from the server shortlist
     * and, on status "1", from the local database and the stored wishlist count.
     */
    private void removeToWishList(final Product product) {
        DeleteShortlistDataRequest deleteShortlistDataRequest = new DeleteShortlistDataRequest();
        deleteShortlistDataRequest.setUserID(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        deleteShortlistDataRequest.setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"));
        deleteShortlistDataRequest.setProductID(product.getProductId());
        deleteShortlistDataRequest.setVersion("2");
        App.getRestClient(mContext).getApis().deleteShortListData(deleteShortlistDataRequest, new Callback<DeleteShortlistDataResponse>() {
            @Override
            public void success(DeleteShortlistDataResponse deleteShortlistDataResponse, Response response) {
                // The null check runs before getStatus, so a null body skips the local update.
                if (deleteShortlistDataResponse != null && deleteShortlistDataResponse.getStatus().equalsIgnoreCase("1")) {
                    EventTracker.Companion.registerRemovedFromWishlist(product);
                    Utils.onProductRemovedFromWL(mContext, product.getProductId());
                    DatabaseHelper.getDatabaseHelper(mContext).removeProduct(product.getProductId());
                    App.setWishListCount(Integer.toString(deleteShortlistDataResponse.getData().getWishListCount()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is reported, not sent again.
                Utils.onFailure(error, mContext, new Gson().toJson(deleteShortlistDataRequest));
            }
        });
    }


    /**
     * Empty state: hides the three action controls and shows the server message cached for the
     * current feed.
     */
    private void setNoMoreProduct() {
        noItemsFoundLL.setVisibility(View.VISIBLE);
        mFabAddToCart.setVisibility(View.GONE);
        mLlButtonRemoveLeft.setVisibility(View.GONE);
        mLlButtonWishListRight.setVisibility(View.GONE);
        if (isRequestForYouMayLike)
            mTvNoProductInYouMayLike.setText(Utils.getSharedPreferenceStringData(this, "YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF"));
        else
            mTvNoProductInYouMayLike.setText(Utils.getSharedPreferenceStringData(this, "WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from Utils.setLocale so resources resolve with
        // it; onCreate calls setLocale on the activity again.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * Runs dislike() on a background thread: onSwipeStart starts it to fetch the next feed,
     * onDestroy with shouldCallAPI false.
     */
    public class DisLikeAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Comma-joined ids passed straight to dislike().
         */
        String productIds;
        Context mContext;
        /**
         * False from onDestroy so no feed fetch follows; true from onSwipeStart.
         */
        Boolean shouldCallAPI;


        DisLikeAsyncTask(Context context, String ids, Boolean shouldCall) {
            mContext = context;
            productIds = ids;
            shouldCallAPI = shouldCall;


        }

        @Override
        protected String doInBackground(String... params) {
            // The preference write and the request start from this worker thread; the result of
            // the task is unused.
            dislike(productIds, shouldCallAPI);
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
        }

    }

    /**
     * Picks the fetch for the current feed; called from both dislike() callbacks when a fetch is
     * wanted.
     */
    public void checkActivityAndCallAPI() {
        if (isRequestForYouMayLike) {
            getYouMayLikeProductData();
        } else {
            getWhatOthersLikeProductData();

        }


    }


    /**
     * Reload after a fetch: resets lastPos and the empty flag, refills both lists from the cached
     * feed, and restarts the stack on the existing adapter, or shows the empty state when the feed
     * is empty.
     */
    public void getProductFromPrefAndSetAdapter() {
        // lastPos is static on SwipeStack, so it must go back to -1 whenever a new list starts
        // again at card 0.
        SwipeStack.lastPos = -1;
        isReachedToLastPosition = false;
        if (productList == null) productList = new ArrayList<>();
        if (productListOriginal == null) productListOriginal = new ArrayList<>();

        try {

            productList.clear();
            productListOriginal.clear();
            if (isRequestForYouMayLike) {
                productListOriginal.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_you_may_like_products"), Product[].class));
                productList.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_you_may_like_products"), Product[].class));
            } else {
                productListOriginal.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_what_others_like_products"), Product[].class));
                productList.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "save_what_others_like_products"), Product[].class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (productListOriginal.size() > 0) {
            mFabAddToCart.setVisibility(View.VISIBLE);
            mLlButtonRemoveLeft.setVisibility(View.VISIBLE);
            mLlButtonWishListRight.setVisibility(View.VISIBLE);
            // Relies on mAdapter created in getProductData.
            mAdapter.notifyDataSetChanged();
            mSwipeStack.resetStack();
        } else {

            setNoMoreProduct();
        }
    }

    /**
     * Reverses only the latest left or right swipe: a wishlist add is removed from the wishlist, a
     * dislike id is cut from the queue, and the stack restarts on that card.
     */
    public void getUndoProduct() {
        if (lastProduct != null) {
            if (isSwipeRight) {
                removeToWishList(lastProduct);
            } else {
                // Example: queue "5,8,9" and id "8" give index 2, so characters 1 to 3 are
                // deleted, leaving "5,9".
                int index = stringBuilderForDislikeProductIds.indexOf(lastProduct.getProductId());
                if (index != -1) {
                    // also drop the separating comma in front of a non-first id
                    stringBuilderForDislikeProductIds.delete((index == 0) ? index : index - 1, index + lastProduct.getProductId().length());
                }
            }
            if (isRequestForYouMayLike) {
                App.registerEvent("UNDO_IYML", "FEATURE_USED");
            } else {
                App.registerEvent("UNDO_WOL", "FEATURE_USED");
            }
            productList.clear();
            // Rebuilds the visible list from the untrimmed copy, starting at the undone card.
            // Example: lastPos 3 shows original indices 3 to size-1, and lastPos becomes 2.
            productList.addAll(productListOriginal.subList(SwipeStack.lastPos, productListOriginal.size()));
            SwipeStack.lastPos--;
            mAdapter.notifyDataSetChanged();
            mSwipeStack.resetStack();
            // Clearing lastProduct and rebuilding the menu hides undo until the next swipe sets it
            // again.
            lastProduct = null;
            invalidateOptionsMenu();
        }
    }

    /**
     * Used by onStackEmpty while a fetch runs; hideProgressBar reverses each change when the fetch
     * callback reloads the cards.
     */
    public void showProgressBar() {
        mFabAddToCart.setVisibility(View.GONE);
        mLlButtonRemoveLeft.setVisibility(View.GONE);
        mLlButtonWishListRight.setVisibility(View.GONE);
        gettingMoreProductLL.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mFabAddToCart.setVisibility(View.VISIBLE);
        mLlButtonRemoveLeft.setVisibility(View.VISIBLE);
        mLlButtonWishListRight.setVisibility(View.VISIBLE);
        gettingMoreProductLL.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isFromWebsite) {
            // Callers coming from the website flow get result code OPEN_IYML_REQUEST instead of the
            // default back handling.
            setResult(InventoryManagementActivity.OPEN_IYML_REQUEST);
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * The three buttons trigger the same swipe callbacks as a finger swipe: remove to left,
     * wishlist to right, cart to top.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(mLlButtonRemoveLeft)) {
            mSwipeStack.swipeTopViewToLeft();
        } else if (view.equals(mLlButtonWishListRight)) {
            mSwipeStack.swipeTopViewToRight();
        } else if (view.equals(mFabAddToCart)) {
            mSwipeStack.swipeTopViewTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(this);
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.card_stack_activity);


        // Without the you-may-like extra all three flags keep their false defaults, which selects
        // the what-others-like feed.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(ARG_YOU_MAY_LIKE_BOOLEAN)) {
            isRequestForYouMayLike = getIntent().getExtras().getBoolean(ARG_YOU_MAY_LIKE_BOOLEAN);
            isFromStore = getIntent().getExtras().getBoolean(ARG_IS_FROM_STORE);
            isFromWebsite = getIntent().getExtras().getBoolean(ARG_IS_FROM_WEBSITE);
        }


        mContext = this;
        mToolbar = findViewById(in.wholesalebox.R.id.tb_plain);
        rightSwipeActionNameTV = findViewById(R.id.rightSwipeActionNameTV);
        gettingMoreProductLL = findViewById(R.id.gettingMoreProductLL);
        setSupportActionBar(mToolbar);
        // Reset because lastPos is static and can still hold the position from an earlier
        // instance.
        SwipeStack.lastPos = -1;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            getSupportActionBar().setTitle("");
        }
        mSwipeStack = findViewById(R.id.swipeStack);
        mLlButtonRemoveLeft = findViewById(R.id.ll_button_remove);
        mLlButtonWishListRight = findViewById(R.id.ll_button_wishlist);
        mFabAddToCart = findViewById(R.id.fab_add_to_cart);

        noItemsFoundLL = findViewById(R.id.noItemsFoundLL);
        shopNowButton = findViewById(R.id.shopNowButton);
        imEmpteyLikeProduct = findViewById(R.id.img_dislike_empty);
        mProgress = findViewById(in.wholesalebox.R.id.progressBar);
        mTvNoProductInYouMayLike = findViewById(R.id.tv_no_product_you_may_like);

        // Created before any swipe, since onViewSwipedToLeft appends to it and onSwipeStart reads
        // it.
        stringBuilderForDislikeProductIds = new StringBuilder();
        mLlButtonRemoveLeft.setOnClickListener(this);
        mLlButtonWishListRight.setOnClickListener(this);
        mFabAddToCart.setOnClickListener(this);
        getProductData();

        mSwipeStack.setListener(this);
        mSwipeStack.setSwipeProgressListener(this);

        // In the website flow the shop-now button is hidden; elsewhere it behaves like back.
        if (isFromWebsite) {
            shopNowButton.setVisibility(View.GONE);
        } else {
            shopNowButton.setVisibility(View.VISIBLE);
            shopNowButton.setOnClickListener(view -> onBackPressed());
        }

        if (isFromWebsite)
            rightSwipeActionNameTV.setText(mContext.getString(R.string.swipe_to_website));
        else
            rightSwipeActionNameTV.setText(mContext.getString(R.string.swipe_to_wishlist));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on each invalidateOptionsMenu from the swipe handlers, undo and the cart
        // callback: undo shows only while lastProduct is set, the cart icon carries the bag count,
        // and the heart icon depends on whether the wishlist count string is "0".
        getMenuInflater().inflate(R.menu.menu_like_product, menu);
        MenuItem itemCart = menu.findItem(R.id.action_shopping_cart);
        undoItemMenu = menu.findItem(R.id.action_undo);
        if (lastProduct != null) undoItemMenu.setVisible(true);
        else undoItemMenu.setVisible(false);
        itemCart.setIcon(Utils.buildCounterDrawable(App.getBagCount(), R.drawable.ic_shopping_cart_white, this));
        MenuItem mMenuWishListItem = menu.findItem(R.id.action_wishlist);
        if (mMenuWishListItem != null) {
            if (App.getWishListCount().equalsIgnoreCase("0")) {
                mMenuWishListItem.setIcon(R.drawable.fav_heart);
            } else {
                mMenuWishListItem.setIcon(R.drawable.ic_favorite_border_white_fill_red);
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Browse analytics read lastPos before the screen goes away; the dislike task then sends
        // the queue without a follow-up fetch.
        trackBrowseMoreData();
        trackBrowseMoreDataOriginal();
        // An empty builder means nothing was disliked since the last successful send, so no task
        // is started.
        if (stringBuilderForDislikeProductIds != null && !stringBuilderForDislikeProductIds.toString().equals("")) {
            new DisLikeAsyncTask(mContext, stringBuilderForDislikeProductIds.toString(), false).execute();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home breaks out of the switch instead of returning, so after onBackPressed the
                // superclass handler also runs.
                onBackPressed();
                break;
            case R.id.action_shopping_cart:
                startActivity(CartActivity.Companion.createIntent(mContext, null, null, isFromStore, false));
                return true;
            case R.id.action_undo:
                getUndoProduct();
                return true;
            case R.id.action_search_main:
                startActivity(MainPageSearchActivity.createIntent(mContext, isFromStore, null, null));
                return true;
            default:
                if (item.getItemId() == R.id.action_wishlist) {
                    startActivity(WishListActivity.createIntent(mContext, isFromStore));
                    return true;
                }
                if (item.getItemId() == R.id.action_shopping_cart) {
                    startActivity(CartActivity.Companion.createIntent(mContext, null, null, isFromStore, false));
                    return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Example: a stored notification time T keeps its id while now is before T plus 7,200,000
        // ms; after that both fields become 0 and no notification events are logged.
        last_notification_time = Utils.getSharedPreferenceLongData(mContext, "LAST_NOTIFICATION_TIME_LONG_PREF");
        if (isSessionDueToNotification()) {
            last_notification_id = Utils.getSharedPreferenceIntData(mContext, "LAST_NOTIFICATION_TIME_INT_PREF");
        } else {
            last_notification_time = 0;
            last_notification_id = 0;
        }

    }

    @Override
    public void onStackEmpty() {
        // Clearing lastProduct hides undo once the stack is empty.
        lastProduct = null;
        invalidateOptionsMenu();
        // A fetch started in onSwipeStart is still running, so the flag makes its callback reload
        // the cards and hide the progress view; otherwise the empty state shows.
        if (gettingMoreProductAPIRunning) {
            isReachedToLastPosition = true;
            showProgressBar();
        } else {
            setNoMoreProduct();
        }
    }

    @Override
    public void onStackItemClick(int position, View view) {
        if (productList != null && productList.size() > 0) {

            // position indexes productList, the visible tail, not productListOriginal.
            Intent intent = ProductDetailsActivity.createIntent(mContext, productList.get(position), productList, position, "0", true, true, false, false, isFromStore, false);
            mContext.startActivity(intent);

            if (mContext != null) {
                overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left);
            }
            if (isRequestForYouMayLike) {
                App.registerEvent("PRODUCT_DETAILS_SEEN_IYML", "ACTIVITY_OPENED");
            } else {
                App.registerEvent("PRODUCT_DETAILS_SEEN_WOL", "ACTIVITY_OPENED");
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already read the feed flag by now, so the screen name sent to EventTracker
        // matches the feed.
        TAG = isRequestForYouMayLike ? "you may like screen" : "whats others like screen";
        EventTracker.Companion.trackScreenNavigated(TAG);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSwipeEnd(int position, View view) {
        // Resets all three labels, including the cart label that onSwipeProgress never raises.
        view.findViewById(R.id.tv_wish).setAlpha(0);
        view.findViewById(R.id.tv_remove).setAlpha(0);
        view.findViewById(R.id.tv_going_to_cart).setAlpha(0);

    }

    @Override
    public void onSwipeProgress(int position, float progress, View view) {
        // Views lacking any of the three labels are skipped.
        if (view.findViewById(R.id.tv_wish) != null && view.findViewById(R.id.tv_remove) != null
                && view.findViewById(R.id.tv_going_to_cart) != null) {
            // progress is signed: positive toward the right raises the wishlist or website label,
            // negative raises the remove label with alpha -progress, e.g. -0.4 gives alpha 0.4.
            if (progress > 0) {
                view.findViewById(R.id.tv_wish).setAlpha(1 * progress);
                ((TextView) view.findViewById(R.id.tv_wish)).setText(isFromWebsite ? mContext.getString(R.string.website) : mContext.getString(R.string.wishlist));
            } else {
                view.findViewById(R.id.tv_remove).setAlpha(-1 * progress);

            }
        }

    }

    @Override
    public void onSwipeStart(int position, View view) {
        // Taking up the last card sends the queued dislikes and then fetches the next feed;
        // onStackEmpty waits for it.
        if (position == productList.size() - 1 && !gettingMoreProductAPIRunning) {
            gettingMoreProductAPIRunning = true;
            new DisLikeAsyncTask(mContext, stringBuilderForDislikeProductIds.toString(), true).execute();
        }

    }

    @Override
    public void onViewSwipedToLeft(int position) {
        // Example: left swipes at positions 0, 1 and 2 with ids 5, 8 and 9 build "5,8,9"; the
        // comma is left out only at position 0.
        if (position != 0) {
            stringBuilderForDislikeProductIds.append(",");
        }
        if (productList.size() > position) {
            stringBuilderForDislikeProductIds.append(productList.get(position).getProductId());
        } else {
            return;
        }
        if (productList.size() > 0 && productList.get(position) != null) {
            if (isRequestForYouMayLike) {
                App.registerEvent("DISLIKE_IYML", "FEATURE_USED");
            } else {
                App.registerEvent("DISLIKE_WOL", "FEATURE_USED");
            }
            if (lastProduct != null) lastProduct = null;
            // Remembers the card so undo can cut its id from the queue; isSwipeRight false below
            // marks this as a dislike.
            lastProduct = productList.get(position);
            mAdapter.notifyDataSetChanged();
        }
        isSwipeRight = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onViewSwipedToRight(int position) {

        if (productList.size() > position) {
        } else {
            return;
        }
        invalidateOptionsMenu();
        if (productList.size() > 0 && productList.get(position) != null) {
            // The website path leaves lastProduct and isSwipeRight as they were, so undo still
            // refers to the earlier card.
            if (isFromWebsite) {
                App.registerEvent("ADD_TO_WEBSITE_IYML", "FEATURE_USED");
                ProductAdapter.Companion.addProductToWebsite(mContext, productList.get(position), false, null);
            } else {
                if (isRequestForYouMayLike) {
                    App.registerEvent("ADD_TO_WISHLIST_IYML", "FEATURE_USED");
                } else {
                    App.registerEvent("ADD_TO_WISHLIST_WOL", "FEATURE_USED");
                }
                Bundle bundle = new Bundle();
                // The analytics level is the SKU prefixed with W_ for a wishlist add; the top
                // swipe uses A_.
                bundle.putString("PRODUCT_LEVEL", "W_" + productList.get(position).getSku());
                App.registerEventBundle("browse_more_data", bundle);
                addToWishList(productList.get(position));
                if (lastProduct != null) lastProduct = null;
                lastProduct = productList.get(position);
                isSwipeRight = true;
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewSwipedToTop(int position) {
        // Up swipes never set lastProduct, so undo does not reverse a cart add.
        if (productList.size() > position) {
        } else {
            return;
        }
        if (productList.size() > 0 && productList.get(position) != null) {
            if (isRequestForYouMayLike) {
                App.registerEvent("ADD_TO_CART_IYML", "FEATURE_USED");
            } else {
                App.registerEvent("ADD_TO_CART_WOL", "FEATURE_USED");
            }
            Bundle bundle = new Bundle();
            bundle.putString("PRODUCT_LEVEL", "A_" + productList.get(position).getSku());
            App.registerEventBundle("browse_more_data", bundle);
            addToCart(productList.get(position), position);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void addToCart(final Product product, final int positionIn) {
        // Products with any options open the details screen with its last flag true instead of
        // sending a request; others are added at their minimum quantity, e.g. minimum 6 sends "6".
        if (product.getOptions() != null && product.getOptions().size() > 0) {
            startActivity(ProductDetailsActivity.createIntent(this, product, productList, positionIn, "0", true, true, false, false, isFromStore, true));
            overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left);
            return;
        }
        CartRequest cartRequest = new CartRequest(mContext, "/index.php?route=restapi/cart/addToCart/");
        cartRequest.setProduct_id(product.getProductId());
        cartRequest.setProduct_quantity(product.getMinimum() + "");

        App.getRestClient(mContext).getApis().addToCart(cartRequest, new Callback<GetCartResponse>() {
            public void success(GetCartResponse response, Response response2) {
                if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                    EventTracker.Companion.registerProductAddToCart(product, "" + product.getMinimum());
                    Utils.changeInCart(mContext, 0, 0, product.getProductId(), product.getImage());
                } else if (response != null && response.getStatus().equalsIgnoreCase("0")) {
                }
                // Any non-null response updates the bag count, status "0" included, and the menu
                // is rebuilt to redraw the cart counter.
                if (response != null) {
                    App.setBagCount(response.getTotal_cart());
                }
                if (mContext instanceof LikeProductActivity) {
                    ((LikeProductActivity) mContext).invalidateOptionsMenu();
                }


            }

            public void failure(RetrofitError retrofitError) {
                // A failed request is reported, not sent again.
                Utils.onFailure(retrofitError, mContext, new Gson().toJson(cartRequest));

            }
        });
    }


    public void addToWishList(final Product product) {
        final ShortlistRequest shortlistRequest = new ShortlistRequest();
        shortlistRequest.setProduct_id(product.getProductId());
        shortlistRequest.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
        shortlistRequest.setShare_message(product.getShareMessage());
        shortlistRequest.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        shortlistRequest.setVersion("2");
        App.getRestClient(mContext).getApis().addToShortList(shortlistRequest, new Callback<AddShortListResponse>() {
            public void success(AddShortListResponse response, Response response2) {
                // On status "1" the product is also stored locally, addUpdatePersonalizationModel
                // is called with 1, and the wishlist count is taken from the response.
                if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                    EventTracker.Companion.registerAddToWishlist(product);
                    DatabaseHelper.getDatabaseHelper(mContext).addProduct(product);
                    DatabaseHelper.getDatabaseHelper(mContext).addUpdatePersonalizationModel(product, 1);
                    Utils.onProductAddedToWL(mContext, product);
                    App.setWishListCount(Integer.toString(response.getData().getWishListCount()));
                } else if (response != null && response.getStatus().equalsIgnoreCase("0")) {
                }
            }

            public void failure(RetrofitError retrofitError) {
                // A failed request is reported with the request as JSON, not sent again.
                Utils.onFailure(retrofitError, mContext, new Gson().toJson(shortlistRequest));
            }
        });
    }


    /**
     * Sends one browse event per ten cards seen, rounding half up, plus a notification event in
     * each pass while in a notification session.
     */
    public void trackBrowseMoreData() {
        boolean isFromNotification = isSessionDueToNotification();
        // Example: lastPos 14 means 15 seen, 15 / 10 = 1 and remainder 5 adds 1, so 2 passes;
        // lastPos 23 gives 24 seen and 2 passes; lastPos -1 gives none.
        for (int i = 0; i < (((SwipeStack.lastPos + 1) / 10) + (((SwipeStack.lastPos + 1) % 10) < 5 ? 0 : 1)); i++) {
            {
                Bundle bundle = new Bundle();
                bundle.putString("Category", isRequestForYouMayLike ? "IYML" : "WOL");
                if (isFromStore) {
                    String store = isRequestForYouMayLike ? "IYML" : "WOL";
                    bundle.putString("Store", store);
                }
                App.registerEventBundle("browse_more_data", bundle);
            }
            if (isFromNotification) {
                Bundle bundle = new Bundle();
                bundle.putString("Notification", last_notification_id + "");
                App.registerEventBundle("browse_more_data", bundle);
            }
        }

    }

    public void trackBrowseMoreDataOriginal() {
        Bundle bundle = new Bundle();
        // A single event holding the exact number of cards seen, lastPos + 1, under the feed's
        // key.
        bundle.putInt(isRequestForYouMayLike ? "IYML" : "WOL", SwipeStack.lastPos + 1);
        App.registerEventBundle("browse_more_data", bundle);
    }


    public boolean isSessionDueToNotification() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A notification counts for 7,200,000 ms, two hours; with a stored time of 0 the sum is
        // long past and the result is false.
        long sessionTime = last_notification_time + 7200000L;
        if (sessionTime > currentTime) {
            return true;
        } else {
            return false;
        }
    }
}
