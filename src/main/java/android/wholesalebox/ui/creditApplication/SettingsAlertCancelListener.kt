/*
 * A dialog button listener that cancels its dialog, whichever button was pressed.
 */
package android.wholesalebox.ui.creditApplication

import android.content.DialogInterface

object SettingsAlertCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
