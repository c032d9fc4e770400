/*
 * Gson model of one e-mandate registration entry: account, maximum amount, transaction, bank code,
 * status with its colour, and a web view URL. Each getter turns a null field into an empty string.
 */
package android.wholesalebox.rest.model.mandate

import com.google.gson.annotations.SerializedName

class EMandate {
    @SerializedName("account_name")
    var accountName: String? = null
        get() = if (field == null) "" else field

    @SerializedName("max_amount")
    var maxAmount: String? = null
        get() = if (field == null) "" else field

    @SerializedName("txn_id")
    var transactionID: String? = null
        get() = if (field == null) "" else field

    @SerializedName("account_no")
    var accountNumber: String? = null
        get() = if (field == null) "" else field

    @SerializedName("ifsc_code")
    var ifscCode: String? = null
        get() = if (field == null) "" else field

    @SerializedName("status")
    var status: String? = null
        get() = if (field == null) "" else field

    @SerializedName("status_hex_color")
    var statusHexColor: String? = null
        get() = if (field == null) "" else field

    @SerializedName("web_view_url")
    var webURL: String? = null
        get() = if (field == null) "" else field

    /**
     * True only when web_view_url is non-empty; the getter maps null to "", so !! never meets
     * null, and a missing URL gives false.
     */
    fun showVerifyButton(): Boolean {
        return webURL!!.length > 0
    }

}
