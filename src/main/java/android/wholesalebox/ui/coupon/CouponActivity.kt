/*
 * Shows a screen that fetches the user's coupons, lists them and lets the user type a code to
 * apply. onCreate starts the list request, then binds couponList to CouponAdapter, and the list
 * callback refills that same list in place and notifies the adapter. Applying sends appliedCoupon
 * to the server. Success closes the screen with RESULT_OK; failure shows the server message inline
 * and as a toast. Back closes with RESULT_CANCELED, so the caller can tell whether a coupon was
 * applied.
 */
package android.wholesalebox.ui.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.ApplyCouponRequest
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.CouponListResponse
import android.wholesalebox.ui.coupon.adapter.CouponAdapter
import android.wholesalebox.ui.coupon.model.Coupon
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.markVisibleIF

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.coupon_activity.*

import retrofit.RetrofitError

class CouponActivity : BaseActivity() {

    /**
     * The activity owns this list and passes it to the adapter by reference, so it is cleared and
     * refilled rather than replaced.
     */
    val couponList = ArrayList<Coupon>()
    var couponAdapter: CouponAdapter? = null
    /**
     * Holds the code that applyCoupon sends; the apply button sets it from the text field,
     * untrimmed, before each call.
     */
    var appliedCoupon: String? = null
    /**
     * Read from the "openCartActivity" extra in onCreate; stays false when the extra is absent.
     */
    var shouldOpenCartActivity = false

    companion object {
        const val TAG = "coupon screen"

        /**
         * Builds the launch intent; openCartActivity defaults to false and is carried as the
         * boolean extra that onCreate reads back under the same key.
         */
        fun getNewIntent(mContext: Context, openCartActivity: Boolean = false): Intent {
            val intent = Intent(mContext, CouponActivity::class.java)
            intent.putExtra("openCartActivity", openCartActivity)
            return intent
        }
    }

    override fun onInternetConnected() {
    }

    /**
     * Back goes through performFinish instead of super, so it always reports RESULT_CANCELED.
     */
    override fun onBackPressed() {
        performFinish(isResultOK = false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_activity)
        setSupportActionBar(toolBar)
        setActionBarName(getString(R.string.coupon))
        showHomeAsClose()

        intent?.apply {
            extras?.apply {
                if (containsKey("openCartActivity")) {
                    shouldOpenCartActivity = intent!!.extras!!.getBoolean("openCartActivity")
                }
            }
        }

        // The request starts before the adapter exists, but its result arrives through a callback
        // after the adapter below is set, and the callback also null-checks couponAdapter.
        loadCouponList()
        couponAdapter = CouponAdapter(this, couponList)
        couponRV.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        couponRV.adapter = couponAdapter

        applyTV.setOnClickListener {
            // Blank or whitespace-only input never reaches the server; for example "  " only shows
            // a toast.
            if (!couponET.text.toString().isBlank()) {
                appliedCoupon = couponET.text.toString()
                applyCoupon()
            } else {
                showToast(getString(R.string.please_enter_a_coupon_code))
            }
        }
        couponET.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears and hides the error from a failed apply, so an old message never
                // stays under new input.
                errorTV.text = ""
                errorTV.markVisibleIF(condition = false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        showKeyboard(couponET)
    }

    /**
     * Sets the result code before finishing, which is the only order the caller will receive it
     * in.
     */
    fun performFinish(isResultOK: Boolean) {
        setResult(if (isResultOK) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Each of these three helpers shows exactly one of the list, the empty message or the spinner
     * and hides the other two.
     */
    fun showCouponListLayout() {
        couponRV.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        noCouponFindTV.visibility = View.GONE
    }

    fun showNoCouponFindLL() {
        noCouponFindTV.visibility = View.VISIBLE
        couponRV.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun showProgressLL() {
        progressBar.visibility = View.VISIBLE
        couponRV.visibility = View.GONE
        noCouponFindTV.visibility = View.GONE
    }

    private fun loadCouponList() {
        showProgressLL()
        val request = BaseRequest(mContext, "/api/app_checkout/getCouponList")
        App.getRestClient(mContext).apis.getCouponList(request, object : CustomRetrofitCallBack<CouponListResponse>() {

            override fun response(response: CouponListResponse?, retrofitError: RetrofitError?) {
                // A null response, a null list or an empty list all show the empty message; the
                // stack trace prints only when a RetrofitError came back.
                if (response == null || response.couponList.isNullOrEmpty()) {
                    showNoCouponFindLL()
                    retrofitError?.printStackTrace()
                    return
                }

                showCouponListLayout()
                // Clearing in place keeps the adapter's reference to couponList valid.
                couponList.clear()
                couponList.addAll(response.couponList!!)
                couponAdapter?.notifyDataSetChanged()
            }
        })
    }

    fun applyCoupon() {
        hideKeyboard(couponET)
        // The callback dismisses this dialog on success and on failure alike.
        Utils.showProDialog(mContext, getString(R.string.applying_coupon))

        val request = ApplyCouponRequest(mContext)
        request.coupon = appliedCoupon
        App.getRestClient(mContext).apis.applyCoupon(request, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(response: BaseResponse?, retrofitError: RetrofitError?) {
                // The second flag ("Is Manual") is true when the code sent is the one in the field,
                // trimmed on both sides, i.e. typed rather than tapped in the list.
                EventTracker.registerApplyCouponTry(appliedCoupon, appliedCoupon?.trim() == couponET.text.toString().trim(), response?.isSuccess)
                Utils.dismissProDialog()
                if (response != null && response.isSuccess) {
                    couponAdapter?.notifyDataSetChanged()
                    performFinish(isResultOK = true)
                } else {
                    // The inline error shows only when the field holds non-blank text, but the
                    // toast shows on every failure, built from whichever of response or
                    // retrofitError is present.
                    if (!couponET.text.toString().trim().isBlank()) {
                        errorTV.text = response?.message
                        errorTV.markVisibleIF(condition = true)
                    }
                    showToast(Utils.getRetrofitMessage(mContext, response, retrofitError))
                }
            }
        })
    }

    override fun onStoreTypeChanged() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }
}
