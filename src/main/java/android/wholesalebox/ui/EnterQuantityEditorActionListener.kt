/*
 * Lets the keyboard's search, go or Enter key in the quantity field trigger the same action as
 * tapping the update view.
 */
package android.wholesalebox.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EnterQuantityEditorActionListener(private val updateTV: TextView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // A hardware Enter counts only on key-down, so one press fires a single click. Returning
        // true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            updateTV.performClick()
            return true
        }
        return false
    }
}
