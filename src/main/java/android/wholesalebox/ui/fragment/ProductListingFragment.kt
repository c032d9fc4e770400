/*
 * Shows a scrolling grid or list of products for one category, search term or latest-products
 * request, fetched page by page from a REST API and appended to mListProduct as the user nears the
 * end. A single CategoryProductRequest is changed in place by getCategoryProductRequest,
 * applyFilter and performSearch, then sent by callProductsAPI to either the latest-product or the
 * basic product endpoint. requestID marks the current load so late responses from an older load
 * are dropped, isAnyAPIRunning stops overlapping page loads, and mNextPage drives paging, with 0
 * meaning no further pages. Full reloads go through clearListAndReloadAllProduct, which records
 * the current sort, store type, margin and template, may first restore cached products, and then
 * requests page 1. A separate filter-facet request fills the horizontal filter chips, and
 * FiltersActivity results come back through onActivityResult.
 */
package android.wholesalebox.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClientFashCart
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.ForceNonSSLResponse
import android.wholesalebox.rest.model.categories.CategoryPromotion
import android.wholesalebox.rest.model.categories.SubCategoryData
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.rest.model.filter.FilterModel
import android.wholesalebox.rest.model.filter.RatingModel
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.latestProduct.LatestProductResponse
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.CurrentPageFilter
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.FiltersActivity
import android.wholesalebox.ui.MainPageSearchActivity
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.SharePreview
import android.wholesalebox.ui.adapter.ListPageBottomFilterAdapter
import android.wholesalebox.ui.adapter.ProductAdapter
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.ProductCachingUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.getPixelFromDP
import android.wholesalebox.util.extensions.isExpiredNow
import android.wholesalebox.util.extensions.isNotExpiredNow
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.wholesalebox.util.extensions.nowMillis
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import javax.net.ssl.SSLHandshakeException

import kotlinx.android.synthetic.main.fragment_category_products_grid.*

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Must be built through newInstance, because categoryProductRequest is lateinit and is read as
 * soon as onCreate runs.
 */
class ProductListingFragment : Fragment(), OnProductClickListener, View.OnClickListener {

    /**
     * Set in onAttach only when the host is an AppCompatActivity; code that reads it with !!
     * expects such a host to be attached.
     */
    var mContext: AppCompatActivity? = null
    var mAdapter : ProductAdapter? = null
    var mLayoutManager: GridLayoutManager? = null
    /**
     * The same list instance is given to the ProductAdapter and to ProductDetailsActivity. When
     * categoryPromotion is set, index 0 holds the view-type-6 item, and clearProductList keeps it.
     */
    var mListProduct: ArrayList<Product> = ArrayList()
    /**
     * Holds the page, filters, sort, search and facet flags that go out with every product and
     * filter request; those fields are overwritten in place rather than copied.
     */
    lateinit var categoryProductRequest: CategoryProductRequest
    private var mProgress: ProgressBar? = null
    /**
     * Page number for the next product request. 1 starts a fresh list, a successful response sets
     * it from the server, and an unsuccessful response sets it to 0, which stops scroll paging.
     */
    var mNextPage: Int = 1
    private var subCategoryDataBrowsing: SubCategoryData? = null
    /**
     * Highest last-completely-visible position reported so far; a new browse event is only sent
     * when the scroll position passes it.
     */
    private var maximumProductBrowse = 0.0
    /**
     * Sent as the page filter on requests for page 2 onward, and reset to "" after each successful
     * latest-product response.
     */
    var pageFilter: String = ""
    private var lastFilterAction: String = ""
    /**
     * Server total plus cachedProductsSize; it stays -1 until the first successful response, and
     * setUpTotalCountTV hides the up-scroll counter while it is -1.
     */
    var overallTotalProducts = -1
    private var isViewTypeGrid = true
    var isFromStore = false
    /**
     * True while the filter-facet request is in flight, so checkAndGetFilters does not send it
     * twice.
     */
    private var isFilterAPIRunning = false
    private var filterGroupModelList: ArrayList<FilterGroupModel> = ArrayList()
    /**
     * Group the filter screen should open on; set by a chip click or by a page-filter item with an
     * empty ID and value.
     */
    private var selectedFilterGroupID = ""
    /**
     * Group IDs the user has applied filters from. The bottom filter adapter receives this list,
     * and the filter screen result replaces it.
     */
    private var selectedFilterGroupIDList = ArrayList<String>()
    private var filterCurrencySymbol = ""
    /**
     * Last completely visible position from the previous scroll event; onScrolled compares against
     * it.
     */
    private var pastVisibleItems:Int = 0
    /**
     * First visible position from the previous scroll event; a larger value now means the user is
     * scrolling down.
     */
    private var pastFirstVisibleCount:Int = 0
    /**
     * Incremented for each fresh load. Callbacks compare their captured value against it and drop
     * stale responses. Scroll paging and next-page retry reuse the current value, so their pages
     * count as part of the same load.
     */
    var requestID:Int = 0
    /**
     * Set when a product request goes out and cleared when a current response is handled or a
     * reload starts; scroll paging and the footer logic read it.
     */
    var isAnyAPIRunning = false

    /**
     * Read in onViewCreated to show the retry footer again on a recreated view.
     */
    var wasErrorInLastTry: Boolean? = false
    /**
     * Time of the last network failure; scroll paging waits at least one second after it, and a
     * handled latest-product response resets it to 0.
     */
    var lastErrorMillisWhileScrolling: Long = 0

    private var listPageBottomFilterAdapter: ListPageBottomFilterAdapter? = null
    private var filterLinearLayoutManager: LinearLayoutManager? = null

    var categoryPromotion: CategoryPromotion? = null

    /**
     * True between onAttach and onDetach; reloads and the resume logic only fetch while it is
     * true.
     */
    private var isAttached: Boolean? = false

    /**
     * True from onCreate until the list holds more than one item. While true, onViewCreated always
     * rebuilds the layout and shouldShowCacheProduct may restore cached products.
     */
    private var isCreateView = true

    /**
     * Store type recorded at the last full reload; performOnResume reloads when the current store
     * type differs.
     */
    private var isCurrentStoreTypeSingle = false
    /**
     * Sharing margin recorded at the last full reload; a different current margin triggers a
     * reload on resume.
     */
    private var currentMargin= ""
    /**
     * Template ID recorded at the last full reload; a different saved template ID triggers a
     * reload on resume.
     */
    private var lastLocalTemplateID = 0

    /**
     * Number of list items present after a cache restore, including any promotion and page-filter
     * items. It is added to the server total, so 12 items plus a server total of 200 gives 212.
     */
    var cachedProductsSize = 0

    /**
     * Makes the subcategory-opened event fire only once per fragment instance, on the first time
     * the fragment becomes visible.
     */
    private var isWebEngageSubCategoryOpenedEventTracked: Boolean = false

    companion object {
        /**
         * A null isViewTypeGrid falls back to grid. The values are assigned straight to fields
         * rather than passed through an arguments bundle.
         */
        fun newInstance(categoryProductRequest: CategoryProductRequest, isViewTypeGrid: Boolean?, isFromStore : Boolean, categoryPromotion: CategoryPromotion?): ProductListingFragment {
            val fragment = ProductListingFragment()
            fragment.categoryProductRequest = categoryProductRequest
            fragment.isViewTypeGrid = isViewTypeGrid ?: true
            fragment.isFromStore = isFromStore
            fragment.categoryPromotion = categoryPromotion
            return fragment
        }
    }

    /**
     * Marks a fresh creation so the layout is built and the cache may be consulted, then sets the
     * action bar title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreateView = true
        checkOfferAndSetCategoryName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Applies the app locale before inflating, so inflated strings use it.
        Utils.setLocale(mContext)
        return inflater.inflate(R.layout.fragment_category_products_grid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view brings a new RecyclerView with no adapter, so initLayout runs again and
        // rebinds the existing mListProduct. Otherwise the current setup is kept.
        if (isCreateView || mRvProducts?.adapter == null) {
            initLayout(view)
        }
        // Restores the footer state across view recreation: retry after a failed attempt, loading
        // while a request is still in flight.
        if (wasErrorInLastTry!!) {
            mAdapter?.setRetry()
        } else {
            if (isAnyAPIRunning) {
                mAdapter?.setLoading()
            }
        }

        this.sortCV?.setOnClickListener(this)
        this.filterCV?.setOnClickListener(this)

        // Fetches filter facets only when none are held yet.
        checkAndGetFilters()
    }

    fun checkAndGetFilters() {
        // The filter request goes out only when no groups are loaded and none is already running;
        // a failed attempt can be retried on the next call.
        if (filterGroupModelList.size <= 0 && !isFilterAPIRunning) {
            getFilterForSearch()
        }
    }

    /**
     * Uses the host's support action bar, so the title is only set when the fragment is attached
     * to an AppCompatActivity.
     */
    private fun checkOfferAndSetCategoryName() {
        if (activity != null){
            categoryProductRequest?.let {
                var title = activity as AppCompatActivity
                title?.supportActionBar?.setTitle(it.parentCategoryName)
            }
        }


    }

    private fun checkAndAddTopPromotionalView() {
        // Inserts the view-type-6 item at index 0 only when a promotion exists and index 0 does
        // not already hold one, so repeated initLayout calls do not duplicate it.
        if (null != categoryPromotion && (mListProduct.size == 0 || mListProduct[0].viewType != 6)) {
            mListProduct.add(0, Product(6))
        }
    }

    private fun initLayout(v: View) {
        checkAndAddTopPromotionalView()

        // Span count comes from Utils.getRowGrid for the grid or list mode; the span lookup below
        // uses the same value for full-row items.
        mLayoutManager = GridLayoutManager(mContext, Utils.getRowGrid(mContext, isViewTypeGrid))
        mProgress = v.findViewById<ProgressBar>(R.id.progressBar)

        singleMultiSwitchButton?.setText(R.string.wholesale_store)

        this.singleOrMultiTV?.let {
            // Message depends on whether the current store is wholesale or single.
            if (Utils.isWholesaleStore(mContext)) it.text = mContext!!.getString(R.string.getting_products_for_wholesale_store) else it.text = mContext!!.getString(R.string.getting_products_for_single_store)
        }

        // Both branches hide the switch button, show loading and ask a DrawerBaseActivity host to
        // toggle the store type. Only the message text differs, chosen by whether the button
        // currently reads the wholesale_store string, ignoring case.
        singleMultiSwitchButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(this@ProductListingFragment?.singleMultiSwitchButton?.text.toString().equals(resources.getString(R.string.wholesale_store),true)){
                    this@ProductListingFragment?.singleMultiSwitchButton?.visibility = View.INVISIBLE
                    this@ProductListingFragment?.singleOrMultiTV?.let {
                        it.text = mContext!!.getString(R.string.You_are_in_Wholesale_Store)
                    }
                    showFirstTimePBRL()
                    if (activity != null && activity is DrawerBaseActivity) {
                        (activity as DrawerBaseActivity).toggleStoreType()
                    }
                }else{

                    this@ProductListingFragment?.singleOrMultiTV?.let {
                        it.text = mContext!!.resources.getString(R.string.You_are_in_Single_Store)
                    }
                    this@ProductListingFragment?.singleMultiSwitchButton?.visibility = View.INVISIBLE
                    showFirstTimePBRL()
                    if (activity != null && activity is DrawerBaseActivity){
                        (activity as DrawerBaseActivity).toggleStoreType()
                    }

                }
            }

        })

        hideFooter()
        // Drives paging, the sort/filter bar, the scroll-up button and the position counter; see
        // OnScrollListener.
        mRvProducts?.addOnScrollListener(OnScrollListener())
        mLayoutManager?.orientation = GridLayoutManager.VERTICAL

        mAdapter = getNewProductAdapter()
        // Items whose adapter view type is 1 take one span, and every other type spans the whole
        // row. With getRowGrid returning 2, two type-1 items share a row, while the footer or
        // promotion item fills a row alone.
        mLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mAdapter!!.getItemViewType(position)) {
                    1 -> 1
                    else -> Utils.getRowGrid(mContext, isViewTypeGrid)
                }
            }
        }
        // Stable IDs let RecyclerView keep item views across the notify calls made as pages are
        // appended.
        mAdapter!!.setHasStableIds(true)
        mRvProducts?.layoutManager = mLayoutManager
        mRvProducts?.adapter = mAdapter

        mRvProducts?.setHasFixedSize(true)

        mAdapter!!.setOnProductClickListener(this)
        showFirstTimePBRL()
        retryLL.visibility = View.GONE
        // Retry after a full-screen failure starts a new load from page 1, so any older in-flight
        // response is dropped by its stale request ID.
        retryLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                retryLL.visibility = View.GONE
                requestID++
                mNextPage = 1;
                callProductsAPI(true, requestID)
            }
        })

        // Cleared so setFilterAdapter builds a new adapter bound to this view's filterRV instead
        // of notifying one attached to an old view.
        listPageBottomFilterAdapter = null
        setFilterAdapter()

        // The up-scroll button logs an event before scrolling to the top.
        showUpScrollLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                App.registerEvent("CLICK_ON_SCROLL_TO_TOP", "FEATURE_USED")
                smoothScrollToTop()
            }
        })
    }

    private fun getNewProductAdapter() : ProductAdapter {
        // Anonymous adapter subclass that routes the adapter's retry, search, page-filter and
        // similar-product callbacks back into this fragment.
        val adapter = object : ProductAdapter(mContext!!, categoryProductRequest.category_id!!, mListProduct, isViewTypeGrid, isFromStore) {
            // Retrying a failed next page keeps the current requestID, so the response is accepted
            // as part of the same load.
            override fun onRetryNextPage(position: Int) {
                this@ProductListingFragment.mAdapter?.setLoading()
                this@ProductListingFragment.mAdapter?.notifyItemChanged(position)
                callProductsAPI(false, requestID)
            }

            override fun onSearchInAllCategoriesClick() {
                startActivity(MainPageSearchActivity.createIntent(this@ProductListingFragment.mContext!!, isFromStore = isFromStore,
                        action = Action().setSearchTerm(categoryProductRequest.search)))
            }

            // A filter with an empty ID and empty value opens the full filter screen for that
            // group. Otherwise the one filter is applied, and applyFilter overwrites filter, price
            // and rating together: a "rating" chip with value v sets the rating to v and clears
            // the other two.
            override fun onApplyingPageFilter(filterType: String, filter: Filter?, filterGroupID: String) {
                // A null filter is rejected with an exception before any state changes.
                if (null == filter) throw NullPointerException()

                if (filter.getFilterId() == "" && filter.getValue() == "") {
                    selectedFilterGroupID = filterGroupID
                    filterCV?.performClick()
                } else {
                    // Records the group once, so the chip list can mark it as applied.
                    if (selectedFilterGroupIDList.indexOf(filterGroupID) == -1) selectedFilterGroupIDList.add(filterGroupID)
                    App.registerEvent("APPLIED_PAGE_FILTER", "FEATURE_USED")
                    // Filter types other than "filter", "rating" and "price" apply nothing, but
                    // still refresh the chips and run performOnResume.
                    when (filterType) {
                        "filter" -> {
                            applyFilter(filter.getFilterId(), filterType, "", "")
                        }
                        "rating" -> {
                            applyFilter("", filterType, "", filter.getValue())
                        }
                        "price" -> {
                            applyFilter("", filterType, filter.getValue(), "")
                        }
                    }
                    // Refreshes the chips, then performOnResume compares the sort, store, margin
                    // and template snapshots and may start another reload.
                    setFilterAdapter()
                    performOnResume()
                }
            }

            // Only CategoryTabsActivity and MainPageSearchActivity hosts show similar products;
            // other hosts do nothing.
            override fun showSimilarProduct(product: Product?) {
                if (product == null) return
                App.registerEvent("SHOW_SIMILAR_SEEN_GRID", "ACTIVITY_OPENED")

                val context = this@ProductListingFragment.mContext
                when{
                    context is CategoryTabsActivity -> (context as CategoryTabsActivity).showSimilarProducts(product, categoryProductRequest.search!!)

                    context is MainPageSearchActivity -> (context as MainPageSearchActivity).showSimilarProducts(product)

                }
            }
        }
        adapter.categoryPromotionIN = categoryPromotion
        return adapter
    }

    /**
     * Does nothing when offline. The request is the shared categoryProductRequest with the filter
     * flag set and category facet "0"; the next product request sets them back to "1" and false
     * through getCategoryProductRequest.
     */
    private fun getFilterForSearch() {
        if (Utils.isNetworkAvailable(mContext)) {
            isFilterAPIRunning = true
            val request: CategoryProductRequest = getCategoryProductRequest(showPB = false, isRequestForFilter = true)
            val configurationClient = App.getRestClient(mContext)
            configurationClient!!.getApis().getCategoryProduct(request, object : Callback<CategoryProductResponse> {

                override fun success(categoryProductResponse: CategoryProductResponse?, response: Response) {
                    isFilterAPIRunning = false
                    // On success, the currency symbol and the filter group list are replaced and
                    // the chip list is rebuilt. An unsuccessful or null body only clears the
                    // running flag.
                    if (null != categoryProductResponse && categoryProductResponse.isSuccess()) {
                        filterCurrencySymbol = categoryProductResponse.getData().priceCurrencySymbol!!
                        filterGroupModelList.clear()
                        filterGroupModelList.addAll(categoryProductResponse.getData().filterFacets!!.getAllFilterGroupModelArrayList())
                        setFilterAdapter()
                    }
                }

                override fun failure(error: RetrofitError) {
                    // Only clears the running flag, which lets checkAndGetFilters try again later.
                    isFilterAPIRunning = false
                }
            })
        }
    }

    /**
     * Header text falls back in order: parent category name, then the search term, then the
     * literal "Search".
     */
    private fun setCategoryNameTV() {
        categoryNameTV?.let {
            it.text = if (!categoryProductRequest.parentCategoryName.isNullOrEmpty()) {
                categoryProductRequest.parentCategoryName
            } else {
                if (!categoryProductRequest.search.isNullOrEmpty()) categoryProductRequest.search else "Search"
            }
        }
    }

   /**
    * The response is handled by BasicProductCallback, which is given this fragment, the request
    * ID, the request and showPB.
    */
   private fun callBasicProductAPI(request: CategoryProductRequest, requestIDI: Int, showPB: Boolean ) {
        val restClient = App.getRestClient(mContext)
        restClient!!.getApis().getCategoryProductNew(request, BasicProductCallback(this, requestIDI, request, showPB))
    }

    /**
     * The latest-product endpoint is used when the request is marked isIntentForLatestProduct; its
     * callback is handled inline below.
     */
    private fun callLatestProductAPI(request: CategoryProductRequest, requestIDI: Int, showPB: Boolean) {
        val restClient = App.getRestClient(mContext)
        restClient!!.getApis().getLatestProduct(request, object : CustomRetrofitCallBack<LatestProductResponse>() {

            override fun response(categoryProductResponse: LatestProductResponse?, retrofitError: RetrofitError?) {
                // Drops the response when the fragment is detached, mContext is null, or a newer
                // load has bumped requestID.
                if (null != activity && requestIDI == requestID && mContext != null) {

                    // Skips all UI work once the host has saved its instance state.
                    if (mContext is DrawerBaseActivity && (mContext as DrawerBaseActivity).afterOnSaveInstanceState) {
                        return
                    }

                    // A handled response ends the in-flight state and clears the scroll-error
                    // throttle.
                    lastErrorMillisWhileScrolling = 0;
                    isAnyAPIRunning = false

                    if (categoryProductResponse != null && categoryProductResponse.isSuccess()) {
                        checkAndGetFilters()
                        showRV()
                        hideFirstTimePB()
                        trackBrowseMoreData()
                        // Server total plus cached items, e.g. 150 from the server plus 12 cached
                        // gives 150 + 12 = 162, which the adapter and the counter use.
                        overallTotalProducts = categoryProductResponse.getTotalProduct()+ cachedProductsSize

                        mAdapter?.totalItem = overallTotalProducts

                        pageFilter = ""
                        mListProduct.addAll(categoryProductResponse.getProducts())

                        overallTotalProducts = categoryProductResponse.getTotalProduct() + cachedProductsSize

                        // A later page number means more to load; 0 stops scroll paging.
                        mNextPage = categoryProductResponse.getNextPage()

                        hideFooter()
                        mTvNoProduct?.let {
                            it.visibility = View.INVISIBLE
                        }

                        singleMultiSwitchButton?.let{
                            it.visibility = View.GONE
                        }
                        searchInOtherCategoryLay?.let { it.visibility = View.GONE }

                        // A next page of 2 or less means the first page has just arrived, so a
                        // CategoryTabsActivity host shows its tabs.
                        if (mNextPage <= 2) showSlidingTabsOnly()

                        // When paging ends (next page 0 or 1) for a search inside a category, an
                        // item of view type 2 is appended after the products.
                        if (mNextPage in 0..1 && categoryProductRequest.search != "" && categoryProductRequest.category_id!!.length > 0) mListProduct.add(Product(2))

                        // Notifies the adapter about the products from this response.
                        setAdapter(categoryProductResponse.getProducts().size)

                        // Once page 1 is in (next page 2), the three "_2" fields are blanked, so
                        // later pages go out with them empty.
                        if (mNextPage == 2) {
                            categoryProductRequest.setHandpickedIds_2("")
                            categoryProductRequest.setProductTotal_2("")
                            categoryProductRequest.setRandomString_2("")
                        }

                        hideFooter()

                    } else if (categoryProductResponse != null) {
                        // An unsuccessful response stops scroll paging for this load.
                        mNextPage = 0;
                        // The empty state is shown only when nothing but the promotion item is in
                        // the list. With a promotion, size 1 counts as empty; without one, size 0
                        // does.
                        if (mListProduct.size == if (categoryPromotion != null) 1 else 0) {
                            // The "search in other categories" option appears only when there is a
                            // non-empty search term and a non-empty category ID.
                            val hasSearchTerm: Boolean = categoryProductRequest.search?.length ?: 0 > 0
                            val canShowSearchInOtherCategory: Boolean = hasSearchTerm && categoryProductRequest.category_id!!.length > 0
                            searchInOtherCategoryLay.markVisibleIF(canShowSearchInOtherCategory)

                            singleMultiSwitchButton?.let {
                                it.markVisibleIF(Utils.isSingleStore(mContext)!!)
                            }
                            mTvNoProduct!!.setMovementMethod(LinkMovementMethod.getInstance())
                            showNoProductRL()
                            noProductMessageWV!!.visibility = View.GONE
                            // The server message is shown as a link-capable text; without one, a
                            // default error toast is shown instead.
                            if (categoryProductResponse.getMessage().isNotEmpty()) {
                                mTvNoProduct!!.visibility = View.VISIBLE
                                mTvNoProduct!!.text = categoryProductResponse.getMessage()

                            } else {
                                Utils.showToast(mContext, getString(R.string.default_error))
                            }

                        } else {
                            // Products are already listed, so the empty-state views stay hidden
                            // and the loaded items remain.
                            mTvNoProduct!!.visibility = View.INVISIBLE
                            searchInOtherCategoryLay!!.visibility = View.GONE
                            singleMultiSwitchButton?.let{
                                it.visibility = View.GONE
                            }
                        }

                        // The server can ask for a new login; the dialog is shown whichever branch
                        // ran above.
                        if (categoryProductResponse.shouldReLogin()) {
                            Utils.showDialogReLogin(activity)
                        }
                        hideFooter()
                        showSlidingTabsOnly()

                    }  else {
                        // A null response body is treated as a failure, with the original request
                        // and request ID.
                        onRetrofitFailure(retrofitError, categoryProductRequest, showPB, requestIDI)

                    }
                }
            }
        })
    }

    /**
     * Handles a failed product request. It only sets wasErrorInLastTry and the scroll throttle
     * time for NETWORK errors, shows the retry footer, reports the error together with the request
     * as JSON, and shows the full-screen retry only for full loads.
     */
    fun onRetrofitFailure(retrofitError: RetrofitError?, request: CategoryProductRequest, showPB: Boolean, requestIDI: Int) {
        // On an SSL handshake failure, ask the server whether to change the certificate check and retry
        if (retrofitError?.cause != null && retrofitError.cause is SSLHandshakeException) {
            // Uses a separate RestClientFashCart rather than the app's shared client, because the
            // shared one failed the handshake.
            var restClientFashCart = RestClientFashCart(mContext)
            restClientFashCart!!.getApis().checkForForceNonSSL(object : Callback<ForceNonSSLResponse> {
                override fun success(forceNonSSLResponse: ForceNonSSLResponse?, response: Response) {

                    // Only when the server's answer changes the certificate check is the
                    // preference stored, the shared client rebuilt and the same request ID sent
                    // again. Any other outcome, including failure, does nothing more.
                    if (forceNonSSLResponse != null && forceNonSSLResponse.isSuccess()
                        && forceNonSSLResponse.changesCertificateCheck(mContext)) {
                        Utils.setSharedPreferenceBooleanData(mContext!!, "SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF", forceNonSSLResponse.shouldCheckSSLCerificate())
                        App.setNewRestClient(mContext)
                        callProductsAPI(showPB, requestIDI)
                    }
                }

                override fun failure(error: RetrofitError?) {
                }
            })
        }

        // Other error kinds leave the error flag and the one-second scroll throttle unchanged.
        if (retrofitError?.getKind() == RetrofitError.Kind.NETWORK) {
            wasErrorInLastTry = true
            lastErrorMillisWhileScrolling = nowMillis()
        }
        mProgress?.markVisibleOrInvisibleIf(false)
        fistTimePB?.markVisibleIF(true)
        hideFooterAndShowRetry()
        Utils.onFailure(retrofitError, mContext, Gson().toJson(request))
        if (showPB) {
            showRetryLL()
        }
    }

    /**
     * With showPB true, a full load clears the list (keeping the promotion item) and shows full
     * progress; with false, a page load shows the loading footer. When a request is already
     * running, neither happens, but a new request is still sent, and its request ID decides which
     * response is kept.
     */
    fun callProductsAPI(showPB: Boolean, requestIDI: Int ) {
        if (Utils.isNetworkAvailable(mContext)) {
            wasErrorInLastTry = false
            retryLL?.visibility = View.GONE

            if (!isAnyAPIRunning && showPB) {
                clearProductList()
                showFirstTimePBRL()
            } else {
                if (!isAnyAPIRunning) showFooter()
            }

            isAnyAPIRunning = true
            // After a full load clears the list, the adapter is redrawn.
            if (showPB) mAdapter?.notifyDataSetChanged()
            // When full progress is not yet visible, it is shown and every empty-state view is
            // hidden.
            if (showPB && (null == mProgress || mProgress?.visibility != View.VISIBLE)) {
                showFirstTimePBRL()
                mProgress?.visibility = View.VISIBLE
                singleMultiSwitchButton?.visibility = View.GONE

                mTvNoProduct!!.visibility = View.INVISIBLE
                noProductMessageWV!!.visibility = View.INVISIBLE
                searchInOtherCategoryLay!!.visibility = View.GONE
            }
            setCategoryNameTV()
            // getCategoryProductRequest receives showPB only when a promotion exists, so only then
            // does it hide the up-scroll button.
            if (categoryProductRequest.isIntentForLatestProduct == true) callLatestProductAPI(getCategoryProductRequest(showPB = categoryPromotion != null && showPB, isRequestForFilter = false), requestIDI, showPB)
            else callBasicProductAPI(getCategoryProductRequest(showPB = categoryPromotion != null && showPB, isRequestForFilter = false), requestIDI, showPB)
        } else {
            // Offline: the error is recorded for the throttle, the running flag is cleared, and a
            // retry is shown full-screen for full loads or in the footer for page loads.
            wasErrorInLastTry = true
            lastErrorMillisWhileScrolling = nowMillis()
            isAnyAPIRunning = false
            if (showPB) showRetryLL() else hideFooterAndShowRetry()
        }
    }

    private fun showFirstTimePBRL() {
        // When the list holds only the promotion item (size 1 with view type 6 at index 0),
        // loading shows in the adapter footer so the promotion stays visible. Otherwise the
        // recycler is hidden behind full-screen progress.
        if (this.mListProduct.size == 1 && (this.mListProduct.size <= 0 || this.mListProduct.get(0)?.viewType == 6)) {
            if (this.mAdapter != null) {
                this.mAdapter?.setLoading()
            }
        } else {
            if (retryLL != null) {
                retryLL.visibility = View.GONE
            }
            mProgress?.visibility = View.GONE
            mProgress?.visibility = View.VISIBLE
            fistTimePB?.visibility = View.VISIBLE
            noProductCompleteRL?.visibility = View.GONE
            mRvProducts?.visibility = View.GONE
        }
    }

    /**
     * Empty state: hides retry, progress and the recycler and shows the no-product layout.
     */
    fun showNoProductRL() {
        if (retryLL != null) {
            retryLL.visibility = View.GONE
        }
        fistTimePB?.visibility = View.GONE
        noProductCompleteRL?.visibility = View.VISIBLE
        mRvProducts?.visibility = View.GONE
    }

    /**
     * Shows the recycler and hides retry and the no-product layout; progress is hidden separately
     * by hideFirstTimePB.
     */
    fun showRV() {
        if (retryLL != null) {
            retryLL.visibility = View.GONE
        }
        noProductCompleteRL?.visibility = View.GONE
        mRvProducts?.visibility = View.VISIBLE
    }

    fun hideFirstTimePB() {
        mProgress?.markVisibleIF(false)
        fistTimePB?.visibility = View.GONE
    }

    /**
     * Full-screen retry: hides progress, the empty state and the recycler.
     */
    private fun showRetryLL() {
        if (retryLL != null) {
            retryLL.visibility = View.VISIBLE
        }
        fistTimePB?.visibility = View.GONE
        noProductCompleteRL?.visibility = View.GONE
        mRvProducts?.visibility = View.GONE
    }

    /**
     * The footer helpers only switch the adapter's loading or retry row; their effect depends on
     * ProductAdapter.
     */
    private fun showFooter() {
        mAdapter?.setLoading()
    }

    fun hideFooter() {
        mAdapter?.hideLoading()
    }

    private fun hideFooterAndShowRetry() {
        mAdapter?.setRetry()
    }
    //============================================ADAPTER=======================================/

    fun setAdapter(productCount: Int) {
        // Once the list holds more than one item, isCreateView is cleared, so a later view
        // recreation keeps the adapter and cached products are no longer consulted.
        if (mListProduct.size > 1) isCreateView = false
        mAdapter?.notifyItemInsertedAdapter(productCount)
    }

    fun notifyDataSetChangeAdapter() {
        // With 5 or fewer items there is nothing to scroll back from, so the up-scroll button is
        // hidden.
        if (mListProduct.size <= 5) hideUpScrollLayOnly()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows progress first. When the request's category is its own parent category, the list is
     * shown and refreshed at once; otherwise OnResumeTask, given this fragment, runs after 250 ms
     * on a Timer thread.
     */
    override fun onResume() {
        super.onResume()
        mProgress?.visibility = View.VISIBLE
        showFirstTimePBRL()

        if (categoryProductRequest.category_id == categoryProductRequest.parentCategoryID) {
            showRV()
            performOnResume()
        } else {
            Timer().schedule(OnResumeTask(this), 250)
        }
        // The sort dot shows whenever the host has a non-empty sort string.
        sortSelectedIndicatorIV?.let {
            it.visibility = if (this.getParentSortString() == "") View.GONE else View.VISIBLE
        }

        // The filter dot follows whether the request currently holds filter data.
        filterSelectedIndicatorIV?.let {
            it.markVisibleIF(categoryProductRequest.haveFilterData())
        }
    }

    /**
     * Reloads everything when the host sort differs from the request sort, or when the store type,
     * sharing margin or template ID changed since the last reload. On the first resume the
     * snapshots still hold false, "" and 0, so any other value triggers a reload.
     */
    fun performOnResume() {
        if (activity == null) return

        // Expects categoryProductRequest.sort to be non-null here.
        if (getParentSortString() != categoryProductRequest.sort!! || Utils.isSingleStore(mContext) != isCurrentStoreTypeSingle || Utils.getSharingMargin(mContext) != currentMargin || Utils.getSavedTemplateID(mContext) != lastLocalTemplateID) {
            clearListAndReloadAllProduct()
        } else if (isAttached!!) {
            // Items beyond the promotion are already listed, so the first-time progress is only
            // hidden.
            if (this.mListProduct.size > if (categoryPromotion != null) 1 else 0) {
                isCreateView = false
                hideFirstTimePB()
            } else {
                // The list is empty, no empty state is showing and no request is running, so a
                // fresh full load starts.
                if (noProductCompleteRL!!.getVisibility() != View.VISIBLE && !isAnyAPIRunning) {
                    requestID++
                    callProductsAPI(true, requestID)
                }
            }
        }
    }

    /**
     * Reads the sort string from a CategoryTabsActivity or MainPageSearchActivity host; any other
     * host gives "", which matches no sort.
     */
    private fun getParentSortString(): String =
        when {
            mContext is CategoryTabsActivity -> {
                (mContext as CategoryTabsActivity).sortStringParent
            }
            mContext is MainPageSearchActivity -> {
                (mContext as MainPageSearchActivity).categoryProductRequest.sort!!
            }
            else -> {
                ""
            }
        }

    /**
     * Resets paging and clears the list, keeping the promotion item. When attached, it records the
     * sort, store type, margin and template on a pool thread, then on the main thread may restore
     * cached products, bumps requestID and loads page 1. A non-empty list, whether from cache or
     * only the promotion, loads with the footer; an empty list loads with full progress.
     */
    @SuppressLint("StaticFieldLeak")
    fun clearListAndReloadAllProduct() {
        if (activity == null) return

        hideUpScrollLayOnly()
        singleOrMultiTV?.let {
            it.text = when(Utils.isWholesaleStore(mContext)!!){
                true->{
                    mContext?.getString(R.string.getting_products_for_wholesale_store)
                }
                else->{
                    mContext?.getString(R.string.getting_products_for_single_store)
                }
            }
        }

        // Reset before a possible cache restore sets it again, so an old cache count is not added
        // to the new total.
        cachedProductsSize = 0

        clearProductList()
        // Cleared so the following callProductsAPI shows its progress or footer. Responses to
        // requests already in flight are dropped by the requestID increment.
        isAnyAPIRunning = false
        mNextPage = 1
        if (isAttached!!) {
            object : AsyncTask<String, String, Boolean>() {
                /**
                 * The snapshots performOnResume compares against are written here, off the main
                 * thread.
                 */
                override fun doInBackground(vararg params: String?): Boolean? {
                    categoryProductRequest.sort = getParentSortString()
                    isCurrentStoreTypeSingle = Utils.isSingleStore(mContext)!!
                    currentMargin = Utils.getSharingMargin(mContext)
                    lastLocalTemplateID = Utils.getSavedTemplateID(mContext)
                    return true
                }

                override fun onPostExecute(result: Boolean?) {
                    super.onPostExecute(result)
                    setCachedProductsIfAny()

                    requestID++
                    if (!mListProduct.isEmpty()) {
                        hideFirstTimePB()
                        setAdapter(mListProduct.size)
                        callProductsAPI(false, requestID)
                    } else callProductsAPI(true, requestID)

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * When a promotion exists, index 0 is kept and everything else is removed; an empty list is
     * left as is with no adapter notification.
     */
    private fun clearProductList() {
        if (mListProduct.size > 0) {
            if (categoryPromotion != null) {
                val product = mListProduct.get(0)
                mListProduct.clear()
                mListProduct.add(product)
            } else {
                mListProduct.clear()
            }
            notifyDataSetChangeAdapter()
        }
    }

    /**
     * Shows "up/" and the total, with up clamped to the total: up 23 and total 20 show "20/" and
     * "20". When either value is -1, the up-scroll layout is hidden.
     */
    fun setUpTotalCountTV(up: Int, totalI: Int){
        if (up == -1 || totalI == -1) hideUpScrollLayOnly()
        val upnormalized = if(up > totalI) totalI else up
        upCountTV!!.text= upnormalized.toString()+"/"
        totalCountTV!!.text = totalI.toString()
    }

    /**
     * Each scroll event does three things: reports deeper browsing, triggers the next page near
     * the end, and updates the sort/filter bar, the scroll-up button and the counter.
     */
    private inner class OnScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Uses the position saved by the previous event, so the report runs one event behind
            // the current position.
            if (maximumProductBrowse < pastVisibleItems && pastVisibleItems > 0) {
                maximumProductBrowse = pastVisibleItems.toDouble()
                // Reports the new maximum through the subcategory data built lazily by
                // getCurrentSubCategoryData.
                Utils.registerBroserMorDataEvent(getCurrentSubCategoryData()!!, maximumProductBrowse)
            }

            // Loads the next page when the total exceeds 10 and exceeds the items in the layout,
            // the last visible item is within 8 of the adapter's end, nothing is running, at least
            // one second has passed since a network error, and paging is not over. With 40 adapter
            // items, last position 32 gives 40 > 40 (no load), while 33 gives 41 > 40 (load).
            if (null != mAdapter && null != mLayoutManager && overallTotalProducts > 10 && overallTotalProducts > mLayoutManager!!.itemCount && mLayoutManager!!.findLastVisibleItemPosition() + 8 > mAdapter!!.itemCount && !isAnyAPIRunning && lastErrorMillisWhileScrolling.isExpiredNow(seconds = 1) && mNextPage != 0) {
                callProductsAPI(false, requestID)
            }

            if (null != mLayoutManager) {
                val firstVisibleItemPosition: Int = mLayoutManager!!.findFirstVisibleItemPosition()
                val currentVisibleItemPosition: Int = mLayoutManager!!.findLastCompletelyVisibleItemPosition()

                if (activity != null) {
                    // At the top the bar is always shown. Otherwise it hides only while the first
                    // visible position grows, meaning the user is scrolling down.
                    if (firstVisibleItemPosition == 0) {
                        showSortFiltersOnly()
                    }
                    else {
                        if (currentVisibleItemPosition > mLayoutManager!!.itemCount - 1) {
                            showSortFiltersOnly()
                        }
                        else {
                            if (firstVisibleItemPosition > pastFirstVisibleCount) {
                                hideSortFiltersOnly()
                            }
                        }
                    }
                    // Scrolling down shows the scroll-up button, and scrolling up hides it; an
                    // unchanged first position leaves it alone.
                    if (firstVisibleItemPosition > pastFirstVisibleCount) {
                        showUpScrollLayOnly()
                    } else {
                        if (firstVisibleItemPosition != pastFirstVisibleCount) {
                            hideUpScrollLayOnly()
                        }
                    }
                    // The counter shows the first visible position plus 4, clamped to the total by
                    // setUpTotalCountTV.
                    setUpTotalCountTV(mLayoutManager!!.findFirstVisibleItemPosition()+4, overallTotalProducts)
                }
                // Saved for the direction checks and browse tracking on the next event.
                pastFirstVisibleCount = firstVisibleItemPosition
                pastVisibleItems = currentVisibleItemPosition

            }

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When scrolling stops, the sort/filter bar comes back.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && activity != null) showSortFiltersOnly()
        }
    }

    fun smoothScrollToTop() {
        if(null != mRvProducts) {
            // From beyond position 40, the list first jumps to position 10, and
            // ProductScrollToTopTask, given this fragment, runs after 100 ms on a Timer thread.
            // From nearer positions it smooth-scrolls straight to 0.
            if (pastFirstVisibleCount > 40) {
                mRvProducts?.scrollToPosition(10)
                Timer().schedule(ProductScrollToTopTask(this), 100)
            } else mRvProducts?.smoothScrollToPosition(0)

        }
    }

    private fun showSortFiltersOnly(){
        // Only acts when the bar is GONE, so the animation does not replay on every scroll event;
        // the host's menu button is shown as well.
        if (sortFilerCV != null && sortFilerCV?.visibility == View.GONE) {
            sortFilerCV?.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom))
            sortFilerCV?.visibility = View.VISIBLE
            if (mContext is DrawerBaseActivity) (mContext as DrawerBaseActivity).showMenuFB()
        }
    }

    fun showUpScrollLayOnly() {
        // Only acts when the layout is in the opposite state, so repeated calls from scroll events
        // do nothing.
        if (showUpScrollLay.visibility == View.GONE) showUpScrollLay.visibility = View.VISIBLE
    }

    fun hideUpScrollLayOnly() {
        if (showUpScrollLay.visibility == View.VISIBLE) showUpScrollLay.visibility = View.GONE
    }

    private fun hideSortFiltersOnly() {
        // Mirror of showSortFiltersOnly: only acts when the bar is visible, and it also calls the
        // host's showMenuFB.
        if (null != sortFilerCV && sortFilerCV?.visibility == View.VISIBLE) {
            sortFilerCV?.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_to_out2))
            sortFilerCV?.visibility = View.GONE
            if(mContext is DrawerBaseActivity) (mContext as DrawerBaseActivity).showMenuFB()
        }
    }

    fun showSlidingTabsOnly() {
        // Only a CategoryTabsActivity host has sliding tabs to show.
        if (activity is CategoryTabsActivity) (activity as CategoryTabsActivity).showSlidingTabsOnly()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When this page becomes visible while resumed, the bar, scroll-up button, counter and
        // header are restored from saved scroll state. The scroll-up button shows from position
        // 10, and the counter uses the first visible position plus 1.
        if (isResumed && isVisibleToUser) {
            if (activity != null) {
                showSortFiltersOnly()
                if (pastFirstVisibleCount >= 10) {
                    showUpScrollLayOnly()
                } else {
                    hideUpScrollLayOnly()
                }
                setUpTotalCountTV(pastFirstVisibleCount+1, overallTotalProducts)
                setCategoryNameTV()
            }

            // The subcategory-opened event uses the parent and category names, and is sent only
            // once per fragment instance.
            if (!isWebEngageSubCategoryOpenedEventTracked) {
                EventTracker.registerSubCategoryOpened(categoryProductRequest.parentCategoryName, categoryProductRequest.categoryName)
                isWebEngageSubCategoryOpenedEventTracked = true
            }

        }

    }

    /**
     * Picks the screen label in priority order: "Latest", then the offer, then a category name
     * other than "all" (any case), then "Multiple Product" when product IDs are set, then
     * "Search". A category named "All" falls through to the later checks.
     */
    fun trackBrowseMoreData() {
        val param = Bundle()
        val screen = when {
            categoryProductRequest.isIntentForLatestProduct!! -> "Latest"
            categoryProductRequest.getOffer() != "" -> categoryProductRequest.getOffer()
            categoryProductRequest.categoryName != "" && categoryProductRequest.categoryName!!.toLowerCase() != "all" -> categoryProductRequest.categoryName
            categoryProductRequest.productID!!.length > 0 -> {
                "Multiple Product"
            }
            else -> {
                "Search"
            }
        }
        param.putString("Category", screen)
        // For store pages, the same label is also sent under the "Store" key.
        if (isFromStore) param.putString("Store", screen)

        App.registerEventBundle("browse_more_data", param)
        // When the session came from a notification, a second event carries that notification's
        // ID.
        if (activity != null && activity is DrawerBaseActivity && (activity as DrawerBaseActivity).isSessionDueToNotification) {
            val notificationParam = Bundle()
            notificationParam.putString("Notification", ""+(activity as DrawerBaseActivity).lastNotificationID)
            App.registerEventBundle("browse_more_data", notificationParam)
        }
    }

    override fun OnProductClick(position: Int) {
        // Passes the whole list and the position, so the details screen can page through the same
        // products; an empty list does nothing.
        if (mListProduct.size > 0) {
            App.registerEvent("PRODUCT_DETAIL_SEEN_LIST", "FEATURE_USED")
            val intent = ProductDetailsActivity.createIntent(mContext, mListProduct[position], mListProduct, position, categoryProductRequest.category_id, isViewTypeGrid, true, false, false, isFromStore, false)
            mContext?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 101 carries a "sortby" extra, which is passed to a CategoryTabsActivity host for
        // sorting.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (mContext is CategoryTabsActivity) (mContext as CategoryTabsActivity).onSorting(data!!.getStringExtra("sortby"))
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && null != data) {
            // The selected group list is replaced only when the result carries it; otherwise the
            // previous selection is kept.
            if (data!!.hasExtra("selected_filter_group_id_list")) {
                selectedFilterGroupIDList.clear()
                selectedFilterGroupIDList.addAll(data!!.getSerializableExtra("selected_filter_group_id_list") as ArrayList<String>)
            }

            applyFilter(data!!.getStringExtra("filterBy"), data!!.getStringExtra("lastFilterAction"), data!!.getStringExtra("priceFilterRange"), data!!.getStringExtra("ratingFilter"))
            filterGroupModelList.clear()
            filterGroupModelList.addAll(data!!.getSerializableExtra("filter_array") as ArrayList<FilterGroupModel>)
            setFilterAdapter()
        }
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            // The sort card only works with a CategoryTabsActivity host.
            sortCV.getId() -> {
                if (mContext is CategoryTabsActivity) (mContext as CategoryTabsActivity).showSortByFragment()
            }

            filterCV.getId() -> {
                mContext?.let {
                    val startFilterActivityIntent: Intent
                    // Passes the current filter, rating, price, last action, selected group and
                    // known groups, so the filter screen opens on the present state. The result
                    // returns with request code 102.
                    startFilterActivityIntent = FiltersActivity.createIntent(pContext = it, offerKey = "", isGetLatestProduct = false, pCategoryId = categoryProductRequest.category_id, commaSeparatedOldFilters = categoryProductRequest.filter, commaSeparatedRatingFilter = categoryProductRequest.getRatingFilter(), priceRangeOldString = categoryProductRequest.price_filter, lastFilterAction = lastFilterAction, isFromStore = isFromStore, isFromMainPageSearchActivity = false, searchTerm = "", categoryName = "", selectedFilterGroupId= selectedFilterGroupID, filterGroupModelArrayList = filterGroupModelList, filterCurrencySymbol = filterCurrencySymbol).putExtra("isFromStore", isFromStore)
                        startActivityForResult(startFilterActivityIntent, 102)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        // mContext stays null for hosts that are not an AppCompatActivity, and onDetach does not
        // clear it.
        if (context is AppCompatActivity) mContext = context
    }

    override fun onDetach() {
        // Stops reload and resume logic from fetching while detached.
        isAttached = false
        super.onDetach()
    }

    /**
     * Overwrites price, rating and filter together and restarts paging from page 1. The indicator
     * shows when any of the three is non-empty after treatNullValue. requireView() expects the
     * view to exist. The list is then reloaded.
     */
    private fun applyFilter(filterBy: String, lastFilterActionIN: String, priceFilterRange: String, ratingFilter: String) {
        categoryProductRequest.price_filter = priceFilterRange
        lastFilterAction = lastFilterActionIN
        categoryProductRequest.setRatingFilter(ratingFilter)
        categoryProductRequest.filter = filterBy
        mNextPage = 1
        if (Utils.treatNullValue(categoryProductRequest.price_filter) != "" || Utils.treatNullValue(categoryProductRequest.filter) != "" || Utils.treatNullValue(categoryProductRequest.getRatingFilter()) != "") {
            val filterSelectedIndicatorIV = requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV)
            filterSelectedIndicatorIV.visibility = View.VISIBLE
        } else {
            val filterSelectedIndicatorIV = requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV)
            filterSelectedIndicatorIV.visibility = View.GONE
        }
        clearListAndReloadAllProduct()
    }

    fun setFilterAdapter() {
        // With no groups loaded, the plain filter card stays in place.
        if (filterGroupModelList.size == 0) return
        // Empty options are removed before the chips are built, so groups show only options that
        // have items.
        deleteZeroSizeFilter(filterGroupModelList)
        // Once groups exist, the filter card is replaced by the horizontal chip list, and the sort
        // card shrinks to wrap its content.
        filterCV?.setVisibility(View.GONE)
        filterRV?.setVisibility(View.VISIBLE)
        sortCV?.setLayoutParams(LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT))

        // The adapter is built once per view and bound to the filter group and selected-group
        // lists; later calls only notify it of changes.
        if (listPageBottomFilterAdapter == null) {
            listPageBottomFilterAdapter = object : ListPageBottomFilterAdapter(mContext!!, filterGroupModelList, selectedFilterGroupIDList){

                override fun onFilterClick(groupID: String?) {
                    selectedFilterGroupID = Utils.treatNullValue(groupID)
                    // A chip click opens the full filter screen on that group through the filter
                    // card's click listener, even though the card is hidden.
                    filterCV?.performClick()
                }
            }
            filterLinearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            filterRV?.layoutManager = filterLinearLayoutManager
            filterRV?.adapter = listPageBottomFilterAdapter
            filterRV?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The sort card is flat while the chips are idle and raised by 8 dp while they
                    // scroll.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        sortCV?.setCardElevation(this@ProductListingFragment.getPixelFromDP(0).toFloat())
                    } else {
                        sortCV?.setCardElevation(this@ProductListingFragment.getPixelFromDP(8).toFloat())
                    }

                    // The "more" arrow stays visible while the last chip is not fully shown: with
                    // 6 groups and the last completely visible index at 3, 3 < 5 keeps it visible.
                    slideMoreIV?.let { iv ->
                        iv.markVisibleOrInvisibleIf(
                                filterRV.visibility == View.VISIBLE && filterLinearLayoutManager != null && filterLinearLayoutManager!!.findLastCompletelyVisibleItemPosition() < filterGroupModelList.size - 1)
                    }

                }

            })
        } else {
            listPageBottomFilterAdapter?.notifyDataSetChanged()
        }
        // Run after both the build and the notify paths, so the arrow matches the current chip
        // count.
        slideMoreIV?.let { iv ->
            iv.markVisibleOrInvisibleIf(
                    filterRV.visibility == View.VISIBLE && filterLinearLayoutManager != null && filterLinearLayoutManager!!.findLastCompletelyVisibleItemPosition() < filterGroupModelList.size - 1)
        }
    }

    /**
     * Rating groups keep only entries with a non-zero count, in their original order. Other
     * non-pricing groups keep only filter models with a non-zero product count. Pricing groups are
     * left unchanged. Each collection returned by a getter is cleared and refilled with the kept
     * entries.
     */
    private fun deleteZeroSizeFilter(filterGroupModelArrayList: ArrayList<FilterGroupModel>) {
        for (model in filterGroupModelArrayList) {
            if (model.isRatingType()) {
                val ratingLHM: LinkedHashMap<String, RatingModel> = model.getRatingLHM()
                val tempRatingLHM = LinkedHashMap<String, RatingModel>()
                for (entry in ratingLHM.entries) {
                    if ((entry.value as RatingModel).getCount() != 0) {
                        tempRatingLHM.put(entry.key, entry.value)
                    }
                }
                model.getRatingLHM().clear()
                model.getRatingLHM().putAll(tempRatingLHM)
            } else if (!model.isPricingType()) {
                val tempRatingLHM = java.util.ArrayList<FilterModel>()
                for (filterModel in model.getFilterModelArrayList()) {
                    if (filterModel.getProductCount() != 0) {
                        tempRatingLHM.add(filterModel)
                    }
                }
                model.getFilterModelArrayList().clear()
                model.getFilterModelArrayList().addAll(tempRatingLHM)
            }
        }
    }

    private fun getCurrentSubCategoryData(): SubCategoryData? {
        // Built once from the category name and ID at first use; later changes to the request are
        // not reflected.
        if (subCategoryDataBrowsing == null) subCategoryDataBrowsing = SubCategoryData().setCategoryName(categoryProductRequest!!.categoryName).setSubCategoryId(categoryProductRequest!!.category_id)
        return subCategoryDataBrowsing
    }

    fun onSearchFromSuggestion(phrase: Phrase) {
        // Ignored while mContext is null.
        if (mContext == null) return
        performSearch(phrase)
    }

    private fun performSearch(phrase: Phrase) {
        cachedProductsSize = 0
        // Sets the new term and phrase ID on the shared request, so every later page and filter
        // request uses them.
        categoryProductRequest!!.search = phrase.phrase!!
        categoryProductRequest!!.setPhraseID(phrase.phraseID!!)
        // The "search all categories" button reads the search term when clicked, so it always
        // passes the latest term.
        searchAllCategoriesButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(MainPageSearchActivity.createIntent(mContext!!, isFromStore = isFromStore,
                        action = Action().setSearchTerm(categoryProductRequest.search)))

            }})
        // Clears the running flag, so callProductsAPI clears the list and shows full progress for
        // the new term under a new request ID.
        isAnyAPIRunning = false
        mNextPage = 1
        requestID++
        callProductsAPI(true, requestID)
    }

    override fun OnProductClick(productId: String, position: Int, productCode: String) {
        // A null share message is passed through treatNullValue before the preview opens for the
        // item at that position.
        val shareMessage = Utils.treatNullValue(mListProduct.get(position)?.getShareMessage())
        val previewIntent = SharePreview.createIntent(mContext, shareMessage, productId,
                mListProduct.get(position).getImage(),
                mListProduct.get(position).getSubImages(), productCode,
                mListProduct.get(position),
                isFromStore)
        mContext?.startActivity(previewIntent)
    }

    /**
     * Changes the shared request and returns that same object. The page comes from mNextPage; page
     * 1 adds personalization data and blanks the three "_2" fields, while later pages carry
     * pageFilter. Filter requests send category facet "0", product requests "1".
     */
    private fun getCategoryProductRequest(showPB: Boolean, isRequestForFilter: Boolean): CategoryProductRequest {
        categoryProductRequest.page = mNextPage
        if (mNextPage == 1) categoryProductRequest.setRequiredPersonalizationData(mContext!!, categoryProductRequest.category_id)
        // The page-filter and "_2" handling and the up-scroll hiding are skipped while detached,
        // but the page and facet fields are still set.
        if (activity != null) {
            if (mNextPage != 1) {
                categoryProductRequest.setPageFilters(pageFilter)
            } else {
                categoryProductRequest.setHandpickedIds_2("")
                categoryProductRequest.setProductTotal_2("")
                categoryProductRequest.setRandomString_2("")
            }

            if (showPB) hideUpScrollLayOnly()
        }
        if (isRequestForFilter) {
            categoryProductRequest.setCategoryFacet("0")
            categoryProductRequest.setIsRequestForFilter(true)
        } else {
            categoryProductRequest.setCategoryFacet("1")
            categoryProductRequest.setIsRequestForFilter(false)
        }

        if (mContext != null) categoryProductRequest.resetEnvironmentVariable(mContext!!)
        return categoryProductRequest
    }

    /**
     * Background task that writes page-cache data to preferences, keyed by subCategoryID.
     * setCachedProductsIfAny reads the same keys using category_id, so the two must match for the
     * cache to be found.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CheckAndCacheProducts(private var pageNumber: Int, private var categoryProductResponse: CategoryProductResponse, private var subCategoryID: String?): AsyncTask<String, String, String>() {

        override fun doInBackground(vararg param: String?): String? {
            if (activity == null) return null
            // Only page 1 stores its current page filter, which the cache restore turns into a
            // view-type-3 item.
            if (pageNumber == 1) {
                if (categoryProductResponse.getData().currentPageFilter != null) {
                    ProductCachingUtils.setSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PAGE_FILTER_PREF_" + subCategoryID, Gson().toJson(categoryProductResponse.getData().currentPageFilter))
                }
            }
            // Products are cached only for an unsorted, unfiltered browse with no search, where
            // the search must equal "".
            if (categoryProductRequest.search == "" && Utils.treatNullValue(categoryProductRequest.price_filter) == "" && Utils.treatNullValue(categoryProductRequest.filter) == "" && Utils.treatNullValue(categoryProductRequest.getRatingFilter()) == "" && Utils.treatNullValue(categoryProductRequest.sort) == "") {
                // Caching also needs a wholesale store, status "1", a total of at least 10, and at
                // least 5 products on this page.
                if (!categoryProductResponse.getData().getProducts()!!.isEmpty() && Utils.isWholesaleStore(mContext)!! && "1".equals(categoryProductResponse.getStatus()) && categoryProductResponse.getTotalProduct() >= 10 && categoryProductResponse.getData().getProducts()!!.size >= 5) {
                    val maxProductToCache = 10
                    // At most the first 10 products are stored: a page of 24 stores 10, and a page
                    // of 7 stores all 7.
                    if (categoryProductResponse.getData().getProducts()!!.size >= maxProductToCache) {
                        ProductCachingUtils.setSharedPreferenceStringData(mContext!!, "CACHED_PRODUCT_PREF/" + subCategoryID, Gson().toJson(categoryProductResponse.getData().getProducts()!!.subList(0, maxProductToCache)))
                    } else {
                        ProductCachingUtils.setSharedPreferenceStringData(mContext!!, "CACHED_PRODUCT_PREF/" + subCategoryID, Gson().toJson(categoryProductResponse.getData().getProducts()))
                    }
                    // The timestamp decides freshness in shouldShowCacheProduct; the date string
                    // is stored alongside it.
                    ProductCachingUtils.setSharedPreferenceLongData(mContext!!, "LAST_CACHE_TIMESTAMP_PREF/" + subCategoryID, nowMillis())
                    ProductCachingUtils.setSharedPreferenceStringData(mContext!!, "LAST_CACHE_DATE_PREF/" + subCategoryID, Utils.getTodayDateDDMMYYY())
                }


            }
            return null
        }
    }
    /**
     * Appends the cached page-filter item, when one parses, and then the cached products.
     * cachedProductsSize becomes the whole list size, including any promotion item, and paging
     * restarts at page 1 so network results follow the cached items. Parse failures are printed
     * and return false.
     */
    private fun setCachedProductsIfAny(): Boolean {
        if (shouldShowCacheProduct()) {
            val cachedProductsStr = ProductCachingUtils.getSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PREF/" + categoryProductRequest.category_id)
            val currentPageFilterPrefStr = ProductCachingUtils.getSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PAGE_FILTER_PREF_" + categoryProductRequest.category_id)
            try {
                val cachedProducts = Utils.stringToArray(cachedProductsStr, Array<Product>::class.java)
                if (cachedProducts.size > 0) {
                    val cachedpagefilter: CurrentPageFilter? = Gson().fromJson(currentPageFilterPrefStr, CurrentPageFilter::class.java)
                    if (null != cachedpagefilter) mListProduct.add(Product(3).setCurrentPageFilter_2(cachedpagefilter))
                    mListProduct.addAll(cachedProducts)
                    cachedProductsSize = mListProduct.size
                    mNextPage = 1
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
    /**
     * The cache is used only under a CategoryTabsActivity host, on first creation, with an empty
     * list, in the wholesale store, with a timestamp that isNotExpiredNow(1) accepts, and with no
     * sort. Because clearProductList keeps the promotion item once initLayout has added it, a
     * fragment with a promotion never has an empty list here.
     */
    private fun shouldShowCacheProduct(): Boolean {
        if (!(mContext is CategoryTabsActivity)) return false
        if (isCreateView && mListProduct.size == 0 && Utils.isWholesaleStore(mContext)!!) {
            val lastCacheTimestamp: Long = ProductCachingUtils.getSharedPreferenceLongData(mContext!!, "LAST_CACHE_TIMESTAMP_PREF/" + categoryProductRequest.category_id)!!
            if (lastCacheTimestamp.isNotExpiredNow(1)) {
                if (categoryProductRequest.sort != null && categoryProductRequest.sort!! != "") return false
                return true
            }
        }
        return false
    }

}
