/*
 * Gson response model holding a string-to-string property map from "result", kept in server order
 * and read-only to callers.
 */
package android.wholesalebox.rest.model.tracking

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

class UserPropertiesResponse : BaseResponse() {

    @SerializedName("result")
    @Expose
    var propertiesLHM: LinkedHashMap<String, String>? = null
        private set

}
