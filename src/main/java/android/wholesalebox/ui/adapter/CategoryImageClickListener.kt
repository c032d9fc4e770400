/*
 * Forwards any click to the holder's categoryImageSDV through performClick; the holder must be a
 * MainCategoryAdapter.MyViewHolder, or the cast throws.
 */
package android.wholesalebox.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CategoryImageClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        (holder as MainCategoryAdapter.MyViewHolder).categoryImageSDV.performClick()
    }
}
