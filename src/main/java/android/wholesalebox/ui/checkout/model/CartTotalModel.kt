/*
 * Gson-mapped cart total row whose getters substitute "NA", zero and a fixed color string for
 * missing values. getValue swaps the "Rs." prefix in text for the app's currency symbol resource,
 * and text's getter means the !! never sees null.
 */
package android.wholesalebox.ui.checkout.model

import android.content.Context
import android.wholesalebox.R

import com.google.gson.annotations.SerializedName

class CartTotalModel {
    @SerializedName("title")
    var title: String? = ""

    @SerializedName("sub_title")
    var subTitle: String? = ""

    @SerializedName("text")
    var text: String? = ""
        get() = field ?: "NA"

    @SerializedName("value")
    var valueFloat: Float? = 0f
        get() = field ?: 0f

    @SerializedName("text_hex_color")
    var textHexColor: String? = ""
        get() = if (field != null && field!!.isNotEmpty()) field else "#000000"

    fun getValue(mContext: Context) = text!!.replace("Rs.", mContext.getString(R.string.rs_symbol))
}
