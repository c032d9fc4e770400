/*
 * Shows a list of chosen payment methods: each chosen method is a row with its name and a close
 * icon, followed by one spinner row that offers the methods not yet chosen. Two index-aligned
 * lists, the codes and the PaymentMethod objects, hold the choices. A name-to-code map holds what
 * the spinner can still offer. Picking from the spinner moves an entry from the map into both
 * lists, tapping close moves it back, and each move calls notifyDataSetChanged so every row is
 * rebound from the new state.
 */
package android.wholesalebox.ui.accountStatment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.PaymentMethod
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * The codes are copied into a new list, but selectedPaymentMethodList is the caller's own list and
 * is changed in place, so the two must start with the same length and order.
 */
class PaymentMethodAdapter(
    val mContext: AccountStatmentActivity,
    val totalPaymentMethodList: ArrayList<PaymentMethod>,
    selectedPaymentCodeListIN: ArrayList<String>,
    val selectedPaymentMethodList: ArrayList<PaymentMethod>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val selectedPaymentCodeList = ArrayList<String>()
    /**
     * Keys are display names shown as spinner entries, and insertion order sets spinner order.
     */
    private val remainingPaymentNameCodeLHM = LinkedHashMap<String, String>()

    init {
        this.selectedPaymentCodeList.addAll(selectedPaymentCodeListIN)
        this.remainingPaymentNameCodeLHM.clear()
        // The hint is inserted before any method so that it sits at spinner position 0, which
        // onItemSelected skips.
        this.remainingPaymentNameCodeLHM["Search By Payment Method"] ="select"
        this.totalPaymentMethodList.forEach {
            // Only methods whose code is absent from the chosen codes are offered; with A, B and C
            // where B is chosen, the spinner lists the hint, A and C.
            if(this.selectedPaymentCodeList.indexOf(it.code) == -1) {
                this.remainingPaymentNameCodeLHM[it.name] = it.code
            }
        }

    }

    /**
     * Read from the default display on first access and then cached.
     */
    val screenSizeW: Int by lazy {
        val windowManager: WindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.width
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // When every method is chosen the spinner row is dropped; otherwise one extra row follows
        // the chosen ones, so 5 methods with 2 chosen give 3 rows: 0 and 1 are chosen rows and 2
        // is the spinner.
        return if (this.totalPaymentMethodList.size == this.selectedPaymentCodeList.size)
            this.totalPaymentMethodList.size
        else
            this.selectedPaymentCodeList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(mContext)
            .inflate(R.layout.payment_method_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Positions below the chosen count are chosen rows and the one equal to it is the spinner
        // row; both share one layout, so visibility is reset on every bind because holders are
        // recycled.
        if (position != this.selectedPaymentCodeList.size) {

            (holder as MyViewHolder).paymentMethodSpinner.visibility = View.GONE
            holder.selectedLL.visibility = View.VISIBLE
            holder.nameTV.text = this.selectedPaymentMethodList[position].name
            holder.closeIV.setOnClickListener {
                // adapterPosition is read at click time because rows shift after earlier removals;
                // the name goes back into the map, where a new key is appended at the end of the
                // spinner.
                this.remainingPaymentNameCodeLHM[this.selectedPaymentMethodList[holder.adapterPosition].name] = this.selectedPaymentMethodList[holder.adapterPosition].code
                // Both lists are cut at the same index to keep codes and objects aligned.
                this.selectedPaymentCodeList.removeAt(holder.adapterPosition)
                this.selectedPaymentMethodList.removeAt(holder.adapterPosition)

                this@PaymentMethodAdapter.notifyDataSetChanged()
            }

        } else {
            (holder as MyViewHolder).paymentMethodSpinner.visibility = View.VISIBLE
            holder.selectedLL.visibility = View.GONE

            // link the adapter to the spinner
            val arrayAdapter = ArrayAdapter(mContext, R.layout.select_dialog_item_tv_14dp, ArrayList(this.remainingPaymentNameCodeLHM.keys))
            holder.paymentMethodSpinner.adapter = arrayAdapter

            // set a listener to the spinner for the selection.
            // Note that the listener is "onItemSelected, not onItemClick!"
            holder.paymentMethodSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // if the selected item is the HINT, then just ignore, or else do something...
                    if(view is TextView && position != 0) {
                        // The method is found by its displayed text; if the text has no entry,
                        // nothing changes.
                        if(this@PaymentMethodAdapter.remainingPaymentNameCodeLHM[view.text] != null) {
                            this@PaymentMethodAdapter.selectedPaymentCodeList.add(this@PaymentMethodAdapter.remainingPaymentNameCodeLHM[view.text]!!)
                            this@PaymentMethodAdapter.selectedPaymentMethodList.add(PaymentMethod(view.text.toString(), this@PaymentMethodAdapter.remainingPaymentNameCodeLHM[view.text]!!))
                            // Removing the key stops the method from being offered twice, and the
                            // rebind moves the spinner row down one position.
                            this@PaymentMethodAdapter.remainingPaymentNameCodeLHM.remove(view.text)

                            this@PaymentMethodAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            }
        }
    }

    /**
     * Each holder has both the spinner and the chosen-row views; onBindViewHolder shows one and
     * hides the other.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var paymentMethodSpinner: Spinner = itemView.findViewById(R.id.paymentMethodSpinner)
        var closeIV: ImageView = itemView.findViewById(`in`.wholesalebox.R.id.closeIV)
        var nameTV: TextView = itemView.findViewById(R.id.nameTV)
        var selectedLL: LinearLayout = itemView.findViewById(R.id.selectedLL)
    }

}
