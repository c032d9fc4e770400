/*
 * Holds UTM campaign fields plus a referral code and lead mobile number, mapped to JSON by Gson
 * through the SerializedName keys. Each getter passes its raw field through Utils.treatNullValue,
 * and isUtmHaveAnyInfo builds on those getters rather than the raw fields.
 */
package android.wholesalebox.ui.referral

import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UtmInfo
{
    // The JSON key differs from the Kotlin name. Renaming a property keeps the wire format, but
    // changing an annotation changes it.
    @SerializedName("utm_campaign")
    @Expose
    private var utmCampaign: String? = null
    @SerializedName("utm_medium")
    @Expose
    private var utmMedium: String? = null
    @SerializedName("utm_source")
    @Expose
    private var utmSource: String? = null
    @SerializedName("utm_channel")
    @Expose
    private var utmChannel: String? = null
    @SerializedName("utm_term")
    @Expose
    private var utmTerm: String? = null
    @SerializedName("referral_code")
    @Expose
    private var referralCode: String? = null

    @SerializedName("lead_mobile")
    @Expose
    private var leadMobile: String? = null

    // Returns true as soon as any of the seven getters gives a value other than "", and false only
    // when all seven equal it. The check uses the treatNullValue results.
    fun isUtmHaveAnyInfo(): Boolean
    {
        if (getUtmCampaign() != "" || getUtmMedium() != "" || getUtmSource() != "" || getUtmChannel() != "" || getUtmTerm() != "" || getReferralCode() != "" || getLeadMobile() != "")
            return true

        return false
    }

    fun getUtmCampaign(): String?
    {
        return Utils.treatNullValue(utmCampaign)
    }

    fun setUtmCampaign(utmCampaign: String?)
    {
        this.utmCampaign = utmCampaign
    }

    fun getUtmMedium(): String?
    {
        return Utils.treatNullValue(utmMedium)
    }

    fun setUtmMedium(utmMedium: String?)
    {
        this.utmMedium = utmMedium
    }

    fun getUtmSource(): String?
    {
        return Utils.treatNullValue(utmSource)
    }

    fun setUtmSource(utmSource: String?)
    {
        this.utmSource = utmSource
    }

    fun getUtmChannel(): String?
    {
        return Utils.treatNullValue(utmChannel)
    }

    fun setUtmChannel(utmChannel: String?)
    {
        this.utmChannel = utmChannel
    }

    fun getUtmTerm(): String?
    {
        return Utils.treatNullValue(utmTerm)
    }

    fun setUtmTerm(utmTerm: String?)
    {
        this.utmTerm = utmTerm
    }

    fun getReferralCode(): String?
    {
        return Utils.treatNullValue(referralCode)
    }

    fun setReferralCode(referralCode: String?)
    {
        this.referralCode = referralCode
    }

    fun getLeadMobile(): String?
    {
        return Utils.treatNullValue(leadMobile)
    }

    fun setLeadMobile(leadMobile: String?)
    {
        this.leadMobile = leadMobile
    }
}
