/*
 * On click, closes the dialog in the shared holder, and skips the call when the holder is empty or
 * the dialog is already hidden.
 */
package android.wholesalebox.util

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class SmsPermissionDismissListener(private val alertDialog: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(v: View) {
        if (alertDialog.element != null && alertDialog.element!!.isShowing) {
            alertDialog.element?.dismiss()
        }
    }
}
