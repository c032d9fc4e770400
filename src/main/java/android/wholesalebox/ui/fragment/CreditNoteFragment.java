/*
 * Lists credit notes fetched from the server in a vertical RecyclerView. Each time its view is
 * created, it checks connectivity, shows a progress dialog and requests the list. A status-1 reply
 * with rows gets a CreditNoteRVAdapter, an empty one shows the server message, and any other reply
 * shows a toast. The adapter receives this fragment; showDownloading and showSnackBar report
 * download progress and completion, the latter with an action that opens the saved PDF. The
 * snackbar reference is kept so onDetach can dismiss it.
 */
package android.wholesalebox.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.rest.model.order.CreditNoteData;
import android.wholesalebox.ui.adapter.CreditNoteRVAdapter;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreditNoteFragment extends Fragment {
    public static final String TAG = "credit note screen";
    private AppCompatActivity mContext;
    private RecyclerView myReturnRV;
    private TextView mTvNoData;
    private CreditNoteRVAdapter creditNoteRVAdapter;
    private View rootView;
    LinearLayoutManager linearLayoutManager;
    private Snackbar snackbar;

    public CreditNoteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mContext stays null when the host is not an AppCompatActivity; the network check, REST
        // call, toasts and PDF opening all use it.
        if (context instanceof AppCompatActivity)
            mContext = (AppCompatActivity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_history_fragment, container, false);

        initLayout(v);
        // Fetching from onCreateView means the list is requested again whenever the view is
        // recreated.
        getCreditNote();
        return v;
    }

    private void initLayout(View view) {
        myReturnRV = view.findViewById(R.id.orderHistoryRV);
        mTvNoData = view.findViewById(R.id.statusMessageTV);

        this.rootView = view;
    }

    public static CreditNoteFragment newInstance() {

        CreditNoteFragment fragment = new CreditNoteFragment();

        Bundle arg = new Bundle();
        // No arguments are needed; the bundle is empty.
        fragment.setArguments(arg);

        return fragment;
    }

    private void getCreditNote() {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, getResources().getString(R.string.processing));
            // The request carries the return/myReturns route as its path.
            BaseRequest request = new BaseRequest(mContext, "/index.php?route=restapi/return/myReturns");
            App.getRestClient(mContext).getApis().getCreditNote(request, new Callback<CreditNoteData>() {
                @Override
                public void success(CreditNoteData orderHistory, Response response) {
                    // Status 1 with a non-empty list fills the RecyclerView; status 1 with no rows
                    // shows the server message in the empty-state text.
                    if (orderHistory != null && orderHistory.getStatus() == 1) {
                        if (orderHistory.getData() != null && orderHistory.getData().size() > 0) {
                            creditNoteRVAdapter = new CreditNoteRVAdapter(mContext, orderHistory.getData(), CreditNoteFragment.this);
                            myReturnRV.setAdapter(creditNoteRVAdapter);
                            linearLayoutManager = new LinearLayoutManager(mContext);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            myReturnRV.setLayoutManager(linearLayoutManager);

                        } else {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText(orderHistory.getMessage());
                        }
                    } else {
                        // A null body falls back to the default error string.
                        Toast.makeText(mContext, orderHistory != null ? orderHistory.getMessage() : mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }
                    // The progress dialog is dismissed on both reply paths, including failure
                    // below.
                    Utils.dismissProDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null)
                        error.printStackTrace();
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    Utils.dismissProDialog();
                }
            });
        } else {
            // Offline, no request is made and no progress dialog is shown.
            Utils.showNetworkAlert(mContext);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An indefinite snackbar would otherwise stay on screen after the fragment leaves.
        if (snackbar != null)
            snackbar.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Returns the snackbar without showing it, so the caller decides when to show it; the
     * placeholder string is formatted with the percentage, e.g. 40.
     */
    public Snackbar showDownloading(Integer downloadPercentage) {
        return Snackbar.make(rootView, String.format(getString(R.string.downloading_placeholder), downloadPercentage), Snackbar.LENGTH_LONG);
    }

    public void showSnackBar(String return_id) {
        // LENGTH_INDEFINITE keeps the message until the user taps the action or the fragment
        // detaches; the field holds only the latest snackbar.
        snackbar = Snackbar.make(rootView, getString(R.string.credit_note_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.open_pdf), view -> startPDF(return_id))
                .setActionTextColor(Color.CYAN)
                .show();

    }

    private void startPDF(String return_id) {

        // The file is looked up in the WSB folder as <return_id>.pdf; if it is absent, tapping the
        // action does nothing.
        File productEmailPDF = new File(FileUtils.getWSBFolder(mContext), return_id + ".pdf");
        if (productEmailPDF.exists()) {
            // The FileProvider authority must match the provider declared for the app, or
            // getUriForFile throws.
            Uri pdfPath = FileProvider.getUriForFile(mContext, "in.wholesalebox", productEmailPDF);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(pdfPath, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Read and write grants let the external viewer open the content URI without direct
            // file access.
            pdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // On devices with no PDF viewer, a long toast is shown instead of a crash.
                Toast.makeText(mContext, R.string.no_application_to_view_pdf, Toast.LENGTH_LONG).show();
            }
        }
    }
}
