/*
 * Wraps the credit form data together with a map of per-field validation errors.
 */
package android.wholesalebox.ui.creditApplication.model

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

class CreditFormInitializeResponse : BaseResponse() {
    @Expose
    @SerializedName("data")
    var data: CreditFormInitializeData? = null

    @Expose
    @SerializedName("validation_error")
    var validationError: LinkedHashMap<String, String>? = null
        get() = field ?: LinkedHashMap()

    /**
     * Walks the errors in insertion order and overwrites message with each non-blank value, so the
     * last one wins. For example, {pan: "Invalid PAN", email: ""} leaves message as "Invalid PAN".
     * The getter never returns null, so the !! calls cannot throw.
     */
    fun setValidationErrorToMssage() {
        for (key in validationError!!.keys) {
            val value: String? = validationError!!.get(key)
            if (value == null || value.isNullOrBlank()) {
                continue
            }
            this.message = validationError!!.get(key)
        }
    }
}
