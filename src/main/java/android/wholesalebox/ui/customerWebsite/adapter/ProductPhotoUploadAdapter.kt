/*
 * Shows a product's photos in a RecyclerView grid with one trailing add-photo cell, and deletes an
 * uploaded photo through a server call. onBindViewHolder picks each cell's image source: a local
 * file through FileProvider, a remote URL, or the add-photo drawable. It then wires two click
 * paths. The close icon calls callRemoveStoreImageAPI, and the whole cell reports its position to
 * AddEditStoreProductActivity before asking it to open the upload chooser. The list passed in is
 * changed in place by the removal callback, so any other holder of that list reference sees the
 * deletion.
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
import android.wholesalebox.ui.customerWebsite.AddEditStoreProductActivity
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.ui.customerWebsite.model.RemoveFashCartProductImageRequest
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

class ProductPhotoUploadAdapter(private val mContext: Context,
                                private val addEditStoreProductActivity: AddEditStoreProductActivity,
                                private val imageObjectArrayList: MutableList<ImageObject>,
                                private val fashCartProductID: String) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * Cells use a fixed square size of 125 passed through Utils.getPixel, so their size does not
     * depend on the screen width.
     */
    private var imageWidth: Int = Utils.getPixel(mContext, 125)
    private var imageHeight: Int = Utils.getPixel(mContext, 125)

    companion object {
        // Maximum number of photos that can be added to a product
        const val MAXIMUM_PRODUCT_PHOTO_IMAGE_COUNT = 100
    }

    init {
        this.inflater = LayoutInflater.from(mContext)
    }

    /**
     * Sends the entry's server file name together with fashCartProductID, and removes the local
     * entry only after the server reports success. A position equal to the list size is the
     * add-photo cell, and it returns here before any dialog appears.
     */
    private fun callRemoveStoreImageAPI(position: Int) {
        if (imageObjectArrayList.size <= position) return

        // Both success and failure dismiss this dialog, so every callback path must end in one of
        // them.
        Utils.showProDialog(mContext, mContext.getString(R.string.processing))

        val restClient = App.getRestClient(mContext)
        restClient.apis.removeFashCartProductImage(
                RemoveFashCartProductImageRequest(mContext).apply {
                    this.fashcartProductID = fashCartProductID
                    setServerFileName(imageObjectArrayList[position].getServerFileName())
                },
                object : Callback<BaseResponse> {
                    @SuppressLint("ShowToast")
                    override fun success(baseResponse: BaseResponse?, response: Response) {
                        if (baseResponse != null && baseResponse.isSuccess) {
                            // The size is checked again because the list may have shrunk while the
                            // request was in flight.
                            if (imageObjectArrayList.size > position) {
                                imageObjectArrayList.removeAt(position)
                                // A full refresh also brings back the add-photo cell when the
                                // count drops below the maximum. For example, removing one of 100
                                // photos leaves 99 photos plus the add cell, which is still 100
                                // cells.
                                notifyDataSetChanged()
                            }

                            // An empty server message falls back to the local success string;
                            // otherwise the server's text is shown as it is.
                            if (baseResponse.message == "") {
                                Toast.makeText(mContext, mContext.getString(R.string.image_removed_successfully), Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // A null body or an empty message falls through to default_error.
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

    /**
     * One extra cell is used for adding photos while below the maximum. For example, 3 photos give
     * 4 cells, and 100 photos give 100 cells with no add cell.
     */
    override fun getItemCount(): Int {
        return if (imageObjectArrayList.size < MAXIMUM_PRODUCT_PHOTO_IMAGE_COUNT) imageObjectArrayList.size + 1
        else imageObjectArrayList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        myHolder.shopSDV.layoutParams = RelativeLayout.LayoutParams(
                imageWidth,
                imageHeight
        )
        val uri: Uri

        // An index equal to the list size can only be the trailing add-photo cell.
        if (position != imageObjectArrayList.size) {

            // A local file wins over a URL, so a freshly picked image is shown from disk through a
            // content URI for the given authority.
            if (imageObjectArrayList[position].getLocalFile() != null) {
                myHolder.closeIV.visibility = View.VISIBLE
                uri = FileProvider.getUriForFile(mContext, "in.wholesalebox",
                        imageObjectArrayList[position].getLocalFile()!!)

            } else if (imageObjectArrayList[position].getImageURL() != "") {
                myHolder.closeIV.visibility = View.VISIBLE
                uri = Uri.parse(imageObjectArrayList[position].getImageURL())
            } else {
                // An entry with neither a file nor a URL shows the add-photo icon and no close
                // icon.
                myHolder.closeIV.visibility = View.GONE
                uri = Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(R.drawable.add_photo_icon.toString()).build()
            }
            myHolder.shopSDV.setImageURI(uri)
            myHolder.closeIV.setOnClickListener {
                // adapterPosition is read at click time rather than captured at bind time, so it
                // matches the current layout after earlier removals.
                callRemoveStoreImageAPI(holder.adapterPosition)
            }

        } else {
            myHolder.closeIV.visibility = View.GONE
            myHolder.shopSDV.setImageURI(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(R.drawable.add_photo_icon.toString()).build())
        }

        // Photo cells and the add cell both open the chooser. The position is set first so the
        // activity knows which slot the picked image belongs to.
        holder.itemView.setOnClickListener {
            addEditStoreProductActivity.setLastShopImageClickedPosition(holder.adapterPosition)
            addEditStoreProductActivity.showImageUploadingOptionChooser()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(
                R.layout.shop_photo_item, parent, false)

        return MyViewHolder(view)
    }

    /**
     * Item ids are simply the adapter positions, so an id follows the slot, not the photo.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
