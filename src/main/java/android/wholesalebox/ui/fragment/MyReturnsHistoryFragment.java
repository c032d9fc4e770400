/*
 * Fetches the user's returns list from a REST route and shows it in a vertical list, or shows a
 * status message when the list is empty. The activity saved in onAttach is the context for every
 * request, dialog and toast call, so onAttach must run before onCreateView. Each time the view is
 * created, onCreateView binds the list and message views through initLayout and then starts the
 * request. The request's callback either fills the list or reports the outcome. A progress dialog
 * is shown before the request and dismissed on both the success and the failure path.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.rest.model.order.MyReturnResponse;
import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.ui.adapter.MyReturnRVAdapter;
import android.wholesalebox.util.Utils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyReturnsHistoryFragment extends Fragment {


    /**
     * Set in onAttach. It is the context for the request, the adapter, the dialogs and the toasts.
     */
    private Activity mContext;

    RecyclerView myReturnRV;
    MyReturnRVAdapter myReturnRVAdapter;
    TextView mTvNoData;
    public Orders orders;
    LinearLayoutManager linearLayoutManager;

    /**
     * Must run before getMyReturnsData, because the request callback writes to both views found
     * here.
     */
    private void initLayout(View view) {
        myReturnRV = (RecyclerView) view.findViewById(R.id.orderHistoryRV);
        mTvNoData = (TextView) view.findViewById(R.id.statusMessageTV);
    }

    /**
     * The arguments bundle is attached empty; nothing here reads it.
     */
    public static MyReturnsHistoryFragment newInstance() {
        MyReturnsHistoryFragment fragment = new MyReturnsHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.order_history_fragment, container, false);
        initLayout(viewRoot);
        // The request starts on every view creation, so recreating the view fetches the list
        // again.
        getMyReturnsData();
        return viewRoot;
    }

    public void getMyReturnsData() {

        // Without a connection, no dialog or request is started; only a network alert is shown.
        if (Utils.isNetworkAvailable(mContext)) {
            Utils.showProDialog(mContext, getResources().getString(R.string.processing));
            // The request object gets the context and the route path that the API call uses.
            BaseRequest baseRequest = new BaseRequest(mContext, "/index.php?route=restapi/return/myReturns");
            App.getRestClient(mContext).getApis().getMyReturns(baseRequest, new Callback<MyReturnResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // The dialog shown before the call is dismissed here so it does not stay on
                    // screen after an error.
                    Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    Utils.dismissProDialog();
                }

                @Override
                public void success(MyReturnResponse myReturnResponse, Response response) {

                    if (myReturnResponse != null) {
                        // A status of 1 means success. Any other status shows the server's message
                        // as a toast and leaves the list unset.
                        if (myReturnResponse.getStatus().intValue() == 1) {
                            // The adapter and a vertical layout manager are installed only when
                            // the data has at least one item. A null or empty list instead reveals
                            // the no-data text, filled with the server's message.
                            if (myReturnResponse.getData() != null && myReturnResponse.getData().size() > 0) {
                                myReturnRVAdapter = new MyReturnRVAdapter(mContext, myReturnResponse.getData());
                                myReturnRV.setAdapter(myReturnRVAdapter);
                                linearLayoutManager = new LinearLayoutManager(mContext);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                myReturnRV.setLayoutManager(linearLayoutManager);
                            }else {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mTvNoData.setText(myReturnResponse.getMessage());
                            }
                        } else {
                            Toast.makeText(mContext, myReturnResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The toast is shown only while the fragment is attached, since getString
                        // needs an activity.
                        if (getActivity() != null)
                            Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }

                    // Every success branch reaches this line, so the dialog closes whatever the
                    // response held.
                    Utils.dismissProDialog();

                }
            });


        } else {
            Utils.showNetworkAlert(mContext);
        }
    }
}
