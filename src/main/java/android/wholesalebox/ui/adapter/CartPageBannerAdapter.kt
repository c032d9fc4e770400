/*
 * Shows each OfferObject as a square card with its text and an image loaded through a
 * SimpleDraweeView, and forwards taps to the hosting activity's openDesiredActivity. The screen
 * width is read once, lazily, and used when each view holder is created to size its card. Before
 * navigating, the click handler fills default values into the tapped item's action.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.rest.model.verification.OfferObject
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

class CartPageBannerAdapter(val mContext: CartActivity,
                            val data: ArrayList<OfferObject>,
                            val isFromStore: Boolean):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Evaluated on first access, which is the first view holder's init, then cached for the
     * adapter's lifetime; the width is in pixels.
     */
    val screenSizeW : Int by lazy {
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        display.width
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position: Int) {
        (holder as BannerViewHolder).apply {
            bannerTV.text = data[position].text
            bannerSDV.setImageURI(data[position].image)

            mainCV.setOnClickListener {
                // Uses adapterPosition at tap time rather than the bound position, so a card still
                // maps to its current item if the list shifts after binding.
                if (data[adapterPosition].action != null){
                    // Only a blank openView gets defaults, and the headline falls back to the
                    // banner text only in that case; both are written into the list item, so later
                    // taps see them.
                    if (data[adapterPosition].action!!.openView.isBlank()){
                        data[adapterPosition].action!!.openView = "open_search_page"
                        if (data[adapterPosition].action!!.headline.isBlank()){
                            data[adapterPosition].action!!.headline = data[adapterPosition].text
                        }
                    }
                    (mContext as BaseActivity).openDesiredActivity(mContext, isFromStore, data[adapterPosition].action!!)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cart_page_banner_item, parent, false))
    }

    override fun getItemId(position: Int): Long {
        // Stable ids equal the position, so an id follows the slot, not the offer.
        return position.toLong()
    }

    inner class BannerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var bannerTV: TextView = itemView.findViewById(R.id.bannerTV)
        var bannerSDV: SimpleDraweeView = itemView.findViewById(R.id.bannerSDV)
        var mainCV: CardView = itemView.findViewById(R.id.mainCV)

        init {
            // For example, a 1080 px screen where Utils.getPixel returns 24 gives 1056, so each
            // side is (1056 / 2.75).toInt() = 384.
            val adHeight = (screenSizeW - Utils.getPixel(mContext, 8))

            // Square card whose side is the usable screen width divided by 2.75
            mainCV.layoutParams = FrameLayout.LayoutParams(
                (adHeight / 2.75).toInt(), (adHeight / 2.75).toInt())


        }
    }
}
