/*
 * Shows filter group names in a list, highlights the single group whose id is held in
 * selectedGroupId, and drives the FiltersActivity from there. Each time the selected row is bound,
 * the adapter hands that group to the activity. It also switches the activity between the price
 * layout and the right-hand value list. Tapping a name only stores its id and calls the activity's
 * notifyAdapter. The highlight and the activity update happen only in onBindViewHolder, so a new
 * selection shows once rows are bound again.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.ui.FiltersActivity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class FilterGroupNameAdapter(private val filtersActivity: FiltersActivity, private val filterGroupModelArrayList: ArrayList<FilterGroupModel>, private var selectedGroupId: String)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

         inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var selectedView: View = itemView.findViewById(R.id.selectedView)
        }
    internal var mContext = filtersActivity as Context;
    internal var inflater: LayoutInflater = LayoutInflater.from(filtersActivity)


    init {
        // An empty id falls back to the price filter group
        if(selectedGroupId!="") {
            this.selectedGroupId = selectedGroupId
        }else{
            this.selectedGroupId = FiltersActivity.PRICE_FILTER_GROUP_ID
        }
    }
    override fun getItemCount(): Int {
        return filterGroupModelArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view  =  inflater.inflate(R.layout.filter_name_item, parent, false)
        return MyViewHolder(view)
    }


    /**
     * Every row uses the same layout, so a single view type 0 is returned.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Pricing groups never show a count; other groups append their selected count when it is
        // non-zero. For example, label "Color" with selectedCount 2 becomes "Color(2)", and with 0
        // stays "Color".
        if(filterGroupModelArrayList[position].isPricingType)
            (holder as MyViewHolder).nameTV.text =filterGroupModelArrayList[position].groupLabel
        else if(filterGroupModelArrayList[position].selectedCount!=0)
            (holder as MyViewHolder).nameTV.text =filterGroupModelArrayList[position].groupLabel+"("+filterGroupModelArrayList[position].selectedCount+")"
        else
            (holder as MyViewHolder).nameTV.text =filterGroupModelArrayList[position].groupLabel

        // The selected row is matched by comparing ids, not positions, so it still matches after
        // the list is reordered.
        if(selectedGroupId==filterGroupModelArrayList[holder.adapterPosition]?.filterGroupID){
            holder.itemView.setBackgroundColor(mContext.resources.getColor(R.color.white))
            holder.selectedView.visibility=View.GONE
            // This bind step has side effects on the activity, so every rebind of the selected row
            // reports that group to the activity again.
            filtersActivity.showProgressBarForFilterValues()
            filtersActivity.setCurrentlySelectedFilterGroup(filterGroupModelArrayList[holder.adapterPosition], selectedGroupId!!)
            // The price group shows price_filter_lay and hides filterRightRV. The rating group and
            // every other group do the opposite.
            if(filterGroupModelArrayList[holder.adapterPosition]?.filterGroupID== FiltersActivity.PRICE_FILTER_GROUP_ID){
                filtersActivity.findViewById<LinearLayout>(R.id.price_filter_lay).visibility=View.VISIBLE
                filtersActivity.findViewById<RecyclerView>(R.id.filterRightRV).visibility=View.GONE
            }else if(filterGroupModelArrayList[holder.adapterPosition]?.filterGroupID==FiltersActivity.RATING_FILTER_GROUP_ID){
                filtersActivity.findViewById<LinearLayout>(R.id.price_filter_lay).visibility=View.GONE
                filtersActivity.findViewById<RecyclerView>(R.id.filterRightRV).visibility=View.VISIBLE
            }else{
                filtersActivity.findViewById<LinearLayout>(R.id.price_filter_lay).visibility=View.GONE
                filtersActivity.findViewById<RecyclerView>(R.id.filterRightRV).visibility=View.VISIBLE
            }
            // The progress bar is shown and hidden within this same synchronous bind call.
            filtersActivity.hideProgressBarForFilterValues()
        }else{
            // Unselected rows get the f8_all background with selectedView visible, the reverse of
            // the selected row.
            holder.itemView.setBackgroundColor(mContext.resources.getColor(R.color.f8_all))
            holder.selectedView.visibility=View.VISIBLE
        }
        holder.nameTV.setOnClickListener {
            // NO_POSITION means the holder has no adapter position, for example while it is being
            // removed, so such clicks are ignored.
            if(holder.adapterPosition!=RecyclerView.NO_POSITION){
                // Only the field changes here. Row appearance and activity state stay stale until
                // the rows are rebound.
                selectedGroupId= filterGroupModelArrayList[holder.adapterPosition].filterGroupID
                filtersActivity.notifyAdapter()
            }
        }
    }
}
