/*
 * Lists the entries of whichever filter group the FiltersActivity currently has selected, showing
 * a selected or unselected mark for each, and turns taps into changes to the activity's rating or
 * normal filter selections. The adapter reads the selected group from the activity on every count
 * and bind, so the list it is constructed with only supplies a default group. Counting and binding
 * both branch on the group kind: rating groups show their rating array, pricing groups show no
 * rows and switch the screen to the price layout, and other groups show their filter list. Every
 * tap that changes a selection sets lastFilterAction and then calls callFilterAPI.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.rest.model.filter.FilterModel
import android.wholesalebox.rest.model.filter.RatingModel
import android.wholesalebox.ui.FiltersActivity
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The activity is both the context and the owner of the shared state read and written here:
 * selectedFilterGroupModel, selectedRatingFilters, selectedNormalFilters and lastFilterAction.
 */
class FilterAdapter(private val filtersActivity: FiltersActivity, private val filterGroupModelArrayList: ArrayList<FilterGroupModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once from the activity and reused for every row inflated in onCreateViewHolder.
     */
    internal var inflater: LayoutInflater = LayoutInflater.from(filtersActivity)
    internal var mContext: Context = filtersActivity

    /**
     * There is a single row layout, so every holder is a MyViewHolder, which the casts in
     * onBindViewHolder depend on.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The row count follows the kind of the selected group. For example, a rating group with 5
     * rating entries gives 5 rows, while a pricing group gives 0 rows whatever it contains.
     * Calling this can change the activity's selection as a side effect.
     */
    override fun getItemCount(): Int {

        // Without a selected group, the first group becomes the selected one
        var selectedFilterGroupModel = filtersActivity.selectedFilterGroupModel
        if (selectedFilterGroupModel == null) {
            // With an empty group list nothing is selected, and the count falls through to 0.
            if (filterGroupModelArrayList.size != 0) {
                selectedFilterGroupModel = filterGroupModelArrayList[0]
                filtersActivity.setCurrentlySelectedFilterGroup(selectedFilterGroupModel, filterGroupModelArrayList[0].filterGroupID)
            }
        }

        return if (selectedFilterGroupModel == null){
            0
        }else if (selectedFilterGroupModel.isPricingType){
            0
        }else if (selectedFilterGroupModel.isRatingType){
            selectedFilterGroupModel.ratingNameArray.size
        }else{
            selectedFilterGroupModel.filterModelArrayList.size
        }
    }

    /**
     * The row is inflated against the parent for layout params, but not attached, because
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.filter_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Besides filling the row, each bind also sets the visibility of the activity's
     * price_filter_lay and filterRightRV, so those screen-level views always match the selected
     * group's kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (filtersActivity.selectedFilterGroupModel != null) {

            if (filtersActivity.selectedFilterGroupModel!!.isRatingType) {
                // Rating groups use the list, so the price layout is hidden and the right-hand
                // list is shown.
                val priceLL = filtersActivity.findViewById(R.id.price_filter_lay) as LinearLayout
                priceLL.visibility = View.GONE

                val filterRightRV = filtersActivity.findViewById(R.id.filterRightRV) as RecyclerView
                filterRightRV.visibility = View.VISIBLE

                (holder as MyViewHolder).nameTV.text = (filtersActivity.selectedFilterGroupModel!!.getRatingNameArray().get(position) as RatingModel).label + "(" + (filtersActivity.selectedFilterGroupModel!!.getRatingNameArray().get(position) as RatingModel).count + ")"
                (holder as MyViewHolder).selectedIV.markVisibleIF(filtersActivity.selectedRatingFilters?.contains((filtersActivity.selectedFilterGroupModel!!.getRatingNameArray().get(position) as RatingModel).key) == true)
                (holder as MyViewHolder).unSelectedIV.markVisibleIF(filtersActivity.selectedRatingFilters?.contains((filtersActivity.selectedFilterGroupModel!!.getRatingNameArray().get(position) as RatingModel).key) != true)

                // Captures the group at bind time, so the click handler edits the group this row
                // was bound from even if the activity later selects another group.
                val finalSelectedFilterGroupModel = filtersActivity.selectedFilterGroupModel

                (holder as MyViewHolder).mainLL.setOnClickListener(object : View.OnClickListener {
                    // The direction of the toggle is read from the row's own icons: a GONE
                    // selected icon means the tap is a selection, otherwise it is a deselection.
                    override fun onClick(v: View?) {
                        filtersActivity.lastFilterAction = "rating"
                        if ((holder as MyViewHolder).selectedIV.visibility == View.GONE) {
                            (holder as MyViewHolder).selectedIV.markVisibleIF(true)
                            (holder as MyViewHolder).unSelectedIV.markVisibleIF(false)

                            // Reads holder.adapterPosition at click time rather than the bound
                            // position, so the entry matches the row's current place. The contains
                            // check means a rating key is added only once, and the API is called
                            // only when the set changes.
                            if (filtersActivity.selectedRatingFilters?.contains((finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).key) != true) {
                                filtersActivity.selectedRatingFilters?.add((finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).key)
                                (finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).isSelected = true
                                filtersActivity.callFilterAPI()
                            }
                        } else {
                            (holder as MyViewHolder).selectedIV.markVisibleIF(false)
                            (holder as MyViewHolder).unSelectedIV.markVisibleIF(true)
                            // Deselection mirrors selection: the key is removed and the entry's
                            // isSelected is cleared only if the key was present, and only then is
                            // the API called.
                            if (filtersActivity.selectedRatingFilters?.contains((finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).key) == true) {
                                filtersActivity.selectedRatingFilters?.remove((finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).key)
                                (finalSelectedFilterGroupModel!!.getRatingNameArray().get(holder.adapterPosition)).isSelected = false
                                filtersActivity.callFilterAPI()
                            }
                        }
                    }
                })
            } else if (filtersActivity.selectedFilterGroupModel!!.isPricingType) {
                // Pricing groups show the price layout in place of the right-hand list, and the
                // row itself is left unfilled.
                val priceLL = filtersActivity.findViewById(R.id.price_filter_lay) as LinearLayout
                priceLL.visibility = View.VISIBLE

                val filterRightRV = filtersActivity.findViewById(R.id.filterRightRV) as RecyclerView
                filterRightRV.visibility = View.GONE
            } else {
                // Any group that is neither rating nor pricing is treated as a normal filter
                // group, with its selections tracked by filter ID in selectedNormalFilters.
                val priceLL = filtersActivity.findViewById(R.id.price_filter_lay) as LinearLayout
                priceLL.visibility = View.GONE

                val filterRightRV = filtersActivity.findViewById(R.id.filterRightRV) as RecyclerView
                filterRightRV.visibility = View.VISIBLE

                (holder as MyViewHolder).nameTV.text = (filtersActivity.selectedFilterGroupModel!!.getFilterModelArrayList().get(position) as FilterModel).getFilterName() + "(" + (filtersActivity.selectedFilterGroupModel!!.getFilterModelArrayList().get(position) as FilterModel).getProductCount() + ")"
                (holder as MyViewHolder).selectedIV.markVisibleIF(filtersActivity.selectedNormalFilters?.contains((filtersActivity.selectedFilterGroupModel!!.getFilterModelArrayList().get(position) as FilterModel).getFilterID()) == true)
                (holder as MyViewHolder).unSelectedIV.markVisibleIF(filtersActivity.selectedNormalFilters?.contains((filtersActivity.selectedFilterGroupModel!!.getFilterModelArrayList().get(position) as FilterModel).getFilterID()) != true)

                // Same capture as in the rating branch, so clicks act on the group that was bound.
                val finalSelectedFilterGroupModel = filtersActivity.selectedFilterGroupModel
                (holder as MyViewHolder).mainLL.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Marks the last action as a normal filter change before any API call is
                        // made, so the activity can tell which kind of filter triggered it.
                        filtersActivity.lastFilterAction = "filter"
                        if ((holder as MyViewHolder).selectedIV.visibility == View.GONE) {
                            (holder as MyViewHolder).selectedIV.markVisibleIF(true)
                            (holder as MyViewHolder).unSelectedIV.markVisibleIF(false)

                            // Selecting sets the FilterModel's selected flag and adds its filter
                            // ID only when the ID is not already in the set, so repeated taps
                            // cannot add duplicates.
                            if (filtersActivity.selectedNormalFilters?.contains((finalSelectedFilterGroupModel!!.getFilterModelArrayList().get(holder.adapterPosition)).getFilterID()) != true) {
                                (finalSelectedFilterGroupModel!!.getFilterModelArrayList().get(holder.adapterPosition)).setSelected(true);
                                filtersActivity.selectedNormalFilters?.add((finalSelectedFilterGroupModel!!.getFilterModelArrayList().get(holder.adapterPosition)).getFilterID())
                                filtersActivity.callFilterAPI()
                            }
                        } else {
                            (holder as MyViewHolder).selectedIV.markVisibleIF(false)
                            (holder as MyViewHolder).unSelectedIV.markVisibleIF(true)
                            // Removal changes the ID set and triggers the API only when the ID was
                            // actually present.
                            if (filtersActivity.selectedNormalFilters?.contains((finalSelectedFilterGroupModel!!.getFilterModelArrayList().get(holder.adapterPosition)).getFilterID()) == true) {
                                filtersActivity.selectedNormalFilters?.remove((finalSelectedFilterGroupModel!!.getFilterModelArrayList().get(holder.adapterPosition)).getFilterID())
                                filtersActivity.callFilterAPI()
                            }
                        }
                    }
                })
            }
        } else {
            (holder as MyViewHolder).mainLL.setOnClickListener(null)
            (holder as MyViewHolder).nameTV.text = "nothing selected"
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only has to update
     * them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var selectedIV: ImageView = itemView.findViewById(R.id.selectedIV)
        var unSelectedIV: ImageView = itemView.findViewById(R.id.unSelectedIV)
        var nameTV: TextView = itemView.findViewById(R.id.nameTV)
        var mainLL: LinearLayout = itemView.findViewById(`in`.wholesalebox.R.id.mainLL)
    }
}
