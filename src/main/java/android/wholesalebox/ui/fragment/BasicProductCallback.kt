/*
 * Applies the result of a paged product-listing request to the ProductListingFragment that issued
 * it, reading and writing that fragment's fields (isAnyAPIRunning, mNextPage, mListProduct,
 * categoryProductRequest) as shared state. A response is dropped if the fragment has no activity
 * or a newer request id has replaced it. The update flag is checked first: "must" starts an update
 * flow and stops, "may" shows an alert, otherwise a promotional popup may appear. Reported
 * failures show the empty state and error dialogs, and transport failures go to onRetrofitFailure.
 * Successes either open product details for a single-product lookup or append entries to the list
 * and refresh the adapter.
 */
package android.wholesalebox.ui.fragment

import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebView
import android.wholesalebox.R
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Constants
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import retrofit.RetrofitError

class BasicProductCallback(
    private val listingFragment: ProductListingFragment,
    private val requestId: Int,
    private val request: CategoryProductRequest,
    private val showPB: Boolean,
) : CustomRetrofitCallBack<CategoryProductResponse>() {
    override fun response(t: CategoryProductResponse?, retrofitError: RetrofitError?) {
        // Only a response whose requestId still equals the fragment's requestID is applied, so a
        // late reply to an older request cannot overwrite the list; in that case isAnyAPIRunning
        // is left untouched.
        if (listingFragment.activity == null || requestId != listingFragment.requestID) {
            return
        }
        // The busy flag is cleared before the mContext check, so it is reset even when the rest of
        // the handling is skipped.
        listingFragment.isAnyAPIRunning = false
        if (listingFragment.mContext == null) {
            return
        }
        listingFragment.lastErrorMillisWhileScrolling = 0
        // This flag indicates whether user should proceed with the app or app should show dialogue asking to update it
        if (t?.getUpdateFlag(Constants.CURRENT_VERSION_CODE, listingFragment.mContext) == "must") {
            // The in-app update flow needs API 23 or higher and a DrawerBaseActivity host;
            // otherwise a notice dialog sends the user to Google Play and finishes the activity.
            if (listingFragment.mContext is DrawerBaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity: DrawerBaseActivity = listingFragment.mContext as DrawerBaseActivity
                activity.checkForInAppUpdate(false)
            } else {
                Utils.showNoticeDialog(
                    listingFragment.mContext,
                    listingFragment.getString(R.string.update_now),
                    t!!.updateMessage,
                ) { _, _ ->
                    Utils.redirectToGooglePlay(listingFragment.mContext)
                    listingFragment.mContext!!.finish()
                }
            }
            // A mandatory update ends handling here, so the list is not filled and hideFirstTimePB
            // is not called.
            return
        } else if (t?.getUpdateFlag(Constants.CURRENT_VERSION_CODE, listingFragment.mContext) == "may") {
            // A "may" update only shows an alert and handling continues, so the page still loads;
            // the popup banner is skipped in this case because the branches are exclusive.
            Utils.showUpdateAlertDialogue(t!!.updateMessage, listingFragment.mContext)
        } else if (t?.popupModel != null && listingFragment.activity != null && listingFragment.isAdded &&
            Utils.shouldShowPromotionalBanner(listingFragment.mContext, t.popupModel)
        ) {
            val popupBannerFragment: DialogFragment =
                PopupBannerFragment.newInstance(t.popupModel, listingFragment.isFromStore)
            popupBannerFragment.show(
                listingFragment.activity!!.supportFragmentManager,
                "Popup Fragment",
            )
        }
        listingFragment.hideFirstTimePB()
        if (t == null || !t.isSuccess) {
            // A non-null but unsuccessful response is a failure reported by the server, while a
            // null response is a transport failure handled at the bottom of this branch.
            if (t != null) {
                listingFragment.mNextPage = 0
                // The list counts as empty when it holds only the category promotion entry, e.g.
                // with categoryPromotion set and one item, 1 == 1 and the no-product screen is
                // shown.
                if (listingFragment.mListProduct.size == (if (listingFragment.categoryPromotion != null) 1 else 0)) {
                    val otherCategoryLayout: LinearLayout =
                        listingFragment.view!!.findViewById(R.id.searchInOtherCategoryLay)
                    val searchedText = listingFragment.categoryProductRequest.search
                    // Searching in other categories is offered only when there is a non-empty
                    // search text and a non-empty category_id; a null category_id throws here.
                    otherCategoryLayout.markVisibleIF(
                        searchedText != null && searchedText.isNotEmpty() && listingFragment.categoryProductRequest.category_id!!.isNotEmpty(),
                    )
                    listingFragment.view!!.findViewById<Button>(R.id.singleMultiSwitchButton)
                        ?.markVisibleIF(Utils.isSingleStore(listingFragment.mContext)!!)

                    val noProductTextView: TextView = listingFragment.view!!.findViewById(R.id.mTvNoProduct)
                    noProductTextView.movementMethod = LinkMovementMethod.getInstance()
                    listingFragment.showNoProductRL()
                    // Exactly one of the two message views is visible: a plain message goes in the
                    // TextView with clickable links, and an empty message falls back to the HTML
                    // message in the WebView.
                    noProductTextView.markVisibleIF(t.message.isNotEmpty())
                    val messageWebView: WebView = listingFragment.view!!.findViewById(R.id.noProductMessageWV)
                    messageWebView.markVisibleIF(t.message.isEmpty())
                    if (t.message.isNotEmpty()) {
                        noProductTextView.text = t.message
                    } else {
                        messageWebView.loadData(t.htmlMessage, "text/html; charset=utf-8", "UTF-8")
                    }
                } else {
                    // Items are already listed, so the empty-state views are hidden and the
                    // existing list is kept.
                    val noProductTextView: TextView = listingFragment.view!!.findViewById(R.id.mTvNoProduct)
                    noProductTextView.visibility = View.INVISIBLE
                    val otherCategoryLayout: LinearLayout =
                        listingFragment.view!!.findViewById(R.id.searchInOtherCategoryLay)
                    otherCategoryLayout.visibility = View.GONE
                    listingFragment.view!!.findViewById<Button>(R.id.singleMultiSwitchButton)?.visibility = View.GONE
                }
                // The re-login and maintenance dialogs are checked separately, so both can appear
                // for one response.
                if (t.shouldReLogin()) {
                    Utils.showDialogReLogin(listingFragment.activity)
                }
                if (t.errorCode == Utils.MAINTENANCE_MODE_ERROR_CODE) {
                    Utils.showAppInMaintenanceMode(
                        listingFragment.activity,
                        t.message,
                        t.web_url,
                    )
                }
                listingFragment.hideFooter()
                listingFragment.showSlidingTabsOnly()
            } else {
                // The same request, showPB and requestId are handed over together with the
                // RetrofitError.
                listingFragment.onRetrofitFailure(
                    retrofitError,
                    listingFragment.categoryProductRequest,
                    showPB,
                    requestId,
                )
            }
        } else {
            val productID: String? = listingFragment.categoryProductRequest.productID
            // For a product lookup, a non-empty productID with exactly one returned product opens
            // its details and finishes the host; with two products, or a null product list, the
            // listing is shown instead.
            if (!(productID.isNullOrEmpty() || t.data.getProducts()?.size != 1)) {
                // Redirect to product details screen
                val intent = ProductDetailsActivity.createIntent(
                    listingFragment.mContext, t.data.getProducts()[0], t.data.getProducts(),
                    0, listingFragment.categoryProductRequest.category_id, true, true, false, false, listingFragment.isFromStore, false,
                )
                listingFragment.startActivity(intent)
                listingFragment.mContext?.overridePendingTransition(
                    R.anim.slide_right_to_center,
                    R.anim.slide_center_to_left,
                )
                listingFragment.mContext?.finish()
                return
            }
            // Search is tracked only for the first page (currentPage 0 or 1); request.search, sort
            // and filter must be non-null here or the !! throws.
            if (t.currentPage <= 1 && request.search!!.isNotEmpty()) {
                EventTracker.registerProductSearched(request.search!!, listingFragment.categoryProductRequest.parentCategoryID, listingFragment.categoryProductRequest.category_id, t.totalProduct, request.sort!!, request.filter!!, true)
            }

            listingFragment.checkAndGetFilters()
            listingFragment.showRV()
            t.saveInPref(listingFragment.mContext)
            listingFragment.trackBrowseMoreData()
            listingFragment.CheckAndCacheProducts(request.page, t, listingFragment.categoryProductRequest.category_id).execute()
            // The adapter's total includes cached items, e.g. 40 from the server plus 10 cached
            // gives 50.
            listingFragment.overallTotalProducts = t.totalProduct + listingFragment.cachedProductsSize
            listingFragment.mAdapter?.totalItem = listingFragment.overallTotalProducts
            if (t.data.banner != null) {
                // Entries are appended in a fixed order: an optional banner, an optional filter
                // row, the page's products, then an optional trailing entry.
                listingFragment.mListProduct.add(Product(5).setBanner_2(t.data.banner))
            }
            // The filter row is added on any page after the first, or on the first page when
            // nothing is cached, and the "Other Filters >" entry is appended to the response's own
            // filter list.
            if ((request.page != 1 || listingFragment.cachedProductsSize == 0) && t.data.currentPageFilter != null) {
                // Extra entry that leads to the remaining filters
                t.data.currentPageFilter!!.filter.add(Filter().apply { setName("Other Filters >") })
                listingFragment.mListProduct.add(Product(3).setCurrentPageFilter_2(t.data.currentPageFilter))
            }
            listingFragment.pageFilter = t.data.pageFilters!!
            listingFragment.mListProduct.addAll(t.data.getProducts()!!)
            listingFragment.mNextPage = t.nextPage
            listingFragment.hideFooter()
            listingFragment.view!!.findViewById<TextView>(R.id.mTvNoProduct)?.visibility = View.INVISIBLE
            listingFragment.view!!.findViewById<Button>(R.id.singleMultiSwitchButton)?.visibility = View.GONE
            listingFragment.view!!.findViewById<LinearLayout>(R.id.searchInOtherCategoryLay)?.visibility = View.GONE
            if (listingFragment.mNextPage <= 2) {
                listingFragment.showSlidingTabsOnly()
            }
            // The trailing entry is added when nextPage is 0 or 1, the search is not "" (null
            // passes) and category_id is non-empty.
            if (listingFragment.mNextPage in 0..1 && listingFragment.categoryProductRequest.search != "" && listingFragment.categoryProductRequest.category_id!!
                    .isNotEmpty()
            ) {
                listingFragment.mListProduct.add(Product(2))
            }
            listingFragment.setAdapter(t.data.getProducts()!!.size)
            // When nextPage is 2, the response's handpicked ids, product total and random string
            // are stored on the shared request object for the pages that follow.
            if (listingFragment.mNextPage == 2) {
                listingFragment.categoryProductRequest.setHandpickedIds_2(t.handpickedIds)
                listingFragment.categoryProductRequest.setProductTotal_2(t.productTotal)
                listingFragment.categoryProductRequest.setRandomString_2(t.randomString)
            }
            listingFragment.hideFooter()
        }
    }
}
