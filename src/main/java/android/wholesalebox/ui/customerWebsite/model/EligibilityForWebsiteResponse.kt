/*
 * Gson-mapped response to the website eligibility check, carrying the subdomain, domain and
 * subdomain length rules. Eligibility holds only when the server flag equals "true", ignoring
 * case. Each length bound and the error message fall back to a default when the server sends 0 or
 * nothing.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EligibilityForWebsiteResponse : BaseResponse() {

    @SerializedName("is_check_eligibility_for_website")
    @Expose
    private var is_check_eligibility_for_website: String? = null

    @SerializedName("subdomain")
    @Expose
    val subDomain: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("domain_name")
    @Expose
    val domain: String? = null
        get() = Utils.treatNullValue(field)
    
    @SerializedName("subdomain_max_length")
    @Expose
    val subDomainMaxLength: Int = 0
        get() = if (field == 0) {
            20
        } else field

    @SerializedName("subdomain_min_length")
    @Expose
    val subDomainMinLength: Int = 0
        get() = if (field == 0) {
            3
        } else field

    @SerializedName("subdomain_length_error_message")
    @Expose
    private var subDomainLengthErrorMessage: String? = null

    fun getSubDomainLengthErrorMessage(mContext: Context): String {
        // The server's message is used unless it is null or empty, in which case the app's string
        // resource is read through the given Context.
        return if (subDomainLengthErrorMessage != null && !subDomainLengthErrorMessage.equals("", ignoreCase = true)) {
            subDomainLengthErrorMessage!!
        } else mContext.getString(R.string.subdomain_length_error_message)
    }

    val isEligibleForWebsite: Boolean
        get() = "true".equals(is_check_eligibility_for_website, ignoreCase = true)
}
