/*
 * Shows the products the user recently viewed as a grid. On create it reads the stored product IDs
 * from the Room recent-product DAO, joins them into one string and fetches them in a single REST
 * request. The results are appended to mListRecentlyViewProducts, which the adapter shares. Taps
 * open the product details or a share preview, and the "similar products" action slides a
 * SimilarProductsHorizontal fragment onto the back stack. The isAPIRunning and
 * gotErrorInLastRequest flags let onInternetConnected retry a failed load, and a currency or
 * template change clears the list and fetches it again.
 */
package android.wholesalebox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.MultipleProductResponse
import android.wholesalebox.rest.model.filter.Filter
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.ui.adapter.ProductAdapter
import android.wholesalebox.ui.fragment.SimilarProductsHorizontal
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit.RetrofitError

class RecentlyViewProductsActivity : DrawerBaseActivity(), OnProductClickListener {
    /**
     * Nothing in this class changes this value, so the grid span and the details screen always get
     * true.
     */
    internal var isViewTypeGrid: Boolean = true
    private var mAdapter: ProductAdapter? = null
    private var mRvRecentlyProducts: RecyclerView? = null
    private var similarProductsHorizontal: SimilarProductsHorizontal? = null

    /**
     * The adapter holds this same list object, so clearing or appending here changes what the grid
     * shows once it is notified.
     */
    private var mListRecentlyViewProducts: ArrayList<Product> = ArrayList()

    companion object {
        val TAG = "recently viewed screen"
        // The notification id is put only when it is non-null, which is why onCreate checks
        // containsKey before reading it.
        fun createIntent(mContext: Context, random_noti_id: Int?, isFromStore:Boolean): Intent {
            val intent = Intent(mContext, RecentlyViewProductsActivity::class.java)
            random_noti_id?.let {
                intent.putExtra("random_noti_id", random_noti_id)
            }
            intent.putExtra("isFromStore", isFromStore)
            return intent
        }
    }

    /**
     * True only when the last response object was null, which marks it as a candidate for a retry
     * on reconnect.
     */
    internal var gotErrorInLastRequest: Boolean = false
    internal var isAPIRunning: Boolean = false
    private fun callApi() {
        showProgressBar()
        val allProductIDs = App.getRoomDatabase(mContext).recentProductDao().getAllProductIDs()
        // joinToString uses its default ", " separator, so IDs 5 and 9 give "5, 9". A null or
        // empty ID list gives "", which takes the toast branch below.
        val productIDs = allProductIDs?.joinToString(prefix = "") ?: ""
        if (productIDs != "") {
            val request = CategoryProductRequest(this, "/index.php?route=restapi/restapi/get_products_by_ids/")
            request.productID = productIDs
            isAPIRunning = true
            App.getRestClient(this).apis.getProductsByMultipleID(request, object : CustomRetrofitCallBack<MultipleProductResponse>() {
                override fun response(t: MultipleProductResponse?, retrofitError: RetrofitError?) {
                    isAPIRunning = false
                    // A non-null response that is not a success shows a toast but leaves this
                    // false, so reconnecting will not refetch it.
                    gotErrorInLastRequest = t == null
                    showMainLayout()
                    if (t != null && t.isSuccess) {
                        // This appends to the list rather than replacing it, so a caller that
                        // reloads must clear the list first, as
                        // onStoreMarginSharingTemplateCurrencyCodeChanged does.
                        mListRecentlyViewProducts.addAll(t.data)
                        // Each successful load builds a fresh adapter over the shared list.
                        setAdapter()
                    } else {
                        showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                    }
                }
            })
        } else {
            showMainLayout()
            Toast.makeText(this, resources.getString(R.string.no_recently_seen_products), Toast.LENGTH_SHORT).show()
        }
    }
    private fun notifySimilarProductAdapter() {
        similarProductsHorizontal?.notifyDataSetChangedAdapter()
    }


    private fun setAdapter() {
        mAdapter = object : ProductAdapter(this@RecentlyViewProductsActivity, "", mListRecentlyViewProducts, true,isFromStore) {
            override fun onRetryNextPage(position: Int) {
            }

            override fun showSimilarProduct(product: Product?) {
                if (product == null) {
                    return
                }
                App.registerEvent("SHOW_SIMILAR_SEEN_GRID", "ACTIVITY_OPENED")
                showSimilarProductsForRecent(product)
            }

            override fun onApplyingPageFilter(filterType: String, filter: Filter?, filterGroupID: String) {

            }

            override fun onSearchInAllCategoriesClick() {
                // no impl.
            }
        }
        mAdapter?.setOnProductClickListener(this)
        mRvRecentlyProducts?.adapter = mAdapter
    }

    /**
     * The position indexes mListRecentlyViewProducts directly, and the whole list is passed on
     * along with the position.
     */
    override fun OnProductClick(position: Int) {
        if (mListRecentlyViewProducts.isNotEmpty()) {
            startActivity(ProductDetailsActivity.createIntent(this, mListRecentlyViewProducts[position],
                    mListRecentlyViewProducts, position, "", isViewTypeGrid, false, false, false, isFromStore, false))
        }
    }

    override fun OnProductClick(productId: String, position: Int, productCode: String) {
        startActivity(SharePreview.createIntent(this, mListRecentlyViewProducts[position].getShareMessage(),
                productId, mListRecentlyViewProducts[position].getImage(), mListRecentlyViewProducts[position].getSubImages(),
                productCode, mListRecentlyViewProducts[position], isFromStore))
    }

    override fun initLayout() {
        mRvRecentlyProducts = findViewById(R.id.rv_wish_list)
        val layoutManager = GridLayoutManager(this, Utils.getRowGrid(this, isViewTypeGrid))
        layoutManager.orientation = GridLayoutManager.VERTICAL
        mRvRecentlyProducts?.layoutManager = layoutManager
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                val fm = supportFragmentManager
                // Popping inclusively back to the first entry empties the whole back stack in one
                // press, which closes the similar-products panel before the activity itself can be
                // left.
                val first = fm.getBackStackEntryAt(0)
                fm.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setThemeIfNeeded(this)
        setContentView(R.layout.activity_recently_viewed)
        showHomeAsClose()
        // Only notification id 12 is counted as an open from the recently-viewed notification.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("random_noti_id") && intent.extras!!.getInt("random_noti_id") == 12) {
            App.registerNotiTracker("OPEN_RV_NOTI_RECENTLY_VIEWED")
            Utils.updateLastNotificationID(mContext, 12)
        }
        if(intent!=null && intent.extras!=null && intent.extras!!.containsKey("isFromStore")){
            isFromStore= intent.extras!!.getBoolean("isFromStore")
        }
        callApi()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recently_viewed, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onInternetConnected() {
        // The request is repeated only when none is in flight and the previous one got no
        // response. The similar-products fragment is told about the reconnect either way.
        if (!isAPIRunning && gotErrorInLastRequest) {
            callApi()
        }
        similarProductsHorizontal?.onInternetConnected()
    }

    /**
     * The list is cleared and the adapter notified before refetching, so the appended results do
     * not duplicate the old ones. Any open similar-products panel is dismissed first.
     */
    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
        mListRecentlyViewProducts.clear()
        mAdapter?.notifyDataSetChanged()
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
        callApi()
    }

    override fun onStoreTypeChanged() {
        mAdapter?.notifyDataSetChanged()
        notifySimilarProductAdapter()
    }


    fun showSimilarProductsForRecent(product: Product?) {
        if (product == null) {
            return
        }

        // The fragment is added only when the back stack is empty, so repeated taps while the
        // panel is open do not stack more panels.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.anim_below_to_zero,
                    R.anim.anim_below_to_zero_s,
                    R.anim.anim_zero_to_below,
                    R.anim.anim_zero_to_below_s)
            similarProductsHorizontal = SimilarProductsHorizontal.newInstance("", product, "", "", "", isFromDetails = false, isCartDetails = false,isFromStore=isFromStore)

            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.replace(`in`.wholesalebox.R.id.similar_product_container, similarProductsHorizontal!!)
                    .commit()

            Utils.executePendingTransaction(supportFragmentManager)
        }
    }
}
