/*
 * Shows one sub-order's line items and status history, and lets the user shoot or pick a bank-slip
 * photo that is scaled, saved as a JPEG and posted as a multipart form for this order. newInstance
 * packs the order data into arguments, onCreate unpacks them, and onCreateView hands them to the
 * list adapter and builds the status table. Camera and gallery taps start activities whose results
 * return through onActivityResult to a capture or gallery handler, and each handler starts an
 * uploadBankSlip task that reports success or offers a retry. The snackbar and media-scanner
 * members open the first image of a downloaded folder once the scanner has indexed it.
 */
package android.wholesalebox.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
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
import android.wholesalebox.rest.model.order.ShippingPaymentAddress;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.ui.adapter.OrderDetailsRVAdapter;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.ImageFilePath;
import android.wholesalebox.util.MultipartUtility;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.views.WSBAlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class OrderHistoryDetailsFragment extends Fragment {
    private RecyclerView orderHistoryDetailsRV;
    private ShippingPaymentAddress shippingAddress, paymentAddress;
    private String orderNumber = "", paymentMethod;
    /**
     * Set only in onAttach, and only when the host is an AppCompatActivity; otherwise it stays
     * null.
     */
    private AppCompatActivity mContext;
    private OrderDetailsRVAdapter orderDetailsRVAdapter;
    private SubOrder subOrder;
    private LinearLayout uploadPaySlipLay;
    private LinearLayout uploadPaySlipActionLay;
    private TextView cameraTV, galleryTV, cancelTV;
    private AlertDialog alertDialog;
    /**
     * SELECT_FILE and REQUEST_CAMERA are request codes that onActivityResult compares to tell a
     * gallery result from a camera result.
     */
    private int SELECT_FILE = 200;
    public int REQUEST_CAMERA = 100;
    private String orderID = "";

    LinearLayoutManager linearLayoutManager;
    public Button uploadNowButton;
    private LinearLayout detailsLL, statusHistoryLL;
    private TextView detailsTV, statusHistoryTV;
    private RelativeLayout detailsRL;
    private LinearLayout statusHistoryMainLL;
    String productReview = "";
    private  View rootView;
    boolean isFromStore;

    /**
     * Every view is looked up in the freshly inflated layout, so this must run before onCreateView
     * binds any listener to these fields.
     */
    private void initLayout(View view) {
        orderHistoryDetailsRV = view.findViewById(R.id.orderHistoryDetailsRV);
        uploadPaySlipLay = view.findViewById(R.id.uploadPaySlipLay);
        cameraTV = view.findViewById(R.id.cameraTV);
        galleryTV = view.findViewById(R.id.galleryTV);
        cancelTV = view.findViewById(R.id.cancelTV);
        uploadNowButton = view.findViewById(R.id.uploadNowButton);
        uploadPaySlipActionLay = view.findViewById(R.id.uploadPaySlipActionLay);

        detailsLL = view.findViewById(R.id.detailsLL);
        statusHistoryLL = view.findViewById(R.id.statusHistoryLL);
        detailsTV = view.findViewById(R.id.detailsTV);
        statusHistoryTV = view.findViewById(R.id.statusHistoryTV);
        statusHistoryMainLL = view.findViewById(R.id.statusHistoryMainLL);
        detailsRL = view.findViewById(R.id.detailsRL);

    }

    public OrderHistoryDetailsFragment() {
    }

    /**
     * The keys written here must match the keys onCreate reads back. The shipping address goes
     * under "shipping_address" and the payment address under "payment_address", whatever order the
     * parameters arrive in.
     */
    public static OrderHistoryDetailsFragment newInstance(
            SubOrder subOrder,
            String orderNumber,
            String orderID,
            ShippingPaymentAddress shippingAddress,
            ShippingPaymentAddress payment_address,
            String paymentMethod,
            String productReview,
            boolean isFromStore
            ) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("subOrder", subOrder);
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("orderID", orderID);
        bundle.putSerializable("payment_address", payment_address);
        bundle.putSerializable("shipping_address", shippingAddress);
        bundle.putString("paymentMethod", paymentMethod);
        bundle.putString("productReview", productReview);
        bundle.putBoolean("isFromStore", isFromStore);
        OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
        orderHistoryDetailsFragment.setArguments(bundle);
        return orderHistoryDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default.
        if (getArguments() != null) {
            subOrder = (SubOrder) getArguments().getSerializable("subOrder");
            orderNumber = getArguments().getString("orderNumber");
            orderID = getArguments().getString("orderID");
            paymentAddress = (ShippingPaymentAddress) getArguments().getSerializable("payment_address");
            shippingAddress = (ShippingPaymentAddress) getArguments().getSerializable("shipping_address");
            paymentMethod = getArguments().getString("paymentMethod");
            productReview = getArguments().getString("productReview");
            isFromStore = getArguments().getBoolean("isFromStore");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_details_activity, container, false);
        initLayout(view);
        // The adapter receives this fragment along with the order data read in onCreate, so
        // onCreate must have run first.
        orderDetailsRVAdapter = new OrderDetailsRVAdapter(mContext, subOrder, OrderHistoryDetailsFragment.this,
                orderNumber, shippingAddress, paymentAddress, paymentMethod, productReview, isFromStore);
        orderHistoryDetailsRV.setAdapter(orderDetailsRVAdapter);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderHistoryDetailsRV.setLayoutManager(linearLayoutManager);
        rootView = view;
        // Upload-now swaps the prompt panel for the camera/gallery/cancel panel and plays the
        // slide animation on the newly shown panel.
        uploadNowButton.setOnClickListener(v -> {
            uploadPaySlipLay.setVisibility(View.GONE);
            uploadPaySlipActionLay.setVisibility(View.VISIBLE);

            Animation aniSlideRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
            uploadPaySlipActionLay.startAnimation(aniSlideRight);

        });

        cameraTV.setOnClickListener(v -> cameraIntent());

        cancelTV.setOnClickListener(v -> {
            onCancel();
        });

        galleryTV.setOnClickListener(v -> galleryIntent());

        // A touch on the list while either upload panel is showing resets to the prompt panel
        // through onCancel. Returning false leaves the touch unconsumed, so the list still
        // scrolls.
        orderHistoryDetailsRV.setOnTouchListener((v, event) -> {
            if (uploadPaySlipLay.getVisibility() == View.VISIBLE ||
                    uploadPaySlipActionLay.getVisibility() == View.VISIBLE)
                onCancel();
            return false;
        });

        // The prompt starts hidden; only onCancel makes it visible again.
        uploadPaySlipLay.setVisibility(View.GONE);


        // The two tabs are exclusive: each shows its own content, hides the other and moves the
        // highlight colour to its own label.
        statusHistoryLL.setOnClickListener(v -> {
            statusHistoryMainLL.setVisibility(View.VISIBLE);
            detailsRL.setVisibility(View.GONE);
            detailsTV.setTextColor(Color.parseColor("#808080"));
            statusHistoryTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        });


        detailsLL.setOnClickListener(v -> {
            detailsRL.setVisibility(View.VISIBLE);
            statusHistoryMainLL.setVisibility(View.GONE);
            statusHistoryTV.setTextColor(Color.parseColor("#808080"));
            detailsTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        });

        // Status History items Dynamic Items
        View tView = inflater.inflate(R.layout.status_history_item, null);
        View upLine = tView.findViewById(R.id.upperLine);
        upLine.setVisibility(View.VISIBLE);
        ((TextView) tView.findViewById(R.id.dateTV)).setText(R.string.date);
        ((TextView) tView.findViewById(R.id.dateTV)).setTypeface(null, Typeface.BOLD);
        ((TextView) tView.findViewById(R.id.dateTV)).setTextColor(Color.BLACK);
        ((TextView) tView.findViewById(R.id.statusTV)).setText(R.string.status);
        ((TextView) tView.findViewById(R.id.statusTV)).setTypeface(null, Typeface.BOLD);
        ((TextView) tView.findViewById(R.id.statusTV)).setTextColor(Color.BLACK);

        statusHistoryMainLL.addView(tView);

        // One row per history entry, in list order, each showing the entry's date and status text.
        for (int i = 0; i < subOrder.getOrderHistory().size(); i++) {

            View sView = inflater.inflate(R.layout.status_history_item, null);
            ((TextView) sView.findViewById(R.id.dateTV)).setText(subOrder.getOrderHistory().get(i).getDateAdded());
            ((TextView) sView.findViewById(R.id.statusTV)).setText((subOrder.getOrderHistory().get(i).getOrderHistoryStatus()));
            statusHistoryMainLL.addView(sView);

        }
        return view;
    }

    /**
     * Returns from the action panel to the prompt panel. It runs on a cancel tap, on a list touch
     * and after every OK activity result.
     */
    public void onCancel() {
        uploadPaySlipActionLay.setVisibility(View.GONE);
        uploadPaySlipLay.setVisibility(View.VISIBLE);
    }

    public void cameraIntent() {
        // When the check returns false nothing starts here. onRequestPermissionsResult calls this
        // method again once every requested permission is granted.
        if (PermissionUtils.Companion.checkAndAskCameraPermission(mContext)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser offers any app that can return content of an image MIME type; the pick comes
        // back under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, mContext.getString(R.string.select_file)), SELECT_FILE);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so the panels stay as they are.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
                // Runs after either handler even when no upload started, for example when the
                // gallery path could not be resolved. If a handler throws, the catch below skips
                // this call.
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    /**
     * Turns a content URI into a file-system path through ImageFilePath; callers treat null as "no
     * usable file".
     */
    public static String getRealFilePath(Context context, Uri fileUri) {
        return ImageFilePath.getPath(context, fileUri);
    }

    /**
     * The String result is always null; the outcome travels through status_text and uploadedPath,
     * which doInBackground fills and onPostExecute reads.
     */
    public class uploadBankSlip extends AsyncTask<String, String, String> {
        String charset = "UTF-8";
        Bitmap bitmap;
        File file;
        String status_text = "", requestURL, order_id, uploadedPath = "";

        uploadBankSlip(Bitmap bitmap, String requestURL, String order_id) {
            this.bitmap = bitmap;
            this.requestURL = requestURL;
            this.order_id = order_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A failure to show the progress dialog is only printed, and the upload still
                // proceeds.
                Utils.showProDialog(mContext, getResources().getString(R.string.uploading));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // The image is scaled to a width of 500 with its aspect ratio kept: 1000x750 gives a
            // ratio of 0.75 and a 500x375 result. A zero width or height falls back to a ratio of
            // 1, giving 500x500.
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float aspectRatio;
            if (bitmapWidth != 0 && bitmapHeight != 0) {
                aspectRatio = (float) bitmapHeight / bitmapWidth;
            } else {
                aspectRatio = 1;
            }
            if (aspectRatio == 0) {
                aspectRatio = 1;
            }
            float heightRatio = 500 * aspectRatio;
            Bitmap reDrawBitmap;
            reDrawBitmap = Bitmap.createScaledBitmap(bitmap, (int) 500, (int) heightRatio, true);
            // If saving fails, status_text stays empty, so onPostExecute shows the retry dialog.
            file = saveBitmapInFolder(mContext, reDrawBitmap);
            if (file == null || !file.exists()) {
                return null;
            }
            try {
                MultipartUtility multipart = new MultipartUtility(requestURL, charset, false);
                // The token and customer id are read from shared preferences under "token" and
                // "customerID".
                multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(mContext, "token"));
                multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(mContext, "customerID"));
                multipart.addFormField("order_id", order_id);
                if (file != null) {
                    multipart.addFilePart("image", file);
                }

                // Each non-blank response line is parsed as JSON, and a later line carrying
                // status_text overrides an earlier one. status_text is assigned before "data" is
                // read, so a line without "data" throws after status_text is already set.
                List<String> response = multipart.finish();
                for (String line : response) {
                    if (line != null && !line.trim().isEmpty()) {
                        line = line.trim();
                        JSONObject jsonObject = new JSONObject(line);
                        if (jsonObject.has("status_text")) {
                            status_text = jsonObject.getString("status_text");
                            uploadedPath = jsonObject.getString("data");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Utils.dismissProDialog();
            // Any status other than a case-insensitive "success" shows a non-cancelable dialog.
            // Retry starts a fresh task with the same bitmap, URL and order id.
            if (status_text == null || !status_text.equalsIgnoreCase("success")) {
                WSBAlertDialog wsbAlertDialog = new WSBAlertDialog(mContext);
                AlertDialog.Builder retryDialogBuilder = wsbAlertDialog.create();
                retryDialogBuilder.setMessage(getResources().getString(R.string.default_error))
                        .setPositiveButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Retry Uploading the image
                                new uploadBankSlip(bitmap, requestURL, order_id).execute();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // alertDialog holds the dialog created just below, which lets Cancel
                        // dismiss it.
                        if (alertDialog != null)
                            alertDialog.dismiss();
                    }
                });
                alertDialog = retryDialogBuilder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else {
                if (status_text != null && status_text.equalsIgnoreCase("success")) {
                    // On success the adapter is refreshed and both upload panels are hidden, so
                    // the prompt does not come back until onCancel runs.
                    orderDetailsRVAdapter.notifyDataSetChanged();
                    uploadPaySlipActionLay.setVisibility(View.GONE);
                    uploadPaySlipLay.setVisibility(View.GONE);
                    Toast.makeText(mContext, getResources().getString(R.string.bank_slip_uploaded_successfully), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The camera returns a thumbnail bitmap in the "data" extra; if it is null, nothing is
        // saved or uploaded.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        if (thumbnail != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(FileUtils.getWSBTempFolder(mContext),
                    System.currentTimeMillis() + ".jpg");
            // The temp copy is written at JPEG quality 90 under a millisecond name. A write
            // failure is only printed, and the upload below still runs because the task saves its
            // own scaled copy.
            try {
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upload always uses the orderID argument, not orderNumber.
            new uploadBankSlip(thumbnail, "https://www.shop.example/index.php?route=restapi/restapi/UploadBankSlip/", orderID).execute();
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // The URI is resolved to a path three times. A null intent or an unresolvable path ends
        // here with no upload.
        if (data != null && getRealFilePath(mContext, data.getData()) != null) {
            File file = new File(getRealFilePath(mContext, data.getData()));

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Decodes the full-size file as ARGB_8888; the upload starts only if that path still
            // exists on disk.
            bm = BitmapFactory.decodeFile(getRealFilePath(mContext, data.getData()), bmOptions);
            if (file.exists())
                new uploadBankSlip(bm, "https://www.shop.example/index.php?route=restapi/restapi/UploadBankSlip/", orderID).execute();
        }
    }

    /**
     * Makes the temp folder if needed, then writes the bitmap as JPEG at quality 90 under a name
     * taken from the current millisecond. A same-named file is deleted first. The given bitmap is
     * recycled after writing, so it cannot be drawn again, and any failure returns null.
     */
    public static File saveBitmapInFolder(Context context, Bitmap bitmap) {
        File mFolder = FileUtils.getWSBTempFolder(context);
        if (!mFolder.exists() || !mFolder.isDirectory()) {
            mFolder.mkdirs();
        }
        File mFile = null;
        try {
            String fileName = Calendar.getInstance().getTimeInMillis() + "";
            fileName = fileName + ".jpg";
            mFile = new File(mFolder, fileName);
            if (mFile != null && mFile.exists())
                mFile.delete();
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            bitmap.recycle();
            fileOutputStream.flush();
            fileOutputStream.close();
            return mFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // make sure it's our request
        if (requestCode == PermissionUtils.REQUEST_CAMERA_PERMISSIONS) {
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_DENIED) {
                    // permission denied! Warn user
                    Toast.makeText(mContext,
                            String.format(
                                    getString(R.string.perticular_permission_denied),
                                    PermissionUtils.Companion.getPermissionDisplayName(104)
                            ),
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            cameraIntent();
        } else {
            // Request codes that are not the camera-permission code go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fills the file size into the downloading text and returns the snackbar without showing it,
     * so the caller must call show().
     */
    public Snackbar showDownloading(Integer fileSize) {
        String download = String.format(getString(R.string.downloading_placeholder), fileSize);
        return Snackbar.make(rootView, download, Snackbar.LENGTH_LONG);
    }

    private Snackbar snackbar;

    /**
     * Shows an indefinite snackbar whose action opens the first entry of the named subfolder under
     * the images folder. The entry comes from File.list, whose order is not defined. A missing or
     * empty folder makes the action do nothing.
     */
    public void showSnackBar(String folderName) {
        final String subPath = folderName;
        snackbar = Snackbar.make(rootView,
                getResources().getString(R.string.image_downloaded),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getResources()
                .getString(R.string.open_gallery), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(FileUtils.getWSBImagesFolder(mContext), subPath);
                //These are the files you just downloaded and want to open
                allFiles = f.list();
                if (allFiles == null || allFiles.length == 0) return;
                SCAN_PATH = new File(f, allFiles[0]).toString();
                //Open the first downloaded File
                startScan();
            }
        }).setActionTextColor(Color.CYAN).show();
    }

    /* Variables for opening the downloaded image */
    private MediaScannerConnection conn;
    /**
     * SCAN_PATH is shared between the snackbar action, which sets it, and the scanner callbacks,
     * which read it.
     */
    private String SCAN_PATH;
    private String[] allFiles;
    /**
     * Used both as the MIME type the scanner indexes and as the type of the view intent.
     */
    static final String FILE_TYPE = "image/jpeg";

    /**
     * Holds at most one scanner connection at a time. Connecting triggers the scan of SCAN_PATH,
     * and completion opens a viewer for it.
     */
    private void startScan() {
        //Remove previous connection existed if any
        if (conn != null) conn.disconnect();
        conn = new MediaScannerConnection(mContext,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                        //scan in progress connected
                        conn.scanFile(SCAN_PATH, FILE_TYPE);
                    }

                    // The viewer receives a FileProvider URI with read and write grants rather
                    // than a raw file path. Any failure to start it is only printed.
                    public void onScanCompleted(final String path, final Uri uri) {
                        try {
                            if (SCAN_PATH != null) {
                                File file = new File(SCAN_PATH);

                                Intent intent = new Intent()
                                        .setAction(Intent.ACTION_VIEW)
                                        .setDataAndType(FileProvider.getUriForFile(
                                                mContext,
                                                "in.wholesalebox",
                                                file),
                                                FILE_TYPE)
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            //Disconnect the Media Scanner to everytime a fresh startup for opening file
                            conn.disconnect();
                            // Clearing the field makes the next startScan skip the disconnect and
                            // build a new connection.
                            conn = null;
                        }
                    }
                });
        conn.connect();

    }
}
