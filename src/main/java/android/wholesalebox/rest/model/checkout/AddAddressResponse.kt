/*
 * Response to adding an address; the addressID getter returns "" when the value is missing.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse

import com.google.gson.annotations.SerializedName

class AddAddressResponse() : BaseResponse() {

    @SerializedName("address_id")
    var addressID: String? = null
        get() = field ?: ""

}
