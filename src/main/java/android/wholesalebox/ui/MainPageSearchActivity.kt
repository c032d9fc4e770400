/*
 * Runs a search screen that swaps a search-entry fragment and a product-listing fragment in one
 * container, both driven by a shared CategoryProductRequest. On creation it reads the launching
 * intent: a VIEW action is passed to onNewIntent, an "action_model" extra either fills the request
 * and opens the listing or hands off to another screen, and anything else opens search entry. The
 * search callbacks reset paging state and rebuild the request before creating a fresh listing, so
 * the request must be filled before the fragment is built. Back presses first close a
 * similar-products overlay, then switch to the other kept fragment, then finish.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.gcm.GcmMessageNew
import android.wholesalebox.rest.RestClientBiz
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.gcm.GcmConfirmationRequest
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.ui.adapter.ProductAdapter
import android.wholesalebox.ui.fragment.ProductListingFragment
import android.wholesalebox.ui.fragment.SearchFragment
import android.wholesalebox.ui.fragment.SimilarProductsHorizontal
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.books.SearchSuggestionBook

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

@SuppressLint("DefaultLocale")
class MainPageSearchActivity : DrawerBaseActivity() {

    /**
     * Set by showSimilarProducts and cleared on back; when it is non-null, onBackPressed treats
     * the overlay as being on top.
     */
    private var similarProductsHorizontal: SimilarProductsHorizontal? = null
    private var mAdapter: ProductAdapter? = null
    /**
     * Reset to 1 on every new search, suggestion or sort.
     */
    private var mNextPage = 1
    /**
     * True when the screen was launched with extras; cleared when there is no action model and
     * when a new search discards the launch data.
     */
    private var isIntentHaveData = false
    private var isManualSearch = false
    private var intentTitle = ""
    /**
     * Keeps NOTI_ENGAGED_45 to at most one registration per activity instance.
     */
    private var isNotiEngagedNotified = false
    /**
     * Holds "product" or "search", set by the two open methods; onBackPressed uses it to tell
     * which fragment is showing.
     */
    var currentFrag = ""
    var searchFragment: SearchFragment? = null
    var productListingFragment: ProductListingFragment? = null
    private var maximumProductBrowse = 0.0
    /**
     * Created in onCreate and replaced by clearALLIntentData; it must be initialized before either
     * open method runs, because both read it.
     */
    lateinit var categoryProductRequest: CategoryProductRequest
    /**
     * Set when launched through a VIEW intent and cleared by the first search, so engagement is
     * tracked only for that first search.
     */
    var isFromGCM = false

    /**
     * Swaps in a fresh request on the search route, dropping any category, filter, sort or product
     * IDs taken from the launch action.
     */
    private fun clearALLIntentData() {
        categoryProductRequest = CategoryProductRequest(mContext, "/index.php?route=restapi/products/search")
        isIntentHaveData = false
        intentTitle = ""
    }

    /**
     * Reuses the existing listing unless createNewInstance is true, so callers that changed the
     * request must pass true. The replace is not added to the back stack; onBackPressed does that
     * navigation itself.
     */
    private fun openProductFragment(createNewInstance: Boolean) {
        supportActionBar?.show()
        currentFrag = "product"
        if (createNewInstance || productListingFragment == null) {
            productListingFragment = ProductListingFragment.newInstance(categoryProductRequest, true, isFromStore, null)
        }
        supportFragmentManager.beginTransaction().replace(`in`.wholesalebox.R.id.container, productListingFragment!!, "ProductListingFragment").commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

    /**
     * The new search fragment is seeded with the request's current search text, so reopening
     * search shows the last query.
     */
    private fun openSearchFragment(createNewInstance: Boolean) {
        currentFrag = "search"
        supportActionBar?.hide()
        isManualSearch = true
        if (createNewInstance || searchFragment == null) {
            searchFragment = SearchFragment.getNewInstance("", "", categoryProductRequest.search)
        }
        supportFragmentManager.beginTransaction().replace(`in`.wholesalebox.R.id.container, searchFragment!!, "SearchFragment").commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

    /**
     * Checks run in order. With the overlay open, it is hidden and its back-stack entry popped.
     * Otherwise it switches to whichever fragment is kept but not showing, and drops the one being
     * left. Example: search, then a keyword search opens the listing; the first back returns to
     * search and nulls the listing, and the second back finishes.
     */
    override fun onBackPressed() {
        when {
            currentFrag == "product" && similarProductsHorizontal != null -> {
                similarProductsHorizontal!!.hideOuterShadow()
                similarProductsHorizontal = null
                val fragmentManager = supportFragmentManager
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                }
            }
            searchFragment != null && currentFrag != "search" -> {
                productListingFragment = null
                openSearchFragment(false)
            }
            productListingFragment != null && currentFrag != "product" -> {
                searchFragment = null
                openProductFragment(false)
            }
            else -> {
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_search_activity)
        // The guard keeps a request that was already set instead of replacing it.
        if (!::categoryProductRequest.isInitialized) {
            categoryProductRequest = CategoryProductRequest(this@MainPageSearchActivity, "/index.php?route=restapi/products/search")
        }
        maximumProductBrowse = 0.0
        // Get the action bar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val intent = intent

        // region check Intent (GCM or Navigation)
        if (Intent.ACTION_VIEW == intent.action) {
            isFromGCM = true
            onNewIntent(intent)
        } // region open from navigation
        else if (intent.extras != null) {
            val bundle = intent.extras
            invalidateOptionsMenu()
            isIntentHaveData = true
            if (bundle!!.containsKey("isFromStore")) {
                isFromStore = bundle.getBoolean("isFromStore")
            }
            if (bundle.containsKey("action_model")) {
                val action = bundle.getSerializable("action_model") as Action
                // An empty openView or "open_search_page" means this screen shows the listing; any
                // other value is delegated to openDesiredActivity, with isFromStore already read
                // from the bundle.
                if (action.openView == "" || action.openView == "open_search_page") {
                    categoryProductRequest.category_id = action.category_id
                    categoryProductRequest.search = action.searchTerm
                    categoryProductRequest.sort = action.sortOptions
                    categoryProductRequest.filter = action.filterOptions
                    categoryProductRequest.price_filter = action.priceFilter
                    categoryProductRequest.setOffers(action.offer_key, "1")

                    // A non-empty productIDS list takes priority over the single productID.
                    val pids = if (action.productIDS == "") action.productID else action.productIDS
                    categoryProductRequest.productID = pids
                    if (action.shouldShowLatestProduct()) {
                        categoryProductRequest.isIntentForLatestProduct = true
                        setActionBarName(getString(R.string.whats_new))
                    } else if (action.headline != "") {
                        setActionBarName(action.headline)
                    }
                    openProductFragment(true)
                } else {
                    openDesiredActivity(mContext, isFromStore, action)
                }
            } else {
                // Extras without an action model open search entry and record the feature event.
                isIntentHaveData = false
                App.registerEvent("MPS_FROM_MP", "FEATURE_USED")
                openSearchFragment(true)
            }
            showHomeAsClose()
        } else {
            openSearchFragment(true)
        }
        SearchSuggestionBook.clearOlderHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_page_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        Utils.dismissProDialog()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search_item -> {
                openSearchFragment(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onInternetConnected() {

    }

    /**
     * The request is replaced by clearALLIntentData, so the search fields are assigned only after
     * it, then a new listing is built. Both phrase.phrase and phrase.categoryID must be non-null,
     * or the !! throws.
     */
    fun onSearchFromSuggestion(phrase: Phrase) {
        mNextPage = 1
        categoryProductRequest.isIntentForLatestProduct = false
        mAdapter = null

        if (isFromGCM && !isNotiEngagedNotified) {
            App.registerNotiTracker("NOTI_ENGAGED_45")
            isNotiEngagedNotified = true
        }
        isFromGCM = false

        clearALLIntentData()
        categoryProductRequest.search = phrase.phrase!!
        categoryProductRequest.category_id = phrase.categoryID
        categoryProductRequest.setPhraseID(phrase.categoryID!!)
        openProductFragment(true)
    }

    /**
     * With shouldSubmit false, nothing happens. A submit resets paging, drops the launch data, and
     * opens a new listing for the text.
     */
    fun searchByKeyWord(searchText: String, shouldSubmit: Boolean) {
        if (shouldSubmit) {
            mNextPage = 1
            mAdapter = null

            if (isFromGCM && !isNotiEngagedNotified) {
                App.registerNotiTracker("NOTI_ENGAGED_45")
                isNotiEngagedNotified = true
            }

            clearALLIntentData()
            isFromGCM = false

            categoryProductRequest.search = searchText
            openProductFragment(true)
        }
    }

    /**
     * The overlay is added above the listing, not put in its place, with a back-stack entry, so
     * the popBackStack in onBackPressed removes it. It receives the current category, filter, sort
     * and search.
     */
    fun showSimilarProducts(product: Product) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.anim_below_to_zero, R.anim.anim_below_to_zero_s, R.anim.anim_zero_to_below, R.anim.anim_zero_to_below_s)
        val cat_id = categoryProductRequest.category_id
        val filter = categoryProductRequest.filter
        val sort = categoryProductRequest.sort
        similarProductsHorizontal = SimilarProductsHorizontal.newInstance(cat_id, product, filter, sort, categoryProductRequest.search, false, false, isFromStore)
        ft.addToBackStack(null)
        ft.add(`in`.wholesalebox.R.id.container, similarProductsHorizontal!!).commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

    /**
     * Only updates the request and resets paging state; no fragment is opened or reloaded here.
     */
    fun onSorting(key: String) {
        categoryProductRequest.sort = key
        mNextPage = 1
        categoryProductRequest.isIntentForLatestProduct = false
        mAdapter = null
    }

    /**
     * This callback and the two below it reload the listing only if one exists.
     */
    override fun onStoreTypeChanged() {
        productListingFragment?.clearListAndReloadAllProduct()
    }

    override fun onWholeSaleSingleSwitching() {
        productListingFragment?.clearListAndReloadAllProduct()
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        productListingFragment?.clearListAndReloadAllProduct()
    }

    companion object {
        val TAG = "searchpage screen"
        /**
         * Returns early for a CRM login. Otherwise it sends a read report with the campaign event
         * number and ID; both callbacks are empty, so the result and any error are ignored.
         */
        fun callNotificationReadAPI(mContext: Context, gcmMessageNew: GcmMessageNew) {
            if (Utils.isLoggedInFromCRM(mContext))
                return
            RestClientBiz(mContext).apis
                    .reportNotiReadBiz(GcmConfirmationRequest(mContext).setCampaignEventNumber(gcmMessageNew.campaign_event_no)
                            .setCampaignID(gcmMessageNew.campaign_id), object : Callback<BaseResponse> {
                        override fun success(baseResponse: BaseResponse, response: Response) {

                        }

                        override fun failure(error: RetrofitError) {

                        }
                    })
        }

        @JvmStatic
        fun createIntent(mContext: Context, isFromStore: Boolean, action: Action? = null, gcm_message: GcmMessageNew? = null): Intent {
            val intent = Intent(mContext, MainPageSearchActivity::class.java)
            if (action != null) {
                intent.putExtra("action_model", action)
            }
            if (gcm_message != null) {
                intent.putExtra("action_model", gcm_message.action)
            }

            intent.putExtra("isFromStore", isFromStore)


            return intent
        }
    }

}
