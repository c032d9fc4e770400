/*
 * Lists shipping methods during checkout and keeps the choice in the host CheckoutActivity, which
 * owns selectedShippingMethod, selectedGSTNumber and selectedDeliveryAddress. Tapping a row or its
 * continue button stores that method on the activity. It then redraws every row, logs the choice,
 * and moves on to the GST step or the overview. The first row also carries a header with the
 * delivery pin code, city and zone, an edit link back to address selection, and an optional
 * free-shipping banner. Binding that first row needs the activity and its selected delivery
 * address to be non-null.
 */
package android.wholesalebox.ui.checkout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.model.ShippingMethod
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Most calls go through ?. and so do nothing if the activity is null, but binding row 0
 * dereferences it with !!.
 */
class ShippingMethodAdapter(val mContext: CheckoutActivity?, private val shippingMethodList: ArrayList<ShippingMethod>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * An empty string hides the free-shipping banner; after setting it, the caller has to rebind
     * row 0 before the new text shows.
     */
    var shippingFreeMessage = ""

    override fun getItemCount(): Int {
        return shippingMethodList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShippingMethodHolder) {
            // notifyDataSetChanged rebinds all rows, so only the chosen row ends up with a checked
            // radio and a visible continue button.
            holder.mainLL.setOnClickListener {
                mContext?.selectedShippingMethod = shippingMethodList[holder.adapterPosition]
                notifyDataSetChanged()
                EventTracker.registerShippingMethodSelected(mContext?.selectedShippingMethod?.code)
                // A null GST number counts as length 0, so the GST fragment is shown unless a
                // non-empty number is already stored.
                if (mContext?.selectedGSTNumber?.length ?: 0 > 0) {
                    mContext?.showOverViewFragment()
                } else {
                    mContext?.showGSTFragment()
                }
            }
            // The continue button reuses the row click, so both paths store the method and
            // navigate in the same way.
            holder.continueButton.setOnClickListener { holder.mainLL.performClick() }
            holder.headerLL.markVisibleIF(position == 0)
            if (position == 0) {
                holder.editLL.setOnClickListener { mContext?.showChooseDeliveryAddressFragment() }
                // For example, postCode "560001", city "Pune" and zoneName "Goa" give "560001 (
                // Pune-Goa )".
                holder.pinCodeTV.text = mContext!!.selectedDeliveryAddress!!.postCode +
                        " ( " + mContext.selectedDeliveryAddress!!.city + "-" + mContext.selectedDeliveryAddress!!.zoneName + " )"
                holder.shippingFreeLL.markVisibleIF(shippingFreeMessage.isNotEmpty())
                holder.shippingFreeTitleTV.text = shippingFreeMessage
            }
            // A method whose code is empty is never shown as selected, even when the stored
            // selection also has an empty code; a null code throws.
            holder.addressRB.isChecked = shippingMethodList[holder.adapterPosition].code!!.isNotEmpty() &&
                    mContext?.selectedShippingMethod?.code == shippingMethodList[holder.adapterPosition].code
            holder.continueButton.markVisibleIF(shippingMethodList[holder.adapterPosition].code!!.isNotEmpty() &&
                    mContext?.selectedShippingMethod?.code == shippingMethodList[holder.adapterPosition].code)
            holder.titleTV.text = shippingMethodList[holder.adapterPosition].title
            holder.descriptionTV.text = shippingMethodList[holder.adapterPosition].description
            // Every "Rs." in the amount text becomes the rs_symbol string, so "Rs. 50" turns into
            // that symbol followed by " 50"; without an activity the text is left as it is.
            holder.amountTV.text = (shippingMethodList[holder.adapterPosition].amountINText)?.replace("Rs.", mContext?.getString(R.string.rs_symbol) ?: "Rs.")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.shipping_item, parent, false)
        return ShippingMethodHolder(view)
    }

    /**
     * Every row holds the header views as well, and only row 0 fills and shows them.
     */
    internal class ShippingMethodHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val addressRB: RadioButton = itemView.findViewById(R.id.shippingRB)
        internal val titleTV: TextView = itemView.findViewById(R.id.titleTV)
        internal val descriptionTV: TextView = itemView.findViewById(R.id.descriptionTV)
        internal val amountTV: TextView = itemView.findViewById(`in`.wholesalebox.R.id.amountTV)
        internal val mainLL: View = itemView.findViewById(`in`.wholesalebox.R.id.mainLL)
        internal val headerLL: View = itemView.findViewById(`in`.wholesalebox.R.id.headerLL)
        internal val pinCodeTV: TextView = itemView.findViewById(R.id.pinCodeTV)
        internal val editLL: LinearLayout = itemView.findViewById(R.id.editLL)
        internal val shippingFreeTitleTV: TextView = itemView.findViewById(R.id.shippingFreeTitleTV)
        internal val shippingFreeLL: View = itemView.findViewById(R.id.shippingFreeLL)
        internal val continueButton: Button = itemView.findViewById(`in`.wholesalebox.R.id.continueButton)
    }
}
