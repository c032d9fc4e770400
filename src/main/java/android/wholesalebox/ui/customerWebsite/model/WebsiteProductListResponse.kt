/*
 * Holds one page of website products parsed from JSON, plus a flag that tells whether another page
 * follows.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class WebsiteProductListResponse : BaseResponse() {

    @Expose
    @SerializedName("product")
    var websiteProductList: ArrayList<WebsiteProductNew> = ArrayList()

    @Expose
    @SerializedName("next_page")
    var nextPage: String = "0"

    /**
     * Turns the flag into the next page number. With nextPage "1" and previousPage 2 it returns 3;
     * any other flag value returns 0.
     */
    fun getNextPage(previousPage: Int): Int{
        return if (nextPage == "1") previousPage + 1 else 0
    }
}
