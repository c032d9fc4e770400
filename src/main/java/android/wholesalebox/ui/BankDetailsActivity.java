/*
 * Lets the user enter, check and verify bank account details plus an optional UPI address, and
 * keeps them as a Gson-serialised BankDetails in shared preferences under "BANK_DETAILS", with the
 * UPI value under "UPI_VPA". initLayout reads that saved record to decide which fields are
 * editable and whether the submit button reads submit or verify, and that label then picks the
 * click path. Submitting new details needs a cheque image in the file field, taken by camera or
 * picked from the gallery, and an IFSC code that AsyncTaskForValidateIFSC has looked up over HTTPS
 * before updateBankDetails uploads them. A successful upload opens an OTP dialog, and a verify
 * click asks the server to send an OTP before opening it. verifyBankDetails then sends the entered
 * OTP and, on success, saves the record as verified.
 */
package android.wholesalebox.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BankDetailVerifyRequest;
import android.wholesalebox.rest.model.BankDetailsResponse;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.returnReplacement.BankDetails;
import android.wholesalebox.util.BankInfoUploader;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankDetailsActivity extends AppCompatActivity {

    /**
     * Timeouts in milliseconds for the IFSC lookup connection: 10 s to connect and 15 s to read.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Passed to EventTracker in onStart as this screen's name.
     */
    public static final String TAG = "bank details screen";
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches gallery and camera
     * results by comparing against these two values.
     */
    public int SELECT_FILE = 200;
    public int REQUEST_CAMERA = 100;
    LinearLayout bankDetailsLl;
    TextView cameraTV, cancelTV, galleryTV, hereByTV;
    ImageView ivEditBankDetail, courierSlipIv;
    TextView uploadedImageNameTv;
    LinearLayout mLlUploadAttachment;
    RelativeLayout mRlCourierSlipLayout;
    /**
     * Cheque image to upload. It stays null until a camera or gallery result sets it, and the
     * submit path refuses to upload while it is null.
     */
    File file;
    /**
     * The IFSC code from the last lookup that got HTTP 200. It starts empty, so a submit with a
     * code that was never looked up runs the lookup first.
     */
    String lastValidatedIfscCode = "";
    /**
     * Reused by both the upload-success and verify-success paths, which fill it from the fields
     * and write it back to preferences as JSON.
     */
    BankDetails bankDetailsForSave = new BankDetails();
    private EditText mEtBankACHolderName, mEtBankACNumber, mEtIFSCCode;
    private EditText mEtBankACHolderNameReEnter, mEtBankACNumberReEnter, mEtIFSCCodeReEnter, mEtUPI;
    private Button mBtnSubmit;
    private TextView mTvAnyHelp;
    private Toolbar mToolbar;
    private Activity mContext;

    private TextView mTvBankName, mTvIFSC, mTvBranch, mTvAddress;
    private LinearLayout mLlBankdetails;
    private TextInputLayout mBankACHolderNameTextInputLayout, mIFSCCodeTextInputLayout, mBankACNumberTextInputLayout;
    private TextInputLayout mBankACHolderNameTextInputLayoutReEnter, mIFSCCodeTextInputLayoutReEnter,
            mBankACNumberTextInputLayoutReEnter, mUPITextInputLayout;
    private ProgressDialog progressDialog;

    private void initLayout() {
        mEtBankACHolderName = findViewById(R.id.et_ac_holder_name);
        mEtBankACNumber = findViewById(R.id.et_ac_number);
        mEtIFSCCode = findViewById(R.id.et_ac_ifsc);
        hereByTV = findViewById(R.id.tv_hereby_declare);

        mEtBankACHolderNameReEnter = findViewById(R.id.et_ac_holder_name_re_enter);
        mEtBankACNumberReEnter = findViewById(R.id.et_ac_number_re_enter);
        mEtIFSCCodeReEnter = findViewById(R.id.et_ac_ifsc_re_enter);

        mEtUPI = findViewById(R.id.et_ac_vpa_upi);
        mUPITextInputLayout = findViewById(R.id.input_layout_vpa_upi);
        mUPITextInputLayout.setVisibility(View.GONE);

        ivEditBankDetail = findViewById(R.id.iv_edit_bank_details);
        uploadedImageNameTv = findViewById(R.id.image_name_tv);

        mBtnSubmit = findViewById(R.id.btn_submit);
        mTvAnyHelp = findViewById(R.id.tv_any_help_text);
        mBankACHolderNameTextInputLayout = findViewById(R.id.input_layout_ac_holder_name);
        mIFSCCodeTextInputLayout = findViewById(R.id.input_layout_ifsc_code);
        mBankACNumberTextInputLayout = findViewById(R.id.input_layout_ac_number);


        mBankACHolderNameTextInputLayoutReEnter = findViewById(R.id.input_layout_ac_holder_name_re_enter);
        mIFSCCodeTextInputLayoutReEnter = findViewById(R.id.input_layout_ifsc_code_re_enter);
        mBankACNumberTextInputLayoutReEnter = findViewById(R.id.input_layout_ac_number_re_enter);
        bankDetailsLl = findViewById(R.id.bankDetails);

        mLlBankdetails = findViewById(R.id.ll_bank_details);
        mTvBankName = findViewById(R.id.tv_bank_name);
        mTvIFSC = findViewById(R.id.tv_ifsc);
        mTvBranch = findViewById(R.id.tv_branch);
        mTvAddress = findViewById(R.id.tv_address);

        cameraTV = findViewById(R.id.cameraTV);
        galleryTV = findViewById(R.id.galleryTV);
        cancelTV = findViewById(R.id.cancelTV);
        mLlUploadAttachment = findViewById(R.id.uploadAttachmentLayout);

        mRlCourierSlipLayout = findViewById(R.id.rl_cheque_slip);
        courierSlipIv = findViewById(R.id.courier_slip_image);

        // Looks up the IFSC typed so far whenever the account number field gains focus. The false
        // flag means the result only fills the bank info panel and records lastValidatedIfscCode;
        // it does not start an upload.
        mEtBankACNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new AsyncTaskForValidateIFSC(mEtIFSCCode.getText().toString().trim(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        mRlCourierSlipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadOptionLay();
            }
        });

        mTvAnyHelp.setVisibility(View.GONE);

        // When the stored text does not parse to a record, bankDetails is null, the fields stay
        // blank and the layout keeps its default visibility.
        BankDetails bankDetails = new Gson().fromJson(Utils.getSharedPreferenceStringData(mContext, "BANK_DETAILS"), BankDetails.class);
        if (bankDetails != null) {
            mEtBankACHolderName.setText(bankDetails.getBankAcHolderName());
            mEtBankACNumber.setText(bankDetails.getBankAcNumber());
            mEtIFSCCode.setText(bankDetails.getIfscCode());
        }

        // Pre-fills the UPI field only when a non-empty value was stored earlier.
        if (!Utils.getSharedPreferenceStringData(mContext, "UPI_VPA").equals("")) {
            mEtUPI.setText(Utils.getSharedPreferenceStringData(mContext, "UPI_VPA"));
        }

        // A verified record locks every field and hides submit. An unverified record either starts
        // fresh entry or offers verification.
        if (bankDetails != null) {
            if (bankDetails.getBankDetailsVerified().equals("1")) { //bank details is verified
                hideUploadCheque();
                mEtBankACHolderName.setEnabled(false);
                mEtIFSCCode.setEnabled(false);
                mEtBankACNumber.setEnabled(false);
                hereByTV.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);

                if (Utils.getSharedPreferenceStringData(mContext, "UPI_VPA").equals(""))
                    mEtUPI.setVisibility(View.GONE);
                else {
                    mEtUPI.setVisibility(View.VISIBLE);
                    mEtUPI.setEnabled(false);
                }
            } else { //bank details is not verified
                mBtnSubmit.setVisibility(View.VISIBLE);
                hereByTV.setVisibility(View.VISIBLE);
                mEtUPI.setVisibility(View.VISIBLE);

                // A blank saved holder name means nothing was submitted yet, so the cheque upload
                // and submit label are shown. Otherwise the details already exist but are
                // unverified, so the label becomes verify, which sends an OTP instead of uploading
                // again.
                if (bankDetails.getBankAcHolderName().trim().equals("")) {
                    showUploadCheque();
                    mBtnSubmit.setText(getString(R.string.submit));
                } else {
                    hideUploadCheque();
                    mBtnSubmit.setText(getString(R.string.verify));
                }

                // Saved non-empty values are locked and blank ones stay editable. The account
                // number field's state follows the saved holder name, not the saved account
                // number.
                if (bankDetails.getBankAcHolderName().equals("")) mEtBankACHolderName.setEnabled(true);
                else mEtBankACHolderName.setEnabled(false);

                if (bankDetails.getIfscCode().equals("")) mEtIFSCCode.setEnabled(true);
                else mEtIFSCCode.setEnabled(false);

                if (bankDetails.getBankAcHolderName().equals("")) mEtBankACNumber.setEnabled(true);
                else mEtBankACNumber.setEnabled(false);

                if (Utils.getSharedPreferenceStringData(mContext, "UPI_VPA").equals("")) mEtUPI.setEnabled(true);
                else mEtUPI.setEnabled(false);
            }
        }

        // The button text acts as the mode. When it equals verify, an OTP is requested; otherwise
        // an upload is attempted. Example: a saved unverified record with a holder name sets the
        // label to verify, so a click calls sendOtpBankDetails. In submit mode a cheque file must
        // exist, and an IFSC code that differs from lastValidatedIfscCode triggers a lookup with
        // the flag true, which calls updateBankDetails once the response parses.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateBankDetailsValidation()) {
                    if (mBtnSubmit.getText().toString().equals(getString(R.string.verify)))
                        sendOtpBankDetails();
                    else {
                        if (file != null) {
                            if (lastValidatedIfscCode.equals(mEtIFSCCode.getText().toString().trim())) {
                                updateBankDetails();
                            } else {
                                new AsyncTaskForValidateIFSC(mEtIFSCCode.getText().toString().trim(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else
                            Toast.makeText(mContext, getResources().getString(R.string.please_upload_your_cheque), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The camera choice starts capture only if camera permission is already in place.
        cameraTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntent();
            }
        });

        // Cancel just hides the camera/gallery/cancel option panel.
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

        // The edit icon unlocks the form for a fresh submission.
        ivEditBankDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performEdit();
            }
        });
    }

    /**
     * The camera returns only a thumbnail bitmap under the "data" extra. One JPEG copy of it is
     * written at quality 90, named by the current millis, and any write exception is printed and
     * ignored. The thumbnail is then scaled to width 400 and saved again, and that second file
     * becomes the upload file.
     */
    private void onCaptureImageResult(Intent intent) {
        // A missing extras bundle throws here, and onActivityResult's catch absorbs it.
        Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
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

            // The image name label is hidden once a preview is in place.
            uploadedImageNameTv.setVisibility(View.GONE);

            courierSlipIv.setImageBitmap(thumbnail);
            Bitmap resizedBitmap = resizeAndGetBitmap(thumbnail);

            // saveBitmapInFolder returns null when the write fails, which leaves file null, so
            // submit asks for the cheque again.
            file = saveBitmapInFolder(mContext, resizedBitmap);

            onCancel();
        }
    }

    /**
     * Resolves the picked content URI to a filesystem path through ImageFilePath. The original
     * file at that path is what gets uploaded; the resized bitmap only drives the on-screen
     * preview.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            if (getRealFilePath(data.getData()) != null) {
                file = new File(getRealFilePath(data.getData()));

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(getRealFilePath(data.getData()), options);

                Bitmap resizedBitmap = resizeAndGetBitmap(bitmap);
                courierSlipIv.setImageBitmap(resizedBitmap);

                uploadedImageNameTv.setVisibility(View.GONE);

                // Closes the option panel only when the resolved path exists, although
                // onActivityResult calls onCancel after this anyway.
                if (file.exists())
                    onCancel();
            }
        }
    }

    /**
     * Scales to a fixed width of 400 while keeping the aspect ratio. For a 1200x900 image the
     * ratio is 0.75 and the height becomes 300; for 800x1600 the ratio is 2.0 and the height
     * becomes 800.
     */
    private Bitmap resizeAndGetBitmap(Bitmap bitmap) {
        float targetWidth = 400.0F;
        float aspectRatio = (float) bitmap.getHeight() / bitmap.getWidth();

        int targetHeight = (int) (aspectRatio * targetWidth);

        return Bitmap.createScaledBitmap(bitmap, 400, targetHeight, true);
    }

    /**
     * Creates the temp folder if it is missing and writes the bitmap there as a JPEG at quality
     * 90, named by the current time in millis. It returns the new file, or null when any exception
     * occurs while writing.
     */
    public static File saveBitmapInFolder(Context context, Bitmap bitmap1) {
        // Get the temp folder
        File folderDir = FileUtils.getWSBTempFolder(context);
        // If the folder does not exist, create one
        if (!folderDir.exists() || !folderDir.isDirectory()) {
            folderDir.mkdirs();
        }

        // Create a file for saving the image
        String timeStamp = "" + Calendar.getInstance().getTimeInMillis();
        String fileName = timeStamp + ".jpg";
        File newFilePath = new File(folderDir, fileName);
        // A file left from the same millisecond is deleted so the new image replaces it.
        if (newFilePath.exists()) {
            newFilePath.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(newFilePath);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            return newFilePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by Utils so this screen's resources
        // resolve in that language.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * When the permission check returns false no intent starts here; onRequestPermissionsResult
     * calls back into this method once no requested permission is denied.
     */
    public void cameraIntent() {
        if (PermissionUtils.Companion.checkAndAskCameraPermission(this)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);

        }
    }

    /**
     * Lets the user pick any image through a chooser, and the result arrives tagged with
     * SELECT_FILE.
     */
    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Delegates to ImageFilePath to turn a content URI into a file path.
     */
    public String getRealFilePath(Uri uri) {
        return ImageFilePath.getPath(mContext, uri);
    }

    /**
     * Hides the cheque upload area used in submit mode.
     */
    public void hideUploadCheque() {
        mRlCourierSlipLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the saved record into the main fields read-only and hides the re-entry fields and
     * the submit button.
     */
    public void showVerifiedDetails() {
        bankDetailsLl.setVisibility(View.VISIBLE);
        mBankACHolderNameTextInputLayoutReEnter.setVisibility(View.GONE);
        mIFSCCodeTextInputLayoutReEnter.setVisibility(View.GONE);
        mBankACNumberTextInputLayoutReEnter.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
        hideUploadCheque();

        BankDetails bankDetails = new Gson().fromJson(Utils.getSharedPreferenceStringData(mContext, "BANK_DETAILS"),
                BankDetails.class);

        if (bankDetails != null) {
            mEtBankACHolderName.setText(bankDetails.getBankAcHolderName());
            mEtBankACNumber.setText(bankDetails.getBankAcNumber());
            mEtIFSCCode.setText(bankDetails.getIfscCode());
            mEtBankACHolderName.setEnabled(false);
            mEtBankACNumber.setEnabled(false);
            mEtIFSCCode.setEnabled(false);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves file unchanged. onCancel runs after
     * either handler, and even for an unknown request code, to hide the option panel. Any
     * exception from the handlers is printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the option panel. Despite the name, it runs after every successful pick as well as on
     * the cancel button.
     */
    public void onCancel() {
        mLlUploadAttachment.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details_activity);
        mToolbar = findViewById(in.wholesalebox.R.id.tb_plain);
        mContext = this;

        // The toolbar becomes the action bar so the home arrow below can be configured.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        // mContext must be set before this call because initLayout reads preferences and runs
        // lookups through it.
        initLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts as the back button; the item is still passed to super
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied camera permission shows a toast naming it and stops. Otherwise cameraIntent
        // is retried, which checks the permission again, and this also covers an empty result
        // array.
        if (requestCode == PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(104)), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            cameraIntent();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen-view event each time the activity becomes visible.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Unlocks all fields and shows the cheque upload. Resetting the label to submit sends the next
     * click down the upload path instead of the OTP path.
     */
    public void performEdit() {
        mBtnSubmit.setText(getString(R.string.submit));
        showUploadCheque();
        mBtnSubmit.setVisibility(View.VISIBLE);
        mEtUPI.setVisibility(View.VISIBLE);

        mEtBankACHolderName.setEnabled(true);
        mEtIFSCCode.setEnabled(true);
        mEtBankACNumber.setEnabled(true);
        mEtUPI.setEnabled(true);

        hereByTV.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to send an OTP. The request is built from the context alone, not from the
     * form fields. Status "1" opens the OTP dialog, any other status only shows the server
     * message, and a null body just dismisses the progress dialog.
     */
    public void sendOtpBankDetails() {

        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, getString(R.string.processing));

            BankDetailVerifyRequest bankDetailVerifyRequest = new BankDetailVerifyRequest(mContext);

            App.getRestClient(mContext).getApis().sendOtpBankDetails(bankDetailVerifyRequest, new Callback<BaseResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    Utils.dismissProDialog();
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    Utils.dismissProDialog();
                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("1")) {
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            showInputOtpAlert();
                        } else {
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else Utils.showNetworkAlert(mContext);
    }

    /**
     * Values that showVerifyField copies into the main fields.
     */
    String accountNumberFromParse = "", accountNameFromParse = "", accountIfscCodeFromParse = "";

    /**
     * The dialog is not cancellable, so only OK or Cancel close it. OK stores the trimmed input in
     * otp and then calls verifyBankDetails, which reads that field.
     */
    public void showInputOtpAlert() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.input_otp_custom_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.ok), (dialog, id) -> {
            otp = userInput.getText().toString().trim();
            verifyBankDetails();
        }).setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Last OTP entered in the dialog, read by verifyBankDetails.
     */
    String otp = "";

    public void showUploadCheque() {
        mRlCourierSlipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the camera/gallery/cancel panel with a slide animation each time the cheque area is
     * tapped.
     */
    public void showUploadOptionLay() {
        mLlUploadAttachment.setVisibility(View.VISIBLE);

        Animation animFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        mLlUploadAttachment.startAnimation(animFadeIn);
    }

    /**
     * Fills the main fields from the parse fields, locks them and shows the re-entry fields and
     * submit button.
     */
    public void showVerifyField() {

        bankDetailsLl.setVisibility(View.VISIBLE);
        mEtBankACHolderName.setText(accountNameFromParse);
        mEtBankACNumber.setText(accountNumberFromParse);
        mEtIFSCCode.setText(accountIfscCodeFromParse);

        mEtBankACHolderName.setEnabled(false);
        mEtIFSCCode.setEnabled(false);
        mEtBankACNumber.setEnabled(false);

        mBankACHolderNameTextInputLayoutReEnter.setVisibility(View.VISIBLE);
        mIFSCCodeTextInputLayoutReEnter.setVisibility(View.VISIBLE);
        mBankACNumberTextInputLayoutReEnter.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * The field values are captured when the task object is built on the UI thread, before
     * doInBackground runs, so the background code never reads views. The progress dialog is kept
     * in an activity field so onPostExecute can dismiss it.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateBankDetails() {

        if (Utils.isNetworkAvailable(mContext)) {
            new AsyncTask<String, String, String>() {

                boolean wasSuccess = false;
                String message = "";

                String accountHolderName = mEtBankACHolderName.getText().toString().trim();
                String accountNumber = mEtBankACNumber.getText().toString().trim();
                String accountIfscCode = mEtIFSCCode.getText().toString().trim();
                String customerVpa = mEtUPI.getText().toString().trim();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgress(45);
                    progressDialog.show();
                }

                @Override
                protected String doInBackground(String... strings) {

                    // The callbacks set wasSuccess and message, and onPostExecute reads those two
                    // fields to decide what to show.
                    new BankInfoUploader(mContext, accountHolderName,
                            accountNumber, accountIfscCode, customerVpa, file, new CustomCallBack() {
                        @Override
                        public void onRetrofitFailure(RetrofitError retrofitError) {
                            wasSuccess = false;
                            message = Utils.getRetrofitErrorMessage(retrofitError, mContext);
                        }

                        @Override
                        public void onSuccess(String response) {
                            wasSuccess = true;
                            message = response;
                        }

                        @Override
                        public void onUnSuccess(String response) {
                            wasSuccess = false;
                            message = response;
                        }
                    });

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // On success the record is saved with verified "0" and an upper-cased IFSC
                    // (for example "abcd0123456" becomes "ABCD0123456"). The VPA is stored too,
                    // and the OTP dialog opens so the user can verify.
                    if (wasSuccess) {
                        bankDetailsForSave.setBankAcHolderName(mEtBankACHolderName.getText().toString().trim());
                        bankDetailsForSave.setBankAcNumber(mEtBankACNumber.getText().toString().trim());
                        bankDetailsForSave.setIfscCode(mEtIFSCCode.getText().toString().trim().toUpperCase());
                        bankDetailsForSave.setBankDetailsVerified("0");

                        Utils.setSharedPreferenceStringData(mContext, "BANK_DETAILS", new Gson().toJson(bankDetailsForSave));
                        Utils.setSharedPreferenceStringData(mContext, "UPI_VPA", customerVpa);

                        showInputOtpAlert();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.please_check_connection_try_again),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks holder name, then IFSC, then account number, and stops at the first blank one,
     * marking only that field's layout. Errors are cleared only when all three pass, so an error
     * set on an earlier attempt stays visible until then.
     */
    public Boolean updateBankDetailsValidation() {
        if (mEtBankACHolderName.getText().toString().trim().equals("")) {
            mBankACHolderNameTextInputLayout.setErrorEnabled(true);
            mBankACHolderNameTextInputLayout.setError(getResources().getString(R.string.validate_account_holder_name));
            return false;
        }
        if (mEtIFSCCode.getText().toString().trim().equals("")) {
            mIFSCCodeTextInputLayout.setErrorEnabled(true);
            mIFSCCodeTextInputLayout.setError(getResources().getString(R.string.validate_ifsc_code));
            return false;
        }
        if (mEtBankACNumber.getText().toString().trim().equalsIgnoreCase("")) {
            mBankACNumberTextInputLayout.setErrorEnabled(true);
            mBankACNumberTextInputLayout.setError(getResources().getString(R.string.validate_account_number));
            return false;
        } else {
            mBankACHolderNameTextInputLayout.setErrorEnabled(false);
            mIFSCCodeTextInputLayout.setErrorEnabled(false);
            mBankACNumberTextInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Sends the OTP collected by the dialog. Status "1" locks every field, hides upload and
     * submit, and saves the record with verified "1", which makes the next initLayout take the
     * verified branch. The UPI value is not rewritten here.
     */
    public void verifyBankDetails() {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, getString(R.string.processing));

            BankDetailVerifyRequest bankDetailVerifyRequest = new BankDetailVerifyRequest(mContext);
            bankDetailVerifyRequest.setOtp(otp);

            App.getRestClient(mContext).getApis().verifyBankDetails(bankDetailVerifyRequest, new Callback<BaseResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    Utils.dismissProDialog();
                    Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    Utils.dismissProDialog();
                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("1")) {
                            hideUploadCheque();
                            mEtBankACHolderName.setEnabled(false);
                            mEtIFSCCode.setEnabled(false);
                            mEtBankACNumber.setEnabled(false);
                            mEtUPI.setEnabled(false);
                            mBtnSubmit.setVisibility(View.GONE);

                            bankDetailsForSave.setBankAcHolderName(mEtBankACHolderName.getText().toString().trim());
                            bankDetailsForSave.setBankAcNumber(mEtBankACNumber.getText().toString().trim());
                            bankDetailsForSave.setIfscCode(mEtIFSCCode.getText().toString().trim().toUpperCase());
                            bankDetailsForSave.setBankDetailsVerified("1");

                            Utils.setSharedPreferenceStringData(mContext, "BANK_DETAILS", new Gson().toJson(bankDetailsForSave));
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else Utils.showNetworkAlert(mContext);
    }

    /**
     * Looks up bank, branch and address for one IFSC code off the main thread. When the flag is
     * true, a parsed response goes on to start the upload.
     */
    private class AsyncTaskForValidateIFSC extends AsyncTask<String, String, String> {
        HttpsURLConnection conn;
        URL url = null;
        String ifscCode;
        boolean shouldCallUpdateBankDetails;

        AsyncTaskForValidateIFSC(String ifscCode, boolean shouldCallUpdateBankDetails) {
            this.ifscCode = ifscCode;
            this.shouldCallUpdateBankDetails = shouldCallUpdateBankDetails;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProDialog(mContext, getString(R.string.validating));
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The code is appended directly to the lookup path.
                url = new URL("https://ifsc.razorpay.com/" + ifscCode);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // Connection failures are returned as the exception text instead of thrown, and
                // onPostExecute then tries to parse that text as a response.
                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.connect();


            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }

            try {

                // Any status other than 200 returns "Connection error" and leaves
                // lastValidatedIfscCode unchanged.
                int response_code = conn.getResponseCode();
                Utils.loge("responseC", "" + response_code);
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    // Pass data to onPostExecute method
                    lastValidatedIfscCode = ifscCode;
                    return result.toString();

                } else {
                    return "Connection error";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on both the success and the read-failure paths once a connection exists.
                conn.disconnect();
            }
        }

        /**
         * A non-null parse fills and shows the bank info panel and, when requested, continues to
         * updateBankDetails. A null result, including a parse that threw, hides the panel and
         * reports the IFSC code as invalid.
         */
        @Override
        protected void onPostExecute(String result) {
            Utils.dismissProDialog();

            BankDetailsResponse jsonResponse = null;
            try {
                jsonResponse = new Gson().fromJson(result, BankDetailsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonResponse != null) {
                mLlBankdetails.setVisibility(View.VISIBLE);
                mTvBankName.setText(jsonResponse.getBANK());
                mTvIFSC.setText(jsonResponse.getIFSC());
                mTvBranch.setText(jsonResponse.getBRANCH());
                mTvAddress.setText(jsonResponse.getADDRESS());

                if (shouldCallUpdateBankDetails)
                    updateBankDetails();
            } else {
                mLlBankdetails.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.ifsc_code_not_valid, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
