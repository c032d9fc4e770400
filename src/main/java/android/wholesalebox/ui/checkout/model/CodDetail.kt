/*
 * Serializable Gson model holding a title, a warning and a list of name-value breakup rows; each
 * getter turns a missing value into an empty string or an empty list.
 */
package android.wholesalebox.ui.checkout.model

import android.wholesalebox.rest.model.NameValueModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CodDetail : Serializable {

    @SerializedName("title")
    var title: String? = null
        get() = field ?: ""

    @SerializedName("warning")
    var warning: String? = null
        get() = field ?: ""

    @SerializedName("breakup")
    var breakupList: ArrayList<NameValueModel>? = null
        get() = field ?: ArrayList()
}
