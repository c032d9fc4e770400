/*
 * Gson maps a coupon from JSON, and its string getters return "" where the JSON value was missing.
 * The raw expiry stays private and is exposed only as a date converted by DateUtilsWSB.
 */
package android.wholesalebox.ui.coupon.model

import android.wholesalebox.util.DateUtilsWSB

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Coupon : Serializable {

    @SerializedName("coupon_id")
    var couponID: String? = null
        get() = field ?: ""

    @SerializedName("code")
    var code: String? = null
        get() = field ?: ""

    @SerializedName("description")
    var description: String? = null
        get() = field ?: ""

    @SerializedName("name")
    var name: String? = null
        get() = field ?: ""

    @SerializedName("expiry")
    private var expiry: String? = null

    /**
     * A missing expiry is passed to the converter as "NA" rather than null.
     */
    private fun getExpiry(): String = expiry ?: "NA"

    fun getExpiryDate(): String = DateUtilsWSB.convert_yyyy_mm_dd_to_local(getExpiry())

}
