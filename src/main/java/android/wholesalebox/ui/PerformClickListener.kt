/*
 * Forwards any click on its view to the target view's click handling.
 */
package android.wholesalebox.ui

import android.view.View

internal class PerformClickListener(private val target: View) : View.OnClickListener {
    override fun onClick(v: View) {
        target.performClick()
    }
}
