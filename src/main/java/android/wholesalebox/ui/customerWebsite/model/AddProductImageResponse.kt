/*
 * Gson-mapped response to an image upload, exposing the image URL and server file name through
 * getters that pass each raw field through Utils.treatNullValue, so callers always get a
 * non-nullable String.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddProductImageResponse : BaseResponse() {

    @SerializedName("image_url")
    @Expose
    private var getImageURL: String? = null

    @SerializedName("image")
    @Expose
    private var serverFileName: String? = null

    fun getGetImageURL(): String = Utils.treatNullValue(getImageURL)

    fun getServerFileName(): String = Utils.treatNullValue(serverFileName)

}
