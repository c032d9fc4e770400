/*
 * Request body for adding or updating a product on the customer website, serialized by Gson
 * through the @Expose fields. The access token and user id are filled at construction, and the
 * product fields are set afterwards through their public setters. Every getter passes its stored
 * value through Utils.treatNullValue, so reads return a non-nullable String even when nothing was
 * assigned.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddUpdateProductWebsiteRequest(mContext: Context) {

    @SerializedName("access_token")
    @Expose
    private var access_token: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("user_id")
    @Expose
    private var user_id: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("fashcart_product_id")
    @Expose
    var fashCartProductID: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("name")
    @Expose
    var name: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("status")
    @Expose
    var status: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("product_id")
    @Expose
    var productID: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("stock_status")
    @Expose
    var stockStatus: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    @SerializedName("price")
    @Expose
    var price: String? = null
        get() {
            return Utils.treatNullValue(field)
        }

    /**
     * The credentials are read from shared preferences under the "token" and "customerID" keys
     * only once, here. A request built before those preferences change keeps the old values.
     */
    init {
        access_token = Utils.getSharedPreferenceStringData(mContext, "token")
        user_id = Utils.getSharedPreferenceStringData(mContext, "customerID")
    }


}
