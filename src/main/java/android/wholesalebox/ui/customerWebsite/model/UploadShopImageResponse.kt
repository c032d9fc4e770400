/*
 * Response body for a shop image upload. It exposes the stored file name (JSON key image) and the
 * image URL (JSON key image_url).
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadShopImageResponse: BaseResponse() {
    @Expose
    @SerializedName("image")
    private var serverFileName: String? = null
    @Expose
    @SerializedName("image_url")
    private var getImageURL: String? = null

    /**
     * Named getGetImageURL because the field itself is called getImageURL. Both getters pass their
     * value through Utils.treatNullValue.
     */
    fun getGetImageURL(): String {
        return Utils.treatNullValue(getImageURL)
    }

    fun getServerFileName(): String {
        return Utils.treatNullValue(serverFileName)
    }
}
