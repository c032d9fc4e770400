/*
 * Shows the user's enquiries in a RecyclerView and loads them from the server one page at a time.
 * onCreate sets up the toolbar, list, adapter and scroll listener, then requests page 1. Scrolling
 * near the end of the list calls fetchEnquiryList again. That method runs only when no request is
 * in flight and pages remain. Its callback appends results to enquiryList (the list handed to the
 * adapter), notifies the adapter, advances mNextPage and clears the in-flight flag. Page 1 shows a
 * blocking progress dialog; later pages switch the adapter's footer type to "loading" instead.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.adapter.EnquiryListAdapter
import android.wholesalebox.ui.customerWebsite.model.enquiry.Enquiry
import android.wholesalebox.ui.customerWebsite.model.enquiry.EnquiryListRequest
import android.wholesalebox.ui.customerWebsite.model.enquiry.GetEnquiriesResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit.RetrofitError

class EnquiriesListActivity : AppCompatActivity() {
	var enquiryAdapter: EnquiryListAdapter? = null
	/**
	 * True while a request is in flight, so the many onScrolled events during one load do not
	 * start overlapping requests.
	 */
	var isProgressRunning = false
	var mContext: Context? = null
	val enquiryList: ArrayList<Enquiry> = ArrayList()
	/**
	 * Page number sent with the next request; the value 1 also selects the progress dialog rather
	 * than the list footer.
	 */
	var mNextPage: Int = 1
	protected override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(Utils.setLocale(newBase))
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Utils.setLocale(this)
		setContentView(R.layout.enquiries_list_activity)
		mContext = this
		setSupportActionBar(findViewById(R.id.toolbar))
		if (supportActionBar != null) {
			val actionBar = supportActionBar
			if (actionBar != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
				actionBar.setDisplayHomeAsUpEnabled(true)
				actionBar.setHomeButtonEnabled(true)
				actionBar.setTitle(getString(R.string.enquiries))
			}
		}
		(findViewById<View>(R.id.enquiryRV) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		(findViewById<View>(R.id.enquiryRV) as RecyclerView).addOnScrollListener(OnScrollListener())
		// Results for later pages are added to this same enquiryList object, followed by
		// notifyDataSetChanged.
		enquiryAdapter = EnquiryListAdapter(mContext!!, enquiryList)
		(findViewById<View>(R.id.enquiryRV) as RecyclerView).adapter = enquiryAdapter
		fetchEnquiryList()
	}

	// Requests the next page when the list is scrolled close to its end.
	private inner class OnScrollListener : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			if (recyclerView.layoutManager is LinearLayoutManager) {
				val layoutManager = recyclerView.layoutManager as LinearLayoutManager
				// With 25 items loaded, a first fully visible position of 16 gives 26 > 25 and
				// triggers a fetch; position 14 gives 24 and does not. Calls made while loading
				// are ignored by the guard in fetchEnquiryList.
				if (layoutManager.findFirstCompletelyVisibleItemPosition() + 10 > enquiryList.size) fetchEnquiryList()
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		// The toolbar's up arrow acts as back; any other item returns false so default handling
		// applies.
		if (item != null && item.getItemId() == android.R.id.home) {
			onBackPressed()
			return true
		}
		return false
	}

	// A next page of 0 means there are no more pages to load.
	private fun fetchEnquiryList() {
		if (!isProgressRunning && mNextPage != 0) {
			isProgressRunning = true
			// Only the first page blocks the screen; later pages show a loading row at the end of
			// the list.
			if (mNextPage == 1) Utils.showProDialog(mContext, getString(R.string.getting_enquiries)) else {
				if (enquiryAdapter != null) enquiryAdapter!!.lastViewType = "loading"
			}
			val enquiryListRequest: EnquiryListRequest = EnquiryListRequest(mContext!!)
			enquiryListRequest.page = mNextPage
			App.getRestClient(mContext).getApis().getEnquiryList(enquiryListRequest, object : CustomRetrofitCallBack<GetEnquiriesResponse?>() {
				override fun response(getEnquiriesResponse: GetEnquiriesResponse?, error: RetrofitError?) {
					// mNextPage has not been advanced yet here, so this still matches the page
					// that showed the dialog.
					if (mNextPage == 1) Utils.dismissProDialog()
					if (getEnquiriesResponse != null && getEnquiriesResponse.isSuccess) {
						// The response works out the following page from the one just loaded.
						mNextPage = getEnquiriesResponse.getNextPage(mNextPage)
						enquiryList.addAll(getEnquiriesResponse.enquiriesList)
						if (enquiryAdapter != null) enquiryAdapter!!.lastViewType = "hide"
						enquiryAdapter?.notifyDataSetChanged()
					} else Toast.makeText(mContext, Utils.getRetrofitMessage(mContext!!, getEnquiriesResponse, error), Toast.LENGTH_SHORT).show()
					// Reset in both branches; otherwise no further page could ever be requested.
					isProgressRunning = false
				}
			})
		}
	}

	companion object {
		/**
		 * Plain intent with no extras for starting this screen.
		 */
		fun getNewIntent(mContext: Context): Intent {
			return Intent(mContext, EnquiriesListActivity::class.java)
		}
	}
}
