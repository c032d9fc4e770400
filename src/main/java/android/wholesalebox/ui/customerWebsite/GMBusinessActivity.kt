/*
 * Screen offering two routes to Google My Business pages, each opened inside the app's
 * WebViewActivity. onCreate applies the saved locale, sets the toolbar with a close icon as the up
 * indicator, and binds two buttons. One button opens the fixed Google Business site. The other
 * opens a link read from shared preferences under "GMB_LINK_STRING_PREF". The up button leaves
 * through onBackPressed.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.util.Utils
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class GMBusinessActivity : AppCompatActivity() {
	var mContext: Context? = null
	protected override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(Utils.setLocale(newBase))
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Utils.setLocale(this)
		setContentView(R.layout.google_my_business_activity)
		mContext = this
		setSupportActionBar(findViewById(R.id.toolbar))
		if (supportActionBar != null) {
			val actionBar = supportActionBar
			if (actionBar != null) {
				// The close icon is set only on API 18 and later; older devices keep the default
				// up indicator.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
				actionBar.setDisplayHomeAsUpEnabled(true)
				actionBar.setHomeButtonEnabled(true)
				actionBar.setTitle(getString(R.string.get_customers_via_google))
			}
		}
		(findViewById<View>(R.id.createListingButton) as Button).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				WebViewActivity.start(mContext, "https://business.google.com", "Google My Business", false)
			}
		})
		(findViewById<View>(R.id.promoteButton) as Button).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				// The link is read at click time, so a value stored after the screen opened is
				// still used.
				WebViewActivity.start(mContext, Utils.getSharedPreferenceStringData(mContext, "GMB_LINK_STRING_PREF"), "Google My Business", false)
			}
		})
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		if (item != null && item.getItemId() == android.R.id.home) {
			onBackPressed()
			return true
		}
		return false
	}

	companion object {
		fun getNewIntent(mContext: Context): Intent {
			return Intent(mContext, GMBusinessActivity::class.java)
		}
	}
}
