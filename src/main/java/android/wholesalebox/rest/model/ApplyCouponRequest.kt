/*
 * Request model that carries a coupon code to the applyCoupon checkout path.
 */
package android.wholesalebox.rest.model

import android.content.Context

import com.google.gson.annotations.SerializedName

class ApplyCouponRequest(mContext: Context) :
    BaseRequest(mContext, "/api/app_checkout/applyCoupon") {

    @SerializedName("coupon")
    var coupon: String? = null
}
