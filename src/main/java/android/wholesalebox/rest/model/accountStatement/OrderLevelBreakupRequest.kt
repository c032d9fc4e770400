/*
 * Request for the getOrderLevelAccountSummary route. filterOrderID is serialized as
 * filter_order_id and stays null until the caller sets it.
 */
package android.wholesalebox.rest.model.accountStatement

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderLevelBreakupRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/accounts/getOrderLevelAccountSummary") {

    @Expose
    @SerializedName("filter_order_id")
    var filterOrderID: String? = null

}
