/*
 * Lets the user pick product images, edit a caption, and then either share the images or add the
 * product to the wishlist. onCreate reads the product, image URLs and message from the launching
 * intent, fills the image grid and preselects the first image. A share click clears the temp
 * folder and fetches every selected image. Each fetched image becomes a new JPEG with the SKU
 * above the photo and the caption below it, saved in that folder. A shared counter of finished
 * fetches detects the last one, and then dismissDialogAndShare hands whatever the folder holds to
 * a messaging app or to the sharing preview activity. The wishlist button posts a shortlist
 * request and, on success, saves the product to the local database.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.AddShortListResponse;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.rest.model.shortlist.ShortlistRequest;
import android.wholesalebox.ui.adapter.ShareImageAdapter;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.wholesalebox.util.dbHelper.DatabaseHelper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles its own clicks for the caption edit toggle, the two share buttons and the wishlist
 * button, telling them apart by view id in onClick.
 */
public class SharePreview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Also sent as the screen name to analytics each time onStart runs.
     */
    public static final String TAG = "image sharing preview screen";

    /**
     * Keys for the extras that createIntent writes and onCreate reads; ARG_IS_FROM_STORE is also
     * forwarded to the second share screen.
     */
    private static final String ARG_SHARE_MSG = "shareMsg";
    private static final String ARG_PRODUCT_ID = "productId";
    private static final String ARG_PRODUCT_CODE = "productCode";
    private static final String ARG_IMAGE_URI = "image";
    private static final String ARG_SUB_IMAGE_URL_ARRAY = "ARG_SUB_IMAGE_URL_ARRAY";
    private static final String ARG_PRODUCT_COMPLETE = "ARG_PRODUCT_COMPLETE";
    private static final String ARG_IS_FROM_STORE = "isFromStore";

    private LinearLayout mFBShareLL;
    private LinearLayout mTvShare;
    private Toolbar mToolBar;
    private EditText mEtMessage;
    private ImageView mIvEdit;
    private LinearLayout mTvShortlist;
    private TextView product_code;
    private LinearLayout editLL;
    private GridLayoutManager mLayoutManager = null;
    private Long customeMobileNo;
    RecyclerView imageRV;
    String mMessage;
    String mProductId;
    String mProductCode;
    String mImage;
    ImageView wishlistIV;
    ArrayList<String> subImagesArray;
    /**
     * Image URLs currently chosen for sharing; the same list object is handed to
     * ShareImageAdapter, and the share branch of onClick reads its size for the limits and the
     * fetch loop.
     */
    ArrayList<String> selectedImageURL = new ArrayList<>();
    Product product;
    /**
     * Count of finished image fetches, successful or failed, for the current share; reset to 0
     * before each batch and compared with selectedImageURL.size() to find the last one.
     */
    int totalImageDownloaded = 0;
    /**
     * Read from the intent and passed on unchanged to the second share screen.
     */
    boolean isFromStore;

    /**
     * Packs everything onCreate reads; the product is read back with getParcelable, and a null or
     * empty subImages makes onCreate fall back to imageUri alone.
     */
    public static Intent createIntent(Context context, String message, String productId,
                                      String imageUri, ArrayList<String> subImages, String productCode, Product product, boolean isFromStore) {

        Intent intent = new Intent(context, SharePreview.class);
        intent.putExtra(ARG_SHARE_MSG, message);
        intent.putExtra(ARG_PRODUCT_ID, productId);
        intent.putExtra(ARG_IMAGE_URI, imageUri);
        intent.putExtra(ARG_SUB_IMAGE_URL_ARRAY, subImages);
        intent.putExtra(ARG_PRODUCT_CODE, productCode);
        intent.putExtra(ARG_PRODUCT_COMPLETE, product);
        intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
        return intent;
    }

    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Writes the bitmap as a quality 90 JPEG into the temp folder that dismissDialogAndShare later
     * scans, under a name holding a random number from 0 to 9999.
     */
    private void saveBitmapInFolder(Bitmap finalBitmap) {
        File masterFile = FileUtils.getWSBTempFolder(this);
        String fileName = "Image-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(masterFile, fileName);
        // An existing file with the same random name is removed first, so the new image replaces
        // it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale before the activity loads any resources
        // through it.
        super.attachBaseContext(Utils.setLocale(newBase));
    }


    /**
     * Empties the temp folder so a share only picks up images written for the current batch; runs
     * on create and before every share.
     */
    public void deleteTempFolder() {
        try {
            File folder = FileUtils.getWSBTempFolder(this);
            if (folder.exists()) {
                File[] listOfFiles = folder.listFiles();
                // listFiles returns null when the path cannot be listed, and nothing is deleted
                // then.
                if (listOfFiles == null) return;
                for (File currentFile : listOfFiles) {
                    currentFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once every fetch in a batch has finished; shareType 1 sends the images straight to a
     * messaging app, and any other value opens the sharing preview activity with their file paths.
     */
    public void dismissDialogAndShare(Context context, int shareType) {

        File folder = FileUtils.getWSBTempFolder(this);
        Utils.dismissProDialog();
        if (folder.exists() && folder.isDirectory()) {
            File[] listOfFiles = folder.listFiles();
            // If every fetch failed or no file was written, the user sees a download failure toast
            // and nothing is shared.
            if (listOfFiles == null || listOfFiles.length == 0) {
                Toast.makeText(context, R.string.downloading_failed, Toast.LENGTH_SHORT).show();
                Utils.dismissProDialog();
                return;
            }

            if (shareType == 1) {
                Intent shareIntent;
                ArrayList<Uri> imageList = new ArrayList<>();
                shareIntent = new Intent();

                int length = listOfFiles.length;
                for (int i = 0; i < length; i++) {
                    File file = listOfFiles[i];
                    // Only paths containing .jpg or .png are shared; saveBitmapInFolder always
                    // names its files .jpg.
                    if (file.toString().contains(".jpg") || file.toString().contains(".png")) {
                        // FileProvider gives a content URI under the authority in.wholesalebox,
                        // and the read grant flag below lets the receiving app open it;
                        // getUriForFile throws if the folder is not in that provider's configured
                        // paths.
                        Uri uri = FileProvider.getUriForFile(context, "in.wholesalebox", file);
                        imageList.add(uri);
                    }
                }

                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                // The intent is bound to one app package, so startActivity throws when that app is
                // not installed, which leads to the second attempt below.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    // Fall back to WhatsApp Business
                    shareIntent.setPackage("com.whatsapp.w4b");
                    ex.printStackTrace();
                    // If neither package accepts the intent, the error is only printed and the
                    // user gets no message.
                    try {
                        context.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ArrayList<String> imagesPathList = new ArrayList<>();
                for (File file : listOfFiles) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png")) {
                        imagesPathList.add(file.getAbsolutePath());
                    }
                }
                // The second share screen receives a one-item product list together with the local
                // file paths.
                ArrayList<Product> selectedProductList = new ArrayList<Product>(Arrays.asList(product));
                Intent intent = FacebookSharingPreviewActivity.createIntent(context, selectedProductList, imagesPathList, isFromStore);
                startActivity(intent);
            }
        }
        Utils.dismissProDialog();
    }

    /**
     * Returns a mutable copy of the bitmap with gText wrapped and drawn in black at its bottom
     * left; the input bitmap itself is not drawn on.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext,
                                            Bitmap bitmap,
                                            String gText,
                                            int textSize) {

        // Screen density
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;

        // Get Bitmap
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // Set default bitmap configuration if none is specified
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Resource bitmaps are immutable, so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        // Initialize the Paint with values
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(0, 0, 0));
        textPaint.setTextSize(textSize);

        // Set text width with a 2% margin of the bitmap width
        int textWidth = canvas.getWidth();
        // The margin is 2% of the width: for a 1000 px bitmap, marginDPLfeftRight is 20 and the
        // text wraps at 980 px.
        int marginDPLfeftRight = (int) ((textWidth * 0.01) * 2);
        textWidth = textWidth - marginDPLfeftRight;
        // Init StaticLayout for text
        StaticLayout textLayout = new StaticLayout(gText, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Get height of multiline text
        int textHeight = textLayout.getHeight();

        // Get position of text's top left corner
        int mX = (int) (bitmap.getWidth() * 0.01 * 2);
        int mY = (bitmap.getHeight() - textHeight);

        // For a 1000 x 1268 bitmap and 180 px of text, mX is 20 and mY ends as 1268 - 180 - 20 =
        // 1068, so the last line ends 20 px above the bottom edge.
        int fixedMargin = (int) ((bitmap.getWidth()) * 0.01 * 2);
        mY = mY - fixedMargin;

        // Draw text at the bottom left of the Canvas
        canvas.save();
        // Translating lets the StaticLayout draw from its own origin at (mX, mY); save and restore
        // undo the shift afterwards.
        canvas.translate(mX, mY);
        textLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Toggles caption edit mode; the enabled state of the EditText is the only record of
        // whether editing is on, and the icon shows a check while it is.
        if (v.getId() == editLL.getId()) {
            if (mEtMessage.isEnabled()) {
                mEtMessage.setEnabled(false);
                mIvEdit.setImageResource(R.drawable.ic_mode_edit_black_24dp);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromInputMethod(mEtMessage.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                // Entering edit mode focuses the field, puts the cursor after the text and forces
                // the keyboard up, with the window resizing around it.
                mEtMessage.setEnabled(true);
                mEtMessage.requestFocus();
                mIvEdit.setImageResource(R.drawable.check_list);
                mEtMessage.setSelection(mEtMessage.getText().length());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else if (v.getId() == R.id.ll_share || v.getId() == mFBShareLL.getId()) {
            // The two share buttons have different caps: more than 30 selected images blocks the
            // direct share and more than 6 blocks the other, so with 7 images only the direct
            // share goes ahead.
            if (v.getId() == R.id.ll_share) {
                if (selectedImageURL.size() > 30) {
                    Toast.makeText(this, String.format(getString(R.string.cannot_share_more_than), "30"), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (selectedImageURL.size() > 6) {
                    Toast.makeText(this, String.format(getString(R.string.cannot_share_more_than), "6"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Leaves edit mode before sharing; the caption text itself is read later, as each
            // image arrives.
            if (mEtMessage.isEnabled()) {
                mEtMessage.setEnabled(false);
                mIvEdit.setImageResource(R.drawable.ic_mode_edit_black_24dp);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromInputMethod(mEtMessage.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

            if (selectedImageURL.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.select_alteast_one_image_to_share), Toast.LENGTH_SHORT).show();
            } else {
                Utils.showProDialog(this, "Processing");
                // The folder is cleared and the counter reset before any fetch starts; otherwise
                // images or counts from an earlier share would mix into this one.
                deleteTempFolder();
                totalImageDownloaded = 0;
                for (String imageURL : selectedImageURL) {
                    // One fetch per selected URL, and results may arrive in any order; each
                    // success draws the SKU and the current caption onto the image and writes it
                    // to the temp folder.
                    ImageUtils.Companion.getBitmap(this, imageURL, new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            if (bitmap != null) writeTextOnBitmapAndSaveInFolder(SharePreview.this, bitmap, product.getSku(), mEtMessage.getText().toString());
                            totalImageDownloaded++;
                            // Success and failure both count, so the share starts once every URL
                            // has answered, even if some failed; with 3 selected images it fires
                            // on the third callback, using type 1 for the direct share button and
                            // 2 otherwise.
                            if (totalImageDownloaded >= selectedImageURL.size()) {
                                dismissDialogAndShare(SharePreview.this, v.getId() == R.id.ll_share ? 1 : 2);
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            totalImageDownloaded++;
                            if (totalImageDownloaded >= selectedImageURL.size()) {
                                dismissDialogAndShare(SharePreview.this, v.getId() == R.id.ll_share ? 1 : 2);
                            }
                        }
                    });
                }
            }
        } else if (v.getId() == mTvShortlist.getId()) {
            // An already shortlisted product only gets a toast, and no request is sent.
            if (product.isShortlisted()) {
                Toast.makeText(this, getResources().getString(R.string.product_already_in_wishlist), Toast.LENGTH_SHORT).show();
            } else {
                Utils.showProDialog(this, getResources().getString(R.string.processing));
                // The request carries the token and customer id from shared preferences, the
                // trimmed caption and version 2.
                final ShortlistRequest request = new ShortlistRequest();
                request.setProduct_id(mProductId);
                request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
                request.setShare_message(mEtMessage.getText().toString().trim());
                request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
                request.setVersion("2");

                App.getRestClient(this).getApis().addToShortList(request, new Callback<AddShortListResponse>() {
                    @Override
                    public void success(final AddShortListResponse addShortListResponse, Response response) {
                        Utils.dismissProDialog();
                        // Status 1 means the product was added: the caption is stored on the
                        // product, the heart turns filled, and the product is written to the local
                        // database with its personalization entry updated using 1.
                        if (addShortListResponse != null && addShortListResponse.getStatus().equalsIgnoreCase("1")) {

                            EventTracker.Companion.registerAddToWishlist(product);
                            product.setShareMessage(mEtMessage.getText().toString().trim());
                            wishlistIV.setImageResource(R.drawable.ic_favorite_border_red_fill_red);
                            Toast.makeText(SharePreview.this, addShortListResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            Utils.onProductAddedToWL(SharePreview.this,product);

                            DatabaseHelper.getDatabaseHelper(SharePreview.this).addProduct(product);
                            DatabaseHelper.getDatabaseHelper(SharePreview.this).addUpdatePersonalizationModel(product, 1);
                        } else if (addShortListResponse != null && addShortListResponse.getStatus().equalsIgnoreCase("0")) {
                            Toast.makeText(SharePreview.this, addShortListResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.dismissProDialog();
                        // Network or HTTP errors go to Utils.onFailure together with the request
                        // serialized as JSON.
                        Utils.onFailure(error, SharePreview.this, new Gson().toJson(request));
                    }
                });
            }
        } else if(v.getId() == mFBShareLL.getId()){
            product.setShareMessage(mEtMessage.getText().toString());

            ArrayList<Product> selectedProductList = new ArrayList<>();
            product.setSubImages(selectedImageURL);

            selectedProductList.add(product);

            Intent intent = new Intent(SharePreview.this, FacebookSharingPreviewActivity.class);
            intent.putParcelableArrayListExtra("productListToPost", selectedProductList);
            intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(this);
        setContentView(R.layout.activity_share_preview_multiple_select);

        // The store flag is read only when its key is present and otherwise stays false.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ARG_IS_FROM_STORE)) {
                isFromStore = getIntent().getExtras().getBoolean("isFromStore");
            }
        }

        mToolBar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        mIvEdit = (ImageView) findViewById(R.id.iv_edit);
        wishlistIV = (ImageView) findViewById(R.id.wishlistIV);
        editLL = (LinearLayout) findViewById(R.id.editLL);
        mTvShare = (LinearLayout) findViewById(R.id.ll_share);
        mTvShortlist = (LinearLayout) findViewById(R.id.ll_shortlist);
        mFBShareLL = (LinearLayout) findViewById(R.id.ll_fb_share);
        product_code = (TextView) findViewById(R.id.product_code);
        mEtMessage = (EditText) findViewById(R.id.et_share_text);
        imageRV = (RecyclerView) findViewById(R.id.imageRV);
        mTvShare.setOnClickListener(this);
        mTvShortlist.setOnClickListener(this);
        mFBShareLL.setOnClickListener(this);
        mLayoutManager = new GridLayoutManager(this, 4);
        imageRV.setLayoutManager(mLayoutManager);


        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        if (getIntent().getExtras() != null) {
            mMessage = getIntent().getExtras().getString(ARG_SHARE_MSG);
            mProductId = getIntent().getExtras().getString(ARG_PRODUCT_ID);
            mProductCode = getIntent().getExtras().getString(ARG_PRODUCT_CODE);
            product  = getIntent().getExtras().getParcelable(ARG_PRODUCT_COMPLETE);
            product_code.setText(mProductCode);
            mEtMessage.setText(getIntent().getExtras().getString(ARG_SHARE_MSG));
            mImage = getIntent().getExtras().getString(ARG_IMAGE_URI);
            subImagesArray = getIntent().getExtras().getStringArrayList(ARG_SUB_IMAGE_URL_ARRAY);
            // Without sub images, the grid shows just the main image URL.
            if (subImagesArray == null || subImagesArray.size() == 0) {
                subImagesArray = new ArrayList<>(Arrays.asList(mImage));
            }
            // The first image starts selected, so a share works without tapping the grid.
            selectedImageURL.add(subImagesArray.get(0));
            imageRV.setAdapter(new ShareImageAdapter(SharePreview.this, subImagesArray, selectedImageURL));
        }

        // finish() only ends the activity after onCreate returns, so the lines below still run;
        // that is why the wishlist check below tests product for null again.
        if(product==null){
            Toast.makeText(SharePreview.this, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            finish();
        }

        editLL.setOnClickListener(this);
        // Removes images left from an earlier visit before any share can fill the folder.
        deleteTempFolder();

        // The heart starts filled for a shortlisted product and outlined otherwise.
        if(product !=null && product.isShortlisted()){
            wishlistIV.setImageResource(R.drawable.ic_favorite_border_red_fill_red);
        } else {
            wishlistIV.setImageResource(R.drawable.ic_favorite_border_black);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon is the home button; returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 100 ms after each resume, run through the EditText's message queue.
        mEtMessage.postDelayed(() -> ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtMessage.getWindowToken(), 0), 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Builds the shared image from a white strip with the SKU at top right, then the photo, then a
     * white strip with the wrapped caption, and saves the result as a JPEG in the temp folder.
     */
    public void writeTextOnBitmapAndSaveInFolder(Context gContext, Bitmap bitmap, String productCode, String message) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // A mutable ARGB_8888 copy, whose config is reused for the taller canvas.
        Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Scales the base size from Utils.getPixel(15) by bitmap width over screen width, so a
        // photo twice as wide as the screen gets text twice as large and the text keeps the same
        // share of the image width.
        int fontSize = (int) (((float) bitmap.getWidth() / width) * Utils.getPixel(SharePreview.this, 15));

        //Draw SKU on the image
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);

        Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(boldTypeface);
        paint.setTextSize(fontSize);

        //To get the width of SKU code
        Rect bounds = new Rect();
        paint.getTextBounds(productCode, 0, productCode.length(), bounds);

        //Height and width of SKU
        int productCodeHeight = bounds.height();
        int productCodeWidth = bounds.width();

        // The new canvas is taller than the photo, with a white strip above it for the SKU
        // (at least 50 px) and one below it for the message (at least 70 px). Both strips grow
        // to fit the text at the scaled font size.
        int productCodeBaseline = Math.max(30, 10 - bounds.top);
        int topStrip = Math.max(50, productCodeBaseline + bounds.bottom + 10);
        TextPaint messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        messagePaint.setTextSize(fontSize);
        int messageMargin = (int) ((w * 0.01) * 2);
        // Measures the caption with the same size, width and spacing that
        // drawMultilineTextToBitmap uses on a canvas w wide, so both must change together; for w =
        // 1000 and three 60 px lines, the height is 180 and bottomStrip is 200, so the text starts
        // right at the photo's lower edge.
        int messageHeight = new StaticLayout(message, messagePaint, w - messageMargin, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getHeight();
        int bottomStrip = Math.max(70, messageHeight + messageMargin);

        Bitmap bitmap2 = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight() + topStrip + bottomStrip, tempBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap2);
        canvas.drawColor(Color.WHITE);
        // The photo sits at y = topStrip, between the two strips.
        canvas.drawBitmap(tempBitmap, 0, topStrip, null);

        // Returns a new copy, so the SKU has to be drawn on bitmap1 rather than on bitmap2.
        Bitmap bitmap1 = drawMultilineTextToBitmap(gContext, bitmap2, message, fontSize);
        Canvas canvas1 = new Canvas(bitmap1);
        // SKU goes at the top right, inside the white strip above the image
        canvas1.drawText(productCode, w - productCodeWidth - 10.0f, productCodeBaseline, paint);

        //Save bitmap in folder
        saveBitmapInFolder(bitmap1);
    }
}
