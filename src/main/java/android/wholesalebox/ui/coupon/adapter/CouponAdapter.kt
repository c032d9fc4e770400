/*
 * Shows a list of Coupon items in a RecyclerView for CouponActivity and highlights the row whose
 * code equals the activity's appliedCoupon. onCreateViewHolder inflates coupon_item into a
 * CouponHolder, and onBindViewHolder styles and fills it. Tapping a row writes that coupon's code
 * into appliedCoupon and calls applyCoupon. The selection is therefore kept by the activity, not
 * by the adapter.
 */
package android.wholesalebox.ui.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.coupon.CouponActivity
import android.wholesalebox.ui.coupon.model.Coupon
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class CouponAdapter(val mContext: CouponActivity?, private val couponList: ArrayList<Coupon>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(mContext)!!

    override fun getItemCount(): Int {
        return couponList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CouponHolder) {
            // The selected style is green and the unselected one is grey. Coupon.code returns ""
            // instead of null, so a coupon without a code matches only when appliedCoupon is also
            // "".
            if (mContext?.appliedCoupon == couponList[holder.adapterPosition].code) {
                holder.mainLL.background = mContext?.resources?.getDrawable(R.drawable.dotted_backround_green)
                holder.applyButton.background = mContext?.resources?.getDrawable(R.drawable.mybuttonboundarygreen_round)
                holder.applyButton.setTextColor(mContext!!.resources.getColor(R.color.white))
            } else {
                holder.mainLL.background = mContext?.resources?.getDrawable(R.drawable.dotted_backround_ddd)
                holder.applyButton.background = mContext?.resources?.getDrawable(R.drawable.mybuttonboundarydddddd_round)
                holder.applyButton.setTextColor(mContext!!.resources.getColor(R.color.dd_all))
            }
            // visible if
            holder.nameTV.markVisibleIF(couponList[holder.adapterPosition].name?.isNotEmpty() == true)
            // Coupon's getters turn a null name or description into "", so a missing value hides
            // its TextView rather than leaving an empty line.
            holder.infoTV.markVisibleIF(couponList[holder.adapterPosition].description?.isNotEmpty() == true)

            holder.nameTV.text = couponList[holder.adapterPosition].name
            holder.infoTV.text = couponList[holder.adapterPosition].description
            // The expiry text comes from the expiry_placeholder format string filled with Coupon's
            // converted expiry date.
            holder.expiryTV.text = String.format(mContext.getString(R.string.expiry_placeholder), couponList[holder.adapterPosition].getExpiryDate())

            // The position is read when the row is tapped, not when it is bound, so the code taken
            // is the row's current one.
            holder.itemView.setOnClickListener {
                mContext.appliedCoupon = couponList[holder.adapterPosition].code
                mContext.applyCoupon()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.coupon_item, parent, false)
        return CouponHolder(view)
    }

    /**
     * Each view is looked up once per inflated row and kept for reuse on later binds.
     */
    private class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val applyButton: Button = itemView.findViewById(`in`.wholesalebox.R.id.applyButton)
        internal val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        internal val infoTV: TextView = itemView.findViewById(R.id.infoTV)
        internal val expiryTV: TextView = itemView.findViewById(R.id.expiryTV)
        internal val mainLL: LinearLayout = itemView.findViewById(`in`.wholesalebox.R.id.mainLL)

    }

}
