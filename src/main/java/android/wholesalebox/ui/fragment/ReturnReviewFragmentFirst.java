/*
 * Lists the products of one sub-order in a vertical RecyclerView for return or replacement review,
 * then hands the flagged products on to pickup address selection. newInstance stores the
 * sub-order, order number and order id in the arguments, and onCreate reads them back before
 * onCreateView builds the list. The list uses a ReturnReviewAdapter that gets this fragment as a
 * parameter, and the public hideButtonSelectPickup and showButtonSelectPickup switch between the
 * pickup button and a no-data message. The host activity is captured in onAttach and used by every
 * listener, so views are only built once the fragment is attached.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.order.SubOrder;
import android.wholesalebox.ui.adapter.ReturnReviewAdapter;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

public class ReturnReviewFragmentFirst extends Fragment {

  /**
   * Host activity captured in onAttach; used for the input method service, shared preferences, the
   * support phone call and the fragment manager.
   */
  private Activity mContext;
  private Button mBtnPickupAddress;
  private SubOrder subOrder;
  private String orderNumber = "";
  private String orderID = "";
  private TextView mTvNoData;
  LinearLayoutManager linearLayoutManager;
  private final String TAG = "MainActivity";
  private RecyclerView returnReplacementRV;
  boolean isFromStore;

  private void initLayout(View rootView) {
    returnReplacementRV = (RecyclerView)rootView.findViewById(R.id.returnReplacementRV);
    mBtnPickupAddress = (Button)rootView.findViewById(R.id.btn_select_pickup_address);
    mTvNoData = (TextView)rootView.findViewById(R.id.tv_no_data);
      TextView mTVTitle = (TextView)rootView.findViewById(R.id.tv_title);
      // The pickup button starts visible; only hideButtonSelectPickup hides it and shows the
      // no-data text instead.
      mBtnPickupAddress.setVisibility(View.VISIBLE);
      mTVTitle.setText(getString(R.string.return_review));
      TextView tvCustomerSupportNumber = (TextView) rootView.findViewById(R.id.tv_call_no);

    mBtnPickupAddress.setOnClickListener(v -> {
      hideKeyboard(v);
      // getCurrentFocus() returns null when no view holds focus, so focus is only cleared when
      // there is a focused view.
      if(mContext.getCurrentFocus()!=null) {
        mContext.getCurrentFocus().clearFocus();
      }
      // Collect the products marked for return/replacement, keyed by order product id
      LinkedHashMap mapOfProducts = new LinkedHashMap();
      // The LinkedHashMap keeps insertion order, so products keep their order in the sub-order; a
      // repeated order product id keeps its first position but holds the later product. Example: A
      // flagged, B not flagged, C flagged gives {idA: A, idC: C}. If nothing is flagged, an empty
      // map is still passed on.
      for(int i=0; i<subOrder.getOrderProduct().size(); i++) {
        if(subOrder.getOrderProduct().get(i).getClickedRetrunReplace()) {
          mapOfProducts.put(subOrder.getOrderProduct().get(i).getOrderProductId(), subOrder.getOrderProduct().get(i));
        }
      }

      PickUpAddressFragment pickUpAddressFragment = PickUpAddressFragment.newInstance(mapOfProducts, orderNumber, orderID);
      FragmentTransaction fragmentTransaction =
          ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
      // The new fragment is added over this one rather than replacing it, and the transaction goes
      // on the back stack under TAG, so pressing back returns to this list.
      fragmentTransaction.add(in.wholesalebox.R.id.activityContainer, pickUpAddressFragment, pickUpAddressFragment.getClass().getSimpleName());
      fragmentTransaction.addToBackStack(TAG);
      fragmentTransaction.commit();
      Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
    });

    // The number comes from the ORDER_SUPPORT_PHONE_NUMBER preference; tapping it only places the
    // call when the host is a DrawerBaseActivity, otherwise the tap does nothing.
    tvCustomerSupportNumber.setText(Utils.getSharedPreferenceStringData(mContext, "ORDER_SUPPORT_PHONE_NUMBER"));
    tvCustomerSupportNumber.setOnClickListener(v -> {
        if(mContext instanceof DrawerBaseActivity){
            ((DrawerBaseActivity)mContext).callToOrderSupport();
        }
    });

  }

  /**
   * The sub-order goes in as a Serializable; the keys "subOrder", "orderNumber" and "orderID" must
   * match the ones read in onCreate.
   */
  public static ReturnReviewFragmentFirst newInstance(SubOrder subOrder, String orderNumber,  String orderID) {
    Bundle args = new Bundle();
    args.putSerializable("subOrder", subOrder);
    args.putString("orderNumber", orderNumber);
    args.putString("orderID", orderID);
    ReturnReviewFragmentFirst fragment = new ReturnReviewFragmentFirst();
    fragment.setArguments(args);
    return fragment;
  }

    /**
     * Used when there is nothing to return: the pickup button is removed from the layout and the
     * no-data message appears in its place.
     */
    public void hideButtonSelectPickup() {
        mBtnPickupAddress.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);
        mTvNoData.setText(R.string.no_return_replacement_product_found);
    }

    /**
     * Reverses hideButtonSelectPickup by showing the button again and removing the message.
     */
    public void showButtonSelectPickup() {
        mBtnPickupAddress.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
    }

  public void hideKeyboard(View view) {
    // Hides the soft keyboard attached to the window of the given view; flag 0 asks for no special
    // hide behaviour.
    InputMethodManager inputMethodManager =(InputMethodManager)mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reads the host through getActivity(), which is available once super.onAttach has run.
    mContext = getActivity();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, subOrder stays null and both order strings stay empty.
    if (getArguments() != null) {
      subOrder = (SubOrder)getArguments().getSerializable("subOrder");
      orderNumber = getArguments().getString("orderNumber");
      orderID = getArguments().getString("orderID");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView;
    rootView = inflater.inflate(R.layout.return_replacement_fragment, container, false);
    initLayout(rootView);

    // The adapter is attached before the layout manager is set; both are needed before the list
    // draws anything.
    ReturnReviewAdapter returnReplacementAdapter = new ReturnReviewAdapter(mContext, subOrder, this, isFromStore);
    returnReplacementRV.setAdapter(returnReplacementAdapter);
    linearLayoutManager = new LinearLayoutManager(mContext);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    returnReplacementRV.setLayoutManager(linearLayoutManager);
      return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void removeFragment() {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.commit();
    // popBackStack is asynchronous, so the top back stack entry is removed on a later pass of the
    // main thread, not before this method returns.
    fragmentManager.popBackStack();
  }

}
