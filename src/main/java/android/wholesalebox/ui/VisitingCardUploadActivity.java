/*
 * Collects two images, one for a first slot (file, bankSlipIV) and one for a second slot (file2,
 * bankSlipIV2), and uploads both together. isForSecond decides which slot the next camera or
 * gallery result fills; tapping a slot's layout sets it, and so does uploadImage when a slot is
 * still empty. A bottom action sheet (uploadPaySlipActionLay) offers camera, gallery or cancel.
 * Results come back through onActivityResult, which sets the slot's preview and file and hides the
 * sheet. uploadImage checks both files, then runs MultipartVisitingCardUploader in the background
 * behind a progress dialog, toasts the callback message and finishes on success.
 */
package android.wholesalebox.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.wholesalebox.R;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.MultipartVisitingCardUploader;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import retrofit.RetrofitError;

public class VisitingCardUploadActivity extends AppCompatActivity {

    static final String FILE_TYPE = "image/jpeg";
    TextView cameraTV, galleryTV, cancelTV;
    LinearLayout uploadPaySlipActionLay, uploadNowButtonLL;
    Button uploadNowButton;
    ImageView bankSlipIV, bankSlipIV2;
    RelativeLayout banksLipLL, banksLipLL2;
    String previousImageURL = "";
    ProgressDialog progressDialog;
    /**
     * The two files sent by uploadImage; each stays null until its slot has been filled by a
     * camera or gallery result.
     */
    File file, file2;
    public int SELECT_FILE = 200;
    public int REQUEST_CAMERA = 100;
    boolean isPreviousImageWasSuccessfullyUpdated = false;
    /**
     * false means results fill the first slot and true means the second; the value stays as it is
     * until a slot tap or uploadImage changes it.
     */
    boolean isForSecond = false;

    /**
     * A null thumbnail does nothing, so the action sheet stays open and the slot stays empty.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        if (bm != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // This full-size JPEG copy is not kept in a field; the file stored for upload is a
            // second, resized copy made by saveBitmapInFolder below.
            File destination = new File(FileUtils.getWSBTempFolder(this), System.currentTimeMillis() + ".jpg");

            FileOutputStream fo;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isForSecond) {
                bankSlipIV2.setImageBitmap(bm);
                // If saveBitmapInFolder fails, the slot's file becomes null, so uploadImage will
                // ask for that image again.
                file2 = saveBitmapInFolder(VisitingCardUploadActivity.this, resizeAndGetBitmap(bm));
            } else {
                bankSlipIV.setImageBitmap(bm);
                file = saveBitmapInFolder(VisitingCardUploadActivity.this, resizeAndGetBitmap(bm));
            }

            onCancel();

        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // The content URI is turned into a filesystem path by ImageFilePath; when no path can be
        // found, the result is ignored.
        if (data != null && getRealFilePath(data.getData()) != null) {
            if (isForSecond) {
                // Only the preview is resized; the slot's file is the original image at that path,
                // and that original is what gets uploaded.
                file2 = new File(getRealFilePath(data.getData()));
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(getRealFilePath(data.getData()), bmOptions);
                bitmap = resizeAndGetBitmap(bitmap);
                bankSlipIV2.setImageBitmap(bitmap);
                // The sheet is hidden here only if the file at the resolved path exists.
                if (file2.exists()) {
                    onCancel();
                }
            } else {
                file = new File(getRealFilePath(data.getData()));
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(getRealFilePath(data.getData()), bmOptions);
                bitmap = resizeAndGetBitmap(bitmap);
                bankSlipIV.setImageBitmap(bitmap);
                if (file.exists()) {
                    onCancel();
                }
            }
        }
    }

    /**
     * Scales to a fixed width of 400 px and keeps the aspect ratio: a 3000×4000 image gives a
     * ratio of 1.333 and a 400×533 result. Images narrower than 400 px are scaled up.
     */
    private Bitmap resizeAndGetBitmap(Bitmap bm) {
        float aspectRatio = bm.getHeight() /
                (float) bm.getWidth();
        int width = 400;
        int height = (int) (width * aspectRatio);

        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    /**
     * Creates the temp folder if needed and writes the bitmap as a 90-quality JPEG named by the
     * current milliseconds. It returns the new file, or null if writing throws.
     */
    public static File saveBitmapInFolder(Context context, Bitmap bitmap) {
        File folder = FileUtils.getWSBTempFolder(context);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        File fl;
        String strFileName;
        strFileName = "" + Calendar.getInstance().getTimeInMillis();
        strFileName += ".jpg";
        fl = new File(folder, strFileName);
        // A file with the same millisecond name is deleted first, so the new image replaces it.
        if (fl.exists()) {
            fl.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(fl);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return fl;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    public void cameraIntent() {
        if (PermissionUtils.Companion.checkAndAskCameraPermission(VisitingCardUploadActivity.this)) {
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

    @SuppressWarnings("deprecation")
    public String getRealFilePath(Uri contentUri) {
        return ImageFilePath.getPath(this, contentUri);
    }

    public void initLayout() {
        cameraTV = findViewById(R.id.cameraTV);
        galleryTV = findViewById(R.id.galleryTV);
        cancelTV = findViewById(R.id.cancelTV);
        uploadPaySlipActionLay = findViewById(R.id.uploadPaySlipActionLay);
        uploadNowButtonLL = findViewById(R.id.uploadNowButtonLL);
        uploadNowButton = findViewById(R.id.uploadNowButton);
        bankSlipIV = findViewById(R.id.bankSlipIV);
        bankSlipIV2 = findViewById(R.id.bankSlipIV2);
        banksLipLL = findViewById(R.id.banksLipLL);
        banksLipLL2 = findViewById(R.id.banksLipLL2);

        // The title is set before setSupportActionBar so the action bar shows it.
        Toolbar toolbar = findViewById(in.wholesalebox.R.id.tb_plain);
        toolbar.setTitle(getString(R.string.upload));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The home button shows a close icon; onOptionsItemSelected routes it through
            // onBackPressed.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, and the action sheet stays open.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                    // The upload button is shown after any OK result, even if the handler left the
                    // slot empty; uploadImage checks the files again.
                    uploadNowButtonLL.setVisibility(View.VISIBLE);

                } else if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                    uploadNowButtonLL.setVisibility(View.VISIBLE);

                }
                // The sheet is hidden after either result. Exceptions from the handlers are
                // printed and swallowed so the screen stays open.
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press only closes an open action sheet; a second one leaves the screen.
        if (uploadPaySlipActionLay.getVisibility() == View.VISIBLE) {
            uploadPaySlipActionLay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public void onCancel() {
        uploadPaySlipActionLay.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.upload_visiting_card_activity);
        initLayout();
        // The sheet opens right away at launch, and isForSecond starts false, so the first result
        // fills the first slot.
        showUploadOptionLay();

        uploadNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        });

        banksLipLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isForSecond = false;
                showUploadOptionLay();
            }
        });
        banksLipLL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isForSecond = true;
                showUploadOptionLay();
            }
        });

        cameraTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntent();
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        galleryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryIntent();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going through onBackPressed means the close icon also dismisses an open sheet
                // before it leaves.
                onBackPressed();

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            // For request code 104, a single denial shows a toast and stops; otherwise, including
            // when grantResults is empty, the camera is launched.
            case 104: {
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
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }

    /**
     * The sheet is made visible before the animation starts, so the animation plays on a visible
     * view.
     */
    public void showUploadOptionLay() {
        uploadPaySlipActionLay.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        uploadPaySlipActionLay.startAnimation(bottomUp);
    }

    public void uploadImage() {
        // The first slot is checked first. Setting isForSecond before reopening the sheet makes
        // the next result fill the missing slot.
        if (file == null) {
            Toast.makeText(this, getString(R.string.visiting_card_image_is_must), Toast.LENGTH_SHORT).show();
            isForSecond = false;
            showUploadOptionLay();
        } else if (file2 == null) {
            isForSecond = true;
            Toast.makeText(this, getString(R.string.shop_photo_is_must), Toast.LENGTH_SHORT).show();
            showUploadOptionLay();
        } else {
            // message and wasSuccess live in this task; the uploader's callbacks write them and
            // onPostExecute reads them.
            new AsyncTask<String, String, String>() {
                String message = "";
                boolean wasSuccess = false;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is non-cancelable, so the user cannot touch the screen until
                    // onPostExecute dismisses it.
                    progressDialog = new ProgressDialog(VisitingCardUploadActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgress(45);
                    progressDialog.show();
                }

                @Override
                protected String doInBackground(String... params) {
                    // Building the uploader is all doInBackground does. onPostExecute then reads
                    // whatever message and wasSuccess hold when this method returns.
                    new MultipartVisitingCardUploader(VisitingCardUploadActivity.this, file, file2, new CustomCallBack() {
                        @Override
                        public void onSuccess(String string) {
                            wasSuccess = true;
                            message = string;
                            Log.e("message", "1//" + string);
                        }

                        @Override
                        public void onUnSuccess(String string) {
                            wasSuccess = false;
                            message = string;
                            Log.e("message", "2//" + string);
                        }

                        @Override
                        public void onRetrofitFailure(RetrofitError error) {
                            // On a Retrofit failure, message keeps its earlier value, which starts
                            // as an empty string.
                            Utils.getRetrofitErrorMessage(error, VisitingCardUploadActivity.this);
                            wasSuccess = false;

                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(String innerString) {
                    super.onPostExecute(innerString);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(VisitingCardUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                    // Only success closes the screen; on failure both files are kept, so the user
                    // can press upload again.
                    if (wasSuccess) finish();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
