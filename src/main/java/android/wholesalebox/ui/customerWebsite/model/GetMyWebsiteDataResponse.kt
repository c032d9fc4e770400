/*
 * Wrapper response whose customerDetail never returns null. When "customer_detail" is absent, each
 * read builds a fresh CustomerDetail, whose getters then return their fallback values.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetMyWebsiteDataResponse : BaseResponse() {

    @SerializedName("customer_detail")
    @Expose
    private val customerDetailValue: CustomerDetail? = null
    val customerDetail: CustomerDetail
        get() = customerDetailValue ?: CustomerDetail()
}
