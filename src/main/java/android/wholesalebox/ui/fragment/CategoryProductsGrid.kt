/*
 * Shows one subcategory's products as a paged grid or list, fetched from a product-search REST
 * endpoint, with the sort, filter, search phrase and store type held in fields. A full reload runs
 * clearListAndReloadAllProduct, then a background read of the current settings, then an optional
 * cached first page from shared preferences, then getCategoryProducts, which builds a request
 * through getCategoryProductRequest and sends it with callCategoryAPI. Later pages are requested
 * by the scroll listener as the last visible item nears the end of the adapter. mListProduct is
 * handed to the ProductAdapter, so changes to it are followed by adapter notifications. A separate
 * filter-only request fills filterGroupModelList, which drives the horizontal filter strip and
 * FiltersActivity, whose result comes back through onActivityResult and applyFilter.
 */
package android.wholesalebox.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.categories.CategoryPromotion
import android.wholesalebox.rest.model.categories.SubCategoryData
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.rest.model.filter.FilterModel
import android.wholesalebox.rest.model.filter.RatingModel
import android.wholesalebox.rest.model.gcm.Action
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
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.ProductCachingUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.getPixelFromDP
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.Serializable
import java.util.Calendar
import java.util.Timer

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class CategoryProductsGrid : Fragment(), OnProductClickListener, View.OnClickListener {
    /**
     * Store type read during the last reload; performOnResume reloads everything when the current
     * setting no longer matches it.
     */
    private var isCurrentStoreTypeSingle = false
    /**
     * Incremented before each full load, retry and search, and handed with the request to
     * CallCategoryApiCallback; scroll-driven next pages and footer retries reuse the current
     * value.
     */
    var requestID = 0
    /**
     * Set true when a product request is sent and cleared on reload, search or an offline attempt;
     * while true, scroll pagination and the empty-list reload in performOnResume do not start a
     * request.
     */
    var isAnyAPIRunning = false

    /**
     * Assigned only in onAttach and only when the host is an AppCompatActivity; many methods
     * force-unwrap it, so they must run while attached.
     */
    var mContext: AppCompatActivity? = null

    var categoryPromotion: CategoryPromotion? = null
    /**
     * Stays -1 until a total is known. Scroll pagination needs it to be above 10 and above the
     * layout's item count, so while it is -1 no next page is requested by scrolling.
     */
    var overallTotalProducts = -1
    var mAdapter: ProductAdapter? = null
    private var isWebEngageSubCategoryOpenedEventTracked = false

    var mLayoutManager: GridLayoutManager? = null
    private var listPageBottomFilterAdapter: ListPageBottomFilterAdapter? = null

    private var filterLinearLayoutManager: LinearLayoutManager? = null

    var mProgress: ProgressBar? = null
    /**
     * Built lazily by getCurrentSubCategoryData for the browse-depth analytics event.
     */
    private var subCategoryDataBrowsing: SubCategoryData? = null
    private var isAttached = false
    /**
     * Last completely visible adapter position seen by the scroll listener on its previous call.
     */
    private var pastVisibleItems = 0
    /**
     * First visible position from the previous scroll callback; comparing it with the new one
     * tells scroll direction, and setUserVisibleHint uses it to restore the host's count label.
     */
    private var pastFirstVisibleCount = 0
    /**
     * Deepest position already reported to analytics; the browse event fires only when
     * pastVisibleItems exceeds it, so each depth is reported once.
     */
    private var maximumProductBrowse = 0.0
    var isFilterAPIRunning: Boolean = false
    /**
     * Sort string copied from the host activity during a reload; empty means no sort, and cached
     * products are only used while it is empty.
     */
    private var mSortOption = ""

    var categoryProductArgument: CategoryProductArgument? = null
    /**
     * This and the next two strings are sent with every request; when all three are empty the
     * filter indicator is hidden.
     */
    private var filterString = ""
    private var priceFilterString = ""
    private var ratingFilterString = ""
    /**
     * Page number sent with the request; reset to 1 on every fresh load. The scroll listener does
     * not request more while it is 0.
     */
    var mNextPage = 1
    /**
     * Page-level filter token sent only with requests for pages after the first.
     */
    var pageFilter = ""

    /**
     * True until the list holds real items; gates initLayout in onViewCreated and the
     * cached-products path in shouldShowCacheProduct.
     */
    private var isCreateView = true
    /**
     * Sharing margin and template ID captured at the last reload, compared in performOnResume like
     * the sort and store type.
     */
    private var currentMargin: String = ""
    private var lastLocalTemplateID = 0
    /**
     * Currency symbol from the filter response, passed on to FiltersActivity.
     */
    private var filterCurrencySymbol: String = ""

    /**
     * The same list object is passed to the ProductAdapter constructor and to
     * ProductDetailsActivity, so it must only be changed on the main thread and followed by
     * adapter notifications.
     */
    var mListProduct: ArrayList<Product> = ArrayList()

    /**
     * Travels in the fragment arguments under "INCOMING_ARGUMENT", hence Serializable.
     * isViewTypeGrid is nullable, yet layout and adapter code force-unwrap it, so callers must
     * supply a value.
     */
    class CategoryProductArgument(var subCategoryID: String, var parentCategoryID: String,
                                  var categoryName: String, var isViewTypeGrid: Boolean?,
                                  var isFromStore: Boolean, var subCategoryName: String,
                                  var categoryPromotion: CategoryPromotion?) : Serializable

    /**
     * Phrase and phrase ID are copied into every request; the ID is force-unwrapped there, so it
     * must be set before a request is built.
     */
    var searchPhrase: Phrase = Phrase()

    /**
     * True after an attempt made while offline; onViewCreated then shows the retry footer instead
     * of the loading footer.
     */
    var wasErrorInLastTry: Boolean? = false
    /**
     * Time of the last offline attempt; the scroll listener waits 60000 ms (one minute) after it
     * before paging again.
     */
    var lastErrorMillisWhileScrolling: Long = 0

    /**
     * These three values are sent only with requests for page 2 onward.
     */
    var paginationHandpickedIDS = ""
    var paginationRandomStrings = ""
    var paginationProductTotal = ""
    /**
     * Number of list items produced by the cached first page, the header item included; reset to 0
     * on each reload or search.
     */
    var cachedProductsSize = 0
    private var lastFilterAction = ""

    /**
     * Filter groups from the filter request or from FiltersActivity's result; while empty,
     * setFilterAdapter does nothing and the filter card stays.
     */
    private var filterGroupModelList = ArrayList<FilterGroupModel>()
    /**
     * Group that FiltersActivity should open on, set by a filter chip or a page-filter placeholder
     * before the programmatic click on the filter card.
     */
    private var selectedFilterGroupID = ""
    /**
     * IDs of groups the user has applied filters from; an ID is only added when absent, so it
     * holds no duplicates.
     */
    private var selectedFilterGroupIDList = ArrayList<String>()

    /**
     * Replaces all three filter strings at once, so applying one kind clears the others whenever
     * the caller passes empty strings for them. Example: a rating chip with value "4" arrives as
     * applyFilter("", "rating", "", "4"), leaving only ratingFilterString non-empty, so the
     * indicator shows and the list reloads from page 1.
     */
    private fun applyFilter(filterBy: String, lastFilterActionIN: String, priceFilterRange: String, ratingFilter: String) {
        priceFilterString = priceFilterRange
        lastFilterAction = lastFilterActionIN
        ratingFilterString = ratingFilter
        filterString = filterBy
        mNextPage = 1
        if (Utils.treatNullValue(priceFilterRange) == "" &&
                Utils.treatNullValue(filterString) == "" && Utils.treatNullValue(ratingFilterString) == "") {
            requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV).visibility = View.VISIBLE
        }
        clearListAndReloadAllProduct()
    }

    private fun callCategoryAPI(request: CategoryProductRequest, requestIDI: Int, showPBIN: Boolean) {
        /* show progress if categoryPromotion is absent otherwise don't show. */
        var showPB = showPBIN
        // The promotion placeholder stays at the top of the list, so the full-screen progress
        // would hide it.
        if (categoryPromotion != null) {
            showPB = false
        }

        val restClient = App.getRestClient(mContext)
        // The callback receives the request, its request ID and the possibly overridden progress
        // flag.
        restClient.apis.getCategoryProduct(request, CallCategoryApiCallback(this, requestIDI, request, showPB))
    }

    private fun checkAndAddTopPromotionalView() {
        // Inserts a view-type-6 placeholder at index 0 only when a promotion exists and the head
        // is not already one, so repeated calls add at most one.
        if (categoryPromotion != null && (mListProduct.size == 0 || mListProduct[0].viewType != 6)) {
            mListProduct.add(0, Product(6))
        }
    }

    fun checkAndGetFilters() {
        // Asks for filters only when none are loaded and no filter request is in flight.
        if (filterGroupModelList.size <= 0 && !isFilterAPIRunning) {
            getFilterForSearch()
        }
    }

    /* check offer and set categoryname */
    private fun checkOfferAndSetCategoryName() {
        // activity is null before attach, so the title is set only when the host is present.
        if (activity != null) {
            val supportActionBar = (activity as AppCompatActivity?)!!.supportActionBar
            supportActionBar?.title = categoryProductArgument?.categoryName
        }
    }

    private fun clearProductList() {
        /* keep the promotion item as first item if promotions are shown */
        if (mListProduct.size > 0) {
            if (categoryPromotion != null) {
                val categoryPromotionProduct = mListProduct[0]
                mListProduct.clear()
                mListProduct.add(categoryPromotionProduct)
            } else {
                mListProduct.clear()
            }
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun deleteZeroSizeFilter(filterGroupModelArrayList: ArrayList<FilterGroupModel>) {
        // Drops filter options with no matching products. Rating groups lose map keys with count
        // 0; plain groups lose list entries with productCount 0; pricing groups are left as they
        // are. Example: product counts [3, 0, 5] become [3, null, 5] after the first pass and [3,
        // 5] after the second.
        for (filterGroupModel in filterGroupModelArrayList) {
            if (filterGroupModel.isRatingType) {
                val tempRatingDelete = ArrayList<String?>()
                // Keys are collected first and removed afterwards, because removing from the map
                // while iterating its keys would throw.
                for (key in filterGroupModel.ratingLHM.keys) {
                    if ((filterGroupModel.ratingLHM[key] as RatingModel?)!!.count == 0) {
                        tempRatingDelete.add(key)
                    }
                }

                for (s in tempRatingDelete) {
                    filterGroupModel.ratingLHM.remove(s)
                }
            } else if (!filterGroupModel.isPricingType) {
                var i = 0
                val filterModelArrayListSize = filterGroupModel.filterModelArrayList.size
                // Entries are set to null rather than removed so indexes stay valid during this
                // counted loop; the size is read once before it.
                while (i < filterModelArrayListSize) {
                    if ((filterGroupModel.filterModelArrayList[i] as FilterModel?)!!.productCount == 0) {
                        filterGroupModel.filterModelArrayList[i] = null
                    }
                    i++
                }

                // Each remove(null) deletes one null, so the loop runs until none remain.
                while (filterGroupModel.filterModelArrayList.indexOf(null) != -1) {
                    filterGroupModel.filterModelArrayList.remove(null)
                }
            }
        }
    }

    private fun getAndSetCachedProductsIfAny(): Boolean {
        var productCached = false
        /* get cached products if any */
        if (shouldShowCacheProduct()) {
            val subCategoryID = ProductCachingUtils
                    .getSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PREF/" + categoryProductArgument?.subCategoryID)
            val pageFilterCurrent = ProductCachingUtils
                    .getSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PAGE_FILTER_PREF_" + categoryProductArgument?.subCategoryID)
            try {
                // Any parse failure is caught and printed, leaving productCached false so the
                // caller falls back to a full-screen load.
                val listProducts = Utils.stringToArray(subCategoryID, Array<Product>::class.java)
                if (listProducts!!.size > 0) {
                    val bestPracticeItem = Gson().fromJson<CurrentPageFilter>(pageFilterCurrent, CurrentPageFilter::class.java)

                    if (bestPracticeItem != null) {
                        // A view-type-3 header carrying the cached page filter goes before the
                        // cached products.
                        mListProduct.add(Product(3).setCurrentPageFilter_2(bestPracticeItem))
                    }

                    mListProduct.addAll(listProducts)
                    // shouldShowCacheProduct demands an empty list, so this is header plus cached
                    // items; a header and 10 products give 11.
                    cachedProductsSize = mListProduct.size
                    // Kept at 1 so the network request that follows fetches the first page again
                    // and replaces the cached items.
                    mNextPage = 1
                    productCached = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return productCached
    }

    private fun getCategoryProductRequest(showPB: Boolean, isRequestForFilter: Boolean): CategoryProductRequest {
        /* ProductRequest request */
        val request = CategoryProductRequest(mContext!!, "/index.php?route=restapi/products/search")
        request.category_id = categoryProductArgument!!.subCategoryID
        request.sort = mSortOption
        request.filter = filterString
        request.page = mNextPage
        request.setRatingFilter(ratingFilterString)
        if (mNextPage == 1) {
            request.setRequiredPersonalizationData(mContext!!, categoryProductArgument!!.subCategoryID)
        }
        request.setPriceFilter(priceFilterString)

        // Pagination tokens, phrase and the scroll-bar hide are only applied while attached to an
        // activity.
        if (activity != null) {
            if (mNextPage != 1) {
                request.setHandpickedIds_2(paginationHandpickedIDS)
                request.setProductTotal_2(paginationProductTotal)
                request.setRandomString_2(paginationRandomStrings)
                request.setPageFilters(pageFilter)
            }
            request.search = searchPhrase.phrase
            request.setPhraseID(searchPhrase.phraseID!!)
            // The cast requires the host to be CategoryTabsActivity when a full-screen load
            // starts.
            if (showPB) {
                (activity as CategoryTabsActivity?)!!.hideUpScrollLayOnly()
            }
        }

        if (isRequestForFilter) {
            request.setCategoryFacet("0")
            request.setIsRequestForFilter(true)
        }

        return request
    }

    private fun getCurrentSubCategoryData(): SubCategoryData? {
        // Built once from the argument values at that time; later changes to the argument are not
        // reflected.
        if (subCategoryDataBrowsing == null) {
            subCategoryDataBrowsing = SubCategoryData()
                    .setCategoryName(categoryProductArgument?.categoryName)
                    .setSubCategoryId(categoryProductArgument?.subCategoryID)
        }
        return subCategoryDataBrowsing
    }

    private fun getFilterForSearch() {
        // While offline nothing is sent and isFilterAPIRunning stays false, so a later
        // checkAndGetFilters call tries again.
        if (Utils.isNetworkAvailable(mContext)) {
            isFilterAPIRunning = true
            val categoryProductRequest = getCategoryProductRequest(false, true)
            val restClient = App.getRestClient(mContext)
            restClient.apis.getCategoryProduct(categoryProductRequest, object : Callback<CategoryProductResponse> {
                override fun success(categoryProductResponse: CategoryProductResponse?, response: Response) {
                    isFilterAPIRunning = false
                    if (categoryProductResponse != null && categoryProductResponse.isSuccess) {
                        // A successful response replaces the whole group list, and
                        // setFilterAdapter prunes and shows it.
                        filterCurrencySymbol = categoryProductResponse.data.priceCurrencySymbol!!
                        filterGroupModelList.clear()
                        filterGroupModelList.addAll(categoryProductResponse.data.filterFacets!!.allFilterGroupModelArrayList)
                        setFilterAdapter()
                    }
                }

                override fun failure(error: RetrofitError) {
                    // On failure only the running flag is cleared; the strip keeps whatever it
                    // showed.
                    isFilterAPIRunning = false
                }
            })
        }
    }

    private fun getNewProductAdapter(): ProductAdapter {
        // Anonymous adapter subclass that routes its callbacks back into this fragment's filter,
        // paging, search and similar-product handling.
        val adapter = object : ProductAdapter(mContext!!, categoryProductArgument!!.subCategoryID, mListProduct, categoryProductArgument!!.isViewTypeGrid!!, categoryProductArgument!!.isFromStore) {
            override fun onApplyingPageFilter(filterType: String, filter: Filter?, filterGroupID: String) {
                // A filter whose ID and value are both empty stands for the whole group: the click
                // on the filter card opens FiltersActivity on that group.
                if (filter!!.filterId == "" && filter.value == "") {
                    selectedFilterGroupID = filterGroupID

                    requireView().findViewById<CardView>(R.id.filterCV)?.performClick()
                } else {
                    if (selectedFilterGroupIDList.indexOf(filterGroupID) == -1) {
                        selectedFilterGroupIDList.add(filterGroupID)
                    }

                    App.registerEvent("APPLIED_PAGE_FILTER", "FEATURE_USED")
                    // Each known type calls applyFilter, which reloads; an unknown type skips the
                    // reload but still refreshes the chips and runs performOnResume.
                    when (filterType) {
                        "price" -> applyFilter("", filterType, filter.value, "")
                        "rating" -> applyFilter("", filterType, "", filter.value)
                        "filter" -> applyFilter(filter.filterId, filterType, "", "")
                    }

                    setFilterAdapter()
                    performOnResume()
                }
            }

            override fun onRetryNextPage(position: Int) {
                // The footer at the given position is switched back to loading, and the next page
                // is requested with the current page number and request ID.
                if (mAdapter != null) {
                    mAdapter!!.setLoading()
                }
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(position)
                }
                getCategoryProducts(false, requestID)
            }

            override fun onSearchInAllCategoriesClick() {
                // Opens the app-wide search with the current phrase.
                startActivity(MainPageSearchActivity.createIntent(mContext!!, isFromStore, Action().setSearchTerm(searchPhrase.phrase)))
            }

            override fun showSimilarProduct(product: Product?) {
                if (product == null) {
                    return
                }

                App.registerEvent("SHOW_SIMILAR_SEEN_GRID", "ACTIVITY_OPENED")
                // Only a CategoryTabsActivity host can show similar products; the phrase is
                // force-unwrapped.
                if (mContext is CategoryTabsActivity) {
                    (mContext as CategoryTabsActivity).showSimilarProducts(product, searchPhrase.phrase!!)
                }
            }
        }
        // The adapter needs the promotion to draw the view-type-6 placeholder.
        adapter.categoryPromotionIN = categoryPromotion
        return adapter
    }

    /* get parent sort string */
    private fun getParentSortString(): String {
        // Returns an empty string, meaning no sort, when the host is not a CategoryTabsActivity.
        var sortOption = ""
        if (mContext is CategoryTabsActivity) {
            sortOption = (mContext as CategoryTabsActivity?)!!.sortStringParent
        }
        return sortOption
    }

    fun hideFirstTimePB() {
        val fistTimePB = requireView().findViewById<LinearLayout>(R.id.fistTimePB)
        if (fistTimePB != null) {
            fistTimePB.visibility = View.GONE
        }
    }

    fun hideFooter() {
        if (mAdapter != null) {
            mAdapter!!.hideLoading()
        }
    }

    fun hideFooterAndShowRetry() {
        if (mAdapter != null) {
            mAdapter!!.setRetry()
        }
    }

    /* hide sort $ filter only */
    private fun hideSortFiltersOnly() {
        // Only acts when the bar is visible, so repeated scroll callbacks do not restart the
        // slide-out animation.
        val sortFilerCV = requireView().findViewById<CardView>(R.id.sortFilerCV)
        if (sortFilerCV != null && sortFilerCV.visibility == View.VISIBLE) {
            requireView().findViewById<CardView>(R.id.sortFilerCV)?.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_to_out2))

            requireView().findViewById<CardView>(R.id.sortFilerCV)?.visibility = View.GONE
            if (mContext is DrawerBaseActivity) {
                (mContext as DrawerBaseActivity?)!!.showMenuFB()
            }
        }
    }

    private fun initLayout(view: View) {
        /* check if category promotion and set data */
        categoryPromotion = categoryProductArgument?.categoryPromotion
        checkAndAddTopPromotionalView()

        // Column count for the chosen view type, reused by the span lookup.
        val rowGrid = Utils.getRowGrid(mContext, categoryProductArgument!!.isViewTypeGrid!!)
        mLayoutManager = GridLayoutManager(mContext, rowGrid)

        mProgress = view.findViewById(`in`.wholesalebox.R.id.progressBar)

        // The label set here is what the click handler compares against, so the first click takes
        // the first branch.
        requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.setText(R.string.wholesale_store)

        requireView().findViewById<TextView>(R.id.singleOrMultiTV)?.text =
                if (Utils.isWholesaleStore(mContext)) mContext!!.getString(R.string.getting_products_for_wholesale_store) else mContext!!.getString(R.string.getting_products_for_single_store)
        requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.setOnClickListener {
            // Both branches hide the button, show progress and ask the host to switch store type;
            // they differ only in the message shown.
            if (requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.text.toString().equals(resources.getString(R.string.wholesale_store), ignoreCase = true)) {
                requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.singleOrMultiTV)?.text =
                        mContext!!.getString(R.string.You_are_in_Wholesale_Store)
                mProgress?.visibility = View.VISIBLE
                showFirstTimePBRL()
                if (activity != null && activity is DrawerBaseActivity) {
                    (activity as DrawerBaseActivity).toggleStoreType()
                }
            } else {
                requireView().findViewById<TextView>(R.id.singleOrMultiTV)?.text =
                        mContext!!.resources.getString(R.string.You_are_in_Single_Store)
                requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.visibility = View.INVISIBLE
                mProgress?.visibility = View.VISIBLE
                showFirstTimePBRL()
                if (activity != null && activity is DrawerBaseActivity) {
                    (activity as DrawerBaseActivity).toggleStoreType()
                }
            }
        }

        hideFooter()
        requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.addOnScrollListener(OnScrollListener())

        mLayoutManager?.setOrientation(GridLayoutManager.VERTICAL)

        mAdapter = getNewProductAdapter()

        /* setSpanCount */
        mLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 1 take a single column; every other type spans the full row.
            // Example: with 2 columns, a product cell takes 1 span and a header or footer takes 2.
            override fun getSpanSize(position: Int): Int {
                val getItemViewType = mAdapter!!.getItemViewType(position)
                return if (getItemViewType != 1) {
                    Utils.getRowGrid(mContext, categoryProductArgument!!.isViewTypeGrid!!)
                } else {
                    1
                }
            }
        }

        // Stable IDs let the RecyclerView match items across the frequent notifyDataSetChanged
        // calls.
        mAdapter!!.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.setHasFixedSize(true)
        mAdapter!!.setOnProductClickListener(this)

        /* show first time pb */
        showFirstTimePBRL()

        /* retry */
        requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
        // A retry is a fresh first-page load with a new request ID and the full-screen progress.
        requireView().findViewById<LinearLayout>(R.id.retryLL)!!.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
            requestID += 1
            mNextPage = 1
            getCategoryProducts(true, requestID)
        }

        // The view is new, so the old strip adapter is dropped; setFilterAdapter rebuilds it at
        // once if filters are already loaded.
        listPageBottomFilterAdapter = null
        setFilterAdapter()
    }

    fun performOnResume() {
        // Compares sort, store type, margin and template with the last reload's snapshot; any
        // difference causes a full reload. Otherwise, if the list holds more than the promotion
        // placeholder, the spinner is hidden; if not, products are fetched unless the empty-state
        // view is showing or a request is in flight.
        if (activity == null) {
            return
        }

        val parentSortString = getParentSortString()

        if (parentSortString == mSortOption && Utils.isSingleStore(mContext) == isCurrentStoreTypeSingle &&
                Utils.getSharingMargin(mContext) == currentMargin && Utils.getSavedTemplateID(mContext) == lastLocalTemplateID) {
            if (isAttached) {
                // Example: with a promotion, a list of size 1 holds only the placeholder, so it
                // still counts as empty and a fetch starts.
                val itemCount = if (categoryPromotion != null) {
                    1
                } else {
                    0
                }

                if (mListProduct.size > itemCount) {
                    isCreateView = false
                    hideFirstTimePB()
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL)!!.visibility != View.VISIBLE && !isAnyAPIRunning) {
                        requestID += 1
                        getCategoryProducts(true, requestID)
                    }
                }
            }
        } else {
            clearListAndReloadAllProduct()
        }
    }

    private fun performSearch(phrase: Phrase) {
        // A search drops any cached page, points the search-all button at the new phrase, clears
        // the running flag so the request can go out, and loads page 1 with the full-screen
        // progress.
        cachedProductsSize = 0
        searchPhrase = phrase

        requireView().findViewById<Button>(R.id.searchAllCategoriesButton)?.setOnClickListener {
            startActivity(MainPageSearchActivity.createIntent(mContext!!, categoryProductArgument!!.isFromStore, Action().setPhraseSearch(phrase)))
        }

        isAnyAPIRunning = false
        mNextPage = 1
        requestID += 1
        getCategoryProducts(true, requestID)
    }

    fun setAdapter(productCount: Int) {
        // More than one item means real data is present, so the cache path and initLayout are
        // skipped on later view creation.
        if (mListProduct.size > 1) {
            isCreateView = false
        }

        mAdapter?.notifyItemInsertedAdapter(productCount)
    }

    private fun shouldShowCacheProduct(): Boolean {
        // The cache is used only on first creation, with an empty list, in the wholesale store,
        // with no sort, and when it was written less than a day (86400000 ms) ago. Example:
        // written at 09:00, read at 08:00 the next day gives 23 hours, so it is used.
        if (isCreateView && mListProduct.size == 0 && Utils.isWholesaleStore(mContext)) {
            val lastCachedTimestamp = ProductCachingUtils.getSharedPreferenceLongData(mContext!!,
                    "LAST_CACHE_TIMESTAMP_PREF/" + categoryProductArgument!!.subCategoryID)

            val oneDayFromLastCache = lastCachedTimestamp + 86400000

            if (oneDayFromLastCache > Calendar.getInstance().timeInMillis) {
                return mSortOption == ""
            }
        }
        return false
    }

    /* show first time pbrl */
    private fun showFirstTimePBRL() {
        // When the list holds only the promotion placeholder, the loading footer is shown below it
        // instead of the full-screen progress, so the promotion stays visible.
        if (mListProduct.size == 1 && (mListProduct.size <= 0 || mListProduct[0].viewType == 6)) {
            mAdapter?.setLoading()
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.retryLL) != null) {
                requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
            }

            if (mProgress != null) {
                mProgress!!.visibility = View.VISIBLE
            }

            val fistTimePB = requireView().findViewById<LinearLayout>(R.id.fistTimePB)
            if (fistTimePB != null) {
                fistTimePB.visibility = View.VISIBLE
            }

            val noProductCompleteRL = requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL)
            if (noProductCompleteRL != null) {
                noProductCompleteRL.visibility = View.GONE
            }

            if (requireView().findViewById<RecyclerView>(R.id.mRvProducts) != null) {
                requireView().findViewById<RecyclerView>(R.id.mRvProducts)!!.visibility = View.GONE
            }
        }
    }

    private fun showFooter() {
        mAdapter?.setLoading()
    }

    /*no product rl*/
    fun showNoProductRL() {
        // Empty-state screen: hides retry, progress and list and shows the no-product layout.
        if (requireView().findViewById<LinearLayout>(R.id.retryLL) != null) {
            requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
        }

        val fistTimePB = requireView().findViewById<LinearLayout>(R.id.fistTimePB)
        if (fistTimePB != null) {
            fistTimePB.visibility = View.GONE
        }

        val noProductCompleteRL = requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL)
        if (noProductCompleteRL != null) {
            noProductCompleteRL.visibility = View.VISIBLE
        }

        val mRvProducts = requireView().findViewById<RecyclerView>(R.id.mRvProducts)
        if (mRvProducts != null) {
            mRvProducts.visibility = View.GONE
        }
    }

    //    rvProducts
    fun showRV() {
        // Shows the list and hides the retry and empty-state views; the first-time progress is
        // left as it is.
        if (requireView().findViewById<LinearLayout>(R.id.retryLL) != null) {
            requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
        }

        if (requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL) != null) {
            requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL)!!.visibility = View.GONE
        }

        if (requireView().findViewById<RecyclerView>(R.id.mRvProducts) != null) {
            requireView().findViewById<RecyclerView>(R.id.mRvProducts)!!.visibility = View.VISIBLE
        }
    }

    fun showRetryLL() {
        // Full-screen retry: hides the progress, the empty state and the list.
        if (requireView().findViewById<LinearLayout>(R.id.retryLL) != null) {
            requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.VISIBLE
        }

        if (requireView().findViewById<LinearLayout>(R.id.fistTimePB) != null) {
            requireView().findViewById<LinearLayout>(R.id.fistTimePB)!!.visibility = View.GONE
        }

        if (requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL) != null) {
            requireView().findViewById<RelativeLayout>(R.id.noProductCompleteRL)!!.visibility = View.GONE
        }

        if (requireView().findViewById<RecyclerView>(R.id.mRvProducts) != null) {
            requireView().findViewById<RecyclerView>(R.id.mRvProducts)!!.visibility = View.GONE
        }
    }

    /* show sort $ filters only */
    private fun showSortFiltersOnly() {
        // Only acts when the bar is hidden, so repeated calls do not restart the slide-in
        // animation.
        val sortFilerCV = requireView().findViewById<CardView>(R.id.sortFilerCV)
        if (sortFilerCV != null && sortFilerCV.visibility == View.GONE) {
            requireView().findViewById<CardView>(R.id.sortFilerCV)?.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom))

            requireView().findViewById<CardView>(R.id.sortFilerCV)?.visibility = View.VISIBLE
            if (mContext is DrawerBaseActivity) {
                (mContext as DrawerBaseActivity?)!!.showMenuFB()
            }
        }
    }

    /* track open sub category */
    fun trackBrowseMoreData() {
        // Logs a browse event with the category, adding the store name for store pages; a second
        // event with the notification ID is logged only when the session came from a notification.
        val bundle = Bundle()
        bundle.putString("Category", categoryProductArgument!!.categoryName)
        if (categoryProductArgument!!.isFromStore) {
            bundle.putString("Store", categoryProductArgument!!.categoryName)
        }
        App.registerEventBundle("browse_more_data", bundle)

        if (activity != null && activity is DrawerBaseActivity) {
            if ((activity as DrawerBaseActivity).isSessionDueToNotification) {
                val bundle1 = Bundle()
                bundle1.putString("Notification", (activity as DrawerBaseActivity).lastNotificationID.toString() + "")
                App.registerEventBundle("browse_more_data", bundle1)
            }
        }
    }

    override fun OnProductClick(position: Int) {
        // Opens product details with the whole list and the tapped position; the only guard is a
        // non-empty list.
        if (mListProduct.size > 0) {
            App.registerEvent("PRODUCT_DETAIL_SEEN_LIST", "FEATURE_USED")
            val intent = ProductDetailsActivity.createIntent(mContext, mListProduct[position],
                    mListProduct, position,
                    categoryProductArgument!!.subCategoryID, categoryProductArgument!!.isViewTypeGrid, true, false, false, categoryProductArgument!!.isFromStore, false)
            mContext?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
        }
    }

    /* load products */
    @SuppressLint("StaticFieldLeak")
    fun clearListAndReloadAllProduct() {
        // Runs only while an activity is present; the store message is refreshed before the list
        // is emptied.
        if (activity == null) {
            return
        }

        requireView().findViewById<TextView>(R.id.singleOrMultiTV)?.text =
                if (Utils.isWholesaleStore(mContext)) mContext!!.getString(R.string.getting_products_for_wholesale_store) else mContext!!.getString(R.string.getting_products_for_single_store)

        // The paging state is reset first so the cache check and the request both start from page
        // 1 with an empty list apart from any promotion placeholder.
        cachedProductsSize = 0
        clearProductList()
        isAnyAPIRunning = false
        mNextPage = 1
        if (isAttached) {
            // Settings reads run on a pool thread; the cache is read on the main thread. The sort,
            // store type, margin and template captured here are the snapshot that performOnResume
            // compares against to decide whether to reload.
            object : AsyncTask<String, String, Boolean>() {

                override fun doInBackground(vararg strings: String): Boolean? {
                    mSortOption = getParentSortString()
                    isCurrentStoreTypeSingle = Utils.isSingleStore(mContext)!!
                    currentMargin = Utils.getSharingMargin(mContext)
                    lastLocalTemplateID = Utils.getSavedTemplateID(mContext)

                    return true
                }

                /**
                 * Back on the main thread with the fresh snapshot, a new request ID is taken
                 * before either branch loads.
                 */
                override fun onPostExecute(aBoolean: Boolean?) {
                    super.onPostExecute(aBoolean)
                    requestID += 1
                    // On a cache hit the cached items are shown at once and page 1 is fetched with
                    // only the footer; otherwise the full-screen progress is used.
                    if (getAndSetCachedProductsIfAny()) {
                        hideFirstTimePB()

                        setAdapter(mListProduct.size)

                        // A total above 10 lets the scroll listener's condition pass before the
                        // first response sets the real total.
                        overallTotalProducts = 50
                        getCategoryProducts(false, requestID)
                    } else {
                        getCategoryProducts(true, requestID)
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /* get Category Products */
    fun getCategoryProducts(showPB: Boolean?, requestIDI: Int) {
        // Online: clears any retry view, shows progress, marks a request as running and sends it.
        // Offline: shows a retry footer, records the error time that pauses scroll paging for a
        // minute, and shows the full-screen retry or a network alert.
        if (Utils.isNetworkAvailable(mContext)) {
            wasErrorInLastTry = false
            if (requireView().findViewById<LinearLayout>(R.id.retryLL) != null) {
                requireView().findViewById<LinearLayout>(R.id.retryLL)!!.visibility = View.GONE
            }

            // If a request is already running, the list is neither cleared nor given a footer, but
            // another request is still sent below.
            if (!isAnyAPIRunning) {
                if (showPB!!) {
                    clearProductList()
                    showFirstTimePBRL()
                } else {
                    showFooter()
                }
            }

            isAnyAPIRunning = true

            if (showPB!! && mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }

            // A full-screen load also hides the store switch and the no-product texts so only the
            // progress shows.
            if (showPB && (mProgress == null || mProgress!!.visibility != View.VISIBLE)) {
                showFirstTimePBRL()
                if (mProgress != null) {
                    mProgress!!.visibility = View.VISIBLE
                }

                requireView().findViewById<Button>(R.id.singleMultiSwitchButton)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.mTvNoProduct)!!.visibility = View.INVISIBLE
                requireView().findViewById<WebView>(R.id.noProductMessageWV)!!.visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.searchInOtherCategoryLay)!!.visibility = View.GONE
            }

            callCategoryAPI(getCategoryProductRequest(showPB, false), requestIDI, showPB)
        } else {
            hideFooterAndShowRetry()
            wasErrorInLastTry = true

            lastErrorMillisWhileScrolling = Calendar.getInstance().timeInMillis

            isAnyAPIRunning = false

            if (showPB!!) {
                showRetryLL()
            } else {
                // For a first-page search made while offline, a view-type-2 item is appended
                // without an adapter notification here.
                if (mNextPage == 1 && searchPhrase.phrase != "") {
                    mListProduct.add(Product(2))
                }

                Utils.showNetworkAlert(mContext)
            }
        }
    }

    fun notifyDataSetChangeAdapter() {
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /* select sort by from sort by activity */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 101 carries a sort choice that the host applies. Request code 102 carries
        // filter results: the applied group IDs are replaced, all four string extras (each
        // required) are applied, and the returned group list replaces filterGroupModelList before
        // the strip is rebuilt.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (mContext is CategoryTabsActivity) {
                (mContext as CategoryTabsActivity?)!!.onSorting(data!!.getStringExtra("sortby")!!)
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("selected_filter_group_id_list")) {
                selectedFilterGroupIDList.clear()
                val selectedFilterGroupIDList: ArrayList<String> = data.getSerializableExtra("selected_filter_group_id_list") as ArrayList<String>
                if (selectedFilterGroupIDList.size > 0) {
                    this.selectedFilterGroupIDList.addAll(selectedFilterGroupIDList)
                }
            }
            applyFilter(data.getStringExtra("filterBy")!!, data.getStringExtra("lastFilterAction")!!,
                    data.getStringExtra("priceFilterRange")!!, data.getStringExtra("ratingFilter")!!)

            filterGroupModelList.clear()
            // This happens after applyFilter, so the reload starts before the new groups are shown
            // in the strip.
            filterGroupModelList.addAll(data.getSerializableExtra("filter_array") as ArrayList<FilterGroupModel>)

            setFilterAdapter()
        }
    }

    override fun onAttach(context: Context) {
        // isAttached gates reloads in clearListAndReloadAllProduct and performOnResume.
        super.onAttach(context)
        isAttached = true
        if (context is AppCompatActivity) {
            mContext = context
        }
    }

    override fun onClick(view: View) {
        // Compares the clicked view's ID with the sort and filter cards. The filter card opens
        // FiltersActivity with the current filter state and groups under request code 102, which
        // onActivityResult handles.
        if (view.id == requireView().findViewById<CardView>(R.id.sortCV)!!.id) {
            /* sort*/
            if (mContext is CategoryTabsActivity) {
                (mContext as CategoryTabsActivity?)!!.showSortByFragment()
            }
        } else if (view.id == requireView().findViewById<CardView>(R.id.filterCV)!!.id && mContext != null) {
            /* filter*/
            startActivityForResult(FiltersActivity.createIntent(mContext!!, "", false, categoryProductArgument!!.subCategoryID,
                    filterString, ratingFilterString, priceFilterString, lastFilterAction,
                    categoryProductArgument!!.isFromStore, false, "", "", selectedFilterGroupID, filterGroupModelList, filterCurrencySymbol).putExtra("isFromStore", categoryProductArgument!!.isFromStore), 102)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks a fresh fragment so onViewCreated runs initLayout; the argument is read before the
        // title is set from it.
        isCreateView = true
        if (arguments != null && arguments!!.containsKey("INCOMING_ARGUMENT")) {
            categoryProductArgument = requireArguments().getSerializable("INCOMING_ARGUMENT") as CategoryProductArgument
        }

        /* check offer and set categoryname */
        checkOfferAndSetCategoryName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The locale is applied before inflating so the layout's strings use it.
        Utils.setLocale(mContext)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_products_grid, container, false)
    }

    override fun onDetach() {
        // Cleared so later reload calls do nothing while detached.
        isAttached = false
        super.onDetach()
    }

    override fun onResume() {
        // The progress is shown first. The parent-category tab reloads at once; other tabs defer
        // performOnResume through ResumeTimerTask scheduled 250 ms later. Both indicators are then
        // synced, the filter one ignoring blank strings through trim.
        super.onResume()

        if (mProgress != null) {
            mProgress!!.visibility = View.VISIBLE
        }

        showFirstTimePBRL()

        if (categoryProductArgument!!.subCategoryID == categoryProductArgument!!.parentCategoryID) {
            showRV()
            performOnResume()
        } else {
            Timer().schedule(ResumeTimerTask(this), 250L)
        }

        requireView().findViewById<ImageView>(R.id.sortSelectedIndicatorIV)?.visibility = if (getParentSortString() == "") View.GONE else View.VISIBLE

        if (Utils.treatNullValue(priceFilterString).trim() == "" &&
                Utils.treatNullValue(filterString).trim() == "" && Utils.treatNullValue(ratingFilterString).trim() == "") {
            requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV)?.visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.filterSelectedIndicatorIV)?.visibility = View.VISIBLE
        }
    }

    fun onSearchFromSuggestion(phrase: Phrase) {
        // Ignored until attached, since performSearch needs mContext.
        if (mContext == null) {
            return
        }
        performSearch(phrase)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initLayout runs only while isCreateView is true; on a later view creation the footer is
        // restored from the error and running flags.
        super.onViewCreated(view, savedInstanceState)

        if (isCreateView) {
            initLayout(view)
        }

        if (wasErrorInLastTry!!) {
            if (mAdapter != null) {
                mAdapter!!.setRetry()
            }
        } else if (isAnyAPIRunning) {
            if (mAdapter != null) {
                mAdapter!!.setLoading()
            }
        }

        requireView().findViewById<CardView>(R.id.sortCV)?.setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.filterCV)?.setOnClickListener(this)

        // Starts the filter request if no filters are loaded yet.
        checkAndGetFilters()
    }

    fun setFilterAdapter() {
        // Prunes empty options, swaps the filter card for the chip strip, builds the strip adapter
        // once and only notifies it later. The slide-more arrow shows while the last chip is not
        // fully visible.
        if (filterGroupModelList.size == 0) {
            return
        }
        deleteZeroSizeFilter(filterGroupModelList)

        requireView().findViewById<CardView>(R.id.filterCV)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.filterRV)?.visibility = View.VISIBLE

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        requireView().findViewById<CardView>(R.id.sortCV)?.setLayoutParams(layoutParams)

        if (listPageBottomFilterAdapter == null) {
            listPageBottomFilterAdapter = object : ListPageBottomFilterAdapter(mContext!!, filterGroupModelList, selectedFilterGroupIDList) {
                override fun onFilterClick(groupID: String?) {
                    selectedFilterGroupID = Utils.treatNullValue(groupID)
                    requireView().findViewById<CardView>(R.id.filterCV)?.performClick()
                }
            }

            filterLinearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.filterRV)?.layoutManager = filterLinearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.filterRV)?.adapter = listPageBottomFilterAdapter

            //Set scroll listener to recyclerview
            requireView().findViewById<RecyclerView>(R.id.filterRV)?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                        // The sort card is flat while the strip is idle and raised to 8 dp while
                        // it scrolls.
                        requireView().findViewById<CardView>(R.id.sortCV)?.setCardElevation(getPixelFromDP(this@CategoryProductsGrid, 0).toFloat())
                    } else {
                        requireView().findViewById<CardView>(R.id.sortCV)?.setCardElevation(getPixelFromDP(this@CategoryProductsGrid, 8).toFloat())
                    }

                    requireView().findViewById<ImageView>(R.id.slideMoreIV)?.let {
                        markVisibleOrInvisibleIf(it, requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.filterRV).visibility == View.VISIBLE && filterLinearLayoutManager != null && filterLinearLayoutManager!!.findLastCompletelyVisibleItemPosition() < filterGroupModelList.size - 1)
                    }
                }
            })
        } else if (listPageBottomFilterAdapter != null) {
            listPageBottomFilterAdapter!!.notifyDataSetChanged()
        }

        requireView().findViewById<ImageView>(R.id.slideMoreIV)?.let {
            // Example: with 6 groups and last completely visible position 3, 3 < 5, so the arrow
            // shows.
            markVisibleOrInvisibleIf(it, requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.filterRV).visibility == View.VISIBLE && filterLinearLayoutManager != null && filterLinearLayoutManager!!.findLastCompletelyVisibleItemPosition() < filterGroupModelList.size - 1)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The argument is read again here because this can be called before onCreate. The opened
        // event is sent once per fragment instance. When resumed and visible, the host's scroll-up
        // bar and count are restored from the last scroll position, and past position 10 the bar
        // shows.
        super.setUserVisibleHint(isVisibleToUser)
        if (arguments != null && arguments!!.containsKey("INCOMING_ARGUMENT")) {
            categoryProductArgument = arguments?.getSerializable("INCOMING_ARGUMENT") as CategoryProductArgument
        }

        /*Register subcategory opened event when subcategory is open for the first time*/
        if (isVisibleToUser && !isWebEngageSubCategoryOpenedEventTracked) {
            EventTracker.registerSubCategoryOpened(categoryProductArgument!!.categoryName, categoryProductArgument!!.subCategoryName)
            isWebEngageSubCategoryOpenedEventTracked = true
        }


        if (isResumed && isVisibleToUser && activity != null) {
            showSortFiltersOnly()
            if (pastFirstVisibleCount >= 10) {
                (activity as CategoryTabsActivity?)!!.showUpScrollLayOnly()
                (activity as CategoryTabsActivity?)!!.setUpTotalCountTV(pastFirstVisibleCount + 1, overallTotalProducts)
            } else {
                (activity as CategoryTabsActivity?)!!.hideUpScrollLayOnly()
            }
            (activity as CategoryTabsActivity?)!!.setCategoryNameTV(searchPhrase.phrase)
        }

    }

    /* smooth scroll to top */
    fun smoothScrollToTop() {
        // Beyond position 40 the list first jumps to position 10 and CategoryScrollToTopTask runs
        // 100 ms later; nearer positions scroll smoothly to 0.
        if (requireView().findViewById<RecyclerView>(R.id.mRvProducts) != null) {
            if (pastFirstVisibleCount > 40) {
                requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.scrollToPosition(10)
                Timer().schedule(CategoryScrollToTopTask(this), 100)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRvProducts)?.smoothScrollToPosition(0)
            }
        }
    }

    override fun OnProductClick(productId: String, position: Int, productCode: String) {
        // Opens the share preview for the product at the tapped position.
        val intent = SharePreview.createIntent(mContext, Utils.treatNullValue(mListProduct[position].getShareMessage()), productId,
                mListProduct[position].getImage(), mListProduct[position].getSubImages(), productCode, mListProduct[position],
                categoryProductArgument!!.isFromStore)
        mContext?.startActivity(intent)
    }

    /**
     * Handles three things on each scroll: browse-depth analytics, next-page loading and the
     * sort/filter bar with the host's scroll-up bar.
     */
    private inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Uses the value stored on the previous callback, so the reported depth trails the
            // current scroll by one call.
            if (maximumProductBrowse < pastVisibleItems && pastVisibleItems > 0) {
                maximumProductBrowse = pastVisibleItems.toDouble()
                Utils.registerBroserMorDataEvent(getCurrentSubCategoryData()!!, maximumProductBrowse)
            }

            // Example: total 120, 41 items, adapter count 41, last visible 35 gives 35 + 8 = 43 >
            // 41, so the next page loads, provided no request is running and a minute has passed
            // since the last offline error.
            if (mAdapter != null && mLayoutManager != null &&
                    overallTotalProducts > 10 &&
                    overallTotalProducts > mLayoutManager!!.itemCount &&
                    mLayoutManager!!.findLastVisibleItemPosition() + 8 > mAdapter!!.itemCount
                    && !isAnyAPIRunning && (lastErrorMillisWhileScrolling + 60000) < Calendar.getInstance().timeInMillis) {
                /* get category products method here */
                if (mNextPage != 0) {
                    getCategoryProducts(false, requestID)
                }
            }

            if (mLayoutManager != null) {
                val firstVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = mLayoutManager!!.findLastCompletelyVisibleItemPosition()
                // Near the top the bar shows, scrolling down hides it; the host's count label
                // shows first visible position plus 4, so first visible 7 shows 11.
                if (activity != null) {
                    if (firstVisibleItem == 0) {
                        showSortFiltersOnly()
                    } else if (lastCompletelyVisibleItemPosition > mLayoutManager!!.itemCount - 1) {
                        showSortFiltersOnly()
                    } else if (firstVisibleItem > pastFirstVisibleCount) {
                        hideSortFiltersOnly()
                    }

                    // Only inside positions 10 to 12 does the scroll-up bar toggle: shown when
                    // moving down, hidden when moving up.
                    if (10 <= firstVisibleItem && 12 >= firstVisibleItem) {
                        if (firstVisibleItem > pastFirstVisibleCount) {
                            (activity as CategoryTabsActivity?)!!.showUpScrollLayOnly()
                        } else if (firstVisibleItem != pastFirstVisibleCount) {
                            (activity as CategoryTabsActivity?)!!.hideUpScrollLayOnly()
                        }
                    }

                    (activity as CategoryTabsActivity?)!!
                            .setUpTotalCountTV(1 + mLayoutManager!!.findFirstVisibleItemPosition() + 3, overallTotalProducts)
                }
                pastFirstVisibleCount = firstVisibleItem
                pastVisibleItems = lastCompletelyVisibleItemPosition
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The sort/filter bar comes back whenever scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && activity != null) {
                showSortFiltersOnly()
            }
        }
    }

    /**
     * Background task that stores page 1's page filter, and the first products, for the cached
     * path in getAndSetCachedProductsIfAny. Products are cached only with no phrase, filter or
     * sort, in the wholesale store, with status "1", a total of at least 10 and at least 5
     * products on the page; 7 products are stored whole, 20 are cut to the first 10.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CheckAndCacheProducts(private var pageNumber: Int, private var categoryProductResponse: CategoryProductResponse, private var subCategoryID: String?) : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg strings: String?): String? {
            if (activity != null) {
                if (pageNumber == 1 && categoryProductResponse.data.currentPageFilter != null) {
                    ProductCachingUtils
                            .setSharedPreferenceStringData(mContext, "CACHED_PRODUCT_PAGE_FILTER_PREF_" + subCategoryID,
                                    Gson().toJson(categoryProductResponse.data.currentPageFilter))
                }

                val isWSB = Utils.isWholesaleStore(mContext)
                val isPageFilterEmpty = searchPhrase.phrase == "" && Utils.treatNullValue(priceFilterString) == "" &&
                        Utils.treatNullValue(filterString) == "" && Utils.treatNullValue(ratingFilterString) == "" && Utils.treatNullValue(mSortOption) == ""
                if (isPageFilterEmpty && !categoryProductResponse.data.getProducts()!!.isEmpty() &&
                        isWSB && categoryProductResponse.status == "1" &&
                        categoryProductResponse.totalProduct >= 10 &&
                        categoryProductResponse.data.getProducts()!!.size >= 5) {

                    if (categoryProductResponse.data.getProducts()!!.size >= 10) {
                        ProductCachingUtils
                                .setSharedPreferenceStringData(mContext!!, "CACHED_PRODUCT_PREF/" + subCategoryID,
                                        Gson().toJson(categoryProductResponse.data.getProducts()!!.subList(0, 10)))
                    } else {
                        ProductCachingUtils
                                .setSharedPreferenceStringData(mContext!!, "CACHED_PRODUCT_PREF/" + subCategoryID,
                                        Gson().toJson(categoryProductResponse.data.getProducts()))
                    }

                    // The timestamp written here is what shouldShowCacheProduct compares with one
                    // day.
                    ProductCachingUtils.setSharedPreferenceLongData(mContext!!, "LAST_CACHE_TIMESTAMP_PREF/" + subCategoryID,
                            Calendar.getInstance().timeInMillis)
                    ProductCachingUtils.setSharedPreferenceStringData(mContext!!, "LAST_CACHE_DATE_PREF/" + subCategoryID,
                            Utils.getTodayDateDDMMYYY())
                }
            }
            return null
        }
    }

    companion object {

        /**
         * The argument is stored under the key that onCreate and setUserVisibleHint read back.
         */
        fun newInstance(categoryProductArgument: CategoryProductArgument): CategoryProductsGrid {
            val fragment = CategoryProductsGrid()
            val args = Bundle()
            args.putSerializable("INCOMING_ARGUMENT", categoryProductArgument)
            fragment.arguments = args
            return fragment
        }
    }
}
