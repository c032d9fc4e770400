/*
 * Shows wishlist products in a RecyclerView and handles what the user can do with each row. Each
 * row is a data-bound layout that receives a ProductItemViewModel, this adapter and its position,
 * so the layout's bindings can call the adapter's click, cart, share and remove methods. Selection
 * is kept as a list of positions in selectedItems, and an externally owned MutableLiveData decides
 * whether clicks open a product or toggle its selection. Cart, website and shortlist actions call
 * REST or activity methods, then update the rows and the action bar or bag count.
 */
package android.wholesalebox.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.databinding.WishlistProductItemBinding
import android.wholesalebox.rest.model.GetCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.shortlist.DeleteShortlistDataRequest
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.SharePreview
import android.wholesalebox.ui.WishListActivity
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.ui.interfaces.RetrofitCustomCallBack
import android.wholesalebox.ui.productListing.ProductItemViewModel
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.screenWidth
import android.wholesalebox.util.extensions.toast
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class WishListAdapter(
    val mContext: Context, val data: ArrayList<Product>,
    private val isActionModeON: MutableLiveData<Boolean>, private val wishListActivity: WishListActivity?,
    val isFromStore: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only through setOnProductClickListener; while it is null, clicks outside action
     * mode do nothing.
     */
    private var mOnProductClickListener: OnProductClickListener? = null
    /**
     * Holds positions into data, not product ids, so every entry is only meaningful against the
     * current order of data.
     */
    val selectedItems: ArrayList<Int> = ArrayList()
    /**
     * Latest cart total from a successful add-to-cart response, passed on to App.setBagCount.
     */
    private var totalCount: String? = null
    private val quantity = 1
    /**
     * Always true; it is passed to the detail intent, the row view model and the image sizing in
     * MyViewHolder.
     */
    private val isViewTypeGrid = true

    private fun toggleSelection(pos: Int) {
        if (selectedItems.contains(pos)) {
            // Boxing makes this call remove(Object) and drop the value; remove(pos) would remove
            // by index, so with selectedItems = [5], toggling 5 would throw instead of emptying
            // the list.
            selectedItems.remove(Integer.valueOf(pos))
        } else {
            selectedItems.add(pos)
        }

        // Keeps the action mode title in step with the selection count after every toggle.
        if (WishListActivity.actionMode != null) {
            WishListActivity.actionMode!!.title =
                mContext.getString(R.string.selected_count, selectedItems.size)
        }
        // Deselecting the last item ends action mode.
        if (selectedItems.size == 0) WishListActivity.actionMode?.finish()
    }

    fun clearSelections() {
        selectedItems.clear()
        // Redraws every row so the check and add icons and the backgrounds read the cleared
        // selection.
        notifyDataSetChanged()
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    fun getActionBackgroundColor(position: Int): Int {
        return if (selectedItems.indexOf(position) != -1) {
            R.color.action_selected
        } else {
            R.color.action_unselected
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun onActionModeClick(position: Int) {
        toggleSelection(position)
        notifyDataSetChanged()
    }

    // first check if it has options selection then take it inside add to cart action
    fun onAddToCart(product: Product?, position: Int) {
        // A null product is ignored.
        product ?: return
        // Products with options cannot be added directly, so they open the detail screen with the
        // whole list and this position.
        if (product.options != null && !product.options!!.isEmpty() && data.size > 0) {
            val mIntent =
                ProductDetailsActivity.createIntent(
                    mContext, product, data,
                    position, "", isViewTypeGrid, true, false, false,
                    isFromStore,
                    true
                )
            mContext.startActivity(mIntent)
            (mContext as Activity).overridePendingTransition(
                R.anim.slide_right_to_center,
                R.anim.slide_center_to_left
            )
        } else {
            // A stock quantity of 0 shows a toast and sends no request.
            if (product.getStock_Quantity() == 0) {
                mContext.toast(R.string.out_of_stock_toast)
            } else {
                // The progress dialog is dismissed in both success and failure.
                Utils.showProDialog(
                    mContext,
                    mContext.resources.getString(R.string.processing)
                )
                val request =
                    CartRequest(
                        mContext,
                        "/index.php?route=restapi/cart/addToCart/"
                    )
                request.product_id = product.productId
                // The product's minimum quantity is sent as a string.
                request.product_quantity = "" + product.getMinimum()
                val restClient = App.getRestClient(mContext)
                restClient!!
                    .apis.addToCart(request, object : Callback<GetCartResponse> {


                        override fun success(
                            getcartResponse: GetCartResponse?,
                            response: Response
                        ) {
                            // A null body skips all status handling, but the dialog is still
                            // dismissed and the menu refreshed.
                            if (null != getcartResponse) {
                                // Status "1" means the item was added and "0" shows the server's
                                // text; any other status shows nothing.
                                if (getcartResponse.getStatus().equals("1", ignoreCase = true)) {
                                    EventTracker.registerProductAddToCart(
                                        product,
                                        "" + product.getMinimum()
                                    )
                                    Utils.changeInCart(
                                        mContext,
                                        0, 0, request.product_id, product.getImage()
                                    )
                                    totalCount = getcartResponse.getTotal_cart()
                                    App.setBagCount(totalCount)
                                    val added =
                                        mContext.getString(R.string.placeholder_has_been_added_to_your_cart)
                                    val formatted = String.format(added, product.name)
                                    Toast.makeText(
                                        mContext,
                                        formatted,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else if (getcartResponse.getStatus() == "0") {
                                    val message: String? = getcartResponse.getStatusText()
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                            Utils.dismissProDialog()
                            (mContext as WishListActivity).invalidateOptionsMenu()
                        }

                        // Passes the serialized request to Utils.onFailure together with the
                        // error.
                        override fun failure(error: RetrofitError) {
                            Utils.onFailure(error, mContext, Gson().toJson(request))
                            Utils.dismissProDialog()
                        }
                    })
            }
        }
    }

    fun onAddToWebsite(product: Product?, adapterPosition: Int) {
        product ?: return
        ProductAdapter.addProductToWebsite(mContext, product, true, object : RetrofitCustomCallBack() {
            override fun onSuccess() {
                // After the server accepts, only this row is rebound so its website button
                // disappears.
                product.shouldShowAddToWebsiteButton = false
                notifyItemChanged(adapterPosition)
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.bind(data[position])
        }

    }

    /**
     * Computed on first use and then kept; falls back to 1080 when the width is unavailable.
     */
    val screenSizeW: Int by lazy {
        mContext.screenWidth() ?: 1080
    }

    /**
     * Read once per adapter, so later changes are not seen by rows bound afterwards.
     */
    val isFranchiseLoginFromCRM: Boolean by lazy {
        Utils.isFranchiseeLoginFromCRM(mContext)
    }

    val isWebsiteAlreadyBuilt: Boolean by lazy {
        Utils.isWebsiteAlready(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<WishlistProductItemBinding>(
            adapterLayout, R.layout.wishlist_product_item,
            parent, false
        )
        return MyViewHolder(binding)
    }

    fun onItemClick(position: Int) {
        // A null LiveData value counts as action mode being off.
        if (isActionModeON.value != true) {
            mOnProductClickListener?.OnProductClick(position)
        } else {
            onActionModeClick(position)
        }


    }

    fun onWhatsAppShare(product: Product?) {
        product ?: return
        mContext.startActivity(
            SharePreview.createIntent(
                mContext, product.getShareMessage(),
                product.productId, product.getImage(), product.getSubImages(),
                product.sku, product, isFromStore
            )
        )
    }

    /**
     * Slots are first set to null so that the remaining stored positions still point at the right
     * items, and only then compacted. Example: data [A, B, C] with selected [0, 2] becomes [null,
     * B, null], then [B].
     */
    fun removeAllSelected() {
        val list = ArrayList<Int>()
        list.addAll(selectedItems)
        val S = list.size
        // Cast so that null can be written into the product list temporarily.
        val pro = data as MutableList<Product?>
        for (i in 0 until S) {
            val p = list[i]
            pro[p] = null
            // Emptying selectedItems here leaves no stale positions after compaction.
            selectedItems.remove(p)
        }
        // Each remove(null) drops only the first null, so the loop repeats until none are left.
        while (pro.contains(null)) pro.remove(null)
        notifyDataSetChanged()
        // Updates the title with the count after removal.
        wishListActivity?.setWishListTitle(data.size)
    }

    fun removeFromShortList(product: Product?, position: Int) {
        product ?: return
        App.registerEvent("WISHLIST_PRODUCT_REMOVAL_SINGLE", "FEATURE_USED")
        // The server delete is only sent when an activity is present, but the local removal below
        // always happens.
        if (wishListActivity != null) {
            val shortlistDataRequest =
                DeleteShortlistDataRequest()
                    .setUserID(Utils.getSharedPreferenceStringData(mContext, "customerID"))
                    .setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"))
                    .setProductID(product.productId)
                    .setVersion("2")
            wishListActivity.deleteWishListData(shortlistDataRequest)
        }
        EventTracker.registerRemovedFromWishlist(product)
        // position must be a valid index into data.
        data.removeAt(position)
        notifyDataSetChanged()
        wishListActivity?.setActionBarName(
            mContext.resources.getString(R.string.title_activity_wishlist_data)
                    + " (" + data.size + ")"
        )
    }

    /**
     * Fills the selection with every index of data but does not redraw; callers must notify the
     * adapter.
     */
    fun selectAll() {
        selectedItems.clear()
        selectedItems.addAll(data.indices)
    }

    /**
     * The id is the position, so it changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(private val binding: WishlistProductItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var productImageSDV: SimpleDraweeView

        init {
            productImageSDV =
                itemView.findViewById<View>(R.id.productImageSDV) as SimpleDraweeView
            // Width is the screen width divided by the column count, and height is 1.5 times that.
            // If the screen is 1080 and getRowGrid returns 2, the image is 540 × 810.
            val layoutParams = RelativeLayout.LayoutParams(
                screenSizeW / Utils.getRowGrid(mContext, isViewTypeGrid),
                (screenSizeW.toDouble() * 1.5 / Utils.getRowGrid(mContext, isViewTypeGrid)).toInt()
            )
            productImageSDV.layoutParams = layoutParams
        }

        fun bind(productItem: Product?) {
            // A null product leaves the previous binding in place.
            if (productItem != null) {
                val productItemViewModel =
                    ProductItemViewModel(
                        mContext, productItem,
                        isFranchiseLoginFromCRM,
                        isWebsiteAlreadyBuilt, isViewTypeGrid,
                        isFromStore
                    )
                binding.viewModel = productItemViewModel
                binding.adapter = this@WishListAdapter
                // The position is saved into the binding so layout callbacks can pass it back to
                // the adapter methods.
                binding.position = adapterPosition
            }
        }

    }

    /**
     * Used by the layout to show the selection overlay while action mode is on.
     */
    fun showActionModeRL(): Boolean {
        return isActionModeON.value == true
    }

    /**
     * Clears the selection without redrawing, like selectAll.
     */
    fun unSelectAll() {
        selectedItems.clear()
    }

    /**
     * showCheckIV and showAddIV are always opposite, so exactly one of the two icons shows per
     * row.
     */
    fun showCheckIV(position: Int): Boolean {
        return selectedItems.indexOf(position) != -1
    }

    fun showAddIV(position: Int): Boolean {
        return selectedItems.indexOf(position) == -1
    }

    fun setOnProductClickListener(onProductClickListener: OnProductClickListener?) {
        mOnProductClickListener = onProductClickListener
    }

    fun showSimilarProduct(product: Product?) {
        // Does nothing when the adapter was created without an activity.
        wishListActivity?.showSimilarProducts(product)
    }


}
