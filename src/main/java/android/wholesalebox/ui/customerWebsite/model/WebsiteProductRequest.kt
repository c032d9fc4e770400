/*
 * Request body for the getWebsiteProduct route, carrying a product type and a page number. Both
 * stay null until they are set.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WebsiteProductRequest(mContext: Context):BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/getWebsiteProduct") {
    @Expose
    @SerializedName("type")
    var type: Int? = null
    /**
     * A value for this field can come from WebsiteProductListResponse.getNextPage applied to the
     * page last requested.
     */
    @Expose
    @SerializedName("page")
    var page: Int? = null
}
