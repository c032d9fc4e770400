/*
 * Holds one entry of a navigation menu read from JSON, and an entry can hold a nested sub_menu of
 * further entries of the same type. The server sends its flags as strings. Each Boolean helper
 * maps only the exact value "1" to true, and anything else, including a missing field, to false.
 * The getters swap nulls for defaults, and getName can derive a label from the action when no name
 * was sent.
 */
package android.wholesalebox.rest.model.navigationMenu

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.util.Utils

import com.google.gson.annotations.SerializedName

import java.util.Locale

class Navigation {

    @SerializedName("is_profile_navigation_menu")
    private var isProfileNavigationMenu: String? = null

    @SerializedName("hide_right_arrow")
    private var hideRightArrow: String? = null

    @SerializedName("icon_url")
    private var icon_url: String? = null

    @SerializedName("name")
    private var nameIN: String? = null

    @SerializedName("is_new")
    private var isNew: String? = null

    @SerializedName("should_show_divider")
    private var shouldShowDivider: String? = null

    @SerializedName("text_hex_color")
    private var textHexColor: String? = null

    @SerializedName("expand_to_category_list")
    private var expandToCategoryList: String? = null

    @SerializedName("show_icon_padding")
    private var showIconPadding: String? = null

    @SerializedName("info_text")
    private var infoText: String? = null

    @SerializedName("hide_on_store_app")
    private var hideOnStoreApp: String? = null

    @SerializedName("action")
    var action: Action? = null


    @SerializedName("sub_menu")
    private var subMenuArrayList: ArrayList<Navigation>? = null

    // helper start

    private fun getExpandToCategoryList(): String {
        return expandToCategoryList ?: ""
    }

    private fun getHideOnStoreApp(): String {
        return hideOnStoreApp ?: ""
    }

    private fun getHideRightArrow(): String {
        // Unlike the other flags the default here is "0", though an empty default would also give
        // false in shouldHideRightArrow.
        return hideRightArrow ?: "0"
    }

    fun shouldHideRightArrow(): Boolean {
        return "1" == getHideRightArrow()
    }

    fun hideOnStoreApp(): Boolean {
        return "1" == getHideOnStoreApp()
    }

    fun getName(mContext: Context?): String {
        // A fallback label is used only when a context is passed and the server name is empty or
        // missing. Example: with no name and openView "switch_store", a wholesale store gets the
        // single_store string and any other store gets wholesale_store.
        if (mContext != null && getNameIN().isEmpty() && action?.openView == "switch_store") {
            return mContext.resources.getString(if (Utils.isWholesaleStore(mContext)) R.string.single_store else R.string.wholesale_store)
        }

        if (mContext != null && getNameIN().isEmpty() && action?.openView == "fashcart_website") {
            // Chooses the manage or the create website string, and passes either one through
            // Utils.getTextAfterFirstCapsON before returning it.
            return if (Utils.isWebsiteAlready(mContext)) Utils.getTextAfterFirstCapsON(mContext.resources.getString(R.string.manage_website))
            else Utils.getTextAfterFirstCapsON(mContext.resources.getString(R.string.create_your_website))
        }

        // A null context, a non-empty name or any other openView returns the stored name, or "" if
        // none was sent.
        return getNameIN()
    }

    fun getIcon_url(): String? {
        return icon_url ?: ""
    }

    fun setIcon_url(icon_url: String?) {
        this.icon_url = icon_url
    }

    private fun getNameIN(): String {
        return nameIN ?: ""
    }

    fun setName(name: String) {
        this.nameIN = name
    }

    fun getSubMenuArrayList(): ArrayList<Navigation>? {
        // The empty list returned for a missing sub_menu is not stored, so items added to it are
        // lost; use setSubMenuArrayList to attach entries.
        return subMenuArrayList ?: ArrayList()
    }

    fun setSubMenuArrayList(subMenuArrayList: ArrayList<Navigation>?) {
        this.subMenuArrayList = subMenuArrayList
    }

    fun getTextHexColor(): String? {
        // Falls back to a dark grey hex color when the server sends no text_hex_color.
        return textHexColor ?: "#333333"
    }

    fun setTextHexColor(textHexColor: String?) {
        this.textHexColor = textHexColor
    }

    fun showDividerLine(): Boolean {
        return "1" == getShouldShowDivider().lowercase(Locale.getDefault())
    }

    fun showIconPadding(): Boolean {
        return "1" == getShowIconPadding()
    }

    fun setIsDividerLine(isDividerLine: Boolean) {
        // Writes the same "1"/"0" encoding that showDividerLine reads, so a value set here
        // round-trips.
        this.shouldShowDivider = if (isDividerLine) "1" else "0"
    }

    fun showNewIcon(): Boolean {
        return "1" == isNew()
    }

    private fun getShowIconPadding(): String {
        return showIconPadding ?: ""
    }

    private fun isNew(): String {
        return isNew ?: ""
    }

    private fun getShouldShowDivider(): String {
        return shouldShowDivider ?: ""
    }

    fun getInfoText(): String? {
        return infoText ?: ""
    }

    private fun isProfileNavigationMenu(): String {
        return isProfileNavigationMenu ?: ""
    }

    fun setInfoText(infoText: String?) {
        this.infoText = infoText
    }

    fun isProfileNavigationMenu_2(): Boolean {
        return "1" == isProfileNavigationMenu()
    }

    fun showCategoryList(): Boolean {
        return "1" == getExpandToCategoryList()
    }

    // helper end
}
