/*
 * Promotion for a category parsed by Gson and implementing Serializable; the string getters pass
 * through Utils.treatNullValue instead of returning the raw field.
 */
package android.wholesalebox.rest.model.categories

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryPromotion : Serializable {

    @SerializedName("image_url")
    @Expose
    var imageURL: String? = ""
        get() = Utils.treatNullValue(field)

    /**
     * When the JSON lacks aspect_ratio, the 1.71 default stays in place.
     */
    @SerializedName("aspect_ratio")
    @Expose
    var aspectRatio: Double? = 1.71

    @SerializedName("video_id")
    @Expose
    var videoID: String? = ""
        get() = Utils.treatNullValue(field)

}
