/*
 * Shows account-statement orders in a RecyclerView and adds one footer row after them while the
 * activity's order-level summary request is running or has failed. The item count and the footer's
 * look both read the activity's isOrderLevelAPIRunning and isOrderLevelAPIFailed flags, so the
 * adapter must be notified whenever those flags change. The footer shows a progress bar or a retry
 * row, and tapping retry calls getOrderLevelSummary(false). Each order row opens that order's
 * history or its breakup screen.
 */
package android.wholesalebox.ui.accountStatment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.rest.model.accountStatement.Order
import android.wholesalebox.ui.OrderHistoryActivity
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity
import android.wholesalebox.ui.accountStatment.OrderBreakupStatmentActivity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class OrderAccountAdapter(
    val mContext: AccountStatmentActivity, val data: ArrayList<Order>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val NORMAL_LAYOUT_TYPE = 1
    /**
     * View type for the footer; it must differ from NORMAL_LAYOUT_TYPE so onCreateViewHolder
     * inflates the matching layout.
     */
    private var RETRY_PROGRESS_LAYOUT_TYPE = 0

    val screenSizeW by lazy {
        (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
    }

    // One extra footer row while the order summary is loading or has failed
    override fun getItemCount() = data.size.plus(if(mContext.isOrderLevelAPIRunning || mContext.isOrderLevelAPIFailed) 1 else 0)

    /**
     * Only the slot just past the last order is the footer: with 5 orders, positions 0–4 are
     * orders and position 5 is the footer.
     */
    override fun getItemViewType(position: Int) = if (position == data.size) RETRY_PROGRESS_LAYOUT_TYPE else NORMAL_LAYOUT_TYPE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions below data.size hold orders; position data.size can exist only while
        // getItemCount adds the footer.
        if(position != data.size){
        val orderHolder = holder as OrderViewHolder
        orderHolder.orderNumberTV.text = data[position].orderNumber
        orderHolder.orderDateTV.text = data[position].orderedDate
        orderHolder.totalDebitTV.text = data[position].getTotalDebits(mContext)
        orderHolder.totalCreditTV.text = data[position].getTotalCredits(mContext)
        orderHolder.orderBalanceTV.text = data[position].getBalance(mContext)

        // Listeners are set again on every bind and read adapterPosition at click time, so a row
        // that has moved since binding still opens the right order.
        orderHolder.detailsTV.setOnClickListener {
            mContext.startActivity(OrderHistoryActivity.getNewIntent(mContext, data[orderHolder.adapterPosition].orderID))
        }

        orderHolder.breakupTV.setOnClickListener {
            // Both orderID and orderNumber must be non-null here, because !! throws on null.
            mContext.startActivity(OrderBreakupStatmentActivity.getNewIntent(mContext, data[orderHolder.adapterPosition].orderID!!, data[orderHolder.adapterPosition].orderNumber!!))
        }
        }else{
            // The running flag is checked before the failed flag, so the progress bar wins if both
            // are set.
            if (mContext.isOrderLevelAPIRunning) {
                val mx = holder as MyViewHolderRetry
                mx.retryLL.visibility = View.GONE
                mx.progress.visibility = View.VISIBLE
            } else if (mContext.isOrderLevelAPIFailed){
                val mi = holder as MyViewHolderRetry
                mi.retryLL.visibility = View.VISIBLE
                mi.progress.visibility = View.GONE

                mi.retryLL.setOnClickListener {
                    mContext.getOrderLevelSummary(false)
                }
            } else {
                val mx = holder as MyViewHolderRetry
                mx.retryLL.visibility = View.GONE
                mx.progress.visibility = View.GONE
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RETRY_PROGRESS_LAYOUT_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.nromal_adapter_loading_retry, parent, false)
            MyViewHolderRetry(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.order_account_item, parent, false)
            OrderViewHolder(view)
        }
    }

    /**
     * The id equals the position, so an order's id changes whenever rows shift.
     */
    override fun getItemId(position: Int)=position.toLong()

    private inner class MyViewHolderRetry(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var retryLL: LinearLayout = itemView.findViewById(R.id.retryLL)
        internal var progress: ProgressBar = itemView.findViewById(R.id.progress)
    }

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         var orderNumberTV : TextView = view.findViewById(R.id.orderNumberTV)
         var orderDateTV : TextView = view.findViewById(R.id.orderDateTV)
         var totalDebitTV : TextView = view.findViewById(R.id.totalDebitTV)
         var totalCreditTV : TextView = view.findViewById(R.id.totalCreditTV)
         var orderBalanceTV : TextView = view.findViewById(R.id.orderBalanceTV)
         var detailsTV : TextView = view.findViewById(R.id.detailsTV)
         var breakupTV : TextView = view.findViewById(R.id.breakupTV)
    }
}
