/*
 * Gson-mapped profile of the customer's website: business name and address, domain, coordinates,
 * images, current theme and theme list, product margin and limits, authentication flags and SMS
 * text. Most string getters pass the raw field through Utils.treatNullValue, and the list getters
 * build an empty list when the field is null, so callers seldom see null. Coordinates are stored
 * as strings and parsed to Double on each read, with 0.0 returned whenever parsing fails.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerDetail : BaseResponse() {

    @SerializedName("domain")
    @Expose
    val domain: String? = null
        get() = "." + Utils.treatNullValue(field)

    @SerializedName("logo")
    @Expose
    val logoURL: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("name")
    @Expose
    val businessName: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("subdomain")
    @Expose
    val subDomain: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("country_code")
    @Expose
    val countryCode: String? = null
        get() = Utils.treatNullValue(field).replace("\\", "")

    @SerializedName("mobile")
    @Expose
    val contactNumber: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("shop_number")
    @Expose
    val shopNumber: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("address")
    @Expose
    val address: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("pin_code")
    @Expose
    val pinCode: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("city")
    @Expose
    val city: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("state")
    @Expose
    val state: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("customer_lat")
    @Expose
    private val latitude: String? = null

    @SerializedName("customer_long")
    @Expose
    val longitude: String? = null

    @SerializedName("images_array")
    @Expose
    val imageObjectArray: ArrayList<ImageObject>? = null

        get() = field ?: ArrayList()

    @SerializedName("theme_id")
    @Expose
    var currentThemeID: String? = "0"
        get() {
            return Utils.treatNullValue(field)
        }


    @SerializedName("theme_list")
    @Expose
    var themArrayList: ArrayList<ThemeObject>? = ArrayList()
        get() = field ?: ArrayList()

    @SerializedName("margin")
    @Expose
    var websiteProductMargin: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("show_product_limit")
    @Expose
    var currentMinProductLimit: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("min_product_limit")
    @Expose
    var defaultMinProductLimit: Int? = null
        get() = if (field == null) 200 else field

    @SerializedName("is_gmd_authenticated")
    @Expose
    var isGMDAuthenticated: String? = "0"
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("gmb_authenticate_url")
    @Expose
    var gmdAuthenticateURL: String? = ""
        get() {
            return Utils.treatNullValue(field)
        }

    /**
     * Unlike its neighbours, this flag is returned as stored and can be null.
     */
    @SerializedName("should_show_wsb_recommended_product")
    @Expose
    var shouldShowWSBRecommendedProduct: String? = null

    @SerializedName("sms_footer")
    @Expose
    var smsFooter: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("sms_template")
    @Expose
    var smsTemplate: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * Parses the stored latitude string. A null (through !!), blank or non-numeric value throws,
     * the stack trace is printed, and 0.0 is returned. For example, "12.97" gives 12.97 and ""
     * gives 0.0.
     */
    fun getLatitude(): Double {
        return try {
            java.lang.Double.parseDouble(latitude!!)
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }

    }

    /**
     * Parses longitude the same way, falling back to 0.0. The raw longitude string is still
     * readable through the public property above.
     */
    val longitudeValue: Double
        get() {
            return try {
                java.lang.Double.parseDouble(longitude!!)
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }

        }
}
