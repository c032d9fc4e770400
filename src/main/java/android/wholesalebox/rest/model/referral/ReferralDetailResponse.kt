package android.wholesalebox.rest.model.referral

import android.wholesalebox.rest.model.BaseResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper that adds referral details to BaseResponse.
 */
class ReferralDetailResponse() : BaseResponse() {

    @SerializedName("referral_details")
    @Expose
    var referralDetailData: ReferralDetailData? = null
        get() {
            // A missing referral_details object yields a new empty ReferralDetailData on each read
            // and is not stored back. Callers never get null, but changes made to that object are
            // lost.
            return if (field == null)
                ReferralDetailData()
            else field
        }
}
