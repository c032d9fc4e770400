/*
 * Request body for deleting a store image through the deleteStoreImage route. The image is carried
 * under the JSON key image_url, not image_path.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoveStoreImageRequest(mContext: Context):BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/deleteStoreImage") {
    @Expose
    @SerializedName("image_url")
    private var serverFileName: String? = null

    /**
     * Returns this so the request can be built and filled in one chained expression.
     */
    fun setServerFileName(serverFileName: String): RemoveStoreImageRequest {
        this.serverFileName = serverFileName
        return this
    }
}
