/*
 * Lets the user narrow a product list by category, attribute filters, ratings and a price slider,
 * then hands the choice back to the caller as result extras. It starts from the extras built by
 * createIntent. If no filter groups came with them, it asks the server for facets through
 * callFilterAPI, or through the latestProducts getter when opened for latest products. Each
 * response refills filterGroupModelArrayList, which both adapters share, after
 * deleteZeroSizeFilter trims empty options and recounts selections; the overall price bounds then
 * drive setSliderRange. A successful response snapshots the selection, while a failure or error
 * code "1001" rolls back to that snapshot; Apply packs the selection into the result Intent.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.filter.CategoryFilterModel
import android.wholesalebox.rest.model.filter.FilterGroupModel
import android.wholesalebox.rest.model.latestProduct.LatestProductResponse
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.ui.adapter.FilterAdapter
import android.wholesalebox.ui.adapter.FilterCategoryAdapter
import android.wholesalebox.ui.adapter.FilterGroupNameAdapter
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.edmodo.rangebar.RangeBar

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * The selection lives in mutable fields. The selected* fields are the working choice, and the
 * lastSuccessful* fields are the copy taken from the most recent accepted response.
 */
class FiltersActivity : AppCompatActivity() {
    private var mContext: Context? = null
    internal var progressBar: ProgressBar? = null
    internal var progressBarForFilterValue: ProgressBar? = null
    /**
     * Comes from ARG_SELECTED_GROUP_FILTER_ID. When it equals CATEGORY_GROUP_ID and categoryID is
     * empty, requests ask for the category facet with "1".
     */
    private var selectedFilterGroupId: String? = ""
    internal var selectedFilterGroupModel: FilterGroupModel? = null

    /**
     * Scans the whole list, so the last group whose ID matches groupId (ignoring case) wins. If
     * nothing matches, it returns whatever was stored before: null, or the model passed to
     * setCurrentlySelectedFilterGroup.
     */
    fun getSelectedFilterGroupModel(): FilterGroupModel? {
        for (i in filterGroupModelArrayList.indices) {
            if (groupId.equals(filterGroupModelArrayList[i].getFilterGroupID(), ignoreCase = true)) {
                selectedFilterGroupModel = filterGroupModelArrayList[i]
            }
        }
        return selectedFilterGroupModel
    }

    /**
     * Overall bounds come from the pricing group passed in, or from a response's priceArray.
     * setSliderRange adds 1.0 to the max when both are equal.
     */
    var overAllMaxPrice = 0.0
    var overAllMinPrice = 0.0
    /**
     * A selected price of 0.0 means no price filter. selectedPriceRange yields an empty string
     * whenever selectedMinPrice is 0.0.
     */
    var selectedMaxPrice = 0.0
    var selectedMinPrice = 0.0
    /**
     * onCreate hands this same instance to both adapters. Later code clears and refills it in
     * place, so a notifyAdapter call is enough for the adapters to show new contents.
     */
    internal var filterGroupModelArrayList = ArrayList<FilterGroupModel>()
    /**
     * Holds keys of a rating group's ratingLHM. deleteZeroSizeFilter counts a rating group's
     * selections against these keys.
     */
    var selectedRatingFilters = ArrayList<String>()
    /**
     * Snapshot written by saveCurrentFilterState and copied back by restoreOldFilters. It is
     * compared in isSameAsLastSuccessfulState.
     */
    var lastSuccessfulRatingFilters = ArrayList<String>()
    var lastSuccessfulNormalFilters = ArrayList<String>()
    /**
     * Holds filterID values of normal filter options. selectedFilterNames joins them into the
     * request's filter field and the "filterBy" result.
     */
    var selectedNormalFilters = ArrayList<String>()
    internal var isClearApplied = false
    /**
     * Set by setSliderRange. It decides whether slider values are shown and stepped as whole
     * numbers or in hundredths.
     */
    internal var isRangeInt = false
    var lastSuccessfulMin = 0.0
    var lastSuccessfulMax = 0.0
    internal var isCompletedCall = false
    /**
     * Sent with every request when not null. The slider's onComplete sets it to "price" through
     * setLastFilterAction.
     */
    internal var lastFilterAction: String? = ""
    var categoryID: String? = ""
    internal var categoryName: String? = ""
    internal var commaSeparatedFilter: String? = ""
    internal var commaSeparatedRatingFilter: String? = ""
    internal var mSearch: String? = ""
    internal var isFromLatestProduct = false
    internal var categoryDataList : List<CategoryFilterModel> = listOf()
    internal var groupId = ""
    internal var isFromMainPageSearchActivity = false
    internal var offerKey: String? = ""
    /**
     * Price step per slider tick: 1.0 when both bounds are whole numbers, otherwise 0.01.
     */
    internal var tickWeight = 1.0
    internal var priceCurrencySymbol = ""

    /**
     * Mutates the groups of the given list in place. Pricing groups are left untouched. Rating
     * groups lose entries whose count is 0. Normal groups lose options whose productCount is 0.
     * Each non-pricing group gets selectedCount set to how many of its keys or filterIDs are
     * currently selected.
     */
    private fun deleteZeroSizeFilter(filterGroupModelArrayList: ArrayList<FilterGroupModel>) {
        var count: Int
        for (filterGroupModel in filterGroupModelArrayList) {
            if (filterGroupModel.isRatingType) {
                // Keys are collected first and removed in a second loop, so the key set is not
                // modified while it is being iterated.
                val removeKeyList: MutableList<String> = ArrayList()
                count = 0
                for (key in filterGroupModel.ratingLHM.keys) {
                    val ratingModel = filterGroupModel.ratingLHM[key]
                    if (ratingModel != null && ratingModel.count == 0) {
                        removeKeyList.add(key)
                    }
                    // Counting happens before removal, so a selected rating key whose count is 0
                    // still adds to selectedCount.
                    if (selectedRatingFilters.indexOf(key) != -1) {
                        count++
                    }
                }
                filterGroupModel.selectedCount = count
                for (key in removeKeyList) {
                    filterGroupModel.ratingLHM.remove(key)
                }
            } else if (!filterGroupModel.isPricingType) {
                for (i in filterGroupModel.filterModelArrayList.indices) {
                    val filterModel = filterGroupModel.filterModelArrayList[i]
                    // Entries are nulled in place so indices stay valid during this indexed loop.
                    // Removing directly would shift the later items and skip one.
                    if (filterModel.productCount == 0) filterGroupModel.filterModelArrayList[i] = null
                }
                // Each remove(null) drops only the first null, so the loop repeats until none are
                // left. For example, [a, null, b, null] takes two passes and leaves [a, b].
                while (filterGroupModel.filterModelArrayList.indexOf(null) != -1) {
                    filterGroupModel.filterModelArrayList.remove(null)
                }
                count = 0
                // Only the options that survived are counted. The Apply button later uses a
                // non-zero selectedCount to report this group's ID.
                for (filterModel in filterGroupModel.filterModelArrayList) {
                    if (selectedNormalFilters.indexOf(filterModel.filterID) != -1) {
                        count++
                    }
                }
                filterGroupModel.selectedCount = count
            }
        }
    }

    /**
     * Replaces a literal "Rs." in the stored symbol with R.string.rs_symbol and keeps the result.
     * It then writes "symbol+low - symbol+high". For example, "$", "10" and "250" give "$10 -
     * $250".
     */
    private fun displayPriceRange(lowerRangeToDisplay: String, upperRangeToDisplay: String) {
        priceCurrencySymbol = priceCurrencySymbol.replace("Rs.", getString(R.string.rs_symbol))
        val selectedPriceRange = findViewById<TextView>(R.id.selectedPriceRange)
        selectedPriceRange.text = "$priceCurrencySymbol$lowerRangeToDisplay - $priceCurrencySymbol$upperRangeToDisplay"
    }

    /**
     * Joins the selected filterIDs with commas: ["12","40"] gives "12,40", and an empty list gives
     * "". The emptiness check looks at the builder, so ["", "5"] gives "5".
     */
    private val selectedFilterNames: String
        get() {
            val selectedFilter = StringBuilder()
            for (s in selectedNormalFilters) {
                if (selectedFilter.toString() == "") {
                    selectedFilter.append(s)
                } else {
                    selectedFilter.append(",").append(s)
                }
            }
            return selectedFilter.toString()
        }

    /**
     * Uses Double.toString on both values. For example, 10.0 and 250.0 give "10.0-250.0". A min of
     * 0.0 gives "" even when a max is set.
     */
    private val selectedPriceRange: String
        get() = if (selectedMinPrice == 0.0) "" else "$selectedMinPrice-$selectedMaxPrice"

    /**
     * Runs from onCreate before the intent extras are parsed. It wires the toolbar, Clear, Apply
     * and the category-name tap, and stores the context that callFilterAPI and latestProducts
     * need.
     */
    private fun initLayout() {
        mContext = this
        progressBar = findViewById(R.id.progressBar)
        progressBarForFilterValue = findViewById(R.id.progressBarForFilterValue)
        val toolBar = findViewById<Toolbar>(R.id.tb_plain)
        setSupportActionBar(toolBar)
        if (supportActionBar != null) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }
        if (supportActionBar != null) supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (supportActionBar != null) supportActionBar?.setHomeButtonEnabled(true)
        if (supportActionBar != null) supportActionBar?.title = "Filters"

        findViewById<View>(R.id.btnClear).setOnClickListener {
            clearFilters()
        }

        // This list is created once here and captured by the Apply listener below, which appends
        // to it on each click.
        val selectedFilterGroupIDList = ArrayList<String>()

        if (selectedMinPrice != 0.0 && selectedMaxPrice != 0.0) {
            selectedFilterGroupIDList.add(PRICE_FILTER_GROUP_ID)
        }

        // Reports a group when it has selected options. The pricing group is reported instead when
        // either selected bound is non-zero and differs from its overall bound.
        findViewById<View>(R.id.btnApply).setOnClickListener {
            for (filterGroupModel in filterGroupModelArrayList) {
                if (filterGroupModel.selectedCount > 0) {
                    selectedFilterGroupIDList.add(filterGroupModel.filterGroupID)
                } else if (filterGroupModel.isPricingType) {

                    // Example: overall 0–500 and selected 0.0–300.0. The min test fails because
                    // the min is 0.0, but 300 differs from 500, so the pricing group is added.
                    if ((selectedMinPrice != 0.0 && selectedMinPrice != overAllMinPrice) || (selectedMaxPrice != 0.0 && selectedMaxPrice != overAllMaxPrice)) {
                        selectedFilterGroupIDList.add(filterGroupModel.filterGroupID)
                    }
                }
            }

            // priceFilterRange is empty when the selection equals the full overall span.
            // filter_array sends the whole group list back as a Serializable, in the same form
            // that onCreate reads from ARG_FILTER_ARRAY.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("filterBy", selectedFilterNames)
                .putExtra("subCategoryID", categoryID)
                .putExtra("priceFilterRange",
                    if (selectedMaxPrice == overAllMaxPrice && selectedMinPrice == overAllMinPrice) ""
                    else selectedPriceRange
                ).putExtra("ratingFilter", selectedRatingNames)
                .putExtra("lastFilterAction", lastFilterAction)
                .putExtra("mSearch", mSearch)
                .putExtra("categoryName", categoryName)
                .putExtra("isOfferKey", offerKey)
                .putExtra("isFromLatest", isFromLatestProduct)
                .putExtra("selected_filter_group_id_list", selectedFilterGroupIDList)
                .putExtra("filter_array", filterGroupModelArrayList)
            )
            finish()
        }
        val categoryNameTV = findViewById<TextView>(R.id.categoryNameTV)
        // Shows the category list. With no category data, it drops the category and calls
        // clearFilters to fetch again; otherwise it rebinds the list already received.
        categoryNameTV.setOnClickListener {
            findViewById<View>(R.id.rvSimpleCategory).visibility = View.VISIBLE
            if (categoryDataList.size == 0) {
                categoryID = ""
                clearFilters()
            } else {
                setCategoryAdapter(categoryDataList)
            }
        }
    }

    /**
     * Copies the snapshot back into the working selection by mutating the existing lists rather
     * than replacing them. It then refreshes the adapters and the slider so the UI shows the
     * restored choice.
     */
    private fun restoreOldFilters() {
        selectedMaxPrice = lastSuccessfulMax
        selectedMinPrice = lastSuccessfulMin
        selectedNormalFilters.clear()
        selectedRatingFilters.clear()
        selectedNormalFilters.addAll(lastSuccessfulNormalFilters)
        selectedRatingFilters.addAll(lastSuccessfulRatingFilters)
        notifyAdapter()
        setPriceRange()
    }

    /**
     * Copies values and list contents, so later edits to the selected lists leave the snapshot
     * unchanged.
     */
    private fun saveCurrentFilterState() {
        lastSuccessfulMax = selectedMaxPrice
        lastSuccessfulMin = selectedMinPrice
        lastSuccessfulNormalFilters.clear()
        lastSuccessfulRatingFilters.clear()
        lastSuccessfulNormalFilters.addAll(selectedNormalFilters)
        lastSuccessfulRatingFilters.addAll(selectedRatingFilters)
    }

    /**
     * List equality is element-wise and order-sensitive, so ["a","b"] and ["b","a"] count as
     * different states.
     */
    private fun isSameAsLastSuccessfulState(): Boolean =
        selectedMinPrice == lastSuccessfulMin && selectedMaxPrice == lastSuccessfulMax &&
            selectedNormalFilters == lastSuccessfulNormalFilters && selectedRatingFilters == lastSuccessfulRatingFilters

    /**
     * Shows the progress bar and sends one request. Latest-product mode reads the latestProducts
     * getter; otherwise the search route is used. mContext is set in initLayout, so the early
     * return only matters before that.
     */
    fun callFilterAPI() {
        showProgressBar()
        if (isFromLatestProduct) {
            // Reading this property is what sends the latest-product request; the value itself is
            // Unit.
            latestProducts
        } else {
            if (mContext == null) return

            var filterObject: CategoryProductRequest? = null
            filterObject = CategoryProductRequest(
                mContext!!, "/index.php?route=restapi/products/search")
            filterObject!!.category_id = categoryID
            filterObject.filter = selectedFilterNames
            // The same comma-joined rating keys go into both setRating and setRatingFilter.
            filterObject.setRating(selectedRatingNames)
            filterObject.setRatingFilter(selectedRatingNames)
            filterObject.setPriceFilter(selectedPriceRange)
            if (lastFilterAction != null) filterObject.setLastFilterAction(lastFilterAction!!)
            filterObject.search = mSearch
            // A null offerKey also passes this check, because only the empty string is excluded.
            if (offerKey != "") {
                filterObject.setOffers(offerKey, "1")
            }
            filterObject.setIsRequestForFilter(true)

            // Asks for the category facet only when no category is chosen and the screen was
            // opened on the category group.
            filterObject.setCategoryFacet(if (categoryID == "" && selectedFilterGroupId == CATEGORY_GROUP_ID)
                "1" else "0")

            val api = App.getRestClient(mContext).apis
            api.getCategoryProduct(filterObject, object : Callback<CategoryProductResponse?> {

                // A transport failure hides the progress bar, puts the last successful selection
                // back, and shows the Retrofit error text.
                override fun failure(error: RetrofitError) {
                    hideProgressBar()
                    restoreOldFilters()
                    Toast.makeText(mContext, Utils.getRetrofitErrorMessage(
                        error, mContext), Toast.LENGTH_SHORT).show()
                }

                // Branches in this order: a null body hides the main layout with a default error.
                // Error code "1003" shows the re-login dialog. Category facets switch to
                // category-list mode. Error code "1001" rolls back. Any other response fills the
                // filter groups.
                override fun success(categoryProductResponse: CategoryProductResponse?, response: Response) {
                    hideProgressBar()
                    if (categoryProductResponse != null) {
                        try {
                            // The group list is emptied before the error code is checked. In the
                            // "1003" and "1001" branches it stays empty until a later response
                            // refills it.
                            filterGroupModelArrayList.clear()
                            if (categoryProductResponse.errorCode == "1003") {
                                Utils.showDialogReLogin(this@FiltersActivity)
                            } else {
                                // Category mode: the response carries category facets, so only the
                                // category list is bound and the filter groups stay empty.
                                if (categoryProductResponse.data.filterFacets!!.categoryFilterModelLHM != null && categoryProductResponse.data.filterFacets!!.categoryFilterModelLHM.size > 0) {
                                    findViewById<View>(R.id.rvSimpleCategory).visibility = View.VISIBLE
                                    if (categoryName != "") {
                                        findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
                                    }
                                    categoryDataList = categoryProductResponse.data.filterFacets!!.allFilterCategoryList
                                    setCategoryAdapter(categoryDataList)
                                    findViewById<View>(R.id.mLlMainLayout).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tvNoProduct).visibility = View.GONE
                                    saveCurrentFilterState()
                                } else {
                                    // Error code "1001" reverts to the last successful selection
                                    // and requests again with it, unless that selection was the one
                                    // refused, then shows the server message.
                                    if (categoryProductResponse.errorCode == "1001") {
                                        // This must be computed before restoreOldFilters, because
                                        // restoring makes the state equal the snapshot and the
                                        // check would then always be true. Example: snapshot []
                                        // and selection ["12"] differ, so one retry with [] runs.
                                        // If [] itself is refused, no further request is made.
                                        val shouldRetry = !isSameAsLastSuccessfulState()
                                        restoreOldFilters()
                                        // The retry is asynchronous, so the toast appears before
                                        // its response arrives.
                                        if (shouldRetry) callFilterAPI()
                                        Utils.showToast(mContext, categoryProductResponse.message)
                                    } else {
                                        findViewById<View>(R.id.tvNoProduct).visibility = View.GONE
                                        if (categoryName != "") {
                                            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
                                            val categoryNameTV = findViewById<TextView>(R.id.categoryNameTV)
                                            categoryNameTV.text = categoryName
                                        } else {
                                            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.GONE
                                        }
                                        findViewById<View>(R.id.rvSimpleCategory).visibility = View.GONE
                                        findViewById<View>(R.id.mLlMainLayout).visibility = View.VISIBLE
                                        // Trimming and counting happen on the response's list
                                        // before it is copied into the shared list. This keeps
                                        // selectedCount current for the Apply button.
                                        deleteZeroSizeFilter(categoryProductResponse.data.filterFacets!!.allFilterGroupModelArrayList)
                                        filterGroupModelArrayList.addAll(categoryProductResponse.data.filterFacets!!.allFilterGroupModelArrayList)
                                        // Index 0 is the overall minimum and index 1 the maximum.
                                        // With fewer than two entries, the previous bounds are
                                        // kept.
                                        if (categoryProductResponse.data.filterFacets!!.priceArray.size >= 2) {
                                            overAllMinPrice = categoryProductResponse.data.filterFacets!!.priceArray[0]
                                            overAllMaxPrice = categoryProductResponse.data.filterFacets!!.priceArray[1]
                                        }
                                        // The snapshot is taken before setPriceRange. If
                                        // setSliderRange then resets an out-of-range selected
                                        // price to 0.0, that reset is not in the snapshot.
                                        saveCurrentFilterState()
                                        priceCurrencySymbol = categoryProductResponse.data.priceCurrencySymbol!!

                                        notifyAdapter()
                                        setPriceRange()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // A null body leaves the selection and snapshot unchanged and hides the
                        // whole filter layout.
                        findViewById<LinearLayout>(R.id.mLlMainLayout).visibility = View.GONE
                        Toast.makeText(mContext, resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Resets the working selection and the group list, then fetches again. The snapshot is
     * untouched, so a failed fetch restores the previous selection.
     */
    fun clearFilters() {
        isClearApplied = true
        filterGroupModelArrayList.clear()
        selectedRatingFilters.clear()
        selectedMinPrice = 0.0
        selectedMaxPrice = 0.0
        selectedNormalFilters.clear()

        callFilterAPI()
    }


    /**
     * Switches to the given category, shows its name, hides the category list, and fetches that
     * category's filters.
     */
    fun getFilterDataFromSearch(catergoryIdIN: String, categoryName: String) {
        findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
        this.categoryName = categoryName
        var categoryNameTV = findViewById<TextView>(R.id.categoryNameTV)
        categoryNameTV.text = categoryName
        categoryNameTV = findViewById(R.id.categoryNameTV)
        categoryNameTV.visibility = View.VISIBLE
        categoryID = catergoryIdIN
        findViewById<View>(R.id.rvSimpleCategory).visibility = View.GONE
        callFilterAPI()
    }

    /**
     * Each read of this getter sends one latest-product request. Without a network it only hides
     * the progress bar and shows a toast; the selection is not rolled back. The category falls
     * back to the stored purchasing-preference IDs when categoryID is empty.
     */
    val latestProducts: Unit
        get() {
            if (!Utils.isNetworkAvailable(mContext)) {
                hideProgressBar()
                Toast.makeText(mContext, resources.getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show()
            } else {
                val rq = CategoryProductRequest(mContext!!, "/index.php?route=restapi/restapi/get_latest_product/")
                    .setViewMore("1")
                    .setIsRequestForFilter(true)
                rq.page = 1
                rq.setCategoryFacet(if (categoryID == "" && selectedFilterGroupId == CATEGORY_GROUP_ID) "1" else "0")
                if (categoryID != "") rq.categoryIDS = categoryID else rq.categoryIDS = Utils.getSharedPreferenceStringData(mContext, "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF")
                rq.filter = selectedFilterNames
                rq.setRating(selectedRatingNames)
                rq.setRatingFilter(selectedRatingNames)
                rq.setPriceFilter(selectedPriceRange)
                if (lastFilterAction != null) rq.setLastFilterAction(lastFilterAction!!)

                val api = App.getRestClient(mContext).apis
                api.getLatestProduct(rq, object : CustomRetrofitCallBack<LatestProductResponse>() {
                    // Both outcomes arrive here. A null result is treated as a failure: the layout
                    // is hidden, the snapshot is restored, and the error text is shown.
                    override fun response(o: LatestProductResponse?, error: RetrofitError?) {
                        hideProgressBar()
                        if (o == null) {
                            hideProgressBar()
                            findViewById<LinearLayout>(R.id.mLlMainLayout).visibility = View.GONE
                            restoreOldFilters()
                            Toast.makeText(mContext, Utils.getRetrofitErrorMessage(
                                error, mContext), Toast.LENGTH_SHORT).show()
                        } else {
                            filterGroupModelArrayList.clear()
                            if (o.errorCode == "1003") {
                                Utils.showDialogReLogin(this@FiltersActivity)
                            } else {
                                val result = o.result
                                // Same branch order and state handling as the success path of
                                // callFilterAPI.
                                if (result.filterFacets.categoryFilterModelLHM != null && o.result.filterFacets.categoryFilterModelLHM.size > 0) {
                                    findViewById<View>(R.id.rvSimpleCategory).visibility = View.VISIBLE
                                    if (categoryName != "") {
                                        findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
                                    }
                                    categoryDataList = o.result.filterFacets.allFilterCategoryList
                                    setCategoryAdapter(categoryDataList)
                                    findViewById<View>(R.id.mLlMainLayout).visibility = View.VISIBLE
                                    findViewById<View>(R.id.tvNoProduct).visibility = View.GONE
                                    saveCurrentFilterState()
                                } else {
                                    // Error code "1001" reverts to the last successful selection
                                    // and reads latestProducts again, unless that selection was the one refused.
                                    if (o.errorCode == "1001") {
                                        val shouldRetry = !isSameAsLastSuccessfulState()
                                        restoreOldFilters()
                                        if (shouldRetry) latestProducts
                                        Utils.showToast(mContext, o.message)
                                    } else {
                                        findViewById<View>(R.id.tvNoProduct).visibility = View.GONE
                                        if (categoryName != "") {
                                            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
                                            val categoryNameTV = findViewById<TextView>(R.id.categoryNameTV)
                                            categoryNameTV.text = categoryName
                                        } else {
                                            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.GONE
                                        }
                                        findViewById<View>(R.id.rvSimpleCategory).visibility = View.GONE
                                        findViewById<View>(R.id.mLlMainLayout).visibility = View.VISIBLE
                                        deleteZeroSizeFilter(o.result.filterFacets.allFilterGroupModelArrayList)
                                        filterGroupModelArrayList.addAll(o.result.filterFacets.allFilterGroupModelArrayList)
                                        if (o.result.filterFacets.priceArray.size >= 2) {
                                            overAllMinPrice = o.result.filterFacets.priceArray[0].toDouble()
                                            overAllMaxPrice = o.result.filterFacets.priceArray[1].toDouble()
                                        }
                                        saveCurrentFilterState()
                                        priceCurrencySymbol = o.result.priceCurrencySymbol
                                        notifyAdapter()
                                        setPriceRange()
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }

    /**
     * Joins the selected rating keys with commas in the same way as selectedFilterNames. For
     * example, ["4","5"] gives "4,5".
     */
    val selectedRatingNames: String
        get() {
            val temp = StringBuilder()
            for (s in selectedRatingFilters) {
                if (temp.toString() == "") {
                    temp.append(s)
                } else {
                    temp.append(",").append(s)
                }
            }
            return temp.toString()
        }

    /**
     * Also shows the main layout. Because of that, paths that want it hidden, such as a null
     * response, set it to GONE again after calling this.
     */
    fun hideProgressBar() {
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.mLlMainLayout).visibility = View.VISIBLE
    }

    fun hideProgressBarForFilterValues() {
        if (progressBarForFilterValue != null) {
            progressBarForFilterValue?.setVisibility(View.GONE)
        }
    }

    /**
     * Both adapters rebind from the shared group list. Each is null until onCreate creates it, and
     * the null checks skip it then.
     */
    fun notifyAdapter() {
        if (filterGroupNameAdapter != null) {
            filterGroupNameAdapter?.notifyDataSetChanged()
        }
        if (filterAdapter != null) {
            filterAdapter?.notifyDataSetChanged()
        }
    }

    internal var filterAdapter: FilterAdapter? = null
    internal var filterGroupNameAdapter: FilterGroupNameAdapter? = null
    /**
     * Runs in this order: locale, layout, initLayout, parsing of extras, adapter creation, and
     * finally either a fetch or a local fill from the groups passed in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.filter_activity)
        initLayout()
        App.registerEvent("SET_FILTER", "ACTIVITY_OPENED")

        if (intent.extras != null) {
            if (intent.extras!!.containsKey(ARG_CATEGORY_ID)) {
                categoryID = intent.extras!!.getString(ARG_CATEGORY_ID)
            }

            if (intent.extras!!.containsKey(ARG_PRICE_FILTER_RANGE_STRING_OLD)) {
                val pricerangeTemp = intent.extras!!.getString(ARG_PRICE_FILTER_RANGE_STRING_OLD)
                if (pricerangeTemp != null) {
                    try {
                        // Example: "10-250" gives 10.0 and 250.0. For "10", the second part is
                        // missing, so the min is set and the exception is caught, leaving the max
                        // at 0.0.
                        selectedMinPrice = pricerangeTemp.split("-".toRegex())[0].toDouble()
                        selectedMaxPrice = pricerangeTemp.split("-".toRegex())[1].toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            if (intent.extras!!.containsKey(ARG_LST_FILTER_ACTION)) {
                lastFilterAction = intent.extras!!.getString(ARG_LST_FILTER_ACTION)
            }

            if (intent.extras!!.containsKey(ARG_OFFER_KEY)) {
                offerKey = intent.extras!!.getString(ARG_OFFER_KEY)
            }

            if (intent.extras!!.containsKey(ARG_LATEST_PRODUCT)) {
                isFromLatestProduct = intent.extras!!.getBoolean(ARG_LATEST_PRODUCT, false)
            }

            if (intent.extras!!.containsKey(ARG_SEARCH_TERM)) {
                mSearch = intent.extras!!.getString(ARG_SEARCH_TERM)
            }
            if (intent.extras!!.containsKey(ARG_CATEGORY_NAME)) {
                categoryName = intent.extras!!.getString(ARG_CATEGORY_NAME)
            }

            if (intent.extras!!.containsKey(ARG_SELECTED_GROUP_FILTER_ID)) {
                selectedFilterGroupId = intent.extras!!.getString(ARG_SELECTED_GROUP_FILTER_ID)
            }

            if (intent.extras!!.containsKey(ARG_FILTER_CURRENCY_SYMBOL)) {
                priceCurrencySymbol = intent.extras!!.getString(ARG_FILTER_CURRENCY_SYMBOL)!!
            }

            try {
                // Splitting "" on "," yields [""], so an empty extra becomes one empty entry.
                // selectedFilterNames still joins that to "".
                commaSeparatedFilter = intent.extras!!.getString(ARG_COMMA_SEPARATED_FILTERS)
                if (commaSeparatedFilter != null) selectedNormalFilters = ArrayList(
                    commaSeparatedFilter!!.split(",".toRegex()))
                commaSeparatedRatingFilter = intent.extras!!.getString(ARG_COMMA_SEPARATED_RATING_FILTERS)
                if (commaSeparatedRatingFilter != null) selectedRatingFilters = ArrayList(
                    commaSeparatedRatingFilter!!.split(",".toRegex()))
            } catch (ignored: Exception) {
            }

            if (intent.extras!!.containsKey(ARG_FILTER_ARRAY)) {
                // The caller's serialized group list becomes the shared list. This assignment
                // happens before the adapters are created, so they receive this instance.
                filterGroupModelArrayList = intent.extras!!.getSerializable(ARG_FILTER_ARRAY) as ArrayList<FilterGroupModel>

                if (filterGroupModelArrayList.isNotEmpty()) {
                    // Drop the leading category group.
                    if (filterGroupModelArrayList[0].filterGroupID == CATEGORY_GROUP_ID) {
                        filterGroupModelArrayList.removeAt(0)
                        // Trimming and counting run only when a leading category group was
                        // removed; otherwise the passed groups are used as they are.
                        deleteZeroSizeFilter(filterGroupModelArrayList)
                    }
                }
            }
            if (intent.extras!!.containsKey(ARG_IS_FROM_MAIN_PAGE_SEARCH_ACTIVITY)) {
                isFromMainPageSearchActivity = intent.extras!!.getBoolean(ARG_IS_FROM_MAIN_PAGE_SEARCH_ACTIVITY)
            }
        }
        if (categoryName != "") {
            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.VISIBLE
            val categoryNameTV = findViewById<TextView>(R.id.categoryNameTV)
            categoryNameTV.text = categoryName
        } else {
            findViewById<View>(R.id.hierarchyOverViewLay).visibility = View.GONE
        }

        // Both adapters get the same list instance, so later clear and addAll calls on it show up
        // after notifyAdapter.
        filterGroupNameAdapter = FilterGroupNameAdapter(this, filterGroupModelArrayList, selectedFilterGroupId ?: "")
        filterAdapter = FilterAdapter(this, filterGroupModelArrayList)
        findViewById<RecyclerView>(R.id.filterRightRV).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.filterLeftRV).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.filterRightRV).adapter = filterAdapter
        findViewById<RecyclerView>(R.id.filterLeftRV).adapter = filterGroupNameAdapter

        // Opened on the category group: the passed groups are dropped so the fetch below runs and
        // can request the category facet.
        if (selectedFilterGroupId == CATEGORY_GROUP_ID) {
            filterGroupModelArrayList.clear()
        }

        // Index of the group to scroll the left list to. It stays -1 when nothing matches.
        var filterIndexToPosition = -1

        if (filterGroupModelArrayList.size == 0) {
            callFilterAPI()
        } else {
            // With no preselected group, the first row counts as the target.
            if (selectedFilterGroupId == "") {
                filterIndexToPosition = 0
            }

            for (i in filterGroupModelArrayList.indices) {
                val filterGroupModel = filterGroupModelArrayList[i]
                // The pricing group supplies the overall bounds. The loop stops there only when
                // the target row is already known. Example: pricing at 0 and target at 3 means the
                // bounds are set at i=0 and the loop continues to find index 3.
                if (filterGroupModel.isPricingType) {
                    overAllMinPrice = filterGroupModelArrayList[i].minPrice
                    overAllMaxPrice = filterGroupModelArrayList[i].maxPrice

                    if (filterIndexToPosition != -1) {
                        break
                    }
                }

                if (filterGroupModel.filterGroupID == selectedFilterGroupId) {
                    filterIndexToPosition = i
                }
            }

            notifyAdapter()

            // Only targets after index 6 scroll the list; indices 0 to 6 leave it at the top.
            if (filterIndexToPosition > 6) {
                findViewById<RecyclerView>(R.id.filterLeftRV).scrollToPosition(filterIndexToPosition)
            }

            setPriceRange()
        }
    }

    /**
     * Home closes without calling setResult, so the caller gets RESULT_CANCELED and no extras.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.Companion.trackScreenNavigated(TAG)
    }

    /**
     * A new FilterCategoryAdapter and layout manager are created on every call.
     */
    fun setCategoryAdapter(categoryList: List<CategoryFilterModel>) {
        findViewById<RecyclerView>(R.id.rvSimpleCategory).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSimpleCategory).adapter = FilterCategoryAdapter(this, categoryList)
    }

    /**
     * Stores the group and its ID. getSelectedFilterGroupModel later rescans the list by this ID
     * and may replace the stored model.
     */
    fun setCurrentlySelectedFilterGroup(selectedFilterGroupModel: FilterGroupModel, groupId: String) {
        this.groupId = groupId
        this.selectedFilterGroupModel = selectedFilterGroupModel
    }

    fun setLastFilterAction(lastFilterAction: String) {
        this.lastFilterAction = lastFilterAction
    }

    fun setPriceRange() {
        setSliderRange()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setSliderRange() {
        // True only when both bounds are whole numbers. For example, 100.0 and 500.0 give true,
        // and 99.5 with 500.0 gives false.
        isRangeInt = overAllMaxPrice == overAllMaxPrice.toInt().toDouble() && overAllMinPrice == overAllMinPrice.toInt().toDouble()
        if (overAllMaxPrice == overAllMinPrice) {
            // Equal bounds would give a single tick. Example: both 200 means the max becomes 201
            // and the bar gets 2 ticks. This changes the overAllMaxPrice field itself.
            overAllMaxPrice += 1.0
        }
        tickWeight = if (isRangeInt) 1.0 else 0.01
        // Tick count is the span divided by the step, plus one. For an integer range of 100–500,
        // that is 400 + 1 = 401 ticks.
        findViewById<RangeBar>(R.id.customRangBar).setTickCount(((overAllMaxPrice - overAllMinPrice) / tickWeight).toInt() + 1)
        var index1 = 0
        var index2 = ((overAllMaxPrice - overAllMinPrice) / tickWeight).toInt()
        var min: String
        var max: String

        // Only a min strictly inside the bounds moves the left thumb. Example: bounds 100–500 and
        // min 150 give index 50. A min of 0.0, or one equal to a bound, shows the overall min.
        if (selectedMinPrice > overAllMinPrice && selectedMinPrice < overAllMaxPrice) {
            index1 = ((selectedMinPrice - overAllMinPrice) / tickWeight).toInt()
            min = if (isRangeInt) selectedMinPrice.toInt().toString() else selectedMinPrice.toString()
        } else {
            // A min above the range is reset to 0.0, which removes the price filter from the next
            // request.
            if (selectedMinPrice > overAllMaxPrice) {
                selectedMinPrice = 0.0
            }
            min = if (isRangeInt) overAllMinPrice.toInt().toString() else overAllMinPrice.toString()
        }
        if (selectedMaxPrice > overAllMinPrice && selectedMaxPrice < overAllMaxPrice) {
            index2 = ((selectedMaxPrice - overAllMinPrice) / tickWeight).toInt()
            max = if (isRangeInt) selectedMaxPrice.toInt().toString() else selectedMaxPrice.toString()
        } else {
            // A max below the range is reset to 0.0 in the same way.
            if (selectedMaxPrice < overAllMinPrice) {
                selectedMaxPrice = 0.0
            }
            max = if (isRangeInt) overAllMaxPrice.toInt().toString() else overAllMaxPrice.toString()
        }

        displayPriceRange(min, max)
        // If the RangeBar reports the computed indices as out of range, the thumbs are placed at
        // the full span instead.
        if (!findViewById<RangeBar>(R.id.customRangBar).indexOutOfRange(index1, index2)) {
            findViewById<RangeBar>(R.id.customRangBar).setThumbIndices(index1, index2)
        } else {
            findViewById<RangeBar>(R.id.customRangBar).setThumbIndices(0, ((overAllMaxPrice - overAllMinPrice) / tickWeight).toInt())
        }
        // Touching the bar clears focus from the price text, so the index listener below stops
        // ignoring changes. Returning false leaves the touch for the RangeBar to handle.
        findViewById<View>(R.id.customRangBar).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                findViewById<TextView>(R.id.selectedPriceRange).clearFocus()
                return false
            }
        })
        findViewById<RangeBar>(R.id.customRangBar).setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
            override fun onIndexChangeListener(rangeBar: RangeBar, leftThumbIndex: Int, rightThumbIndex: Int) {
                if (findViewById<TextView>(R.id.selectedPriceRange).hasFocus()) {
                    //If its writing in price range, then do not do anything.
                    return
                }
                // Converts a thumb index back to a price. Example: step 1.0, overall min 100 and
                // left index 50 give 150.0.
                selectedMinPrice = tickWeight * leftThumbIndex + overAllMinPrice
                selectedMaxPrice = tickWeight * rightThumbIndex + overAllMinPrice
                if (isRangeInt) {
                    displayPriceRange(selectedMinPrice.toInt().toString(), selectedMaxPrice.toInt().toString())
                } else {
                    displayPriceRange(selectedMinPrice.toString(), selectedMaxPrice.toString())
                }
            }

            // Fires when a drag ends. It marks the last action as "price" and fetches with the new
            // range.
            override fun onComplete(rangeBar: RangeBar, leftThumbIndex: Int, rightThumbIndex: Int) {
                isCompletedCall = true
                setLastFilterAction("price")
                callFilterAPI()
            }
        })
    }

    /**
     * Hides the main layout while a request is in flight. The view lookup is checked for null
     * first.
     */
    fun showProgressBar() {
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
        }
        if (findViewById<View?>(R.id.mLlMainLayout) != null) {
            findViewById<LinearLayout>(R.id.mLlMainLayout).visibility = View.GONE
        }
    }

    /**
     * Controls only the separate progress bar for filter values, and leaves the main layout as it
     * is.
     */
    fun showProgressBarForFilterValues() {
        if (progressBarForFilterValue != null) {
            progressBarForFilterValue?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The ARG_* keys are written by createIntent and read back in onCreate, so both must use the
     * same strings.
     */
    companion object {
        private val ARG_CATEGORY_ID: String = "cat_id"
        private val ARG_COMMA_SEPARATED_FILTERS = "ARG_COMMA_SEPARATED_FILTERS"
        private val ARG_PRICE_FILTER_RANGE_STRING_OLD = "priceRangeOldString"
        private val ARG_IS_FROM_STORE = "isFromStore"
        private val ARG_IS_FROM_MAIN_PAGE_SEARCH_ACTIVITY = "ARG_IS_FROM_MAIN_PAGE_SEARCH_ACTIVITY"
        private val ARG_LST_FILTER_ACTION = "ARG_LST_FILTER_ACTION"
        private val ARG_COMMA_SEPARATED_RATING_FILTERS = "ARG_COMMA_SEPARATED_RATING_FILTERS"
        private val ARG_SEARCH_TERM = "ARG_SEARCH_TERM"
        private val ARG_CATEGORY_NAME = "ARG_CATEGORY_NAME"
        private val ARG_OFFER_KEY = "ARG_OFFER_KEY"
        private val ARG_LATEST_PRODUCT = "ARG_LATEST_PRODUCT"

        private val ARG_SELECTED_GROUP_FILTER_ID = "ARG_SELECTED_GROUP_FILTER_ID"
        private val ARG_FILTER_ARRAY = "ARG_FILTER_ARRAY"
        private val ARG_FILTER_CURRENCY_SYMBOL = "ARG_FILTER_CURRENCY_SYMBOL"
        /**
         * Compared with filterGroupID values and with selectedFilterGroupId to detect the category
         * group.
         */
        val CATEGORY_GROUP_ID = "CATEGORY_GROUP_ID"
        val PRICE_FILTER_GROUP_ID = "priceGroupId"
        val RATING_FILTER_GROUP_ID = "ratingGroupId"

        //event
        val TAG: String = "product filter by screen"

        /**
         * Nullable arguments are still stored as extras with null values. onCreate's containsKey
         * checks pass for them, so fields such as categoryID can become null rather than keeping
         * "".
         */
        fun createIntent(
            pContext: Context, offerKey: String?, isGetLatestProduct: Boolean?
        , pCategoryId: String?, commaSeparatedOldFilters: String?, commaSeparatedRatingFilter: String?
        , priceRangeOldString: String?, lastFilterAction: String?
        , isFromStore: Boolean?, isFromMainPageSearchActivity: Boolean?
        , searchTerm: String?, categoryName: String?, selectedFilterGroupId: String?
        , filterGroupModelArrayList: ArrayList<FilterGroupModel>?, filterCurrencySymbol: String
    ): Intent {
            val intent = Intent(pContext, FiltersActivity::class.java)
            intent.putExtra(ARG_CATEGORY_ID, pCategoryId)
            intent.putExtra(ARG_COMMA_SEPARATED_FILTERS, commaSeparatedOldFilters)
            intent.putExtra(ARG_PRICE_FILTER_RANGE_STRING_OLD, priceRangeOldString)
            intent.putExtra(ARG_IS_FROM_STORE, isFromStore)
            intent.putExtra(ARG_IS_FROM_MAIN_PAGE_SEARCH_ACTIVITY, isFromMainPageSearchActivity)
            intent.putExtra(ARG_LST_FILTER_ACTION, lastFilterAction)
            intent.putExtra(ARG_SEARCH_TERM, searchTerm)
            intent.putExtra(ARG_CATEGORY_NAME, categoryName)
            intent.putExtra(ARG_COMMA_SEPARATED_RATING_FILTERS, commaSeparatedRatingFilter)
            intent.putExtra(ARG_OFFER_KEY, offerKey)
            intent.putExtra(ARG_LATEST_PRODUCT, isGetLatestProduct)
            intent.putExtra(ARG_SELECTED_GROUP_FILTER_ID, selectedFilterGroupId)
            intent.putExtra(ARG_FILTER_CURRENCY_SYMBOL, filterCurrencySymbol)

            // The group list is attached only when it is non-empty. Otherwise onCreate finds no
            // ARG_FILTER_ARRAY and fetches from the server.
            if (filterGroupModelArrayList != null && filterGroupModelArrayList.size > 0)
                intent.putExtra(ARG_FILTER_ARRAY, filterGroupModelArrayList)

            return intent
        }
    }
}
