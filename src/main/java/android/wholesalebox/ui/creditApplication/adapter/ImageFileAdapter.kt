package android.wholesalebox.ui.creditApplication.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.creditApplication.CreditFormField
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

/**
 * This Adapter is used to show  multiple images
 */
abstract class ImageFileAdapter internal constructor(private val mContext: Context, private val creditFormField: CreditFormField, screenSizeW: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Subclasses handle taps; both receive adapter positions.
     */
    abstract fun onClickngCross(position: Int)
    abstract fun onClickngImage(position: Int)

    //Constructor
    init {
        inflater = LayoutInflater.from(mContext)
        //Width and height of image should be equal to width of screen minus 32dp, divided by 3
        imageWidth = (screenSizeW - Utils.getPixel(mContext, 32)) / 3
        // Tiles are square. For example, a 1080 px screen where 32dp is 96 px gives (1080 - 96) /
        // 3 = 328 px tiles.
        imageHeight = imageWidth
    }

    override fun getItemCount(): Int {
        // While below maxImage, one extra trailing slot holds the add-photo tile. At maxImage that
        // tile disappears.
        return if (creditFormField.imagesArray!!.size < creditFormField.maxImage) {
            creditFormField.imagesArray!!.size + 1
        } else {
            creditFormField.imagesArray!!.size
        }
    }

    override fun onBindViewHolder(m_holder: RecyclerView.ViewHolder, position: Int) {
        val holder = m_holder as MyViewHolder
        //setting layout parameters of SDV
        holder.imageSDV.layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)

        //if there is no image, this will set add photo view
        if (position == creditFormField.imagesArray!!.size) {
            // position equals the list size only for that trailing add-photo slot.
            holder.closeIV.visibility = View.GONE
            holder.imageSDV.setImageURI(Uri.Builder().scheme("res").path(R.drawable.add_photo_icon.toString()).build())
        } else { //if there is image, this will set image url in the view
            // Entries ending in "pdf" show a fixed icon instead of loading the file.
            if (creditFormField.imagesArray!![position].endsWith("pdf")) { //showing default pdf icon

                holder.closeIV.visibility = View.VISIBLE
                holder.imageSDV.setImageURI(Uri.Builder().scheme("res").path(R.drawable.pdf.toString()).build())
            } else {
                // An empty entry is drawn like the add-photo tile and has no close button.
                if (creditFormField.imagesArray!![position] != "") {
                    holder.closeIV.visibility = View.VISIBLE
                    holder.imageSDV.setImageURI(Uri.parse(creditFormField.imagesArray!![position]))
                } else {
                    holder.closeIV.visibility = View.GONE
                    holder.imageSDV.setImageURI(Uri.Builder().scheme("res").path(R.drawable.add_photo_icon.toString()).build())
                }
            }
            //on clicking close button
            holder.closeIV.setOnClickListener {
                // adapterPosition is read at click time, so the position stays correct after
                // earlier items are removed.
                onClickngCross(holder.adapterPosition)
            }
        }

        //on clicking of view, we are calling abstract method to handle next steps
        holder.itemView.setOnClickListener {
            // The add-photo tile also reports here; its position equals the list size.
            onClickngImage(holder.adapterPosition)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = inflater.inflate(R.layout.image_file_item, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemId(position: Int) = position.toLong()


    inner class MyViewHolder  //ViewHolder
    internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageSDV: SimpleDraweeView
        var closeIV: ImageView

        init {
            imageSDV = itemView.findViewById(R.id.imageSDV)
            closeIV = itemView.findViewById(`in`.wholesalebox.R.id.closeIV)
        }
    }
}
