/*
 * Holds one credit-application form field that Gson fills from JSON, along with its limits on text
 * length and image count, and checks the user's entry against those limits. The getters pass value
 * and regexPattern through Utils.treatNullValue and create the image list on first read.
 * isFieldValid returns an empty string when the entry passes, and otherwise the first matching
 * localized error message. convertYMDToDMY rewrites value's date format in place.
 */
package android.wholesalebox.ui.creditApplication

import android.annotation.SuppressLint
import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.ui.NewSignUpSignInActivity
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

class CreditFormField {
    @SerializedName("is_compulsory")
    @Expose
    private var isCompulsory: String = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("value")
    @Expose
    var value: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("max_image")
    @Expose
    var maxImage = 100

    @SerializedName("min_image")
    @Expose
    var minImage = 0

    @SerializedName("max_size")
    @Expose
    var maxSize = 100

    @SerializedName("min_size")
    @Expose
    var minSize = 0

    @SerializedName("max")
    @Expose
    var maxLength = 0

    @SerializedName("min")
    @Expose
    var minLength = 0

    @SerializedName("regex_pattern")
    @Expose
    var regexPattern: String = ""
        get() = Utils.treatNullValue(field)

    @SerializedName("images")
    @Expose
    var imagesArray: ArrayList<String>? = null
        get() {
            // A list that Gson left null is replaced with an empty one on first read, so every
            // later read sees a list.
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    fun isCompulsoryFlag(): Boolean {
        // Only the exact string "1" marks the field compulsory, so any other text counts as
        // optional.
        return "1" == isCompulsory
    }

    @SuppressLint("SimpleDateFormat")
    fun convertYMDToDMY() {
        try {
            val inFormat = SimpleDateFormat("yyyy-MM-dd")
            val outFormat = SimpleDateFormat("dd-MM-yyyy")
            // If value does not parse as yyyy-MM-dd, the exception is caught and value stays
            // unchanged.
            value = outFormat.format(inFormat.parse(value))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isFieldValid(mContext: Context, fieldName: String): String {
        // An optional field with blank text and no images skips every check, including minImage.
        if (!isCompulsoryFlag() && (value!!.isBlank() && imagesArray!!.size == 0)
        ) {
            return ""
        }
        var error = ""
        if (isCompulsoryFlag() && (value!!.isBlank() && imagesArray!!.size == 0)
        ) {
            error = String.format(mContext.getString(R.string.placeholder_is_compulsory), fieldName)
        } else if (value!!.length < minLength) {
            error = String.format(mContext.getString(R.string.placeholder_is_invalid), fieldName)
        } else if (maxLength != 0 && value!!.length > maxLength) {
            error = String.format(mContext.getString(R.string.placeholder_is_invalid), fieldName)
        } else if (imagesArray!!.size < minImage) {
            error = String.format(mContext.getString(R.string.you_have_to_upload_minimum_placeholder_placeholder), minImage, fieldName)
        } else if (value!!.isNotBlank()) {
            // The field is picked out as an email by its displayed name, and the email check
            // replaces the regex check.
            if (fieldName == mContext.getString(R.string.email_address)) {
                if (!NewSignUpSignInActivity.isValidEmail(value!!)) {
                    error = String.format(mContext.getString(R.string.placeholder_is_invalid), fieldName)
                }
            } else if (regexPattern.isNotBlank()) {
                if (!Regex(regexPattern).matches(value!!)) {
                    error = String.format(mContext.getString(R.string.placeholder_is_invalid), fieldName)
                }
            }
        }
        return error
    }
}
