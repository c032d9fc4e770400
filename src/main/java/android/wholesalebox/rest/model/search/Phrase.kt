/*
 * Search suggestion row, filled by Gson or built in code. Its type is one of the companion
 * constants, and its string getters turn null into empty text.
 */
package android.wholesalebox.rest.model.search

import com.google.gson.annotations.SerializedName

class Phrase(
    @SerializedName("phrase_type")
    var phraseType: Int? = null
) {

    @SerializedName("phrase_id")
    var phraseID: String? = ""
        get() = field ?: ""

    @SerializedName("phrase")
    var phrase: String? = ""
        get() = field ?: ""

    @SerializedName("category_id")
    var categoryID: String? = ""
        get() = field ?: ""

    @SerializedName("category_name")
    private var categoryNameIN: String? = ""

    private fun getCategoryNameIN(): String {
        return categoryNameIN ?: ""
    }

    var title: String? = ""
        get() = field ?: ""

    var shouldShowDivider = true


    /**
     * For a category named "Shoes" this yields "in Shoes"; a null, empty or blank name gives an
     * empty string.
     */
    fun getCategoryName(): String {
        return if (!getCategoryNameIN().isNullOrBlank())
            "in ${getCategoryNameIN()}"
        else
            ""
    }


    /**
     * TITLE is -1, outside the range 1 to 4 used by the data types.
     */
    companion object {
        const val CATEGORY_TYPE = 1
        const val KEYWORD_TYPE = 2
        const val HISTORY_TYPE = 3
        const val TRENDING_TYPE = 4
        const val TITLE = -1
    }
}
