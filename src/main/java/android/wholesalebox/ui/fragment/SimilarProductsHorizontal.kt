/*
 * Shows a horizontal row of products related to one product, fetched from the related-product
 * endpoint. newInstance packs the product's price, id and style with category, filter, sort,
 * search and three flags into arguments. onCreateView copies them into fields, and onViewCreated
 * sets up an empty adapter before getCategoryProducts runs. The request's callback either swaps in
 * a new adapter with the returned list or shows a retry row, while isAPIRunning and
 * gotErrorInLastRequest guard against overlapping loads and allow a later retry. Item taps read
 * the same mListProduct to open a share preview or product details, and closing pops the host's
 * back stack.
 */
package android.wholesalebox.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClient
import android.wholesalebox.rest.model.CategoryProductResponse
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.SharePreview
import android.wholesalebox.ui.adapter.ProductAdapterForSimilar
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.extensions.catchException
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.wholesalebox.util.extensions.runTaskAfterTime
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit.RetrofitError

/**
 * Both OnProductClick overloads index into mListProduct, so any position they receive must refer
 * to the list that is currently loaded.
 */
class SimilarProductsHorizontal : Fragment(), OnProductClickListener {

    companion object {
        const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        const val ARG_CURRENT_FILTER = "ARG_CURRENT_FILTER"
        const val ARG_CURRENT_SORTING = "ARG_CURRENT_SORTING"
        const val ARG_CURRENT_SEARCH = "ARG_CURRENT_SEARCH"
        const val ARG_PRICE = "ARG_PRICE"
        const val ARG_PRODUCT_ID = "ARG_PRODUCT_ID"
        const val ARG_STYLE = "ARG_STYLE"
        const val ARG_FROM_DETAILS = "ARG_FROM_DETAILS"
        const val ARG_FROM_CART_DETAILS = "ARG_FROM_CART_DETAILS"
        const val ARG_IS_FROM_STORE = "ARG_IS_FROM_STORE"

        /**
         * Only strings and flags are taken from product, so later changes to that Product object
         * do not reach this fragment. A null isFromDetails is stored as true, which means the
         * no-result case hides the container.
         */
        @JvmStatic
        fun newInstance(
            category_id: String?, product: Product, currentFilter: String?, currentSort: String?,
            currentSearch: String?, isFromDetails: Boolean?, isCartDetails: Boolean,
            isFromStore: Boolean
        ): SimilarProductsHorizontal {
            val f = SimilarProductsHorizontal()
            val b = Bundle()
            b.putString(ARG_CATEGORY_ID, category_id)
            b.putString(ARG_PRICE, product.getPriceWithoutUnit())
            b.putString(ARG_PRODUCT_ID, product.productId)
            b.putString(ARG_STYLE, product.getStyleSpecification())
            b.putString(ARG_CURRENT_FILTER, currentFilter)
            b.putString(ARG_CURRENT_SORTING, currentSort)
            b.putString(ARG_CURRENT_SEARCH, currentSearch)
            b.putBoolean(ARG_FROM_DETAILS, isFromDetails ?: true)
            b.putBoolean(ARG_IS_FROM_STORE, isFromStore)
            b.putBoolean(ARG_FROM_CART_DETAILS, isCartDetails)
            f.arguments = b
            return f
        }
    }

    private var mContext: Context? = null
    private var progress: ProgressBar? = null
    /**
     * Each string field defaults to an empty string when its argument is missing, and that value
     * goes into the request as is.
     */
    private var currentCategoryID = ""
    private var price = ""
    private var currentProductID = ""
    private var currentStyle = ""
    private var currentFilter = ""
    private var currentSort = ""
    private var currentSearch = ""
    /**
     * Nothing here reassigns it, so ProductDetailsActivity always receives true.
     */
    private var isViewTypeGrid = true
    private var isFromDetails: Boolean = false
    private var isCartDetails: Boolean = false
    private var isFromStore: Boolean = false

    private var mAdapter: ProductAdapterForSimilar? = null
    /**
     * Each successful load replaces this list rather than changing it in place, and a failed or
     * unsuccessful load leaves the previous list as it was.
     */
    private var mListProduct: List<Product>? = null
    /**
     * Set before the request is sent and cleared in the callback, so a second call made while a
     * request is in flight returns at once.
     */
    private var isAPIRunning = false
    /**
     * True after a network error or when no connection is available, and onInternetConnected
     * reloads only in that case.
     */
    private var gotErrorInLastRequest = false


    /**
     * The shadow is hidden first, even when the back stack turns out to be empty and nothing is
     * popped.
     */
    private fun closeFragment() {
        hideOuterShadow()
        val fManager = if (parentFragment != null) {
            parentFragment?.childFragmentManager?.beginTransaction()
                ?.setCustomAnimations(
                    R.anim.anim_zero_to_below,
                    R.anim.anim_zero_to_below_s
                )
            parentFragment?.childFragmentManager
        } else {
            activity?.supportFragmentManager
        }
        // Pops inclusively from the first entry, which clears the whole stack: with three entries,
        // all three are removed.
        if ((fManager?.backStackEntryCount ?: 0) > 0) {
            val firstEntry = fManager?.getBackStackEntryAt(0)
            val id = firstEntry?.id
            if (id != null) fManager?.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun getCategoryProducts() {
        if (isAPIRunning)
            return
        if (Utils.isNetworkAvailable(mContext)) {
            isAPIRunning = true
            gotErrorInLastRequest = false
            hideRetryLL()
            progress?.visibility = View.VISIBLE
            progress?.isIndeterminate = true
            // The !! needs mContext, which is set only in onAttach, so this must run while the
            // fragment is attached.
            val request = CategoryProductRequest(mContext!!, "/index.php?route=restapi/restapi/get_related_product/")
            request.search = currentSearch
            request.filter = currentFilter
            request.sort = currentSort
            request.category_id = currentCategoryID
            request.currentPrice = price
            request.productID = currentProductID
            request.style = currentStyle
            request.setRequiredPersonalizationData(mContext!!, "")
            val restClient: RestClient = App.getRestClient(mContext)
            restClient.getApis().getSimilarProduct(request, object : CustomRetrofitCallBack<CategoryProductResponse>() {
                // The busy flag and progress bar are reset before the view check, so a response
                // that arrives after the view is gone still allows the next request.
                override fun response(t: CategoryProductResponse?, e: RetrofitError?) {
                    e?.printStackTrace()
                    isAPIRunning = false
                    progress?.isIndeterminate = false
                    progress?.visibility = View.GONE
                    gotErrorInLastRequest = e != null
                    if (this@SimilarProductsHorizontal.view == null) return
                    if (e != null) {
                        showRetryLL()
                    } else {
                        // The list is made visible even when the response is unsuccessful, in
                        // which case the adapter keeps its earlier items.
                        requireView().findViewById<RecyclerView>(R.id.productsRV)?.visibility = View.VISIBLE
                        if (t?.isSuccess() == true) {
                            mListProduct = t.data.getProducts()
                            setAdapter()
                        }
                        // When opened from details, the container is hidden if no products came
                        // back; from anywhere else it always stays visible.
                        requireView().findViewById<LinearLayout>(R.id.containerLL)?.markVisibleIF(
                            if (isFromDetails) !(mListProduct.isNullOrEmpty()) else true
                        )
                        // The empty message is shown only for status "0", so an unsuccessful reply
                        // with another status shows no message.
                        requireView().findViewById<TextView>(R.id.noSimilarProductTV)
                            ?.markVisibleIF(activity != null && isAdded && t?.status == "0")
                        requireView().findViewById<TextView>(R.id.noSimilarProductTV)?.text = getString(R.string.product_not_found)
                    }
                }
            })
        } else {
            // The offline path marks an error so that onInternetConnected can retry once the
            // connection returns.
            gotErrorInLastRequest = true
            isAPIRunning = false
            progress?.isIndeterminate = false
            progress?.visibility = View.GONE
            showRetryLL()
        }
    }

    private fun hideRetryLL() {
        requireView().findViewById<LinearLayout>(R.id.retryLL)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.visibility = View.VISIBLE
    }

    private fun initLayout(view: View) {
        mListProduct = ArrayList()
        // The adapter starts on an empty list, so the RecyclerView has an adapter before the first
        // response arrives.
        mAdapter = ProductAdapterForSimilar(
            mContext, mListProduct, false, isCartDetails, isFromStore
        )
        progress = view.findViewById<ProgressBar>(`in`.wholesalebox.R.id.progressBar)
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.adapter = mAdapter
    }

    /**
     * Rather than updating the old adapter, a new one is built around the current mListProduct.
     * Stable ids are turned on before it is attached, because RecyclerView rejects that change
     * once observers are registered.
     */
    private fun setAdapter() {
        mAdapter = ProductAdapterForSimilar(
            mContext, mListProduct, false, isCartDetails, isFromStore
        )
        mAdapter?.setHasStableIds(true)
        // Scrolls back to the first item so a reload does not keep the previous scroll offset.
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.scrollToPosition(0)
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.adapter = mAdapter
    }

    private fun showRetryLL() {
        requireView().findViewById<LinearLayout>(R.id.retryLL)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.productsRV)?.visibility = View.GONE
        // The listener is set again on every failure, and each tap hides the retry row and
        // reloads, subject to the isAPIRunning guard.
        requireView().findViewById<Button>(R.id.retryButton)?.setOnClickListener {
            hideRetryLL()
            getCategoryProducts()
        }
    }


    override fun OnProductClick(productId: String, position: Int, productCode: String) {
        // getOrNull keeps the share text lookup free of index errors, and Utils.treatNullValue
        // handles the case where no message is found.
        val shareMessage = mListProduct?.getOrNull(position)?.getShareMessage()
        val message = Utils.treatNullValue(shareMessage)
        mContext?.startActivity(
            SharePreview.createIntent(
                mContext,
                message,
                productId,
                mListProduct!![position].getImage(),
                mListProduct!![position].getSubImages(),
                productCode,
                mListProduct!![position],
                isFromStore
            )
        )
    }

    override fun OnProductClick(position: Int) {
        // With nothing loaded, a tap opens nothing.
        if (mListProduct.isNullOrEmpty())
            return
        // The whole list goes to ProductDetailsActivity along with the tapped position, and
        // isFromStore is passed through unchanged.
        mContext?.startActivity(
            ProductDetailsActivity.createIntent(
                mContext,
                mListProduct!![position],
                mListProduct,
                position,
                "",
                isViewTypeGrid,
                true,
                false,
                false,
                isFromStore,
                false
            )
        )
    }

    fun hideOuterShadow() {
        requireView().findViewById<LinearLayout>(R.id.outerLayout)?.visibility = View.INVISIBLE
    }

    /**
     * Refreshes only the adapter currently attached, so callers use it after changing items inside
     * mListProduct.
     */
    fun notifyDataSetChangedAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * catchException wraps the load because loadAnimation throws for a resource id that does not
     * exist, such as 0 when the transaction sets no animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return catchException {
            AnimationUtils.loadAnimation(activity, nextAnim).also { animation ->
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    // Once the enter or exit animation ends, the close label and shadow appear
                    // only when not opened from details.
                    override fun onAnimationEnd(animation: Animation) {
                        requireView().findViewById<RecyclerView>(R.id.productsRV)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.closeTV)?.markVisibleIF(!isFromDetails)
                        requireView().findViewById<LinearLayout>(R.id.outerLayout)?.markVisibleOrInvisibleIf(!isFromDetails)

                    }

                    override fun onAnimationStart(animation: Animation) {

                    }

                })
            }
        }
    }

    /**
     * The arguments are read here, before onViewCreated runs the first request, so the request
     * always sees these values.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_similar_products, container, false)
        arguments?.apply {
            currentCategoryID = getString(ARG_CATEGORY_ID) ?: ""
            price = getString(ARG_PRICE) ?: ""
            currentProductID = getString(ARG_PRODUCT_ID) ?: ""
            currentStyle = getString(ARG_STYLE) ?: ""
            currentFilter = getString(ARG_CURRENT_FILTER) ?: ""
            currentSort = getString(ARG_CURRENT_SORTING) ?: ""
            currentSearch = getString(ARG_CURRENT_SEARCH) ?: ""
            isFromDetails = getBoolean(ARG_FROM_DETAILS)
            isCartDetails = getBoolean(ARG_FROM_CART_DETAILS)
            isFromStore = getBoolean(ARG_IS_FROM_STORE)
        }
        // The drawer indicator height and menu button are changed while this view exists and
        // restored in onDestroyView.
        if (activity is DrawerBaseActivity) {
            (activity as DrawerBaseActivity).checkAndDrawerIndicatorHeight(false)
            (activity as DrawerBaseActivity).hideMenuFB()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is DrawerBaseActivity) {
            requireView().findViewById<LinearLayout>(R.id.outerLayout)?.visibility = View.GONE
            (activity as DrawerBaseActivity).checkAndDrawerIndicatorHeight(true)
            (activity as DrawerBaseActivity).showMenuFB()
        }
    }

    fun onInternetConnected() {
        // Retry the failed request once the connection is back
        if (gotErrorInLastRequest) {
            // The reload is posted to the UI thread because getCategoryProducts changes views, and
            // its own guard skips the reload if a request is already running.
            runTaskAfterTime(1) {
                activity?.runOnUiThread {
                    getCategoryProducts()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLayout must run before getCategoryProducts so that the progress bar and adapter
        // exist when the request starts and returns.
        initLayout(view)
        getCategoryProducts()
        // Tapping the shadow and tapping the close label both close the fragment in the same way.
        requireView().findViewById<LinearLayout>(R.id.outerLayout)?.setOnClickListener {
            closeFragment()
        }
        requireView().findViewById<TextView>(R.id.closeTV)?.setOnClickListener {
            closeFragment()
        }
    }

}
