/*
 * Binds a list of Navigation entries to drawer rows in a RecyclerView. Each row's icon, padding,
 * text color, "new" badge, divider, info text and optional switch come from that entry's getters.
 * Tapping a row either asks the drawer fragment to open a submenu for the entry or closes the
 * drawer and opens the entry's action 200 ms later on the UI thread. The switch reads and writes
 * the shared boolean preference "switchShareImage".
 */
package android.wholesalebox.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.navigationMenu.Navigation
import android.wholesalebox.ui.fragment.FragmentDrawerLeftNew
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Timer
import java.util.TimerTask

class NavigationDrawerAdapterNew internal constructor(internal val fragmentDrawerLeft: FragmentDrawerLeftNew?, internal val mContext: BaseActivity?, fromStore: Boolean, internal val data: ArrayList<Navigation>) :
        RecyclerView.Adapter<NavigationDrawerAdapterNew.MyViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * Passed unchanged to openDesiredActivity when a row launches its action.
     */
    internal var isFromStore = false


    init {
        inflater = LayoutInflater.from(mContext)
        this.isFromStore = fromStore
    }


    override fun getItemCount(): Int {
        return data.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var versionCodeTV: TextView
        var newTV: TextView
        var divider: View
        var mScToggle: androidx.appcompat.widget.SwitchCompat
        var infoIV: ImageView
        var infoTextTV: TextView
        var descriptionLL: LinearLayout
        var mainLL: LinearLayout
        var iconSDV: SimpleDraweeView
        var rightIconIV: ImageView

        init {
            title = itemView.findViewById(R.id.button1)
            versionCodeTV = itemView.findViewById(R.id.versionCodeTV)
            newTV = itemView.findViewById(R.id.newTV)
            divider = itemView.findViewById(R.id.divider)
            mScToggle = itemView.findViewById(R.id.sc_toggle)
            infoIV = itemView.findViewById(R.id.infoIV)
            infoTextTV = itemView.findViewById(R.id.infoTextTV)
            descriptionLL = itemView.findViewById(R.id.descriptionLL)
            mainLL = itemView.findViewById(`in`.wholesalebox.R.id.mainLL)
            iconSDV = itemView.findViewById(R.id.iconSDV)
            rightIconIV = itemView.findViewById(R.id.rightIconIV)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inflater.inflate(R.layout.nav_drawer_row, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Rows are recycled, so the optional views are set or reset on every bind; otherwise a row
        // could keep views shown for an earlier entry.
        holder.rightIconIV.markVisibleIF(!data[holder.adapterPosition].shouldHideRightArrow())
        holder.infoIV.visibility = View.GONE
        holder.descriptionLL.visibility = View.GONE
        holder.versionCodeTV.visibility = View.GONE

        holder.title.text = data[position].getName(mContext)

        holder.newTV.markVisibleIF(data[holder.adapterPosition].showNewIcon())
        holder.divider.markVisibleIF(data[position].showDividerLine())

        val icon_url = data[position].getIcon_url()
        // There are three cases. A non-empty URL shows the icon and uses a left padding of
        // getPixel 10. An empty URL with showIconPadding() hides the icon with
        // markVisibleOrInvisibleIf and also uses 10. Otherwise the icon is hidden and the left
        // padding is getPixel 16. A null URL throws here.
        if (icon_url!!.isNotEmpty()) {
            holder.iconSDV.markVisibleIF(true)
            holder.title.setPadding(Utils.getPixel(mContext, 10), Utils.getPixel(mContext, 10), 0, Utils.getPixel(mContext, 10))// in pixels
        } else if (data[position].showIconPadding()) {
            holder.iconSDV.markVisibleOrInvisibleIf(false)
            holder.title.setPadding(Utils.getPixel(mContext, 10), Utils.getPixel(mContext, 10), 0, Utils.getPixel(mContext, 10))// in pixels
        } else {
            holder.title.setPadding(Utils.getPixel(mContext, 16), Utils.getPixel(mContext, 10), 0, Utils.getPixel(mContext, 10))// in pixels
            holder.iconSDV.markVisibleIF(false)
        }

        // The URI is set in every case, including when the icon view is hidden.
        holder.iconSDV.setImageURI(data[holder.adapterPosition].getIcon_url()!!)

        if (mContext != null) {
            // Color.parseColor throws IllegalArgumentException when the string is not a valid
            // color such as "#RRGGBB".
            holder.title.setTextColor(Color.parseColor(data[position].getTextHexColor()))
        }

        // The switch is shown only when the action's actionID is "toggle_collage"; a null action
        // hides it.
        holder.mScToggle.markVisibleIF(if (data[position].action == null) false else data[position].action!!.actionID == "toggle_collage")


        if (holder.mScToggle.isVisible) {
            // The initial checked state comes from the stored preference.
            holder.mScToggle.isChecked = Utils.getSharedPreferenceBooleanData(mContext, "switchShareImage")
            holder.mScToggle.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    Utils.setSharedPreferenceBooleanData(mContext, "switchShareImage", true)
                } else {
                    Utils.setSharedPreferenceBooleanData(mContext, "switchShareImage", false)
                }
                // The event is registered on every change, whether the switch turns on or off.
                App.registerEvent("MAKE_COLLAGE_IMAGE", "FEATURE_USED")
            }
        }
        holder.infoIV.markVisibleIF(data[position].getInfoText()!!.isNotEmpty())
        holder.infoTextTV.text = data[position].getInfoText()
        // Each tap on the info icon flips the description panel between shown and hidden.
        holder.infoIV.setOnClickListener { holder.descriptionLL.markVisibleIF(!(holder.descriptionLL.visibility == View.VISIBLE)) }
        holder.mainLL.setOnClickListener {
            EventTracker.registerAppInteraction(data[holder.adapterPosition].getName(mContext), "new navigation drawer")
            // Tapping anywhere on a switch row flips the switch, which runs its change listener
            // and saves the preference.
            if (holder.mScToggle.isVisible)
                holder.mScToggle.isChecked = !holder.mScToggle.isChecked
            // Entries that show a category list or have a non-empty submenu open a submenu inside
            // the drawer, and the action branch is then skipped.
            if (data[holder.adapterPosition].showCategoryList() || (data[holder.adapterPosition].getSubMenuArrayList() != null && !data[holder.adapterPosition].getSubMenuArrayList().isNullOrEmpty())) {
                fragmentDrawerLeft?.openSubMenu(data[holder.adapterPosition])
            } else if ((data[holder.adapterPosition].action != null) && (data[holder.adapterPosition].action!!.openView?.isNotEmpty() == true)) {
                // The Timer runs on a background thread, so the activity launch is passed back
                // through runOnUiThread. The drawer itself closes at once below. The entry is
                // looked up by adapterPosition when the timer fires.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        mContext?.runOnUiThread {
                            mContext!!.openDesiredActivity(mContext, isFromStore, data[holder.adapterPosition].action)
                        }
                    }
                }, 200)
                fragmentDrawerLeft!!.closeDrawer()
            }
        }
    }

}
