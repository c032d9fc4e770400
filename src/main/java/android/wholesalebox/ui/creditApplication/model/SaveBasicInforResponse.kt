/*
 * Reads the reply to a basic-info save: getters give fallbacks for missing fields, and validation
 * errors can be copied into the message field inherited from BaseResponse.
 */
package android.wholesalebox.ui.creditApplication.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveBasicInforResponse : BaseResponse(){

    @SerializedName("approval_message")
    @Expose
    var approvalMessage: String?=null
     get() {
    return Utils.treatNullValue(field)
    }

    @SerializedName("validation_error")
    @Expose
    var validationError: LinkedHashMap<String, String>?=null
        get() {
            // A missing map becomes a new empty one, so the !! below never throws and the loop
            // runs zero times.
            return field ?: LinkedHashMap()
        }

    // Puts the last non-blank validation error into message
    fun setValidationErrorToMssage(){
        // Keys run in insertion order and each non-blank value overwrites message, so {a:"x",
        // b:"", c:"y"} leaves "y"; if no value is non-blank, message stays as it was.
        for (key in validationError!!.keys){
            if (!validationError!![key].isNullOrBlank()){
                message=validationError!![key]
            }
        }
    }
}
