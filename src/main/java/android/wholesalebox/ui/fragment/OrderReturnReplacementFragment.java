/*
 * Lists the products of one sub-order so the customer can pick items for return or replacement,
 * attach images, and then open the first review step. Arguments from newInstance are read in
 * onCreate and handed, with this fragment, to ReturnReplacementProductRVAdapter. Images arrive in
 * onActivityResult from a file picker or the camera; each path sets the static file and fileName
 * before calling the adapter's addInImageList, so that order must hold. The review button moves on
 * only when the adapter reports all images uploaded, and onDetach clears each product's
 * return/replace click flag.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.ui.adapter.ReturnReplacementProductRVAdapter;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class OrderReturnReplacementFragment extends Fragment {
    /**
     * Latest picked or captured image, shared statically and overwritten on each result just
     * before addInImageList runs.
     */
    public static File file;
    /**
     * Last path segment of file, e.g. "/a/b/photo.jpg" gives "photo.jpg".
     */
    public static String fileName = "";
    boolean isFromStore;
    LinearLayoutManager linearLayoutManager;
    private ReturnReplacementProductRVAdapter returnReplacementProductRVAdapter;
    private RecyclerView returnReplacementRV;
    private Button mBtnReview, mBtnPickupAddress;
    private AppCompatActivity mContext;
    private SubOrder subOrder;
    private String orderNumber = "";
    private String orderID = "";
    /**
     * Used as the back-stack name when the review fragment is added.
     */
    private final String TAG = "MainActivity";
    /**
     * onActivityResult treats a result with this code as a file pick and one with REQUEST_CAMERA
     * as a camera capture.
     */
    private int PICKFILE_REQUEST_CODE = 200;
    public int REQUEST_CAMERA = 100;

    private void initLayout(View view) {
        returnReplacementRV = view.findViewById(R.id.returnReplacementRV);
        mBtnReview = view.findViewById(R.id.btn_review);
        mBtnPickupAddress = view.findViewById(R.id.btn_select_pickup_address);
        TextView tvCallNo =  view.findViewById(R.id.tv_call_no);
        mBtnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the first review fragment on top of this one (add, not replace) with a
                // back-stack entry, then runs pending transactions at once.
                if (returnReplacementProductRVAdapter.isCheckAllImagesUploaded()) {
                    hideKeyboard(v);
                    Fragment fref = ReturnReviewFragmentFirst.newInstance(subOrder, orderNumber, subOrder.getOrderId());
                    FragmentTransaction transaction = ((AppCompatActivity) mContext)
                            .getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(in.wholesalebox.R.id.activityContainer, fref, fref.getClass().getSimpleName());
                    transaction.addToBackStack(TAG);
                    transaction.commit();
                    Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
                } else {
                    // Otherwise scroll to the adapter's static topPOSIN after a 200 ms delay.
                    new Handler().postDelayed(() -> {
                        returnReplacementRV.scrollToPosition(ReturnReplacementProductRVAdapter.topPOSIN);
                    }, 200);
                }
            }
        });

        // Number cached by OrderHistoryFragment from the order list response.
        tvCallNo.setText(Utils.getSharedPreferenceStringData(mContext,  "ORDER_SUPPORT_PHONE_NUMBER"));

        tvCallNo.setOnClickListener(v -> {
            // Calling only works when the host is a DrawerBaseActivity; other hosts ignore the
            // tap.
            if (mContext instanceof DrawerBaseActivity) {
                ((DrawerBaseActivity) mContext).callToOrderSupport();
            }
        });

    }

    public OrderReturnReplacementFragment() {

    }

    public static OrderReturnReplacementFragment newInstance(SubOrder subOrder, String orderNumber, String orderID, boolean isFromStore) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("subOrder", subOrder);
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("orderID", orderID);
        bundle.putBoolean("isFromStore", isFromStore);

        OrderReturnReplacementFragment orderReturnReplacementFragment = new OrderReturnReplacementFragment();
        orderReturnReplacementFragment.setArguments(bundle);

        return orderReturnReplacementFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView builds the adapter that needs subOrder, orderNumber and
        // isFromStore.
        if (getArguments() != null) {
            subOrder = (SubOrder) getArguments().getSerializable("subOrder");
            orderNumber = getArguments().getString("orderNumber");
            orderID = getArguments().getString("orderID");
            isFromStore = getArguments().getBoolean("isFromStore");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.return_replacement_fragment, container, false);

        initLayout(view);

        returnReplacementProductRVAdapter = new ReturnReplacementProductRVAdapter(mContext, subOrder, this, orderNumber, isFromStore);

        returnReplacementRV.setAdapter(returnReplacementProductRVAdapter);

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        returnReplacementRV.setLayoutManager(linearLayoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds all rows each time the screen comes back, e.g. after the picker or camera
        // returns.
        returnReplacementProductRVAdapter.notifyDataSetChanged();
    }

    public void disableReviewButton() {
        mBtnReview.setVisibility(View.GONE);
    }

    public void enableReviewButton() {
        mBtnReview.setVisibility(View.VISIBLE);
    }

    public String getRealFilePath(Uri uri) {
        return ImageFilePath.getPath(mContext, uri);
    }

    /**
     * Called before the review screen opens so the soft keyboard closes using the tapped view's
     * window.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, and any exception while handling a result is printed and
        // swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PICKFILE_REQUEST_CODE) {
                    if (data != null && data.getData() != null) {
                        // Convert the content URI to a filesystem path before wrapping it in a
                        // File.
                        file = new File(getRealFilePath(data.getData()));
                        String[] items = file.getAbsolutePath().split("/");
                        fileName = items[items.length - 1];
                        returnReplacementProductRVAdapter.addInImageList();
                    }
                } else if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The camera result carries a small bitmap in the "data" extra; a null thumbnail adds
        // nothing.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (thumbnail!=null) {
            // The thumbnail is first saved as a JPEG at quality 90, named by the current time in
            // ms; a write failure is printed and processing continues.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File destination = new File(FileUtils.getWSBTempFolder(mContext),
                    System.currentTimeMillis() + ".jpg");

            FileOutputStream fo;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The image handed to the adapter is a separate 400-pixel-wide copy saved by
            // saveBitmapInFolder, not the file written above.
            Bitmap newBitmap = resizeAndGetBitmap(thumbnail);
            file = saveBitmapInFolder(newBitmap);
            String[] items = file.getAbsolutePath().split("/");
            fileName = items[items.length - 1];
            returnReplacementProductRVAdapter.addInImageList();
        }
    }

    private Bitmap resizeAndGetBitmap(Bitmap myBitmap) {
        int width = 400;
        // Keeps the aspect ratio: e.g. a 200x150 bitmap gives 150 / 200 * 400 = 300, so the result
        // is 400x300.
        int height = (int) ((float) myBitmap.getHeight() / myBitmap.getWidth() * width);
        return Bitmap.createScaledBitmap(myBitmap, width, height, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear each product's return/replace click flag so the selection is not kept after
        // leaving, then rebind the list.
        if (subOrder != null && subOrder.getOrderProduct().size() > 0) {
            for (int i = 0; i < subOrder.getOrderProduct().size(); i++) {
                ((OrderProduct) subOrder.getOrderProduct().get(i)).setClickedRetrunReplace(false);
            }
        }

        returnReplacementProductRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        // Only REQUEST_CAMERA_PERMISSIONS is handled here. The first denied permission shows one
        // toast and stops.
        if (requestCode != PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            for (int grantResult : grantResults) {
                if (PackageManager.PERMISSION_DENIED == grantResult) {
                    // The message names the permission from getPermissionDisplayName(104),
                    // whichever entry was denied.
                    Toast.makeText(mContext, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.Companion.getPermissionDisplayName(104)), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * Returns the saved JPEG file, or null if writing fails.
     */
    public File saveBitmapInFolder(Bitmap bitmap) {
        File saveDir = FileUtils.getWSBTempFolder(mContext);

        // Create the temp folder, including parents, when it is missing.
        if (!saveDir.exists() || !saveDir.isDirectory()) {
            saveDir.mkdirs();
        }

        // Named by the current time in milliseconds; an existing file of that name is deleted
        // first so the write starts empty.
        String imagename = Calendar.getInstance().getTimeInMillis() + "" + ".jpg";
        File file = new File(saveDir, imagename);

        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
