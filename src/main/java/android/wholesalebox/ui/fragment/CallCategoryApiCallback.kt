/*
 * Handles the reply to one product list or search request for a CategoryProductsGrid and writes
 * the result into the grid's shared state: its running flag, error timestamp, product list, next
 * page and pagination tokens. It also toggles the grid's views. On failure it resets the loading
 * state and offers a retry. If the cause is an SSL handshake failure, it also passes itself to
 * ForceNonSslCallback, which can rebuild the REST client and send the request again under the same
 * request ID. On success it runs the update prompts and search tracking, then either appends the
 * page of products or shows the no-product layout.
 */
package android.wholesalebox.ui.fragment

import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebView
import android.wholesalebox.R
import android.wholesalebox.rest.RestClientFashCart
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.util.Constants
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.TextView

import com.google.gson.Gson

import java.util.Calendar

import javax.net.ssl.SSLHandshakeException

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * requestIDI is matched against grid.requestID so only the newest request's reply is applied.
 * showPB decides whether errors show the retry layout, and request is serialized to JSON for error
 * reports.
 */
internal class CallCategoryApiCallback(val grid: CategoryProductsGrid, val requestIDI: Int,
                                       private val request: CategoryProductRequest, val showPB: Boolean) :
    Callback<CategoryProductResponse> {

    /**
     * Unlike success, failure makes no request-ID check, so a failure from any request clears the
     * grid's loading state.
     */
    override fun failure(error: RetrofitError?) {
        // On an SSL handshake failure, ask the server whether to change the certificate check and retry
        if (error != null && error.cause != null && error.cause is SSLHandshakeException) {
            RestClientFashCart(grid.mContext).apis.checkForForceNonSSL(ForceNonSslCallback(this))
        }
        // Only network-kind errors set wasErrorInLastTry and record the current time in
        // milliseconds; success later resets that time to 0.
        if (error != null && error.kind == RetrofitError.Kind.NETWORK) {
            grid.wasErrorInLastTry = true
            grid.lastErrorMillisWhileScrolling = Calendar.getInstance().timeInMillis
        }
        grid.isAnyAPIRunning = false
        grid.mProgress?.visibility = View.INVISIBLE
        grid.view?.findViewById<View>(R.id.fistTimePB)?.visibility = View.GONE
        grid.hideFooterAndShowRetry()
        Utils.onFailure(error, grid.mContext, Gson().toJson(request))
        // The retry layout appears only if this request was started with showPB and the fragment
        // still has a view.
        if (showPB && grid.view != null) {
            grid.showRetryLL()
        }
    }

    override fun success(
        categoryProductResponse: CategoryProductResponse?,
        response: Response
    ) {
        // Ignore responses that arrive after the fragment is detached or a newer request was made
        if (grid.activity == null || requestIDI != grid.requestID) {
            return
        }
        // Zero clears the network-error timestamp stored by failure.
        grid.lastErrorMillisWhileScrolling = 0
        grid.isAnyAPIRunning = false
        grid.mProgress?.visibility = View.INVISIBLE
        // A null body is handled like an error: a toast, a report naming the search route, and the
        // retry layout when showPB is set.
        if (categoryProductResponse == null) {
            Utils.showToast(grid.mContext, grid.getString(R.string.default_error))
            Utils.onFailure(
                grid.mContext,
                Gson().toJson(request),
                "response is null",
                "response is null",
                "/index.php?route=restapi/products/search"
            )
            if (showPB && grid.view != null) {
                grid.showRetryLL()
            }
            return
        }
        grid.mProgress?.visibility = View.INVISIBLE
        // Update and popup dialogs are skipped when there is no context, or when the context is a
        // CategoryTabsActivity with afterOnSaveInstanceState set.
        if (grid.mContext != null && (grid.mContext !is CategoryTabsActivity || !(grid.mContext as CategoryTabsActivity).afterOnSaveInstanceState)) {
            // A "must" flag starts the in-app update on a DrawerBaseActivity running API 23 or
            // later, and shows a notice dialog otherwise. In both cases the method returns before
            // this page's products are added.
            if (categoryProductResponse.getUpdateFlag(Constants.CURRENT_VERSION_CODE, grid.mContext) == "must") {
                if (grid.mContext is DrawerBaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (grid.mContext as DrawerBaseActivity?)!!.checkForInAppUpdate(false)
                } else {
                    Utils.showNoticeDialog(
                        grid.mContext,
                        grid.getString(R.string.update_now),
                        categoryProductResponse.updateMessage,
                        UpdateDialogClickListener(this)
                    )
                }
                return
            }
            // A "may" flag shows an optional alert and carries on. The popup banner is considered
            // only when neither flag applies, and is shown only if
            // Utils.shouldShowPromotionalBanner allows it.
            if (categoryProductResponse.getUpdateFlag(Constants.CURRENT_VERSION_CODE, grid.mContext) == "may") {
                Utils.showUpdateAlertDialogue(categoryProductResponse.updateMessage, grid.mContext)
            } else {
                if (categoryProductResponse.popupModel != null && grid.activity != null && grid.isAdded) {
                    if (Utils.shouldShowPromotionalBanner(grid.mContext, categoryProductResponse.popupModel)) {
                        val popupBannerFragment = PopupBannerFragment.newInstance(
                            categoryProductResponse.popupModel,
                            grid.categoryProductArgument!!.isFromStore
                        )
                        popupBannerFragment.show(grid.activity!!.supportFragmentManager, "Popup Fragment")
                    }
                }
            }
        }
        // Search analytics fire only for current page 0 or 1 with a non-empty search term.
        // request.search, sort and filter must be non-null here, or the !! operators throw.
        if (categoryProductResponse.getCurrentPage() <= 1 && request.search!!.isNotEmpty()) {
            val filter = request.filter
            EventTracker.registerProductSearched(
                request.search!!,
                grid.categoryProductArgument!!.parentCategoryID,
                grid.categoryProductArgument!!.subCategoryID,
                categoryProductResponse.totalProduct,
                request.sort!!,
                filter!!,
                true
            )
        }
        if (categoryProductResponse.isSuccess) {
            grid.checkAndGetFilters()
            grid.showRV()
            grid.hideFirstTimePB()
            // The phone number is cached only from page 1 and only when it is non-empty.
            if (categoryProductResponse.getCurrentPage() == 1 && categoryProductResponse.getPhoneNumber().isNotEmpty()) {
                Utils.setSharedPreferenceStringData(grid.mContext!!, "phoneCall", categoryProductResponse.getPhoneNumber())
            }
            grid.trackBrowseMoreData()
            // The caching task receives the requested page number, the reply and the subcategory
            // ID, and is started with execute.
            grid.CheckAndCacheProducts(
                request.page,
                categoryProductResponse,
                grid.categoryProductArgument!!.subCategoryID
            ).execute()
            grid.isAnyAPIRunning = false
            categoryProductResponse.data.savePopularSearch(grid.mContext!!)
            // The total is the server's count plus the cached products. For example, 40 from the
            // server and 10 cached gives 50, which also becomes the adapter's totalItem.
            grid.overallTotalProducts = categoryProductResponse.totalProduct + grid.cachedProductsSize
            grid.mAdapter?.totalItem = grid.overallTotalProducts
            // A banner row is appended ahead of this page's products when the reply carries one.
            if (categoryProductResponse.data.banner != null) {
                grid.mListProduct.add(Product(5).setBanner_2(categoryProductResponse.data.banner))
            }
            // On page 1 the filter row is skipped if cached products exist. Otherwise an "Other
            // Filters >" entry is appended to the reply's filter list and the row is added.
            if (request.page != 1 || grid.cachedProductsSize == 0) {
                if (categoryProductResponse.data.currentPageFilter != null) {
                    categoryProductResponse.data.currentPageFilter!!.filter.add(Filter().apply { setName("Other Filters >") })
                    grid.mListProduct.add(Product(3).setCurrentPageFilter_2(categoryProductResponse.data.currentPageFilter))
                }
            }
            // On success, pageFilters and the product list must be non-null, or !! throws.
            grid.pageFilter = categoryProductResponse.data.pageFilters!!
            grid.mListProduct.addAll(categoryProductResponse.data.getProducts()!!)
            grid.overallTotalProducts = categoryProductResponse.totalProduct + grid.cachedProductsSize
            grid.mNextPage = categoryProductResponse.getNextPage()
            grid.hideFooter()
            grid.view!!.findViewById<View>(R.id.mTvNoProduct)?.visibility = View.INVISIBLE
            grid.view!!.findViewById<View>(R.id.singleMultiSwitchButton)?.visibility = View.GONE
            grid.view!!.findViewById<View>(R.id.searchInOtherCategoryLay)?.visibility = View.GONE
            // Next page 2 means page 1 was just loaded. In that case, or when the next page is 0,
            // the activity is cast to CategoryTabsActivity to show only the sliding tabs.
            if (grid.activity != null && (grid.mNextPage == 2 || grid.mNextPage == 0)) {
                (grid.activity as CategoryTabsActivity).showSlidingTabsOnly()
            }
            // When a search phrase is set and the next page is 0 or 1, one more row is appended
            // after the products.
            if (grid.mNextPage in 0..1 && grid.searchPhrase.phrase != "") {
                grid.mListProduct.add(Product(2))
            }
            // setAdapter is given only this page's product count, not the overall total.
            grid.setAdapter(categoryProductResponse.data.getProducts()!!.size)
            // Handpicked IDs, product total and the random string are stored only from the reply
            // whose next page is 2.
            if (grid.mNextPage == 2 && grid.activity != null && grid.categoryProductArgument != null) {
                grid.paginationHandpickedIDS = categoryProductResponse.handpickedIds
                grid.paginationProductTotal = categoryProductResponse.productTotal
                grid.paginationRandomStrings = categoryProductResponse.randomString
            }
        } else {
            // An unsuccessful reply stops paging by setting the next page to 0.
            grid.mNextPage = 0
            // The list counts as empty at size 1 when a category promotion exists, and at size 0
            // otherwise. For example, a promotion plus no products gives size 1, so the no-product
            // layout is shown.
            if (grid.mListProduct.size == if (grid.categoryPromotion != null) 1 else 0) {
                if (grid.searchPhrase.phrase != "") {
                    grid.view!!.findViewById<View>(R.id.searchInOtherCategoryLay).visibility = View.VISIBLE
                    grid.showNoProductRL()
                } else {
                    grid.view!!.findViewById<View>(R.id.searchInOtherCategoryLay).visibility = View.GONE
                }
                if (grid.view!!.findViewById<View>(R.id.singleMultiSwitchButton) != null) {
                    // The single/multi switch is visible only in single-store mode; a null
                    // isSingleStore throws at the !! operator.
                    val isSingleStore = Utils.isSingleStore(grid.mContext)
                    grid.view!!.findViewById<View>(R.id.singleMultiSwitchButton).visibility = if (isSingleStore!!) View.VISIBLE else View.GONE
                }
                val mTvNoProduct = grid.view!!.findViewById<TextView>(R.id.mTvNoProduct)
                mTvNoProduct.movementMethod = LinkMovementMethod.getInstance()
                // A non-empty plain message is shown in the text view with clickable links.
                // Otherwise htmlMessage is loaded into the WebView and the text view is hidden.
                if (categoryProductResponse.message != "") {
                    grid.showNoProductRL()
                    (grid.view!!.findViewById<View>(R.id.mTvNoProduct) as TextView).visibility = View.VISIBLE
                    grid.view!!.findViewById<View>(R.id.noProductMessageWV).visibility = View.GONE
                    (grid.view!!.findViewById<View>(R.id.mTvNoProduct) as TextView).text = categoryProductResponse.message
                } else {
                    grid.showNoProductRL()
                    grid.view!!.findViewById<View>(R.id.noProductMessageWV).visibility = View.VISIBLE
                    (grid.view!!.findViewById<View>(R.id.mTvNoProduct) as TextView).visibility = View.GONE
                    (grid.view!!.findViewById<View>(R.id.noProductMessageWV) as WebView).loadData(
                        categoryProductResponse.htmlMessage,
                        "text/html; charset=utf-8",
                        "UTF-8"
                    )
                }
            } else {
                // When products are already listed, a failed later page only hides the no-product
                // views and keeps the existing list.
                grid.view!!.findViewById<View>(R.id.mTvNoProduct).visibility = View.INVISIBLE
                grid.view!!.findViewById<View>(R.id.searchInOtherCategoryLay).visibility = View.GONE
                grid.view!!.findViewById<View>(R.id.singleMultiSwitchButton)?.visibility = View.GONE
            }
            // The re-login and maintenance-mode checks run whether or not the list was empty.
            if (categoryProductResponse.shouldReLogin()) {
                Utils.showDialogReLogin(grid.activity)
            }

            if (categoryProductResponse.errorCode == Utils.MAINTENANCE_MODE_ERROR_CODE) {
                Utils.showAppInMaintenanceMode(
                    grid.activity,
                    categoryProductResponse.message, categoryProductResponse.web_url
                )
            }
            grid.hideFooter()
            (grid.activity as CategoryTabsActivity).showSlidingTabsOnly()
        }
        // Every path that reaches this line hides the footer; the null-body and "must" branches
        // return earlier and skip it.
        grid.hideFooter()
    }
}
