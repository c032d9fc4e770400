/*
 * Shows a store's images in a three-column RecyclerView grid with a trailing add-photo cell,
 * capped at MAXIMUM_SHOP_IMAGE_COUNT entries. Binding chooses between a local file, a remote URL
 * and the add-photo drawable for each cell. A tap on the close icon asks the server to delete that
 * image; on success the entry is removed from the held list and every cell is refreshed. A tap on
 * any cell first hands its position to ImageUploadInterface and then asks it to show the chooser.
 * The list can be swapped through imageObjectList, and all the other members read whichever list
 * is held at the time of the call.
 */
package android.wholesalebox.ui.customerWebsite.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.ImageUploadInterface
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.RemoveStoreImageRequest
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class ShopFileAdapter(private val mContext: Context,
                      private val imageUploadInterface: ImageUploadInterface,
                      private var imageObjectArrayList: MutableList<ImageObject>,
                      screenSizeW: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * The width is the screen width minus a 32 margin converted by Utils.getPixel, split three
     * ways. For example, with a screen width of 1080 and getPixel returning 96, the width is (1080
     * - 96) / 3 = 328.
     */
    private var imageWidth: Int = (screenSizeW - Utils.getPixel(mContext,
            32)) / 3
    /**
     * The height matches the width, which keeps every cell square.
     */
    private var imageHeight: Int = (screenSizeW - Utils.getPixel(mContext,
            32)) / 3

    companion object {
        // Maximum 5 images will be selected for store
        const val MAXIMUM_SHOP_IMAGE_COUNT = 5
    }

    init {
        this.inflater = LayoutInflater.from(mContext)
    }

    // Number of photos already in the list, i.e. the index the next photo takes.
    val sampleImageListSize: Int
        get() = imageObjectArrayList.size

    /**
     * Replacing the list does not notify the RecyclerView, so the new contents are drawn only
     * after the caller triggers a refresh.
     */
    var imageObjectList: MutableList<ImageObject>
        get() = imageObjectArrayList
        set(value) {
            imageObjectArrayList = value
        }

    /**
     * Only the server file name is sent, with no product id. A position at or past the list size,
     * such as the add cell, returns before the dialog appears.
     */
    private fun callRemoveStoreImageAPI(position: Int) {
        if (imageObjectArrayList.size <= position) return

        // Each branch of both callbacks ends by dismissing this dialog.
        Utils.showProDialog(mContext, mContext.getString(R.string.processing))

        val restClient = App.getRestClient(mContext)
        restClient.apis.removeStoreImage(
                RemoveStoreImageRequest(mContext).setServerFileName(
                        imageObjectArrayList[position].getServerFileName()
                ),
                object : Callback<BaseResponse> {
                    @SuppressLint("ShowToast")
                    override fun success(baseResponse: BaseResponse?, response: Response) {
                        if (baseResponse != null && baseResponse.isSuccess) {
                            // The size is checked again because the list may have changed, or been
                            // replaced through imageObjectList, while the request was pending.
                            if (imageObjectArrayList.size > position) {
                                imageObjectArrayList.removeAt(position)
                                // A full refresh restores the add cell once the count drops below
                                // five. For example, removing one of 5 images leaves 4 images plus
                                // the add cell, which is 5 cells.
                                notifyDataSetChanged()
                            }

                            // An empty success message falls back to the local string.
                            if (baseResponse.message == "") {
                                Toast.makeText(mContext, mContext.getString(R.string.image_removed_successfully), Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // A null response or an empty message shows default_error instead.
                            if (baseResponse != null && baseResponse.message != "") {
                                Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(mContext, mContext.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                        }
                        Utils.dismissProDialog()
                    }

                    @SuppressLint("ShowToast")
                    override fun failure(error: RetrofitError?) {
                        Toast.makeText(mContext, Utils.getRetrofitErrorMessage(error, mContext), Toast.LENGTH_SHORT).show()
                        Utils.dismissProDialog()
                    }
                })
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var shopSDV: SimpleDraweeView = itemView.findViewById(R.id.shopSDV)
        var closeIV: ImageView = itemView.findViewById(`in`.wholesalebox.R.id.closeIV)
    }

    override fun getItemCount(): Int {
        // Below five images there is one extra add cell: for example, 2 images give 3 cells. At
        // exactly five the add cell is dropped.
        return if (imageObjectArrayList.size < MAXIMUM_SHOP_IMAGE_COUNT) imageObjectArrayList.size + 1
        else imageObjectArrayList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        myHolder.shopSDV.layoutParams = RelativeLayout.LayoutParams(
                imageWidth,
                imageHeight
        )
        val uri: Uri

        // An index equal to the list size is the add-photo cell, which has no entry to read.
        if (position != imageObjectArrayList.size) {

            // A local file takes priority over a URL, so an image picked on the device shows
            // before its upload finishes.
            if (imageObjectArrayList[position].getLocalFile() != null) {
                myHolder.closeIV.visibility = View.VISIBLE
                uri = FileProvider.getUriForFile(mContext, "in.wholesalebox",
                        imageObjectArrayList[position].getLocalFile()!!)
            } else if (imageObjectArrayList[position].getImageURL() != "") {
                myHolder.closeIV.visibility = View.VISIBLE
                uri = Uri.parse(imageObjectArrayList[position].getImageURL())
            } else {
                // An entry with neither a file nor a URL acts as an empty slot, with no close
                // icon.
                myHolder.closeIV.visibility = View.GONE
                uri = Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(R.drawable.add_photo_icon.toString()).build()
            }
            myHolder.shopSDV.setImageURI(uri)
            myHolder.closeIV.setOnClickListener {
                // The position is read when the user taps, so it reflects removals made since
                // binding.
                callRemoveStoreImageAPI(holder.adapterPosition)
            }

        } else {
            myHolder.closeIV.visibility = View.GONE
            myHolder.shopSDV.setImageURI(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(R.drawable.add_photo_icon.toString()).build())
        }

        // Every cell, including the add cell, sets the clicked position before the chooser opens.
        // The interface therefore learns which slot to fill, and the two fixed codes are passed
        // along unchanged.
        holder.itemView.setOnClickListener {
            imageUploadInterface.setLastShopImageClickedPosition(holder.adapterPosition)
            imageUploadInterface.showImageUploadingOptionChooser(101, 201)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(
                R.layout.shop_photo_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The id is the position itself, so it identifies a slot rather than a particular image.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
