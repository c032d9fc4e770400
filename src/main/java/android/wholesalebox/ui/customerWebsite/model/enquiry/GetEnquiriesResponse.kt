/*
 * Gson model for one page of enquiries, together with a next_page flag that tells the caller
 * whether another page follows.
 */
package android.wholesalebox.ui.customerWebsite.model.enquiry

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetEnquiriesResponse : BaseResponse() {

    @Expose
    @SerializedName("next_page")
    var nextPage: Int = 0

    @Expose
    @SerializedName("leads")
    var enquiriesList: ArrayList<Enquiry> = arrayListOf()

    /**
     * Treats a next_page of 1 as "more to load": with previousPage 2 it returns 3, and any other
     * flag value returns 0.
     */
    fun getNextPage(previousPage: Int): Int {
        return if (nextPage == 1)
            previousPage + 1
        else
            0
    }
}
