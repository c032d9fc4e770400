/*
 * Builds a home-screen launcher shortcut for the user's shop and then saves a margin value to the
 * server. The shop name comes from preferences, and the logo is either a generated first-letter
 * icon or an image picked from the gallery. `onCreate` calls `showCreateYourOwnAppDialog`, which
 * reads views and `shopName` set by `initLayout`, so `initLayout` must have run before it. Tapping
 * the positive button broadcasts an uninstall for an existing shortcut and then calls
 * `createShortcut`. `createShortcut` checks the "shortcut_created" preference and reaches
 * `createShortCutAndCallSetYourMarginAPI` either directly or through the warning dialog's OK
 * button. That method installs the shortcut by legacy broadcast or by pinning, depending on API
 * level, and then calls `callSetYourMarginAPI`.
 */
package android.wholesalebox.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientBiz;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.GetUpdatePriceResponse;
import android.wholesalebox.rest.model.settings.UpdatePriceRequest;
import android.wholesalebox.ui.fragment.SupportFragment;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateYourAppActivity extends DrawerBaseActivity {
    ImageView shopLogo;
    EditText shopNameET, marginRateET;
    TextView createTV, clickHereTV;
    Button contactUSButton;
    TextView negativeTV, positiveTV;
    TextInputLayout shopNameInputLayout;
    Context mContext;
    AlertDialog alertDialog;
    Dialog imagePreviewDialog;
    public static final String TAG = "create your app screen";

    AppCompatDialogFragment supportFragment;
    /**
     * Set to true once a gallery image file is found. From then on, typing in the name field no
     * longer replaces the logo with a letter icon.
     */
    boolean isExternalImage = false;
    /**
     * Request code passed to the picker in `galleryIntent` and matched in `onActivityResult`.
     */
    public int SELECT_FILE = 200;
    /**
     * Loaded in `initLayout` from "businessName", falling back to "name". It seeds the name field
     * and the first letter icon, and it is inserted into the duplicate-shortcut warning, even if
     * the user has since typed a different name.
     */
    String shopName = "";

    /**
     * Sends the legacy launcher uninstall broadcast, built with the same launch intent as
     * `createShortcut` and the stored business name. The icon is scaled so its longer side is 128.
     * For example, 256x128 gives a ratio of 0.5 and becomes 128x64, while 100x200 gives a ratio of
     * 2 and becomes 64x128.
     */
    private void deleteShortCut(Bitmap bitmap) {
        Intent shortcutIntent = MainActivity.Companion.createIntent(mContext, true);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A blank business name falls back to the personal name, the same rule `initLayout`
        // applies to `shopName`.
        String bussnessName = Utils.getSharedPreferenceStringData(mContext, "businessName");
        if (bussnessName.trim().equals("")) {
            bussnessName = Utils.getSharedPreferenceStringData(mContext, "name");
        }
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, bussnessName);
        Paint colorFilter = new Paint();
        colorFilter.setColor(getResources().getColor(R.color.whatsapp_green));
        colorFilter.setStrokeWidth(20f);
        int width = 128;
        int height;
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        // A zero ratio means the bitmap height is 0, so a fixed 128x128 size is used.
        if (0 == ratio) {
            width = 128;
            height = 128;
        } else if (ratio < 1) {
            height = (int) (width * ratio);
        } else {
            width = (int) (width / ratio);
            height = 128;
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, resizedBitmap);
        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        sendBroadcast(intent);

    }

    @Override
    public void onStoreTypeChanged() {

    }

    @Override
    public void onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

    @Override
    public void onInternetConnected() {


    }

    /**
     * Resolves the picked content Uri to a file path with `ImageFilePath`. A null intent or an
     * unresolvable path returns early and leaves the current logo in place. Exceptions thrown
     * while decoding or scaling propagate to the try block in `onActivityResult`, which prints
     * them.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data == null || getRealFilePath(data.getData()) == null) {
            return;
        } else {
            File imgFile = new File(getRealFilePath(data.getData()));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapImage = BitmapFactory.decodeFile(getRealFilePath(data.getData()), options);
            Bitmap resizedBitmap = resizeAndGetBitmap(bitmapImage);
            shopLogo.setImageBitmap(resizedBitmap);

            // The flag depends only on the file existing, not on whether decoding produced a
            // bitmap.
            if (imgFile.exists()) {
                isExternalImage = true;
            }
        }
    }

    /**
     * Scales the bitmap so its shorter side is 128. For example, 300x600 gives a ratio of 2 and
     * becomes 128x256, and 600x300 gives a ratio of 0.5 and becomes 256x128. A square image takes
     * the else branch and becomes 128x128. A zero ratio shows "Invalid File" and returns null,
     * which the caller then sets as the logo.
     */
    private Bitmap resizeAndGetBitmap(Bitmap bitmap) {
        int width = 128;
        int height;
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        if (0 == ratio) {
            Toast.makeText(mContext, "Invalid File", Toast.LENGTH_SHORT).show();
            return null;
        } else if (ratio > 1) {
            height = (int) (width * ratio);
        } else {
            height = 128;
            width = (int) (width / ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the temp folder from `FileUtils`, creating
     * the folder if needed. The file name is the current time in milliseconds plus ".jpg". It
     * returns the file, or null if writing throws.
     */
    public static File saveBitmapInFolder(Context context, Bitmap bitmapImage) {
        File imagePath = null;
        imagePath = FileUtils.getWSBTempFolder(context);
        if (!imagePath.exists() || !imagePath.isDirectory()) {
            imagePath.mkdirs();
        }
        //Write file
        String time = "" + Calendar.getInstance().getTimeInMillis();
        String filename = time + ".jpg";
        File file = new File(imagePath.getPath() + "/" + filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Skips the network call when the margin field is empty or equals the stored "updated_price".
     * In that case it only shows the shortcut-created toast and closes the screen. Otherwise it
     * shows a progress dialog and sends the margin with the user id and token from preferences.
     * Every branch of the response closes the screen with the same toast.
     */
    public void callSetYourMarginAPI() {
        if (marginRateET.getText().toString().equals("") || marginRateET.getText().toString().equals(Utils.getSharedPreferenceStringData(mContext, "updated_price"))) {
            // `mContext` is set in `initLayout`. If it is null, this branch neither toasts nor
            // finishes.
            if (mContext != null) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Utils.showProDialog(mContext, getResources().getString(R.string.processing));

            final UpdatePriceRequest request = new UpdatePriceRequest();
            request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
            request.setVersion("2");
            request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
            request.setValue(marginRateET.getText().toString());

            App.getRestClient(mContext).getApis().setUpdatePrice
                    (request, new Callback<GetUpdatePriceResponse>() {
                        @Override
                        public void success(GetUpdatePriceResponse setUpdatePriceResponse, Response response) {
                            // Success means a non-null response with status "1". An empty server
                            // message is replaced by the local "margin updated" string.
                            if (setUpdatePriceResponse != null && setUpdatePriceResponse.getStatus().equalsIgnoreCase("1")) {
                                if (setUpdatePriceResponse.getMessage().equalsIgnoreCase("")) {
                                    Toast.makeText(mContext, getString(R.string.margin_successfully_updated), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(mContext, setUpdatePriceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Storing the new value makes the next visit prefill it and lets
                                // the equality check above skip an unchanged resend.
                                Utils.setSharedPreferenceStringDataImmediate(mContext, "updated_price", marginRateET.getText().toString());
                                Utils.dismissProDialog();
                                // The cached category and product data is cleared after a margin
                                // change. All three callbacks end the same way, so the screen
                                // closes whether the clear succeeds, fails or hits a network
                                // error.
                                Utils.clearCategoryProductCache(mContext, new CustomCallBack() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                                        finish();

                                    }

                                    @Override
                                    public void onUnSuccess(String response) {
                                        Log.e("error", "message" + response);
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                    @Override
                                    public void onRetrofitFailure(RetrofitError response) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                                        finish();

                                    }
                                });


                            } else {
                                // A non-success status closes the screen without saving the margin
                                // locally, so the same value will be sent again next time.
                                Utils.dismissProDialog();
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                                finish();
                            }


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The failed request is passed as JSON to `Utils.onFailure` before the
                            // dialog is dismissed.
                            Utils.onFailure(error, mContext, new Gson().toJson(request));
                            Utils.dismissProDialog();
                            if (mContext != null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.shortcut_of_your_shop_created), Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    });


        }
    }

    /**
     * Acts only after `showSupportDialog` has created `supportFragment`. It dismisses the support
     * sheet and then simulates a click on the view returned by `getCallFBLay`.
     */
    public void callUs(View view) {
        if (supportFragment != null) {
            supportFragment.dismiss();
            getCallFBLay().performClick();
        }
    }

    /**
     * Same guard as `callUs`, but after dismissing it calls `sendWhatsApp`.
     */
    public void chatWithUS(View view) {
        if (supportFragment != null) {
            supportFragment.dismiss();
            sendWhatsApp();
        }
    }

    public void checkAndDismissIfDialogShowing() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns false when no shortcut has been recorded, and the caller then creates the shortcut
     * itself. When one has been recorded, it shows a non-cancelable dialog and returns true. The
     * dialog's only button still goes on to create the shortcut, so the warning informs the user
     * but does not block creation.
     */
    public boolean checkAndShowDuplicateWarning(Intent finalShortcutIntent, Bitmap bitmap, Intent shortcutIntent) {
        if (Utils.getSharedPreferenceBooleanData(mContext, "shortcut_created")) {

            String message = getString(R.string.you_have_already_created_your_shop_app) + shopName + getString(R.string.please_remove_it_to_create_new_shop_app);

            AlertDialog.Builder dialogBuilder;
            // The custom dialog style is applied only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            } else {
                dialogBuilder = new AlertDialog.Builder(mContext);
            }

            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(message)
                    .setNeutralButton(getString(R.string.ok), (dialog, which) -> {
                        createShortCutAndCallSetYourMarginAPI(finalShortcutIntent, bitmap, shortcutIntent);
                    })
                    .show();

            return true;
        }
        return false;
    }

    /**
     * Logs the feature event and then installs the shortcut. Below API 26 this uses the launcher
     * broadcast; from 26 on it uses `ShortcutManager` with the same name, bitmap and target.
     * `callSetYourMarginAPI` runs right away, without waiting for the user to confirm a pin
     * request.
     */
    public void createShortCutAndCallSetYourMarginAPI(Intent finalShortcutIntent, Bitmap bitmap, Intent shortcutIntent) {
        App.registerEvent("STORE_APP_CREATED", "FEATURE_USED");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            finalShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(finalShortcutIntent);
        } else {
            // The pinned label is the name passed to createShortcut, as the pre-26 broadcast carries.
            createShortCutOreo(finalShortcutIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), bitmap, shortcutIntent);
        }
        callSetYourMarginAPI();
    }

    /**
     * The shortcut id is the current time in milliseconds, so each request gets a different id. No
     * callback intent is passed to `requestPinShortcut`. The version check repeats the caller's
     * guard, so calls on older API levels do nothing.
     */
    public void createShortCutOreo(String shortCutName, Bitmap bitmap, Intent shortcutIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //For creating shortcut in Oreo
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            String time = "" + Calendar.getInstance().getTimeInMillis();
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(this, time)
                            .setShortLabel(shortCutName)
                            .setIcon(Icon.createWithBitmap(bitmap))
                            .setIntent(shortcutIntent)
                            .build();
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
        }
    }

    /**
     * Builds the launch intent for `MainActivity` exactly as `deleteShortCut` does, so that the
     * uninstall broadcast sent just before can match this shortcut. Unlike `deleteShortCut`, the
     * icon here is scaled so its shorter side is 128.
     */
    public void createShortcut(String shopName, Bitmap bitmapLogo) {
        Intent shortcutIntent = MainActivity.Companion.createIntent(mContext, true);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shopName);
        Paint colorFilter = new Paint();
        colorFilter.setColor(getResources().getColor(R.color.whatsapp_green));
        colorFilter.setStrokeWidth(20f);
        Bitmap resizedBitmap;
        int width = 128;
        int height;
        // For example, a 128x256 logo gives a ratio of 2, height becomes 256 and width stays 128.
        // A 256x128 logo gives a ratio of 0.5, width becomes 256 and height 128.
        float ratio = (float) bitmapLogo.getHeight() / bitmapLogo.getWidth();
        if (0 == ratio) {
            width = 128;
            height = 128;
        } else if (ratio > 1) {
            height = (int) (width * ratio);
        } else {
            width = (int) (width / ratio);
            height = 128;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmapLogo, width, height, true);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, resizedBitmap);
        // Check for already existed shortCut..
        if (!checkAndShowDuplicateWarning(intent, resizedBitmap, shortcutIntent)) {
            // The flag is set only on this first path, so later creations hit the warning in
            // `checkAndShowDuplicateWarning`.
            Utils.setSharedPreferenceBooleanData(mContext, "shortcut_created", true);
            createShortCutAndCallSetYourMarginAPI(intent, resizedBitmap, shortcutIntent);
        }
    }

    public void dismissListener(View view) {
        if (imagePreviewDialog != null && imagePreviewDialog.isShowing()) {
            imagePreviewDialog.dismiss();
        }
    }

    /**
     * Opens a chooser for any image type. The result comes back through `onActivityResult` with
     * `SELECT_FILE`.
     */
    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    public String getRealFilePath(Uri contentUri) {
        return ImageFilePath.getPath(this, contentUri);
    }

    /**
     * Binds the view fields and resolves `shopName`. `mContext` is assigned first because the
     * preference reads below and most other methods use it.
     */
    @Override
    public void initLayout() {
        mContext = this;
        shopLogo = (ImageView) findViewById(R.id.shopLogo);
        shopNameInputLayout = (TextInputLayout) findViewById(R.id.shopNameInputLayout);
        shopNameET = (EditText) findViewById(in.wholesalebox.R.id.shopNameET);
        marginRateET = (EditText) findViewById(R.id.marginRateET);
        negativeTV = (TextView) findViewById(R.id.negativeTV);
        positiveTV = (TextView) findViewById(R.id.positiveTV);
        createTV = (TextView) findViewById(R.id.createTV);
        clickHereTV = (TextView) findViewById(R.id.clickHereTV);
        contactUSButton = (Button) findViewById(R.id.contactUSButton);
        shopName = Utils.getSharedPreferenceStringData(mContext, "businessName");
        if (shopName.trim().equals(""))
            shopName = Utils.getSharedPreferenceStringData(mContext, "name");
    }


    /**
     * Only `RESULT_OK` results are handled, so a cancelled pick leaves the logo unchanged. Any
     * exception from processing the image is printed rather than crashing the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * `showCreateYourOwnAppDialog` and the contact button listener both rely on the view fields
     * already being bound, and they run after `setContentView` has inflated the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(this);
        setContentView(R.layout.create_your_own_app);
        showCreateYourOwnAppDialog();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }

        contactUSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupportDialog();
            }
        });

        hideMenuFB();
    }

    //Action on Home button in Activity bar.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button, shown as a close icon, finishes the screen and reports the item as
        // handled. Other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen to analytics under `TAG` each time the activity starts.
        EventTracker.Companion.trackScreenNavigated(TAG);

    }


    /**
     * Sends a callback request with the stored phone number and the source tag
     * "create_store_android". The support sheet is dismissed only when the response reports
     * success. A non-empty server message is always shown. Otherwise a generic error appears on
     * failure, and also when the response is null or the call fails.
     */
    public void requestACallback(View view) {
        Utils.showProDialog(mContext, getString(R.string.processing));
        RestClientBiz restClientBiz = new RestClientBiz(mContext);
        String phoneNumber = Utils.getSharedPreferenceStringData(mContext, "phone");
        String storeType = "create_store_android";

        restClientBiz.getApis().requestCallBack(phoneNumber, storeType, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse response, Response response2) {
                Utils.dismissProDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if (supportFragment != null) {
                            supportFragment.dismiss();
                        }
                    }
                    if (!response.getMessage().equals("")) {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (!response.isSuccess()) {
                        Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProDialog();
                if (error != null) {
                    error.printStackTrace();
                }
                Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Enables the logo's drawing cache so that the positive button can read the logo currently
     * shown, letter icon or gallery image, as a bitmap. Both `deleteShortCut` and `createShortcut`
     * receive that same cached bitmap.
     */
    public void showCreateYourOwnAppDialog() {
        shopLogo.setDrawingCacheEnabled(true);
        shopLogo.buildDrawingCache();
        positiveTV.setOnClickListener(view -> {
            deleteShortCut(shopLogo.getDrawingCache());
            createShortcut(shopNameET.getText().toString(), shopLogo.getDrawingCache());
        });
        negativeTV.setOnClickListener(view -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
            finish();
        });
        // With no stored margin, the field is prefilled with "20".
        String marginRate = Utils.getSharedPreferenceStringData(mContext, "updated_price");
        if (marginRate.trim().equals(""))
            marginRate = "20";
        marginRateET.setText(marginRate);

        //Setting shop name as typed by user [For showing the text as first letter in icon]
        shopNameET.setText(shopName);
        // The initial name is copied into a local variable so the anonymous watcher can capture
        // it.
        String finalShopName = shopName;
        shopNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once a gallery image is in use, edits to the name field never overwrite it.
                if (isExternalImage)
                    return;
                // The letter icon is regenerated only when the first character typed differs from
                // the first character of the initial name. For example, with initial name "Ravi",
                // typing "Sam" draws "S", but editing back to "Ram" draws nothing new and the "S"
                // icon stays. An empty initial name never triggers a redraw.
                if (s.length() > 0) {
                    if (finalShopName.length() > 0) {
                        if (s.charAt(0) != finalShopName.charAt(0)) {
                            Bitmap logoBitmap = textAsBitmap(s.toString());
                            shopLogo.setImageBitmap(logoBitmap);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Bitmap logoBitmap = textAsBitmap(shopName);
        shopLogo.setImageBitmap(logoBitmap);
        shopLogo.setOnClickListener(view -> galleryIntent());
        // The HTML underline makes the label look like a link. Tapping it opens the sample image
        // preview.
        clickHereTV.setText(Html.fromHtml("<u>Click here</u> "));
        clickHereTV.setOnClickListener(view -> showDummyImage());

    }

    /**
     * Creates a new preview dialog on each call and keeps it in a field so that `dismissListener`
     * can close it. The no-title feature is requested before content is set, as the `Window` API
     * requires.
     */
    public void showDummyImage() {
        imagePreviewDialog = new Dialog(this);
        if (imagePreviewDialog.getWindow() != null) {
            imagePreviewDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        imagePreviewDialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
        imagePreviewDialog.show();
    }


    /**
     * Creates a new support sheet on each call and stores it so that `callUs`, `chatWithUS` and
     * `requestACallback` can dismiss it. The sheet is tagged with its class's simple name.
     */
    public void showSupportDialog() {
        supportFragment = SupportFragment.newInstance();
        supportFragment.show(getSupportFragmentManager(), supportFragment.getClass().getSimpleName());
    }

    /**
     * Draws the first character of the trimmed text, or "S" when the text is blank, in upper case
     * and centered. It uses the asset font at size 100 in white on a 128x128 bitmap filled with
     * the primary color. The text is anchored at x 64 with its baseline at y 96.
     */
    public Bitmap textAsBitmap(String text) {
        if (text.trim().equals("")) {
            text = "S";
        } else {
            text = text.trim().substring(0, 1);
        }
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SegoePrint.ttf"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.ascent();
        Bitmap image = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawText(text.toUpperCase(), 64f, 96f, paint);
        return image;
    }
}
