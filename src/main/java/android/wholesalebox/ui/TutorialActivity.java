/*
 * Shows a coach-mark tutorial over a mock product screen, drawing red arrows and labelled hints on
 * top of it. onCreate picks one of two modes, depending on whether the launching intent carries a
 * Product parcelable. With no product it shows the details-screen tutorial; with a product it
 * fills a half-width product card and shows the grid tutorial. Each draw method paints an arrow
 * into a screen-sized bitmap and adds that bitmap and a label into one of three RelativeLayout
 * overlays. A Next button advances a two-step sequence and finishes the activity on its second
 * press.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.FontTextView;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class TutorialActivity extends AppCompatActivity {
    public static final String ARG_PRODUCT = "ARG_PRODUCT";
    public static String TAG = "tutorial screen";
    Context mContext;
    Button addtoCartButton;
    /**
     * Bitmaps drawn by drawArrow190, drawArrow90Upper and drawArrowVertical are kept in these
     * fields so recycleAllBitmap can release them later.
     */
    Bitmap bg;
    Bitmap bgU;
    Bitmap bgV;
    CardView cardView;
    LinearLayout codNotAvailableLay;
    FontTextView codNotAvailableTV;
    RelativeLayout details_activity_rl;
    FloatingActionButton fabAddtoCart;
    FloatingActionMenu fabMenu;
    FloatingActionButton fabShortlist;
    FloatingActionButton fabWhatsApp;
    FloatingActionButton fab_facebook_share;
    FrameLayout fl_image;
    RelativeLayout upperArrowLayout;
    RelativeLayout hintLayout;
    RelativeLayout leftArrowLayout;
    ImageView mIvPopUpMenu;
    SimpleDraweeView mIvProduct;
    private RecyclerView mRvSizeColorOption;
    TextView mTvPrice;
    TextView mTvProductName;
    FontTextView mTvSetDesc;
    Button minusButton;
    Button nextButton;
    TextView optionNameTV;
    Button plusButton;
    Product product;
    RelativeLayout product_grid_rl;
    TextView quantityOrderTV;
    LinearLayout rating_viewLay;
    RelativeLayout rectDetailsLL;
    LinearLayout showSimilarLay;
    LinearLayout sizeOptionSelectLay;
    LinearLayout sizeOptionSelectLayBG;
    /**
     * Defaults used until onCreate overwrites them with the real display size; every arrow bitmap
     * is allocated at this size.
     */
    int screenSizeW = 1080;
    int screenSizeH = 1600;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(Utils.setLocale(context));
    }

    /**
     * Draws a left-pointing arrow whose shaft runs right to three quarters of the screen width,
     * then drops to a label placed on the right half. Example on a 1080 px wide screen at density
     * 3, with startPointX 525: tipX is 515, baseX is 575, and the shaft ends at x 810.
     */
    public void drawArrow190(float startPointX, float startPointY, String tipName) {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#CD5C5C"));
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1600 screen costs 6,912,000 bytes for
        // this bitmap; the Log line below prints that count.
        this.bg = Bitmap.createBitmap(this.screenSizeW, this.screenSizeH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bg);
        ImageView imageView = new ImageView(this);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6.0f);
        mPaint.setColor(Color.RED);
        Paint mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setStrokeWidth(6.0f);
        mPaint2.setColor(Color.RED);
        int TRIANGLE_HEIGHT = getPixel(20);
        int TRIANGLE_WIDTH = getPixel(14);
        // Adding 50 and taking away 60 puts the arrow tip 10 px left of startPointX.
        float tipX = startPointX + 50.0f - 60.0f;
        float baseX = TRIANGLE_HEIGHT + tipX;
        float lineY = startPointY + 8.0f;
        float halfWidth = TRIANGLE_WIDTH;
        // Arrow head pointing left
        Path path = new Path();
        // The filled triangle has its tip at (tipX, lineY) and its base TRIANGLE_HEIGHT to the
        // right, spanning TRIANGLE_WIDTH above and below the shaft.
        path.moveTo(baseX, lineY - halfWidth);
        path.lineTo(tipX, lineY);
        path.lineTo(baseX, halfWidth + lineY);
        path.close();
        canvas.drawPath(path, mPaint2);
        Path path2 = new Path();
        path2.moveTo(baseX, lineY);
        path2.lineTo((int) (this.screenSizeW * 0.75d), lineY);
        path2.close();
        canvas.drawPath(path2, mPaint);
        Path path3 = new Path();
        path3.moveTo((int) (this.screenSizeW * 0.75d), lineY);
        // The elbow drops two triangle widths, which at density 3 is 84 px, and the label's top
        // edge starts where it ends.
        float textY = lineY + TRIANGLE_WIDTH * 2;
        path3.lineTo((int) (this.screenSizeW * 0.75d), textY);
        path3.close();
        canvas.drawPath(path3, mPaint);
        TextView textView = new TextView(this);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SegoePrint.ttf"));
        textView.setText(tipName);
        textView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.indigo_A700));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // The label is half the screen wide minus 16 dp and starts 8 dp right of centre, leaving 8
        // dp of margin on each side of the right half.
        textView.setLayoutParams(new RelativeLayout.LayoutParams((this.screenSizeW / 2) - getPixel(16), ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setX((int) (this.screenSizeW * 0.5d) + getPixel(8));
        textView.setY(textY);
        textView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
        Log.e("size", this.bg.getByteCount() + "//");
        // The label is added before the image, so the full-screen bitmap is drawn over it in this
        // RelativeLayout.
        this.leftArrowLayout.addView(textView);
        imageView.setImageBitmap(this.bg);
        this.leftArrowLayout.addView(imageView);
    }

    /**
     * Draws a left-pointing arrow near the top-left whose shaft runs to three eighths of the
     * screen width, then drops 20 dp to a wrap-content label. For a 1080 px wide screen the elbow
     * is at x 405.
     */
    public void drawArrow90Upper(float startPointX, float startPointY, String tipName) {
        float startPointX2 = startPointX + 50.0f;
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#CD5C5C"));
        this.bgU = Bitmap.createBitmap(this.screenSizeW, this.screenSizeH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bgU);
        ImageView imageView = new ImageView(this);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6.0f);
        mPaint.setColor(Color.RED);
        Paint mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setStrokeWidth(6.0f);
        mPaint2.setColor(Color.RED);
        int TRIANGLE_HEIGHT = getPixel(20);
        int TRIANGLE_WIDTH = getPixel(14);
        // startPointX2 is startPointX plus 50, so the tip lands 10 px left of startPointX, as in
        // drawArrow190.
        float tipX = startPointX2 - 60.0f;
        float baseX = TRIANGLE_HEIGHT + tipX;
        float lineY = startPointY + 8.0f;
        float halfWidth = TRIANGLE_WIDTH;
        // Arrow head pointing left
        Path path = new Path();
        path.moveTo(baseX, lineY - halfWidth);
        path.lineTo(tipX, lineY);
        path.lineTo(baseX, halfWidth + lineY);
        path.close();
        canvas.drawPath(path, mPaint2);
        Path path2 = new Path();
        path2.moveTo(baseX, lineY);
        path2.lineTo((int) ((this.screenSizeW * 0.75d) / 2.0d), lineY);
        path2.close();
        canvas.drawPath(path2, mPaint);
        Path path3 = new Path();
        path3.moveTo((int) ((this.screenSizeW * 0.75d) / 2.0d), lineY);
        path3.lineTo((int) ((this.screenSizeW * 0.75d) / 2.0d), getPixel(20) + lineY);
        path3.close();
        canvas.drawPath(path3, mPaint);
        TextView textView = new TextView(this);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SegoePrint.ttf"));
        textView.setText(tipName);
        textView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.indigo_A700));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(20, 5, 20, 5);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label starts 40 px right of the original startPointX, just under the arrow head
        // rather than under the elbow.
        textView.setX((int) (startPointX2 - 10.0f));
        textView.setY(lineY + getPixel(20));
        textView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
        this.upperArrowLayout.addView(textView);
        imageView.setImageBitmap(this.bgU);
        this.upperArrowLayout.addView(imageView);
    }

    /**
     * Draws an upward arrow: a filled triangle with its tip at the start point and a shaft three
     * triangle heights long below it, with a 300 px wide label further down. Used only for the
     * details tutorial, inside rectDetailsLL.
     */
    public void drawArrowVertical(float startPointX, float startPointY, String tipName) {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#CD5C5C"));
        this.bgV = Bitmap.createBitmap(this.screenSizeW, this.screenSizeH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bgV);
        ImageView imageView = new ImageView(this);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6.0f);
        mPaint.setColor(Color.RED);
        Paint mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setStrokeWidth(6.0f);
        mPaint2.setColor(Color.RED);
        int TRIANGLE_HEIGHT = getPixel(20);
        int TRIANGLE_WIDTH = getPixel(14);
        float tipX = startPointX - 10.0f;
        float tipY = startPointY + 8.0f;
        // Arrow head pointing up
        Path path = new Path();
        path.moveTo(tipX, tipY);
        float halfWidth = TRIANGLE_WIDTH;
        // The triangle base sits TRIANGLE_HEIGHT below the tip and reaches TRIANGLE_WIDTH to each
        // side, so at density 3 it is 84 px wide and 60 px tall.
        float baseY = TRIANGLE_HEIGHT + tipY;
        path.lineTo(tipX + halfWidth, baseY);
        path.lineTo(tipX - halfWidth, baseY);
        path.close();
        canvas.drawPath(path, mPaint2);
        Path path2 = new Path();
        path2.moveTo(tipX, baseY);
        path2.lineTo(tipX, baseY + TRIANGLE_HEIGHT * 3);
        path2.close();
        canvas.drawPath(path2, mPaint);
        TextView textView = new TextView(this);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SegoePrint.ttf"));
        textView.setText(tipName);
        textView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.indigo_A700));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The label's left edge is 200 px left of the tip, so on a 300 px wide label the arrow
        // meets it 100 px from its right edge. Its top is four triangle heights below the tip, one
        // height past the shaft's end.
        textView.setX(tipX - 200.0f);
        textView.setY(tipY + TRIANGLE_HEIGHT * 4);
        textView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
        imageView.setImageBitmap(this.bgV);
        // Unlike the other two draw methods, the image is added before the label here, so the
        // label is drawn on top of the bitmap.
        this.rectDetailsLL.addView(imageView);
        this.rectDetailsLL.addView(textView);
    }

    /**
     * Converts density-independent pixels to whole screen pixels using the current display
     * metrics, truncating any fraction. At density 3, 20 dp gives 60 px; at density 1.5, 5 dp
     * gives 7 px.
     */
    public int getPixel(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value, getResources().getDisplayMetrics());
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the identifier lookup returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds the views used by both tutorial modes. It must run after setContentView and before
     * either setAs method, which use these fields.
     */
    public void initLayout() {
        this.mTvProductName = (TextView) findViewById(R.id.tv_title);
        this.nextButton = (Button) findViewById(in.wholesalebox.R.id.nextButton);
        this.codNotAvailableLay = (LinearLayout) findViewById(R.id.codNotAvailableLay);
        this.mTvPrice = (TextView) findViewById(R.id.tv_rate);
        this.showSimilarLay = (LinearLayout) findViewById(R.id.showSimilarLay);
        this.mTvSetDesc = (FontTextView) findViewById(R.id.tv_set_desc);
        this.mIvProduct = (SimpleDraweeView) findViewById(R.id.iv_product_image);
        this.mIvPopUpMenu = (ImageView) findViewById(R.id.iv_popup_menu);
        this.fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        this.fl_image = (FrameLayout) findViewById(R.id.fl_image);
        this.codNotAvailableTV = (FontTextView) findViewById(R.id.codNotAvailableTV);
        // Raises the floating menu above its siblings so the grid tutorial's later open(true) is
        // visible over the card.
        this.fabMenu.bringToFront();
        this.fabWhatsApp = (FloatingActionButton) findViewById(R.id.fab_whats_app);
        this.fab_facebook_share = (FloatingActionButton) findViewById(R.id.fab_facebook_share);
        this.fabShortlist = (FloatingActionButton) findViewById(R.id.fab_shortlist);
        this.fabAddtoCart = (FloatingActionButton) findViewById(R.id.fab_add_to_cart);
        this.rating_viewLay = (LinearLayout) findViewById(R.id.rating_viewLay);
        this.rectDetailsLL = (RelativeLayout) findViewById(R.id.rectDetails);
        this.upperArrowLayout = (RelativeLayout) findViewById(R.id.rect);
        this.hintLayout = (RelativeLayout) findViewById(R.id.rect0);
        this.leftArrowLayout = (RelativeLayout) findViewById(R.id.rect2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        this.cardView = (CardView) findViewById(R.id.cardView);
        this.details_activity_rl = (RelativeLayout) findViewById(R.id.details_activity_rl);
        this.product_grid_rl = (RelativeLayout) findViewById(R.id.product_grid_rl);
        this.mContext = this;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenSizeW = display.getWidth();
        this.screenSizeH = display.getHeight();
        initLayout();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Falls back to the details tutorial when there are no extras, no ARG_PRODUCT key, or a
        // null parcelable under it.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey(ARG_PRODUCT) || getIntent().getExtras().getParcelable(ARG_PRODUCT) == null) {
            this.details_activity_rl.setVisibility(View.VISIBLE);
            this.product_grid_rl.setVisibility(View.GONE);
            setAsDetailsTutorial();
            return;
        }
        this.product = getIntent().getExtras().getParcelable(ARG_PRODUCT);
        this.details_activity_rl.setVisibility(View.GONE);
        this.product_grid_rl.setVisibility(View.VISIBLE);
        setAsGridTutorial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Releases the pixel memory of each arrow bitmap drawn so far; null fields are skipped, so it
     * can be called before all three exist.
     */
    public void recycleAllBitmap() {
        if (this.bg != null) {
            this.bg.recycle();
        }
        if (this.bgU != null) {
            this.bgU.recycle();
        }
        if (this.bgV != null) {
            this.bgV.recycle();
        }
    }

    /**
     * Two-step flow with the step kept in the button text. The first press switches the text to
     * the done string and redraws the hint, and a press while the text matches done, ignoring
     * case, finishes the activity.
     */
    public void setAsDetailsTutorial() {
        setPaintDetails(true);
        final Button nextButton2 = (Button) findViewById(R.id.nextButton2);
        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextButton2.getText().toString().equalsIgnoreCase(TutorialActivity.this.getResources().getString(R.string.done))) {
                    TutorialActivity.this.finish();
                    return;
                }
                nextButton2.setText(TutorialActivity.this.getResources().getString(R.string.done));
                TutorialActivity.this.setPaintDetails(false);
            }
        });
    }

    /**
     * Sizes the image frame to half the screen width and 1.5 times that height, for example 540 by
     * 810 px on a 1080 px screen, then fills the card from the product and draws the first pair of
     * hints.
     */
    public void setAsGridTutorial() {
        this.fl_image.setLayoutParams(new RelativeLayout.LayoutParams(this.screenSizeW / 2, (this.screenSizeW * 3) / 4));
        this.cardView.setLayoutParams(new RelativeLayout.LayoutParams(this.screenSizeW / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A failure while parsing or loading the thumbnail URI is printed and skipped, so the rest
        // of the card is still filled.
        try {
            this.mIvProduct.setImageURI(Uri.parse(this.product.getThumbImage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mTvProductName.setText(this.product.getName());
        // An empty or all-blank set description hides its view instead of showing an empty line.
        if (this.product.getSetDescription().trim().equals("")) {
            this.mTvSetDesc.setVisibility(View.GONE);
        } else {
            this.mTvSetDesc.setText(this.product.getSetDescription());
        }
        if (this.product.shouldShowCODNotAvailable()) {
            this.codNotAvailableLay.setVisibility(View.VISIBLE);
        } else {
            this.codNotAvailableLay.setVisibility(View.GONE);
        }
        this.mTvPrice.setText(this.product.getUpdatedPrice(this.mContext.getString(R.string.rs_symbol)));
        setPaintGrid();
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same text-based two-step scheme as the details tutorial, with the grid screen's
                // own nextButton.
                if (TutorialActivity.this.nextButton.getText().toString().equalsIgnoreCase(TutorialActivity.this.getResources().getString(R.string.done))) {
                    TutorialActivity.this.finish();
                    return;
                }
                // The second step opens the floating menu with animation, clears both first-step
                // overlays, and releases their bitmaps before drawing the share hint. The arrow
                // points at the menu, 115 dp down from just left of the screen centre, and the
                // earlier hint layout is hidden.
                TutorialActivity.this.fabMenu.open(true);
                TutorialActivity.this.upperArrowLayout.removeAllViews();
                TutorialActivity.this.leftArrowLayout.removeAllViews();
                TutorialActivity.this.recycleAllBitmap();
                TutorialActivity.this.drawArrow190((float) ((TutorialActivity.this.screenSizeW / 2) - TutorialActivity.this.getPixel(5)), (float) TutorialActivity.this.getPixel(115), TutorialActivity.this.getResources().getString(R.string.options_to_share_tutorial));
                TutorialActivity.this.hintLayout.setVisibility(View.GONE);
                TutorialActivity.this.nextButton.setText(TutorialActivity.this.getResources().getString(R.string.done));
            }
        });
    }

    /**
     * Clears rectDetailsLL first so only one vertical arrow shows at a time. true points at the
     * shortlist control, 65 dp in from the right edge; false points at the ask-a-question control,
     * 115 dp in; both start 44 dp from the top.
     */
    public void setPaintDetails(Boolean shourtlist) {
        this.rectDetailsLL.removeAllViews();
        if (shourtlist.booleanValue()) {
            drawArrowVertical((float) (this.screenSizeW - getPixel(65)), (float) getPixel(44), getResources().getString(R.string.add_product_to_shortlist_tutorial));
            return;
        }
        drawArrowVertical((float) (this.screenSizeW - getPixel(115)), (float) getPixel(44), getResources().getString(R.string.ask_a_question_tutorial));
    }

    /**
     * Draws the two first-step hints: the menu-drawer arrow near the top-left and the
     * similar-products arrow just left of centre.
     */
    public void setPaintGrid() {
        float topLeftDX = (float) getPixel(56);
        float topLeftDY = (float) getPixel(50);
        float middleDX = (float) (this.screenSizeW / 2);
        float middleDY = (float) getPixel(115);
        // Halving topLeftDY puts the menu-drawer arrow 25 dp from the top; at density 3 the start
        // point is (168, 75).
        drawArrow90Upper(topLeftDX, topLeftDY / 2.0f, getResources().getString(R.string.get_menu_drawer_tutorial));
        // The y value is the image frame height, three quarters of the screen width, plus 73 dp.
        // On a 1080 px screen at density 3 that is 810 plus 219, giving 1029, so the arrow sits
        // just below the image.
        drawArrow190((float) ((this.screenSizeW / 2) - getPixel(5)), (float) ((int) (((double) getPixel(73)) + (((double) (this.screenSizeW / 2)) * 1.5d))), getResources().getString(R.string.see_similar_products_tutorial));
    }
}
