/*
 * Holds the credit application form data that Gson fills from the JSON keys named in each
 * @SerializedName. Most entries are CreditFormField objects, and the rest are plain strings or one
 * list of strings. Every property has a custom getter that covers a null backing field. The string
 * getters pass through Utils.treatNullValue, the object getters fall back to a CreditFormField,
 * and the list getter falls back to an empty list. As a result, none of the object or list getters
 * ever return null, even though their declared types stay nullable.
 */
package android.wholesalebox.ui.creditApplication.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.creditApplication.CreditFormField
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CreditFormInitializeData : BaseResponse() {
    /**
     * Gson writes the backing fields directly by reflection, so these getters do not run during
     * parsing and their fallbacks only apply when the value is read.
     */
    @Expose
    @SerializedName("kyc_in_progress_message")
    var kycMessage: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("kyc_in_progress_image")
    var kycImageURL: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * When the key is missing or null, this getter builds a new CreditFormField on every read and
     * never stores it, so changes made to the returned object are lost. The same is true of every
     * other CreditFormField getter in this class except selfieWithShop.
     */
    @Expose
    @SerializedName("shop_photo")
    var shopPhoto: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("six_months_bank_statement")
    var bankStatement: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("selfie_with_shop")
    var selfieWithShop: CreditFormField? = null
        get() {
            // This getter stores the fallback in the backing field, so repeated reads return the
            // same instance and edits to it are kept.
            if (field == null) {
                field = CreditFormField()
            }

            return field
        }

    @Expose
    @SerializedName("courier_address")
    var courierAddress: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * A missing list gives a fresh empty ArrayList on each read, so items added to that list are
     * dropped; assign the property to keep a list.
     */
    @Expose
    @SerializedName("documents_to_be_couriered")
    var documentsToBeCouriered: ArrayList<String>? = null
        get() = field ?: arrayListOf()

    @Expose
    @SerializedName("pan_no")
    var panNumber: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("gst_number")
    var gstNumber: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("company_name")
    var companyName: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("current_address")
    var shopAddress: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("current_pincode")
    var officePinCode: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("business_start_year")
    var businessStartingYear: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("months_in_current_location")
    var monthsInCurrentLocation: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("permanent_address")
    var homeAddress: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("permanent_pincode")
    var residencePinCode: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("permanent_city")
    var permanentCity: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("permanent_state")
    var permanentState: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("father_name")
    var fatherName: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("first_name")
    var firstName: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("middle_name")
    var middleName: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("last_name")
    var lastName: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("phone_no")
    var phoneNumber: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("email")
    var email: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("aadhaar_no")
    var aadharNumber: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("dob")
    var dateOfBirth: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("gender")
    var gender: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("address_proof_document")
    var addressProofDocument: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("pancard")
    var pancard: CreditFormField? = null
        get() = field ?: CreditFormField()

    /**
     * Gson matches the key exactly as spelled here, including "visting", so it must match the
     * spelling the server sends.
     */
    @Expose
    @SerializedName("visting_card_photo")
    var visitingCardPhoto: CreditFormField? = null
        get() = field ?: CreditFormField()

    @Expose
    @SerializedName("shop_photo_sample_image_url")
    var shopPhotoSampleImageURL: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("selfie_sample_image_url")
    var selfieSampleImageURL: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("visting_card_photo_sample_image_url")
    var vistingCardSampleImageURL: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * These four strings start with a value, unlike the others. When Gson builds the object
     * through its no-argument constructor and the key is missing, the value stays "0" or empty. An
     * explicit JSON null still replaces it, and the getter then hands that null to
     * Utils.treatNullValue.
     */
    @Expose
    @SerializedName("activation_status")
	var activationStatus: String? = "0"
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("activation_message")
	var activationMessage: String? = ""
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("credit_application_form_status")
	var creditApplicationFormStatus: String? = ""
        get() = Utils.treatNullValue(field)

    /**
     * Uses the same JSON key as RemoveDocumentRequest.creditApplicationID.
     */
    @Expose
    @SerializedName("credit_application_id")
	var applicationID: String? = ""
        get() = Utils.treatNullValue(field)
}
