/*
 * RecyclerView adapter that shows each theme as a colour swatch with its name and lets the user
 * pick one. The chosen theme lives in the shared ThemeChooserActivity.currentTheme, not in the
 * adapter, so every bind compares against it. A tap writes that value, asks the activity to show
 * the theme's preview image, then rebinds every row so the checkmark moves to the tapped swatch.
 */
package android.wholesalebox.ui.customerWebsite.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.ThemeChooserActivity
import android.wholesalebox.ui.customerWebsite.model.ThemeObject
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ThemeAdater(private val themeChooserActivity: ThemeChooserActivity, private var themeArrayList: ArrayList<ThemeObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return themeArrayList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row is checked when its id equals currentTheme, or when currentTheme is "0" and the
        // row is the default theme; with currentTheme "0" and the default theme at position 2,
        // only row 2 shows check_list.
        if (ThemeChooserActivity.currentTheme == themeArrayList[position].id || (ThemeChooserActivity.currentTheme == "0" && themeArrayList[position].isDefault)) {
            (holder as ThemeViewHolder).colorIV.setImageResource(R.drawable.check_list)
        } else {
            (holder as ThemeViewHolder).colorIV.setImageBitmap(null)
        }
        holder.nameTV.text = themeArrayList[position].name
        // Both colours must be non-null, and each must be a hex string that Color.parseColor
        // accepts.
        setColor(holder.colorIV, themeArrayList[position].primaryColor!!, themeArrayList[position].secondaryColor!!)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so it matches the row even if it has
            // moved since binding.
            ThemeChooserActivity.currentTheme = themeArrayList[holder.adapterPosition].id
            themeChooserActivity.setPreviewImage(themeArrayList[holder.adapterPosition].imageURL)
            // A full refresh is needed because the previously checked row must also be rebound to
            // clear its image.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView = LayoutInflater.from(themeChooserActivity).inflate(R.layout.theme_item, viewGroup, false)
        return ThemeViewHolder(mView)
    }

    /**
     * Recolours the existing background drawable in place. A GradientDrawable also gets a border
     * in the secondary colour, 2 units wide after conversion by Utils.getPixel. Any other
     * background type is left unchanged.
     */
    fun setColor(imageView: ImageView, primaryHexColor: String, secondaryHexColor: String) {
        val imageViewBackground = imageView.background
        if (imageViewBackground is ShapeDrawable) {
            imageViewBackground.paint.color = Color.parseColor(primaryHexColor)
        } else if (imageViewBackground is GradientDrawable) {
            imageViewBackground.setColor(Color.parseColor(primaryHexColor))
            imageViewBackground.setStroke(Utils.getPixel(themeChooserActivity, 2), Color.parseColor(secondaryHexColor))
        } else if (imageViewBackground is ColorDrawable) {
            imageViewBackground.color = Color.parseColor(primaryHexColor);
        }
    }

    private class ThemeViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val colorIV = mView.findViewById(R.id.colorIV) as ImageView
        val nameTV = mView.findViewById(R.id.nameTV) as TextView
    }
}
