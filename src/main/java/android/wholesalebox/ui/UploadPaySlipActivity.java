/*
 * Lets the user take or pick one image and shows it in a square preview sized to 80% of the screen
 * width. onCreate reads order_id and imageURL from the launching intent, sizes the views and shows
 * the first image. Tapping the preview or the camera icon opens a two-item dialog that starts
 * either the camera or a content picker for a result. onActivityResult routes each result by its
 * request code to a handler that puts the returned bitmap in uploadIV; the camera handler also
 * writes a JPEG copy to the temp folder.
 */
package android.wholesalebox.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadPaySlipActivity extends AppCompatActivity {
    public ImageView uploadIV;
    Context mContext;
    Toolbar mToolBar;
    /**
     * Placeholder width, replaced in onCreate by the real display width before any view is sized.
     */
    int screenSizeW = 1080;
    String imageURL = "";
    String order_id = "";
    /**
     * Set in onCreate: true when imageURL is non-empty.
     */
    Boolean isImagePreviouslyUploaded = false;
    ImageView cameraIV;
    boolean isFromStore;
    /**
     * SELECT_FILE and REQUEST_CAMERA tag the two startActivityForResult calls, and
     * onActivityResult tells results apart only by them, so the two values must stay different.
     */
    public int SELECT_FILE = 200;
    public int REQUEST_CAMERA = 100;
    RelativeLayout cameraLay;

    /**
     * An ACTION_IMAGE_CAPTURE intent with no output URI returns only a small thumbnail bitmap in
     * the "data" extra, and that thumbnail is what is shown and saved.
     */
    private void onCaptureImageResult(Intent data) {

        Bitmap bm = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file name is the current time in milliseconds, so each capture normally gets its own
        // file in the temp folder.
        File destination = new File(FileUtils.getWSBTempFolder(this), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // Write errors are only printed; the preview below is still updated from the in-memory
        // bitmap.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        uploadIV.setImageBitmap(bm);

    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // If the result has no data, or decoding throws, bm stays null and setImageBitmap(null)
        // clears the preview.
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        uploadIV.setImageBitmap(bm);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before any resources are loaded, so strings
        // and layouts use the chosen language.
        super.attachBaseContext(Utils.setLocale(newBase));
    }


    public void cameraIntent() {
        // The intent is fired only when the permission check returns true; otherwise the camera is
        // started later from onRequestPermissionsResult.
        if (PermissionUtils.Companion.checkAndAskCameraPermission(UploadPaySlipActivity.this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the current preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {

                onSelectFromGalleryResult(data);

            } else if (requestCode == REQUEST_CAMERA) {

                onCaptureImageResult(data);

            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick it up.
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.upload_payslip);
        mContext = this;
        uploadIV = findViewById(R.id.uploadIV);
        cameraIV = findViewById(R.id.cameraIV);
        mToolBar = findViewById(in.wholesalebox.R.id.tb_plain);
        cameraLay = findViewById(R.id.cameraLay);

        setSupportActionBar(mToolBar);


        // With no extras, imageURL falls back to a fixed placeholder image address.
        if (getIntent().getExtras() != null) {
            order_id = getIntent().getExtras().getString("order_id");
            imageURL = getIntent().getExtras().getString("imageURL");
        } else {
            imageURL = "https://www.catalog.example/image/no_image.png";
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSizeW = display.getWidth();

        // Both the preview and the camera layout become squares of 80% of the width: on a 1080 px
        // wide screen, (int)(1080 * 0.8) = 864 px each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenSizeW * 0.8),
                (int) (screenSizeW * 0.8));
        uploadIV.setLayoutParams(params);

        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams((int) (screenSizeW * 0.8), (int) (screenSizeW * 0.8));

        cameraLay.setLayoutParams(lparam);
        isImagePreviouslyUploaded = !imageURL.equals("");

        uploadIV.setImageURI(Uri.parse(imageURL));

        uploadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageUploadingOptionChooser();
            }
        });
        // The camera icon reuses the preview's click handler, so both open the same chooser.
        cameraIV.setOnClickListener(v -> uploadIV.performClick());
        if (getSupportActionBar() != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle(getString(R.string.upload_pay_slip));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; true is returned for every item, so the menu system
        // treats all items as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 104:
                // A single denied permission shows the toast and stops; if grantResults is empty
                // the loop is skipped and the camera is launched.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this,
                            String.format(
                                getString(R.string.perticular_permission_denied),
                                PermissionUtils.Companion.getPermissionDisplayName(104)
                            ),
                            Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }
                }
                cameraIntent();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }

    public void showImageUploadingOptionChooser() {

        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery)};

        // The custom dialog style is used only on API 21 and above.
        AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                new AlertDialog.Builder(UploadPaySlipActivity.this, R.style.AlertDialog) :
                new AlertDialog.Builder(UploadPaySlipActivity.this);
        builder.setTitle(R.string.add_photo_exclamatory);

        builder.setItems(options, (dialog, item) -> {
            // The chosen row is matched by comparing its text with the same string resources used
            // to build options.
            if (options[item].equals(getString(R.string.take_photo))) {
                cameraIntent();
            } else if (options[item].equals(getString(R.string.choose_from_gallery))) {
                galleryIntent();
            }
        });
        builder.show();
    }

}
