/*
 * Lets the user choose how returned products come back, by self courier or by pickup, and then
 * requests a return review. onCreate reads the product map, order number and order id from the
 * arguments, and initLayout binds the views, selects self courier and wires listeners. The radio
 * listeners keep shippingMethodValue in step with the visible layout. The download controls render
 * the phone row into a JPEG in the temp folder, offer to open it and start a media scan of
 * SCAN_PATH. The review button sends the shipping method and products to initReturnRequest, and on
 * status 1 it stacks OrderReturnReviewFragment over this fragment with the returned amounts.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.ShippingPaymentAddress;
import android.wholesalebox.rest.model.returnReplacement.ReturnOrderProduct;
import android.wholesalebox.rest.model.returnReplacement.ReturnProductsReviewResponse;
import android.wholesalebox.rest.model.returnReplacement.ReturnReplacementRequest;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PickUpAddressFragment extends Fragment {

    /**
     * Set in onAttach and used as the Context for preferences, dialogs and toasts; it is cast to
     * AppCompatActivity when the review fragment is added, so the host must be one.
     */
    private Activity mContext;

    private RadioButton mRadioButtonSelfCourier;

    private RadioButton mRadioButtonWholesaleboxPickup;

    private ImageView mIvDownloadAddress;

    private LinearLayout mLlDownloadAddress;

    private TextView mTvMessageShowSelfCourier;

    private TextView mTvMessageShowForPickup;

    private Button mRefundReview;

    private TextView mTvAddress;

    TextView mTvCustomerAdd;

    LinearLayout mLlPhone;

    TextView mPhoneFirst;

    TextView mPhoneSecond;

    TextView mTvForAnyHelp;

    TextView mTvMessageWholeSaleBoxPickup;

    /**
     * Products chosen for return; they are passed unchanged both to the review request and to
     * OrderReturnReviewFragment, and stay null when the fragment has no arguments.
     */
    LinkedHashMap<String, OrderProduct> returnProductLHM;

    /**
     * Sent as the shipping method of the review request; it starts as "self_courier" to match the
     * radio checked in initLayout, and the listeners switch it to "wsb_pickup" and back.
     */
    private String shippingMethodValue = "self_courier";

    private final String TAG = "MainActivity";

    AlertDialog alertDialog = null;

    static final String FILE_TYPE = "image/jpeg";
    /**
     * Kept between scans so startScan can disconnect the previous connection before opening a new
     * one.
     */
    MediaScannerConnection conn;
    /**
     * Assigned in showDownloadMessage to the file that saveBitmapInFolder writes, and read by the
     * scan client and the Go to Gallery button.
     */
    String SCAN_PATH;

    /**
     * Stay empty when no arguments were given; both are forwarded to OrderReturnReviewFragment.
     */
    String orderNumber = "";
    String orderId = "";


    LinearLayoutManager linearLayoutManager;

    public PickUpAddressFragment() {

    }

    /**
     * Creates a new fragment instance
     *
     * @return fragment instance
     */
    public static PickUpAddressFragment newInstance(LinkedHashMap<String, OrderProduct> orderProducts, String orderNumber, String orderId) {
        // The keys must match the ones onCreate reads back.
        Bundle args = new Bundle();
        args.putSerializable("final_order_product", orderProducts);
        args.putString("orderNumber", orderNumber);
        args.putString("orderId", orderId);
        PickUpAddressFragment fragment = new PickUpAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the map that newInstance stored as a Serializable.
            returnProductLHM = (LinkedHashMap<String, OrderProduct>) getArguments().getSerializable("final_order_product");
            orderNumber = getArguments().getString("orderNumber");
            orderId = getArguments().getString("orderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.pick_up_address_fragment, container, false);

        /**
         * <h>Initialize</h>
         */
        initLayout(rootView);
        return rootView;
    }

    private void initLayout(View mView) {

        mRadioButtonSelfCourier = (RadioButton) mView.findViewById(R.id.radio1);
        mRadioButtonWholesaleboxPickup = (RadioButton) mView.findViewById(R.id.radio2);
        mTvMessageShowForPickup = (TextView) mView.findViewById(R.id.tv_message_for_pickup);
        mTvMessageShowSelfCourier = (TextView) mView.findViewById(R.id.tv_message_show_self_courier);
        mIvDownloadAddress = (ImageView) mView.findViewById(R.id.iv_download_address);
        mLlDownloadAddress = (LinearLayout) mView.findViewById(R.id.ll_download_address);
        mRefundReview = (Button) mView.findViewById(R.id.btn_refund_review);
        mTvAddress = (TextView) mView.findViewById(R.id.tv_address);
        mLlPhone = (LinearLayout) mView.findViewById(R.id.ll_phone_no);
        mPhoneFirst = (TextView) mView.findViewById(R.id.tv_mobile_first);
        mPhoneSecond = (TextView) mView.findViewById(R.id.tv_mobile_second);
        mTvForAnyHelp = (TextView) mView.findViewById(R.id.tv_phone_any_help);
        mTvMessageWholeSaleBoxPickup = (TextView) mView.findViewById(R.id.tv_show_msg_wholesalebox_pickup);
        mTvCustomerAdd = (TextView) mView.findViewById(R.id.tv_customer_address);

        // The radio is checked before its listener exists, so setSelfCourier is called directly to
        // build the first layout.
        mRadioButtonSelfCourier.setChecked(true);
        setSelfCourier();

        // Each listener acts only when its button becomes checked, so the button that loses the
        // check does not redraw anything.
        mRadioButtonSelfCourier.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked){
                shippingMethodValue = "self_courier";
                setSelfCourier();
            }
        });

        mRadioButtonWholesaleboxPickup.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked){
                shippingMethodValue = "wsb_pickup";
                setWholesaleBoxPickup();
            }
        });
        // Both the icon and its row render mLlPhone at its current size into the saved image.
        mIvDownloadAddress.setOnClickListener(v -> createBitmapOfAddress(mContext, mLlPhone));

        mRefundReview.setOnClickListener(v -> {
            getRefundReviewData();
        });

        mLlDownloadAddress.setOnClickListener(v -> createBitmapOfAddress(mContext, mLlPhone));


        mPhoneFirst.setOnClickListener(v -> {
            String mobileNo = Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER");
            // Removes every non-digit before dialing, e.g. "+1 (800) 55" becomes "180055"; the
            // second number below is dialed exactly as stored.
            mobileNo = mobileNo.replaceAll("[^0-9]", "");
            Utils.dialANumber(mContext, mobileNo);
        });

        mPhoneSecond.setOnClickListener(v -> {
            String mobileNo = Utils.getSharedPreferenceStringData(mContext, "SUPPORT_TELEPHONE");
            Utils.dialANumber(mContext, mobileNo);
        });

        // The button reads "Review" only when checkAllProductIssueIsManufacturingDefect finds the
        // reason id "1" on every product.
        if (checkAllProductIssueIsManufacturingDefect()) {
            mRefundReview.setText("Review");
        }
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws on a width or height
     * of zero.
     */
    public void createBitmapOfAddress (Context context, View paramView) {
        Bitmap bp = getBitmapFromView(paramView);
        saveBitmapInFolder(bp);
    }

    /**
     * The background, or plain white when there is none, is drawn before the view, so transparent
     * parts of the view do not come out black in the JPEG.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Writes to a fixed file name in the temp folder, so each save replaces the last one; on
     * success it shows the saved-image dialog, and on any exception it shows the default error
     * toast.
     */
    private void saveBitmapInFolder(Bitmap finalBitmap) {

        File myDir = FileUtils.getWSBTempFolder(mContext);
        // mkdirs also creates any missing parent folders.
        if (!myDir.exists() || !myDir.isDirectory()) {
            myDir.mkdirs();
        }

        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "wsb_address" + ".jpg";
        File file = new File(myDir, fname);
        // Any earlier image is removed before the new one is written.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80; the stream is flushed and closed before the dialog offers to
            // open the file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            Utils.dismissProDialog();
            showDownloadMessage();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProDialog();
            Toast.makeText(mContext, getResources().getString(R.string.default_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Self-courier layout: shows the office address from preferences as HTML together with the
     * download and phone rows, and hides the pickup-only views.
     */
    private void setSelfCourier() {
        mTvMessageShowSelfCourier.setVisibility(View.VISIBLE);
        mTvAddress.setVisibility(View.VISIBLE);
        mTvAddress.setText(Html.fromHtml(Utils.getSharedPreferenceStringData(mContext, "OFFICE_ADDRESS")));
        mTvMessageShowForPickup.setText(getResources().getString(R.string.shipping_address_of_wholesalebox));
        mLlDownloadAddress.setVisibility(View.VISIBLE);

        mLlPhone.setVisibility(View.VISIBLE);
        mTvForAnyHelp.setVisibility(View.GONE);
        mTvMessageWholeSaleBoxPickup.setVisibility(View.GONE);
        mTvCustomerAdd.setVisibility(View.GONE);
        mPhoneFirst.setText(Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER"));
        mPhoneSecond.setText(Utils.getSharedPreferenceStringData(mContext, "SUPPORT_TELEPHONE"));
    }


    /**
     * Pickup layout: the SHIPPING_ADDRESS JSON from preferences is parsed with Gson and shown in
     * both address views, and the download and phone rows are hidden.
     */
    private void setWholesaleBoxPickup() {
        mTvMessageShowSelfCourier.setVisibility(View.GONE);
        mTvMessageWholeSaleBoxPickup.setVisibility(View.VISIBLE);
        mTvMessageWholeSaleBoxPickup.setText(getResources().getString(R.string.earlier_you_have_chosen));
        mTvMessageShowForPickup.setText(getResources().getString(R.string.pickup_address));
        mTvCustomerAdd.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        String shippingAddress = Utils.getSharedPreferenceStringData(mContext, "SHIPPING_ADDRESS");
        ShippingPaymentAddress shippingPaymentAddress = gson.fromJson(shippingAddress, ShippingPaymentAddress.class);
        String address = "";
        if (shippingPaymentAddress != null) {
            address = shippingPaymentAddress.getName()
                    + "\n" + shippingPaymentAddress.getAddressLine1()
                    + "\n" + shippingPaymentAddress.getShipping_city()
                    + "-" + shippingPaymentAddress.getCityPostCode()
                    + "\n" + shippingPaymentAddress.getZone();

        }
        mTvAddress.setText(address);
        mTvCustomerAdd.setText(address);

        mLlDownloadAddress.setVisibility(View.GONE);
        mLlPhone.setVisibility(View.GONE);
        mTvForAnyHelp.setVisibility(View.VISIBLE);
        if (!mTvForAnyHelp.getText().toString().equals( "")) {
            mTvForAnyHelp.setText("");
        }
        String ifYouWantToPick = getResources().getString(R.string.if_you_want_us_to_pick);
        mTvForAnyHelp.setText(ifYouWantToPick + " " + Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER"));
        // Calling is delegated to the host activity; a host that is not a DrawerBaseActivity makes
        // the tap do nothing.
        mTvForAnyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof DrawerBaseActivity) {
                    ((DrawerBaseActivity) mContext).callToOrderSupport();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This method requests the return review and opens the return review fragment with the received data
     */
    private void getRefundReviewData() {

        // The progress dialog opened here is dismissed in both the success and the failure
        // callbacks.
        Utils.showProDialog(mContext, getResources().getString(R.string.processing));
        ReturnReplacementRequest reviewData = new ReturnReplacementRequest();
        reviewData.setUserId(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        reviewData.setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"));
        reviewData.setShippingMethod(shippingMethodValue);
        reviewData.setRetrunOrderProduct(returnProductLHM);

        App.getRestClient(mContext).getApis().initReturnRequest(reviewData, new Callback<ReturnProductsReviewResponse>() {
            @Override
            public void success(ReturnProductsReviewResponse returnProductsReviewResponse, Response response) {

                // Only status 1 counts as success; a null body or any other status shows the
                // server message, or the default error when there is no body.
                if (returnProductsReviewResponse != null && returnProductsReviewResponse.getStatus() == 1) {

                    LinkedHashMap<String, ReturnOrderProduct> reviewReturnOrderProducts = returnProductsReviewResponse.getReturnOrderProductLHM();
                    String shippingMethod = shippingMethodValue;
                    String shippingAdjustmentAmount = returnProductsReviewResponse.getShippingAdjustmentAmmount();
                    String tentatitiveRefundAmount = returnProductsReviewResponse.getTentativeRefundAmount();
                    OrderReturnReviewFragment refundFragment = OrderReturnReviewFragment.newInstance(reviewReturnOrderProducts, shippingMethod, shippingAdjustmentAmount, tentatitiveRefundAmount, orderNumber, orderId, returnProductLHM);
                    // add rather than replace keeps this fragment beneath the review fragment, and
                    // the back-stack entry lets Back return here.
                    FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                    ft.add(in.wholesalebox.R.id.activityContainer, refundFragment, refundFragment.getClass().getSimpleName());
                    ft.addToBackStack("MainActivity");
                    ft.commit();

                    // Runs the committed transaction through Utils before the progress dialog is
                    // dismissed.
                    Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
                } else {
                    String message = returnProductsReviewResponse != null ? returnProductsReviewResponse.getMessage() : mContext.getString(R.string.default_error);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
                Utils.dismissProDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only logs and closes the progress dialog; the user sees no
                // message.
                Utils.loge("response", "12");
                Utils.dismissProDialog();
            }
        });
    }

    /**
     * Checks the return reasons of the products; the result is taken from the last product in the map,
     * true if its return reason is a manufacturing defect
     *
     * @return true or false
     */
    public boolean checkAllProductIssueIsManufacturingDefect() {

        // Stops at the first entry whose reason is not "1"; a null or empty map gives false.
        boolean isManufacturing = false;
        // Example: reason ids "1","1" give true; "1","3" give false at the second entry, and the
        // loop stops there.
        if (returnProductLHM != null) {
            List<String> keysAsArray = new ArrayList<String>(returnProductLHM.keySet());
            for (String key : keysAsArray) {
                isManufacturing = returnProductLHM.get(key).getReturnReasonId().equalsIgnoreCase("1");
                if (!isManufacturing) {
                    break;
                }
            }
        }
        return isManufacturing;
    }

    private void showDownloadMessage() {
        android.app.AlertDialog.Builder builder;
        // On API 21 and above the builder uses the app's AlertDialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.app.AlertDialog.Builder(mContext, R.style.AlertDialog);
        } else {
            builder = new android.app.AlertDialog.Builder(mContext);
        }

        builder.setMessage("Images has been saved in your Gallery.");
        builder.setPositiveButton("Go to Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads SCAN_PATH when tapped, and showDownloadMessage has assigned it by then;
                // the file is opened through the app's FileProvider authority with read and write
                // grants.
                File file = new File(SCAN_PATH);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri imageUri = FileProvider.getUriForFile(
                        mContext,
                        "in.wholesalebox",
                        file);
                intent.setDataAndType(imageUri, FILE_TYPE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                PickUpAddressFragment.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        // The same temp-folder path that saveBitmapInFolder wrote, so the scan and the viewer both
        // target the new image.
        SCAN_PATH = FileUtils.getWSBTempFolder(mContext).toString() + "/wsb_address.jpg";

        startScan();
    }

    /**
     * The file is scanned only in onMediaScannerConnected, because scanFile needs an open
     * connection; an older connection is disconnected first.
     */
    private void startScan() {

        if(conn != null){
            conn.disconnect();
        }

        conn = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() { conn.scanFile(SCAN_PATH, FILE_TYPE); }

            @Override
            public void onScanCompleted(String path, Uri uri) { }
        });
        conn.connect();
    }
}
