/*
 * Request body that sends a subdomain name to the validateDomainForWebsite route. The name is set
 * through a setter that takes a non-null string.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubDomainAvailableRequest(mContext: Context) :BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/validateDomainForWebsite"){
    @Expose
    @SerializedName("subdomain")
    private var subDomainName: String?= null

    /**
     * Returns this, so a caller can write
     * SubDomainAvailableRequest(context).setSubDomainName(name).
     */
    fun setSubDomainName(subDomainName: String): SubDomainAvailableRequest {
        this.subDomainName = subDomainName
        return this
    }
}
