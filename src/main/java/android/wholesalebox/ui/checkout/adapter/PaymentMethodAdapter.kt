/*
 * Binds a list of PaymentMethod entries into checkout rows, where the chosen method and typed UPI
 * ID live on the CheckoutActivity rather than in the adapter. Tapping an enabled row stores that
 * entry on the activity, reports its code to EventTracker, asks the OrderOverviewFragment to
 * reload overview details and requests a rebind of all rows. Each bind then recomputes the checked
 * state, expanded sections and divider by comparing the row's code with the selected code. The
 * "upi" row copies its text field into the activity, and the "cod" row takes its enabled state
 * from the fragment's isCodAvailable flag.
 */
package android.wholesalebox.ui.checkout.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.fragments.OrderOverviewFragment
import android.wholesalebox.ui.checkout.model.PaymentMethod
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.replaceRsSymbol
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

class PaymentMethodAdapter(
    val mContext: CheckoutActivity?,
    val orderOverviewFragment: OrderOverviewFragment?,
    private val paymentMethodList: ArrayList<PaymentMethod>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only by onCreateViewHolder; the meta info rows in onBindViewHolder get their own
     * inflater from mContext.
     */
    val inflater: LayoutInflater = LayoutInflater.from(mContext)!!

    override fun getItemCount(): Int = paymentMethodList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaymentMethodHolder) {
            // The listener is set on every bind and reads adapterPosition at click time, so it
            // picks the entry currently shown in the row; the isEnabled check makes taps on a
            // disabled row do nothing.
            holder.itemView.setOnClickListener {
                if (holder.paymentMethodRB.isEnabled) {
                    holder.paymentMethodRB.isChecked = true
                    mContext?.selectedPaymentMethod = paymentMethodList[holder.adapterPosition]
                    EventTracker.registerPaymentMethodSelected(mContext?.selectedPaymentMethod?.code)
                    orderOverviewFragment?.getOverViewDetails(true)
                    notifyDataSetChanged()
                }
            }
            // The radio button is driven only by this code comparison, so exactly the rows whose
            // code equals the selected code appear checked after notifyDataSetChanged.
            holder.paymentMethodRB.isChecked =
                paymentMethodList[holder.adapterPosition].code == mContext?.selectedPaymentMethod?.code
            holder.bottomLL.markVisibleIF(paymentMethodList[holder.adapterPosition].code == mContext?.selectedPaymentMethod?.code)
            // No divider under the last item or under an expanded, selected UPI entry
            holder.bottomDividerView.markVisibleIF(
                !(position == paymentMethodList.size - 1 || (holder.bottomLL.isVisible && (holder.paymentMethodRB.isChecked && paymentMethodList[holder.adapterPosition].code == "upi")))
            )
            holder.upiETIL.markVisibleIF(mContext?.selectedPaymentMethod?.code == "upi" && paymentMethodList[holder.adapterPosition].code == mContext?.selectedPaymentMethod?.code)
            // The stored ID is written back before the error check below, so the field and the
            // check agree on the same value.
            holder.upiET.setText(mContext?.selectedUpiID)
            // An error is set only when "upi" is selected and either an ID was typed or the
            // fragment has set showUPIError; for example "abc" gets the invalid_upi_id message,
            // while "abc@bank" passes the "@" test.
            if (mContext?.selectedPaymentMethod?.code == "upi" &&
                (mContext?.selectedUpiID?.isNotEmpty() == true ||
                        orderOverviewFragment?.showUPIError == true)
            ) {
                if (mContext?.selectedUpiID?.contains("@") != true) {
                    holder.upiETIL.error = mContext?.getString(R.string.invalid_upi_id)
                }
            }
            holder.nameTV.text = paymentMethodList[holder.adapterPosition].name
            holder.offerTV.text = paymentMethodList[holder.adapterPosition].offer
            holder.savingInfoTV.text = paymentMethodList[holder.adapterPosition].savingInfo?.replaceRsSymbol()
            holder.descriptionTV.text = paymentMethodList[holder.adapterPosition].description

            // Rows are recycled, so earlier meta entries are cleared before this entry's are
            // inflated; without this, rows would keep stacking name and value pairs.
            holder.metaInfoLL.removeAllViews()
            if (paymentMethodList[holder.adapterPosition].metaInfo?.isNotEmpty() == true) {
                paymentMethodList[holder.adapterPosition].metaInfo?.forEach {
                    val view =
                        LayoutInflater.from(mContext)
                            .inflate(R.layout.name_value_item, holder.metaInfoLL, false)
                    view.findViewById<TextView>(R.id.nameTV).text = it.name
                    view.findViewById<TextView>(R.id.valueTV).text = it.value?.replaceRsSymbol()

                    holder.metaInfoLL.addView(view)
                }
            }

            // Visibility is judged from the text just assigned, so a null or empty offer or saving
            // info counts as empty.
            holder.offerTV.markVisibleIF(holder.offerTV.text?.isNotEmpty() == true)
            holder.savingInfoTV.markVisibleIF(holder.savingInfoTV.text?.isNotEmpty() == true)
            // Description and meta info are offered for display only on the selected row, and only
            // when they have content.
            holder.descriptionTV.markVisibleIF(paymentMethodList[holder.adapterPosition].code == mContext?.selectedPaymentMethod?.code && holder.descriptionTV.text?.isNotEmpty() == true)
            holder.metaInfoLL.markVisibleIF(paymentMethodList[holder.adapterPosition].code == mContext?.selectedPaymentMethod?.code && paymentMethodList[holder.adapterPosition].metaInfo?.isNotEmpty() == true)
            holder.upiET.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Any edit clears the shown error and stores the trimmed text, so " a@b " is
                    // kept as "a@b".
                    holder.upiETIL.error = null
                    mContext?.selectedUpiID = holder.upiET.text.toString().trim()
                }

            })
            // A "cod" row is disabled only when the fragment exists and reports isCodAvailable
            // false; with no fragment every row stays enabled.
            holder.paymentMethodRB.setEnabled(paymentMethodList[holder.adapterPosition].code != "cod" || orderOverviewFragment == null || orderOverviewFragment.isCodAvailable)
            holder.codNotAvailableTV.text = orderOverviewFragment?.codNotAvailableText
            // Uses the same condition as the disabling above, so the not-available note sits on
            // exactly the rows that cannot be chosen.
            holder.codNotAvailableLL.markVisibleIF(paymentMethodList[holder.adapterPosition].code == "cod" && orderOverviewFragment?.isCodAvailable == false)

            holder.changeShippingMethodTV.setOnClickListener {
                mContext?.showShippingMethodFragment()
            }
        }
    }

    /**
     * The adapter has a single view type, so viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.payment_method_checkout_item, parent, false)
        return PaymentMethodHolder(view)
    }

    /**
     * Looks up every child view once per inflated row, so binds reuse these references instead of
     * searching the layout again.
     */
    private class PaymentMethodHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val codNotAvailableLL: LinearLayout = itemView.findViewById(R.id.codNotAvailableLL)
        internal val changeShippingMethodTV: TextView =
            itemView.findViewById(R.id.changeShippingMethodTV)
        internal val codNotAvailableTV: TextView = itemView.findViewById(R.id.codNotAvailableTV)
        internal val paymentMethodRB: RadioButton = itemView.findViewById(R.id.paymentMethodRB)
        internal val savingInfoTV: TextView = itemView.findViewById(`in`.wholesalebox.R.id.savingInfoTV)
        internal val offerTV: TextView = itemView.findViewById(R.id.offerTV)
        internal val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        internal val descriptionTV: TextView = itemView.findViewById(R.id.descriptionTV)
        internal val metaInfoLL: LinearLayout = itemView.findViewById(R.id.metaInfoLL)
        internal val bottomLL: View = itemView.findViewById(R.id.bottomLL)
        internal val upiETIL: TextInputLayout = itemView.findViewById(R.id.upiETIL)
        internal val upiET: EditText = itemView.findViewById(`in`.wholesalebox.R.id.upiET)
        internal val bottomDividerView: View = itemView.findViewById(R.id.bottomDividerView)
    }

}
