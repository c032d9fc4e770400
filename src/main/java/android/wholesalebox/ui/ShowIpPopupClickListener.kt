/*
 * Applies the host typed in the IP dialog. Any button stores the trimmed text in a shared
 * preference and in ApiDetails.BASE_URL_LOCALHOST, then rebuilds the REST client, because the
 * button index is ignored.
 */
package android.wholesalebox.ui

import android.content.Context
import android.content.DialogInterface
import android.wholesalebox.app.App
import android.wholesalebox.util.ApiDetails
import android.wholesalebox.util.Utils
import android.widget.EditText

class ShowIpPopupClickListener(private val mContext: Context, private val ipET: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        Utils.setSharedPreferenceStringData(mContext, "BASE_URL_LOCALHOST_STRING_PREF", ipET.text.toString().trim())
        ApiDetails.BASE_URL_LOCALHOST = ipET.text.toString().trim()
        App.setNewRestClient(mContext)
    }
}
