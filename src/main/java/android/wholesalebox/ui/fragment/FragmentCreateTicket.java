/*
 * Runs a help desk form for creating a ticket: a subject, a description and an optional attachment
 * taken from the camera or a file picker. The submit button validates the fields, hides the
 * keyboard and uploads in an AsyncTask while a progress dialog is shown. The attachment paths
 * (onActivityResult, onCaptureImageResult and the remove icon) share the file and fileName fields,
 * which the upload later reads. On success the whole back stack is popped and the
 * SupportHelpDeskActivity host reloads its ticket list. That host is required, because
 * onCreateView casts the activity to it.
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
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.MultipartCreateHelpDeskTicketUploader;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import retrofit.RetrofitError;

public class   FragmentCreateTicket extends SupportFragment {
    private Button mBtnSubmit;
    private EditText mEtSubject, mEtDescription;
    private TextInputLayout mSubjectTIL;
    private AppCompatActivity mContext;
    /**
     * Request codes that onActivityResult uses to tell results apart: 200 for the file picker and
     * 100 (REQUEST_CAMERA) for the camera.
     */
    public int PICKFILE_REQUEST_CODE = 200;
    /**
     * Last path segment of the chosen attachment; it is shown in mTvfileName and reset to "" when
     * the attachment is removed.
     */
    String fileName = "";

    public int REQUEST_CAMERA = 100;


    TextView cameraTV;
    TextView cancelTV;
    TextView galleryTV;
    LinearLayout mLlUploadAttachment;

    TextView mTvAttach;
    public TextView mTvfileName;
    private ProgressDialog progressDialog;
    /**
     * Attachment handed to the uploader; the remove icon sets it back to null.
     */
    File file;
    private ImageView mIvRemoveAttachment;
    String ticketType = "";

    public FragmentCreateTicket() {
        // Required empty public constructor
    }

    /**
     * ticketType travels in the arguments and is read in onCreate, then sent with every upload.
     */
    public static FragmentCreateTicket newInstance(String ticketType) {
        Bundle args = new Bundle();
        args.putString("ticketType", ticketType);
        FragmentCreateTicket fragment = new FragmentCreateTicket();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only when the network check passes; otherwise it only shows a connection toast.
     */
    @SuppressLint("StaticFieldLeak")
    private void createNewTicket() {
        if (Utils.isNetworkAvailable(mContext)) {
            new AsyncTask<String, String, String>() {
                // These initializers run when the anonymous task is constructed on the calling
                // thread, so the field text is captured before the background work starts.
                String subject = mEtSubject.getText().toString().trim();
                String description = mEtDescription.getText().toString().trim();
                boolean wasSuccess = false;
                String message = "";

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
                protected String doInBackground(String... args) {
                    // The three callbacks are the only code that sets wasSuccess and message,
                    // which onPostExecute then reads. doInBackground always returns null, and that
                    // value is not used.
                    new MultipartCreateHelpDeskTicketUploader(mContext, subject, description, ticketType, file, new CustomCallBack() {
                        @Override
                        public void onRetrofitFailure(RetrofitError retrofitError) {
                            wasSuccess = false;
                            // On a Retrofit failure message keeps whatever value it had, so the
                            // toast below may be empty.
                            Utils.getRetrofitErrorMessage(retrofitError, mContext);
                        }

                        @Override
                        public void onSuccess(String s) {
                            wasSuccess = true;
                            message = s;
                        }

                        @Override
                        public void onUnSuccess(String s) {
                            wasSuccess = false;
                            message = s;
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(String responseString) {
                    super.onPostExecute(responseString);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The toast appears whether or not the upload succeeded; only the navigation
                    // below depends on wasSuccess.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    if (wasSuccess) {
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            // A null name combined with POP_BACK_STACK_INCLUSIVE pops every
                            // back-stack entry, not just this fragment.
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        // nextPage is reset to "1" before the reload so that the ticket list is
                        // fetched again from its first page.
                        if (mContext instanceof SupportHelpDeskActivity) {
                            ((SupportHelpDeskActivity) mContext).nextPage = "1";
                            ((SupportHelpDeskActivity) mContext).getHelpDeskAllTicket("");
                            ((SupportHelpDeskActivity) mContext).showSnackBar();
                            ((SupportHelpDeskActivity) mContext).setToolbarTitle();
                        }
                    }


                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.please_check_connection_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and wires the form: submit, the attach prompt, the three upload options and
     * the remove-attachment icon.
     */
    private void initLayout(View mRoot) {
        mBtnSubmit = mRoot.findViewById(R.id.btn_submit);
        mSubjectTIL = (TextInputLayout) mRoot.findViewById(R.id.inpunt_layout_subject);
        mEtSubject = mRoot.findViewById(R.id.et_subject);
        mEtDescription = mRoot.findViewById(R.id.et_description);
        mSubjectTIL = mRoot.findViewById(R.id.inpunt_layout_subject);
        mTvAttach = mRoot.findViewById(R.id.tv_attach);
        mTvfileName = mRoot.findViewById(R.id.tv_file_name);
        mIvRemoveAttachment = mRoot.findViewById(R.id.img_remove_attachment);
        cameraTV = mRoot.findViewById(R.id.cameraTV);
        galleryTV = mRoot.findViewById(R.id.galleryTV);
        cancelTV = mRoot.findViewById(R.id.cancelTV);
        mLlUploadAttachment = mRoot.findViewById(R.id.uploadAttachmentLayout);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only after validate() passes, so empty fields never reach
                // createNewTicket.
                if (validate()) {
                    hideKeyboard(v);
                    createNewTicket();
                }
            }
        });

        mTvAttach.setOnClickListener(v -> {
            showUploadOptionLay();
        });

        cameraTV.setOnClickListener(v -> {
            cameraIntent();
        });
        cancelTV.setOnClickListener(v -> {
            onCancel();
        });
        galleryTV.setOnClickListener(v -> {
            galleryIntent();
        });
        // Removing the attachment clears both the file and its name and restores the attach
        // prompt, so the next upload is sent without the file.
        mIvRemoveAttachment.setOnClickListener(view -> {
            file = null;
            fileName = "";
            mTvAttach.setVisibility(View.VISIBLE);
            mIvRemoveAttachment.setVisibility(View.GONE);
            mTvfileName.setVisibility(View.GONE);
        });
    }

    /**
     * Reads the bitmap from the intent's "data" extra and writes it as a JPEG at quality 90 under
     * a timestamp name in the temp folder. It then resizes the bitmap and saves it again through
     * saveBitmapInFolder, and that saved file becomes the attachment.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File f = new File(FileUtils.getWSBTempFolder(mContext), System.currentTimeMillis() + ".jpg");
            try {
                f.createNewFile();
                //write the bytes in file
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bitmap resizedBitmap = resizeAndGetBitmap(thumbnail);
            file = saveBitmapInFolder(mContext, resizedBitmap);
            // The shown name is the last path segment; for example "/a/b/1700.jpg" becomes
            // "1700.jpg".
            String[] nn = file.getAbsolutePath().split("/");
            fileName = nn[nn.length - 1];
            mTvfileName.setVisibility(View.VISIBLE);
            mTvfileName.setText(fileName);
            mTvAttach.setVisibility(View.GONE);
            mIvRemoveAttachment.setVisibility(View.VISIBLE);

            onCancel();
        }
    }

    /**
     * Resolves the picked URI to a path, sets file from it, and decodes and resizes the image. It
     * closes the option panel only when the file exists.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null && getRealFilePath(data.getData()) != null) {
            file = new File(getRealFilePath(data.getData()));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(getRealFilePath(data.getData()), options);
            bitmap = resizeAndGetBitmap(bitmap);
            if (file.exists()) {

                onCancel();

            }
        }
    }

    /**
     * Width is fixed at 400 and height keeps the aspect ratio; for example, 1200x900 gives
     * (900/1200)*400 = 300.
     */
    private Bitmap resizeAndGetBitmap(Bitmap bmp) {
        int finalWidthSize = 400;
        int finalHeightSize = (int) (((float) bmp.getHeight() / bmp.getWidth()) * 400);
        // to resize use this
        return Bitmap.createScaledBitmap(bmp, finalWidthSize, finalHeightSize, true);
    }

    /**
     * Creates the temp folder if needed and names the file by the current time in milliseconds. It
     * deletes any file already at that name, writes a JPEG at quality 90 and returns null if
     * writing throws.
     */
    public static File saveBitmapInFolder(Context context, Bitmap bmp) {
        File dir = FileUtils.getWSBTempFolder(context);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        String desPath;
        String timeStamp = "" + Calendar.getInstance().getTimeInMillis();
        desPath = timeStamp + ".jpg";
        File file = new File(dir, desPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;

        }
        return file;
    }

    /**
     * Shows the camera/gallery/cancel panel; onCancel hides it again.
     */
    private void showUploadOptionLay() {
        mLlUploadAttachment.setVisibility(View.VISIBLE);
        Animation animZoomOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        mLlUploadAttachment.startAnimation(animZoomOut);
    }

    /**
     * The capture intent starts only when the permission check returns true. A permission result
     * with code 104 calls this method again once nothing was denied.
     */
    public void cameraIntent() {
        if (PermissionUtils.Companion.checkAndAskCameraPermission(mContext)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    public void galleryIntent() {
        // Any MIME type is accepted, and the chooser lets the user pick which app provides the
        // file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), PICKFILE_REQUEST_CODE);
    }

    /**
     * Path resolution is delegated to ImageFilePath; the gallery path checks the result for null
     * before using it.
     */
    public String getRealFilePath(Uri contentUri) {
        return ImageFilePath.getPath(mContext, contentUri);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Results are handled only when resultCode is RESULT_OK. If anything throws, it is caught
     * before onCancel runs, so the upload panel stays open and the earlier attachment state is
     * kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PICKFILE_REQUEST_CODE && data != null && data.getData() != null) {
                    file = new File(getRealFilePath(data.getData()));
                    String[] nn = file.getAbsolutePath().split("/");
                    fileName = nn[nn.length - 1];
                    mTvfileName.setVisibility(View.VISIBLE);
                    mTvfileName.setText(fileName);
                    mTvAttach.setVisibility(View.GONE);
                    mIvRemoveAttachment.setVisibility(View.VISIBLE);
                    Utils.loge("file", "sucess");
                } else if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mContext is set only for AppCompatActivity hosts; a SupportHelpDeskActivity host also has
     * its snackbar hidden.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            mContext = (AppCompatActivity) context;
        if (context instanceof SupportHelpDeskActivity) {
            ((SupportHelpDeskActivity) context).hideSnakBar();
        }
    }

    public void onCancel() {
        mLlUploadAttachment.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ticketType = getArguments().getString("ticketType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to SupportHelpDeskActivity without a check, so this fragment must be
        // attached to that activity.
        View mRootView = inflater.inflate(R.layout.freshdesk_create_ticket_fragment, container, false);
        ((SupportHelpDeskActivity) getActivity()).setToolbarTitleCreateTicket();
        initLayout(mRootView);
        return mRootView;
    }

    /**
     * For code 104 a single denied result shows a toast and stops. If nothing was denied,
     * including an empty grantResults array, the camera is opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantedpermissions, int[] grantResults) {
        switch (requestCode) {
            // camera permission request
            case 104:
                for (int grantresult : grantResults) {
                    if (grantresult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(mContext, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(104)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                cameraIntent();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, grantedpermissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Subject is checked first, and description only when subject is filled, so at most one error
     * is raised per call. The subject error is cleared only when both fields are non-empty.
     */
    public Boolean validate() {
        Boolean isOk = true;
        if (mEtSubject.getText().toString().trim().equals("")) {
            mSubjectTIL.setErrorEnabled(true);
            mSubjectTIL.setError(getResources().getString(R.string.validation_enter_subject));
            isOk = false;
        } else if (mEtDescription.getText().toString().trim().equals("")) {
            mEtDescription.setError(getResources().getString(R.string.validation_enter_description));
            isOk = false;
        } else {
            mSubjectTIL.setErrorEnabled(false);
        }
        return isOk;
    }
}
