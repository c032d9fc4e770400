/*
 * Loads the customer's website settings into ManageWebsiteActivity when the Retrofit request
 * returns. If the response is a compulsory update, the method stops at once. On a successful
 * response it fills the activity's limits, themes, margin and shop image list, and saves several
 * values to shared preferences. It then picks which section to show from the intent type, fills
 * the form fields and decides whether the location must come from the address. Any other outcome,
 * including a transport failure, shows a toast and finishes the activity.
 */
package android.wholesalebox.ui.customerWebsite

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.wholesalebox.R
import android.wholesalebox.ui.customerWebsite.model.GetMyWebsiteDataResponse
import android.wholesalebox.util.Utils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.maps.model.LatLng
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class GetWebsiteDataCallback(private val activity: ManageWebsiteActivity) : Callback<GetMyWebsiteDataResponse> {

    override fun success(getMyWebsiteDataResponse: GetMyWebsiteDataResponse?, response: Response) {
        // A compulsory-update response returns here before anything else runs, so the activity is
        // neither filled nor finished.
        if (getMyWebsiteDataResponse?.isCompulsoryUpdate(activity.mContext) == true) {
            return
        }
        // The safe call sends a null response body past the next branch too, so it ends in the
        // default-error branch.
        if (getMyWebsiteDataResponse?.isSuccess == true) {
            activity.showMainLayout()
            // The response must include both product limits and the theme list, because the !!
            // assertions throw if any of them is null.
            activity.defaultMinProductLimit = getMyWebsiteDataResponse.customerDetail.defaultMinProductLimit!!
            activity.currentMinProductLimit = getMyWebsiteDataResponse.customerDetail.currentMinProductLimit!!
            // Clearing before addAll makes a repeated load replace the themes rather than append
            // duplicates.
            activity.themeArrayList.clear()
            activity.themeArrayList.addAll(getMyWebsiteDataResponse.customerDetail.themArrayList!!)
            Utils.setSharedPreferenceStringData(activity.mContext, "GMB_LINK_STRING_PREF", getMyWebsiteDataResponse.customerDetail.gmdAuthenticateURL)
            // The flag is a string, and only exactly "1" stores true; "0", "" or null all store
            // false.
            Utils.setSharedPreferenceBooleanData(activity.mContext, "GMB_LINK_AUTHENTICATED_BOOLEAN_PREF", getMyWebsiteDataResponse.customerDetail.isGMDAuthenticated == "1")
            Utils.setSharedPreferenceStringData(activity.mContext, "CURRENT_THEME_ID_STRING_PREF", getMyWebsiteDataResponse.customerDetail.currentThemeID!!)
            Utils.setSharedPreferenceStringData(activity.mContext, "DEFAULT_SMS_FOOTER_STRING_PREF", getMyWebsiteDataResponse.customerDetail.smsFooter)
            Utils.setSharedPreferenceStringData(activity.mContext, "DEFAULT_SMS_TEMPLATE_STRING_PREF", getMyWebsiteDataResponse.customerDetail.smsTemplate)
            Utils.setSharedPreferenceStringData(activity.mContext, "WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF", getMyWebsiteDataResponse.customerDetail.shouldShowWSBRecommendedProduct)
            val imageObjectArrayList = getMyWebsiteDataResponse.customerDetail.imageObjectArray!!
            // The old shop images are dropped here, and the adapter is told about the refilled
            // list a few steps later.
            activity.shopImageObjectList.clear()
            val websiteProductMargin = getMyWebsiteDataResponse.customerDetail.websiteProductMargin
            // A blank margin such as "" or "  " leaves the activity's existing currentMargin as it
            // was.
            if (!websiteProductMargin!!.isBlank()) {
                activity.currentMargin = getMyWebsiteDataResponse.customerDetail.websiteProductMargin!!
            }
            if (imageObjectArrayList.size > 0) {
                activity.shopImageObjectList.addAll(imageObjectArrayList)
            }
            activity.shopFileAdapter.notifyDataSetChanged()
            // Intent type 1 shows the home section. Type 3 shows the home section and also opens
            // the customer engagement screen. Any other value shows the shop image section.
            if (activity.getIntentType() == 1) {
                activity.showHomeLL()
            } else if (activity.getIntentType() == 3) {
                activity.showHomeLL()
                activity.openCustomerEngagemnetActivity()
            } else {
                activity.showShopImageLL()
            }

            activity.findViewById<EditText>(R.id.shopNumberET).setText(
                getMyWebsiteDataResponse.customerDetail.shopNumber
            )
            activity.findViewById<EditText>(R.id.cityET).setText(
                getMyWebsiteDataResponse.customerDetail.city
            )
            activity.findViewById<EditText>(R.id.stateET).setText(
                getMyWebsiteDataResponse.customerDetail.state
            )
            activity.findViewById<EditText>(R.id.pincodeET).setText(
                getMyWebsiteDataResponse.customerDetail.pinCode
            )
            activity.findViewById<EditText>(R.id.addressET).setText(
                getMyWebsiteDataResponse.customerDetail.address!!
            )
            activity.findViewById<EditText>(R.id.shopNameET).setText(
                getMyWebsiteDataResponse.customerDetail.businessName!!
            )
            activity.findViewById<EditText>(R.id.contactNumberET).setText(
                getMyWebsiteDataResponse.customerDetail.contactNumber!!
            )
            activity.findViewById<TextView>(R.id.domainNameSelectedTV).text =
                getMyWebsiteDataResponse.customerDetail.domain
            activity.findViewById<TextView>(R.id.subDomainNameSelectedTV).text =
                getMyWebsiteDataResponse.customerDetail.subDomain
            // An empty country code leaves whatever the field already holds.
            if (getMyWebsiteDataResponse.customerDetail.countryCode != "") {
                activity.findViewById<EditText>(R.id.countryCodeET).setText(
                    getMyWebsiteDataResponse.customerDetail.countryCode
                )
            }
            // A non-empty logo URL is loaded into the image view and the delete option is shown.
            // Otherwise only the delete option is hidden, and the image view is left as it was.
            if (getMyWebsiteDataResponse.customerDetail.logoURL != null && getMyWebsiteDataResponse.customerDetail.logoURL!!.isNotEmpty()) {
                activity.findViewById<SimpleDraweeView>(R.id.logoSelectedIV)
                    .setImageURI(getMyWebsiteDataResponse.customerDetail.logoURL)
                activity.findViewById<TextView>(R.id.deleteLogoTV).visibility =
                    View.VISIBLE
            } else {
                activity.findViewById<TextView>(R.id.deleteLogoTV).visibility =
                    View.GONE
            }

            // Both coordinates must be non-zero to count as a stored location. For example,
            // latitude 12.9 with longitude 0.0 counts as missing, so the flag is set and the
            // address is used instead.
            if (getMyWebsiteDataResponse.customerDetail.getLatitude() != 0.0 &&
                getMyWebsiteDataResponse.customerDetail.longitudeValue != 0.0
            ) {
                activity.shouldCheckForLocationFromAddress = false
                activity.selectedLagLng = LatLng(
                    getMyWebsiteDataResponse.customerDetail.getLatitude(),
                    getMyWebsiteDataResponse.customerDetail.longitudeValue
                )
            } else {
                activity.shouldCheckForLocationFromAddress = true
            }

            // The watcher is attached after addressET was filled above, so that fill does not set
            // the flag. Any later edit to the address sets it to true.
            activity.findViewById<EditText>(R.id.addressET).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        activity.shouldCheckForLocationFromAddress = true
                    }

                    override fun afterTextChanged(s: Editable) {}
                })

        } else if (getMyWebsiteDataResponse != null && getMyWebsiteDataResponse.message != "") {
            // The server's own message is shown when the request did not succeed and the message
            // is not empty, and then the screen closes.
            Toast.makeText(activity.mContext, getMyWebsiteDataResponse.message, Toast.LENGTH_SHORT)
                .show()
            activity.finish()
        } else {
            // This branch covers a null body and an unsuccessful response with an empty message,
            // and it falls back to the generic error string.
            Toast.makeText(
                activity.mContext,
                activity.getString(R.string.default_error),
                Toast.LENGTH_SHORT
            ).show()
            activity.finish()
        }
    }

    override fun failure(error: RetrofitError?) {
        // A network or conversion failure gets a message built from the error by Utils, and then
        // the screen closes as in the other failure paths.
        error?.printStackTrace()
        Toast.makeText(
            activity.mContext,
            Utils.getRetrofitErrorMessage(error, activity.mContext),
            Toast.LENGTH_SHORT
        ).show()
        activity.finish()
    }
}
