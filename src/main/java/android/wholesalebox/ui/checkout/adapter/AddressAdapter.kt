/*
 * Shows checkout addresses as a list whose first row adds a new address and whose other rows are
 * addresses the user can pick. It serves either the delivery or the billing step, depending on
 * isDeliveryAddress. Tapping a row stores its id in defaultAddressID and rebinds every row, so
 * only that row shows a checked radio button and its action and edit buttons. The action button
 * writes the chosen address back to the CheckoutActivity, logs it with EventTracker and asks the
 * activity to open the next step.
 */
package android.wholesalebox.ui.checkout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Address rows read addressList at their own adapter position, so index 0 of the list backs the
 * add row and is never shown as an address; a list of size n shows n - 1 addresses.
 */
class AddressAdapter(val mContext: CheckoutActivity?, private val addressList: ArrayList<Address>, private val isDeliveryAddress: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater
    /**
     * Id of the row currently shown as selected; it starts from the activity's chosen address for
     * this step and changes on each row tap.
     */
    private var defaultAddressID = ""

    init {
        inflater = LayoutInflater.from(mContext)!!

        defaultAddressID = Utils.treatNullValue(if (isDeliveryAddress) mContext?.selectedDeliveryAddress?.addressID else mContext?.selectedBillingAddress?.addressID)
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is AddressHolder) {

            holder.itemView.setOnClickListener {
                // Uses the holder's adapter position at tap time; notifyDataSetChanged then
                // rebinds all rows, so the previously selected row loses its radio check and
                // buttons.
                defaultAddressID = addressList[holder.getAdapterPosition()].addressID!!
                notifyDataSetChanged()
            }

            holder.addressTV.text = addressList[position].completeAddress

            holder.editButton.setOnClickListener { mContext?.showAddEditAddressFragment(addressList.get(position)) }

            holder.actionButton.text = if (isDeliveryAddress) mContext?.getString(R.string.deliver_to_this_address) else mContext?.getString(R.string.billing_to_this_address)
            holder.actionButton.setOnClickListener {
                // On the delivery list, a checked same-address box also sets the billing address
                // and goes straight to shipping method; otherwise only delivery is stored and the
                // billing chooser opens. On the billing list, the billing address is stored and
                // shipping method opens.
                if (isDeliveryAddress) {
                    mContext?.selectedDeliveryAddress = addressList[holder.getAdapterPosition()]
                    if (holder.deliveryAddressSameCB.isChecked) {
                        mContext?.selectedBillingAddress = addressList.get(holder.getAdapterPosition())
                        EventTracker.registerDeliveryAddressSelected(mContext?.selectedDeliveryAddress?.addressID)
                        EventTracker.registerBillingAddressSelected(mContext?.selectedBillingAddress?.addressID)
                        mContext?.showShippingMethodFragment()
                    } else {
                        EventTracker.registerDeliveryAddressSelected(mContext?.selectedDeliveryAddress?.addressID)
                        mContext?.showChooseBillingAddressFragment()
                    }
                } else {
                    mContext?.selectedBillingAddress = addressList[holder.getAdapterPosition()]
                    EventTracker.registerBillingAddressSelected(mContext?.selectedBillingAddress?.addressID)
                    mContext?.showShippingMethodFragment()
                }
            }

            // The box is checked when no billing address is chosen yet, or when the chosen billing
            // address has this row's id.
            holder.deliveryAddressSameCB.isChecked = (mContext?.selectedBillingAddress != null && mContext.selectedBillingAddress!!.addressID == addressList[holder.getAdapterPosition()].addressID) || mContext?.selectedBillingAddress == null

            // When a selection exists, only the row whose addressID matches it shows the checked
            // radio and the action and edit buttons, and the same-address option appears only on
            // the delivery list.
            if (defaultAddressID != "") {
                holder.addressRB.isChecked = defaultAddressID == addressList[position].addressID
                holder.actionButton.markVisibleIF(defaultAddressID == addressList[position].addressID)
                holder.editButton.markVisibleIF(defaultAddressID == addressList[position].addressID)
                holder.deliveryAddressSameLL.markVisibleIF(isDeliveryAddress && defaultAddressID == addressList[position].addressID)
            } else if (position == 1) {
                // No default address yet: preselect the first address row
                holder.addressRB.isChecked = true
                holder.actionButton.markVisibleIF(true)
                holder.editButton.markVisibleIF(true)
                holder.deliveryAddressSameLL.markVisibleIF(isDeliveryAddress)
            } else {
                holder.addressRB.isChecked = false
                holder.actionButton.markVisibleIF(false)
                holder.editButton.markVisibleIF(false)
                holder.deliveryAddressSameLL.markVisibleIF(false)
            }

        } else if (holder is AddAddressHolder) {
            // The add row's label follows the list's step, and tapping it opens the add/edit
            // screen with null instead of a row's address as the edit button passes.
            holder.addTV.text = if (isDeliveryAddress) mContext?.getString(R.string.add_delivery_address) else mContext?.getString(R.string.add_billing_address)
            holder.itemView.setOnClickListener { mContext?.showAddEditAddressFragment(null) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // View type 0 comes only from position 0 in getItemViewType and gets the add-address
        // layout; every other type gets the address layout.
        if (viewType == 0) {
            val v = inflater.inflate(R.layout.add_address_item, parent, false)
            holder = AddAddressHolder(v)
        } else {
            val v = inflater.inflate(R.layout.address_item, parent, false)
            holder = AddressHolder(v)
        }

        return holder
    }

    // Position 0 is the "add address" row, all others are address rows
    override fun getItemViewType(position: Int): Int {
        return if (position != 0) 1 else 0
    }

    /**
     * Holds the six views of one address row so binding does not look them up again.
     */
    private class AddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val addressRB: RadioButton
        internal val addressTV: TextView
        internal val actionButton: Button
        internal val editButton: Button
        internal val deliveryAddressSameCB: CheckBox
        internal val deliveryAddressSameLL: LinearLayout

        init {
            addressRB = itemView.findViewById(R.id.addressRB)
            addressTV = itemView.findViewById(R.id.addressTV)
            actionButton = itemView.findViewById(R.id.actionButton)
            editButton = itemView.findViewById(R.id.editButton)
            deliveryAddressSameCB = itemView.findViewById(R.id.deliveryAddressSameCB)
            deliveryAddressSameLL = itemView.findViewById(R.id.deliveryAddressSameLL)
        }
    }

    class AddAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val addTV: TextView

        init {
            addTV = itemView.findViewById<View>(R.id.addTV) as TextView
        }
    }
}
