/*
 * Shows the images of one or more products in a swipeable pager and, once enough page positions
 * are reported as stored, either keeps the files or hands them to another app. A newIntent factory
 * packs parallel per-product lists (codes, main image URLs, share messages, sub-image lists), and
 * onCreate reads them back; they are then indexed by the same position throughout. setAdapter
 * starts the pager and a progress dialog, and each imageSavedInLocalStorage call adds one position
 * until the count reaches the URL count. In download-only mode the temp folder's files are copied
 * to the app folder, a dialog offers to open the last one, and the media scanner is pointed at it;
 * otherwise shareImagesOnWhatsApp runs, which the toolbar's done action can also trigger.
 */
package android.wholesalebox.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.rest.model.product.ShareProduct;
import android.wholesalebox.ui.fragment.ShareImageView;
import android.wholesalebox.util.DataHelper;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String ARG_IS_ONLY_DOWNLOAD = "ARG_IS_ONLY_DOWNLOAD";

    public static final String ARG_ARRAY_PRODUCT_CODE = "ARG_ARRAY_PRODUCT_CODE";

    public static final String ARG_ARRAY_IMAGE_URL = "ARG_ARRAY_IMAGE_URL";

    public static final String ARG_ARRAY_SUB_IMAGES_URL_ARRAY = "ARG_ARRAY_SUB_IMAGES_URL_ARRAY";

    public static final String ARG_ARRAY_SHARE_MESSAGE = "ARG_ARRAY_SHARE_MESSAGE";

    public static final String ARG_PRODUCT_IDS = "ARG_PRODUCT_IDS";

    public static final String ARG_TOTAL_IMAGES_TO_DOWNLOAD = "ARG_TOTAL_IMAGES_TO_DOWNLOAD";

    public static final String ARG_IS_FROM_STORE = "isFromStore";

    /**
     * Integer extra that chooses the share route; in shareImagesOnWhatsApp, 1 sends straight to
     * the messaging app and any other value opens FacebookSharingPreviewActivity.
     */
    public static final String ARG_SHARING_ON = "ARG_SHARING_ON";

    public static final String TAG = "image sharing screen";
    /**
     * MIME type passed to the media scanner and to the gallery view intent; the scanned path is
     * built with a .jpg extension to match.
     */
    static final String FILE_TYPE = "image/jpeg";
    /**
     * The done menu item is hidden only when this equals "1".
     */
    String intentTye = "0";
    /**
     * Sub-image URL lists per product, indexed in parallel with mUrls, mMessages and
     * mproductCodes.
     */
    ArrayList<ArrayList<String>> arrayListsOfSubImages;
    /**
     * Positions reported through imageSavedInLocalStorage; its size, not its distinct values, is
     * compared with the URL count, so a repeated position counts again.
     */
    ArrayList<Integer> positionSavedArray = new ArrayList<>();
    boolean isOnlyDownload = false;
    /**
     * Total taken from the launch intent: the sum of sub-images when collage sharing is on, else
     * the product count.
     */
    public int totalImagesToDownload = 0;
    int totalDownloaded = 0;
    ViewPager mPager;
    /**
     * Page fragments cached by position so the adapter reuses an instance it already built.
     */
    ArrayList<ShareImageView> shareImageViewArrayList = new ArrayList<>();
    Toolbar mToolbar;
    ArrayList<String> mUrls;
    String productIDS;
    ArrayList<String> mproductCodes;
    ArrayList<String> mMessages;
    /**
     * Product code plus "_" plus page position of the most recently reported page, later used to
     * build SCAN_PATH.
     */
    String lastFileNameSaved = "";
    MediaScannerConnection conn;
    /**
     * File path the media scanner scans and the gallery dialog opens; it is empty until
     * saveImageINWSBOXFolder sets it.
     */
    String SCAN_PATH = "";
    int sharingOn;
    boolean isFromStore;
    ImageView mBtnNext, mBtnPre;
    MenuItem itemActionDone;

    /**
     * Copies inputPath/inputFile to the same name under outputPath in 1024-byte chunks, creating
     * the output directory first if needed. Any exception is printed and swallowed, so a failed
     * copy never reaches the caller.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;

        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + "/" + inputFile);
            out = new FileOutputStream(outputPath + "/" + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream; only the count actually read is written, so a
            // short last chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new File(inputPath + inputFile).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the launch intent from ShareProduct objects by splitting them into parallel lists.
     * For example, three products with 4, 2 and 5 sub-images give a total of 11 when collage
     * sharing is on, or 3 when it is off; IDs 11, 12 and 13 travel as the single string
     * "11,12,13".
     */
    public static Intent newIntent(Context context, boolean isOnlyDownload, ArrayList<ShareProduct> activeShareProductsList
            , int sharingOn, boolean isFromStore) {
        Intent intent = new Intent(context, ShareImageActivity.class);
        intent.putExtra(ShareImageActivity.ARG_IS_ONLY_DOWNLOAD, isOnlyDownload);
        ArrayList<String> arrayListOfProductCodes = new ArrayList<>();
        ArrayList<String> arrayListOfImagesUrls = new ArrayList<>();
        ArrayList<String> arrayListOfShareMessages = new ArrayList<>();
        ArrayList<String> arrayListOfProductIDss = new ArrayList<>();
        ArrayList<ArrayList<String>> arrayListOfAllImages = new ArrayList<>();
        boolean isMakeCollageWhileSharing = Utils.shouldMakeCollageWhileSharing(context);
        int totalImagesInActiveProduct = 0;
        for (ShareProduct product : activeShareProductsList) {
            arrayListOfProductCodes.add(product.getModel());
            arrayListOfImagesUrls.add(product.getImage());
            arrayListOfShareMessages.add(product.getShareMessage());
            arrayListOfProductIDss.add(product.getProductID());
            arrayListOfAllImages.add(product.getSubImages());
            // With collage sharing on, every sub-image is counted; otherwise the per-product sum
            // is discarded and replaced after the loop.
            if (isMakeCollageWhileSharing) {
                totalImagesInActiveProduct += product.getSubImages().size();
            }
        }
        if (!isMakeCollageWhileSharing) {
            totalImagesInActiveProduct = activeShareProductsList.size();
        }
        intent.putStringArrayListExtra(ARG_ARRAY_PRODUCT_CODE, arrayListOfProductCodes);
        intent.putStringArrayListExtra(ARG_ARRAY_IMAGE_URL, arrayListOfImagesUrls);
        intent.putStringArrayListExtra(ARG_ARRAY_SHARE_MESSAGE, arrayListOfShareMessages);
        intent.putExtra(ARG_PRODUCT_IDS, android.text.TextUtils.join(",", arrayListOfProductIDss));
        intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
        intent.putExtra(ARG_TOTAL_IMAGES_TO_DOWNLOAD, totalImagesInActiveProduct);
        intent.putExtra(ARG_SHARING_ON, sharingOn);
        // Intent has no extra type for a list of lists, so the nested sub-image lists go in a
        // DataHelper stored as a Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ARRAY_SUB_IMAGES_URL_ARRAY, new DataHelper(arrayListOfAllImages));
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same intent as the ShareProduct factory, but the caller supplies the already-split lists,
     * the comma-joined ID string and the image total itself, so it must keep the lists the same
     * length.
     */
    public static Intent newIntent(Context context, boolean isOnlyDownload, ArrayList<String> arrayListOfProductCodes,
                                   ArrayList<String> arrayListOfImagesUrls, ArrayList<String> arrayListOfShareMessages, String arrayListOfProductIDss,
                                   ArrayList<ArrayList<String>> arrayListOfAllImages, int totalImagesInActiveProduct, int sharingOn, boolean isFromStore) {
        Intent intent = new Intent(context, ShareImageActivity.class);
        intent.putExtra(ShareImageActivity.ARG_IS_ONLY_DOWNLOAD, isOnlyDownload);
        intent.putStringArrayListExtra(ARG_ARRAY_PRODUCT_CODE, arrayListOfProductCodes);
        intent.putStringArrayListExtra(ARG_ARRAY_IMAGE_URL, arrayListOfImagesUrls);
        intent.putStringArrayListExtra(ARG_ARRAY_SHARE_MESSAGE, arrayListOfShareMessages);
        intent.putExtra(ARG_PRODUCT_IDS, arrayListOfProductIDss);
        intent.putExtra(ARG_IS_FROM_STORE, isFromStore);
        intent.putExtra(ARG_TOTAL_IMAGES_TO_DOWNLOAD, totalImagesInActiveProduct);
        intent.putExtra(ARG_SHARING_ON, sharingOn);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ARRAY_SUB_IMAGES_URL_ARRAY, new DataHelper(arrayListOfAllImages));
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Logs the share as single or multiple by product count, then shares whatever image files sit
     * in the temp folder. When the folder is missing nothing happens and no message shows; when it
     * is empty a download-failed toast appears.
     */
    private void shareImagesOnWhatsApp() {
        if (mproductCodes.size() == 1) {
            Utils.addNewSharing(this, "whatsapp", "single", productIDS, "");
        } else {
            Utils.addNewSharing(this, "whatsapp", "multiple", productIDS, "");
        }

        final File wsbDir = FileUtils.getWSBTempFolder(this);
        if (wsbDir.exists() && wsbDir.isDirectory()) {
            File[] imagesFiles = wsbDir.listFiles();
            if (imagesFiles != null && imagesFiles.length != 0) {
                if (sharingOn == 1) {
                    ArrayList<Uri> arrayList = new ArrayList<>();

                    for (File file : imagesFiles) {
                        // A substring test, not a suffix test: any path containing ".jpg" or
                        // ".png" anywhere is included.
                        if (file.toString().contains(".jpg") || file.toString().contains(".png")) {
                            // The authority must match a FileProvider declared by the app, and
                            // getUriForFile throws IllegalArgumentException for a file outside
                            // that provider's configured paths.
                            Uri uri = FileProvider.getUriForFile(this, "in.wholesalebox", file);
                            arrayList.add(uri);
                        }
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/*");

                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Lets the receiving app read the content URIs without holding storage
                    // permission itself.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The progress dialog is closed before launching, so it is not left showing
                    // behind the target app.
                    Utils.dismissProDialog();
                    try {
                        startActivity(shareIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        // If the first package is not installed, the same intent is retried with
                        // the business-app package; if that also fails, the error is only printed.
                        try {
                            // fall back to WhatsApp Business
                            shareIntent.setPackage("com.whatsapp.w4b");
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ArrayList<String> imageFiles = new ArrayList<>();

                    for (File file : imagesFiles) {
                        if (file.toString().contains(".jpg") || file.toString().contains(".png")) {
                            imageFiles.add(file.getAbsolutePath());
                        }
                    }

                    // Rebuilds Product objects from the parallel lists by index, so every list
                    // must have at least as many entries as mproductCodes.
                    ArrayList<Product> productArrayList = new ArrayList<>();
                    for (int i = 0; i < mproductCodes.size(); i++) {
                        Product product = new Product().setSubImages(arrayListsOfSubImages.get(i))
                                .setImage(mUrls.get(i))
                                .setShareMessage(mMessages.get(i))
                                .setModel(mproductCodes.get(i));
                        productArrayList.add(product);
                    }

                    startActivity(FacebookSharingPreviewActivity.createIntent(this, productArrayList, imageFiles, isFromStore));
                }
            } else {
                Toast.makeText(this, getString(R.string.downloading_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces any earlier scanner connection, then asks for SCAN_PATH to be scanned once the new
     * connection is up. SCAN_PATH is read when the connection arrives, not when startScan is
     * called.
     */
    private void startScan() {
        if (conn != null) {
            conn.disconnect();
        }
        conn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                conn.scanFile(SCAN_PATH, FILE_TYPE);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        // scanFile can only be used after onMediaScannerConnected fires, which is why the scan is
        // requested there and not here.
        conn.connect();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * Records that the page at position is stored. Once the recorded count reaches the number of
     * URLs, it copies files in download mode and closes the progress dialog; in share mode it then
     * shares and finishes. With 3 URLs, the third call triggers this step.
     */
    public void imageSavedInLocalStorage(int position) {
        Log.e("position/size", position + "/" + mUrls.size());
        // For product code "AB12" at position 3 this gives "AB12_3", which later becomes the file
        // name in SCAN_PATH.
        lastFileNameSaved = mproductCodes.get(position) + "_" + position;
        positionSavedArray.add(position);

        if (positionSavedArray.size() >= mUrls.size()) {
            saveImageINWSBOXFolder();
            Utils.dismissProDialog();
            if (!isOnlyDownload) {
                // A zero delay still defers the share and finish to a later turn of the main
                // looper, after the current call has returned.
                new Handler().postDelayed(() -> {
                    shareImagesOnWhatsApp();
                    finish();
                }, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the next button is treated as the previous button; both moves stay
        // within 0 and the last URL index.
        if (v.getId() == mBtnNext.getId()) {
            if (mPager.getCurrentItem() < mUrls.size() - 1)
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else {
            if (mPager.getCurrentItem() > 0)
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setThemeIfNeeded(this);
        Utils.setLocale(this);

        setContentView(R.layout.activity_share_image);
        // The temp folder is cleaned before the pager is built, so this happens before any page is
        // created.
        FileUtils.cleanTempDirectory(this);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ARG_IS_FROM_STORE))
                isFromStore = getIntent().getExtras().getBoolean(ARG_IS_FROM_STORE);
        }

        mToolbar = findViewById(in.wholesalebox.R.id.tb_plain);
        mPager = findViewById(R.id.image_pager);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnPre = findViewById(R.id.btn_pre);
        mBtnPre.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnPre.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // These extras must be the lists written by newIntent; without extras, mUrls stays null
        // until the adapter's getCount replaces it with an empty list.
        if (getIntent().getExtras() != null) {
            isOnlyDownload = getIntent().getExtras().getBoolean(ShareImageActivity.ARG_IS_ONLY_DOWNLOAD);
            mUrls = getIntent().getStringArrayListExtra(ARG_ARRAY_IMAGE_URL);
            mMessages = getIntent().getStringArrayListExtra(ARG_ARRAY_SHARE_MESSAGE);
            mproductCodes = getIntent().getStringArrayListExtra(ARG_ARRAY_PRODUCT_CODE);
            productIDS = getIntent().getStringExtra(ARG_PRODUCT_IDS);
            totalImagesToDownload = getIntent().getIntExtra(ARG_TOTAL_IMAGES_TO_DOWNLOAD, 0);
            sharingOn = getIntent().getExtras().getInt(ARG_SHARING_ON);
            DataHelper dataHelper = (DataHelper) getIntent().getExtras().getSerializable(ARG_ARRAY_SUB_IMAGES_URL_ARRAY);
            if (dataHelper != null) {
                arrayListsOfSubImages = dataHelper.getList();
            }
        }
        // Only download-only mode needs file permission first; if the check does not pass now,
        // setAdapter runs later from onRequestPermissionsResult once access is granted.
        if (isOnlyDownload) {
            if (PermissionUtils.Companion.checkAndAskFilePermission(this)) {
                setAdapter();
            }
        } else {
            setAdapter();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_image, menu);
        itemActionDone = menu.findItem(R.id.action_done);
        // intentTye starts as "0", so the done item shows unless that field is changed before the
        // menu is created.
        if (intentTye.equals("1")) {
            itemActionDone.setVisible(false);
        } else {
            itemActionDone.setVisible(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the media scanner connection
        if (conn != null && conn.isConnected()) {
            conn.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_done:
                // Posted instead of called directly, so the menu callback returns first; returning
                // true marks the item as handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImagesOnWhatsApp();
                    }
                }, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // file permission request
            case 103:
                boolean isGranted = true;
                // One denied entry is enough to treat the whole request as refused; an empty
                // result array counts as granted.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        isGranted = false;
                        break;
                    }
                }

                if (isGranted) {
                    setAdapter();
                } else {
                    Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(103)), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Does nothing outside download-only mode. It creates the app folder if needed, closes the
     * progress dialog, copies every temp file there, then shows a saved dialog and starts a scan
     * of the last saved image.
     */
    public void saveImageINWSBOXFolder() {
        if (isOnlyDownload) {
            final File wsbTempDir = FileUtils.getWSBTempFolder(ShareImageActivity.this);
            final File wsbDir = FileUtils.getWSBFolder(ShareImageActivity.this);
            if (!wsbDir.exists() || !wsbDir.isDirectory()) {
                wsbDir.mkdirs();
            }
            Utils.dismissProDialog();
            if (wsbTempDir.exists() && wsbTempDir.isDirectory()) {
                File[] filesArrays = wsbTempDir.listFiles();
                for (File file : filesArrays) {
                    moveFile(wsbTempDir.toString(), file.getName(),
                            wsbDir.toString());

                }
                // Skips the dialog while the activity is finishing, since a window cannot be shown
                // for an activity that is going away.
                if (!isFinishing()) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(ShareImageActivity.this, R.style.AlertDialog);
                    } else {
                        builder = new AlertDialog.Builder(ShareImageActivity.this);
                    }
                    builder.setMessage(R.string.images_has_been_saved_in_your_gallery);
                    // SCAN_PATH is read when the button is pressed, so it already holds the value
                    // set after this dialog is shown.
                    builder.setPositiveButton(R.string.go_to_gallery, (dialog, which) -> {
                        File scanFile = new File(SCAN_PATH);
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(this,
                                "in.wholesalebox", scanFile), FILE_TYPE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(intent);
                        finish();
                    });
                    // The back button only closes the progress dialog; the activity stays open.
                    builder.setNegativeButton(R.string.back, (dialog, which) -> Utils.dismissProDialog());
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
                // For example, with lastFileNameSaved "AB12_3" this becomes the app folder path
                // followed by "/AB12_3.jpg".
                SCAN_PATH = FileUtils.getWSBFolder(ShareImageActivity.this) + "/" + lastFileNameSaved + ".jpg";
                startScan();
            } else {
                Toast.makeText(ShareImageActivity.this, R.string.default_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Shows the processing dialog, which stays up until imageSavedInLocalStorage closes it, then
     * attaches the pager and keeps the arrow buttons in step with the current page.
     */
    public void setAdapter() {
        Utils.showProDialog(this, getString(R.string.processing));
        FragmentManager fm = getSupportFragmentManager();
        ImagePagerAdapter adapter = new ImagePagerAdapter(fm);
        // Keeps up to 100 pages on each side alive, so with up to 101 products every page fragment
        // is created without the user scrolling to it.
        mPager.setOffscreenPageLimit(100);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPager.getCurrentItem() > 0)
                    mBtnPre.setVisibility(View.VISIBLE);
                if (mPager.getCurrentItem() == 0)
                    mBtnPre.setVisibility(View.GONE);
                // With 3 URLs, the next arrow hides on item 2 and the previous arrow hides on item
                // 0.
                if (mPager.getCurrentItem() == mUrls.size() - 1)
                    mBtnNext.setVisibility(View.GONE);
                else
                    mBtnNext.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageSelected(int position) {

                if (mPager.getCurrentItem() > 0)
                    mBtnPre.setVisibility(View.VISIBLE);
                if (mPager.getCurrentItem() == 0)
                    mBtnPre.setVisibility(View.GONE);
                if (mPager.getCurrentItem() == mUrls.size() - 1)
                    mBtnNext.setVisibility(View.GONE);
                else
                    mBtnNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies one ShareImageView per URL, taking the URL, message, product code and sub-image
     * list at the same index.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Turns a missing URL list into an empty one, so the pager shows zero pages instead of
            // failing.
            if (mUrls == null)
                mUrls = new ArrayList<>();
            return mUrls.size();
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is appended at the end, so the list index equals the position only
            // when positions are first requested in increasing order.
            if (shareImageViewArrayList.size() <= position) {
                shareImageViewArrayList.add(ShareImageView.newInstance(mUrls.get(position), mMessages.get(position), mproductCodes.get(position),
                        arrayListsOfSubImages.get(position), position));
            }
            return shareImageViewArrayList.get(position);
        }
    }
}
