/*
 * Handles the forced-update dialog: whichever button is pressed, it opens Google Play and then
 * finishes the activity held in mContext.
 */
package android.wholesalebox.ui.fragment

import android.content.DialogInterface
import android.wholesalebox.util.Utils

internal class UpdateDialogClickListener(private val outer: CallCategoryApiCallback) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        Utils.redirectToGooglePlay(outer.grid.mContext)
        outer.grid.mContext!!.finish()
    }
}
