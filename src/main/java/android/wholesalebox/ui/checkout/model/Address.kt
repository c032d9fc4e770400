/*
 * Gson-mapped, serializable address record whose nullable fields read back as empty strings or an
 * empty list, so derived text never shows "null". Phone numbers arrive as a list, of which only
 * the first is exposed.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Address : Serializable {
    /**
     * Joins the parts into one comma-separated line and drops a blank second line; for example,
     * company "A", line one "B", city "C", zone "D", postcode "1" and country "E" give "A , B , C
     * , D,  1 E".
     */
    val completeAddress: String
        get() =
            if (addressSecondLine.isNullOrBlank()) {
                "$company , $addressFirstLine , $city , $zoneName,  ${postCode} $countryName"
            } else {
                "$company , $addressFirstLine , $addressSecondLine , $city , $zoneName,  ${postCode} $countryName"
            }

    @SerializedName("firstname")
    private var firstName: String? = null
        get() = field ?: ""

    @SerializedName("lastname")
    private var lastName: String? = null
        get() = field ?: ""

    @SerializedName("company")
    var company: String? = null
        get() = field ?: ""

    @SerializedName("address_1")
    var addressFirstLine: String? = null
        get() = field ?: ""

    @SerializedName("address_2")
    var addressSecondLine: String? = null
        get() = field ?: ""

    @SerializedName("city")
    var city: String? = null
        get() = field ?: ""

    @SerializedName("postcode")
    var postCode: String? = null
        get() = field ?: ""

    @SerializedName("zone_id")
    var zoneID: String? = null
        get() = field ?: ""

    @SerializedName("zone")
    var zoneName: String? = null
        get() = field ?: ""

    @SerializedName("country_id")
    var countryID: String? = null
        get() = field ?: ""

    @SerializedName("country")
    var country: String? = null
        get() = field ?: ""

    @SerializedName("iso_code_3")
    var isoCode3: String? = null
        get() = field ?: ""

    @SerializedName("address_format")
    var addressFormat: String? = null
        get() = field ?: ""

    @SerializedName("address_telephone")
    private var contactNumberArray: ArrayList<String>? = null
        get() = field ?: ArrayList()

    @SerializedName("country_name")
    var countryName: String? = null
        get() = field ?: ""

    @SerializedName("address_id")
    var addressID: String? = null
        get() = field ?: ""

    @SerializedName("incomplete_address")
    private var incompleteAddress: String? = null
        get() = field ?: ""

    /**
     * This is true only for the exact string "1"; a missing value reads as "" and gives false.
     */
    val isAddressIncomplete get() = "1".equals(incompleteAddress)
    /**
     * Returns the first number, or "" when the list is empty; the list getter never returns null,
     * so the !! cannot throw, and the setter replaces the whole list with one number.
     */
    var contactNumber: String
        get() = if (contactNumberArray!!.size > 0) contactNumberArray!![0] else ""
        set(contactNumber: String) {
            val numbers = contactNumberArray!!
            numbers.clear()
            numbers.add(contactNumber)
            //the getter hands out a fresh list when none was set, so keep it
            contactNumberArray = numbers
        }

}
