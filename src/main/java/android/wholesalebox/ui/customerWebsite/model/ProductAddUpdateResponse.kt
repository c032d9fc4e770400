/*
 * Response body for a product add or update call. It adds the value read from the JSON key
 * expiry_date to the fields inherited from BaseResponse.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductAddUpdateResponse : BaseResponse(){
    @Expose
    @SerializedName("expiry_date")
    private var new_expiry_time: String? = ""

    /**
     * Passes the stored value through Utils.treatNullValue before returning it.
     */
    fun getNew_expiry_time(): String? {
        return Utils.treatNullValue(new_expiry_time)
    }

    fun setNew_expiry_time(new_expiry_time: String?) {
        this.new_expiry_time = new_expiry_time
    }
}
