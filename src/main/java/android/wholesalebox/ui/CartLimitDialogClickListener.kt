/*
 * Stateless singleton dialog click listener whose click takes no action.
 */
package android.wholesalebox.ui

import android.content.DialogInterface

internal object CartLimitDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

    }
}
