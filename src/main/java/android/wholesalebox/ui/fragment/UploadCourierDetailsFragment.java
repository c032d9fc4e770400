/*
 * Collects a tracking number, a shipping company name and a courier slip image, then uploads them
 * with the return ids, order number and order id taken from the fragment arguments. Tapping the
 * slip area shows an action layout offering camera, gallery or cancel. The picked or captured
 * image is stored in the shared file field, which uploadImage requires. Camera and gallery results
 * return through onActivityResult, which dispatches on request code and hides the action layout.
 * The upload runs inside an AsyncTask whose callbacks set a success flag and message that
 * onPostExecute reads, and on success the app restarts at Splash.
 */
package android.wholesalebox.ui.fragment;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.ui.Splash;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.MultipartCourierDetailsUploader;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import retrofit.RetrofitError;

public class UploadCourierDetailsFragment extends Fragment {
    static final String FILE_TYPE = "image/jpeg";
    private TextView cameraTV;
    private TextView cancelTV;
    private TextView galleryTV;
    private TextView mTvSupportNo;
    private AppCompatActivity mContext;
    private TextInputLayout mInputLayoutForTrackingNumber, mInputLayoutForShippingCompanyName;
    private EditText mEtTrackingNumber, mEtShippingCompanyName;
    /**
     * Filled in onCreate from the arguments and forwarded unchanged to the uploader.
     */
    private String masterReturnIds;
    public Orders orders;
    private String orderNo = "";
    private String orderID = "";
    /**
     * Request code for the gallery chooser. REQUEST_CAMERA is set to 100 in the constructor, and
     * both codes are matched in onActivityResult.
     */
    private int SELECT_FILE = 200;
    public int REQUEST_CAMERA;
    private LinearLayout mLlUploadCourierDetailsActionLayout;
    private RelativeLayout mRlCourierSlipLayout;
    private ImageView courierSlipIv;
    private ProgressDialog progressDialog;
    /**
     * The image to upload, set by the camera or gallery handler. uploadImage refuses to run while
     * it is null.
     */
    File file;

    LinearLayoutManager linearLayoutManager;

    public UploadCourierDetailsFragment() {
        REQUEST_CAMERA = 100;
    }

    /**
     * Uses mContext, which onAttach has set before onCreateView calls this method.
     */
    private void initLayout(View view) {
        mEtTrackingNumber = (EditText) view.findViewById(R.id.et_tracking_number);
        mEtShippingCompanyName = (EditText) view.findViewById(R.id.et_shipping_company_name);

        mInputLayoutForTrackingNumber = (TextInputLayout) view.findViewById(R.id.input_layout_tracking_number);
        mInputLayoutForShippingCompanyName = (TextInputLayout) view.findViewById(R.id.input_layout_shipping_company_name);

        mLlUploadCourierDetailsActionLayout = (LinearLayout) view.findViewById(R.id.uploadCourierDetailsActionLayout);
        mRlCourierSlipLayout = (RelativeLayout) view.findViewById(R.id.rl_cheque_slip);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        courierSlipIv = (ImageView) view.findViewById(R.id.courier_slip_image);

        mTvSupportNo = (TextView) view.findViewById(R.id.tv_phone_order_support);
        // The support number shown comes from the "ORDER_SUPPORT_PHONE_NUMBER" preference.
        mTvSupportNo.setText(Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER"));
        mTvSupportNo.setOnClickListener(v -> {
            // Calling works only when the host is a DrawerBaseActivity. With any other host, a tap
            // does nothing.
            if (mContext instanceof DrawerBaseActivity) {
                ((DrawerBaseActivity) mContext).callToOrderSupport();
            }
        });
        cameraTV = (TextView) view.findViewById(R.id.cameraTV);
        galleryTV = (TextView) view.findViewById(R.id.galleryTV);
        cancelTV = (TextView) view.findViewById(R.id.cancelTV);

        mRlCourierSlipLayout.setOnClickListener(v -> showUploadOptionLay());
        btnSubmit.setOnClickListener(v -> {
            // Text fields are validated before uploadImage checks for an image, so missing-field
            // errors appear before the slip prompt.
            if (courierDetailsValidation()) {
                uploadImage();
            }
        });

        cameraTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cameraIntent();
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCancel();
            }
        });

        galleryTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                galleryIntent();
            }
        });
    }

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static UploadCourierDetailsFragment newInstance(String masterReturnIds, String orderNo, String orderId) {
        UploadCourierDetailsFragment fragment = new UploadCourierDetailsFragment();
        Bundle args = new Bundle();
        args.putString("masterReturnIds", masterReturnIds);
        args.putString("orderNo", orderNo);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the bitmap from the "data" extra of the capture result. A JPEG of the thumbnail is
     * written under the temp folder, but the file used for upload is the one saveBitmapInFolder
     * writes from the resized copy. A write failure here is only printed.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(FileUtils.getWSBTempFolder(mContext), System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            courierSlipIv.setImageBitmap(thumbnail);
            // The width is fixed at 400 and the aspect ratio is kept. For example, a 200x150
            // thumbnail becomes 400x300.
            Bitmap bitmap = resizeAndGetBitmap(thumbnail);
            // This can be null when saving fails, in which case uploadImage prompts for a slip
            // again.
            file = saveBitmapInFolder(bitmap);
            onCancel();
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data == null) {
            return;
        }
        // If the URI cannot be resolved to a path, the method returns and any earlier file stays
        // in place.
        if ((getRealFilePath(data.getData())) == null) {
            return;
        } else {
            file = new File(getRealFilePath(data.getData()));
        }
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoding uses ARGB_8888. The resized bitmap is only displayed, while the original file
        // at the path is the one uploaded.
        bm = BitmapFactory.decodeFile(getRealFilePath(data.getData()), options);
        courierSlipIv.setImageBitmap(resizeAndGetBitmap(bm));
        // The action layout is hidden only when the path exists. onActivityResult also hides it
        // afterwards.
        if (file.exists()) {
            onCancel();
        }
    }

    private Bitmap resizeAndGetBitmap(Bitmap bitmap) {
        int new_width = 400;
        // The float division keeps the ratio. For example, 1000x750 gives 750/1000*400 = 300,
        // whereas integer division would give 0.
        int new_height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * new_width);
        return Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
    }

    private void showUploadOptionLay() {
        // Makes the camera/gallery/cancel layout visible and animates it.
        mLlUploadCourierDetailsActionLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        mLlUploadCourierDetailsActionLayout.startAnimation(animation);
    }

    public void cameraIntent() {
        // When this returns false, no capture starts. The case 104 branch of
        // onRequestPermissionsResult calls cameraIntent again after a grant.
        if (PermissionUtils.Companion.checkAndAskCameraPermission(mContext)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Tracking number is checked first and company name second, so only the first empty field gets
     * an error. For example, if both are empty, only the tracking error is shown. Both errors are
     * cleared only when both fields pass.
     */
    public Boolean courierDetailsValidation() {
        Boolean isValidate = false;
        if (mEtTrackingNumber.getText().toString().trim().equals("")) {
            mInputLayoutForTrackingNumber.setErrorEnabled(true);
            mInputLayoutForTrackingNumber.setError(getResources().getString(R.string.validate_tracking_number));
            return isValidate;
        } else if (mEtShippingCompanyName.getText().toString().trim().equals("")) {
            mInputLayoutForShippingCompanyName.setErrorEnabled(true);
            mInputLayoutForShippingCompanyName.setError(getResources().getString(R.string.validate_shipping_company_name));
            return isValidate;
        } else {
            mInputLayoutForTrackingNumber.setErrorEnabled(false);
            mInputLayoutForShippingCompanyName.setErrorEnabled(false);
        }
        return true;
    }

    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result comes back with request code SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    public String getRealFilePath(Uri uri) {
        return ImageFilePath.getPath(mContext, uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. An exception from either handler is printed and
        // also skips the onCancel call that hides the layout.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                } else if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // mContext is set only for AppCompatActivity hosts and stays null otherwise.
        if (context instanceof AppCompatActivity) {
            mContext = (AppCompatActivity) context;
        }
    }

    public void onCancel() {
        mLlUploadCourierDetailsActionLayout.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderNo and orderID stay empty strings and masterReturnIds stays
        // null.
        if (getArguments() != null) {
            this.masterReturnIds = getArguments().getString("masterReturnIds");
            this.orderNo = getArguments().getString("orderNo");
            this.orderID = getArguments().getString("orderId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.upload_courier_details_fragment, container, false);
        initLayout(view);
        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // camera permission request
            case 104:
                // The first denied permission shows a toast naming it and stops the scan. If none
                // is denied, including an empty result array, cameraIntent runs again and
                // re-checks permission.
                boolean permissionDenied = false;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(mContext, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(104)), Toast.LENGTH_SHORT).show();
                        permissionDenied = true;
                        break;
                    }
                }

                if (!permissionDenied) {
                    cameraIntent();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Creates the temp folder if needed and names the image by the current time in milliseconds. A
     * leftover file with the same name is deleted first. Returns null when writing fails.
     */
    public File saveBitmapInFolder(Bitmap bmp) {
        File wsbTempFolder = FileUtils.getWSBTempFolder(mContext);
        if (!wsbTempFolder.exists() || !wsbTempFolder.isDirectory()) {
            wsbTempFolder.mkdirs();
        }
        String timeStamp = "" + Calendar.getInstance().getTimeInMillis();
        String imageFileName = timeStamp + ".jpg";
        File imageFile = new File(wsbTempFolder, imageFileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadImage() {
        // With no image chosen, the method prompts and reopens the option layout instead of
        // uploading.
        if (file == null) {
            Toast.makeText(mContext, getString(R.string.upload_courier_slip), Toast.LENGTH_SHORT).show();
            showUploadOptionLay();
            return;
        }
        new AsyncTask<String, String, String>() {

            boolean wasSuccess = false;
            String message = "";

            // These fields are read when the task object is created on the UI thread, before any
            // background work starts.
            String trackingNumner = mEtTrackingNumber.getText().toString().trim();
            String shippingCompanyName = mEtShippingCompanyName.getText().toString().trim();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable spinner blocks input until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.processing));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(45);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... Part) {
                // The uploader's callbacks set wasSuccess and message. A Retrofit failure clears
                // wasSuccess but leaves message unchanged.
                new MultipartCourierDetailsUploader(mContext, file, trackingNumner, shippingCompanyName.trim(), masterReturnIds, orderNo, orderID, new CustomCallBack() {
                    @Override
                    public void onSuccess(String sMessage) {
                        wasSuccess = true;
                        message = sMessage;
                    }

                    @Override
                    public void onUnSuccess(String sMessage) {
                        wasSuccess = false;
                        message = sMessage;
                    }

                    @Override
                    public void onRetrofitFailure(RetrofitError error) {
                        wasSuccess = false;
                        Utils.getRetrofitErrorMessage(error, mContext);
                    }

                });
                // The return value is unused; onPostExecute relies on the callback fields instead.
                return null;
            }

            @Override
            protected void onPostExecute(String Response) {
                super.onPostExecute(Response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Shows whatever message the callbacks set by the time the background step
                // returned.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                if (wasSuccess) {
                    // On success, starts Splash from the intent its companion builds.
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Splash instance
                    // in the task.
                    startActivity(Splash.Companion.createIntent(UploadCourierDetailsFragment.this.mContext, null, null, null, null, null, null, null, null, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
