/*
 * Gson-mapped response to adding a custom product, holding the returned product ids and nested
 * lists of image file names and image URLs. Each computed property reads only the first element,
 * the first entry of the first inner list for the nested ones, and returns an empty string when a
 * list is null or empty.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddCustomProductResponse : BaseResponse() {

    @SerializedName("fashcart_product_ids")
    @Expose
    private var fashcart_product_ids: List<String>? = null

    @SerializedName("image_file_name_array")
    @Expose
    private var serverFileName: List<List<String>>? = null

    @SerializedName("image_url_array")
    @Expose
    private var imageURLArray: List<List<String>>? = null

    val firstFashcartProductID: String
        get() {
            return if (fashcart_product_ids?.isNotEmpty() == true) {
                fashcart_product_ids!![0]
            } else ""
        }

    val firstImageServerFileName: String
        get() {
            // Both the outer list and its first inner list are checked, so a value like [[]]
            // yields "" instead of an index error, while [["a.jpg","b.jpg"]] yields "a.jpg".
            return if (serverFileName?.isNotEmpty() == true && serverFileName!![0].isNotEmpty()) {
                serverFileName!![0][0]
            } else ""
        }

    val firstImageCompleteURL: String
        get() {
            return if (imageURLArray?.isNotEmpty() == true && imageURLArray!![0].isNotEmpty()) {
                imageURLArray!![0][0]
            } else ""
        }

}
