/*
 * Shows the signed-in customer's order history as a paged list, optionally narrowed to one order
 * ID. onCreateView builds an empty Orders holder that the adapter and requestOrderHistory share,
 * then fetches the first page. Each successful response merges its orders into that holder,
 * advances the page string and caches support, bank and message details in shared preferences. The
 * scroll listener asks for more pages near the end of the list, guarded by progressRunning, the
 * page value and the scroll-error flag. The static isOrderDataChanged LiveData lets outside code
 * force a reload from page one, and invoice downloads report back through showDownloading and
 * showSnackBar, whose action opens the PDF.
 */
package android.wholesalebox.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.OrderHistoryResponse;
import android.wholesalebox.rest.model.order.OrderHistoryRequest;
import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.ui.adapter.OrderRVAdapter;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderHistoryFragment extends Fragment {
    private final static String ORDER_ID_ARG = "ORDER_ID_ARG";
    /**
     * Created anew in each onCreateView and observed there; posting true clears the list and
     * reloads from page one.
     */
    public static MutableLiveData<Boolean> isOrderDataChanged;
    private RecyclerView orderHistoryRV;
    private ProgressBar button_progress_bar;
    private TextView statusMessageTV;
    private OrderRVAdapter orderRVAdapter;
    private View rootView;
    private int totalOrderCountDownloaded = 0;
    /**
     * Page to ask for next, held as the string form of the server's next-page value; "1" is the
     * start, and "0" stops scroll-triggered loading.
     */
    private String page = "1";
    public Orders orders;
    private Snackbar snackbar;
    /**
     * Total order count from the last successful response; the scroll listener only pages when
     * this exceeds 10 and exceeds the rows already listed.
     */
    private int mTotalOrders;
    /**
     * True while a request is in flight, so scrolling does not start a second one; success and
     * failure both clear it.
     */
    private Boolean progressRunning = false;
    /**
     * Set when a scroll-triggered load fails and cleared on the next success; while set, scrolling
     * stops asking for pages and the adapter stays in its retry state.
     */
    private Boolean wasErrorOccuredWhileScrollingInLastTry = false;

    /**
     * Set only when the host is an AppCompatActivity; network checks, preferences, toasts and the
     * REST client all use it.
     */
    private AppCompatActivity mContext;
    LinearLayoutManager linearLayoutManager;

    boolean isFromStore;
    public String orderID = "";

    public OrderHistoryFragment() {

    }

    private void initLayout(View view) {
        orderHistoryRV = view.findViewById(R.id.orderHistoryRV);
        button_progress_bar = view.findViewById(in.wholesalebox.R.id.progressBar);
        statusMessageTV = view.findViewById(R.id.statusMessageTV);
    }

    /**
     * Arguments are read back in onCreateView, where the isFromStore key gates reading both
     * values.
     */
    public static OrderHistoryFragment newInstance(boolean isFromStore, String orderID) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromStore", isFromStore);
        bundle.putString(ORDER_ID_ARG, orderID);

        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
        orderHistoryFragment.setArguments(bundle);

        return orderHistoryFragment;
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
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaced each time a view is built, so outside code must post to the instance created
        // here for the observer below to fire.
        isOrderDataChanged = new MutableLiveData<>();

        View view = inflater.inflate(R.layout.order_history_fragment, container, false);
        if (getArguments() != null) {
            if (getArguments().containsKey("isFromStore")) {
                isFromStore = getArguments().getBoolean("isFromStore");
                orderID = getArguments().getString(ORDER_ID_ARG);
            }
        }

        // Fresh holder for each view; the adapter and the success callback share this instance, so
        // new orders show up by mutating it and notifying the adapter.
        orders = new Orders();

        initLayout(view);

        orderRVAdapter = new OrderRVAdapter(mContext, orders, this, isFromStore);

        orderHistoryRV.setAdapter(orderRVAdapter);

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderHistoryRV.setLayoutManager(linearLayoutManager);
        orderHistoryRV.addOnScrollListener(new OnScrollListener()); //set scroll listener to know last item is displayed

        // First page uses the full-screen progress bar; the scroll listener later passes false to
        // get the adapter's loading row instead.
        requestOrderHistory(true);

        rootView = view;

        if (getActivity() != null && getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        }

        // Reset path: go back to page one and empty the shared map before reloading, so the merge
        // in the success callback starts from nothing; the page is reset only when the map exists.
        isOrderDataChanged.observe(this, isOrderChanged -> {
            if (isOrderChanged) {
                if (orders.getOrders() != null) {
                    page = "1";
                    orders.getOrders().clear();
                    orderRVAdapter.notifyDataSetChanged();
                }

                requestOrderHistory(true);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * showProgressBar true marks an initial or reset load shown with the progress bar; false marks
     * a background page load that drives the adapter's loading, hide and retry states. Offline,
     * nothing is sent and a network alert is shown.
     */
    public void requestOrderHistory(Boolean showProgressBar) {

        if (Utils.isNetworkAvailable(mContext)) {
            if (showProgressBar)
                button_progress_bar.setVisibility(View.VISIBLE);

            final OrderHistoryRequest request = new OrderHistoryRequest(mContext);
            request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
            request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));

            // Empty or "0" means no order filter, so the request lists all of the customer's
            // orders.
            if (orderID != null && !orderID.equals("") && !orderID.equals("0")) {
                request.setOrderID(orderID);
            }

            request.setPage(page);

            progressRunning = true;

            App.getRestClient(mContext).getApis().getOrderList(request, new Callback<OrderHistoryResponse>() {
                @Override
                public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
                    wasErrorOccuredWhileScrollingInLastTry = false;
                    progressRunning = false;
                    button_progress_bar.setVisibility(View.GONE);
                    statusMessageTV.setVisibility(View.GONE);
                    if (orderHistoryResponse != null) {
                        if (orderHistoryResponse.getStatus().equalsIgnoreCase("1") && orderHistoryResponse.getData() != null) {
                            // putAll merges by key, so an order already held from an earlier page
                            // is replaced rather than listed twice.
                            orders.getOrders().putAll(orderHistoryResponse.getData().getOrders());
                            orderRVAdapter.notifyDataSetChanged();
                            totalOrderCountDownloaded = totalOrderCountDownloaded + orders.getOrders().size();

                            // Next page comes from the server; e.g. after page "1" loads with next
                            // page 2, page becomes "2".
                            page = "" + orderHistoryResponse.getNextPage();

                            // Cache server-supplied contact, bank, return-reason and message text
                            // under these keys, with bank details and return reasons stored as
                            // JSON; OrderReturnReplacementFragment reads
                            // ORDER_SUPPORT_PHONE_NUMBER for its call link.
                            Utils.setSharedPreferenceStringData(mContext, "OFFICE_ADDRESS", orderHistoryResponse.getAddress());
                            Utils.setSharedPreferenceStringData(mContext, "BANK_DETAILS", new Gson().toJson(orderHistoryResponse.getBankDetails()));
                            Utils.setSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER", orderHistoryResponse.getTelephone());
                            Utils.setSharedPreferenceStringData(mContext, "SUPPORT_TELEPHONE", orderHistoryResponse.getSupportTelephone());
                            Utils.setSharedPreferenceStringData(mContext, "RETURN_REASON", new Gson().toJson(orderHistoryResponse.getReturnReason()));
                            Utils.setSharedPreferenceStringData(mContext, "NO_WSB_TAP", orderHistoryResponse.getWsbTapeMsg());
                            Utils.setSharedPreferenceStringData(mContext, "NO_INVOICE", orderHistoryResponse.getWsbInvoiceMsg());
                            progressRunning = false;
                            mTotalOrders = orderHistoryResponse.getTotalOrders();

                            orderRVAdapter.notifyItemRangeInserted(orderHistoryResponse.getData().getOrders().size());

                            // Having just loaded page one (next page "2"), fetch page two in the
                            // background right away without waiting for a scroll, with the adapter
                            // showing its loading row.
                            if (page.equals("2")) {
                                requestOrderHistory(false);

                                if (orderRVAdapter != null) {
                                    orderRVAdapter.setLoading();
                                }
                            }
                        } else {
                            // When the response lacks status "1" with data, the message is made
                            // visible only on the first page (page "1", "0" or empty); on later
                            // pages only its text is updated.
                            if ("1".equals(page) || "0".equals(page) || "".equals(page)) {
                                statusMessageTV.setVisibility(View.VISIBLE);
                            }
                            statusMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
                            // The message is rendered as HTML, and the link movement method set
                            // above makes any links in it tappable.
                            statusMessageTV.setText(Html.fromHtml(orderHistoryResponse.getMessage()));
                        }
                        if (orderRVAdapter != null) {
                            // Background loads put the adapter into loading mode, so they take it
                            // out here.
                            if (!showProgressBar) {
                                orderRVAdapter.hideLoading();
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("error", error.toString());
                    // UI feedback runs only while attached, since getString needs the fragment
                    // added; the flags below are reset either way.
                    if (isAdded()) {
                        Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        button_progress_bar.setVisibility(View.GONE);
                        Utils.onFailure(error, mContext, new Gson().toJson(request));
                    }

                    progressRunning = false;
                    if (orderRVAdapter != null) {
                        if (!showProgressBar) {
                            // Blocks further scroll-triggered loads until a later success clears
                            // the flag.
                            wasErrorOccuredWhileScrollingInLastTry = true;
                            orderRVAdapter.setRetry();
                        }
                    }
                }

            });
        } else {
            Utils.showNetworkAlert(mContext);
        }
    }

    /**
     * Returns the snackbar without showing it, so the caller controls when it appears; the
     * placeholder is filled with percentage.
     */
    public Snackbar showDownloading(Integer percentage) {
        return Snackbar.make(rootView, String.format(getString(R.string.downloading_placeholder), percentage), Snackbar.LENGTH_LONG);
    }

    public void showSnackBar(String fileLoc) {
        // Kept in the field so onDetach and dismissSnackBar can close this indefinite snackbar.
        snackbar = Snackbar.make(rootView, getString(R.string.invoice_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.open_pdf), view -> startPDF(fileLoc)).setActionTextColor(Color.CYAN);

        snackbar.show();

    }

    /**
     * name is the file name without extension inside the WSB folder; if that PDF is absent nothing
     * happens.
     */
    private void startPDF(String name) {
        File pdfFile = new File(FileUtils.getWSBFolder(mContext), name + ".pdf");

        if (pdfFile.exists()) {
            // A FileProvider content URI plus the grant flags lets an outside PDF viewer read the
            // app's private file.
            Uri uri = FileProvider.getUriForFile(mContext, "in.wholesalebox", pdfFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.no_application_to_view_pdf, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void dismissSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Load when the last visible row is within 3 of the end: e.g. 5 visible rows starting
            // at index 12 give 17, and 20 items minus 3 is 17, so the next page is requested.
            int visibleThreshold = 3;
            int visibleItemCount = linearLayoutManager.getChildCount();

            int totalItemCount = linearLayoutManager.getItemCount();

            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            // Paging only applies when the server reports more than 10 orders and more than the
            // rows listed.
            if (mTotalOrders > 10 && mTotalOrders > linearLayoutManager.getItemCount()) {
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount - visibleThreshold) {
                    // Skip when the next page is "0", a request is already running, or the last
                    // scroll load failed and the retry state is showing.
                    if (!page.equalsIgnoreCase("0") && !progressRunning && !wasErrorOccuredWhileScrollingInLastTry) {
                        requestOrderHistory(false);
                        if (orderRVAdapter != null) {
                            orderRVAdapter.setLoading();
                        }
                    }
                }
            } else {
                // Outside the paging case, reaching the bottom while a request is still running
                // brings the progress bar back.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount && button_progress_bar.getVisibility() != View.VISIBLE) {
                    if (progressRunning) {
                        button_progress_bar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
