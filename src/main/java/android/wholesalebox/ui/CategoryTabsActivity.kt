/*
 * Shows one category's products as swipeable subcategory pages in a ViewPager, each page a
 * ProductListingFragment that the activity finds in mMapGridFrags by subcategory id. onCreate
 * reads the category id, name and store flag from the intent and loads the subcategory list.
 * initLayout then builds the pager adapter and picks a header: nothing, a dropdown title, or
 * sliding tabs. Search, sort, similar products and video open as fragments on the back stack, and
 * back, sorting and store-change callbacks pop them. Sort, store, currency and network callbacks
 * fan out to every fragment in the map.
 */
package android.wholesalebox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.rest.model.categories.SubCategoryData
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.ui.adapter.ProductAdapter
import android.wholesalebox.ui.adapter.ViewPagerAdapter
import android.wholesalebox.ui.fragment.ProductListingFragment
import android.wholesalebox.ui.fragment.SearchFragment
import android.wholesalebox.ui.fragment.SimilarProductsHorizontal
import android.wholesalebox.ui.fragment.SortByFragment
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.SlidingTabLayout
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.app.App
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.youtube.player.YouTubePlayerSupportFragment

import kotlinx.android.synthetic.main.fragment_category_tabs.*

import java.util.Timer
import java.util.TimerTask

/**
 * Implements OnPageChangeListener so that selecting a page updates the current subcategory id and
 * title; the listener is registered on the pager inside initLayout's delayed task.
 */
class CategoryTabsActivity : DrawerBaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Listing fragments keyed by subcategory id. Search, scroll-to-top and the sort, store and
     * network callbacks reach pages only through this map, so a page missing from it is skipped.
     */
    var mMapGridFrags = HashMap<String, ProductListingFragment>()
    private var mSearchView: SearchView? = null
    /**
     * Starts as the category from the intent and is replaced by the selected page's subcategory id
     * in onPageSelected; showSimilarProducts uses whichever value is current.
     */
    private var mCategoryID: String? = null
    private var similarProductsHorizontal: SimilarProductsHorizontal? = null
    internal var mPagerAdapter: ViewPagerAdapter? = null
    /**
     * Parent category id from the intent. Unlike mCategoryID, paging never changes it, and it
     * seeds the fallback single page and the adapter.
     */
    private var pCategoryId: String? = null
    private var afterSaveInstance: Boolean? = false
    /**
     * Read by showSlidingTabsOnly to decide whether a header may reappear; initLayout sets it from
     * the page count and the getCustomerABTestingCode() value.
     */
    private var shouldShowSlidingTab: Boolean? = false
    private var shouldShowSearch = true
    /**
     * Pages of the pager in order, so list index equals pager position. initLayout adds one entry
     * for the parent category when this is empty.
     */
    private var subCategoryDataList: MutableList<SubCategoryData> = mutableListOf()
    private var pCategoryName: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Without extras, mCategoryID and pCategoryId stay null and the list stays empty, so
        // initLayout falls back to a single page with a null id.
        if (intent != null && intent.extras != null) {
            mCategoryID = intent.extras!!.getString(ARG_CATEGORY_ID)
            subCategoryDataList = Utils.getSubCategoriesOfCategoryID(mContext, mCategoryID)
            pCategoryName = intent.extras!!.getString(ARG_CATEGORY_NAME)
            setIsFromStore(intent.extras!!.getBoolean(ARG_IS_FROM_STORE))
            pCategoryId = mCategoryID
        }
        // Registered on every creation, even when the extras were missing and both values are
        // null.
        EventTracker.Companion.registerCategoryOpened(mCategoryID, pCategoryName)
        // The content view must exist before setCategoryNameTV, which writes into categoryNameTV
        // from this layout.
        setContentView(R.layout.fragment_category_tabs)
        showHomeAsWhiteBack()
        setCategoryNameTV(pCategoryName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_category_tabs, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sort and filter choices are cleared when the activity is destroyed, so a new instance starts
     * without them.
     */
    override fun onDestroy() {
        Utils.clearSortAndFilter(mContext)
        super.onDestroy()
    }

    /**
     * Applies a chosen search suggestion to the page on screen. It closes the search container,
     * shows the action bar again and pops the top back stack entry, which after a search is the
     * transaction from onOptionsItemSelected. The index check drops out-of-range positions:
     * position 3 with 2 pages does nothing.
     */
    fun handlePhrase(phrase: Phrase) {
        if (Utils.getCategories(mContext) != null && subCategoryDataList != null) {
            if (mViewPager.currentItem >= 0 && subCategoryDataList!!.size > mViewPager.currentItem) {
                searchContainer.markVisibleIF(false)
                if (supportActionBar != null) {
                    supportActionBar!!.show()
                }
                val fragmentManager = supportFragmentManager
                if (fragmentManager.backStackEntryCount > 0) {
                    val fragManager = supportFragmentManager
                    if (fragManager.backStackEntryCount > 0) {
                        fragManager.popBackStack()
                    }
                }
                // If no fragment is registered for that subcategory id, the phrase is dropped
                // without any effect.
                val productListingFragment = mMapGridFrags[subCategoryDataList!![mViewPager.currentItem].subCategoryId]
                productListingFragment?.onSearchFromSuggestion(phrase)
            }
        }
    }

    /**
     * Each press removes one overlay from the back stack and resets what surrounds it: the
     * similar-products shadow, the action bar, the video area and the menu button. Only when the
     * back stack is empty does super finish the activity.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            if (similarProductsHorizontal != null) {
                similarProductsHorizontal!!.hideOuterShadow()
            }
            fragmentManager.popBackStack()
            if (supportActionBar != null) {
                supportActionBar!!.show()
            }
            videoRL.visibility = View.GONE
            showMenuFB()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * After a restore the activity relaunches itself from its intent rather than rebuilding its
     * pages from the bundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        reloadAll()
    }

    /**
     * A copy is started first, then this instance finishes; with no intent, it only finishes.
     */
    private fun reloadAll() {
        if (intent != null) {
            startActivity(intent)
        }
        finish()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Hides the scroll-to-top bar, clears and collapses the search view, then makes the selected
     * subcategory current. Page 0 shows the generic category label; position 2 shows
     * subCategoryDataList[2].subCategoryName.
     */
    override fun onPageSelected(position: Int) {
        hideUpScrollLayOnly()
        if (mSearchView != null) {
            mSearchView!!.setQuery("", false)
        }
        if (mSearchView != null) {
            mSearchView!!.isIconified = true
        }
        mCategoryID = subCategoryDataList!![position].subCategoryId
        if (position == 0) {
            subCategoryTitleTV!!.text = mContext.getString(R.string.category)
        } else {
            subCategoryTitleTV!!.text = subCategoryDataList!![position].subCategoryName
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        afterSaveInstance = true
    }

    /**
     * Forces the options menu to be rebuilt on every resume.
     */
    public override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
    }

    override fun initLayout() {
        // Without cached categories the activity hands over to MainActivity, keeping the store
        // flag, and returns so nothing below runs.
        if (Utils.getCategories(mContext) == null || Utils.getCategories(mContext).size == 0) {
            mContext.startActivity(MainActivity.createIntent(mContext, MainActivity.MainActivityExtras(isFromStore)))
            finish()
            return
        }
        // An empty list gets one entry for the parent category, so the pager has at least one page
        // and position 0 always resolves.
        if (subCategoryDataList!!.size == 0) {
            subCategoryDataList!!.add(SubCategoryData().setCategoryName(pCategoryName).setSubCategoryId(pCategoryId))
        }
        // Tabs are first allowed only for more than one page with code 1; the branches at the end
        // of this method overwrite the value for code 0 and for other codes.
        shouldShowSlidingTab = subCategoryDataList!!.size > 1 && Utils.getCustomerABTestingCode() == 1
        // The adapter receives the list and its size; a null parent id or name becomes an empty
        // string.
        mPagerAdapter = ViewPagerAdapter(this, supportFragmentManager, subCategoryDataList, subCategoryDataList!!.size, pCategoryId
                ?: "", pCategoryName
                ?: "", getIsFromStore())
        if (shouldShowSearch) {
            // The pager, tabs and scroll-to-top wiring are scheduled 100 ms later on a Timer
            // thread and posted to the UI thread, because views may only be touched there. The
            // pager has no adapter and no page listener until this runs.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            if (mViewPager != null) {
                                mViewPager!!.adapter = mPagerAdapter
                            }
                            if (mViewPager != null) {
                                mViewPager!!.addOnPageChangeListener(this@CategoryTabsActivity)
                            }
                            mSlidingTabs.setDistributeEvenly(true)
                            mSlidingTabs.setCustomTabView(R.layout.category_sliding_tab_text_view_custom, R.id.textView)
                            // Background and indicator use the same color in each branch: the
                            // store's dark primary color in store mode, otherwise the default
                            // background color.
                            if (getIsFromStore()) {
                                mSlidingTabs.setBackgroundColor(Utils.fetchPrimaryDark(mContext))
                                mSlidingTabs.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
                                    override fun getIndicatorColor(i: Int): Int {
                                        return Utils.fetchPrimaryDark(mContext)
                                    }
                                })
                            } else {
                                mSlidingTabs.setBackgroundColor(resources.getColor(R.color.default_background_color))
                                mSlidingTabs.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
                                    override fun getIndicatorColor(i: Int): Int {
                                        return resources.getColor(R.color.default_background_color)
                                    }
                                })
                            }
                            mSlidingTabs.setViewPager(mViewPager)
                            // Scroll-to-top acts on the fragment of the page on screen, found in
                            // mMapGridFrags by that page's subcategory id.
                            showUpScrollLay.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    App.registerEvent("CLICK_ON_SCROLL_TO_TOP", "FEATURE_USED")
                                    if (Utils.getCategories(mContext) != null) {
                                        if (mMapGridFrags!![subCategoryDataList!![mViewPager!!.currentItem].subCategoryId] != null) {
                                            mMapGridFrags!![subCategoryDataList!![mViewPager!!.currentItem].subCategoryId]!!.smoothScrollToTop()
                                        }
                                    }
                                }
                            })
                        }
                    })
                }
            }, 100)
        }
        // Picks the header. A single page shows neither title nor tabs. Code 0 shows a dropdown
        // title with its own list instead of tabs. Any other code shows the sliding tabs.
        if (subCategoryDataList!!.size == 1) {
            subCategoryTitleRL.visibility = View.GONE
            mSlidingTabs.visibility = View.GONE
        } else if (Utils.getCustomerABTestingCode() == 0) {
            shouldShowSlidingTab = false
            subCategoryTitleRL.visibility = View.VISIBLE
            mSlidingTabs.visibility = View.GONE
            // Tapping the outer area only closes an open list; it never opens one.
            subCategoryOuterRL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (subCategoryListCV.visibility == View.VISIBLE) {
                        subCategoryOuterRL.visibility = View.GONE
                        subCategoryListCV.visibility = View.GONE
                    }
                }
            })
            // Tapping the title toggles the list open or closed.
            subCategoryTitleLL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (subCategoryListCV.visibility == View.VISIBLE) {
                        subCategoryOuterRL.visibility = View.GONE
                        subCategoryListCV.visibility = View.GONE
                    } else {
                        subCategoryOuterRL.visibility = View.VISIBLE
                        subCategoryListCV.visibility = View.VISIBLE
                    }
                }
            })
            // Rows are rebuilt from scratch, one per page in list order, so row i maps to pager
            // item i.
            subCategoryListLL.removeAllViews()
            val allSelectedViewList = ArrayList<ImageView>()
            for (i in subCategoryDataList!!.indices) {
                val textDets = LayoutInflater.from(mContext).inflate(R.layout.subcategory_menu_text_view, null)
                val textDetsTV = textDets.findViewById<TextView>(R.id.textView)
                val selectedIV = textDets.findViewById<ImageView>(R.id.selectedIV)
                val textViewOuterLL = textDets.findViewById<LinearLayout>(R.id.textViewOuterLL)
                textDetsTV.text = subCategoryDataList!![i].subCategoryName
                subCategoryListLL.addView(textDets)
                // The first row starts with the check mark, matching pager item 0.
                if (i == 0) {
                    selectedIV.visibility = View.VISIBLE
                }
                allSelectedViewList.add(selectedIV)
                // Each row captures its own index i. A tap moves the pager there and closes the
                // list, then hides every check mark before showing this row's, so exactly one
                // stays visible.
                textViewOuterLL.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mViewPager != null) {
                            mViewPager!!.setCurrentItem(i, true)
                        }
                        subCategoryOuterRL.visibility = View.GONE
                        subCategoryListCV.visibility = View.GONE
                        for (imageView in allSelectedViewList) {
                            imageView.visibility = View.INVISIBLE
                        }
                        selectedIV.visibility = View.VISIBLE
                    }
                })
            }
        } else {
            shouldShowSlidingTab = true
            subCategoryTitleRL.visibility = View.GONE
            mSlidingTabs.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the similar-products panel only when the back stack is empty, so a second call while
     * any overlay is open changes nothing. The id passed is the current subcategory after
     * Utils.treatNullValue. The entry is added to the back stack so back or a sort choice can pop
     * it, and pending transactions are executed at once.
     */
    fun showSimilarProducts(product: Product, searchTerm: String) {
        similar_product_container.visibility = View.VISIBLE
        val categoryId = Utils.treatNullValue(mCategoryID)
        supportFragmentManager.beginTransaction()
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount == 0) {
            val fragManager = supportFragmentManager
            val fragTransaction = fragManager.beginTransaction()
            fragTransaction.setCustomAnimations(R.anim.anim_below_to_zero, R.anim.anim_below_to_zero_s, R.anim.anim_zero_to_below, R.anim.anim_zero_to_below_s)
            similarProductsHorizontal = SimilarProductsHorizontal.Companion.newInstance(categoryId, product, "", "", searchTerm, false, false, getIsFromStore())
            fragTransaction.addToBackStack(null)
            fragTransaction.replace(`in`.wholesalebox.R.id.similar_product_container, similarProductsHorizontal!!).commit()
            Utils.executePendingTransaction(fragmentManager)
        }
    }

    /**
     * Opens the sort chooser in the same container as similar products, passing the current sort
     * key and this activity. Unlike showSimilarProducts, it does not check the back stack first.
     */
    fun showSortByFragment() {
        similar_product_container.visibility = View.VISIBLE
        val fragManager = mContext.supportFragmentManager
        val fragTransaction = fragManager.beginTransaction()
        fragTransaction.setCustomAnimations(R.anim.anim_below_to_zero, R.anim.anim_below_to_zero_s, R.anim.anim_zero_to_below, R.anim.anim_zero_to_below_s)
        val sortByFrag = SortByFragment.newInstance(sortStringParent, this, null)
        fragTransaction.addToBackStack(null)
        fragTransaction.replace(`in`.wholesalebox.R.id.similar_product_container, sortByFrag).commit()
        Utils.executePendingTransaction(mContext.supportFragmentManager)
    }

    /**
     * Last sort key chosen, empty until onSorting first runs; showSortByFragment passes it to the
     * chooser.
     */
    var sortStringParent = ""
    /**
     * Stores the key, calls onResume directly on every registered listing fragment outside the
     * normal lifecycle, and then pops the top back stack entry.
     */
    fun onSorting(sortBy: String) {
        sortStringParent = sortBy
        for (categId in mMapGridFrags!!.keys) {
            val fragment = mMapGridFrags!![categId]
            fragment?.onResume()
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val fragManager = supportFragmentManager
            fragManager.popBackStack()
        }
    }

    /**
     * Store type changes empty and reload every page, then refresh the open similar-products list
     * if there is one. This overlay stays open, unlike in the two handlers below, which pop it.
     */
    override fun onStoreTypeChanged() {
        for (categId in mMapGridFrags!!.keys) {
            val fragment = mMapGridFrags!![categId]
            fragment?.clearListAndReloadAllProduct()
        }
        notifySimilarProductAdapter()
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        for (categId in mMapGridFrags!!.keys) {
            val fragment = mMapGridFrags!![categId]
            fragment?.clearListAndReloadAllProduct()
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
    }

    override fun onWholeSaleSingleSwitching() {
        for (categId in mMapGridFrags!!.keys) {
            val fragment = mMapGridFrags!![categId]
            fragment?.clearListAndReloadAllProduct()
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * The inner loop skips fragments that have a request in flight. A fragment whose last request
     * failed gets a new request id and a new call, with the first-page flag set when its list is
     * empty; for example, requestID 4 becomes 5 before the call. Fragments without an earlier
     * error are left alone. When the iterator runs out, the similar-products panel is notified and
     * the method returns.
     */
    override fun onInternetConnected() {
        val iterator: Iterator<ProductListingFragment> = mMapGridFrags!!.values.iterator()
        while (true) {
            var fragment: ProductListingFragment
            do {
                if (!iterator.hasNext()) {
                    if (similarProductsHorizontal != null) {
                        similarProductsHorizontal!!.onInternetConnected()
                    }
                    return
                }
                fragment = iterator.next()
            } while (fragment.isAnyAPIRunning)
            if (fragment.wasErrorInLastTry!!) {
                // requestID is raised before the call, so a call that throws still leaves it
                // raised, while isAnyAPIRunning and lastErrorMillisWhileScrolling change only
                // after a successful call.
                try {
                    fragment.requestID += 1
                    fragment.callProductsAPI(fragment.mListProduct!!.size == 0, fragment.requestID)
                    fragment.isAnyAPIRunning = true
                    fragment.lastErrorMillisWhileScrolling = 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun notifySimilarProductAdapter() {
        if (similarProductsHorizontal != null) {
            similarProductsHorizontal!!.notifyDataSetChangedAdapter()
        }
    }

    /**
     * A null or empty name falls back to the parent category name from the intent.
     */
    fun setCategoryNameTV(name: String?) {
        if (categoryNameTV != null) {
            categoryNameTV.text = if (name == null || name == "") pCategoryName else name
        }
    }

    /**
     * Shows the counter as "up/total". A value of -1 in either argument hides the scroll bar but
     * the text is still written, as in -1/10. up is capped at total: up 58 with total 50 shows
     * 50/50.
     */
    fun setUpTotalCountTV(up: Int, totalI: Int) {
        var up1 = up
        if (up1 == -1 || totalI == -1) {
            hideUpScrollLayOnly()
        }
        if (up1 > totalI) up1 = totalI
        upCountTV!!.text = "$up1/"
        totalCountTV!!.text = totalI.toString()
    }

    /**
     * Changes visibility only when it differs, so repeated calls do nothing extra.
     */
    fun hideUpScrollLayOnly() {
        if (showUpScrollLay.visibility == View.VISIBLE) {
            showUpScrollLay.visibility = View.GONE
        }
    }

    fun showUpScrollLayOnly() {
        if (showUpScrollLay.visibility == View.GONE) {
            showUpScrollLay.visibility = View.VISIBLE
        }
    }

    /**
     * Brings back the header that initLayout chose, if it allowed one: code 0 gets the dropdown
     * title, any other code the sliding tabs.
     */
    fun showSlidingTabsOnly() {
        if (shouldShowSlidingTab!!) {
            if (Utils.getCustomerABTestingCode() == 0) {
                subCategoryTitleRL.visibility = View.VISIBLE
                mSlidingTabs.visibility = View.GONE
            } else {
                subCategoryTitleRL.visibility = View.GONE
                mSlidingTabs.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Plays a video in videoRL through a YouTube player fragment, initialized with the app's API
     * key and with the adapter as its initialization listener; the menu button is hidden while it
     * shows. Any touch on videoRL pops the top back stack entry, hides the area and restores the
     * menu button. It returns false, so the touch is not consumed.
     */
    fun showVideo(productAdapter: ProductAdapter) {
        hideMenuFB()
        val youTubePlayerFragment = YouTubePlayerSupportFragment()
        val fragTrans = mContext.supportFragmentManager.beginTransaction()
        fragTrans.addToBackStack(null)
        videoRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (youTubePlayerFragment != null && youTubePlayerFragment is Fragment) {
                    fragTrans.remove(youTubePlayerFragment)
                }
            }
        })
        videoRL.visibility = View.VISIBLE
        youTubePlayerFragment.initialize(getString(R.string.youtube_api_key), productAdapter)
        fragTrans.replace(R.id.videoFL, youTubePlayerFragment)
        fragTrans.commit()
        videoRL.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val fragmentManager1 = supportFragmentManager
                if (fragmentManager1.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
                videoRL.visibility = View.GONE
                showMenuFB()
                return false
            }
        })
    }

    /**
     * The search action hides the request banner and the action bar and shows the search
     * container. It places a SearchFragment there for the page on screen, passing its subcategory
     * id, its name resolved against the parent name, and the search text of that page's current
     * request if any. Other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_search_item) {
            requestExclusiveLL.visibility = View.GONE
            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
            searchContainer.markVisibleIF(true)
            if (Utils.getCategories(mContext) != null && subCategoryDataList != null) {
                if (mViewPager.currentItem >= 0 && subCategoryDataList!!.size > mViewPager.currentItem) {
                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    val searchFragment = SearchFragment.Companion.getNewInstance(subCategoryDataList!![mViewPager.currentItem].subCategoryId, subCategoryDataList!![mViewPager.currentItem].getActualSubCategoryName(pCategoryName), mMapGridFrags[if (subCategoryDataList != null) subCategoryDataList!![mViewPager.currentItem]?.subCategoryId else null]?.categoryProductRequest?.search)
                    fragmentTransaction.replace(`in`.wholesalebox.R.id.searchContainer, searchFragment, "SearchFragment").addToBackStack(null).commit()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "product page screen"
        private const val ARG_CATEGORY_ID = "categoryID"
        private const val ARG_CATEGORY_NAME = "categoryName"
        private const val ARG_IS_FROM_STORE = "isFromStore"

        /**
         * Builds the launch intent carrying the three extras that onCreate reads. CLEAR_TOP
         * removes activities above an existing instance in the task.
         */
        fun createIntent(mContext: Context, pCategoryID: String, pCategoryName: String, isFromStore: Boolean): Intent {
            val intent = Intent(mContext, CategoryTabsActivity::class.java)
            intent.putExtra(ARG_CATEGORY_ID, pCategoryID)
            intent.putExtra(ARG_CATEGORY_NAME, pCategoryName)
            intent.putExtra(ARG_IS_FROM_STORE, isFromStore)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
