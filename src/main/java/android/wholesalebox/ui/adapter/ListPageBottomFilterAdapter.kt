/*
 * Lists filter groups in a bottom bar, marking those whose ids appear in selectedFilterGroupIDList
 * and passing taps on to the abstract onFilterClick. Subclasses decide what a tap does. The id
 * list is read only while binding, so changes to it appear only after rows are rebound.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

abstract class ListPageBottomFilterAdapter(val mContext: Context, private val filterGroupModelArrayList: ArrayList<FilterGroupModel>,
                                           private val selectedFilterGroupIDList  : ArrayList<String>)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

         inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var filterNameTV: TextView = itemView.findViewById(R.id.filterNameTV)
            var selectedIndicatorIV: ImageView = itemView.findViewById(R.id.selectedIndicatorIV)
        }

    internal var inflater: LayoutInflater = LayoutInflater.from(mContext)

   /**
    * Receives the filterGroupID of the tapped row and is implemented by each subclass.
    */
   abstract fun onFilterClick(groupID : String?)

    override fun getItemCount(): Int {
        return filterGroupModelArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view  =  inflater.inflate(R.layout.bottom_filter_item, parent, false)
        return MyViewHolder(view)
    }


    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MyViewHolder is ever created, so this check never skips a row in practice.
        if(holder is MyViewHolder) {
            holder.filterNameTV.text = filterGroupModelArrayList[position].groupLabel
            // indexOf returning anything other than -1 means the group's id is in the selected
            // list. For example, with the list ["brand"], only the group whose id is "brand" gets
            // the indicator.
            holder.selectedIndicatorIV.markVisibleIF(selectedFilterGroupIDList.indexOf(filterGroupModelArrayList[position].filterGroupID)!=-1)

            // The listener captures the bind-time position rather than adapterPosition, so it
            // reports the id that was at that index when the row was bound.
            holder.itemView.setOnClickListener {
                onFilterClick(filterGroupModelArrayList[position].filterGroupID)
            }
        }
    }
}
