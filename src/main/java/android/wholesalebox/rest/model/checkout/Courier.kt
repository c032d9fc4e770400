/*
 * Serializable courier parsed by Gson; the id and name getters return "" in place of null.
 */
package android.wholesalebox.rest.model.checkout

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Courier : Serializable {

    @SerializedName("id")
    var id: String? = null
        get() = field ?: ""

    @SerializedName("courier_name")
    var name: String? = null
        get() = field ?: ""

}
