/*
 * A shared click listener with an empty body, for dialog buttons that need no action.
 */
package android.wholesalebox.ui

import android.content.DialogInterface

object UserSignInDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
