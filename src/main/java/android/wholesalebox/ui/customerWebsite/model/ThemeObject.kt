/*
 * Describes one website theme read from JSON: id, display name, preview image URL, two colours and
 * a default flag.
 */
package android.wholesalebox.ui.customerWebsite.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ThemeObject : Serializable {
    @Expose
    @SerializedName("id")
    var id: String = "-1"
        
    @Expose
    @SerializedName("display_name")
    var name: String? = ""

    @Expose
    @SerializedName("is_default")
    private var defaultFlag: String? = ""

    /**
     * True only for the exact string "1". The values "0", an empty string and null all give false.
     */
    val isDefault: Boolean
        get() = defaultFlag == "1"

    @Expose
    @SerializedName("image_url")
    var imageURL: String? = ""

    @Expose
    @SerializedName("primary_color")
    var primaryColor: String? = "#000000"

    @Expose
    @SerializedName("secondary_color")
    var secondaryColor: String? = "#ff0000"
}
