/*
 * Hosts a screen that loads the customer's order list page by page. onCreate sets the order
 * history layout and hands the list itself to openMyReturnsFragment. requestOrderHistory sends the
 * stored customer ID, token and current page. A successful response is merged into the shared
 * orders map, advances page, stores contact and bank details in shared preferences and starts the
 * second page automatically. The progressRunning field marks a request in flight, while the
 * argument of the same name decides whether the adapter shows its loading or retry row.
 */
package android.wholesalebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.OrderHistoryResponse;
import android.wholesalebox.rest.model.order.OrderHistoryRequest;
import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.ui.adapter.OrderRVAdapter;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyReturnActivity extends DrawerBaseActivity {
    Snackbar snackbar;
    public static final String TAG = "my returns screen";
    TextView statusMessageTV;
    RecyclerView orderHistoryRV;
    OrderRVAdapter orderRVAdapter;
    public Orders orders;
    View rootView;
    ProgressBar button_progress_bar;
    /**
     * totalOrderCountDownloaded holds the number of distinct orders held after the last successful
     * page, and mTotalOrders holds the total the server reports.
     */
    int totalOrderCountDownloaded = 0, mTotalOrders;
    /**
     * Next page to request, kept as a string; it starts at "1" and is replaced by the response's
     * next page after each successful load.
     */
    String page = "1";

    private Activity mContext;
    LinearLayoutManager linearLayoutManager;
    public int pastFirstVisibleCount = 0, currentScrollState = 0;
    /**
     * True from the moment a request is sent until a success with status "1" or a failure; a
     * success with any other status leaves it set.
     */
    public Boolean progressRunning = false;
    /**
     * Set when a call made without the progress bar fails, and cleared on any success.
     */
    Boolean wasErrorOccuredWhileScrollingInLastTry = false;


    /**
     * Returns a plain explicit intent; onCreate reads no extras, so none are needed.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MyReturnActivity.class);
    }


    /**
     * Binds the list, progress bar and status text fields that requestOrderHistory later uses; the
     * toolbar is only looked up locally.
     */
    private void initLayout(View root) {

        Toolbar toolbar = root.findViewById(in.wholesalebox.R.id.toolbar);

        orderHistoryRV = (RecyclerView) root.findViewById(R.id.orderHistoryRV);

        button_progress_bar = root.findViewById(in.wholesalebox.R.id.progressBar);
        statusMessageTV = root.findViewById(R.id.statusMessageTV);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous Retrofit callback and the Utils helpers can reach the activity.
        mContext = this;
        setContentView(R.layout.order_history_fragment);
        showHomeAsWhiteBack();
        openMyReturnsFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When the argument is true the progress bar is shown. Inside the callback the name
     * progressRunning resolves to this argument, not the field, so the adapter's loading row is
     * hidden or switched to retry only for calls made with false, such as the automatic follow-up
     * page load.
     */
    public void requestOrderHistory(Boolean progressRunning) {

        if (progressRunning)
        {
            button_progress_bar.setVisibility(View.VISIBLE);
        }

        OrderHistoryRequest request = new OrderHistoryRequest(mContext);
        request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
        request.setPage(page);

        // Set before the network call so the field reports a request in flight while it runs.
        this.progressRunning = true;

        App.getRestClient(mContext).getApis().getOrderList(request, new Callback<OrderHistoryResponse>() {
            @Override
            public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
                wasErrorOccuredWhileScrollingInLastTry = false;
                button_progress_bar.setVisibility(View.GONE);
                statusMessageTV.setVisibility(View.GONE);

                if (orderHistoryResponse != null) {

                    if (orderHistoryResponse.getStatus().equalsIgnoreCase("1")
                            && orderHistoryResponse.getData() != null) {

                        // getOrders() is a map, so putAll replaces entries that share a key; for
                        // example 10 orders on page one plus 10 on page two sharing 2 keys leaves
                        // 18, which is the count stored below.
                        orders.getOrders().putAll(orderHistoryResponse.getData().getOrders());
                        orderRVAdapter.notifyDataSetChanged();

                        totalOrderCountDownloaded = orders.getOrders().size();
                        // Example: after page 1 loads and the response names 2 as the next page,
                        // page becomes "2" and the check below immediately requests page 2.
                        page = "" + orderHistoryResponse.getNextPage();

                        // Contact and bank details are rewritten on every successful page, so the
                        // latest response wins; bank details are stored as Gson JSON.
                        Utils.setSharedPreferenceStringData(mContext,
                                "OFFICE_ADDRESS",
                                orderHistoryResponse.getAddress());

                        Utils.setSharedPreferenceStringData(mContext,
                                "BANK_DETAILS",
                                new Gson().toJson(orderHistoryResponse.getBankDetails()));

                        Utils.setSharedPreferenceStringData(mContext,
                                "ORDER_SUPPORT_PHONE_NUMBER",
                                orderHistoryResponse.getTelephone());

                        Utils.setSharedPreferenceStringData(mContext,
                                "SUPPORT_TELEPHONE",
                                orderHistoryResponse.getSupportTelephone());


                        MyReturnActivity.this.progressRunning = false;

                        mTotalOrders = orderHistoryResponse.getTotalOrders();

                        orderRVAdapter.notifyItemRangeInserted(orderHistoryResponse.getData().getOrders().size());



                        // After the first page has loaded, fetch the next one right away
                        if (page.equalsIgnoreCase("2")) {
                            // Passing false keeps the progress bar hidden and lets this call drive
                            // the adapter's loading row instead.
                            requestOrderHistory(false);
                            if (orderRVAdapter != null) {
                                orderRVAdapter.setLoading();
                            }
                        }

                    } else {
                        // A status other than "1", or missing data, shows the server message as
                        // HTML with clickable links.
                        statusMessageTV.setVisibility(View.VISIBLE);
                        statusMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
                        statusMessageTV.setText(Html.fromHtml(orderHistoryResponse.getMessage()));
                    }

                    if (orderRVAdapter != null && !progressRunning) {
                        orderRVAdapter.hideLoading();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.e("error", error.toString());
                Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                button_progress_bar.setVisibility(View.GONE);

                // Utils.onFailure receives the request serialized as JSON together with the error.
                Utils.onFailure(error, mContext, new Gson().toJson(request));

                MyReturnActivity.this.progressRunning = false;

                // Only a call made with false switches the adapter to its retry row and records
                // the error for the next attempt.
                if (orderRVAdapter != null && !progressRunning) {
                    {
                        wasErrorOccuredWhileScrollingInLastTry = true;
                        orderRVAdapter.setRetry();
                    }
                }
            }
        });
    }

    /**
     * Only builds the snackbar with the number formatted into the placeholder string; the caller
     * still has to call show().
     */
    public Snackbar showDownloading(Integer stringResource) {
        return Snackbar.make(rootView,
                String.format(mContext.getString(R.string.downloading_placeholder), stringResource),
                Snackbar.LENGTH_LONG);
    }

    /**
     * These inherited hooks do nothing on this screen.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void onInternetConnected() {

    }

    @Override
    public void onStoreTypeChanged() {

    }

    @Override
    public void onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

}
