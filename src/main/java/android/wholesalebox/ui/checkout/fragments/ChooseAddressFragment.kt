/*
 * Shows the checkout's saved addresses for delivery or billing, chosen by a bundle argument, and
 * loads them from the server when the list is empty. onAttach keeps the CheckoutActivity host.
 * onViewCreated reads the argument, sets the title and adapter and starts the fetch. The fetch
 * callback then chooses between the list, the add/edit address form and the retry layout. The host
 * is cleared on detach, so each step that goes through it is skipped once the fragment is gone.
 */
package android.wholesalebox.ui.checkout.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.checkout.AllAddressResponse
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.adapter.AddressAdapter
import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.analytics.EventTracker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit.RetrofitError

class ChooseAddressFragment(layoutID: Int) : Fragment(layoutID) {
    /**
     * The no-argument constructor supplies the address-list layout, so creating the fragment
     * without arguments still gets a view.
     */
    constructor() : this(R.layout.all_address_fragment)

    var addressAdapter: AddressAdapter? = null
    var mContext: CheckoutActivity? = null
    /**
     * The fragment owns this list and hands it to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    val addressList = ArrayList<Address>()
    /**
     * Stays true when the argument is missing, so the delivery wording is the default.
     */
    var isDeliveryAddress = true

    companion object {
        const val IS_DELIVERY_ADDRESS_ARG = "IS_DELIVERY_ADDRESS_ARG"

        /**
         * The flag goes into the arguments bundle rather than a field, and onViewCreated reads it
         * back from there.
         */
        fun getNewInstance(isDeliveryAddress: Boolean): ChooseAddressFragment {
            val fragment = ChooseAddressFragment()
            val args = Bundle()
            args.putBoolean(IS_DELIVERY_ADDRESS_ARG, isDeliveryAddress)
            fragment.arguments = args
            return fragment
        }
    }

    private fun getAllAddress() {
        mContext?.showProgressLL()

        val client = App.getRestClient(mContext)
        client.apis.getAllAddress(
            BaseRequest(mContext, "/api/app_checkout/getAddressList"),
            object : CustomRetrofitCallBack<AllAddressResponse>() {
                override fun response(
                    addressResponse: AllAddressResponse?,
                    error: RetrofitError?
                ) {
                    if (addressResponse != null && addressResponse.isSuccess) {
                        mContext?.showMainLayout()

                        // The count is stored before the branch, so it is also set when there are
                        // no addresses, as 0.
                        mContext?.totalAddressCount = addressResponse.addressList!!.size

                        // The order of the cases matters. No addresses opens a blank form. If
                        // isThereAnyCompleteAddress() is true, the list is shown. Otherwise, for
                        // example with two addresses where that check fails, the form opens on the
                        // first address.
                        when {

                            addressResponse.addressList!!.size == 0 -> {
                                mContext?.showAddEditAddressFragment()
                            }

                            addressResponse.isThereAnyCompleteAddress() -> {
                                mContext?.showMainLayout()
                                // first entry is a placeholder row ahead of the fetched addresses
                                addressList.clear()
                                // The placeholder row sits ahead of the fetched addresses at
                                // position 0.
                                addressList.add(Address())
                                // The list is cleared first, so a repeated fetch does not
                                // duplicate rows.
                                addressList.addAll(addressResponse.addressList!!)

                                addressAdapter?.notifyDataSetChanged()
                            }

                            else -> {
                                mContext?.showAddEditAddressFragment(addressResponse.addressList!![0])
                            }
                        }

                    } else {
                        // Both a null response and a response without success end here.
                        mContext?.showRetryLayout()
                    }
                }
            })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mContext null, so every call made through it is skipped.
        if (context is CheckoutActivity) {
            mContext = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            if (it.containsKey(IS_DELIVERY_ADDRESS_ARG))
                isDeliveryAddress = it.getBoolean(IS_DELIVERY_ADDRESS_ARG)
        }

        EventTracker.trackScreenNavigated(
            if (isDeliveryAddress) "choose delivery address" else "choose billing address"
        )

        mContext?.setActionBarName(getString(if (isDeliveryAddress) R.string.delivery_address else R.string.billing_address))

        addressAdapter = AddressAdapter(mContext, addressList, isDeliveryAddress)
        requireView().findViewById<RecyclerView>(R.id.addressRV).adapter = addressAdapter
        requireView().findViewById<RecyclerView>(R.id.addressRV).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // The list lives on the fragment, so if the view is rebuilt while the fragment instance
        // stays, the loaded rows are reused and no second request is made.
        if (addressList.size == 0) {
            getAllAddress()
        }
    }
}
