/*
 * Request body for saving customer locations: it passes the saveCustomerLocation route to
 * BaseRequest and carries CustomerLocation entries under the JSON key "location".
 */
package android.wholesalebox.rest.model

import android.content.Context
import android.wholesalebox.util.dbHelper.table.location.CustomerLocation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportCustomerLocationRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/restapi/saveCustomerLocation") {

    @Expose
    @SerializedName("location")
    var locationArrayList: List<CustomerLocation>? = null

}
