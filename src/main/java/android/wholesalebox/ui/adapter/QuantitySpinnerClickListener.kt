/*
 * Opens a cart row's quantity spinner whenever the view this listener is attached to is clicked.
 */
package android.wholesalebox.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class QuantitySpinnerClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        (holder as ProductCartAdapter.MyViewHolder).quantitySpinner.performClick()
    }
}
