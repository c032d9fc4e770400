/*
 * Bank account details read from JSON; each getter turns a missing or null value into an empty
 * string, so reads never return null.
 */
package android.wholesalebox.rest.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BankAccount : Serializable {
    @SerializedName("name")
    var name: String? = null
        get() = field ?: ""

    @SerializedName("number")
    var number: String? = null
        get() = field ?: ""

    @SerializedName("bank")
    var bank: String? = null
        get() = field ?: ""

    @SerializedName("ifsc_code")
    var ifscCode: String? = null
        get() = field ?: ""
}
