/*
 * One left navigation menu entry with its label, tap action and display flags.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.rest.model.gcm.Action

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LeftNavigation {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("action")
    var action: Action? = Action()

    @Expose
    @SerializedName("hide_on_store_app")
    private var hideOnStoreApp: String? = "0"
    /**
     * Only the exact string "1" hides the entry; null, "0" or any other value keeps it shown.
     */
    fun shouldHideOnStoreApp(): Boolean {
        return hideOnStoreApp != null && hideOnStoreApp.equals("1")
    }

    @Expose
    @SerializedName("is_text_bold")
    var isTextBold: Boolean? = false

    // raw "is_new" flag; read through isNew()
    @Expose
    @SerializedName("is_new")
    var isNew2: String? = "0"
    @Expose
    @SerializedName("should_show_divider")
    var shouldShowDivider: Boolean? = true

    /**
     * Follows the same rule as shouldHideOnStoreApp: true only when the raw is_new value equals
     * "1".
     */
    fun isNew(): Boolean {
        return isNew2 != null && isNew2.equals("1")
    }

}
