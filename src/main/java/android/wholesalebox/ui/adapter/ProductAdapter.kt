/*
 * Drives a product listing RecyclerView. Product cells, banner, promotional video, page-filter
 * strip and search-in-all rows are chosen from each Product's viewType, and one footer row after
 * the last product shows loading, retry or store-switch controls according to lastViewType. The
 * list is held by reference, so the owner grows it and then reports the growth through
 * notifyItemInsertedAdapter. setLoading, setRetry and hideLoading only change lastViewType and
 * rebind the footer at index size. The public handlers, which take a product or row position, run
 * wishlist, cart and add-to-website requests that show a progress dialog, call the REST client,
 * update the local database, shared counts and the options menu, and then rebind the touched row,
 * while paging, search, page filters and similar products are left to subclasses.
 */
package android.wholesalebox.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.databinding.ProductListItemBinding
import android.wholesalebox.databinding.ProductPageBannerBinding
import android.wholesalebox.rest.model.AddShortListResponse
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.rest.model.DeleteShortlistDataResponse
import android.wholesalebox.rest.model.GetCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.categories.CategoryPromotion
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.shortlist.DeleteShortlistDataRequest
import android.wholesalebox.rest.model.shortlist.ShortlistRequest
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.TutorialActivity
import android.wholesalebox.ui.customerWebsite.model.AddUpdateProductWebsiteRequest
import android.wholesalebox.ui.customerWebsite.model.ProductAddUpdateResponse
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.ui.interfaces.RetrofitCustomCallBack
import android.wholesalebox.ui.productListing.BannerItemViewModel
import android.wholesalebox.ui.productListing.ProductItemViewModel
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.runTaskAfterTime
import android.wholesalebox.util.extensions.screenWidth
import android.wholesalebox.util.extensions.toast
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.gson.Gson
import `in`.wholesalebox.R as InR
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Abstract so that each screen supplies paging retry, search-in-all and page-filter handling.
 * dataArrayList is not copied: the adapter reads the caller's list on every count, type and bind,
 * and the whole list goes to ProductDetailsActivity. isViewTypeGrid fixes cell size and ratio for
 * the adapter's life, and isFromStore is passed to every product and banner view model.
 */
abstract class ProductAdapter(private val mContext: Context, var subCategoryID: String
                              , private var dataArrayList: List<Product>?, private val isViewTypeGrid: Boolean
                              , internal var isFromStore: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
        , YouTubePlayer.OnInitializedListener{

    var totalItem: Int = 0
    private var mOnProductClickListener: OnProductClickListener? = null
    /**
     * These constants serve both as footer states kept in lastViewType and as row view types.
     * onCreateViewHolder maps 1 to a product cell, 2 to the search-in-all row, 4 to the footer, 5
     * and 6 to banner and video rows, and any other value, 3 included, to a page-filter strip.
     */
    private val VIEW_HIDE = 1
    private val VIEW_RETRY = 2
    private val VIEW_LOADING = 3
    private val VIEW_SWITCH_STORE = 4
    /**
     * Footer state read when the footer holder is bound. It starts hidden, and only setLoading,
     * setRetry and hideLoading change it.
     */
    private var lastViewType = VIEW_HIDE
    /**
     * Screen width in pixels, read once on first use and then kept; 1080 is used when
     * screenWidth() gives null. Every cell, banner and video size below is derived from it.
     */
    val screenSizeW by lazy { mContext.screenWidth() ?: 1080 }

    /**
     * Both flags are read once on first use and kept for the adapter's life, then handed to every
     * ProductItemViewModel.
     */
    val isFranchiseLoginFromCRM by lazy {
        Utils.isFranchiseeLoginFromCRM(mContext)
    }
    val isWebsiteAlreadyBuilt by lazy { Utils.isWebsiteAlready(mContext) }

    /**
     * Removes the product from the wishlist on the server. Only a status of "1" updates local
     * state: Utils is told of the removal, the product leaves the local database, the new wishlist
     * count is stored and the row at position is rebound. The dialog closes after any parsed
     * reply, and a failure logs the error and passes the request, as JSON, to Utils.onFailure.
     */
    private fun deleteWishListData(product: Product, position: Int) {
        Utils.showProDialog(mContext, mContext.getString(R.string.removing))

        // The user id and token come from shared preferences under "customerID" and "token".
        val deleteShortlistDataRequest = DeleteShortlistDataRequest()
                .setUserID(Utils.getSharedPreferenceStringData(mContext, "customerID"))
                .setAccessToken(Utils.getSharedPreferenceStringData(mContext, "token"))
                .setProductID(product.productId)
        val restClient = App.getRestClient(mContext)
        restClient.apis.deleteShortListData(deleteShortlistDataRequest,
                object : Callback<DeleteShortlistDataResponse> {
                    override fun success(deleteShortlistDataResponse: DeleteShortlistDataResponse?, response: Response) {
                        if (deleteShortlistDataResponse != null && deleteShortlistDataResponse.status == "1") {
                            Utils.onProductRemovedFromWL(mContext, deleteShortlistDataRequest.product_id)

                            DatabaseHelper.getDatabaseHelper(mContext).removeProduct(
                                    deleteShortlistDataRequest.product_id)
                            Utils.showToast(mContext, deleteShortlistDataResponse.message)
                            val wishListCount: Int? = deleteShortlistDataResponse.data.wishListCount
                            App.setWishListCount(wishListCount!!.toString())
                            // No payload is passed here, so the row is rebound in full from the
                            // product at position.
                            notifyItemChanged(position)
                        }
                        Utils.dismissProDialog()
                    }

                    override fun failure(error: RetrofitError?) {
                        Utils.dismissProDialog()
                        Utils.onFailure(error, mContext, Gson().toJson(deleteShortlistDataRequest))
                        Log.e("retrofit error", error.toString())
                    }
                })
    }

    /**
     * Adds the product to the wishlist, sending analytics tagged "W_" plus the sku before the
     * request. The dialog closes first on any reply. Status "1" records the product in the local
     * database and personalization model, stores the new count, refreshes the drawer activity's
     * menu and rebinds the row. Status "0" shows the server's statusText, and any other status
     * changes nothing.
     */
    private fun onAddToShortlist(product: Product, position: Int) {
        App.registerEvent("WISHLIST_PRODUCT_ADDITION", "FEATURE_USED")

        Bundle().apply {
            putString("PRODUCT_LEVEL", "W_" + product.sku)
        }.let {
            App.registerEventBundle("browse_more_data", it)
        }

        Utils.showProDialog(mContext, mContext.resources?.getString(R.string.processing))
        val shortlistRequest = ShortlistRequest()
        shortlistRequest.setProduct_id(product.productId)
        shortlistRequest.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"))
        shortlistRequest.setShare_message(product.getShareMessage())
        shortlistRequest.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"))
        shortlistRequest.setVersion("2")

        val restClient = App.getRestClient(mContext)
        restClient.apis.addToShortList(shortlistRequest,
                object : Callback<AddShortListResponse> {
                    override fun success(addShortListResponse: AddShortListResponse?, response: Response) {
                        Utils.dismissProDialog()
                        if (addShortListResponse != null && addShortListResponse.status == "1") {
                            EventTracker.registerAddToWishlist(product)
                            DatabaseHelper.getDatabaseHelper(mContext).addProduct(product)
                            DatabaseHelper.getDatabaseHelper(mContext).addUpdatePersonalizationModel(product,1)
                            Toast.makeText(mContext, addShortListResponse.message, Toast.LENGTH_SHORT).show()
                            val wishListCount: Int? = addShortListResponse.data.wishListCount
                            App.setWishListCount(wishListCount!!.toString())
                            Utils.onProductAddedToWL(mContext, product)
                            if (mContext is DrawerBaseActivity)
                                (mContext as DrawerBaseActivity).invalidateOptionsMenu()
                            // A position of -1 means there is no row to refresh, so only local
                            // state and counts change. Passing the product as payload still ends
                            // in a full bind, since this adapter overrides only the two-argument
                            // onBindViewHolder.
                            if (position != -1) {
                                notifyItemChanged(position, product)
                            }
                        } else if (addShortListResponse != null && addShortListResponse.status == "0") {
                            Toast.makeText(mContext, addShortListResponse.statusText, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        Utils.onFailure(error, mContext, Gson().toJson(shortlistRequest))
                        Utils.dismissProDialog()
                    }
                })
    }

    /**
     * Picks one analytics event per cart addition. An "exclusive" flag, compared without case,
     * splits on whether the customer was exclusive originally or by invitation, and anything else
     * counts as a grid addition. It then logs "A_" plus the sku, as the wishlist path does with
     * "W_".
     */
    private fun registerAddToCartEvent(product: Product) {
        if (product.getExclusiveFlag().equals("exclusive", ignoreCase = true)) {
            if (Utils.isCustomerExclusiveOriginally(mContext)) {
                App.registerEvent("ADD_TO_CART_EC_ORIGINAL", "FEATURE_USED")
            } else {
                App.registerEvent("ADD_TO_CART_EC_INVITATION", "FEATURE_USED")
            }
        } else {
            App.registerEvent("CART_PRODUCT_ADDITION_GRID", "FEATURE_USED")
        }

        Bundle().apply {
            putString("PRODUCT_LEVEL", "A_" + product.sku)
        }.let {
            App.registerEventBundle("browse_more_data",it)
        }
    }

    /**
     * Promotion behind the video row. It is read when a VideoPlayerHolder is created, on every
     * bind of that row and when the player is ready. If it is still null when the holder is
     * created, the thumbnail keeps its layout size.
     */
    var categoryPromotionIN: CategoryPromotion? = null

    /**
     * Only a CategoryTabsActivity shows the video, and it is given this adapter, which is a
     * YouTubePlayer.OnInitializedListener. In any other context a thumbnail tap does nothing.
     */
    private fun showFragment() {
        if (mContext is CategoryTabsActivity)
            mContext.showVideo(this)

    }

    /**
     * Row-level entry point. It always uses the dialog-and-toast mode of the companion method and
     * rebinds the row only when the server reports success.
     */
    fun addProductToWebsite(product: Product?, position: Int) {
        addProductToWebsite(mContext, product, true, object : RetrofitCustomCallBack() {
            override fun onSuccess() {
                notifyItemChanged(position)
            }

        })
    }

    // one extra row at the end for the loading / retry / switch-store footer
    override fun getItemCount() =
            if (dataArrayList?.isNotEmpty() == true) dataArrayList!!.size + 1
            else 0

    /**
     * The index just past the last product is the footer. Other rows use the product's own
     * viewType, or a product cell when that is null or the index is out of range. With 20
     * products, positions 0 to 19 come from the list and 20 is the footer. With a null list, no
     * index matches the footer.
     */
    override fun getItemViewType(position: Int) =
            if (position == dataArrayList?.size) VIEW_SWITCH_STORE //Very Indirect and Hackish
            else dataArrayList?.getOrNull(position)?.viewType ?: VIEW_HIDE

    /**
     * The id is the row index, so it follows position, not product, and changes when rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The footer index is dataArrayList.size, the extra row counted by getItemCount. After this
     * rebind, all three footer parts are hidden.
     */
    fun hideLoading() {
        lastViewType = VIEW_HIDE
        if (dataArrayList != null)
            notifyItemChanged(dataArrayList!!.size)
    }

    fun notifyItemInsertedAdapter(newlyAddedProduct: Int) {
        // The range starts at the first newly added product. A null or empty list starts it at 0.
        if (dataArrayList != null && !dataArrayList!!.isEmpty()) {
            // The list must already hold the new products. Growing it from 20 to 30 gives a range
            // of 10 items starting at 20, which places them ahead of the footer, now at 30.
            notifyItemRangeInserted(dataArrayList!!.size - newlyAddedProduct, newlyAddedProduct);
        } else {
            notifyItemRangeInserted(0, newlyAddedProduct);
        }
    }

    /**
     * Products with options open ProductDetailsActivity at this row, or at 0 when position is -1,
     * and the context must be an Activity for the slide transition. Out-of-stock items only show a
     * toast. Otherwise the product's minimum quantity is added to the cart directly.
     */
    fun onAddToCart(product: Product?, position: Int) {
        if (product == null)
            return
        if (!product.options!!.isEmpty()) {
            val intent = ProductDetailsActivity.createIntent(mContext, product,
                    dataArrayList, if (position == -1) 0 else position, "", isViewTypeGrid,
                    true, false, false, isFromStore, true)
            mContext.startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
        } else if (product.getStock_Quantity() == 0) {
            mContext.toast(mContext.getString(R.string.out_of_stock_toast))
        } else {
            Utils.showProDialog(mContext, mContext.resources?.getString(R.string.processing))
            val cartRequest = CartRequest(mContext, "/index.php?route=restapi/cart/addToCart/")
            cartRequest.setProduct_id(product.productId)
            cartRequest.setProduct_quantity("" + product.getMinimum())

            val restClient = App.getRestClient(mContext)
            restClient.apis.addToCart(cartRequest, object : Callback<GetCartResponse> {
                override fun success(getcartResponse: GetCartResponse?, response: Response) {
                    // Status "1" records analytics and tells Utils of the cart change, and status
                    // "0" shows the server text. Whatever the status, the dialog closes and the
                    // drawer menu is refreshed. The bag count is set from total_cart whenever a
                    // reply was parsed.
                    if (getcartResponse != null && getcartResponse.status == "1") {
                        EventTracker.registerProductAddToCart(product, product.getMinimum().toString())
                        registerAddToCartEvent(product)
                        Utils.changeInCart(mContext, 0, 0, product.productId,
                                product.getImage())
                        val msg = product.name + " " + mContext.getString(R.string.added_to_your_shopping_cart)
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                    } else if (getcartResponse != null && getcartResponse.status == "0") {
                        Toast.makeText(mContext, getcartResponse.statusText, Toast.LENGTH_SHORT).show()
                    }
                    Utils.dismissProDialog()
                    if (getcartResponse != null)
                        App.setBagCount(getcartResponse.total_cart)
                    if (mContext is DrawerBaseActivity)
                        (mContext as DrawerBaseActivity).invalidateOptionsMenu()
                }

                override fun failure(error: RetrofitError?) {
                    Utils.onFailure(error, mContext, Gson().toJson(cartRequest))
                    Utils.dismissProDialog()
                }

            })
        }

    }

    /**
     * Dispatches on holder class rather than view type. The tutorial check and the product bind
     * come last, for any holder not matched above.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RetryViewHolder) {
            // The retry tap passes the footer's current adapter position, which equals the list
            // size.
            holder.retryLL.setOnClickListener { onRetryNextPage(holder.getAdapterPosition()) }
            holder.switchStoreButton.setOnClickListener {
                if (mContext is DrawerBaseActivity)
                    (mContext as DrawerBaseActivity).toggleStoreType()
            }
            // At most one footer part shows at a time, because each is visible only when
            // lastViewType equals its own state.
            holder.retryLL.markVisibleIF(lastViewType == VIEW_RETRY)
            holder.storeSwitchLL.markVisibleIF(lastViewType == VIEW_SWITCH_STORE)
            holder.progress.markVisibleIF(lastViewType == VIEW_LOADING)
        } else if (holder is SearchInAllViewHolder) {
            holder.searchAllCategoriesButton.text = mContext.getString(R.string.search_in_all_categories)
            holder.searchAllCategoriesButton.setOnClickListener {
                onSearchInAllCategoriesClick()
            }
        } else if (holder is FilterViewHolder) {
            // A recycled strip may have been scrolled and faded, so scroll tracking and header
            // alpha are reset before the new group is shown.
            holder.totalScrolled = 0
            holder.filterNameLL.alpha = 1f
            dataArrayList?.getOrNull(position)?.currentPageFilter?.let {
                holder.groupNameTV.text = it.groupLabel
                holder.productPagerAdapter?.filterType = it.filterType
                // filterList is the same list the holder gave its ProductPageAdapter. Refilling it
                // in place and then calling notifyDataSetChanged is how the inner strip gets the
                // new group.
                holder.filterList.clear()
                holder.filterList.addAll(it.filter)
                holder.productPagerAdapter?.filterGroupID = it.filterGroupId
            }
            holder.productPagerAdapter?.notifyDataSetChanged()
        } else if (holder is BannerViewHolder) {
            // The banner comes from the holder's adapter position. A missing product or banner
            // leaves the previous view model bound.
            val up = dataArrayList?.getOrNull(holder.getAdapterPosition())?.banner
            holder.bind(up)

        } else if (holder is VideoPlayerHolder) {
            // Nothing is bound until categoryPromotionIN is set. An empty videoID makes the row a
            // plain image, with no tap handler and no play icon.
            categoryPromotionIN?.let {
                if (it.videoID != "")
                    holder.thumbnailSDV.setOnClickListener {
                        showFragment()
                    }
                holder.thumbnailSDV.setImageURI(it.imageURL)
                holder.playIV.markVisibleIF(it.videoID != "")
            }
        } else {
            // The tutorial opens once. The flag is saved synchronously before the delayed launch,
            // so later binds of row 0 skip it. The product shown is read from the holder's adapter
            // position when the task runs.
            if (position == 0 && !AppSharedPref(mContext).getBoolean("TUTORIAL_SEEN_GRID_PREF")) {
                AppSharedPref(mContext).add("TUTORIAL_SEEN_GRID_PREF", true).saveSync()
                runTaskAfterTime(1) {
                    mContext.startActivity(Intent(mContext, TutorialActivity::class.java).putExtra("ARG_PRODUCT", dataArrayList!![holder.adapterPosition] as Parcelable))
                }
            }
            if (holder is ProductViewHolder) {
                dataArrayList!![position].let {
                    holder.bind(it)
                }
            }
        }
    }

    /**
     * Product cells and banners are inflated through data binding, and the other rows inflate
     * plain views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_HIDE -> ProductViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.product_list_item, parent, false))
            VIEW_RETRY -> SearchInAllViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_adapter_search_all, parent, false))
            VIEW_SWITCH_STORE -> RetryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_adapter_loading_retry, parent, false))
            5 -> BannerViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.product_page_banner, parent, false))
            6 -> VideoPlayerHolder(LayoutInflater.from(mContext).inflate(R.layout.product_video_player_item, parent, false))
            else ->

                FilterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_adapter_filter, parent, false))
        }
    }

    /**
     * The third argument is the YouTube API's wasRestored flag. Only a fresh player loads and
     * starts the promotion video and records the interaction for the category page top.
     */
    override fun onInitializationSuccess(p0: YouTubePlayer.Provider?, p1: YouTubePlayer?, p2: Boolean) {
        if (!p2) {
            categoryPromotionIN?.let {
                p1?.loadVideo(it.videoID)
                p1?.play()
                EventTracker.registerPromotionInteraction(9999, it.videoID!!, "video", "category page top")

            }
        }
    }

    override fun onInitializationFailure(p0: YouTubePlayer.Provider?, p1: YouTubeInitializationResult?) {
    }

    abstract fun showSimilarProduct(product: Product?)

    /**
     * Width is the screen less Utils.getPixel(mContext, 8), and height is a quarter of that. If
     * that call gives 24 on a 1080 screen, the image area is 1056 by 264. Sizes are set once per
     * holder.
     */
    private inner class BannerViewHolder(private val binding: ProductPageBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val wd = (screenSizeW - Utils.getPixel(mContext, 8))
            itemView.findViewById<View>(R.id.imageLL).layoutParams = LinearLayout.LayoutParams(wd, wd / 4)


        }

        fun bind(bannerItem: Banner?) {
            bannerItem?.let {
                binding.viewModel = BannerItemViewModel(bannerItem, isFromStore)
            }
        }
    }

    inner class VideoPlayerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbnailSDV: SimpleDraweeView = itemView.findViewById(R.id.thumbnailSDV)
        var playIV: ImageView = itemView.findViewById(R.id.playIV)
        var transparentView: View = itemView.findViewById(R.id.transparentView)

        init {
            categoryPromotionIN?.let {

                // Thumbnail height is the screen width divided by the promotion's aspectRatio, so
                // 1080 / 1.5 gives 720. This runs once per holder, so a promotion set later does
                // not resize existing holders. The overlay gets the same size and shows only when
                // there is a video.
                thumbnailSDV.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenSizeW.toDouble() / it.aspectRatio!!).toInt())
                if (it.videoID != "")
                    transparentView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenSizeW.toDouble() / it.aspectRatio!!).toInt())
                transparentView.markVisibleIF(it.videoID != "")
            }
        }

    }


    inner class ProductViewHolder(private val binding: ProductListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var mrpTV: TextView = itemView.findViewById(R.id.mrpTV)
        var mIvProduct: SimpleDraweeView = itemView.findViewById(R.id.iv_product_image)
        var backgroundCutLay: LinearLayout = itemView.findViewById(R.id.backgroundCutLay)

        init {
            val fl_image = itemView.findViewById<View>(R.id.fl_image)
            // Cell width is the screen divided by Utils.getRowGrid, and height is 1.5 times that
            // in grid mode or 0.67 times in list mode. If getRowGrid gives 2 on a 1080 screen, the
            // cell is 540 by 810 in grid mode or 540 by 361 in list mode. The image frame and the
            // image share these sizes.
            fl_image.layoutParams = RelativeLayout.LayoutParams(screenSizeW / Utils.getRowGrid(mContext, isViewTypeGrid),
                    ((if (isViewTypeGrid) 1.5 else 0.67) * screenSizeW / Utils.getRowGrid(mContext, isViewTypeGrid)).toInt())
            mIvProduct.layoutParams = android.widget.FrameLayout.LayoutParams(screenSizeW / Utils.getRowGrid(mContext, isViewTypeGrid),
                    ((if (isViewTypeGrid) 1.5 else 0.67) * screenSizeW / Utils.getRowGrid(mContext, isViewTypeGrid)).toInt())
            // set layout params later
            mrpTV.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // This runs on every layout pass, since the listener is never removed, so
                // backgroundCutLay keeps matching mrpTV's measured size. New params ask for another
                // layout pass, so they are set only when the size changed.
                override fun onGlobalLayout() {
                    val mrpWidth = mrpTV.measuredWidth
                    val mrpHeight = mrpTV.measuredHeight
                    if (backgroundCutLay.visibility == View.VISIBLE && backgroundCutLay.layoutParams.width == mrpWidth && backgroundCutLay.layoutParams.height == mrpHeight) return
                    backgroundCutLay.layoutParams = RelativeLayout.LayoutParams(mrpWidth, mrpHeight)
                    backgroundCutLay.visibility = View.VISIBLE
                }
            })
        }

        /**
         * A new view model is built on each bind from the adapter's fixed flags. The binding also
         * gets this adapter and the holder's adapter position.
         */
        fun bind(productItem: Product?) {
            productItem?.let {
                binding.viewModel = ProductItemViewModel(mContext, productItem, isFranchiseLoginFromCRM
                        , isWebsiteAlreadyBuilt, isViewTypeGrid, isFromStore)
                binding.adapter = (this@ProductAdapter)
                binding.position = adapterPosition

            }
        }
    }

    private inner class RetryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var retryLL: LinearLayout = itemView.findViewById(InR.id.retryLL)
        internal var storeSwitchLL: LinearLayout = itemView.findViewById(R.id.storeSwitchLL)
        internal var progress: ProgressBar = itemView.findViewById(InR.id.progress)
        internal var switchStoreButton: Button = itemView.findViewById(R.id.switchStoreButton)

    }

    private inner class SearchInAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var searchAllCategoriesButton: Button = itemView.findViewById(InR.id.searchAllCategoriesButton)
    }

    /**
     * Horizontal strip of page filters laid out in two rows, with a header that fades as the strip
     * scrolls.
     */
    private inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterNameLL: LinearLayout = itemView.findViewById(R.id.filterNameLL)
        var groupNameTV: TextView = itemView.findViewById(R.id.groupNameTV)
        var filterRV: RecyclerView = itemView.findViewById(R.id.currentPageFilterRV)
        val filterList = ArrayList<Filter>()
        val maxPixel = Utils.getPixel(mContext, 150)
        var totalScrolled: Int = 0
        /**
         * Built with the holder's filterList and this adapter, so onBindViewHolder can swap groups
         * by refilling that list.
         */
        var productPagerAdapter: ProductPageAdapter? = ProductPageAdapter(mContext, subCategoryID, filterList, this@ProductAdapter)

        init {
            val dealsManager = GridLayoutManager(mContext, 2)
            dealsManager.orientation = LinearLayoutManager.HORIZONTAL
            filterRV.layoutManager = dealsManager
            filterRV.adapter = productPagerAdapter

            filterRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalScrolled += dx
                    // Alpha falls linearly with the horizontal scroll total. If maxPixel is 450,
                    // scrolling 225 pixels right gives 0.5 and 450 gives 0. Scrolling back adds
                    // negative dx and raises it again.
                    filterNameLL.alpha = 1 - (totalScrolled.toFloat() / maxPixel)
                }
            })
        }
    }

    /**
     * Subclasses apply a chosen page filter; each filter strip's ProductPageAdapter is given this
     * adapter.
     */
    abstract fun onApplyingPageFilter(filterType: String, filter: Filter?, filterGroupID: String)

    /**
     * Forwards the position to the listener and does nothing until setOnProductClickListener has
     * been called.
     */
    fun onItemClick(position: Int) {
        mOnProductClickListener?.OnProductClick(position)
    }

    /**
     * Logs the share event and hands the listener the product id, row and sku. Unlike onItemClick,
     * it requires both a listener and a non-null list.
     */
    fun onWhatsAppShareClick(adapterPosition: Int) {
        App.registerEvent("WHATSAPP_PRODUCT_SHARE_GRID", "FEATURE_USED")
        mOnProductClickListener!!.OnProductClick(dataArrayList!![adapterPosition].productId, adapterPosition,
                dataArrayList!![adapterPosition].sku)
    }

    /**
     * Toggles wishlist membership from the product's isShortlisted flag. An index outside the list
     * is ignored.
     */
    fun onShortProductClick(position: Int) {
        dataArrayList?.getOrNull(position)?.let { product ->
            if (product.isShortlisted())
                deleteWishListData(product, position)
            else
                onAddToShortlist(product, position)
        }
    }

    /**
     * Shows the footer spinner. Unlike setRetry and hideLoading, it requires a non-null list.
     */
    fun setLoading() {
        lastViewType = VIEW_LOADING
        notifyItemChanged(dataArrayList!!.size)
    }

    fun setOnProductClickListener(mOnProductClickListener: OnProductClickListener) {
        this.mOnProductClickListener = mOnProductClickListener
    }

    /**
     * Shows the footer's retry part, whose tap calls onRetryNextPage.
     */
    fun setRetry() {
        lastViewType = VIEW_RETRY
        if (dataArrayList != null)
            notifyItemChanged(dataArrayList!!.size)
    }


    /**
     * Called from the footer's retry tap with the footer's adapter position.
     */
    abstract fun onRetryNextPage(position: Int)

    /**
     * Called from the search-in-all row's button.
     */
    abstract fun onSearchInAllCategoriesClick()

    companion object {

        // With shouldShowPB false the call runs silently, with no already-added check, dialog or
        // toast, only the callback. With it true, a product whose add-to-website button would be
        // hidden is refused with a toast before any request is sent.
        fun addProductToWebsite(mContext: Context, product: Product?, shouldShowPB: Boolean, retrofitCustomCallBack: RetrofitCustomCallBack?) {
            if (product == null)
                return
            if (shouldShowPB && !product.shouldShowAddToWebsiteButton()) {
                Toast.makeText(mContext, R.string.already_added_to_website, Toast.LENGTH_SHORT).show()
                return
            }
            if (shouldShowPB)
                Utils.showProDialog(mContext, mContext.getString(R.string.adding_product_to_website))

            val request = AddUpdateProductWebsiteRequest(mContext)
            request.productID = product.productId
            App.getRestClient(mContext).apis.addProductToWebsite(request,
                    object : Callback<ProductAddUpdateResponse> {
                        // On success, DatabaseHelper stores the product id and its new expiry time
                        // before onSuccess is called. Otherwise onUnSuccess is called, and the
                        // message is the server's own, or the default error when the server's
                        // message is null or blank.
                        override fun success(productAddUpdateResponse: ProductAddUpdateResponse?, response: Response) {
                            val message: String
                            if (productAddUpdateResponse != null && productAddUpdateResponse.isSuccess) {
                                DatabaseHelper.addProductToWebsite(mContext, request.productID, productAddUpdateResponse.getNew_expiry_time())
                                retrofitCustomCallBack?.onSuccess()
                                message = productAddUpdateResponse.message
                            } else if (productAddUpdateResponse?.message == null || productAddUpdateResponse.message.isBlank()) {
                                retrofitCustomCallBack?.onUnSuccess()
                                message = mContext.getString(R.string.default_error)
                            } else {
                                retrofitCustomCallBack?.onUnSuccess()
                                message = productAddUpdateResponse.message
                            }
                            if(shouldShowPB){
                                mContext.toast(message)
                                Utils.dismissProDialog()
                            }
                        }

                        // Network and HTTP errors always reach onUnSuccess. The message from
                        // Utils.getRetrofitErrorMessage is shown only in dialog mode.
                        override fun failure(error: RetrofitError?) {
                            retrofitCustomCallBack?.onUnSuccess()
                            if(shouldShowPB) {
                                Toast.makeText(mContext, Utils.getRetrofitErrorMessage(error, mContext), Toast.LENGTH_SHORT).show()
                                Utils.dismissProDialog()
                            }
                        }
                    })
        }
    }
}
