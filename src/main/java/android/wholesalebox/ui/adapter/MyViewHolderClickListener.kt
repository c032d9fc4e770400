/*
 * Forwards a click on a cart row to the adapter's product click listener, passing the holder's
 * current adapter position; it does nothing when no listener is set.
 */
package android.wholesalebox.ui.adapter

import android.view.View

internal class MyViewHolderClickListener(private val holder: ProductCartAdapter.MyViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.adapter.mOnProductClickListener != null) {
            holder.adapter.mOnProductClickListener!!.OnProductClick(holder.adapterPosition)
        }
    }

}
