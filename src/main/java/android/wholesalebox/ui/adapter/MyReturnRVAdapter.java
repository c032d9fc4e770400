/*
 * Shows the customer's returns grouped by order number. Each outer map key becomes one row, and
 * each inner map value is inflated as a return entry inside that row's container. An entry can
 * open a fragment listing its products, cancel the return through the REST API, or show tracking
 * either as a web page or as inline tracking rows. After a successful cancel, getMyReturnsData
 * fetches the list again, refills the shared map and rebuilds the keys list before notifying.
 * Positions index into keys, so keys must always follow data's key order.
 */
package android.wholesalebox.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.rest.model.order.MyReturnData;
import android.wholesalebox.rest.model.order.MyReturnResponse;
import android.wholesalebox.rest.model.returnReplacement.CancelReturnRequest;
import android.wholesalebox.rest.model.returnReplacement.CancelReturnResponse;
import android.wholesalebox.rest.model.returnReplacement.ReturnTrackingModel;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.ui.fragment.ViewReturnProductsFragment;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyReturnRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "MainActivity";
    Activity activity;
    Context mContext;
    LayoutInflater inflater;
    /**
     * The outer key is the order number shown on the row. LinkedHashMap keeps insertion order, so
     * the order of rows follows the server response.
     */
    LinkedHashMap<String, LinkedHashMap<String, MyReturnData>> data;
    boolean isShowingTrackLayout;
    /**
     * Reassigned on every bind, so it only ever holds the inner keys of the row bound last.
     */
    ArrayList<String> newKeys;
    /**
     * Snapshot of data's keys that maps an adapter position to an order number. It has to be
     * rebuilt whenever data changes.
     */
    ArrayList<String> keys;

    /**
     * The caller's map is kept by reference, not copied. getMyReturnsData later clears and refills
     * this same map, so the caller sees those changes too.
     */
    public MyReturnRVAdapter(Context context, LinkedHashMap<String, LinkedHashMap<String, MyReturnData>> myReturnData) {
        this.mContext = context;
        data = myReturnData;
        inflater = LayoutInflater.from(mContext);

        keys = new ArrayList<>(data.keySet());
    }

    /**
     * Checks the network first and otherwise only shows a toast. It sends the customer id and
     * token read from shared preferences along with masterReturnId. The progress dialog is
     * dismissed in both callbacks.
     */
    private void cancelReturn(final String masterReturnId) {
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, mContext.getResources().getString(R.string.processing));

            CancelReturnRequest request = new CancelReturnRequest();
            request.setUserId(Utils.getSharedPreferenceStringData(mContext, "customerID"));
            request.setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"));
            request.setMasterReturnId(masterReturnId);

            App.getRestClient(mContext).getApis().cancelReturn(request, new Callback<CancelReturnResponse>() {
                @Override
                public void success(CancelReturnResponse baseResponse, Response response) {
                    Utils.dismissProDialog();
                    // With a null body the dialog is dismissed and nothing else is shown.
                    if (baseResponse != null) {
                        if (baseResponse.getStatus() == 1) {
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A status of 1 triggers a reload, so the cancelled return is shown in
                            // its new state.
                            getMyReturnsData();
                        } else {
                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Utils.dismissProDialog();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Counts order groups, not individual return entries.
        return data.size();
    }


    /**
     * Unlike cancelReturn, this does not check the network before calling. When the status is 1
     * but the data is null or empty, the rows already on screen stay unchanged.
     */
    public void getMyReturnsData() {
        Utils.showProDialog(mContext, mContext.getResources().getString(R.string.processing));


        BaseRequest request = new BaseRequest(mContext, "/index.php?route=restapi/return/myReturns");

        App.getRestClient(mContext).getApis().getMyReturns(request, new Callback<MyReturnResponse>() {
            @Override
            public void success(MyReturnResponse myReturns, Response response) {

                if (myReturns != null && myReturns.getStatus() == 1) {

                    if (myReturns.getData() != null && myReturns.getData().size() > 0) {
                        // Existing groups are cleared first, so orders missing from the new
                        // response disappear rather than lingering.
                        if (data != null && data.size() > 0)
                            data.clear();

                        for (String keyValue : myReturns.getData().keySet()) {
                            data.put(keyValue, myReturns.getData().get(keyValue));
                        }

                        // Rebuilt before notifying so that positions match the refreshed map
                        // order.
                        keys = new ArrayList<>(data.keySet());

                        notifyDataSetChanged();
                    }

                } else if (myReturns != null) {
                    Toast.makeText(mContext, myReturns.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                }

                // Reached on every success branch, so the dialog closes whether the call
                // succeeded, failed with a message, or returned null.
                Utils.dismissProDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null) {
                    error.printStackTrace();
                }
                Utils.dismissProDialog();
            }
        });
    }



    /**
     * Builds one tracking line. showTopLine shows the top connector. The loop in onBindViewHolder
     * passes true for the first entry only. Inflated without a parent, so the root's layout_
     * params are not applied.
     */
    public View getTrackingRow(boolean showTopLine, String date, String orderStatus) {
        View rowView;
        LayoutInflater

                infs = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rowView = infs.inflate(R.layout.tracking_view_item, null);

        if (showTopLine) {
            rowView.findViewById(R.id.topView).setVisibility(View.VISIBLE);
        } else {
            rowView.findViewById(R.id.topView).setVisibility(View.GONE);
        }

        ((TextView) rowView.findViewById(R.id.timeTV)).setText(date);
        ((TextView) rowView.findViewById(R.id.statusTV)).setText(orderStatus);
        return rowView;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The position picks the order number through the keys snapshot, and that order's inner
        // map supplies the entries.
        String mainKey = keys.get(position);
        newKeys = new ArrayList<>(data.get(mainKey).keySet());

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.orderNumberTV.setText(mainKey);

        // Holders are recycled, so entries from the previously bound order must be removed before
        // new ones are added, or they would pile up.
        myViewHolder.subOrderLL.removeAllViews();

        for (int index = 0; index < newKeys.size(); index++) {

            final MyReturnData myReturnData = data.get(mainKey).get(newKeys.get(index));

            // Inflated without a parent, like the tracking rows, and then added to subOrderLL at
            // the end of the loop.
            View subOrderOverviewLay = inflater.inflate(R.layout.my_return_history_item, null);

            ((TextView) subOrderOverviewLay.findViewById(R.id.tv_return_id)).setText(myReturnData.getReturnNo());

            ((TextView) subOrderOverviewLay.findViewById(R.id.tv_return_quantity)).setText(myReturnData.getQuantity() + "");

            // Adds ViewReturnProductsFragment into activityContainer on the back stack, so Back
            // returns to this list. The cast requires mContext to be an AppCompatActivity.
            subOrderOverviewLay.findViewById(R.id.viewReturnItems).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewReturnProductsFragment fragment = ViewReturnProductsFragment.newInstance(myReturnData.getOrderNo(), myReturnData.getMaster_return_id(),
                            myReturnData.getShippingMethod(), myReturnData.getCreditNoteData());
                    FragmentTransaction transaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                    transaction.add(in.wholesalebox.R.id.activityContainer, fragment, "MyReturnFragment");
                    transaction.addToBackStack("MyReturnFragment");
                    transaction.commit();
                    Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
                }
            });

            // Whether the cancel and track buttons appear is decided by the return entry's own
            // flags.
            subOrderOverviewLay.findViewById(R.id.ll_cancel).setVisibility(myReturnData.shouldShowCancelButton() ? View.VISIBLE : View.GONE);

            subOrderOverviewLay.findViewById(R.id.ll_track_button).setVisibility(myReturnData.shouldShowTrackButton() ? View.VISIBLE : View.GONE);

            ((LinearLayout) subOrderOverviewLay.findViewById(R.id.ll_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelReturn(myReturnData.getMaster_return_id());
                }
            });

            ((LinearLayout) subOrderOverviewLay.findViewById(R.id.ll_track_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // without a tracking URL the inline tracking rows are shown instead
                    if (!myReturnData.getTrackingUrl().equalsIgnoreCase("")) {
                        WebViewActivity.start(mContext, myReturnData.getTrackingUrl(), "Tracking", false);
                    } else {
                        // Reveals the tracking container, which was already filled during bind by
                        // the block below.
                        subOrderOverviewLay.findViewById(R.id.ll_tracking).setVisibility(View.VISIBLE);
                    }
                }
            });

            // Tracking rows are built at bind time, so the track button only has to make the
            // container visible.
            if (myReturnData.getTrackingData() != null && myReturnData.getTrackingData().size() > 0) {


                LinearLayout layout = subOrderOverviewLay.findViewById(R.id.ll_tracking);
                layout.removeAllViews();
                // With three tracking entries the flags passed are true, false, false, so only the
                // first row shows its top connector.
                boolean isFirst = true;

                for (ReturnTrackingModel model : myReturnData.getTrackingData()) {
                    layout.addView(getTrackingRow(isFirst, model.getTime(), model.getStatus()));
                    isFirst = false;
                }
            }


            myViewHolder.subOrderLL.addView(subOrderOverviewLay);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.my_returns_items, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id changes whenever rows shift.
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumberTV;
        LinearLayout subOrderLL;
        LinearLayout detailToggleLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderNumberTV = itemView.findViewById(R.id.tv_order_no);

            subOrderLL = itemView.findViewById(R.id.subOrderLL);



        }
    }
}
