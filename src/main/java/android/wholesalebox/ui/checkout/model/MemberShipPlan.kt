/*
 * Serializable Gson model of a plan with a title, subtitle, icon URL, discount rows and an action.
 * The text fields read as "" and discounts as an empty list when absent, but action is returned as
 * is and may be null.
 */
package android.wholesalebox.ui.checkout.model

import android.wholesalebox.rest.model.NameValueModel
import android.wholesalebox.rest.model.gcm.Action

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MemberShipPlan : Serializable {
    @SerializedName("title")
    var title: String? = null
        get() = field ?: ""

    @SerializedName("sub_title")
    var subTitle: String? = null
        get() = field ?: ""

    @SerializedName("icon_url")
    var iconURL: String? = null
        get() = field ?: ""

    @SerializedName("discounts")
    var discounts: ArrayList<NameValueModel>? = null
        get() = field ?: ArrayList()

    @SerializedName("action")
    var action: Action? = null
}
