/*
 * Address request body for both adding and editing. The caller supplies the route as methodName
 * for BaseRequest, and each nullable property maps to its JSON key.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AddEditAddressRequest(mContext: Context, methodName: String) : BaseRequest(mContext, methodName) {

    @SerializedName("address_id")
    var addressID: String? = null

    @SerializedName("company")
    var company: String? = null

    @SerializedName("address_1")
    var addressLine1: String? = null

    @SerializedName("address_2")
    var addressLine2: String? = null

    @SerializedName("postcode")
    var postcode: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("zone_id")
    var zoneID: String? = null

    @SerializedName("country_id")
    var countryID: String? = null

    /**
     * Sent as a JSON array, so one address can carry several telephone numbers.
     */
    @SerializedName("address_telephone")
    var addressTelephone: ArrayList<String>? = null
}
