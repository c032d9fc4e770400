/*
 * Response model whose "data" list of EMandate entries stays null when absent, with no empty-list
 * fallback.
 */
package android.wholesalebox.rest.model.mandate

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.SerializedName

class EMandateListResponse : BaseResponse() {
    @SerializedName("data")
    var eMandateList: ArrayList<EMandate>? = null
}
