/*
 * Shows enquiries in a RecyclerView, each with its name, phone number, date and buttons to call or
 * open WhatsApp, plus an optional footer row after the last enquiry. The footer appears only while
 * lastViewType is not HIDE. getItemCount then adds one row, getItemViewType gives that row type 1,
 * and onCreateViewHolder inflates the loading/retry layout for it. The lastViewType setter stores
 * the new value before notifying, so itemCount already includes or excludes the footer when
 * positions are computed.
 */
package android.wholesalebox.ui.customerWebsite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.model.enquiry.Enquiry
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import java.util.ArrayList

class EnquiryListAdapter(
    private val mContext: Context,
    private var enquiryList: ArrayList<Enquiry>
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Footer state, one of the companion constants; setting it notifies the adapter of the
     * matching row change.
     */
    var lastViewType: String =
        HIDE
        set(value) {
            when {
                // The footer stays in place and only changes panels, so the last row is rebound;
                // with 10 enquiries that is row 10.
                field == RETRY && value == LOADING -> {
                    field = value
                    notifyItemChanged(itemCount - 1)
                }

                field != value && value == HIDE -> {
                    field = value
                    // The footer sat right after the last enquiry, at the new item count
                    notifyItemRemoved(itemCount)
                }

                // Reached from HIDE or LOADING; the row at itemCount - 1 is rebound as a change,
                // not an insert.
                field != value && value == RETRY -> {
                    field = value
                    notifyItemChanged(itemCount - 1)
                }

                // Only reached from HIDE, since RETRY to LOADING is caught above; with 10
                // enquiries the count becomes 11 and the insert is at 10.
                field != value && value == LOADING -> {
                    field = value
                    notifyItemInserted(itemCount - 1)
                }

                else -> field = value
            }
        }

    override fun getItemCount(): Int {
        return enquiryList.size + (if (lastViewType != HIDE) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the list size is the footer, which is the only such row.
        return if (position >= enquiryList.size) 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        when (holder) {
            is LastItemBindingHolder -> {
                // One footer layout holds both panels, and this shows exactly one of them for
                // RETRY or LOADING.
                holder.retryLL.visibility = if (lastViewType == RETRY) View.VISIBLE else View.GONE
                holder.loadingLL.visibility = if (lastViewType == LOADING) View.VISIBLE else View.GONE
            }

            is EnquiryViewHolder -> {
                holder.nameTV.text = enquiryList[i].name
                holder.mobileTV.text = enquiryList[i].phoneNumber
                holder.dateTV.text = enquiryList[i].getDateToDisplay()
                // The listeners read adapterPosition at click time, not the bound index i, so a
                // recycled or moved row uses the enquiry it currently shows.
                holder.whatsappIV.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Utils.openWhatsAppWithMessage(
                            mContext,
                            enquiryList[holder.adapterPosition].phoneNumber, ""
                        )
                    }
                })
                holder.callIV.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Utils.dialANumber(
                            mContext,
                            enquiryList[holder.adapterPosition].phoneNumber
                        )
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Only type 0 gets an enquiry row; every other view type gets the footer.
        return when (viewType) {
            0 -> {
                //Detail View
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.enquiry_item, viewGroup, false)
                EnquiryViewHolder(view)
            }

            else -> {
                //Loading/Retry
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.product_adapter_loading_retry, viewGroup, false)
                LastItemBindingHolder(view)
            }
        }
    }

    private inner class EnquiryViewHolder(mView: View) : ViewHolder(mView) {
        val whatsappIV: ImageView = mView.findViewById(R.id.whatsappIV)
        val callIV: ImageView = mView.findViewById(R.id.callIV)
        val nameTV: TextView = mView.findViewById(R.id.nameTV)
        val mobileTV: TextView = mView.findViewById(R.id.mobileTV)
        val dateTV: TextView = mView.findViewById(R.id.dateTV)
    }

    private class LastItemBindingHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * This id comes from the `in`.wholesalebox R class, while the other views use the imported
         * R.
         */
        internal val retryLL: LinearLayout = itemView.findViewById(`in`.wholesalebox.R.id.retryLL)
        internal val loadingLL: LinearLayout = itemView.findViewById(R.id.loadingLL)
    }

    /**
     * String values that lastViewType is compared against.
     */
    companion object {
        const val HIDE = "hide"
        const val RETRY = "retry"
        const val LOADING = "loading"
    }
}
