/*
 * Gson-mapped currency holding a code and a title, both starting as empty strings.
 */
package android.wholesalebox.rest.model.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrencyModel {

    @SerializedName("code")
    @Expose
    var code:String = ""

    @SerializedName("title")
    @Expose
    var title:String = ""
}
