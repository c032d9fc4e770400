/*
 * Shows the products of one order return in a vertical list. newInstance packs the order number,
 * return id, shipping method and credit notes into arguments, and onCreate reads them back.
 * onCreateView fills the two header texts and asks the REST API for the return's products. On
 * success the rows, refund and shipping adjustment amounts, shipping method, credit notes and the
 * fragment itself go to a new adapter. showDownloading and showSnackBar are public so outside code
 * can post progress and offer to open a named PDF through startPDF. onAttach must set mContext
 * before any of these run.
 */
package android.wholesalebox.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.order.CreditNote;
import android.wholesalebox.rest.model.order.GetReturnProductResponse;
import android.wholesalebox.rest.model.order.GetReturnProductsRequest;
import android.wholesalebox.rest.model.order.ReturnProductsData;
import android.wholesalebox.ui.adapter.ViewReturnProductsRVAdapter;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewReturnProductsFragment extends Fragment {

    private RecyclerView returnProductsRV;
    private TextView orderNoTV, returnNoTV;
    LinearLayoutManager linearLayoutManager;
    private ViewReturnProductsRVAdapter viewReturnProductsRVAdapter;
    private AppCompatActivity mContext;
    /**
     * These keep their empty defaults only when the fragment has no arguments; otherwise onCreate
     * overwrites them.
     */
    private String masterReturnId = "",orderNo="",shippingMethod="";
    private Snackbar snackbar;
    private View rootView;
    private ArrayList<CreditNote> creditNotesList;

    public ViewReturnProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Runs from onCreateView, after onCreate, so the header texts show the values read from the
     * arguments.
     */
    private void initLayout(View view) {
        returnProductsRV = view.findViewById(R.id.returnProductsRV);
        orderNoTV=view.findViewById(R.id.tvOrderNo);
        returnNoTV=view.findViewById(R.id.tvReturnNo);
        orderNoTV.setText(orderNo);
        returnNoTV.setText(masterReturnId);
    }

    private final String TAG = "MainActivity";

    /**
     * One list instance is kept for the fragment's life and refilled on each successful load, then
     * passed to the new adapter.
     */
    ArrayList<ReturnProductsData> data = new ArrayList<>();

    /**
     * The bundle keys here must match the ones onCreate reads, or those fields come back null.
     */
    public static ViewReturnProductsFragment newInstance(String orderNo,String masterReturnId,String shippingMethod,ArrayList<CreditNote>creditNoteList) {
        Bundle args = new Bundle();
        args.putString("masterReturnId", masterReturnId);
        args.putString("orderNo", orderNo);
        args.putString("shippingMethod",shippingMethod);
        args.putSerializable("creditNoteList",creditNoteList);
        ViewReturnProductsFragment fragment = new ViewReturnProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Looks for filename plus ".pdf" in the folder FileUtils returns and does nothing if that file
     * is missing. FileProvider.getUriForFile throws IllegalArgumentException unless the
     * "in.wholesalebox" authority is configured to cover that folder.
     */
    private void startPDF(String filename) {
        File pdfFile = new File(FileUtils.getWSBFolder(mContext), filename + ".pdf");
        if (pdfFile.exists()) {

            Uri uri = FileProvider.getUriForFile(mContext, "in.wholesalebox", pdfFile);

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, "application/pdf");
            // setFlags replaces every flag, so it must come before addFlags; in the other order
            // the read and write grants would be wiped.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.no_application_to_view_pdf, Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Does nothing but show a toast when offline. Otherwise it shows a progress dialog and sends
     * the stored customer id and token with masterReturnId. Both callbacks dismiss the dialog.
     */
    public void getReturnProducts() {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext,getString(R.string.processing));
            GetReturnProductsRequest request = new GetReturnProductsRequest();
            request.setDefaultSharingTemplate(mContext);
            request.setSharingMargin(mContext);
            request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
            request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
            request.setMasterReturnId(masterReturnId);

            App.getRestClient(mContext).getApis().getReturnProducts(request, new Callback<GetReturnProductResponse>() {
                @Override
                public void success(GetReturnProductResponse getReturnProductsResponse, Response response) {
                    // Rows are added in getKeys() order, so that list sets the display order. data
                    // is cleared first, so a second call replaces the rows already held.
                    if (getReturnProductsResponse.getStatus() == 1 && getReturnProductsResponse.getData() != null && getReturnProductsResponse.getData().size() > 0) {
                        data.clear();
                        for (String key : getReturnProductsResponse.getKeys()) {
                            data.add(getReturnProductsResponse.getData().get(key));
                        }
                        // Each success builds a new adapter instead of updating the old one, so
                        // the list always matches the latest response.
                        viewReturnProductsRVAdapter = new ViewReturnProductsRVAdapter(mContext, data, getReturnProductsResponse.getTentativeRefundAmmount(),  getReturnProductsResponse.getShippingAdjustmentAmmount(),shippingMethod,creditNotesList, ViewReturnProductsFragment.this);
                        returnProductsRV.setAdapter(viewReturnProductsRVAdapter);
                    } else {
                        Toast.makeText(mContext, getReturnProductsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Utils.dismissProDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or HTTP failure only closes the dialog and prints the trace; the
                    // user sees no message.
                    Utils.dismissProDialog();
                    error.printStackTrace();
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.internet_connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set only when the host is an AppCompatActivity; every other method uses it
        // as that type.
        if (context instanceof AppCompatActivity) {
            mContext = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            masterReturnId = getArguments().getString("masterReturnId");
            orderNo=getArguments().getString("orderNo");
            shippingMethod=getArguments().getString("shippingMethod");
            creditNotesList=(ArrayList<CreditNote>) getArguments().getSerializable("creditNoteList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_return_products, container, false);
        initLayout(view);
        // The request is asynchronous, so the layout manager below is in place before the callback
        // sets the adapter.
        getReturnProducts();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        returnProductsRV.setLayoutManager(linearLayoutManager);

        // Stored as the anchor for the snackbars built by showDownloading and showSnackBar.
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("12", "onDestroy:");

        // The snackbar from showSnackBar is indefinite, so it is dismissed here rather than left
        // on screen.
        if (null != snackbar) snackbar.dismiss();
    }

    /**
     * Builds the snackbar but does not show it; the caller must call show(). For example, 40 is
     * formatted into the downloading placeholder string.
     */
    public Snackbar showDownloading(Integer percentCompleted) {
        return Snackbar.make(rootView, String.format(mContext.getString(R.string.downloading_placeholder), percentCompleted), Snackbar.LENGTH_LONG);
    }


    public void showSnackBar(String name) {
        // Saved in the field so onDestroy can dismiss it; a second call replaces the reference, so
        // only the latest is dismissed.
        snackbar = Snackbar.make(rootView, getString(R.string.credit_note_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.open_pdf), view -> startPDF(name)).setActionTextColor(Color.CYAN).show();
    }
}
