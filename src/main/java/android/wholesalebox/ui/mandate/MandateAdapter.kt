/*
 * Shows EMandate rows in a RecyclerView through data binding and reports taps on each row's verify
 * view to a listener as that row's position. replaceData changes the constructor's list in place,
 * so whoever passed that list in sees the same contents.
 */
package android.wholesalebox.ui.mandate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.wholesalebox.databinding.MandateItemBinding
import android.wholesalebox.rest.model.mandate.EMandate
import androidx.recyclerview.widget.RecyclerView

class MandateAdapter(
    private val mandateArrayList: ArrayList<EMandate>,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<MandateAdapter.MandateHolder>() {

    override fun getItemCount() = mandateArrayList.size

    /**
     * Clears the constructor's list, refills it and then redraws every row. Passing this adapter's
     * own list back in would leave it empty, because clear runs before addAll.
     */
    fun replaceData(items: ArrayList<EMandate>) {
        mandateArrayList.clear()
        mandateArrayList.addAll(items)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MandateHolder, position: Int) {
        val eMandate = mandateArrayList[position]
        holder.bind(eMandate, listener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MandateHolder {
        val binding =
            MandateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MandateHolder(binding)
    }


    class MandateHolder(private var binding: MandateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the EMandate to the layout and sets up click-handling.
         */
        fun bind(eMandate: EMandate, listener: OnItemClickListener?) {
            binding.eMandate = eMandate

            listener?.let {
                binding.verifyTV.setOnClickListener {
                    // layoutPosition is read when the tap happens, not when the row is bound, so
                    // it gives the row's current place even after rows have moved.
                    listener.onItemClick(layoutPosition)
                }
            }
            // Applies the new eMandate to the views now instead of on the next frame, so a
            // recycled row never shows its previous item.
            binding.executePendingBindings()
        }
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
