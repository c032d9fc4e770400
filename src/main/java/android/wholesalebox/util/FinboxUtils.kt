/*
 * Wraps a Context for a start-up routine that reads the stored "customerID", checks the read-SMS
 * permission and checks CRM login, in that order.
 */
package android.wholesalebox.util

import android.content.Context

class FinboxUtils(var mContext: Context) {

    companion object {
        fun onLogout(){
        }
    }

    fun initializeSDK(){
        AppSharedPref(mContext).getString("customerID")
        PermissionUtils.checkReadSMSPermission(mContext)
        Utils.isLoggedInFromCRM(mContext)
    }
}
