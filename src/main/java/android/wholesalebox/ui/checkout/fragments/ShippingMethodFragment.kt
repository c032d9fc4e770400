/*
 * Shows the shipping methods available for the checkout that the host CheckoutActivity is
 * building. The activity is captured in onAttach and released in onDetach, and every later step
 * reads the buyer's current selections from it. onViewCreated connects a vertical RecyclerView to
 * an adapter built on shippingMethodList. If that list is still empty, getAllShippingMethods posts
 * the selections to the shipping-method endpoint. The callback then either refills the shared list
 * and refreshes the adapter, or shows a retry screen or leaves the screen.
 */
package android.wholesalebox.ui.checkout.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.checkout.GetCheckoutDetailsRequest
import android.wholesalebox.rest.model.checkout.ShippingMethodResponse
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.adapter.ShippingMethodAdapter
import android.wholesalebox.ui.checkout.model.ShippingMethod
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit.RetrofitError

class ShippingMethodFragment(layoutID: Int) : Fragment(layoutID) {
    /**
     * The no-argument constructor supplies the layout, so the framework can recreate the fragment
     * without arguments.
     */
    constructor() : this(R.layout.shipping_method_fragment)

    companion object {
        // This is a getter, not a stored value, so each access builds a new fragment.
        val newInstance: ShippingMethodFragment get() = ShippingMethodFragment()
    }

    /**
     * This stays null until the fragment attaches to a CheckoutActivity, and is null again after
     * detach, so code that runs later reads it with safe calls.
     */
    var mContext: CheckoutActivity? = null
    var shippingMethodAdapter: ShippingMethodAdapter? = null
    /**
     * The list lives on the fragment, not the view, so it outlives view recreation and lets
     * onViewCreated skip a refetch when rows are already loaded.
     */
    val shippingMethodList = ArrayList<ShippingMethod>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mContext null, and then the fetch does nothing.
        if (context is CheckoutActivity) {
            mContext = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    private fun getAllShippingMethods() {
        // The request is built from the activity, so the method bails out while detached.
        if (null == mContext) return
        mContext?.showProgressLL()

        // create checkoutDetails object to send api request
        val getCheckoutDetailsRequest =
            GetCheckoutDetailsRequest(mContext!!, "/api/app_checkout/getShippingMethods").apply {
                // Each field copies the activity's current selection, and the address IDs come
                // from the selected delivery address; a missing selection stays null.
                deliveryAddress = mContext?.selectedDeliveryAddress
                shippingAddressID = mContext?.selectedDeliveryAddress?.addressID
                zoneID = mContext?.selectedDeliveryAddress?.zoneID
                countryID = mContext?.selectedDeliveryAddress?.countryID
                postcode = mContext?.selectedDeliveryAddress?.postCode
                billingAddress = mContext?.selectedBillingAddress
                shippingMethod = mContext?.selectedShippingMethod?.code
                paymentMethod = mContext?.selectedPaymentMethod?.code
                appliedCoupon = mContext?.selectedCoupon?.code
                gstNumber = mContext?.selectedGSTNumber
                upiID = mContext?.selectedUpiID
            }


        // The callback may arrive after the fragment has detached; mContext is then null and every
        // activity call below is skipped.
        App.getRestClient(mContext)!!.apis.getShippingMethods(getCheckoutDetailsRequest,
            object : CustomRetrofitCallBack<ShippingMethodResponse?>() {
                override fun response(t: ShippingMethodResponse?, error: RetrofitError?) {
                    // A missing or empty list splits on the Retrofit error: a null error means the
                    // server answered with no methods, and a non-null one means the call failed
                    // and can be retried.
                    if (t?.allShippingMethodList.isNullOrEmpty()) {
                        error?.printStackTrace()
                        if (null == error) {
                            mContext?.showToast(Utils.getRetrofitMessage(mContext, t, error))
                            mContext?.showMainLayout()
                            //no shipping methods and no network error: leave this screen
                            mContext?.onBackPressed()
                        } else
                            mContext?.showRetryLayout()
                    } else {
                        mContext?.showMainLayout()
                        shippingMethodAdapter?.shippingFreeMessage = t?.data!!.titleText!!
                        // Clearing and then adding replaces the rows in place, so the adapter,
                        // which was handed this same list object, shows them after
                        // notifyDataSetChanged.
                        shippingMethodList.clear()
                        shippingMethodList.addAll(t!!.allShippingMethodList)
                        shippingMethodAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated("shipping method screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a chosen delivery address nothing below runs: no title, no adapter and no fetch.
        mContext?.selectedDeliveryAddress ?: return
        mContext?.setActionBarName(getString(R.string.shipping_method))
        //create Adapter and add to recycle view
        shippingMethodAdapter = ShippingMethodAdapter(mContext, shippingMethodList)
        requireView().findViewById<RecyclerView>(R.id.shippingMethodRV).adapter =
            shippingMethodAdapter

        requireView().findViewById<RecyclerView>(R.id.shippingMethodRV).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // Fetching only when the list is empty means that returning to this screen reuses rows
        // already loaded.
        if (shippingMethodList.size == 0)
            getAllShippingMethods()
    }


}
