/*
 * Shows a two-column grid of website products that loads one page at a time from the REST API,
 * with a footer row for the loading and retry states. onCreate reads the product type, builds the
 * adapter over the shared websiteProductList and requests page 1. The scroll listener asks for
 * later pages, and each response is appended to that same list and advances nextPage; a nextPage
 * of 0 stops further requests. isProgressRunning allows only one request in flight at a time.
 * resetPaginationAndLoadPage reloads from page 1 in three cases: when a type-3 upload finishes,
 * when the like-product screen returns, and in onResume after the add-store-product screen.
 */
package android.wholesalebox.ui.customerWebsite

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.databinding.InventoryManagementActivityBinding
import android.wholesalebox.rest.RestClient
import android.wholesalebox.ui.LikeProductActivity
import android.wholesalebox.ui.customerWebsite.adapter.WebsiteProductAdapter
import android.wholesalebox.ui.customerWebsite.model.WebsiteProductListResponse
import android.wholesalebox.ui.customerWebsite.model.WebsiteProductRequest
import android.wholesalebox.ui.customerWebsite.services.MultiProductImageUpload
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.inventory_management_activity.*

import retrofit.RetrofitError

class InventoryManagementActivity : AppCompatActivity() {

    /**
     * Set before each request and cleared at the end of every response. Repeated scroll callbacks
     * therefore cannot start duplicate page requests.
     */
    private var isProgressRunning: Boolean = false
    /**
     * Read from the "product_type" extra. The values 1, 2 and 3 select the title and menu branches
     * below. The value 3 also turns on the upload progress card and the add-store-product flow.
     */
    private var productType: Int? = null
    /**
     * Set when AddYourStoreProductActivity is opened so that onResume reloads page 1. The upload
     * observer clears it, because that path already reloads on its own.
     */
    private var shouldReloadAftereResume: Boolean = false

    var adapter: WebsiteProductAdapter? = null
    /**
     * The adapter holds this same list by reference. Change it here and then notify the adapter
     * with the matching range.
     */
    private var websiteProductList = ArrayList<WebsiteProductNew>()
    /**
     * A value of 1 means a fresh load, which clears the list and shows a dialog. A value of 0
     * makes getWebsiteProductList return at once.
     */
    var nextPage = 1
    val mContext: Context = this


    private fun checkAndShowProductUploadingProgress() {
        if (productType != null && productType == 3) {
            customProductCV.visibility = View.VISIBLE
            // Drops any observer this activity registered earlier, so only one progress callback
            // stays attached.
            MultiProductImageUpload.filedUploaded.removeObservers(this)
            MultiProductImageUpload.filedUploaded.observe(this, object : Observer<Int?> {
                override fun onChanged(it: Int?) {
                    it?.let {
                        progressBar.max = MultiProductImageUpload.totalFiles
                        progressBar.progress = it
                        // A totalFiles of 0 means no upload is tracked, so both views are hidden.
                        // With 5 total and 3 uploaded, the bar shows 3 of 5 and the text ends in
                        // "(3/5)". At 5 of 5 the bar hides and the list reloads from page 1.
                        if (MultiProductImageUpload.totalFiles != 0) {
                            if (MultiProductImageUpload.totalFiles == it) {
                                progressBar.visibility = View.GONE
                                resetPaginationAndLoadPage()
                            } else {
                                progressBar.visibility = View.VISIBLE
                            }
                            progresTV.text = getProgressText()
                            progresTV.visibility = View.VISIBLE
                            // Stops onResume from starting a second reload on top of the one
                            // triggered here.
                            shouldReloadAftereResume = false
                        } else {
                            progresTV.visibility = View.GONE
                            progressBar.visibility = View.GONE
                        }
                    }
                }
            })

            // Sets the initial text and visibility now; the observer updates the bar as values
            // arrive.
            progresTV.text = getProgressText()

            progressBar.visibility = View.GONE
            if (MultiProductImageUpload.totalFiles == 0) {
                progresTV.visibility = View.GONE
            } else {
                progresTV.visibility = View.VISIBLE
            }

        } else {
            customProductCV.visibility = View.GONE
        }
    }

    private fun getProgressText(): String {
        // When the uploaded count equals the total, this shows the success string. Otherwise it
        // appends "(uploaded/total)" to the in-progress string.
        return if (MultiProductImageUpload.filedUploaded.value == MultiProductImageUpload.totalFiles) {
            getString(R.string.products_uploaded_successfully)
        } else
            getString(R.string.your_products_are_being_uploaded) + " (" +
                    MultiProductImageUpload.filedUploaded.value + "/" +
                    MultiProductImageUpload.totalFiles + ")"
    }

    companion object {
        const val OPEN_IYML_REQUEST = 101
        const val OPEN_ADD_EDIT_PRODUCT_REQUEST = 102
        /**
         * The "product_type" extra set here is the one onCreate reads into productType.
         */
        fun getNewIntent(mContext: Context, productType: Int): Intent {
            return Intent(mContext, InventoryManagementActivity::class.java)
                    .putExtra("product_type", productType)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    fun cancelNotification(notifyId: Int) {
        val nMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nMgr.cancel(notifyId)
    }

    private fun onGetWebsiteProductResponse(websiteProductListResponse: WebsiteProductListResponse?, retrofitError: RetrofitError?) {
        // The progress dialog is shown only for page 1, so it is dismissed only then.
        if (nextPage == 1) {
            Utils.dismissProDialog()
        }
        if (websiteProductListResponse != null && websiteProductListResponse.isSuccess()) {
            // The footer is hidden while the list still has its old size, so its own index is reported.
            adapter?.setLastViewType("hide")
            websiteProductList.addAll(websiteProductListResponse.websiteProductList)
            Log.e("start", websiteProductList.size.minus(websiteProductListResponse.websiteProductList.size).toString() + "//" + websiteProductListResponse.websiteProductList.size.toString())
            // The insert start is the new size minus the added count. With 20 existing items and
            // 10 arriving, the size becomes 30 and the insert is 10 items at index 20.
            adapter?.notifyItemRangeInserted(
                    websiteProductList.size.minus(websiteProductListResponse.websiteProductList.size),
                    websiteProductListResponse.websiteProductList.size)
            // The next page is derived from the current one. A result of 0 ends pagination.
            nextPage = websiteProductListResponse.getNextPage(nextPage)
            // An empty list after a successful call means there is nothing at all. For type 3 on
            // the first load only, the add screen opens; the flag then stops later empty reloads
            // from reopening it.
            if (websiteProductList.size == 0) {
                Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, websiteProductListResponse, retrofitError), Toast.LENGTH_SHORT).show()
                if (productType != null && productType == 3 && isCallingAPIFirstTime) {
                    openAddYourStoreProductActivity()
                }
                isCallingAPIFirstTime = false;
            }
        } else {
            if (websiteProductListResponse != null && websiteProductListResponse.shouldReLogin()) {
                Utils.showDialogReLogin(this)
            }
            // A failed later page switches the footer to retry. A failed first page only shows the
            // toast.
            if (nextPage != 1) {
                adapter?.setLastViewType("retry")
            }

            Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, websiteProductListResponse, retrofitError), Toast.LENGTH_SHORT).show()
        }
        // Cleared in both branches so the next scroll or reload can send a request again.
        isProgressRunning = false
    }

    private var isCallingAPIFirstTime = true;
    fun getWebsiteProductList() {
        if (isProgressRunning || nextPage == 0) {
            return
        }
        // Offline, page 1 shows an alert and stops. A later page stops only if the footer already
        // shows retry; otherwise the request is still sent, and its failure sets retry.
        if (!Utils.isNetworkAvailable(mContext)) {
            if (nextPage == 1) {
                Utils.showNetworkAlert(mContext)
                return
            } else {
                if (adapter != null) {
                    if (adapter?.getLastViewType().equals("retry")) {
                        return
                    }
                }
            }
        }
        isProgressRunning = true
        val websiteProductRequest = WebsiteProductRequest(this)
        websiteProductRequest.type = productType
        websiteProductRequest.page = nextPage
        // Page 1 clears the list and notifies the adapter before loading, so a reload replaces the
        // rows rather than appending to them.
        if (nextPage == 1) {
            if (websiteProductList.size > 0) {
                websiteProductList.clear()
                adapter?.notifyDataSetChanged()
            }
            Utils.showProDialog(mContext, getString(R.string.getting_products))
        } else {
            adapter?.setLastViewType("loading")

        }

        val restClient: RestClient = App.getRestClient(this)
        restClient.apis.getWebsiteProduct(websiteProductRequest, object : CustomRetrofitCallBack<WebsiteProductListResponse>() {
            override fun response(t: WebsiteProductListResponse?, retrofitError: RetrofitError?) {
                onGetWebsiteProductResponse(t, retrofitError)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branches on the result code set by the child activity, matched against the constants
        // also used as request codes.
        if (resultCode == OPEN_IYML_REQUEST) {
            resetPaginationAndLoadPage()
        } else if (resultCode == OPEN_ADD_EDIT_PRODUCT_REQUEST) {
            if (data != null) {
                var websiteProductNew = data.extras?.getSerializable(AddEditStoreProductActivity.ARG_WEBSITE_PRODUCT) as WebsiteProductNew
                var position = data.extras!!.getInt(AddEditStoreProductActivity.ARG_PRODUCT_POSITION)
                // Positions outside the current list are ignored, for example after a reload has
                // made the list shorter.
                if (position >= 0 && websiteProductList.size > position) {
                    websiteProductList.set(position, websiteProductNew)
                    adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        // productType is null only when the intent carries no extras; a missing key inside
        // existing extras yields 0.
        productType = intent.extras?.getInt("product_type")
        adapter = WebsiteProductAdapter(websiteProductList, this)
        val binding = DataBindingUtil.setContentView<InventoryManagementActivityBinding>(this, R.layout.inventory_management_activity)
        val mLayoutManager = GridLayoutManager(this, 2)
        binding.productList.layoutManager = mLayoutManager
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The footer row past the last product spans both columns
            override fun getSpanSize(position: Int): Int {
                return if (adapter != null && websiteProductList.size <= position) 2 else 1
            }
        }

        setSupportActionBar(binding.toolBar)
        binding.productList.addOnScrollListener(OnScrollListener())
        getWebsiteProductList()
        binding.productList.adapter = adapter
        if (supportActionBar != null) {
            val actionBar: ActionBar = supportActionBar!!
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // Type 1 gets my_ordered_designs and type 2 gets designs_from_wholesalebox. Every
            // other value, including null and 3, gets my_store_design.
            actionBar.title = if (productType == null || productType != 1) if (productType == null || productType != 2) getString(R.string.my_store_design) else getString(R.string.designs_from_wholesalebox) else getString(R.string.my_ordered_designs)
        }



        cancelNotification(13);
        checkAndShowProductUploadingProgress()
    }

    private inner class OnScrollListener : RecyclerView.OnScrollListener() {
        // Loads the next page once the list is scrolled near its end
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager is GridLayoutManager) {
                // With the first fully visible item at 15 in a list of 20, 15 + 6 = 21 > 20, so a
                // load is requested. Later scroll events in that range call again, and the guards
                // in getWebsiteProductList absorb the extra calls.
                if ((recyclerView.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition() + 6 > websiteProductList.size) {
                    getWebsiteProductList()
                }
            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The add menu is inflated only for types 2 and 3.
        if (productType == null || productType != 2) {
            if (productType != null && productType == 3) {
                menuInflater.inflate(R.menu.menu_website_wsb_design, menu)
            }
        } else {
            menuInflater.inflate(R.menu.menu_website_wsb_design, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.add -> {
                // Types other than 3 open the like-product screen for a result. Type 3 opens the
                // store-product add screen.
                if (productType == null || productType != 3) {
                    openIYML()
                } else {
                    openAddYourStoreProductActivity()
                }
                return true
            }
            else -> return false
        }
    }

    private fun openAddYourStoreProductActivity() {
        // That screen is started without a result, so the reload happens in onResume instead of
        // onActivityResult.
        shouldReloadAftereResume = true;
        startActivity(AddYourStoreProductActivity.getNewIntent(mContext))
    }

    private fun openIYML() {
        // Started with OPEN_IYML_REQUEST and FLAG_ACTIVITY_CLEAR_TOP, and the opening is also
        // logged as an event.
        startActivityForResult(LikeProductActivity.createIntent(mContext, true, true, false).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), OPEN_IYML_REQUEST)
        App.registerEvent("OPEN_IYML_WEBSITE_WSB_DESIGN", "ACTIVITY_OPENED")
    }

    override fun onResume() {
        super.onResume()
        if (shouldReloadAftereResume) {
            shouldReloadAftereResume = false;
            resetPaginationAndLoadPage()
        }
    }

    /**
     * Resetting to page 1 makes getWebsiteProductList clear the list and reload it. If a request
     * is already in flight, the call returns and nextPage stays 1 for the next trigger.
     */
    private fun resetPaginationAndLoadPage() {
        nextPage = 1;
        getWebsiteProductList();
    }
}
