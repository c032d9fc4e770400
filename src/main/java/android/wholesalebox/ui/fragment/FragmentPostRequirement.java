/*
 * Collects a buying requirement for one category (quantity, days needed, a price range, a
 * description and at least one reference image) and posts it to the server. newInstance stores the
 * category id and name as arguments, onCreate reads them back, and onCreateView inflates the form
 * and wires every listener through initLayout. Images come back through onActivityResult, from
 * either a file picker or the camera, and are appended through the adapter as entries of the data
 * list. Submitting runs isValidate, and only if it passes, postYourRequirement, which uploads on a
 * background thread and ends in a dialog that closes the host activity on success.
 */
package android.wholesalebox.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.UploadImageData;
import android.wholesalebox.ui.PostRequirementActivity;
import android.wholesalebox.ui.adapter.ReturnUploadImagesAdapter;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.PostYourReqMultipartUploader;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RetrofitError;

public class FragmentPostRequirement extends Fragment {

    /**
     * Shared by both image paths: each picked or captured image overwrites these with its File and
     * the last segment of its path.
     */
    public static String fileName = "";
    public static File file;
    /**
     * Backing list for the image strip and the list handed to the uploader; it holds a placeholder
     * entry besides the real images.
     */
    ArrayList<UploadImageData> data = new ArrayList<>();
    private RecyclerView mUploadedImagesRV;
    private ReturnUploadImagesAdapter returnUploadImagesAdapter;
    private TextView mTvCategoryName;
    private Button mBtnSubmit;
    private AppCompatActivity mContext;
    private EditText mEtQuantity, mEtRequiredDays, mEtFromPrice, mEtToPrice, mEtDescription;
    private TextInputLayout mTILQuantity, mTILRequiredDays, mTILFromPrice, mTILToPrice;
    private LinearLayout mLlQuantityToolTip, mLlQuantityRequiredDay;
    /**
     * Request codes compared in onActivityResult to tell a picker result (200) from a camera
     * result (100).
     */
    private int PICKFILE_REQUEST_CODE = 200;
    public int REQUEST_CAMERA = 100;
    private String categoryId = "", categoryName = "";
    private ProgressDialog progressDialog;

    /**
     * Remember whether the last tap on each field's trailing icon opened its tooltip, so the next
     * tap closes it.
     */
    private boolean isShowToolTipForQuantity = false;
    private boolean isShowToolTipForRequiredDay = false;


    /**
     * Needs mContext, so it must run after onAttach; onCreateView calls it once per inflated view.
     */
    private void initLayout(View rootView) {
        mTvCategoryName = rootView.findViewById(R.id.tv_category_name);
        mBtnSubmit = rootView.findViewById(R.id.btn_submit);
        mUploadedImagesRV = rootView.findViewById(R.id.rv_uploadedImages);
        // Images are laid out in one horizontal row.
        mUploadedImagesRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mUploadedImagesRV.setHasFixedSize(true);
        mUploadedImagesRV.setNestedScrollingEnabled(false);
        // The list is a field, so it outlives the view; seeding only when empty keeps a single
        // placeholder when the view is rebuilt.
        if (data.isEmpty()) {
            data.add(new UploadImageData());
        }
        returnUploadImagesAdapter = new ReturnUploadImagesAdapter(mContext, data, FragmentPostRequirement.this);
        mUploadedImagesRV.setAdapter(returnUploadImagesAdapter);
        mTvCategoryName.setText(categoryName);
        mEtQuantity = rootView.findViewById(R.id.et_quantity);
        mEtRequiredDays = rootView.findViewById(R.id.et_required_days);
        mEtFromPrice = rootView.findViewById(R.id.et_price_from);
        mEtToPrice = rootView.findViewById(R.id.et_price_to);
        mEtDescription = rootView.findViewById(R.id.et_description);
        mTILQuantity = rootView.findViewById(R.id.input_layout_quantity);
        mTILRequiredDays = rootView.findViewById(R.id.input_layout_required_day);
        mTILFromPrice = rootView.findViewById(R.id.input_layout_price_from);
        mTILToPrice = rootView.findViewById(R.id.input_layout_price_to);
        mLlQuantityToolTip = rootView.findViewById(R.id.descriptionLL);
        mLlQuantityRequiredDay = rootView.findViewById(R.id.descriptionLLL);

        mEtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to a numeric field hides both tooltips.
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);
                // String.matches must match the whole text, so only a field holding exactly "0" is
                // cleared: typing 0 first leaves the field empty, while "10" is kept. The cleared
                // text no longer matches, so the nested callback from setText does not loop.
                if (mEtQuantity.getText().toString().matches("^0")) {
                    mEtQuantity.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtRequiredDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);
                // Same single-zero rule as the quantity field.
                if (mEtRequiredDays.getText().toString().matches("^0")) {
                    mEtRequiredDays.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtFromPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);
                // Same single-zero rule, so a price cannot start with 0 when typed digit by digit.
                if (mEtFromPrice.getText().toString().matches("^0")) {
                    mEtFromPrice.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtToPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);
                if (mEtToPrice.getText().toString().matches("^0")) {
                    mEtToPrice.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in isValidate passes.
                if (isValidate()) {
                    postYourRequirement();
                }
            }
        });


        mEtQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event is tested, so a tap is judged where it ends.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Tap on the trailing drawable toggles the quantity tooltip
                    if (motionEvent.getRawX() >= (mEtQuantity.getRight() - mEtQuantity.getCompoundDrawables()[2].getBounds().width())) {
                        // Opening or closing this tooltip always hides the other one, so at most
                        // one is visible.
                        mLlQuantityRequiredDay.setVisibility(View.GONE);
                        if (!isShowToolTipForQuantity) {
                            mLlQuantityToolTip.setVisibility(View.VISIBLE);
                            isShowToolTipForQuantity = true;
                        } else {
                            mLlQuantityToolTip.setVisibility(View.GONE);
                            isShowToolTipForQuantity = false;
                        }
                        // Consuming the event keeps the tap on the icon from also moving the
                        // cursor or firing the click listener.
                        return true;
                    }
                }
                // Taps elsewhere fall through to normal EditText handling.
                return false;
            }
        });

        mEtQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking focus from the other numeric field and hiding both tooltips when this
                // field is tapped.
                mEtRequiredDays.clearFocus();
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);

            }
        });

        mEtRequiredDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtQuantity.clearFocus();
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);

            }
        });

        mEtToPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);

            }
        });

        mEtFromPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mLlQuantityToolTip.setVisibility(View.GONE);
                mLlQuantityRequiredDay.setVisibility(View.GONE);
            }
        });


        mEtRequiredDays.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Toggles the required-days tooltip the same way the quantity listener toggles
                    // its own, hiding the quantity tooltip first.
                    if (motionEvent.getRawX() >= (mEtQuantity.getRight() - mEtQuantity.getCompoundDrawables()[2].getBounds().width())) {
                        mLlQuantityToolTip.setVisibility(View.GONE);
                        if (!isShowToolTipForRequiredDay) {
                            mLlQuantityRequiredDay.setVisibility(View.VISIBLE);
                            isShowToolTipForRequiredDay = true;
                        } else {
                            mLlQuantityRequiredDay.setVisibility(View.GONE);
                            isShowToolTipForRequiredDay = false;
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        mEtDescription.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from taking the gesture so the multi-line description
                // can scroll itself; the parent is allowed again on finger-up.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event for the EditText to handle as usual.
                return false;
            }
        });
    }


    private boolean isValidate() {
        // Errors from an earlier submit are cleared first, then fields are checked in a fixed
        // order and the first failure returns, so only one message shows at a time.
        mTILQuantity.setErrorEnabled(false);
        mTILRequiredDays.setErrorEnabled(false);
        mTILFromPrice.setErrorEnabled(false);
        mTILToPrice.setErrorEnabled(false);

        if (mEtQuantity.getText().toString().trim().equals("")) {
            mTILQuantity.setError(getResources().getString(R.string.validation_quantity));
            mTILQuantity.setErrorEnabled(true);
            return false;
        }

        if (mEtRequiredDays.getText().toString().trim().equals("")) {
            mTILRequiredDays.setError(getResources().getString(R.string.validation_required_days));
            mTILRequiredDays.setErrorEnabled(true);
            return false;
        }

        if (mEtFromPrice.getText().toString().trim().equals("")) {
            mTILFromPrice.setError(getResources().getString(R.string.validation_price_range));
            mTILFromPrice.setErrorEnabled(true);
            return false;
        }

        if (mEtToPrice.getText().toString().trim().equals("")) {
            mTILToPrice.setError(getResources().getString(R.string.validation_price_range));
            mTILToPrice.setErrorEnabled(true);
            return false;
        }

        // Parsed only after both price fields are known to be non-empty.
        int fromPrice = Integer.parseInt(mEtFromPrice.getText().toString().trim());
        int toPrice = Integer.parseInt(mEtToPrice.getText().toString().trim());

        // Example: from 500 and to 300 fails with a toast; equal values such as 300 and 300 pass.
        if (fromPrice > toPrice) {
            Toast.makeText(mContext, getResources().getString(R.string.price_validation_from_to), Toast.LENGTH_SHORT).show();
            return false;

        }

        // The list always holds one placeholder entry for the "add image" item
        if (data.size() == 1) {
            // Counting the placeholder, size 1 means no image has been added yet; size 2 or more
            // passes.
            Toast.makeText(mContext, getResources().getString(R.string.please_upload_reference_image), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEtDescription.getText().toString().trim().equals("")) {
            // The description error goes on the EditText itself, not on a TextInputLayout like the
            // other fields.
            mEtDescription.setError(getResources().getString(R.string.validation_description));
            return false;
        }
        return true;
    }


    /**
     * The keys written here are the ones onCreate reads back; the arguments survive fragment
     * recreation.
     */
    public static FragmentPostRequirement newInstance(String categoryId, String categoryName) {
        FragmentPostRequirement fragment = new FragmentPostRequirement();
        Bundle arg = new Bundle();
        arg.putString("categoryId", categoryId);
        arg.putString("categoryName", categoryName);
        fragment.setArguments(arg);
        return fragment;
    }


    private void onCaptureImageResult(Intent data) {
        // The camera result carries its image as a Bitmap under the "data" extra; a null bitmap
        // adds nothing.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // A JPEG at quality 90 is written to the temp folder under the current time in
            // milliseconds, but the list entry below uses the resized copy instead.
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

            // The resized bitmap is saved as a separate file, and that file becomes the new entry
            // with its close button shown.
            file = saveBitmapInFolder(resizeAndGetBitmap(thumbnail));
            String[] pathParts = file.getAbsolutePath().split("/");
            // Example: "/storage/x/1234.jpg" split on "/" gives "1234.jpg" as the last part.
            fileName = pathParts[pathParts.length - 1];
            UploadImageData uploadImageData = new UploadImageData();
            uploadImageData.setFile(file);
            uploadImageData.setShowClose(true);
            returnUploadImagesAdapter.addInImageList(uploadImageData);
        }
    }


    private Bitmap resizeAndGetBitmap(Bitmap thumbnail) {
        // Width is fixed at 400 and height keeps the ratio: a 160x120 thumbnail has ratio 0.75 and
        // becomes 400x300.
        float aspectRatio = thumbnail.getHeight() / (float) thumbnail.getWidth();
        int width = 400;
        int height = (int) (width * aspectRatio);
        return Bitmap.createScaledBitmap(thumbnail, width, height, true);
    }


    public String getRealFilePath(Uri uri) {
        // Turns the picker's content Uri into a file path through ImageFilePath.
        return ImageFilePath.getPath(mContext, uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A picker result without a Uri falls through and adds nothing.
                if (requestCode == PICKFILE_REQUEST_CODE && data != null && data.getData() != null) {
                    file = new File(getRealFilePath(data.getData()));

                    String[] pathParts = file.getAbsolutePath().split("/");
                    fileName = pathParts[pathParts.length - 1];
                    UploadImageData uploadImageData = new UploadImageData();
                    uploadImageData.setFile(file);
                    uploadImageData.setShowClose(true);
                    returnUploadImagesAdapter.addInImageList(uploadImageData);
                } else if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null when the host is not an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            mContext = (AppCompatActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            categoryName = getArguments().getString("categoryName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View rootView = inflater.inflate(R.layout.post_requirement_fragment, container, false);
        initLayout(rootView);
        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Any single denial shows a toast naming the permission and returns without opening
            // the camera; if every result is granted, or the array is empty, the adapter opens the
            // camera.
            case 104: {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        String permissionName = PermissionUtils.Companion.getPermissionDisplayName(requestCode);
                        Toast.makeText(mContext, String.format(getString(R.string.perticular_permission_denied), permissionName), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                returnUploadImagesAdapter.cameraIntent();
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Same parent-intercept handling as the description listener: the parent may not intercept
     * until finger-up, and false leaves the event to the view.
     */
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }


    @SuppressLint("StaticFieldLeak")
    public void postYourRequirement() {

        // Runs on the thread-pool executor so the upload does not wait behind other AsyncTasks.
        new AsyncTask<String, String, String>() {
            // Written by the upload callbacks and read in onPostExecute; if no callback sets them,
            // the dialog shows an empty message and is treated as a failure.
            String message = "";
            boolean wasSuccess = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable spinner blocks the form on the UI thread while the upload runs.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.processing));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(45);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // The uploader gets the trimmed text of each field together with the image list,
                // placeholder included.
                new PostYourReqMultipartUploader(mContext, categoryId, categoryName, mEtQuantity.getText().toString().trim(), mEtRequiredDays.getText().toString().trim(), mEtFromPrice.getText().toString().trim(), mEtToPrice.getText().toString().trim(), mEtDescription.getText().toString().trim(), data, new CustomCallBack() {
                    @Override
                    public void onRetrofitFailure(RetrofitError error) {
                        wasSuccess = false;
                        // A Retrofit failure is handed to Utils.getRetrofitErrorMessage; message
                        // keeps its empty value.
                        Utils.getRetrofitErrorMessage(error, mContext);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        wasSuccess = true;
                        message = msg;
                    }

                    @Override
                    public void onUnSuccess(String msg) {
                        wasSuccess = false;
                        message = msg;
                    }
                });
                // The return value is unused; results travel through message and wasSuccess.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Checked before dismissing so a dialog that is already gone is left alone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The result is always reported through a dialog, whether the upload succeeded or
                // not.
                showMessage(message, wasSuccess);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Saves as JPEG quality 90 in the temp folder, named by the current time in milliseconds; a
     * file with the same name is deleted first. Returns null if writing fails.
     */
    public File saveBitmapInFolder(Bitmap bm) {
        File getWholesaleboxLOGO = FileUtils.getWSBTempFolder(mContext);
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        String name = timeInMillis + "";
        name += ".jpg";
        File file = new File(getWholesaleboxLOGO, name);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public void showMessage(String wsMessage, final boolean wasSuccess) {
        AlertDialog.Builder alertDialogBuilder;
        // The themed builder is used only on Lollipop and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setMessage(wsMessage);
        // Not cancelable, so the user must press Ok to dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // On failure, Ok only closes the dialog and the form stays filled for another try;
                // on success the activity closes only when it is a PostRequirementActivity.
                if (wasSuccess) {
                    if (getActivity() != null && getActivity() instanceof PostRequirementActivity) {
                        getActivity().finish();
                    }
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
