/*
 * Renders each filter in filterList as a tappable row and forwards the tapped filter to the owning
 * ProductAdapter through onApplyingPageFilter. Every row but the last shows its name on a Button,
 * and the last row shows it on a TextView instead. The click handlers read filterType and
 * filterGroupID when tapped, not when bound, so callers may set those fields after the list is
 * shown.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.util.Utils
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ProductPageAdapter(private var mContext: Context, private var subCategoryID: String, private var filterList: List<Filter?>, private val productAdapter: ProductAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(this.mContext)
    /**
     * Both fields are public and are read inside the click handlers. filterGroupID passes through
     * Utils.treatNullValue before it is handed over.
     */
    var filterType: String = ""
    var filterGroupID: String? = null

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterNameButton = itemView.findViewById<Button>(R.id.filterNameButton)
        val filterNameTV = itemView.findViewById<TextView>(R.id.filterNameTV)
    }

    override fun getItemCount(): Int {
        return this.filterList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var name: String?
        if (holder is ProductPageAdapter.MyViewHolder) {
            // With four filters, positions 0 to 2 get Buttons and position 3 gets the TextView,
            // while a single-filter list shows only the TextView. Each branch sets both
            // visibilities because a recycled holder may arrive with the other view showing.
            if (position == filterList.size - 1) {
                holder.filterNameButton.visibility = View.GONE
                holder.filterNameTV.visibility = View.VISIBLE
                val textView = holder.filterNameTV
                val filter = filterList[position]
                name = filter?.name
                textView.text = name
                holder.filterNameTV.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val selectedFilter = filterList[position]
                        productAdapter.onApplyingPageFilter(filterType, selectedFilter, Utils.treatNullValue(filterGroupID))
                    }
                })
            } else {
                holder.filterNameButton.visibility = View.VISIBLE
                holder.filterNameTV.visibility = View.GONE
                val button = holder.filterNameButton
                val filter = filterList[position]
                name = filter?.name
                button.text = name
                holder.filterNameButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val selectedFilter = filterList[position]
                        productAdapter.onApplyingPageFilter(filterType, selectedFilter, Utils.treatNullValue(filterGroupID))
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the layout params from the item XML apply.
        return ProductPageAdapter.MyViewHolder(this.inflater.inflate(R.layout.product_page_filter_item, parent, false))
    }
}
