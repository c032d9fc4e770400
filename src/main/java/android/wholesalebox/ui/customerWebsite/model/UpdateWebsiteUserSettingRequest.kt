/*
 * Request body for the updatewebsiteData route. It carries the website settings the user can
 * change: logo removal, custom price reset, SMS template and limit, margin, product limit, theme
 * and the recommended-product flag.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 /**
  * Every field is a nullable String that starts as null. Even yes-or-no settings such as
  * delete_logo and reset_custom_price are sent as text rather than as JSON booleans.
  */
 class UpdateWebsiteUserSettingRequest(mContext: Context?) : BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/updatewebsiteData") {
     @Expose
     @SerializedName("delete_logo")
     var deleteLogo: String? = null

     @Expose
     @SerializedName("reset_custom_price")
    var shouldResetAllCustomPrice: String? = null

     @Expose
     @SerializedName("sms_template")
    var smsTemplate: String? = null

     @Expose
     @SerializedName("sms_limit")
    var smsLimit: String? = null

    @Expose
    @SerializedName("margin")
    var newMargin: String? = null

    @Expose
    @SerializedName("show_product_limit")
    var minProductLimit: String? = null

    @Expose
    @SerializedName("theme_id")
    var themeID: String? = null

    @Expose
    @SerializedName("should_show_wsb_recommended_product")
    var shouldShowWSBRecommendedProduct: String? = null
}
