/*
 * Describes one banner: an optional YouTube video, a background image, background and title text
 * with sizes and colours, and a tap action. String getters pass values through
 * Utils.treatNullValue. The aspect ratio and both text sizes fall back to fixed defaults when the
 * JSON omits them.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Banner {
    @Expose
    @SerializedName("banner_id")
    var id: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("youtube_link")
    var youtubeLink: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("youtube_id")
    var youtubeID: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("youtube_thumbnail_image_url")
    var youtubeThumbnailImageURL: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * Read as width divided by height. When the value is absent, the getter gives 4, which means a
     * 4:1 banner, for example 360 wide by 90 tall.
     */
    @Expose
    @SerializedName("aspect_ratio")
    var aspectRatio: Float? = null //width to height

      get() {
            return field?: 4F
        }

    @Expose
    @SerializedName("background_image_url")
    var backgroundImageURL: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("background_text")
    var backgroundText: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * Defaults to 16 dp when the key is missing or null. The title size below defaults to 18, so
     * titles come out larger unless the server says otherwise.
     */
    @Expose
    @SerializedName("background_text_size_dp")
    var backgroundTextSizeDP:Int?=null
      get() {
            return field?:16
        }

    @Expose
    @SerializedName("background_text_title")
    var backgroundTextTitle: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("background_text_title_size_dp")
    var backgroundTextTitleSizeDP:Int?=null
        get() {
            return field?:18
        }

    /**
     * Colour values are kept as raw strings; nothing here checks that they are valid hex codes.
     */
    @Expose
    @SerializedName("background_color_hex_code")
    var backgroundColorHexCode: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("text_color_hex_code")
    var textColorHexCode: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("title_text_color_hex_code")
    var titleTextColorHexCode: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("action")
    var action: Action? = null
}
