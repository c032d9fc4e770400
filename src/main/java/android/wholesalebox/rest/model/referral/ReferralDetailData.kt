/*
 * Gson-mapped referral summary whose getters pass each raw field through Utils.treatNullValue.
 * Several pass a fallback argument: "Rs. 0" for the earning and commission amounts and a fixed
 * banner URL for both images. The fallbacks are applied only inside the getters, so the stored
 * fields keep exactly what Gson wrote.
 */
package android.wholesalebox.rest.model.referral

import android.wholesalebox.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReferralDetailData {

    @SerializedName("total_earning")
    @Expose
    var totalEarnings: String? = null
        get() = Utils.treatNullValue(field, "Rs. 0")

    @SerializedName("referral_image")
    @Expose
    var referralImageURL: String? = null
        get() = Utils.treatNullValue(field,
            "https://images.example/img/catalog/homepage_banners/referral_english_new.png")

    @SerializedName("order_count")
    @Expose
    var orderCount: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("referral_count")
    @Expose
    var referralCount: String? = null
        get() {
            // Returns "0" when treatNullValue gives an empty string. Otherwise it returns the raw
            // field itself, not the treated value.
            if (Utils.treatNullValue(field) == "")
                return "0"
            return field
        }

    @SerializedName("commission_amount")
    @Expose
    var commissionAmount: String? = null
        get() = Utils.treatNullValue(field, "Rs. 0")

    @SerializedName("share_link")
    @Expose
    var shareLink: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("code")
    @Expose
    var code: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("line_1")
    @Expose
    var line1: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("line_2")
    @Expose
    var line2: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("line_3")
    @Expose
    var line3: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("whatsapp_sharing_image")
    @Expose
    var referralSharingImage: String? = null
        get() = Utils.treatNullValue(field,
            "https://images.example/img/catalog/homepage_banners/whatsapp_sharing_image_english.png")


}
