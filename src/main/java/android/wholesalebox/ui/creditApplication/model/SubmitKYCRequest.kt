/*
 * Builds the JSON body that sends KYC details and document image lists to the saveKycDocument
 * path. The init block takes every value from a CreditFormInitializeData, the same form object
 * SaveBasicInfoRequest reads, so both requests carry the same application ID, status and home
 * address. Only the status and application ID stay public and can be changed after construction.
 */
package android.wholesalebox.ui.creditApplication.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubmitKYCRequest(mContext: Context, creditFormInitializeData: CreditFormInitializeData)  : BaseRequest(mContext,"/api/credit_application/saveKycDocument") {
    @SerializedName("credit_application_form_status")
    @Expose
    var creditApplicationFormStatus: String?=null

    @SerializedName("credit_application_id")
    @Expose
    var creditApplicationID: String?=null

    @SerializedName("customer_email")
    @Expose
    private var customerEmail: String?=null

    @SerializedName("current_address")
    @Expose
    private var currentAddress: String?=null

    @SerializedName("permanent_address")
    @Expose
    private var permanentAddress: String?=null

    @SerializedName("business_start_year")
    @Expose
    private var businessStartingYear: String?=null

    /**
     * Each bracketed key holds a list taken from a form entry's imagesArray and is written as a
     * JSON array.
     */
    @SerializedName("pancard[]")
    @Expose
    private var pancard: ArrayList<String>?=null

    @SerializedName("address_proof_document[]")
    @Expose
    private var addressProofDocument: ArrayList<String>?=null

    @SerializedName("six_months_bank_statement[]")
    @Expose
    private var bankStatement: ArrayList<String>?=null

    @SerializedName("shop_photo[]")
    @Expose
    private var shopPhoto: ArrayList<String>?=null

    @SerializedName("selfie_with_shop[]")
    @Expose
    private var selfieWithShop: ArrayList<String>?=null

    @SerializedName("visting_card_photo[]")
    @Expose
    private var vistingCardPhoto: ArrayList<String>?=null

    @SerializedName("company_name")
    @Expose
    private var companyName: String?=null

    /**
     * Every !! throws NullPointerException if that form entry is absent, so all of these entries
     * must exist before this request is built.
     */
    init {
        creditApplicationFormStatus = creditFormInitializeData.creditApplicationFormStatus
        creditApplicationID=creditFormInitializeData.applicationID
        customerEmail=creditFormInitializeData.email!!.value
        // The shop address goes out as current_address, while the home address fills
        // permanent_address.
        currentAddress=creditFormInitializeData.shopAddress!!.value
        permanentAddress=creditFormInitializeData.homeAddress!!.value
        businessStartingYear=creditFormInitializeData.businessStartingYear!!.value
        pancard=creditFormInitializeData.pancard!!.imagesArray
        addressProofDocument=creditFormInitializeData.addressProofDocument!!.imagesArray
        bankStatement=creditFormInitializeData.bankStatement!!.imagesArray
        shopPhoto=creditFormInitializeData.shopPhoto!!.imagesArray
        selfieWithShop=creditFormInitializeData.selfieWithShop!!.imagesArray
        vistingCardPhoto=creditFormInitializeData.visitingCardPhoto!!.imagesArray
        companyName=creditFormInitializeData.companyName!!.value
        // The email is also stored in the email property inherited from BaseRequest, as well as in
        // customer_email above.
        email=creditFormInitializeData.email!!.value
    }
}
