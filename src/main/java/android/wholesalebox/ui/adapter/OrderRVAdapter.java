/*
 * Shows a paged list of orders in a RecyclerView, with one card per order and a trailing footer
 * row that shows a loading spinner, a retry prompt, or nothing. Each card is filled from an Orders
 * object that lists order IDs in display order and looks each order up by ID. Inside the card, the
 * order totals and one child view per sub-order are rebuilt on every bind. Buttons on the card
 * open upload, tracking, details, courier and return screens, start sharing of the order's
 * products, or launch a background invoice download that reports progress and results back to the
 * owning history fragment. The footer state is set through setLoading, setRetry and hideLoading,
 * and notifyItemRangeInserted(count) announces rows appended at the end.
 */
package android.wholesalebox.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.DownloadRequest;
import android.wholesalebox.rest.model.order.OrderData;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.OrderTotalsModel;
import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.ui.ShareImageActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.ui.deposit_slip.UploadDepositSlipActivity;
import android.wholesalebox.ui.deposit_slip.UploadDepositSlipIntent;
import android.wholesalebox.ui.fragment.OrderHistoryDetailsFragment;
import android.wholesalebox.ui.fragment.OrderHistoryFragment;
import android.wholesalebox.ui.fragment.OrderReturnReplacementFragment;
import android.wholesalebox.ui.fragment.UploadCourierDetailsFragment;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.PermissionUtils;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the untyped ViewHolder base because two holder kinds share the list. Every bind casts to
 * MyViewHolder or MyViewHolderRetry by position, so getItemViewType and onBindViewHolder must
 * agree on where the footer sits.
 */
public class OrderRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Held as an AppCompatActivity rather than a plain Context because the click handlers need its
     * support fragment manager to add fragments; it also starts activities and resolves strings.
     */
    AppCompatActivity mContext;
    /**
     * Used as the back-stack name for the courier and details fragments.
     */
    private final String TAG = "MainActivity";
    Activity activity;
    private Orders orders;
    /**
     * Footer state. "loading" shows the spinner and "retry" shows the retry panel; any other
     * value, including the initial "hide", shows neither. Comparisons ignore case.
     */
    private String lastViewType = "hide";
    /**
     * Owning history fragment. The retry click, snack-bar dismissal and all download dialogs go
     * through it, and only the retry click checks it for null.
     */
    private OrderHistoryFragment orderHistoryFragmentInstance;
    LayoutInflater inflater;
    /**
     * Passed unchanged to the details and return fragments and to the share screen.
     */
    boolean isFromStore;
    /**
     * Keeps a reference to the given Orders object, so orders the caller later appends to it show
     * up once one of the notify methods is called. The inflater is created once here and reused
     * for every card and child row.
     */
    public OrderRVAdapter(AppCompatActivity context, Orders orders, OrderHistoryFragment orderHistoryFragmentInstance, boolean isFromStore) {
        mContext = context;
        this.orders = orders;
        this.isFromStore = isFromStore;
        this.orderHistoryFragmentInstance = orderHistoryFragmentInstance;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {

        // Counts one row per order plus one footer row, so 5 orders give 6 items with the footer
        // at position 5. A null or empty order collection gives 0 rows, so no footer is shown
        // until the first order exists.
        return (orders.getOrders() != null && orders.getOrders().size() > 0 ? (orders.getOrders().size() + 1) : 0);
    }


    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size(), exactly one past the last order. It is type 1 and gets
        // a MyViewHolderRetry in onCreateViewHolder; every other row is type 0.
        if (orders.getOrders() != null && position == orders.getOrders().size()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Switches the footer back to hidden and redraws only the footer row at index size(). The null
     * check skips the notify when no orders have loaded yet.
     */
    public void hideLoading() {
        lastViewType = "hide";
        if (orders.getOrders() != null) {
            notifyItemChanged(orders.getOrders().size());
        }
    }

    /**
     * Overload that takes only a count and assumes the new orders were already appended to the
     * end. With 15 orders after a page of 5, positions 10 to 14 are announced; when the collection
     * is null or empty it announces from position 0.
     */
    public void notifyItemRangeInserted(int count) {
        // notify the last count items as inserted
        if (orders.getOrders() != null && orders.getOrders().size() > 0) {
            notifyItemRangeInserted(orders.getOrders().size() - count, count);
        } else {
            notifyItemRangeInserted(0, count);
        }
    }

    /**
     * Binds either the footer or an order card, chosen by comparing the position with the number
     * of orders. Most click handlers re-read the row through holder.getAdapterPosition() when
     * tapped, so they act on the order the holder currently shows rather than on the position
     * captured at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer row: its two panels are toggled from lastViewType. Because getItemCount is 0 for
        // an empty list, this branch runs only when at least one order exists.
        if (position == orders.getOrders().size()) {
            if (lastViewType.equalsIgnoreCase("loading")) {
                ((MyViewHolderRetry) holder).retryLL.setVisibility(View.GONE);
                ((MyViewHolderRetry) holder).loadingLL.setVisibility(View.VISIBLE);

            } else if (lastViewType.equalsIgnoreCase("retry")) {
                ((MyViewHolderRetry) holder).retryLL.setVisibility(View.VISIBLE);
                ((MyViewHolderRetry) holder).loadingLL.setVisibility(View.GONE);

            } else {
                ((MyViewHolderRetry) holder).retryLL.setVisibility(View.GONE);
                ((MyViewHolderRetry) holder).loadingLL.setVisibility(View.GONE);

            }
            ((MyViewHolderRetry) holder).itemView.setOnClickListener(v -> {
                    // Only a tap in the retry state does anything. It switches the footer to
                    // loading, redraws that row, and asks the fragment to request order history
                    // again; taps while loading or hidden are ignored.
                    if (orderHistoryFragmentInstance != null)
                        if (lastViewType.equalsIgnoreCase("retry")) {
                            lastViewType = "loading";
                            notifyItemChanged(holder.getAdapterPosition());
                            orderHistoryFragmentInstance.requestOrderHistory(false);
                        }
            });
        } else {
            // The bank-slip row is hidden only when the order needs no slip and also has no slip
            // image. If either condition fails, the row is shown, labelled for upload when the
            // image is empty and for viewing when one exists.
            if (!orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().shouldUploadBankSlip() &&
                    orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition())).getOrder().getBankSlipImage().isEmpty()) {
                ((MyViewHolder) holder).uploadBankSlipLL.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).uploadBankSlipLL.setVisibility(View.VISIBLE);
                if (orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition())).getOrder().getBankSlipImage().isEmpty())
                    ((MyViewHolder) holder).uploadDepositSlipTV.setText(mContext.getString(R.string.upload_deposit_slip));
                else
                    ((MyViewHolder) holder).uploadDepositSlipTV.setText(mContext.getString(R.string.view_deposit_slip));

                ((MyViewHolder) holder).uploadBankSlipLL.setOnClickListener(v -> {
                    // The tap checks the current image again. An empty image opens the
                    // deposit-slip screen with a blank image and amount and both flags true; an
                    // existing image opens it with the stored image and last deposit amount and
                    // both flags false.
                    if (orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition())).getOrder().getBankSlipImage().isEmpty())
                        mContext.startActivity(UploadDepositSlipActivity.Companion
                                .getNewIntent(mContext, new UploadDepositSlipIntent(
                                        orders.getOrderIDArray().get(holder.getAdapterPosition()),
                                        "", "", true, true
                                )));
                    else
                        mContext.startActivity(UploadDepositSlipActivity.Companion.getNewIntent(mContext, new UploadDepositSlipIntent
                                (orders.getOrderIDArray().get(holder.getAdapterPosition()), orders.getOrders().get(
                                        orders.getOrderIDArray().get(position)).getOrder().getBankSlipImage(),
                                        orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getLastDepositAmount(), false, false)));
                });
            }
            ((MyViewHolder) holder).orderNumberTV.setText(
                    orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getOrderNumber());
            ((MyViewHolder) holder).totalOrderAmountTV.setText(
                    orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getTotalAmount(mContext.getResources().getString(R.string.rs_symbol)));
            ((MyViewHolder) holder).orderDateTV.setText(orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getDateAdded());
            ((GradientDrawable) ((MyViewHolder) holder).dateLL.getBackground()).setColor(
                    Color.parseColor(orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getOrderStatusColor()));
            ((MyViewHolder) holder).orderStatusThinLineView.setBackgroundColor(
                    Color.parseColor(orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getOrderStatusColor()));


            ((MyViewHolder) holder).totalOrderLL.removeAllViews();
            // Holders are recycled, so the totals container is emptied just above; without that, a
            // card would keep rows from the order it showed before. Each ID in
            // getTotalOrderIdArray then adds one label-and-amount row, in that array's order, read
            // from the order's totals map and formatted with the currency symbol resource.
            for (String order_total_id : orders.getOrders().get(orders.getOrderIDArray().get(position)).getOrder().getTotalOrderIdArray()) {
                // A fresh row view is inflated for every total on every bind; none are reused
                // between binds.
                View view1 = inflater.inflate(R.layout.order_total_item, null);
                ((TextView) view1.findViewById(R.id.totalOrderLabelTV)).setText(((OrderTotalsModel) orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getOrder().getOrderTotalLHM().get(order_total_id)).getLabel());
                ((TextView) view1.findViewById(R.id.totalOrderAmountTV)).setText(((OrderTotalsModel) orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getOrder().getOrderTotalLHM().get(order_total_id)).getValue(mContext.getResources().getString(R.string.rs_symbol)));
                ((MyViewHolder) holder).totalOrderLL.addView(view1);
            }
            // add childs by each sub order by id
            ((MyViewHolder) holder).subOrderLL.removeAllViews();
            int ind = 0;
            // Adds one overview row per sub-order ID, in the order of getSubOrderIDArray, each
            // looked up in the order's sub-order map. The container was emptied just above, so
            // rebinding does not duplicate rows. The lambdas below capture the sub-order ID s and
            // look the order up again at tap time.
            for (String s : orders.getOrders().get(orders.getOrderIDArray().get(position)).getSubOrderIDArray()) {


                View view = inflater.inflate(R.layout.sub_order_overview_item, null);
                ((TextView) view.findViewById(R.id.subOrderStatusTV)).setText(
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getOrderStatus());
                ((TextView) view.findViewById(R.id.subOrderAmountTV)).setText(
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getSuborderTotalAmount(mContext.getResources().getString(R.string.rs_symbol)));
                ((TextView) view.findViewById(R.id.subOrderNumberTV)).setText(
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getSuborderNumber());
                // The pickup city row appears only for a non-empty city; both branches set
                // visibility explicitly.
                if (!orders.getOrders().get(orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getPickupCity().isEmpty()) {
                    view.findViewById(R.id.pickupCityLL).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.pickupCityTV)).setText(orders.getOrders().get(
                            orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getPickupCity());
                } else {
                    view.findViewById(R.id.pickupCityLL).setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.shipmentStatusTV)).setText(
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getShipmentStatusText());
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the shipment status color must be in a form such as #RRGGBB. The order status
                // colors above are parsed the same way.
                view.findViewById(R.id.shipMentStatusColorLL).setBackgroundColor(Color.parseColor(
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getShipmentStatusHexColor()));

                // The courier name and its label are shown or hidden together; an empty courier
                // partner hides both.
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getCourierPartner().equals("")) {
                    view.findViewById(R.id.courierNameTV).setVisibility(View.GONE);
                    view.findViewById(R.id.courierNameLabelTV).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.courierNameLabelTV).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.courierNameTV).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.courierNameTV)).setText(orders.getOrders().get(
                            orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getCourierPartner());
                }

                // An empty tracking number likewise hides both the number and its label.
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getTrackingNo().equals("")) {
                    view.findViewById(R.id.trackingNumberTV).setVisibility(View.GONE);
                    view.findViewById(R.id.trackingNumberLabelTV).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.trackingNumberTV).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.trackingNumberLabelTV).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.trackingNumberTV)).setText(orders.getOrders().get(
                            orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).getTrackingNo());
                }
                if (ind == 0) {
                    ind++;
                }

                // Visibility follows shouldShowUploadCourierDetailsButton, but the click listener
                // below is attached either way; a hidden view receives no taps.
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shouldShowUploadCourierDetailsButton()) {
                    view.findViewById(R.id.ll_upload_courier_details).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ll_upload_courier_details).setVisibility(View.GONE);
                }
                view.findViewById(R.id.ll_upload_courier_details).setOnClickListener(v -> {
                    // Each action that leaves the list first dismisses any snack bar the fragment
                    // is showing.
                    orderHistoryFragmentInstance.dismissSnackBar();
                    // Opens the courier-details form for this sub-order with its master return
                    // IDs, the order number and the order ID. The fragment is added over the
                    // activity container rather than replacing it, so the history list stays
                    // beneath it.
                    UploadCourierDetailsFragment uploadCourierDetailsFragment = UploadCourierDetailsFragment.newInstance(
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getSubOrderLHM().get(s).getMasterReturnsIDS(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getOrderNumber(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getOrder_id());

                    FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                    transaction.add(in.wholesalebox.R.id.activityContainer, uploadCourierDetailsFragment,
                            uploadCourierDetailsFragment.getClass().getSimpleName());
                    // The entry goes on the back stack under TAG, so Back removes the form and
                    // returns to the list.
                    transaction.addToBackStack(TAG);
                    transaction.commit();
                    // FragmentTransaction.commit() is asynchronous; the Utils helper is called
                    // right after with the same fragment manager.
                    Utils.executePendingTransaction(mContext.getSupportFragmentManager());
                });

                // show only if it has tracking
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shouldShowTrackingButton()) {
                    view.findViewById(R.id.trackingLay).setVisibility(View.VISIBLE);
                    // Opens the sub-order's tracking URL in the in-app web view titled "Tracking".
                    // The button and this listener exist only when shouldShowTrackingButton is
                    // true.
                    view.findViewById(R.id.trackingLay).setOnClickListener(v -> {
                        orderHistoryFragmentInstance.dismissSnackBar();
                        WebViewActivity.start(mContext,
                                orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                        .getSubOrderLHM().get(s).getTrackingURL(), "Tracking", false);
                    });

                } else {
                    view.findViewById(R.id.trackingLay).setVisibility(View.GONE);
                }
                // Details is always wired. It passes the whole sub-order, the order number, the
                // sub-order's order ID, both addresses, the payment method, the review flag and
                // isFromStore to the details fragment, which is added and stacked the same way as
                // the courier form.
                view.findViewById(R.id.showDetailsLL).setOnClickListener(v -> {
                    orderHistoryFragmentInstance.dismissSnackBar();
                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = OrderHistoryDetailsFragment.newInstance(
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getSubOrderLHM().get(s),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getOrderNumber(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getSubOrderLHM().get(s).getOrderId(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getShippingAddress(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getPaymentAddress(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getOrder().getPaymentMethod(),
                            orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                    .getSubOrderLHM().get(s).getShowProductReview(), isFromStore);

                    FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                    transaction.add(in.wholesalebox.R.id.activityContainer, orderHistoryDetailsFragment,
                            orderHistoryDetailsFragment.getClass().getSimpleName());
                    transaction.addToBackStack(TAG);
                    transaction.commit();
                    Utils.executePendingTransaction(mContext.getSupportFragmentManager());
                });
                // show only if return replacement button show
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shoulsShowReturnReplacementButton()) {
                    view.findViewById(R.id.showReturnReplacementLL).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.showReturnReplacementLL).setVisibility(View.GONE);
                }
                // The button is shown according to shoulsShowReturnReplacementButton, but the tap
                // checks getShowRetrunReplacementButton for "yes" in any case. When it is not yes,
                // the sub-order's return message is shown in a dialog instead of opening the
                // return screen.
                view.findViewById(R.id.showReturnReplacementLL).setOnClickListener(v -> {

                    if (((SubOrder) orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                            .getSubOrderLHM().get(s)).getShowRetrunReplacementButton().equalsIgnoreCase("yes")) {
                        orderHistoryFragmentInstance.dismissSnackBar();
                        // The return screens read the shipping address of the order being returned.
                        Utils.setSharedPreferenceStringData(mContext,
                                "SHIPPING_ADDRESS",
                                new Gson().toJson(orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                        .getOrder().getShippingAddress()));
                        // The last allowed return date is saved with the immediate variant of the
                        // preference setter, before the return fragment is created.
                        Utils.setSharedPreferenceStringDataImmediate(mContext, "LAST_DATE_FOR_RETURN_PRODUCT",
                                ((SubOrder) orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition())).getSubOrderLHM().get(s)).getMaxDateForReplacement());
                        OrderReturnReplacementFragment orderReturnReplacementFragment = OrderReturnReplacementFragment.newInstance(
                                orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                        .getSubOrderLHM().get(s),
                                orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                        .getOrder().getOrderNumber(),
                                orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                        .getOrder().getOrder_id(), isFromStore);

                        // Unlike the other two screens, this one uses a fixed class-name string as
                        // both its tag and its back-stack name.
                        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                        transaction.add(in.wholesalebox.R.id.activityContainer, orderReturnReplacementFragment,
                                "OrderReturnReplacementFragment");
                        transaction.addToBackStack("OrderReturnReplacementFragment");
                        transaction.commit();
                        Utils.executePendingTransaction(mContext.getSupportFragmentManager());
                    } else {
                        showMsg(((SubOrder) orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                .getSubOrderLHM().get(s)).getReturnReplacementMessage());
                    }
                });
                // show it only when invoice button is to be shown
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shouldShowInvoiceButton()) {
                    view.findViewById(R.id.downloadInvoiceLay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.downloadInvoiceLay).setOnClickListener(v -> {
                        // The download starts only when the permission helper returns true;
                        // otherwise this tap starts nothing. The task runs on the thread-pool
                        // executor, so several invoices can download in parallel. Developer mode
                        // selects the development host over the production host for the same
                        // endpoint path.
                        if (PermissionUtils.Companion.checkAndAskFilePermission(mContext)) {
                            // The third argument is the sub-order number, which the task stores as
                            // its sub-order ID and later uses as the PDF file name.
                            new DownloadInvoiceTask(mContext,
                                    orders.getOrderIDArray().get(holder.getAdapterPosition()),
                                    orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition()))
                                            .getSubOrderLHM().get(s).getSuborderNumber()
                            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Utils.isInDeveloperMode(mContext) ?
                                        "http://dev.shop.example" :
                                        "https://www.shop.example" )+ "/index.php?route=restapi/restapi/setPdf/");
                        }
                    });

                } else {
                    view.findViewById(R.id.downloadInvoiceLay).setVisibility(View.GONE);
                }
                // The divider between the invoice and return buttons is shown only when both
                // buttons are shown.
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shouldShowInvoiceButton()
                        &&
                        orders.getOrders().get(
                                orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shoulsShowReturnReplacementButton()) {
                    view.findViewById(R.id.downloadInvoiceReturnLL).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.downloadInvoiceReturnLL).setVisibility(View.GONE);
                }
                // The divider before tracking follows the tracking button's visibility.
                if (orders.getOrders().get(
                        orders.getOrderIDArray().get(position)).getSubOrderLHM().get(s).shouldShowTrackingButton()) {
                    view.findViewById(R.id.detailTrackDividerLL).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.detailTrackDividerLL).setVisibility(View.GONE);
                }
                ((MyViewHolder) holder).subOrderLL.addView(view);
            }
            ((MyViewHolder) holder).shareOnWhatsAppLL.setOnClickListener(view -> {
                // Share code 1 shares up to 30 products of the tapped order.
                shareCompleteOrderImagesOnWhatsApp(mContext, orders.getOrders().get(orders.getOrderIDArray().get(holder.getAdapterPosition())), isFromStore, 1);
            });
        }
    }

    /**
     * Collects the products of every sub-order in sub-order ID order, caps their number by
     * lHmCode, and opens ShareImageActivity with parallel lists that describe each product. The
     * gathering loop runs before the try, so an exception there reaches the caller. Any exception
     * after it, including one from startActivity, is printed and reported with the no-app toast.
     */
    static void shareCompleteOrderImagesOnWhatsApp(Context context, OrderData orderData, boolean isFromStore, int lHmCode) {

        List<OrderProduct> orderProducts = new ArrayList<>();
        for (String s : orderData.getSubOrderIDArray()) {
            orderProducts.addAll(orderData.getSubOrderLHM().get(s).getOrderProduct());
        }
        try {
            ArrayList<String> shareMsg = new ArrayList<>();
            ArrayList<String> shareImage = new ArrayList<>();
            ArrayList<String> shareModelNo = new ArrayList<>();
            ArrayList<ArrayList<String>> imagesArrayList = new ArrayList();
            // share code 2 allows at most 6 products, any other code at most 30
            if (lHmCode == 2) {
                // With code 2 and 9 products, only the first 6 are kept. The list is copied first
                // because subList is a view of its source; clearing the source and then reading
                // its view would fail.
                if (orderProducts.size() > 6) {
                    List<OrderProduct> productArrayList = new ArrayList<>();
                    productArrayList.addAll(orderProducts);
                    orderProducts.clear();
                    orderProducts.addAll(productArrayList.subList(0, 6));
                }
            } else {
                // Any other code keeps at most the first 30, so 40 products become 30.
                if (orderProducts.size() > 30) {
                    List<OrderProduct> productArrayList = new ArrayList<>();
                    productArrayList.addAll(orderProducts);
                    orderProducts.clear();
                    orderProducts.addAll(productArrayList.subList(0, 30));
                }
            }

            // selectedId gains a leading comma before every ID, so products 11 and 12 give
            // ",11,12"; an empty product list leaves it empty.
            String selectedId = "";
            for (OrderProduct productModel : orderProducts) {
                // model number + original image + share message
                shareModelNo.add(productModel.getModel());
                shareImage.add(productModel.getImage());
                shareMsg.add(productModel.getShareMessageWithCurrentMarginTemplate());
                selectedId = selectedId + "," + productModel.getProductID();
                // Each product contributes a one-element image list holding its main image.
                imagesArrayList.add(new ArrayList<>(Arrays.asList(productModel.getImage())));
            }
            // The count passed is the capped size, not the original number of products.
            context.startActivity(ShareImageActivity.newIntent(context, false,
                    shareModelNo, shareImage, shareMsg,
                    selectedId, imagesArrayList, orderProducts.size(), lHmCode, isFromStore));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.no_app_found_to_share, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from the footer position in getItemViewType.
        if (viewType == 1) {
            return new MyViewHolderRetry(inflater.inflate(R.layout.product_adapter_loading_retry, parent, false));
        } else {
            return new MyViewHolder(inflater.inflate(R.layout.order_history_items, parent, false));
        }

    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they change whenever rows shift.
        return position;
    }

    /**
     * Puts the footer in its spinner state and redraws only that row. With no orders loaded, it
     * records the state without notifying.
     */
    public void setLoading() {
        lastViewType = "loading";
        if (orders.getOrders() != null) {
            notifyItemChanged(orders.getOrders().size());
        }
    }

    /**
     * Puts the footer in its retry state; a tap on the footer then triggers the reload wired in
     * onBindViewHolder.
     */
    public void setRetry() {
        lastViewType = "retry";
        if (orders.getOrders() != null) {
            notifyItemChanged(orders.getOrders().size());
        }
    }

    /**
     * Shows a message dialog, styled with the app's AlertDialog theme from Lollipop on. The OK
     * listener is empty because AlertDialog buttons dismiss the dialog by default.
     */
    private void showMsg(String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
        else
            builder = new AlertDialog.Builder(mContext);

        builder.setMessage(message)
                .setPositiveButton("Ok", (dialog, which) -> {
                });
        builder.create().show();
    }

    /**
     * Caches the order card's views once per holder; onBindViewHolder fills them and rebuilds the
     * totals and sub-order containers on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumberTV, totalOrderAmountTV, orderDateTV;
        LinearLayout subOrderLL, totalOrderLL, returnReplaceMentLL, detailViewLL, showButtonLl, dateLL, shareOnWhatsAppLL;
        CardView cardView;
        RelativeLayout dateRL;
        LinearLayout uploadBankSlipLL;
        TextView uploadDepositSlipTV;
        View orderStatusThinLineView;

        public MyViewHolder(View view) {
            super(view);
            orderNumberTV = (TextView) view.findViewById(R.id.subOrderNumberTV);
            dateLL = view.findViewById(R.id.dateLL);
            totalOrderAmountTV = (TextView) view.findViewById(R.id.totalOrderAmountTV);
            subOrderLL = (LinearLayout) view.findViewById(R.id.subOrderLL);
            totalOrderLL = view.findViewById(R.id.totalOrderLL);
            shareOnWhatsAppLL = view.findViewById(in.wholesalebox.R.id.shareOnWhatsAppLL);
            orderDateTV = view.findViewById(R.id.orderDateTV);
            cardView = view.findViewById(R.id.cardView);
            dateRL = view.findViewById(R.id.dateRL);
            orderStatusThinLineView = view.findViewById(R.id.orderStatusThinLineView);
            uploadBankSlipLL = view.findViewById(R.id.uploadBankSlipLL);
            uploadDepositSlipTV = view.findViewById(R.id.uploadDepositSlipTV);
        }


    }

    /**
     * Footer holder with two panels; onBindViewHolder shows at most one of them, according to
     * lastViewType.
     */
    private class MyViewHolderRetry extends RecyclerView.ViewHolder {
        LinearLayout loadingLL, retryLL;

        MyViewHolderRetry(View view) {
            super(view);
            loadingLL = (LinearLayout) view.findViewById(R.id.loadingLL);
            retryLL = (LinearLayout) view.findViewById(in.wholesalebox.R.id.retryLL);
        }

    }

    /**
     * Invoice requests in flight: each task adds its request in onPreExecute and removes it in
     * onPostExecute.
     */
    private List<DownloadRequest> downloadingInvoicesRequest = new ArrayList<>();

    /**
     * Downloads one sub-order invoice as a PDF. The main thread builds the request and shows a
     * progress dialog, the background thread posts the request and streams the reply to a file,
     * and the main thread then reports success or the error text. The String result is null on
     * success and an error description otherwise.
     */
    private class DownloadInvoiceTask extends AsyncTask<String, Integer, String> {
        private Context context;
        String suborder_id = "";
        String order_id = "";
        DownloadRequest downloadRequest;

        /**
         * Takes the order ID and the sub-order number; the endpoint URL is supplied later through
         * executeOnExecutor.
         */
        public DownloadInvoiceTask(Context context, String order_id, String suborder_id) {
            this.context = context;
            this.order_id = order_id;
            this.suborder_id = suborder_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the access token and customer ID from shared preferences on the main thread,
            // before the background work starts, and sets the request type to detail.
            downloadRequest = new DownloadRequest()
                    .setAccessToken(Utils.getSharedPreferenceStringData(
                            mContext, "token"))
                    .setUserID(Utils.getSharedPreferenceStringData(
                            mContext, "customerID"))
                    .setOrderId(order_id)
                    .setSuborderID(suborder_id)
                    .setRequestType("detail");
            downloadingInvoicesRequest.add(downloadRequest);
            // Opens the downloading dialog at 0 percent through the fragment.
            orderHistoryFragmentInstance.showDownloading(0).show();


        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // sUrl[0] is the endpoint passed to executeOnExecutor; any further arguments are
                // ignored.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();

                // Waits up to 15 seconds to connect and 10 seconds between reads. A timeout
                // surfaces as an exception and is returned as its text.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The body is the request serialised to JSON by Gson and written as UTF-8; closing
                // the writer also closes the underlying stream.
                String result = new Gson().toJson(downloadRequest);

                // the request body carries the access token, so only the url is logged
                Log.e("request", sUrl[0]);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(result);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Utils.loge("replied", "not ok");
                    // A non-200 status is returned as text such as "Server returned HTTP 500
                    // Internal Server Error", which onPostExecute shows in a toast. No file is
                    // created in that case.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                } else {
                    Utils.loge("replied", "ok");

                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // The file is named after the sub-order ID inside the folder from
                // FileUtils.getWSBFolder, so a sub-order "S123" becomes S123.pdf. FileOutputStream
                // overwrites an existing file of that name.
                String path = new File(FileUtils.getWSBFolder(mContext), downloadRequest.getSuborderID() + ".pdf").toString();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(path);

                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // The percentage uses long arithmetic, so large totals do not overflow: 2048
                    // of 8192 bytes gives 2048*100/8192 = 25. When the length is unknown (-1) or
                    // 0, no progress is published.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
                // Any failure, such as a malformed URL or an IO error, is returned as the
                // exception's text and shown in a toast.
                return e.toString();
            } finally {
                // Streams are closed in finally on every path, including the early returns, and
                // close failures are ignored. The connection is then released.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (
                        IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // null means the whole response body was written to the file.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after a finish that was not cancelled. The request leaves
            // the in-flight list whatever the result.
            downloadingInvoicesRequest.remove(downloadRequest);
            try {
                // The dialog is dismissed first. On success the fragment shows a snack bar keyed
                // by the sub-order ID; otherwise the error text is toasted. Exceptions here are
                // printed and swallowed.
                orderHistoryFragmentInstance.showDownloading(100).dismiss();
                if (result == null)
                    orderHistoryFragmentInstance.showSnackBar(downloadRequest.getSuborderID());
                else
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            try {
                // Each update asks the fragment for the dialog at the new percentage, then
                // dismisses it and shows it again. Any exception is printed and ignored.
                orderHistoryFragmentInstance.showDownloading(progress[0]).dismiss();
                orderHistoryFragmentInstance.showDownloading(progress[0]).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
