/*
 * Request body for deleting a product image. It is sent to the deleteStoreImage route with a
 * product id and an image path.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoveFashCartProductImageRequest(mContext: Context): BaseRequest(mContext,"/index.php?route=restapi/customerwebsite/deleteStoreImage"){

    @Expose
    @SerializedName("fashcart_product_id")
    var fashcartProductID: String? = null
    /**
     * Serialized under the key image_path. It can only be set through setServerFileName, which
     * accepts just a non-null string.
     */
    @Expose
    @SerializedName("image_path")
    private var serverFileName: String? = null

    fun setServerFileName(serverFileName: String) {
        this.serverFileName = serverFileName
    }

}
