/*
 * Shows search suggestions in a RecyclerView as a mix of header rows and phrase rows, picking the
 * row kind for each item from its phraseType. getItemViewType, onCreateViewHolder and
 * onBindViewHolder share the 0/1 view type code, so all three must change together. Subclasses
 * provide onSuggestionPaste and onSearch, which the phrase rows' click handlers call. The layout
 * inflater is built once from mContext when the adapter is constructed. The suggestion list is
 * kept by reference rather than copied.
 */
package android.wholesalebox.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

abstract class SuggestionAdapter(
    val mContext: AppCompatActivity?,
    private val suggestionList: ArrayList<Phrase>, val isIntentForAllSearch: Boolean
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(mContext)!!
    }

    override fun getItemCount(): Int {
        return suggestionList.size
    }

    /**
     * Only phraseType -1 gives type 0, a header row. A null phraseType or any other value gives
     * type 1, a phrase row: for example, 3 gives 1 and null gives 1.
     */
    override fun getItemViewType(position: Int): Int {

        if (suggestionList[position].phraseType == null || suggestionList[position].phraseType != -1) {
            return 1
        }
        return 0
    }

    /**
     * Chooses the binding by the holder's class, not by viewType. Each holder created by
     * onCreateViewHolder matches exactly one branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is SearchSuggestionHolder) {
            holder.nameTV.text = suggestionList[position].phrase
            holder.inCategoryTV.text = suggestionList[position].getCategoryName()
            // The category line is shown only in all-search mode and only when the category text
            // is non-empty. In every other case it is hidden.
            var enableInCatTV = true
            if (isIntentForAllSearch) {
                if (holder.inCategoryTV.text.toString().length > 0) {
                    enableInCatTV = true
                } else {
                    enableInCatTV = false
                }
            } else {
                enableInCatTV = false
            }
            holder.inCategoryTV.markVisibleIF(enableInCatTV)

            // Both listeners read holder.adapterPosition when the click happens and use getOrNull.
            // A position that has gone stale or is NO_POSITION (-1) then passes null to the
            // callback instead of throwing.
            holder.pasteArrowIV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onSuggestionPaste(suggestionList.getOrNull(holder.adapterPosition))
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onSearch(suggestionList.getOrNull(holder.adapterPosition))
                }
            })
            // phraseType 3 gets the history icon. Every other value, null included, gets the
            // default search icon.
            if (suggestionList[position].phraseType != null && suggestionList[position].phraseType == 3) {
                holder.typeIV.setImageResource(R.drawable.history_watch_search)
            } else {
                holder.typeIV.setImageResource(R.drawable.search_icon_new)
            }
        }
        // Header rows show the item's title, and their divider is visible only when
        // shouldShowDivider is true.
        if (holder is SearchSuggestionTitle) {
            holder.titleTV.text = suggestionList[position].title
            holder.dividerView.markVisibleIF(suggestionList[position].shouldShowDivider)

        }
    }


    /**
     * viewType 0 inflates the header layout and any other value inflates the phrase layout,
     * matching the codes from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {

            val convertView = inflater.inflate(R.layout.search_suggestion_title, parent, false)

            return SearchSuggestionTitle(convertView)

        } else {
            val convertView = inflater.inflate(R.layout.search_suggestion_item, parent, false)

            return SearchSuggestionHolder(convertView)

        }

    }

    /**
     * Callbacks for the paste arrow and for a tap on the whole row. The phrase may be null when
     * the clicked position no longer indexes the list.
     */
    abstract fun onSuggestionPaste(phrase: Phrase?)
    abstract fun onSearch(phrase: Phrase?)


    /**
     * Looks up the row's child views once, so that binding does not search the view tree again.
     */
    class SearchSuggestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal  val nameTV: TextView
        internal val inCategoryTV: TextView
        internal val pasteArrowIV: ImageView
        internal val typeIV: ImageView

        init {

            nameTV = itemView.findViewById(R.id.nameTV)
            inCategoryTV = itemView.findViewById(R.id.inCategoryTV)
            pasteArrowIV = itemView.findViewById(R.id.pasteArrowIV)
            typeIV = itemView.findViewById(R.id.typeIV)
        }
    }

    class SearchSuggestionTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleTV: TextView
        internal val dividerView: View

        init {

            titleTV = itemView.findViewById(R.id.titleTV)
            dividerView = itemView.findViewById(R.id.dividerView)
        }
    }
}
