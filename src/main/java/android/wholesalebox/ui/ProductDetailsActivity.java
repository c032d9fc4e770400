/*
 * Shows one product on a detail screen and lets the user add it to the cart, wishlist, website or
 * gallery, ask a question, or step to a neighbouring product. initLayout finds the views, reads
 * the launch flags and then calls bindData, which loads the Product parcel and fills the price,
 * specification, image-pager and similar-products sections. Cart adds take one of two paths:
 * products without options use the quantity stepper and addToCart, while products with options use
 * the option list panel and addToCartForProductOption. createIntent stores the browsed product
 * list in a static field that the next activity copies, so the next and previous buttons can
 * relaunch this screen at a neighbouring position. Image downloads save each sub-image to a
 * per-model folder and then media-scan the saved files.
 */
package android.wholesalebox.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClient;
import android.wholesalebox.rest.model.AddShortListResponse;
import android.wholesalebox.rest.model.AskAQuestionRequest;
import android.wholesalebox.rest.model.DeleteWLContainer;
import android.wholesalebox.rest.model.GetCartResponse;
import android.wholesalebox.rest.model.cart.AddCommentRequest;
import android.wholesalebox.rest.model.cart.CartRequest;
import android.wholesalebox.rest.model.cart.ProductCartStatusResponse;
import android.wholesalebox.rest.model.cart.ProductCartStausWithQuantity;
import android.wholesalebox.rest.model.product.OptionList;
import android.wholesalebox.rest.model.product.OptionSizeColorKeyValue;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.rest.model.product.Specifications;
import android.wholesalebox.rest.model.shortlist.ShortlistRequest;
import android.wholesalebox.ui.adapter.ProductAdapter;
import android.wholesalebox.ui.adapter.ProductOptionsAdapter;
import android.wholesalebox.ui.fragment.DummyPagerFragment;
import android.wholesalebox.ui.fragment.SimilarProductsHorizontal;
import android.wholesalebox.ui.interfaces.OnPagerImageSelected;
import android.wholesalebox.ui.interfaces.OnProductClickListener;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.DatabaseHelper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailsActivity extends DrawerBaseActivity implements View.OnClickListener, OnPagerImageSelected
        , OnProductClickListener {

    public static final String TAG = "detail page screen";
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    private static final String ARG_PRODUCT_POSITION = "ARG_PRODUCT_POSITION";
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_IS_FROM_GCM = "ARG_IS_FROM_GCM";
    private static final String IS_VIEW_TYPE_GRID_ARG = "IS_VIEW_TYPE_GRID_ARG";
    private static final String IS_ADD_NEW_PRODUCT_SEEN = "IS_ADD_NEW_PRODUCT_SEEN";
    /**
     * Static list shared by every instance. createIntent clears and refills it before each launch,
     * and bindData copies it into mListProduct, so each screen keeps its own snapshot for
     * next/previous navigation.
     */
    public static List<Product> mListProductInStatic = new ArrayList<>();
    /**
     * Reset to -1 in onCreate whenever a product is bound.
     */
    public static int currentPagePosition = -1;
    private static final String SHOULD_REGISTER_EVENT_ARG = "SHOULD_REGISTER_EVENT_ARG";
    private static final String ARG_IS_CART_DETAIL = "ARG_IS_CART_DETAIL";
    private static final String ARG_IS_FROM_EXCLUSIVE_SCREEN = "ARG_IS_FROM_EXCLUSIVE_SCREEN";
    private static final String ARG_IS_FROM_ADD_TO_CART_HAVE_PRODUCT_OPTION = "ARG_IS_FROM_ADD_TO_CART_HAVE_PRODUCT_OPTION";
    private static final String ARG_IS_FROM_STORE = "isFromStore";
    static final String FILE_TYPE = "image/jpeg";
    /**
     * Static, so it holds the pager of the most recently initialised instance. initLayout assigns
     * it, and bindData attaches the image adapter and the page indicator to it.
     */
    public static ViewPager mPager;
    Button mBtnCancel;
    LinearLayout mLlProductOptions;
    LinearLayout mLlQuantity;
    TextView productOptionName;
    TextView productOptionDes;
    LinearLayout bottomLayoutForNormal, bottomLayoutForProductOption;
    LinearLayout close_added_layout;
    LinearLayout goToCartLayout;
    LinearLayout dispatchDelayLay;
    TextView dispatchDelayTV;
    TextView add_to_cart_button;
    LinearLayout mProdcutAlreadyAddedtoCartLayout;
    LinearLayout creditPriceLL;
    TextView creditPriceLabelTV;
    TextView creditPriceTV;
    TextView mTvMsgProductAlreadyAddedToCart;
    LinearLayout mLlQualityText;
    TextView mrpTV;
    TextView marginTV;
    RelativeLayout mrpTagLay;
    LinearLayout specialTextLL;
    TextView specialTextTV;
    TextView mTvQualityText;
    LinearLayout codNotAvailableLay;
    LinearLayout nonReturnableLay;
    TextView nonReturnableInfoTV;
    TextView previousButton;
    TextView nextButton;
    Button triangleButton;
    private TextView discountTV;
    /**
     * Names of the files found in the product's download folder. Filled by startDownloadTask and
     * showGoToGalleryDialog; null when the folder cannot be listed.
     */
    String[] allFiles;
    /**
     * Launch flags read from the Intent extras in initLayout, before bindData runs. They stay
     * false when an extra is absent.
     */
    boolean isCartDetails;
    boolean isForAddCartHaveProductOption;
    boolean isFromExclusiveScreen;
    WebView webViewProductDescription;
    SimilarProductsHorizontal similarProductsHorizontal;
    CoordinatorLayout mMainLayout;
    RecyclerView mRvProductOptions;
    TextView tvPickupCity, tvPreviouslyOrderd, productCodeOptionPageTV;
    private LinearLayout pickupCityLL;
    TextView codNotAvailableTV;
    private LinearLayout discountLL;
    ArrayList<Product> mListProduct;
    LinearLayout showSimilarLay;
    RelativeLayout ll_layout;
    LinearLayout backgroundCutLay;
    TextView tvTitleForToolbar;
    ImageView ratingIV;
    RelativeLayout sorTextRL;
    TextView sorTextTV;
    ImageView ivBackForToolbar, sorStampIV;
    /**
     * Media scanner connection for downloaded images. startScan replaces it after disconnecting
     * the old one, and onDestroy disconnects it if it is still connected.
     */
    MediaScannerConnection conn;
    private TextView mTvProductDesc,
    mTvMinOrder;
    private TextView mTvSetDesc;
    private LinearLayout mLayoutSpecification;
    private CardView mSizeColorCardview;
    private TextView mTvPrice,
            productCodeTVA, mTvShowOption, mTvTitle;
    private AppBarLayout mAppBarLayout;
    private CirclePageIndicator mIndicator;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    ProductOptionsAdapter productOPtionsAdapter;
    List<OptionList> productOptionsList;
    Toast myToast;
    NestedScrollView scrollNestedView;
    CardView websiteProductCV;
    Button addToWebsiteButton;
    LinearLayout addToWebsiteButtonLL;
    TextView addedToWebsiteTV;
    /**
     * Option id sent with single-option cart requests and repeated once per entry in
     * addToCartForProductOption. bindData leaves it holding the id of the last option in the
     * product's list.
     */
    private String mProductOption = "";
    /**
     * Option value id sent by addToCart. It stays empty until OnProductClick(int) picks an entry
     * from mylist.
     */
    private String mProductOptionValue = "";
    /**
     * Stock string of the option value picked through OnProductClick(int). The plus button parses
     * it as its upper bound.
     */
    private String mQuantity;
    private EditText mEtCartQuantity;
    private Product product = null;
    /**
     * Fallback screen size. initLayout overwrites both values with the default display's pixel
     * size before sizing the image header.
     */
    int screenSizeW = 1080;
    int screenSizeH = 1200;
    private String mOptionName = "";
    String toolbar_title = "";
    private String totalCount;
    int currentProductPosition = 0;
    String categoryID = "";
    /**
     * Current stepper value, kept in step with mEtCartQuantity by the plus and minus handlers.
     * initLayout starts it at the product minimum.
     */
    private int quantity = 1;
    /**
     * Absolute paths of the saved images, rebuilt after each download. The media scanner scans
     * every entry, and the gallery button opens only the first.
     */
    ArrayList<String> SCAN_PATH = new ArrayList<>();
    /**
     * Every value of every product option flattened into one list in bindData. OnProductClick(int)
     * positions and the out-of-stock check index into this list.
     */
    ArrayList<OptionSizeColorKeyValue> mylist = new ArrayList<>();
    AlertDialog alertDialog = null;
    /**
     * True when the screen was opened with ARG_IS_FROM_GCM. Back then opens MainActivity, and
     * "continue shopping" restarts from Splash with a cleared task.
     */
    Boolean isFromGCM=false;
    Boolean isViewTypeGrid = true;
    /**
     * Set after a successful wishlist add, so the toolbar heart icons show as filled even though
     * product.isShortlisted() is unchanged.
     */
    Boolean productAddedToWishList = false;
    /**
     * Counts finished image fetches, successes and failures alike. startDownloadTask compares it
     * with the sub-image count to know when the whole batch is done.
     */
    int totalImagesDownloaded = 0;
    /**
     * Per-option cart quantities passed to ProductOptionsAdapter. getProductCartStatus replaces it
     * with the server's answer and rebuilds the adapter.
     */
    ProductCartStausWithQuantity productCartStausWithQuantity = new ProductCartStausWithQuantity();

    /**
     * Reads the product from the extras and fills the views. A present key with a null parcel
     * shows an error toast and finishes. An absent key skips straight to the second null check,
     * which finishes without a toast. Needs initLayout to have assigned the views and the launch
     * flags first.
     */
    private void bindData() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ARG_PRODUCT)) {
            product = getIntent().getExtras().getParcelable(ARG_PRODUCT);
            if (product == null) {
                Toast.makeText(ProductDetailsActivity.this, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (!product.isReturnable()) {
                nonReturnableLay.setVisibility(LinearLayout.VISIBLE);
                nonReturnableInfoTV.setText(product.getNonReturnableInfoMessage());
            } else {
                nonReturnableLay.setVisibility(LinearLayout.GONE);
            }
            // Opening for an option add on a product that has options shows the option panel at
            // once. Any other product with options hides the stepper, because quantities are
            // picked per option; a product without options keeps it.
            if (isForAddCartHaveProductOption && product.getOptions().size() > 0) {
                showProductOptionLayout();
            } else if (product.getOptions().size() > 0) {
                mLlQuantity.setVisibility(View.GONE);
            } else
                mLlQuantity.setVisibility(View.VISIBLE);
            // Asynchronous request. Its answer either refreshes the option adapter or shows the
            // already-in-cart banner.
            getProductCartStatus();


        }

        // Catches a launch with no product extra at all, where the first branch never ran.
        if (product == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        Bundle param1 = new Bundle();
        param1.putString("PRODUCT_LEVEL", "D_" + product.getSku());
        App.registerEventBundle("browse_more_data", param1);

        // Records the view in the local personalization table with 2; a successful wishlist add
        // records 1 instead.
        DatabaseHelper.getDatabaseHelper(getMContext()).addUpdatePersonalizationModel(product, 2);

        if (getIntent().getExtras().containsKey(IS_VIEW_TYPE_GRID_ARG)) {
            isViewTypeGrid = getIntent().getExtras().getBoolean(IS_VIEW_TYPE_GRID_ARG);
        }
        // Copies the static list into a separate list. When next or previous later call
        // createIntent with mListProduct, clearing the static list does not empty the list being
        // passed in.
        mListProduct = new ArrayList<>();
        try {
            mListProduct.addAll(mListProductInStatic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Position defaults to 0 when absent. That hides the previous button in onCreate.
        currentProductPosition = getIntent().getIntExtra(ARG_PRODUCT_POSITION, 0);
        categoryID = getIntent().getStringExtra(ARG_CATEGORY_ID);
        if (product.shouldShowSpecialText()) {
            specialTextLL.setVisibility(View.VISIBLE);
            specialTextTV.setText(product.getSpecialText());
        } else {
            specialTextLL.setVisibility(View.GONE);
        }
        if (getIntent().getExtras().containsKey(ARG_IS_FROM_GCM)) {
            isFromGCM =  getIntent().getExtras().getBoolean(ARG_IS_FROM_GCM);
        }
        // The quality tag appears only when a background colour resource is set. Both colours are
        // resource ids resolved through getResources.
        if (product.getQualityBackgroundColor() != null) {
            mLlQualityText.setVisibility(View.VISIBLE);
            mTvQualityText.setText(product.getQualityTag());
            mLlQualityText.setBackgroundColor(getMContext().getResources().getColor(product.getQualityBackgroundColor()));
            mTvQualityText.setTextColor(getMContext().getResources().getColor(product.getQualityTextColor()));
        } else {
            mLlQualityText.setVisibility(View.GONE);
        }

        // Flattens all options into mylist. For example, option A with values x and y and option B
        // with value z give three entries, and mOptionName and mProductOption end up holding B's
        // name and id.
        for (int i = 0; i < product.getOptions().size(); i++) {
            mOptionName = product.getOptions().get(i).getName();
            mProductOption = product.getOptions().get(i).getProductOption();
            for (int j = 0; j < product.getOptions().get(i).getProductOptionValue().size(); j++) {
                OptionSizeColorKeyValue newValue = new OptionSizeColorKeyValue();
                newValue.setOptionName(product.getOptions().get(i).getProductOptionValue().get(j).getName());
                newValue.setOptionValue(product.getOptions().get(i).getProductOptionValue().get(j).getProductOptionValue());
                newValue.setQuantity(product.getOptions().get(i).getProductOptionValue().get(j).getQuantity());
                mylist.add(newValue);
            }
        }
        // Guarantees at least one pager page by falling back to the main image. This changes the
        // product's own sub-image list, which sharing and downloading also read.
        if (product.getSubImages().size() == 0)
            product.getSubImages().add(product.getImage());

        // Builds pages from product.getSubImages(), so this must run after the fallback above.
        ProductImagesPagerAdapter mAdapter = new ProductImagesPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        mIndicator.setViewPager(mPager);
        mTvTitle.setText(product.getName());
        mTvShowOption.setText(mOptionName);
        product.getOptions();
        checkAndSetPriceDiscountMRPTag();
        ((TextView) findViewById(R.id.tv_price_lbl)).setText(product.getPriceUnit());

        // Formats the minimum order count into the string resource's placeholder.
        String htmlText = String.format(getResources().getString(R.string.min_order), "" + product.getMinimum());
        mTvMinOrder.setText(htmlText);
        mTvSetDesc.setText(product.getSetDescription());
        String mDesc = product.getDescription();
        mTvProductDesc.setText(Html.fromHtml(mDesc));
        /*start - Web view code for description*/
        if (mDesc.equalsIgnoreCase("")) {
            webViewProductDescription.setVisibility(View.GONE);
        } else {
            // Replaces the class-styled table tag with explicit border, spacing, padding and
            // full-width attributes, so the table draws with borders inside the WebView. An empty
            // description hides the WebView instead.
            String fixedHtmlDesc = mDesc.replace("table class=\"table table-bordered\"", "table border=\"1\" cellspacing=\"0\" cellpadding=\"3\" width=\"100%\"");
            webViewProductDescription.setVisibility(View.VISIBLE);
            webViewProductDescription.loadData(fixedHtmlDesc, "text/html; charset=utf-8", "UTF-8");
        }
        /*end - Web view code for description*/
        for (Specifications specs : product.getSpecification()) {
            // Inflates each row without attaching it and then adds it. A key equal to "Product
            // Code" (any case) also fills the product-code labels on the main page and the option
            // page.
            View row = LayoutInflater.from(this).inflate(R.layout.view_product_specification_row, mLayoutSpecification, false);
            TextView mTvKey = (TextView) row.findViewById(R.id.tv_key), mTvValue = (TextView) row.findViewById(R.id.tv_value);
            String key = specs.getKey(), value = specs.getValue();
            if (key.equalsIgnoreCase("Product Code")) {
                productCodeTVA.setText(value);
                productCodeOptionPageTV.setText(value);
            }
            mTvKey.setText(key);
            mTvValue.setText(value);
            mLayoutSpecification.addView(row);
        }
        // Stacks the disabled round shape under the white line drawable to form the COD badge
        // background.
        Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.rounddisabled);
        layers[1] = getResources().getDrawable(R.drawable.line_white_22m);
        LayerDrawable drawable = new LayerDrawable(layers);
        // Alpha runs from 0 to 255, so 1 leaves the layered background almost fully transparent.
        drawable.setAlpha(1);
        codNotAvailableTV.setBackgroundDrawable(drawable);


        if (product.shouldShowCODNotAvailable()) {
            codNotAvailableLay.setVisibility(View.VISIBLE);
        } else {
            codNotAvailableLay.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the launch Intent and, as a side effect, replaces the static product list with
     * productList. productList must be non-null because addAll is called on it. The
     * eleven-argument overload forwards here with shouldRegisterEventSeen set to true.
     */
    public static Intent createIntent(Context context, Product product, List<Product> productList, int currentPosition, String categoryID, Boolean isViewTypeGrid, Boolean isAddseen, Boolean shouldRegisterEventSeen, boolean isCartDetailScreen, boolean isFromExclusiveScreen, Boolean isFromStore, Boolean isForAddCartHaveProductOption) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra(ARG_PRODUCT, product);
        // Reuses the static list when it exists and creates one otherwise.
        if (mListProductInStatic != null) {
            mListProductInStatic.clear();
        } else {
            mListProductInStatic = new ArrayList<>();
        }
        mListProductInStatic.addAll(productList);
        intent.putExtra(ARG_PRODUCT_POSITION, currentPosition);
        intent.putExtra(ARG_CATEGORY_ID, categoryID);
        intent.putExtra(IS_VIEW_TYPE_GRID_ARG, isViewTypeGrid);
        intent.putExtra(IS_ADD_NEW_PRODUCT_SEEN, isAddseen);
        intent.putExtra(SHOULD_REGISTER_EVENT_ARG, shouldRegisterEventSeen);
        intent.putExtra(ARG_IS_CART_DETAIL, isCartDetailScreen);
        intent.putExtra(ARG_IS_FROM_EXCLUSIVE_SCREEN, isFromExclusiveScreen);
        intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
        intent.putExtra(ARG_IS_FROM_ADD_TO_CART_HAVE_PRODUCT_OPTION, isForAddCartHaveProductOption);

        return intent;
    }

    /**
     * Saves one image as <i>.jpg in a folder named after the product model. The bitmap is copied
     * as mutable ARGB_8888, an existing file of that name is deleted, and the copy is recycled
     * after compression. Exceptions are only logged, so a failed write leaves no file.
     */
    private void saveBitmapInFolder(Bitmap bitmap, int i) {
        Bitmap editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        File myDir = new File(FileUtils.getWSBImagesFolder(getMContext()), product.getModel());
        myDir.mkdirs();

        String mPath = myDir.toString();

        String fname = i + ".jpg";
        File file;
        file = new File(mPath, fname);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 on the 0–100 scale.
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            editedBitmap.recycle();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Three-argument click callback; this screen does nothing with it.
     */
    @Override
    public void OnProductClick(String value, int d, String quantity) {

    }

    /**
     * Position indexes the flattened mylist, so it must follow bindData's option and value order.
     * It stores the value id for addToCart and the stock string for the plus button's limit.
     */
    @Override
    public void OnProductClick(int position) {
        mProductOptionValue = mylist.get(position).getOptionValue();
        mQuantity = mylist.get(position).getQuantity();
    }

    /**
     * Leaves the option panel and restores the main content and the normal bottom bar. The stepper
     * shows only for products without options.
     */
    private void showNormalLayout() {
        mLlProductOptions.setVisibility(View.GONE);
        if (product.getOptions().size() > 0) {
            mLlQuantity.setVisibility(View.GONE);
        } else
            mLlQuantity.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.VISIBLE);
        bottomLayoutForNormal.setVisibility(View.VISIBLE);
        bottomLayoutForProductOption.setVisibility(View.GONE);
    }

    /**
     * Switches to the option panel. The adapter is built only when options exist, so callers must
     * check that first; otherwise the notifyDataSetChanged call below finds a null adapter.
     */
    private void showProductOptionLayout() {
        // Refreshes cart quantities. The request is asynchronous, so the adapter built later in
        // this method exists by the time the answer arrives.
        getProductCartStatus();
        ivBackForToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailsActivity.this.onBackPressed();
            }
        });
        tvTitleForToolbar.setText(String.format(getString(R.string.choose_placeholder_and_add_quantity), product.getOptions().get(0).getName()));
        mLlProductOptions.setVisibility(View.VISIBLE);
        // Pins the option list above the option bottom bar so the bar does not cover it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlProductOptions.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, R.id.bottomLayoutForProductOption);
        mLlQuantity.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);
        bottomLayoutForNormal.setVisibility(View.GONE);
        bottomLayoutForProductOption.setVisibility(View.VISIBLE);
        if (product.getOptions().size() > 0) {
            mRvProductOptions = (RecyclerView) findViewById(R.id.rv_product_options);
            productOptionsList = product.getOptions();
            productOPtionsAdapter = new ProductOptionsAdapter(getMContext(), productOptionsList, product.getSuperUnit(), product.getOptions().get(0).getName(), getIsFromStore(), productCartStausWithQuantity, product.shouldShowAvailableColumn(), String.format(getString(R.string.choose_placeholder_and_add_quantity), product.getOptions().get(0).getName()));
            mRvProductOptions.setLayoutManager(new LinearLayoutManager(this));
            mRvProductOptions.setAdapter(productOPtionsAdapter);
            productOptionDes.setText(product.getSetDescription());
            productOptionName.setText(String.format(getString(R.string.choose_placeholder_and_add_quantity), product.getOptions().get(0).getName()));
        }
        productOPtionsAdapter.notifyDataSetChanged();
        // Cancel returns to the normal layout without leaving the activity.
        mBtnCancel.setOnClickListener(v -> showNormalLayout());

    }

    /**
     * Connects a new scanner client. Once connected it scans every path in SCAN_PATH as
     * image/jpeg. Each completion only logs the full path list.
     */
    private void startScan() {

        // Drops any previous connection so that only one client is live.
        if (conn != null)
            conn.disconnect();

        conn = new MediaScannerConnection(getMContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Iterator pathIterator = SCAN_PATH.iterator();

                while (pathIterator.hasNext()) {
                    String type = (String) pathIterator.next();
                    conn.scanFile(type, FILE_TYPE);
                    Log.e("scan", type + "//onmedia scan");
                }

            }

            @Override
            public void onScanCompleted(String type, Uri uri) {
                Iterator pathIterator = SCAN_PATH.iterator();

                while (pathIterator.hasNext()) {
                    String type1 = (String) pathIterator.next();
                    Log.e("scan", type1 + "//onmedia scan completed");
                }

            }
        });
        conn.connect();
    }

    /**
     * App bar behaviour that turns quick upward drags into a fling. While the app bar fully
     * consumes an upward step, it adds 20 times that step to mTotalDy. When the nested scroll
     * stops, it flings the app bar with the total.
     */
    public class NestedScrollViewBehavior extends AppBarLayout.Behavior {
        static final int FLING_FACTOR = 20;
        static final int MIN_DY_DELTA = 4;
        WeakReference<AppBarLayout> mPreScrollChildRef;
        int mPreviousDy;
        int mTotalDy;


        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            // Any downward step throws away the upward total built so far.
            if (dy < 0) {
                mTotalDy = 0;
            }
            // Counts a step only when it moves up, the app bar consumed all of it, and it differs
            // from the previous step by more than 4. For example, previous 3 and current 10 differ
            // by 7, so mTotalDy grows by 200.
            if (dy > 0 && consumed[1] == dy && (MIN_DY_DELTA < Math.abs(mPreviousDy - dy))) {
                mPreScrollChildRef = new WeakReference<>(child);
                mTotalDy += (dy * FLING_FACTOR);
            }
            mPreviousDy = dy;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            // Passes a zero-velocity fling to the super implementation before starting the new
            // nested scroll.
            onNestedFling(parent, child, target, 0, 0, false);
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
            // Flings only when there is a positive total and the weakly held app bar is still
            // alive, then resets all three tracking fields.
            if (mTotalDy > 0 && mPreScrollChildRef != null && mPreScrollChildRef.get() != null) {
                onNestedFling(coordinatorLayout, mPreScrollChildRef.get(), target, 0, mTotalDy, false);
                mTotalDy = 0;
                mPreviousDy = 0;
                mPreScrollChildRef = null;
            }
            super.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }

    /**
     * Adds a product without options using the stepper quantity. A product with options opens the
     * option panel instead. The quantity must not exceed stock; otherwise a toast shows the
     * available amount and no request is sent.
     */
    public void addToCart(View v) {

        if (product.getOptions() != null && product.getOptions().size() > 0) {
            showProductOptionLayout();
        } else {
            // An empty or "0" field falls back to the product minimum before the stock check.
            if (mEtCartQuantity.getText().toString().trim().equals("") || mEtCartQuantity.getText().toString().trim().equalsIgnoreCase("0"))
                mEtCartQuantity.setText(product.getMinimum() + "");
            if (Integer.parseInt(mEtCartQuantity.getText().toString().trim()) > product.getStock_Quantity()) {
                myToast.setText(String.format(mContext.getString(R.string.only_placeholder_available), String.valueOf(product.getStock_Quantity() + " " + product.getSuperUnit())));
                myToast.show();
            } else {

                Utils.showProDialog(this, getResources().getString(R.string.processing));
                final CartRequest input = new CartRequest(this, "/index.php?route=restapi/cart/addToCart/");
                input.setProduct_id(product.getProductId());
                input.setProduct_option(mProductOption);
                input.setProduct_option_value(mProductOptionValue);
                // Matters only when the minimum is 0. The field then reads "0" again and is sent
                // as "1".
                if (mEtCartQuantity.getText().toString().trim().equals("") || mEtCartQuantity.getText().toString().trim().equalsIgnoreCase("0"))
                    mEtCartQuantity.setText("1");
                input.setProduct_quantity(mEtCartQuantity.getText().toString().trim());
                App.getRestClient(this).getApis().addToCart(input, new retrofit.Callback<GetCartResponse>() {
                    @Override
                    public void success(GetCartResponse getCartResponse, Response response) {
                        // Status "1" counts as success and "0" shows the server's text; any other
                        // status shows nothing. In every case the keyboard is hidden, the bag
                        // count is updated and the dialog is dismissed.
                        if (getCartResponse != null && getCartResponse.getStatus().equalsIgnoreCase("1")) {

                            registerAddToCartEvent();
                            EventTracker.Companion.registerProductAddToCart(product, mEtCartQuantity.getText().toString());
                            Utils.changeInCart(getMContext(), 0, 0, product.getProductId(), product.getImage());

                            if (!isFinishing())
                                showDialog();
                        } else if (getCartResponse != null && getCartResponse.getStatus().equalsIgnoreCase("0")) {
                            Toast.makeText(ProductDetailsActivity.this, getCartResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                        }
                        hideKeyboard(v);
                        if (getCartResponse != null) {
                            totalCount = getCartResponse.getTotal_cart();
                            App.setBagCount(totalCount);
                        }
                        reflectOptionMenu();
                        Utils.dismissProDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.onFailure(error, ProductDetailsActivity.this, new Gson().toJson(input));
                        Utils.dismissProDialog();
                    }
                });
            }
        }
    }

    /**
     * Adds the chosen values of the first option only, each with its own quantity.
     * showProductOptionLayout runs first so that productOPtionsAdapter exists when it is read
     * below.
     */
    public void addToCartForProductOption(View v) {
        if (product.getOptions() != null && product.getOptions().size() > 0) {
            showProductOptionLayout();
            int totalSelcted = 0;
            for (int i = 0; i < product.getOptions().get(0).getProductOptionValue().size(); i++) {
                if (product.getOptions().get(0).getProductOptionValue().get(i).getSelectedQuantity() > 0) {
                    totalSelcted = totalSelcted + product.getOptions().get(0).getProductOptionValue().get(i).getSelectedQuantity();
                }
            }
            // The required total is the product minimum less what is already in the cart, floored
            // at 1. For example, minimum 12 with 8 already added needs 4; with 15 already added it
            // needs 1.
            int totalMin = product.getMinimum() - productOPtionsAdapter.getTotalAllreadyAdded();
            if (totalMin < 1)
                totalMin = 1;
            if (totalSelcted < totalMin) {
                myToast.setText(getString(R.string.please_select_minimum) + " " + totalMin);
                myToast.show();
            } else {
                // Builds three comma lists in the same order, each with a trailing comma that
                // substring removes. For example, values 101×3 and 102×2 send option "X,X", values
                // "101,102" and quantities "3,2", where X is mProductOption.
                StringBuilder productOptionValue = new StringBuilder();
                StringBuilder productQuantity = new StringBuilder();
                StringBuilder productOption = new StringBuilder();
                for (int i = 0; i < product.getOptions().get(0).getProductOptionValue().size(); i++) {
                    if (product.getOptions().get(0).getProductOptionValue().get(i).getSelectedQuantity() > 0) {
                        productOptionValue.append(product.getOptions().get(0).getProductOptionValue().get(i).getProductOptionValue());
                        productQuantity.append(product.getOptions().get(0).getProductOptionValue().get(i).getSelectedQuantity() + "");
                        productOption.append(mProductOption);
                        productOptionValue.append(",");
                        productQuantity.append(",");
                        productOption.append(",");

                    }
                }

                final CartRequest input = new CartRequest(this, "/index.php?route=restapi/cart/addToCart/");
                input.setProduct_id(product.getProductId());
                input.setProduct_option(productOption.toString().substring(0, productOption.toString().length() - 1));
                input.setProduct_option_value(productOptionValue.toString().substring(0, productOptionValue.toString().length() - 1));
                input.setProduct_quantity(productQuantity.toString().substring(0, productQuantity.toString().length() - 1));
                Utils.showProDialog(this, getResources().getString(R.string.processing));
                App.getRestClient(this).getApis().addToCart(input, new retrofit.Callback<GetCartResponse>() {
                    @Override
                    public void success(GetCartResponse getCartResponse, Response response) {
                        if (getCartResponse != null && getCartResponse.getStatus().equalsIgnoreCase("1")) {

                            EventTracker.Companion.registerProductAddToCart(product, mEtCartQuantity.getText().toString());
                            Utils.changeInCart(getMContext(), 0, 0, product.getProductId(), product.getImage());

                            if (!isFinishing())
                                showDialog();

                        } else if (getCartResponse != null && getCartResponse.getStatus().equalsIgnoreCase("0")) {
                            Toast.makeText(ProductDetailsActivity.this, getCartResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                        }
                        hideKeyboard(v);
                        if (getCartResponse != null) {
                            totalCount = getCartResponse.getTotal_cart();
                            App.setBagCount(totalCount);
                        }
                        reflectOptionMenu();
                        Utils.dismissProDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.onFailure(error, ProductDetailsActivity.this, new Gson().toJson(input));
                        Utils.dismissProDialog();
                    }
                });
            }
        }
    }


    /**
     * Adds the product to the wishlist using the token and customer id from shared preferences. On
     * status "1" it updates the heart icon and counter and stores the product in the local
     * database. Status "0" shows the server text.
     */
    public void addToWishList() {
        App.registerEvent("WISHLIST_PRODUCT_ADDITION_DETAIL", "FEATURE_USED");
        Bundle param = new Bundle();
        param.putString("PRODUCT_LEVEL", "W_" + product.getSku());
        App.registerEventBundle("browse_more_data", param);
        Utils.showProDialog(this, getResources().getString(R.string.processing));
        final ShortlistRequest input = new ShortlistRequest();
        input.setProduct_id(product.getProductId());
        input.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        input.setShare_message(product.getShareMessage());
        input.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        input.setVersion("2");
        App.getRestClient(this).getApis().addToShortList(input, new retrofit.Callback<AddShortListResponse>() {
            @Override
            public void success(AddShortListResponse response, Response response2) {
                if (response != null && response.getStatus().equalsIgnoreCase("1")) {

                    EventTracker.Companion.registerAddToWishlist(product);
                    productAddedToWishList = true;
                    ActionMenuItemView wishListItem = (ActionMenuItemView) findViewById(R.id.action_add_to_wishList);
                    // Height minus bottom is 0 when the app bar is fully expanded, which gets the
                    // variant used on the light header. A collapsed bar gets the variant used on
                    // the dark toolbar.
                    if (mAppBarLayout != null && (mAppBarLayout.getHeight() - mAppBarLayout.getBottom() == 0)) {
                        wishListItem.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_red_fill_red));
                    } else {
                        wishListItem.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_white_fill_red));
                    }
                    Toast.makeText(getMContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    App.setWishListCount(Integer.toString(response.getData().getWishListCount()));
                    Utils.onProductAddedToWL(getMContext(), product);
                    DatabaseHelper.getDatabaseHelper(getMContext()).addProduct(product);
                    DatabaseHelper.getDatabaseHelper(getMContext()).addUpdatePersonalizationModel(product, 1);

                } else if (response != null && response.getStatus().equalsIgnoreCase("0")) {
                    Toast.makeText(getMContext(), response.getStatusText(), Toast.LENGTH_SHORT).show();
                }
                Utils.dismissProDialog();
            }


            @Override
            public void failure(RetrofitError error) {
                Utils.onFailure(error, getMContext(), new Gson().toJson(input));
                Utils.dismissProDialog();
            }
        });

    }

    /**
     * Fills the price block. Store mode shows only the updated price. Otherwise it shows a
     * credit/cash pair for franchisee logins that have a credit price. An MRP, when present, shows
     * the MRP tag and margin; failing that, a discount tag shows the discounted price over the
     * normal price.
     */
    public void checkAndSetPriceDiscountMRPTag() {
        if (getIsFromStore()) {
            mTvPrice.setText(product.getUpdatedPrice(getString(R.string.rs_symbol)));
            mrpTagLay.setVisibility(View.GONE);
            marginTV.setVisibility(View.GONE);
            discountLL.setVisibility(View.GONE);
        } else {
            // getCreditPrice returns an empty string when there is no credit price, so the credit
            // row and its label stay hidden.
            if (!product.getCreditPrice(getMContext().getString(R.string.rs_symbol)).equals("") && Utils.isFranchiseeLoginFromCRM(getMContext())) {
                creditPriceLL.setVisibility(View.VISIBLE);
                creditPriceLabelTV.setVisibility(View.VISIBLE);
                creditPriceLabelTV.setText(product.getPriceUnit());
                creditPriceTV.setText("Credit - " + product.getCreditPrice(getMContext().getString(R.string.rs_symbol)));
                mTvPrice.setText("Cash - " + product.getPrice(getMContext().getString(R.string.rs_symbol)));
            } else {
                creditPriceLL.setVisibility(View.GONE);
                creditPriceLabelTV.setVisibility(View.GONE);
                mTvPrice.setText(product.getPrice(getString(R.string.rs_symbol)));
            }
            String MRPCurrencyFormat = product.getMRPWithCurrency(getMContext().getString(R.string.rs_symbol));
            String mrp = product.getMrpWithoutCurrency();
            if (mrp != null && !mrp.equalsIgnoreCase("")) {
                mrpTagLay.setVisibility(View.VISIBLE);
                marginTV.setVisibility(View.VISIBLE);
                String mStringMarginValue = product.getYourSaving() + "% " + getMContext().getResources().getString(R.string.margin);
                marginTV.setText(mStringMarginValue);
                mrpTV.setText(Html.fromHtml("<b>MRP</b> " + MRPCurrencyFormat));
                // Waits for layout so the measured size of the MRP text exists, then sizes
                // backgroundCutLay to match it exactly.
                mrpTV.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int mrpTVPriceTextViewWidth = mrpTV.getMeasuredWidth();
                                int mrpTVPriceTextViewHeight = mrpTV.getMeasuredHeight();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    mTvPrice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    mTvPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mrpTVPriceTextViewWidth, mrpTVPriceTextViewHeight);
                                backgroundCutLay.setLayoutParams(layoutParams);
                            }
                        });
                discountLL.setVisibility(View.GONE);
            } else {
                // Without an MRP, the discount branch moves the normal price into mrpTV and puts
                // the discounted price in the main price view.
                if (product.shouldShowDiscountTag()) {
                    mrpTagLay.setVisibility(View.VISIBLE);
                    mTvPrice.setText(product.getDiscountWithCurrency(getMContext().getResources().getString(R.string.rs_symbol)));
                    discountLL.setVisibility(View.VISIBLE);
                    discountTV.setText(product.getDiscountPercentageText());
                    discountTV.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int textViewWidth = discountTV.getMeasuredWidth();
                                    int textViewHeight = discountTV.getMeasuredHeight();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mTvPrice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        mTvPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    // A square of twice the text height less 30 pixels. For
                                    // example, text 40 px tall gives a 50×50 triangle.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((textViewHeight * 2) - 30, (textViewHeight * 2) - 30);
                                    triangleButton.setLayoutParams(layoutParams);
                                }
                            });
                    triangleButton.setVisibility(View.VISIBLE);
                    mrpTV.setVisibility(View.VISIBLE);
                    mrpTV.setText(Html.fromHtml(product.getPrice(getString(R.string.rs_symbol))));
                    mrpTV.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int mrpTVPriceTextViewWidth = mrpTV.getMeasuredWidth();
                                    int mrpTVPriceTextViewHeight = mrpTV.getMeasuredHeight();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mTvPrice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        mTvPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mrpTVPriceTextViewWidth, mrpTVPriceTextViewHeight);
                                    backgroundCutLay.setLayoutParams(layoutParams);
                                }
                            });
                } else {
                    mrpTagLay.setVisibility(View.GONE);
                    discountLL.setVisibility(View.GONE);
                }
                marginTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server what this product already has in the cart. Per-option quantities rebuild the
     * option adapter, but only when it already exists; otherwise a non-"0" total shows the
     * already-added banner. Failures are ignored.
     */
    public void getProductCartStatus() {
        AddCommentRequest input = new AddCommentRequest();
        input.setUser_id(Utils.getSharedPreferenceStringData(getMContext(), "customerID"));
        input.setAccess_token(Utils.getSharedPreferenceStringData(getMContext(), "token"));
        input.setProduct_id(product.getProductId());
        App.getRestClient(getMContext()).getApis().getProductCartStatus(input, new retrofit.Callback<ProductCartStatusResponse>() {
            @Override
            public void success(ProductCartStatusResponse productCartStatusResponse, Response response) {
                if (productCartStatusResponse != null) {
                    if (productCartStatusResponse.getProductStatusWithQuantity().getProductOptionsList().size() > 0) {
                        // On the normal layout the adapter is still null, so the option quantities
                        // are dropped until the panel is opened.
                        if (productOPtionsAdapter != null) {
                            productCartStausWithQuantity = productCartStatusResponse.getProductStatusWithQuantity();
                            productOPtionsAdapter = new ProductOptionsAdapter(getMContext(), productOptionsList, product.getSuperUnit(), product.getOptions().get(0).getName(), getIsFromStore(), productCartStausWithQuantity, product.shouldShowAvailableColumn(), product.getOptions().get(0).getName());
                            mRvProductOptions.setLayoutManager(new LinearLayoutManager(getMContext()));
                            mRvProductOptions.setAdapter(productOPtionsAdapter);
                            productOptionDes.setText(product.getSetDescription());
                            productOPtionsAdapter.notifyDataSetChanged();
                        }
                    } else if (!productCartStatusResponse.getProductStatusWithQuantity().getTotalQuantityAddedInCart().equalsIgnoreCase("0")) {
                        // Only reached when the response lists no options, so a product without
                        // options shows its total as a banner.
                        mTvMsgProductAlreadyAddedToCart.setText(String.format(getString(R.string.you_have_already_added_placeholder_in_your_cart), productCartStatusResponse.getProductStatusWithQuantity().getTotalQuantityAddedInCart()));
                        mProdcutAlreadyAddedtoCartLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Hides the soft keyboard using the token of the view that started the action.
     */
    @Override
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up the views, reads the launch flags, then binds the product. The flags must be read
     * before bindData, because it checks isForAddCartHaveProductOption and, through the price
     * code, the store mode.
     */
    @Override
    public void initLayout() {
        sorTextTV = (TextView) findViewById(R.id.sorTextTV);
        sorTextRL = (RelativeLayout) findViewById(R.id.sorTextRL);
        sorStampIV = (ImageView) findViewById(R.id.sorStampIV);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        ratingIV = (ImageView) findViewById(R.id.ratingIV);
        backgroundCutLay = (LinearLayout) findViewById(R.id.backgroundCutLay);
        addToWebsiteButtonLL = (LinearLayout) findViewById(R.id.addToWebsiteButtonLL);
        nextButton = (TextView) findViewById(in.wholesalebox.R.id.nextButton);
        add_to_cart_button = (TextView) findViewById(R.id.add_to_cart_button);
        previousButton = (TextView) findViewById(R.id.previousButton);
        mrpTV = (TextView) findViewById(R.id.mrpTV);
        marginTV = (TextView) findViewById(in.wholesalebox.R.id.marginTV);
        codNotAvailableLay = (LinearLayout) findViewById(R.id.codNotAvailableLay);

        showSimilarLay = (LinearLayout) findViewById(R.id.showSimilarLay);
        dispatchDelayLay = (LinearLayout) findViewById(R.id.dispatchDelayLay);
        dispatchDelayTV = (TextView) findViewById(R.id.dispatchDelayTV);
        mrpTagLay = (RelativeLayout) findViewById(R.id.mrpTagLay);
        triangleButton = (Button) findViewById(R.id.triangleButton);
        discountTV = (TextView) findViewById(R.id.discountTV);
        discountLL = (LinearLayout) findViewById(R.id.discountLL);
        specialTextLL = (LinearLayout) findViewById(R.id.specialTextLL);
        tvPickupCity = (TextView) findViewById(R.id.tvPickupCity);
        webViewProductDescription = (WebView) findViewById(R.id.webViewProductDescription);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        productCodeTVA = (TextView) findViewById(R.id.productCodeTVA);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvMinOrder = (TextView) findViewById(R.id.tv_set_quantity);
        mTvSetDesc = (TextView) findViewById(R.id.tv_set_desc);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mTvProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        mLayoutSpecification = (LinearLayout) findViewById(R.id.ll_specification);
        RecyclerView sizeColorRecyclerView = (RecyclerView) findViewById(R.id.rv_size_color);
        mTvShowOption = (TextView) findViewById(R.id.tv_show_option);
        mSizeColorCardview = (CardView) findViewById(R.id.size_colore_cardview);
        websiteProductCV = (CardView) findViewById(R.id.websiteProductCV);
        addToWebsiteButton = (Button) findViewById(in.wholesalebox.R.id.addToWebsiteButton);
        addedToWebsiteTV = (TextView) findViewById(R.id.addedToWebsiteTV);
        sizeColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LinearLayout llAddToWishList = (LinearLayout) findViewById(R.id.ll_add_to_cart);
        LinearLayout addToCartLL = (LinearLayout) findViewById(R.id.ll_add_to_cart_from_product);
        mEtCartQuantity = (EditText) findViewById(R.id.et_cart_quantity);
        codNotAvailableTV = (TextView) findViewById(R.id.codNotAvailableTV);
        mTvMsgProductAlreadyAddedToCart = (TextView) findViewById(R.id.tv_msg_for_product_already_added_to_cart);
        mTvQualityText = (TextView) findViewById(R.id.tv_quality_text);
        creditPriceLabelTV = (TextView) findViewById(R.id.creditPriceLabelTV);
        creditPriceTV = (TextView) findViewById(R.id.creditPriceTV);
        creditPriceLL = (LinearLayout) findViewById(R.id.creditPriceLL);
        mLlQualityText = (LinearLayout) findViewById(R.id.ll_quality_text);
        productOptionName = (TextView) findViewById(R.id.tv_product_option_name);
        productOptionDes = (TextView) findViewById(R.id.tv_set_desc_for_options);
        mPager = (ViewPager) findViewById(R.id.pager);
        dispatchDelayLay = (LinearLayout) findViewById(R.id.dispatchDelayLay);
        dispatchDelayTV = (TextView) findViewById(R.id.dispatchDelayTV);
        mProdcutAlreadyAddedtoCartLayout = (LinearLayout) findViewById(R.id.product_alredy_added);
        close_added_layout = (LinearLayout) findViewById(R.id.close_added_layout);
        goToCartLayout = (LinearLayout) findViewById(R.id.goToCartLayout);
        pickupCityLL = (LinearLayout) findViewById(R.id.pickupCityLL);
        nonReturnableInfoTV = (TextView) findViewById(R.id.nonReturnableInfoTV);
        nonReturnableLay = (LinearLayout) findViewById(R.id.nonReturnableLay);

        // Closing the banner only hides it; the cart link opens the cart and finishes this screen.
        close_added_layout.setOnClickListener((view1) -> mProdcutAlreadyAddedtoCartLayout.setVisibility(View.GONE));
        goToCartLayout.setOnClickListener(view1 -> {
            startActivity(CartActivity.Companion.createIntent(getMContext(), null, null, getIsFromStore(), false));
            finish();
        });

        // Pixel size of the default display, used below for the image header.
        Display display = ((WindowManager) getMContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSizeW = display.getWidth();
        screenSizeH = display.getHeight();

        // 70 dp in pixels; for example, 210 px at a density of 3.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        findViewById(R.id.f1_btn_plus).setOnClickListener(this);
        findViewById(R.id.f1_btn_minus).setOnClickListener(this);
        // Each flag keeps its field default when its extra is absent.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ARG_IS_FROM_STORE)) {
                setIsFromStore(getIntent().getExtras().getBoolean(ARG_IS_FROM_STORE));
            }
            if (getIntent().getExtras().containsKey(ARG_IS_CART_DETAIL)) {
                isCartDetails = getIntent().getExtras().getBoolean(ARG_IS_CART_DETAIL);
            }
            if (getIntent().getExtras().containsKey(ARG_IS_FROM_EXCLUSIVE_SCREEN)) {
                isFromExclusiveScreen = getIntent().getExtras().getBoolean(ARG_IS_FROM_EXCLUSIVE_SCREEN);
            }
            if (getIntent().getExtras().containsKey(ARG_IS_FROM_ADD_TO_CART_HAVE_PRODUCT_OPTION)) {
                isForAddCartHaveProductOption = getIntent().getExtras().getBoolean(ARG_IS_FROM_ADD_TO_CART_HAVE_PRODUCT_OPTION);
            }
        }
        mLlProductOptions = (LinearLayout) findViewById(R.id.ll_product_options);
        mLlQuantity = (LinearLayout) findViewById(R.id.ll_sort);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mMainLayout = (CoordinatorLayout) findViewById(R.id.mainLayout);
        bottomLayoutForNormal = (LinearLayout) findViewById(R.id.bottomLayout);
        bottomLayoutForProductOption = (LinearLayout) findViewById(R.id.bottomLayoutForProductOption);
        ivBackForToolbar = (ImageView) findViewById(R.id.ic_back_for_product_option_toolbar);
        tvTitleForToolbar = (TextView) findViewById(R.id.tv_title_toobar);
        tvPreviouslyOrderd = (TextView) findViewById(R.id.tvPreviouslyOrdered);
        productCodeOptionPageTV = (TextView) findViewById(R.id.productCodeOptionPageTV);
        specialTextTV = (TextView) findViewById(R.id.specialTextTV);

        // bindData has already started finishing the activity when the product is missing, so the
        // rest is skipped.
        bindData();
        if (product == null) {
            return;
        }

        // Pickup city is hidden in store mode and when the product's city string is empty.
        if (getIsFromStore()) {
            pickupCityLL.setVisibility(View.GONE);
        } else if (!product.getPickupCity().equals("")) {
            tvPickupCity.setText(product.getPickupCity());
            pickupCityLL.setVisibility(View.VISIBLE);
        } else {
            pickupCityLL.setVisibility(View.GONE);
        }
        if (product.getProductPreviouslyOrder() > 0) {
            tvPreviouslyOrderd.setVisibility(View.VISIBLE);
        } else {
            tvPreviouslyOrderd.setVisibility(View.GONE);
        }
        // The stepper starts at the product minimum.
        quantity = product.getMinimum();
        mEtCartQuantity.setText(Integer.toString(quantity));

        // Grid view gets a header of screen height less twice the spacing; list view gets 0.67 of
        // the width. On a 1080×1920 screen at density 3 that gives 1500 px and 723 px.
        if (isViewTypeGrid)
            ll_layout.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(screenSizeW, screenSizeH - spacing * 2));
        else
            ll_layout.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(screenSizeW, (int) (screenSizeW * 0.67)));

        // Shows the tutorial once. The flag is stored first, then a Timer thread starts the
        // tutorial 500 ms later.
        if (!Utils.getSharedPreferenceBooleanData(this, "TUTORIAL_SEEN_DETAIL_PREF")) {
            Utils.setSharedPreferenceBooleanData(this, "TUTORIAL_SEEN_DETAIL_PREF", true);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(ProductDetailsActivity.this, TutorialActivity.class));
                }
            }, 500);
        }
        Utils.addNewProductSeen(this, product);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(SHOULD_REGISTER_EVENT_ARG) && getIntent().getExtras().getBoolean(SHOULD_REGISTER_EVENT_ARG)) {
            App.registerEvent("PRODUCT_DETAILS_SEEN", "ACTIVITY_OPENED");
        }
        // A product with options is out of stock only when every flattened value's quantity string
        // is exactly "0"; a product without options is out of stock when its stock is 0.
        boolean isOutOfStock = false;
        if (product != null && mylist != null && product.getOptions().size() != 0) {
            isOutOfStock = true;
            for (int k = 0; k < mylist.size(); k++) {

                if (!mylist.get(k).getQuantity().equals("0")) {
                    isOutOfStock = false;
                }
            }
        } else if (product == null || product.getStock_Quantity() == 0) {
            isOutOfStock = true;
        }
        // Out of stock relabels the cart button, and the ll_add_to_cart click shows a toast
        // instead of adding.
        if (isOutOfStock) {

            add_to_cart_button.setText(getString(R.string.out_of_stock));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(R.string.out_of_stock_toast);
                }
            };
            llAddToWishList.setOnClickListener(onClickListener);
        } else
            llAddToWishList.setOnClickListener(this);
        // The option add button is always routed through onClick.
        addToCartLL.setOnClickListener(this);
        // Creating the similar-products fragment here keeps its reference for onInternetConnected
        // and onStoreTypeChanged.
        showSimilarProducts(product);

        ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).setBehavior(new NestedScrollViewBehavior());
    }

    /**
     * Opened from a notification, back launches MainActivity. Otherwise an open option panel
     * closes first, unless the screen was launched just for option entry, in which case back
     * leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (isFromGCM) {
            startActivity(MainActivity.Companion.createIntent(mContext, new MainActivity.MainActivityExtras(getIsFromStore())));
            overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right);
        }else {
            if(mLlProductOptions.getVisibility() == View.VISIBLE && !isForAddCartHaveProductOption){
                showNormalLayout();
            }else
                super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right);
        }
    }


    /**
     * Routes the add buttons and the quantity stepper. Add actions run only when a product is
     * bound.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_to_cart:
                if (product != null)
                    addToCart(view);
                break;
            case R.id.ll_add_to_cart_from_product:
                if (product != null)
                    addToCartForProductOption(view);
                break;
            case R.id.f1_btn_plus:
                // With an option value selected in mylist, the plus step is capped by that value's
                // stock string in mQuantity.
                Boolean isAnyPostionSeleted = false;
                for (int p = 0; p < mylist.size(); p++) {
                    if (mylist.get(p).is_selected()) {
                        isAnyPostionSeleted = true;
                        break;
                    }
                }
                if (isAnyPostionSeleted) {
                    if (mEtCartQuantity.getText().toString().trim().equals("") || mEtCartQuantity.getText().toString().trim().equals("0")) {
                        quantity = product.getMinimum();
                        mEtCartQuantity.setText(product.getMinimum() + "");
                    }
                    // When mQuantity or the field fails to parse, maxQty stays 0, so the step
                    // falls to the "only available" toast.
                    int maxQty = 0;
                    try {
                        maxQty = Integer.parseInt(mQuantity);
                        quantity = Integer.parseInt(mEtCartQuantity.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A value below the minimum snaps to the minimum without stepping. Otherwise
                    // it steps while below the cap: minimum 6, cap 10 and field 9 give 10; at 10
                    // the toast shows.
                    if (quantity < product.getMinimum()) {
                        quantity = product.getMinimum();
                        mEtCartQuantity.setText(quantity + "");
                        mEtCartQuantity.setSelection(mEtCartQuantity.getText().length());
                        return;
                    } else {
                        if (quantity < maxQty) {
                            quantity++;
                            mEtCartQuantity.setText(quantity + "");
                            mEtCartQuantity.setSelection(mEtCartQuantity.getText().length());
                            return;
                        } else {
                            myToast.setText(String.format(mContext.getString(R.string.only_placeholder_available), mQuantity+ " " + product.getSuperUnit()));
                            myToast.show();
                            return;

                        }
                    }
                } else {
                    // Without options, the cap is the product stock and a valid value falls
                    // through to the increment after the branch. With options but nothing
                    // selected, the user is prompted to pick one and the app bar collapses.
                    if (product.getOptions() == null || product.getOptions().size() == 0) {
                        try {
                            quantity = Integer.parseInt(mEtCartQuantity.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // For example, stock 20 with the field at 19 steps to 20, and the next tap
                        // shows the toast.
                        if (quantity >= product.getStock_Quantity()) {
                            myToast.setText(String.format(mContext.getString(R.string.only_placeholder_available), String.valueOf(product.getStock_Quantity()+" "+product.getSuperUnit())));
                            myToast.show();
                            return;
                        }
                        if (quantity < product.getMinimum()) {
                            quantity = product.getMinimum();
                            mEtCartQuantity.setText(quantity + "");
                            mEtCartQuantity.setSelection(mEtCartQuantity.getText().length());
                            return;
                        }
                    } else {
                        myToast.setText(mContext.getString(R.string.please_select) + " " + mOptionName);
                        myToast.show();
                        mAppBarLayout.setExpanded(false);
                        return;
                    }
                }
                quantity++;
                mEtCartQuantity.setText(quantity + "");
                mEtCartQuantity.setSelection(mEtCartQuantity.getText().length());

                break;
            // Minus never goes below the product minimum. An empty field becomes "0" rather than
            // snapping.
            case R.id.f1_btn_minus:
                if (mEtCartQuantity.getText().toString().trim().equals("")) {
                    quantity = 0;
                    mEtCartQuantity.setText("0");
                    return;
                }
                quantity = Integer.parseInt(mEtCartQuantity.getText().toString().trim());
                if (quantity > product.getMinimum()) {
                    quantity--;
                    mEtCartQuantity.setText(Integer.toString(quantity));
                    mEtCartQuantity.setSelection(mEtCartQuantity.getText().length());
                } else {
                    quantity = product.getMinimum();
                    mEtCartQuantity.setText(product.getMinimum() + "");
                }
                break;
            default:
        }
    }

    /**
     * Sets up the toolbar, the next/previous buttons, the app bar icon swaps, and the dispatch,
     * website and SOR sections. It reads product and mListProduct, which bindData fills, and skips
     * the product-specific parts when no product is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_details, false);

        setSupportActionBar((Toolbar) findViewById(in.wholesalebox.R.id.toolbar));
        toolbar_title = this.getResources().getString(R.string.app_name);
        scrollNestedView = (NestedScrollView) findViewById(R.id.scroll);
        // Ensures the size and index checks below work even when bindData never filled the list.
        if (mListProduct == null) {
            mListProduct = new ArrayList<>();
        }
        if (product != null) {
            EventTracker.Companion.registerProductViewed(product, Utils.getSharedPreferenceStringData(mContext, "customerID"));
        }
        // Only entries with viewType 1 are targets. Previous hides at position 0, in a one-item
        // list, or when the entry before is not type 1.
        if (currentProductPosition == 0 || mListProduct.size() == 1 || (Utils.doArrayHavePosition(mListProduct, currentProductPosition - 1) && mListProduct.get(currentProductPosition - 1).getViewType() != 1)) {
            previousButton.setVisibility(View.GONE);
        }
        // Next hides at the end of the list or when the entry after is not type 1.
        if (currentProductPosition >= mListProduct.size() - 1 || !Utils.doArrayHavePosition(mListProduct, currentProductPosition + 1) || mListProduct.get(currentProductPosition + 1).getViewType() != 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(view -> {
            if (mListProduct.size() > currentProductPosition + 1) {
                // Relaunches this screen for the next entry and finishes the current one. The
                // eleven-argument overload marks the new view for event registration and clears
                // the option-only launch flag.
                Intent intent = createIntent(this, mListProduct.get(currentProductPosition + 1), mListProduct, currentProductPosition + 1, categoryID, isViewTypeGrid, true, isCartDetails, isFromExclusiveScreen, getIsFromStore(), false);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left);
            } else {
                Toast.makeText(ProductDetailsActivity.this, R.string.no_more_products, Toast.LENGTH_SHORT).show();
            }
        });
        // The try guards the list lookup, and the screen finishes even if the launch failed.
        previousButton.setOnClickListener(view -> {
            if (currentProductPosition > 0) {
                try {
                    startActivity(createIntent(this, mListProduct.get(currentProductPosition - 1), mListProduct, currentProductPosition - 1, categoryID, isViewTypeGrid, true, isCartDetails, isFromExclusiveScreen, getIsFromStore(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right);
            } else {
                Toast.makeText(ProductDetailsActivity.this, R.string.no_more_products, Toast.LENGTH_SHORT).show();
            }
        });

        // Swaps the toolbar icons between the white set for a collapsed bar and the black set for
        // an expanded one. isShow makes each swap happen once per transition rather than on every
        // offset event.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset event, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // range + offset is 0 only when fully collapsed. For example, range 500 and offset
                // -500.
                if (scrollRange + verticalOffset == 0 && !isShow) {
                    mCollapsingToolbarLayout.setContentScrimColor(Utils.fetchPrimaryDark(getMContext()));
                    ActionMenuItemView shareIcon = ((ActionMenuItemView) findViewById(R.id.action_share_whatsapp));
                    ActionMenuItemView askQuestion = ((ActionMenuItemView) findViewById(R.id.action_ask_a_question));
                    ActionMenuItemView wishListIcon = ((ActionMenuItemView) findViewById(R.id.action_add_to_wishList));
                    ActionMenuItemView downloadImage = ((ActionMenuItemView) findViewById(R.id.action_download_image));
                    if (askQuestion != null) {
                        askQuestion.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_quest_white_final));
                    }
                    if (shareIcon != null) {
                        shareIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.fb_share));
                    }
                    if (wishListIcon != null) {
                        if ((product != null && product.isShortlisted()) || productAddedToWishList) {
                            wishListIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_white_fill_red));
                        } else {
                            wishListIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_white_24dp));
                        }
                    }
                    if (downloadImage != null) {
                        downloadImage.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_file_download_white_24dp));
                    }
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                    }
                    isShow = true;
                } else if (scrollRange + verticalOffset != 0 && isShow) {
                    // The scrim turns transparent only once more than 30 px away from collapsed.
                    if (scrollRange + verticalOffset > 30) {
                        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.transparent));
                    }
                    ActionMenuItemView shareIcon = ((ActionMenuItemView) findViewById(R.id.action_share_whatsapp));
                    if (shareIcon != null) {
                        shareIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.fb_share_black));
                    }
                    ActionMenuItemView askQuestion = ((ActionMenuItemView) findViewById(R.id.action_ask_a_question));
                    if (askQuestion != null) {
                        askQuestion.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_quest_black_final));
                    }
                    ActionMenuItemView wishListIcon = ((ActionMenuItemView) findViewById(R.id.action_add_to_wishList));
                    if (wishListIcon != null) {
                        if ((product != null && product.isShortlisted()) || productAddedToWishList) {
                            wishListIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_red_fill_red));
                        } else {
                            wishListIcon.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_black_24dp));
                        }
                    }
                    ActionMenuItemView downloadImage = ((ActionMenuItemView) findViewById(R.id.action_download_image));
                    if (downloadImage != null) {
                        downloadImage.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_file_download_black_24dpstroke));
                    }
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_arrow_back_black_24dp));
                    }
                    mCollapsingToolbarLayout.setTitle("");
                    isShow = false;
                } else {
                    // Between transitions, the same 30 px rule keeps the scrim transparent while
                    // scrolling near the expanded state.
                    if (mCollapsingToolbarLayout != null && scrollRange + verticalOffset > 30) {
                        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });

        // One reused toast whose text is replaced, so repeated taps do not queue toasts.
        myToast = Toast.makeText(ProductDetailsActivity.this, "", Toast.LENGTH_SHORT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp));
        }
        // Jumps to the similar-products section at the bottom by collapsing the app bar and then
        // scrolling fully down.
        showSimilarLay.setOnClickListener((v) -> {
            AppBarLayout appBarLayout = ((AppBarLayout) findViewById(R.id.appbar));
            appBarLayout.setExpanded(false);
            scrollNestedView.fullScroll(NestedScrollView.FOCUS_DOWN);
        });

        if (product == null) {
            return;
        }
        // An empty dispatch string hides the delay notice.
        if (product.getExpectedDispatchDateString().equals("")) {
            dispatchDelayLay.setVisibility(View.GONE);
        } else {
            dispatchDelayLay.setVisibility(View.VISIBLE);
            dispatchDelayTV.setText(product.getExpectedDispatchDateString());
        }
        currentPagePosition = -1;
        showHomeAsBlackBack();

        // The website card shows only with stock and an existing website. On success
        // AddToWebsiteCallback hides the button and shows the "added" label.
        if (product.getStock_Quantity() != 0 && Utils.isWebsiteAlready(getMContext())) {
            if (product.shouldShowAddToWebsiteButton()) {
                websiteProductCV.setVisibility(View.VISIBLE);
                addToWebsiteButtonLL.setVisibility(View.VISIBLE);
                addedToWebsiteTV.setVisibility(View.GONE);
                addToWebsiteButton.setOnClickListener((view1) -> {
                    ProductAdapter.Companion.addProductToWebsite(getMContext(), product, true, new AddToWebsiteCallback(this));
                });
            } else {
                websiteProductCV.setVisibility(View.VISIBLE);
                addToWebsiteButtonLL.setVisibility(View.GONE);
                addedToWebsiteTV.setVisibility(View.VISIBLE);
            }
        } else {
            websiteProductCV.setVisibility(View.GONE);
        }
        // The SOR text and stamp show together or hide together.
        if (product.isSorEnabled()) {
            sorTextTV.setText(product.getSorEnabledDetailPageText());
            sorTextRL.setVisibility(View.VISIBLE);
            sorStampIV.setVisibility(View.VISIBLE);
        } else {
            sorTextRL.setVisibility(View.GONE);
            sorStampIV.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detailactivity, menu);
        // Items are read by position. Index 1 gets the question icon, index 0 gets the download
        // icon, and index 2 gets the wishlist icon, so reordering the menu resource changes which
        // item gets which icon.
        MenuItem detailEnquiry = menu.getItem(1);
        detailEnquiry.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_quest_black_final));
        MenuItem shareItem = menu.getItem(0);
        if (shareItem != null) {
            shareItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_file_download_black_24dpstroke));
        }
        MenuItem wishListItem = menu.getItem(2);
        if (product != null && product.isShortlisted()) {
            wishListItem.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_red_fill_red));
        } else {
            wishListItem.setIcon(ContextCompat.getDrawable(ProductDetailsActivity.this, R.drawable.ic_favorite_border_black_24dp));
        }
        // Asking a question is hidden in store mode.
        MenuItem quoteSource = menu.findItem(R.id.action_ask_a_question);
        if (quoteSource != null) {
            quoteSource.setVisible(!getIsFromStore());
        }
        return true;
    }

    /**
     * Dismisses any progress dialog still open and releases the media scanner before destruction.
     */
    @Override
    protected void onDestroy() {
        Utils.dismissProDialog();
        if (conn != null && conn.isConnected()) {
            conn.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Passes the reconnect signal on to the similar-products fragment so it can reload.
     */
    @Override
    public void onInternetConnected() {
        if (similarProductsHorizontal != null) {
            similarProductsHorizontal.onInternetConnected();
        }
    }

    /**
     * Share returns true at once; the other handled items still fall through to the super
     * implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share_whatsapp: {
                if (product != null) {
                    startActivity(SharePreview.createIntent(this, product.getShareMessage(), product.getProductId(), product.getImage(), product.getSubImages(), product.getSku(),product, getIsFromStore()));
                }

                return true;
            }
            case R.id.action_ask_a_question:
                showAskAQuestionDialog();
                break;
            case R.id.action_add_to_wishList:
                addToWishList();
                break;
            case R.id.action_download_image:
                // When permission is not yet granted, the download instead starts from
                // onRequestPermissionsResult.
                if (product != null && PermissionUtils.Companion.checkAndAskFilePermission(this)) {
                    startDownloadTask();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the full-screen viewer on the sub-image list at the tapped index.
     */
    @Override
    public void onPagerImageSelected(int imageToOpen) {

        Intent intent1 = ProductFullImages.createIntent(this, product.getSubImages(), imageToOpen, isViewTypeGrid);
        startActivity(intent1);
    }

    /**
     * For request code 103, any denied permission shows a toast and stops; otherwise the download
     * starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 103:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(103)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                startDownloadTask();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A currency change finishes the screen rather than repricing it.
     */
    @Override
    public void onStoreMarginSharingTemplateCurrencyCodeChanged() {
        finish();
    }

    /**
     * Reprices the detail page and refreshes the similar-products fragment when the store type
     * switches.
     */
    @Override
    public void onStoreTypeChanged() {
        checkAndSetPriceDiscountMRPTag();
        if (similarProductsHorizontal != null) {
            similarProductsHorizontal.notifyDataSetChangedAdapter();
        }
    }

    /**
     * Rebuilding the options menu lets the toolbar show the new bag count.
     */
    public void reflectOptionMenu() {
        App.setBagCount(totalCount);
        invalidateOptionsMenu();
    }

    /**
     * Logs an add-to-cart event. Adds from the exclusive screen or of products flagged "exclusive"
     * are split by whether the customer was originally exclusive, and every add also logs a browse
     * event.
     */
    public void registerAddToCartEvent() {
        if (isFromExclusiveScreen) {
            if (Utils.isCustomerExclusiveOriginally(getMContext()))
                App.registerEvent("CART_PRODUCT_ADD_DETAIL_EC_ORIG", "FEATURE_USED");
            else
                App.registerEvent("CART_PRODUCT_ADD_DETAIL_EC_INVI", "FEATURE_USED");
        } else if (product.getExclusiveFlag().equalsIgnoreCase("exclusive")) {
            if (Utils.isCustomerExclusiveOriginally(getMContext()))
                App.registerEvent("CART_PRODUCT_ADD_DETAIL_EC_ORIG", "FEATURE_USED");
            else
                App.registerEvent("CART_PRODUCT_ADD_DETAIL_EC_INVI", "FEATURE_USED");
        } else
            App.registerEvent("CART_PRODUCT_ADDITION_DETAIL", "FEATURE_USED");
        // The SKU is prefixed "A_" here, "D_" in bindData and "W_" in addToWishList.
        Bundle param = new Bundle();
        param.putString("PRODUCT_LEVEL", "A_" + product.getSku());
        App.registerEventBundle("browse_more_data", param);
    }

    /**
     * Show a pop up to write Question and Email in the app
     */
    public void showAskAQuestionDialog() {
        // The email field is prefilled from the stored email, or from Utils.getUserEmail when that
        // is empty.
        LayoutInflater inflater = getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.ask_question_alert_dialog, null);
        final Button askAQuestionButton = (Button) dialoglayout.findViewById(R.id.askAQuestionButton);
        final EditText emailIDET = (EditText) dialoglayout.findViewById(R.id.emailIDET);
        final EditText questionET = (EditText) dialoglayout.findViewById(R.id.questionET);
        ImageView closeImageView = (ImageView) dialoglayout.findViewById(in.wholesalebox.R.id.closeIV);
        TextInputLayout questionIL = (TextInputLayout) dialoglayout.findViewById(R.id.input_layout_question);
        TextInputLayout emailIL = (TextInputLayout) dialoglayout.findViewById(R.id.input_layout_email);
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setView(dialoglayout);
        emailIDET.setHint(getString(R.string.enter_email_hint));
        questionET.setHint(getString(R.string.enter_a_question));
        if (Utils.getSharedPreferenceStringData(this, "email").equalsIgnoreCase(""))
            emailIDET.setText(Utils.getUserEmail(this));
        else
            emailIDET.setText(Utils.getSharedPreferenceStringData(this, "email"));
        // Checks both fields before returning, so an invalid email and an empty question show
        // their errors together.
        askAQuestionButton.setOnClickListener((v) -> {
            Boolean isReadyToSubmit = true;
            if (!Utils.isEmailValid(emailIDET.getText().toString())) {
                emailIL.setError(getString(R.string.invalid_email));
                emailIL.setErrorEnabled(true);
                isReadyToSubmit = false;
            }
            if (questionET.getText().toString().length() == 0) {
                questionIL.setError(getString(R.string.question_field_empty));
                questionIL.setErrorEnabled(true);
                isReadyToSubmit = false;
            }
            if (isReadyToSubmit) {
                Utils.showProDialog(ProductDetailsActivity.this, getString(R.string.processing));
                emailIL.setErrorEnabled(false);
                questionIL.setErrorEnabled(false);
                AskAQuestionRequest askAQuestionRequest = new AskAQuestionRequest(this, questionET.getText().toString(), emailIDET.getText().toString(), product.getProductId());
                RestClient client = new RestClient(this);

                client.getApis().askAQuestion(askAQuestionRequest, new retrofit.Callback<DeleteWLContainer>() {


                    @Override
                    public void failure(RetrofitError error) {
                        Utils.onFailure(error, ProductDetailsActivity.this, new Gson().toJson(askAQuestionRequest));
                        Utils.dismissProDialog();
                    }

                    @Override
                    public void success(DeleteWLContainer mStatusMessage, Response response) {
                        try {
                            // Status "1" closes the dialog. Other statuses show the failure toast
                            // and keep the dialog open, and a null body is treated as submitted.
                            if (mStatusMessage != null) {
                                if (mStatusMessage.getStatus().equals("1")) {
                                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.question_submitted_message), Toast.LENGTH_LONG).show();
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.question_submittion_failed_message), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ProductDetailsActivity.this, getString(R.string.question_submitted_message), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Utils.dismissProDialog();
                    }
                });
            }
        });


        closeImageView.setOnClickListener(v -> {

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });


        // The click handlers above read this field, so they dismiss this dialog once it is
        // assigned here.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms a successful cart add. "Go to cart" opens the cart and finishes this screen;
     * "continue shopping" either finishes or, when opened from a notification, restarts at Splash
     * with a cleared task.
     */
    public void showDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(String.format(getString(R.string.placeholder_has_been_added_to_your_cart), product.getName()));

        builder.setPositiveButton(R.string.go_to_cart, (dialogInterface, i) -> {
            startActivity(CartActivity.Companion.createIntent(getMContext(), null, null, getIsFromStore(), false));
            finish();
        });

        if(!isFromGCM){
            builder.setNegativeButton(R.string.continue_shopping, (dialogInterface, i) -> {
                finish();
            });
        }else{
            builder.setNegativeButton(R.string.continue_shopping, (dialogInterface, i) -> {
                Intent intent = new Intent(new Intent(ProductDetailsActivity.this, Splash.class));
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            });
        }

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lists the model's download folder and stops with an error toast when it is empty or cannot
     * be read. "Go to gallery" opens the first path in SCAN_PATH through the FileProvider and
     * grants read and write access.
     */
    public void showGoToGalleryDialog() {
        File sdImageMainDirectory = new File(FileUtils.getWSBImagesFolder(getMContext()), product.getModel());
        allFiles = sdImageMainDirectory.list();
        if (allFiles == null || allFiles.length == 0) {
            Toast.makeText(getMContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isFinishing()) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setMessage(R.string.images_has_been_saved_in_your_gallery);

            builder.setPositiveButton(R.string.go_to_gallery, (dialogInterface, i) -> {
                if (SCAN_PATH.size() > 0) {
                    File file = new File(SCAN_PATH.get(0));
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(getMContext(), "in.wholesalebox", file), "image/jpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(intent);
                }
            });

            builder.setNegativeButton(R.string.back, (dialogInterface, i) -> {
                if (alertDialog != null)
                    alertDialog.cancel();
            });

            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Replaces the container with a new similar-products fragment and runs the pending transaction
     * at once.
     */
    public void showSimilarProducts(Product product) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_below_to_zero, R.anim.anim_below_to_zero_s, R.anim.anim_zero_to_below, R.anim.anim_zero_to_below_s);
        transaction.replace(R.id.container_body, similarProductsHorizontal = SimilarProductsHorizontal.newInstance(categoryID, product, "", "", "", true, isCartDetails, getIsFromStore())).commit();
        Utils.executePendingTransaction(getSupportFragmentManager());

    }


    /**
     * Fetches every sub-image asynchronously. Success saves the image under the pre-incremented
     * counter, while failure only increments it. The callback that brings the counter to the image
     * count lists the folder, rebuilds SCAN_PATH, starts the scan and shows the gallery dialog.
     */
    public void startDownloadTask() {
        totalImagesDownloaded = 0;
        Utils.showProDialog(getMContext(), getString(R.string.downloading));
        for (String url : product.getSubImages()) {
            ImageUtils.Companion.getBitmap(getMContext(), url, new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // Files are named by callback order, with failures using up numbers. For
                    // example, success, failure, success saves 1.jpg and 3.jpg.
                    saveBitmapInFolder(bitmap, ++totalImagesDownloaded);
                    if (totalImagesDownloaded >= product.getSubImages().size()) {
                        File sdImageMainDirectory = new File(FileUtils.getWSBImagesFolder(getMContext()).toString(), product.getModel());
                        allFiles = sdImageMainDirectory.list();
                        if (allFiles == null || allFiles.length == 0) {
                            Toast.makeText(getMContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                            Utils.dismissProDialog();
                            return;
                        } else {
                            // The folder listing, not the fetch results, decides the scan list, so
                            // files already in the model folder are included too.
                            SCAN_PATH.clear();
                            for (int i = 0; i < allFiles.length; i++) {
                                SCAN_PATH.add(FileUtils.getWSBImagesFolder(ProductDetailsActivity.this.getMContext()).toString() + "/" + product.getModel() + "/" + allFiles[i]);
                            }
                            startScan();
                            Utils.dismissProDialog();
                            showGoToGalleryDialog();
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // A failed fetch still counts toward the total, so the batch completes even
                    // when some images fail.
                    if (++totalImagesDownloaded >= product.getSubImages().size()) {
                        File sdImageMainDirectory = new File(FileUtils.getWSBImagesFolder(getMContext()).toString(), product.getModel());
                        allFiles = sdImageMainDirectory.list();
                        if (allFiles == null || allFiles.length == 0) {
                            Toast.makeText(getMContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                            Utils.dismissProDialog();
                            return;
                        } else {
                            SCAN_PATH.clear();
                            for (int i = 0; i < allFiles.length; i++) {
                                SCAN_PATH.add(FileUtils.getWSBImagesFolder(ProductDetailsActivity.this.getMContext()).toString() + "/" + product.getModel() + "/" + allFiles[i]);
                            }
                            startScan();
                            Utils.dismissProDialog();
                            showGoToGalleryDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shorter overload that always asks the new screen to register the product-view event.
     */
    public static Intent createIntent(Context context, Product product, List<Product> productList, int currentPosition, String categoryID, Boolean isViewTypeGrid, Boolean isAddseen, boolean isCartDetailScreen, boolean isFromExclusiveScreen, boolean isFromStore, boolean isForAddCartHaveProductOption) {
        return createIntent(context, product, productList, currentPosition, categoryID, isViewTypeGrid, isAddseen, true, isCartDetailScreen, isFromExclusiveScreen, isFromStore, isForAddCartHaveProductOption);
    }

    /**
     * One page per sub-image, with the thumbnail and layout mode passed to each
     * DummyPagerFragment.
     */
    private class ProductImagesPagerAdapter extends FragmentStatePagerAdapter {
        ProductImagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return product.getSubImages().size();
        }

        @Override
        public Fragment getItem(int position) {
            return DummyPagerFragment.getInstance(product.getSubImages().get(position), position, product.getThumbImage(), isViewTypeGrid);
        }
    }
}
