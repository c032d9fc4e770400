/*
 * Forwards a click to closeIV, so tapping this view acts like tapping that image.
 */
package android.wholesalebox.util

import android.view.View
import android.widget.ImageView

internal class SmsPermissionCloseListener(private val closeIV: ImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        closeIV.performClick()
    }
}
