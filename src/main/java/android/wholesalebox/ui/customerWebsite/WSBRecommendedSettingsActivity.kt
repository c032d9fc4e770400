/*
 * Lets the user turn automatic recommended products on or off and opens
 * PurchasingPreferenceActivity from a button. The current state is cached as the string "1" or
 * "0", both in a shared preference and in wsbRecommendedProductStatus. A toggle sends an
 * UpdateWebsiteUserSettingRequest; success stores the new value in both places, and failure flips
 * the switch back. The listener compares the switch against the cached value, so that flip-back
 * does not send a second request.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.PurchasingPreferenceActivity
import android.wholesalebox.ui.customerWebsite.model.UpdateWebsiteUserSettingRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.wsb_recommended_settings_activity.*
import retrofit.RetrofitError

class WSBRecommendedSettingsActivity : AppCompatActivity() {

    /**
     * Only "1" means on; null, "" or any other value means off.
     */
    var wsbRecommendedProductStatus: String? = ""
    companion object {
        fun getNewIntent(mContext: Context) : Intent{
            return Intent(mContext, WSBRecommendedSettingsActivity::class.java)
        }
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.wsb_recommended_settings_activity)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.let {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    it.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
                }

                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
                it.title = getString(R.string.upcoming_design_settings)
            }
        }

        wsbRecommendedProductStatus = Utils.getSharedPreferenceStringData(this,"WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF")
        changePreferenceButton.setOnClickListener {
            openPurchasingPreference()
        }
        // Set before the listener is attached below, so restoring the saved state does not send a
        // request.
        autoRecommendationSwitch.isChecked = if ("1".equals(wsbRecommendedProductStatus)) true else false


        autoRecommendationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked != "1".equals(wsbRecommendedProductStatus)) {
                changeWSBRecommendationStatus(isChecked)
            }
        }
    }

    private fun changeWSBRecommendationStatus(newStatus : Boolean) {
        Utils.showProDialog(this, getString(R.string.updating))

        var updateWebsiteUserSettingRequest = UpdateWebsiteUserSettingRequest(this)
        // Encodes the Boolean as "1" or "0", the same format read at startup.
        updateWebsiteUserSettingRequest.shouldShowWSBRecommendedProduct = if (newStatus) "1" else "0"
        var restClient = App.getRestClient(this)
        restClient.apis.updateWebsiteUserSetting(updateWebsiteUserSettingRequest, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                // A toast is shown on success and on failure, using the message from
                // Utils.getRetrofitMessage.
                showToast(Utils.getRetrofitMessage(this@WSBRecommendedSettingsActivity, t, retrofitError))
                if (t == null || !t.isSuccess) {
                    autoRecommendationSwitch.isChecked = !newStatus
                } else {
                    // Saved so the next launch starts from the new value, and the field is updated
                    // so later toggles compare against it.
                    Utils.setSharedPreferenceStringData(this@WSBRecommendedSettingsActivity,"WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF", updateWebsiteUserSettingRequest.shouldShowWSBRecommendedProduct)
                    wsbRecommendedProductStatus = updateWebsiteUserSettingRequest.shouldShowWSBRecommendedProduct
                }
                Utils.dismissProDialog()
            }
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, but the method still returns whatever the superclass returns.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openPurchasingPreference() {
        startActivity(PurchasingPreferenceActivity.createIntent(this, false))
    }

    private fun showToast(textToToast : String) {
        Toast.makeText(this, textToToast, Toast.LENGTH_SHORT).show()
    }
}
