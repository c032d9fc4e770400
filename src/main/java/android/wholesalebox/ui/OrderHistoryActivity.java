/*
 * Hosts an order history screen for an optional order ID and loads the customer's orders page by
 * page. getNewIntent puts the ID into the intent, and onCreate reads it back and passes it, or an
 * empty string, to openOrderHistoryFragment. requestOrderHistory sends the stored customer ID,
 * token and current page. A successful response is merged into the orders map, advances page,
 * refreshes contact and bank details in shared preferences and starts the second page
 * automatically. The progressRunning field marks a request in flight, while the argument of the
 * same name decides whether the adapter shows its loading or retry row.
 */
package android.wholesalebox.ui;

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

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderHistoryActivity extends DrawerBaseActivity {
    public static final String TAG = "order history screen";
    TextView statusMessageTV;
    OrderRVAdapter orderRVAdapter;
    public Orders orders;
    View rootView;
    ProgressBar button_progress_bar;
    int totalOrderCountDownloaded = 0;
    /**
     * Next page to request as a string; it starts at "1" and takes the response's next page after
     * each successful load.
     */
    String page = "1";

    /**
     * Extra key written by getNewIntent and read back in onCreate.
     */
    public static final String ORDER_ID_ARG = "ORDER_ID_ARG";

    /**
     * True from sending a request until a success with status "1" or a failure; other outcomes
     * leave it set.
     */
    public Boolean progressRunning = false;
    /**
     * Set when a call made without the progress bar fails, and cleared on any success.
     */
    Boolean wasErrorOccuredWhileScrollingInLastTry = false;


    public static Intent getNewIntent(Context context, String orderId) {
        return new Intent(context, OrderHistoryActivity.class)
                .putExtra(ORDER_ID_ARG, orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_activity);
        showHomeAsWhiteBack();

        // getExtras returns null when the intent carries no extras, so each level is checked; a
        // missing ID falls back to an empty string.
        if (getIntent() != null &&
                getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(ORDER_ID_ARG)) {
            openOrderHistoryFragment(getIntent().getExtras().getString(ORDER_ID_ARG));
        } else {
            openOrderHistoryFragment("");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Inside the callback the name progressRunning means this argument, not the field, so hiding
     * the loading row and switching to retry happen only for calls made with false.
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

        this.progressRunning = true;

        App.getRestClient(mContext).getApis().getOrderList(request, new Callback<OrderHistoryResponse>() {
            @Override
            public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
                wasErrorOccuredWhileScrollingInLastTry = false;
                button_progress_bar.setVisibility(View.GONE);
                statusMessageTV.setVisibility(View.GONE);

                if (orderHistoryResponse != null) {
                    // A compulsory-update response stops handling here, after the progress bar and
                    // status text were hidden; orders, page and the progressRunning field stay
                    // unchanged.
                    if (orderHistoryResponse.isCompulsoryUpdate(mContext)) {
                        return;
                    }

                    if (orderHistoryResponse.getStatus().equalsIgnoreCase("1")
                            && orderHistoryResponse.getData() != null) {

                        // The map's putAll replaces orders with the same key; for example 10 plus
                        // 10 with 2 shared keys gives a count of 18 below.
                        orders.getOrders().putAll(orderHistoryResponse.getData().getOrders());
                        orderRVAdapter.notifyDataSetChanged();

                        totalOrderCountDownloaded = orders.getOrders().size();
                        // Example: page "1" with next page 2 becomes "2", which triggers the
                        // immediate follow-up request below.
                        page = "" + orderHistoryResponse.getNextPage();

                        // Each successful page overwrites these stored details; bank details are
                        // saved as Gson JSON.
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


                        OrderHistoryActivity.this.progressRunning = false;

                        orderRVAdapter.notifyItemRangeInserted(orderHistoryResponse.getData().getOrders().size());



                        // After the first page has loaded, fetch the next one right away
                        if (page.equalsIgnoreCase("2")) {
                            // False keeps the progress bar hidden and lets the adapter's loading
                            // row show this load instead.
                            requestOrderHistory(false);
                            if (orderRVAdapter != null) {
                                orderRVAdapter.setLoading();
                            }
                        }

                    } else {
                        // The message is made visible only while page is "1", "0" or empty; on
                        // other pages the text is still set but stays hidden by the GONE above.
                        if ("1".equals(page) || "0".equals(page) || "".equals(page)) {
                            statusMessageTV.setVisibility(View.VISIBLE);
                        }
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

                // The failed request is passed to Utils.onFailure as JSON alongside the error.
                Utils.onFailure(error, mContext, new Gson().toJson(request));

                OrderHistoryActivity.this.progressRunning = false;

                // Only calls made with false put the adapter into retry and record the error.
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
     * Formats the number into the placeholder and returns the snackbar without showing it.
     */
    public Snackbar showDownloading(Integer stringResource) {
        return Snackbar.make(rootView,
                String.format(getString(R.string.downloading_placeholder), stringResource),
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
