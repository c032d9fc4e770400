package android.wholesalebox.util

import android.content.DialogInterface

/**
 * A single shared instance is enough because it holds no state.
 */
internal object LogoutDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing to do; the dialog closes on its own.
    }
}
