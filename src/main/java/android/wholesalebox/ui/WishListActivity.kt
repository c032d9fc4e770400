/*
 * Shows the user's wish list as a grid, first from the local database cache and then from the
 * shortlist API, and lets a long press open an action mode for downloading, sharing, selecting all
 * or deleting products. On create, checkCacheAndSetWishListAdapter reads cached products on a
 * background task and shows them, then calls getWishListData. That method fetches the server list,
 * rewrites the cache when the list differs, and calls setWishListData to refill
 * mListShortListProducts, the list handed to the adapter. Deletions go through deleteWishListData,
 * and ids deleted while a fetch is running are queued so that fetch's result drops them. The
 * companion's actionMode holds the open action mode and is reset to null in onDestroyActionMode.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.DeleteShortlistDataResponse
import android.wholesalebox.rest.model.GetShortListDataResponse
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.shortlist.DeleteShortlistDataRequest
import android.wholesalebox.rest.model.shortlist.GetShortListDataRequest
import android.wholesalebox.ui.adapter.WishListAdapter
import android.wholesalebox.ui.fragment.SimilarProductsHorizontal
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.widget.Toast
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Arrays
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Acts as its own product click listener, action mode callback and RecyclerView touch listener, so
 * every item click, long press and action mode menu event comes back to this class.
 */
class WishListActivity : DrawerBaseActivity(), OnProductClickListener,
    ActionMode.Callback, RecyclerView.OnItemTouchListener {
    /**
     * True from just before the shortlist request is sent until its success or failure callback
     * runs. onRefreshParent checks it to avoid a second fetch, and deleteWishListData checks it to
     * decide whether to queue deleted ids.
     */
    var isAPIRunning = false
    /**
     * Comma-joined product ids built by share() and passed to ShareImageActivity. The download
     * action passes whatever the last share left here, or null if share() has not run yet.
     */
    var productIDW: String? = null
    private lateinit var mAdapter: WishListAdapter
    /**
     * Highest fully visible item position seen while scrolling; reported in onDestroy.
     */
    private var maxScrollCount = 0
    var gestureDetector: GestureDetectorCompat? = null
    /**
     * Passed to WishListAdapter in onCreate. setWishListData refills it in place with clear and
     * addAll rather than reassigning it.
     */
    var mListShortListProducts = ArrayList<Product>()
    /**
     * Set when the device is offline or the fetch fails, and cleared on any successful response.
     * onInternetConnected reloads only while it is true.
     */
    var isInternetRequestFailed = false
    var similarProductsHorizontal: SimilarProductsHorizontal? = null
    /**
     * Passed to Utils.getRowGrid for the column count and to ProductDetailsActivity; nothing here
     * changes it.
     */
    var isViewTypeGrid = true
    var mLayoutManager: androidx.recyclerview.widget.GridLayoutManager? = null
    /**
     * Handed to the adapter; true from onCreateActionMode until onDestroyActionMode, starting
     * false from onCreate.
     */
    var isActionModeON = MutableLiveData<Boolean>()
    /**
     * Ids deleted on the server while a fetch was in flight; the fetch's success handler removes
     * them from its result and then clears this list.
     */
    var productIDSPendingToRemove = ArrayList<String>()
    /**
     * Opens product details with the whole list and the tapped position, so the details screen can
     * move between wish list products. Nothing happens while the list is empty.
     */
    override fun OnProductClick(position: Int) {
        if (mListShortListProducts.size > 0) {
            App.registerEvent(
                "PRODUCT_DETAIL_SEEN_WISHLIST",
                "FEATURE_USED"
            )
            startActivity(
                ProductDetailsActivity.createIntent(
                    this,
                    mListShortListProducts[position], mListShortListProducts,
                    position, "", isViewTypeGrid, true,
                    false, false, getIsFromStore(),
                    false
                )
            )
        }
    }

    /**
     * Loads the wish list from the server, with three flags that only matter when the device is
     * offline. shouldTryForOFL falls back to the cache; otherwise shouldShowNetworkAlert picks an
     * alert over a short toast. checkCacheAndSetWishListAdapter calls back with shouldTryForOFL
     * false, so an offline device never loops between the two methods. For example, a cache hit
     * calls (false, false, false), which shows no progress bar and, if offline, only a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private fun getWishListData(
        showPB: Boolean,
        shouldTryForOFL: Boolean,
        shouldShowNetworkAlert: Boolean
    ) {
        if (!Utils.isNetworkAvailable(this)) {
            isInternetRequestFailed = true
            if (shouldTryForOFL) {
                checkCacheAndSetWishListAdapter()
            } else if (shouldShowNetworkAlert) {
                Utils.showNetworkAlert(this)
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            }
        } else {
            // A visible fetch shows the full progress bar. A background fetch after the cache was
            // shown only disables pull to refresh, so the cached grid stays on screen.
            if (showPB) {
                showProgressBar()
            } else {
                disableRefresh()
            }
            val request =
                GetShortListDataRequest()
            request.setUser_id(
                Utils.getSharedPreferenceStringData(
                    this,
                    "customerID"
                )
            )
            request.setAccess_token(
                Utils.getSharedPreferenceStringData(
                    this,
                    "token"
                )
            )
            request.setDefaultSharingTemplate(mContext)
            request.setSharingMargin(mContext)
            request.setVersion("2")
            // Set before the call so a refresh or delete made during the request sees the fetch in
            // progress.
            isAPIRunning = true
            val restClient = App.getRestClient(this)
            restClient!!.apis!!
                .getShortListData(
                    request,
                    object : Callback<GetShortListDataResponse> {
                        override fun success(
                            getShortListDataResponse: GetShortListDataResponse?,
                            response: Response
                        ) {
                            // Both flags are reset before the status check, so even a non-success
                            // status counts as a completed request.
                            this@WishListActivity.isAPIRunning = false
                            this@WishListActivity.isInternetRequestFailed = false
                            // Only status "1" with a response body is treated as data; anything
                            // else restores the layout and shows a no data toast.
                            if (getShortListDataResponse != null && getShortListDataResponse.status == "1") {
                                EventTracker.registerGetWishlist(getShortListDataResponse.data.products.size)
                                var data =
                                    getShortListDataResponse.data
                                // An empty list still goes on to the comparison below, so a cache
                                // and grid that held products are cleared.
                                if (data.products.size == 0) {
                                    Toast.makeText(
                                        this@WishListActivity,
                                        R.string.no_product_in_shortlist,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // Drop products that were removed while this request was running
                                if (productIDSPendingToRemove.size > 0) {
                                    // Matching entries are nulled in place instead of removed, so
                                    // indexes do not shift during the loop. For example, products
                                    // [A, B, C] with pending [B] become [A, null, C].
                                    for (i in 0 until getShortListDataResponse.data.products.size) {

                                        if (productIDSPendingToRemove.indexOf(
                                                getShortListDataResponse.data.products[i].productId
                                            ) != -1
                                        ) {
                                            getShortListDataResponse.data.products[i] = null
                                        }
                                    }
                                    // remove(null) drops only the first null, so the loop repeats
                                    // until none are left; [A, null, C] becomes [A, C].
                                    while (getShortListDataResponse.data.products.indexOf(null) != -1) {
                                        getShortListDataResponse.data.products.remove(null)
                                    }
                                    productIDSPendingToRemove.clear()
                                }
                                // Compares both lists as JSON so an unchanged list skips the
                                // database rewrite and the adapter refresh. Any field difference,
                                // or a different order, counts as a change.
                                if (Gson().toJson(getShortListDataResponse.data.products) != Gson()
                                        .toJson(this@WishListActivity.mListShortListProducts)
                                ) {
                                    object :
                                        AsyncTask<String?, String?, String?>() {
                                        /**
                                         * Runs off the main thread: drops the whole cached table,
                                         * then re-inserts every product, from the last index down
                                         * to the first.
                                         */
                                        protected override fun doInBackground(vararg strings: String?): String? {
                                            DatabaseHelper.getDatabaseHelper(
                                                this@WishListActivity.mContext
                                            ).dropWishListTable(this@WishListActivity.mContext)
                                            var i = getShortListDataResponse.data.products.size
                                            while (--i >= 0) {
                                                DatabaseHelper.getDatabaseHelper(
                                                    this@WishListActivity.mContext
                                                ).addProduct(
                                                    getShortListDataResponse.data.products.get(i)
                                                )
                                            }
                                            return null
                                        }

                                        /**
                                         * Runs on the main thread once the cache is rewritten, so
                                         * the screen and the cache show the same list.
                                         */
                                        override fun onPostExecute(s: String?) {
                                            super.onPostExecute(s)
                                            setWishListData(getShortListDataResponse.data.products)
                                            this@WishListActivity.enableRefresh()
                                            this@WishListActivity.showMainLayout()
                                        }
                                    }.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR
                                    )
                                } else {
                                    // The list matches what is shown, so only the refresh control
                                    // and the main layout are restored.
                                    enableRefresh()
                                    showMainLayout()
                                }
                            } else {
                                enableRefresh()
                                showMainLayout()
                                Toast.makeText(
                                    this@WishListActivity,
                                    R.string.no_data_found,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        // Marks the failure so onInternetConnected reloads later, and restores the
                        // layout so the screen is not left on the progress bar.
                        override fun failure(error: RetrofitError) {
                            error.printStackTrace()
                            this@WishListActivity.isInternetRequestFailed = true
                            isAPIRunning = false
                            showMainLayout()
                            enableRefresh()
                            Utils.onFailure(error, this@WishListActivity, Gson().toJson(request))
                        }
                    })
        }
    }

    /**
     * Goes through the cache path, which shows cached products and then starts a fresh fetch.
     */
    override fun onInternetConnected() {
        if (isInternetRequestFailed) {
            checkCacheAndSetWishListAdapter()
        }
        similarProductsHorizontal?.onInternetConnected()
    }

    private fun notifySimilarProductAdapter() {
        similarProductsHorizontal?.notifyDataSetChangedAdapter()
    }

    /**
     * A refresh while a fetch is running is ignored. Otherwise it fetches with the progress bar
     * and a network alert if offline.
     */
    public override fun onRefreshParent() {
        super.onRefreshParent()
        if (!isAPIRunning)
            getWishListData(true, false, true)
    }

    /**
     * Rebinds every row because setWishListData replaces the whole list contents.
     */
    private fun setAdapter() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Reads isFromStore from the intent extras; getBoolean gives false when the extra is missing.
     * Builds a vertical grid whose column count comes from Utils.getRowGrid, and attaches the
     * gesture detector that drives action mode.
     */
    override fun initLayout() {
        val intent: Intent? = getIntent()
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                setIsFromStore(bundle.getBoolean("isFromStore"))
            }
        }
        mLayoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, Utils.getRowGrid(this, isViewTypeGrid))
        mLayoutManager!!.orientation = androidx.recyclerview.widget.GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.wishListRV).layoutManager = mLayoutManager
        // Registering the activity as an item touch listener routes every touch on the grid
        // through onInterceptTouchEvent.
        findViewById<RecyclerView>(R.id.wishListRV).addOnItemTouchListener(this)
        gestureDetector = GestureDetectorCompat(this, RecyclerViewDemoOnGestureListener())
    }

    // Feeds touches to the gesture detector that starts action mode on long press
    override fun onInterceptTouchEvent(view: RecyclerView, motionEvent: MotionEvent): Boolean {
        gestureDetector!!.onTouchEvent(motionEvent)
        // Returning false keeps the RecyclerView handling scrolls and item clicks as usual.
        return false
    }

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowed: Boolean) {

    }

    /**
     * Inflates the action mode menu, then sets isActionModeON to true and rebinds all rows so the
     * adapter can show the selection state.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        Log.i("Choreographer", "12")
        mode.menuInflater.inflate(R.menu.wishlist_cab_menu, menu)
        Log.i("Choreographer", "13")
        isActionModeON.setValue(true)
        mAdapter.notifyDataSetChanged()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Returns true for every handled menu item and false for unknown ones, so the action mode
     * keeps only its own items.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.action_download -> {
                try {
                    // Walks the selected positions from last to first, so every list handed to
                    // ShareImageActivity is in reverse selection order.
                    val selectedItemPositions = mAdapter.selectedItems
                    val imagesPathList = arrayListOf<String?>()
                    val imagesDeepLinkList = arrayListOf<String?>()
                    val imageTitleList = arrayListOf<String?>()
                    val listOfSubImages = arrayListOf<ArrayList<String>>()
                    val sharePref = Utils.shouldMakeCollageWhileSharing(this)
                    var maxSubImages = 0

                    for (i in selectedItemPositions.size - 1 downTo 0) {
                        imagesPathList.add(mListShortListProducts[selectedItemPositions[i]].getImage())
                        imagesDeepLinkList.add(mListShortListProducts[selectedItemPositions[i]].getShareMessage())
                        imageTitleList.add(mListShortListProducts[selectedItemPositions[i]].sku)
                        listOfSubImages.add(mListShortListProducts[selectedItemPositions[i]].getSubImages())
                        // With collage sharing on, a product with no sub images counts 1 and any
                        // other counts its sub images capped at 9. Products with 0 and 12 sub
                        // images give 1 + 9 = 10.
                        if (sharePref) {
                            if (mListShortListProducts[selectedItemPositions[i]]
                                    .getSubImages().size == 0
                            ) {
                                maxSubImages++
                            } else {
                                maxSubImages += if (mListShortListProducts[selectedItemPositions[i]].getSubImages().size > 9) 9 else mListShortListProducts[selectedItemPositions[i]].getSubImages().size
                            }
                        }
                    }

                    // With collage sharing off, the count is simply one image per selected
                    // product.
                    if (!sharePref) {
                        maxSubImages = imagesPathList.size
                    }
                    // The download passes true and sharing type 1 to ShareImageActivity, where
                    // share() passes false.
                    startActivity(
                        ShareImageActivity.newIntent(
                            this@WishListActivity, true,
                            imageTitleList, imagesPathList,
                            imagesDeepLinkList,
                            productIDW,
                            listOfSubImages,
                            maxSubImages, 1, getIsFromStore()
                        )
                    )

                    // Finishing the action mode triggers onDestroyActionMode, which clears the
                    // selections.
                    actionMode?.finish()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.action_share -> {
                val count = mAdapter.selectedItems.size
                // Plain sharing allows at most 30 products; more shows a toast and keeps the
                // selection.
                if (count > 30) {
                    Toast.makeText(
                        mContext, String.format(
                            mContext.getString(R.string.cannot_share_more_than),
                            "30"
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    share(1)
                }
            }
            // Toggles select all. After deselecting, setAllSelection has already finished the
            // action mode and the count is 0, so the title is only updated when products remain
            // selected.
            R.id.action_select_all -> {
                setAllSelection()
                if (mAdapter.selectedItems.size > 0) {
                    val title = getString(R.string.selected_count, mAdapter.selectedItems.size)
                    actionMode!!.title = title
                }
            }
            R.id.action_share_on_facebook -> {
                val count = mAdapter.selectedItems.size
                // Sharing type 2 allows at most 6 products, against 30 for the plain share.
                if (count > 6) {
                    Toast.makeText(
                        mContext,
                        String.format(mContext.getString(R.string.cannot_share_more_than), "6"),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    share(2)
                }
            }
            // Deleting needs a network connection; offline the tap does nothing apart from the
            // empty list check below.
            R.id.action_delete -> {
                if (Utils.isNetworkAvailable(this)) {
                    App.registerEvent(
                        "WISHLIST_PRODUCT_REMOVAL_MULTIPLE",
                        "FEATURE_USED"
                    )
                    Utils.showProDialog(this, resources.getString(R.string.processing))
                    val selCount = mAdapter.selectedItems
                    val itemCount = mAdapter.itemCount
                    val prod = StringBuilder()
                    // The copy is taken before mAdapter.removeAllSelected runs, so selected
                    // positions still point at the products the user picked.
                    val clonedMlistShortListProducts = ArrayList<Product>()
                    clonedMlistShortListProducts.addAll(mListShortListProducts)

                    // A comma goes before every id except the first one appended. Selected
                    // positions [2, 5] give "id5,id2".
                    for (i in selCount.size - 1 downTo 0) {
                        val position = selCount[i]
                        if (i != selCount.size - 1) {
                            prod.append(",")
                        }
                        prod.append(clonedMlistShortListProducts[position].productId)

                        EventTracker.registerRemovedFromWishlist(clonedMlistShortListProducts[position])
                    }
                    val allProductIds = prod.toString()

                    // The rows are removed and the action mode ends before the request is sent;
                    // deleteWishListData updates the title and counts when the server answers.
                    mAdapter.removeAllSelected()
                    actionMode!!.finish()
                    val deleteWishlistRequest =
                        DeleteShortlistDataRequest()
                    deleteWishlistRequest.setUserID(Utils.getSharedPreferenceStringData(this, "customerID"))
                    deleteWishlistRequest.setAccessToken(
                        Utils.getSharedPreferenceStringData(
                            this,
                            "token"
                        )
                    )
                    deleteWishlistRequest.setVersion("2")
                    deleteWishlistRequest.setProductID(allProductIds)
                    Utils.dismissProDialog()

                    deleteWishListData(deleteWishlistRequest)
                }
                // If the list has no products left, any action mode still open is finished.
                if (mListShortListProducts.size == 0) {
                    actionMode?.finish()
                }

            }
            else -> return false
        }
        return true
    }

    /**
     * Clearing the shared reference lets the next long press start a new action mode. Clearing
     * selections and setting the flag to false return rows to normal display.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        mAdapter.clearSelections()
        isActionModeON.setValue(false)
    }

    /**
     * Acts as a toggle: when every product is already selected it deselects all and closes the
     * action mode, otherwise it selects all.
     */
    fun setAllSelection() {
        val itemCount = mListShortListProducts.size
        if (itemCount == mAdapter.selectedItems.size) {
            mAdapter.unSelectAll()
            mAdapter.notifyDataSetChanged()
            actionMode!!.finish()
        } else {
            mAdapter.selectAll()
            mAdapter.notifyDataSetChanged()
        }
    }

    // shortlist data
    fun setWishListData(
        productList: List<Product>
    ) {
        // Puts the count in the title in parentheses; three products add " (3)" to the wish list
        // title string.
        setActionBarName(
            resources.getString(R.string.title_activity_wishlist_data) + " (" + productList
                .size + ")"
        )
        this.mListShortListProducts.clear()
        this.mListShortListProducts.addAll(productList)
        // Stores the count as a string in the app-wide wish list count.
        App.setWishListCount(productList.size.toString())
        setAdapter()
    }

    /**
     * Builds the same title format as setWishListData from a count supplied by the caller.
     */
    fun setWishListTitle(count: Int) {
        setActionBarName(
            resources.getString(R.string.title_activity_wishlist_data) + " (" + count + ")"
        )
    }

    /**
     * Collects images, deep links, SKUs and sub images of the selected products and opens
     * ShareImageActivity with the sharing type from the menu, 1 or 2. Any exception, including no
     * app to share with, is reported with a toast.
     */
    private fun share(sharingOn: Int) {
        try {
            val selCount = mAdapter.selectedItems
            val imgesPathList = arrayListOf<String?>()
            val imageTitleList = arrayListOf<String?>()
            val deepLinkList = arrayListOf<String?>()
            val listOfSubImages = arrayListOf<ArrayList<String>>()
            // Reset first so ids from an earlier share are not carried into this one.
            productIDW = ""
            val sharePref = Utils.shouldMakeCollageWhileSharing(this)
            var maxSubImages = 0

            for (i in selCount.size - 1 downTo 0) {

                imgesPathList.add(mListShortListProducts[selCount[i]].getImage())
                deepLinkList.add(mListShortListProducts[selCount[i]].getShareMessage())
                imageTitleList.add(mListShortListProducts[selCount[i]].sku)
                listOfSubImages.add(mListShortListProducts[selCount[i]].getSubImages())
                // The first product handled is the highest index i, which starts the string; each
                // later one appends ",id", giving the ids in reverse selection order.
                if (i == selCount.size - 1) {
                    productIDW =
                        mListShortListProducts[selCount[i]].productId
                } else {
                    productIDW = productIDW + "," + mListShortListProducts[selCount[i]].productId
                }
                if (sharePref) {
                    if (mListShortListProducts[selCount[i]]
                            .getSubImages().size == 0
                    ) {
                        maxSubImages++
                    } else {
                        maxSubImages += if (mListShortListProducts[selCount[i]]
                                .getSubImages().size > 9
                        ) 9 else mListShortListProducts[selCount[i]]
                            .getSubImages().size
                    }
                }
            }

            if (!sharePref) {
                maxSubImages = imgesPathList.size
            }

            startActivity(
                ShareImageActivity.newIntent(
                    this, false, imageTitleList,
                    imgesPathList,
                    deepLinkList,
                    productIDW, listOfSubImages,
                    maxSubImages, sharingOn, getIsFromStore()
                )
            )
            actionMode?.finish()

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "No app found to share",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Adds the wish list menu, which holds the shopping cart item handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(R.menu.menu_wishlist_data, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The cart item opens CartActivity with the store flag; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_shopping_cart) {
            startActivity(
                CartActivity.createIntent(
                    mContext,
                    null,
                    null, getIsFromStore(), false
                )
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a share preview for one product, taking its deep link, image and sub images from
     * mListShortListProducts at the given position.
     */
    override fun OnProductClick(
        productId: String,
        position: Int,
        productCode: String
    ) {
        val deepLink = mListShortListProducts[position].getShareMessage()
        val image = mListShortListProducts[position].getImage()
        startActivity(
            SharePreview.createIntent(
                this, deepLink, productId,
                image, mListShortListProducts[position].getSubImages(),
                productCode, mListShortListProducts[position], getIsFromStore()
            )
        )
    }

    /**
     * Reads every cached wish list product off the main thread, then fetches from the server. With
     * cached products it shows them first and fetches quietly, without the progress bar or network
     * alert. With an empty cache the fetch shows the progress bar and, if offline, the network
     * alert.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkCacheAndSetWishListAdapter() {
        object : AsyncTask<String?, String?, String?>() {
            var wishListProduct = java.util.ArrayList<Product>()
            override fun onPreExecute() {
                super.onPreExecute()
                showProgressBar()
            }

            override fun doInBackground(vararg strings: String?): String? {
                wishListProduct.addAll(
                    DatabaseHelper.getDatabaseHelper(this@WishListActivity.mContext)
                        .allWishListProduct
                )
                return null
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                showMainLayout()
                if (wishListProduct.size > 0) {
                    setWishListData(wishListProduct)
                    getWishListData(false, shouldTryForOFL = false, shouldShowNetworkAlert = false)
                } else {
                    getWishListData(true, shouldTryForOFL = false, shouldShowNetworkAlert = true)
                }
            }
        }.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }

    /**
     * Sends the delete request. On status "1" it tells Utils about the removal, queues the ids if
     * a fetch is running so that fetch cannot bring them back, removes them from the cache and
     * updates the title and app-wide count. Both success and failure dismiss the progress dialog.
     */
    fun deleteWishListData(
        request: DeleteShortlistDataRequest
    ) {
        val restClient = App.getRestClient(this)
        restClient!!.apis!!
            .deleteShortListData(request, object : Callback<DeleteShortlistDataResponse?> {
                override fun success(
                    deleteShortlistDataResponse: DeleteShortlistDataResponse?,
                    response: Response
                ) {
                    if (deleteShortlistDataResponse != null && deleteShortlistDataResponse.status.equals(
                            "1", ignoreCase = true
                        )
                    ) {
                        Utils.onProductRemovedFromWL(mContext, request.getProduct_id())
                        if (isAPIRunning){
                            // Splits the request's comma-joined ids; "12,34" becomes ["12", "34"].
                            productIDSPendingToRemove.addAll(ArrayList(Arrays.asList(*request.getProduct_id().split(",").toTypedArray())))
                        }
                        DatabaseHelper.getDatabaseHelper(mContext).removeProduct(request.getProduct_id())
                        Utils.showToast(
                            this@WishListActivity, deleteShortlistDataResponse.message
                        )
                        // The title uses the adapter's item count after the local removal, while
                        // App gets the server's wishListCount.
                        val cartCount = mAdapter.itemCount
                        this@WishListActivity.setActionBarName(
                            resources.getString(R.string.title_activity_wishlist_data) + " (" + cartCount + ")"
                        )

                        App.setWishListCount(
                            deleteShortlistDataResponse.data.wishListCount.toString()
                        )
                        // Rebuilds the options menu once the new count is stored.
                        invalidateOptionsMenu()

                    } else {
                        // Any status other than "1" sets the title count to 0.
                        this@WishListActivity.setActionBarName(
                            resources.getString(R.string.title_activity_wishlist_data) + " (" + 0 + ")"
                        )
                    }
                    Utils.dismissProDialog()
                }

                override fun failure(error: RetrofitError) {
                    Utils.dismissProDialog()
                    Utils.onFailure(error, this@WishListActivity, Gson().toJson(request))
                    Log.e("retrofit error", error.toString())
                }
            })
    }

    /**
     * Refreshes the similar products panel and pops one back stack entry when fragments are shown.
     */
    override fun onStoreTypeChanged() {

        notifySimilarProductAdapter()
        val f = supportFragmentManager
        if (f.backStackEntryCount > 0) {
            f.popBackStack()
        }
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

    /**
     * Reports the furthest fully visible position reached while this screen was open.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventTracker.registerGetWishlistScrolled(maxScrollCount)
    }

    /**
     * While fragments such as the similar products panel are on the back stack, back hides the
     * panel shadow and pops every entry up to and including the first. Only with an empty back
     * stack does back close the activity.
     */
    override fun onBackPressed() {

        val f1 = supportFragmentManager
        if (f1.backStackEntryCount > 0) {
            similarProductsHorizontal?.hideOuterShadow()
            if (f1.backStackEntryCount > 0) {
                f1.popBackStack(f1.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Stored in the companion, so it outlives a single activity instance; the long press
         * listener checks it for null before starting a new mode.
         */
        var actionMode: ActionMode? = null
        val TAG = "wishlist screen"

        @JvmStatic
        fun createIntent(mContext: Context?, isFromStore: Boolean): Intent {
            return Intent(mContext, WishListActivity::class.java).putExtra(
                "isFromStore",
                isFromStore
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wishlist_data)
        showHomeAsClose()
        // Clears the temporary file directory each time the screen is created.
        FileUtils.cleanTempDirectory(mContext)
        // mAdapter is lateinit and must be assigned before checkCacheAndSetWishListAdapter below,
        // whose result reaches setAdapter and would throw on an unassigned adapter.
        mAdapter =
            WishListAdapter(this, mListShortListProducts, isActionModeON, this, getIsFromStore())
        mAdapter.setOnProductClickListener(this)
        // Stable ids let the RecyclerView keep items matched across the full notifyDataSetChanged
        // calls used here.
        mAdapter.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.wishListRV).adapter = mAdapter
        findViewById<RecyclerView>(R.id.wishListRV).setHasFixedSize(true)
        isActionModeON.setValue(false)
        enableRefresh()
        checkCacheAndSetWishListAdapter()
        findViewById<RecyclerView>(R.id.wishListRV)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Only raises maxScrollCount. findLastCompletelyVisibleItemPosition gives -1
                    // when no item is fully visible, which never exceeds a count starting at 0.
                    if (mLayoutManager != null && maxScrollCount < mLayoutManager!!
                            .findLastCompletelyVisibleItemPosition()
                    ) {
                        maxScrollCount =
                            mLayoutManager!!.findLastCompletelyVisibleItemPosition()
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                }

            })

    }

    /**
     * Only a long press with no action mode open starts one; the activity itself is the callback.
     */
    private inner class RecyclerViewDemoOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            if (actionMode == null) {
                actionMode = startActionMode(this@WishListActivity)
            }
            super.onLongPress(e)
        }
    }

    /**
     * Ignores a null product. Otherwise it replaces the similar products container with a new
     * panel for that product and adds the change to the back stack, so back removes the panel. The
     * pending transaction is executed at once.
     */
    fun showSimilarProducts(product: Product?) {
        if (product == null){
            return
        }
        val transaction =
            supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.anim_below_to_zero, R.anim.anim_below_to_zero_s, R.anim.anim_zero_to_below,R.anim.anim_zero_to_below_s)
        similarProductsHorizontal = SimilarProductsHorizontal.newInstance(
            "",product,"","","",false,false,getIsFromStore())
        transaction.addToBackStack(null)
        transaction.replace(`in`.wholesalebox.R.id.similar_product_container, similarProductsHorizontal!!).commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

}
