/*
 * Carries one product's sharing details, filled by Gson from the @SerializedName keys and
 * Serializable so it can travel as a Java-serialized object. Every String getter turns null into
 * "", and the sub-image getter turns null into an empty list, so callers read non-null values even
 * when a key is missing from the JSON. The custom setters do nothing but store the value.
 */
package android.wholesalebox.rest.model.product

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ShareProduct : Serializable {
    @SerializedName("product_id")
    var productID: String? = null
        get() = if (field == null) "" else field
        set(productID) {
            field = productID
        }

    @SerializedName("name")
    var name: String? = null
        get() = if (field == null) "" else field
        set(name) {
            field = name
        }

    @SerializedName("model")
    var model: String? = null
        get() = if (field == null) "" else field
        set(model) {
            field = model
        }

    @SerializedName("model_number")
    var modelNumber: String? = null
        get() = if (field == null) "" else field
        set(modelNumber) {
            field = modelNumber
        }

    @SerializedName("price")
    var price: String? = null
        get() = if (field == null) "" else field
        set(price) {
            field = price
        }

    @SerializedName("brand_name")
    var brandName: String? = null
        get() = if (field == null) "" else field
        set(brandName) {
            field = brandName
        }

    @SerializedName("category_id")
    var categoryID: String? = null
        get() = if (field == null) "" else field
        set(categoryID) {
            field = categoryID
        }

    @SerializedName("category_name")
    var categoryName: String? = null
        get() = if (field == null) "" else field
        set(categoryName) {
            field = categoryName
        }

    /**
     * This property has no custom setter; the default one stores the value as given.
     */
    @SerializedName("image")
    var image: String? = null
        get() = if (field == null) "" else field

    @SerializedName("seller_id")
    var sellerID: String? = null
        get() = if (field == null) "" else field
        set(sellerID) {
            field = sellerID
        }

    @SerializedName("seller_nickname")
    var sellerNickname: String? = null
        get() = if (field == null) "" else field
        set(sellerNickname) {
            field = sellerNickname
        }

    /**
     * While the field is null, each read returns a new empty ArrayList, so items added to it are
     * lost until a list is assigned.
     */
    @SerializedName("sub_images")
    var subImages: ArrayList<String>? = null
        get() = field ?: ArrayList()

    @SerializedName("share_message")
    var shareMessage: String? = null
        get() = if (field == null) "" else field
        set(shareMessage) {
            field = shareMessage
        }
}
