/*
 * Gson-mapped support contact whose name, description and number getters pass the stored value
 * through Utils.treatNullValue on every read. The call and WhatsApp flags stay private strings and
 * are exposed only as booleans.
 */
package android.wholesalebox.rest.model.profile

import android.wholesalebox.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Support {

    @SerializedName("name")
    @Expose
    var name: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("description")
    @Expose
    var description: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("number")
    @Expose
    var number: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("is_on_call")
    @Expose
    private var isOnCall: String? = null


    @SerializedName("is_on_whatsapp")
    @Expose
    private var isOnWhatsApp: String? = null


    /**
     * True only for the exact string "1"; null, "0" or any other text gives false.
     */
    fun isOnCall(): Boolean {
        return "1" == isOnCall
    }

    fun isOnWhatsApp(): Boolean {
        return "1" == isOnWhatsApp
    }

}
