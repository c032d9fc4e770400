/*
 * Builds the JSON body for saving basic credit-application details, sent through BaseRequest to
 * the saveBasicInfo path. The init block copies each value from a CreditFormInitializeData into
 * private fields, and the @SerializedName annotations give the snake_case keys Gson writes. Only
 * the status and GST fields can be changed from outside afterwards, so the form data must be
 * complete before the request is created.
 */
package android.wholesalebox.ui.creditApplication.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Locale

class SaveBasicInfoRequest(mContext: Context, creditFormInitializeData: CreditFormInitializeData): BaseRequest(mContext,"/api/credit_application/saveBasicInfo") {

    @SerializedName("credit_application_form_status")
    @Expose
    var creditApplicationFormStatus: String?=null

    @SerializedName("credit_application_id")
    @Expose
    private var creditApplicationID: String?=null

    @SerializedName("first_name")
    @Expose
    private var firstName: String?=null

    @SerializedName("last_name")
    @Expose
    private var last_name: String?=null

    @SerializedName("middle_name")
    @Expose
    private var middle_name: String?=null

    @SerializedName("gender")
    @Expose
    private var gender: String?=null

    @SerializedName("phone_no")
    @Expose
    private var phone_no: String?=null

    @SerializedName("dob")
    @Expose
    private var dob: String?=null

    @SerializedName("pan_no")
    @Expose
    private var pan_no: String?=null

    @SerializedName("current_pincode")
    @Expose
    private var current_pincode: String?=null

    @SerializedName("permanent_pincode")
    @Expose
    private var permanent_pincode: String?=null

    @SerializedName("gst_number")
    @Expose
    var gstNumber: String?=null

    @SerializedName("permanent_address")
    @Expose
    private var permanentAddress: String?=null

    /**
     * The key keeps the literal brackets, so Gson writes the list as a JSON array under
     * address_proof_document[].
     */
    @SerializedName("address_proof_document[]")
    @Expose
    private var addressProofDocument: ArrayList<String>?=null

    /**
     * Each !! throws NullPointerException when that form entry is missing, so the request cannot
     * be built unless all these entries exist; the status and application ID are copied without a
     * check and may be null.
     */
    init {
        creditApplicationFormStatus = creditFormInitializeData.creditApplicationFormStatus
        creditApplicationID=creditFormInitializeData.applicationID
        firstName=creditFormInitializeData.firstName!!.value
        last_name=creditFormInitializeData.lastName!!.value
        middle_name=creditFormInitializeData.middleName!!.value
        gender=creditFormInitializeData.gender!!.value
        phone_no=creditFormInitializeData.phoneNumber!!.value
        dob=creditFormInitializeData.dateOfBirth!!.value
        // Unlike the other entries, the PAN value itself must also be non-null; it is uppercased
        // with the device locale, so "ab12" becomes "AB12".
        pan_no=creditFormInitializeData.panNumber!!.value!!.uppercase(Locale.getDefault())
        current_pincode=creditFormInitializeData.officePinCode!!.value
        permanent_pincode=creditFormInitializeData.residencePinCode!!.value
        // The GST value follows the same non-null rule and uppercasing as the PAN above.
        gstNumber=creditFormInitializeData.gstNumber!!.value!!.uppercase(Locale.getDefault())
        permanentAddress=creditFormInitializeData.homeAddress!!.value
        addressProofDocument=creditFormInitializeData.addressProofDocument!!.imagesArray
    }

}
