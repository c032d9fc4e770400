/*
 * Closes the dialog held in a shared Ref.ObjectRef when clicked.
 */
package android.wholesalebox.util

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

class SmsMarketingPopUpClickListener : View.OnClickListener {

    val alertDialog: Ref.ObjectRef<AlertDialog?>

    constructor(alertDialog: Ref.ObjectRef<AlertDialog?>) {
        this.alertDialog = alertDialog
    }

    override fun onClick(v: View) {
        // Comparing with true covers a null holder and a dialog already closed, so a repeat click
        // does nothing.
        if (alertDialog.element?.isShowing == true) {
            alertDialog.element?.dismiss()
        }
    }
}
