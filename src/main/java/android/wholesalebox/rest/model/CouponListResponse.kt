/*
 * Coupon list response; missing data reads as a new empty list each time, so additions to that
 * list are not kept.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.ui.coupon.model.Coupon

import com.google.gson.annotations.SerializedName

class CouponListResponse : BaseResponse() {
    @SerializedName("data")
    var couponList: ArrayList<Coupon>? = null
        get() = field ?: ArrayList()
}
