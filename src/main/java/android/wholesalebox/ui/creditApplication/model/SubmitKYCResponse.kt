/*
 * Reads the reply to a KYC submission: getters give fallbacks for missing text, list and map
 * fields, and validation errors can be copied into the inherited message field.
 */
package android.wholesalebox.ui.creditApplication.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubmitKYCResponse : BaseResponse() {

    @SerializedName("courier_address")
    @Expose
    var courierAddress: String?=null
      get() {
           return Utils.treatNullValue(field)
      }

    @SerializedName("documents_to_be_couriered")
    @Expose
    var documentsToBeCouriered: ArrayList<String>?=null
        get() {
            // The empty list is new on each call and is never stored, so items added to it are
            // lost while the field is null.
            return field ?: ArrayList()
        }

    @SerializedName("kyc_in_progress_image")
    @Expose
    var kycImageURL: String?=null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("kyc_in_progress_message")
    @Expose
    var kycMessage: String?=null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("validation_error")
    @Expose
    var validationError: LinkedHashMap<String, String>?=null
        get() {
            return field ?: LinkedHashMap()
        }

    // Puts the last non-blank validation error into message
    fun setMssageToValidationError(){
        // Works like the basic-info response: keys in insertion order, the last non-blank value
        // wins, and message is left untouched if there is none.
        for (key in validationError!!.keys){
            if (!validationError!![key].isNullOrBlank()){
                message=validationError!![key]
            }
        }
    }
}
