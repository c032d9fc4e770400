package android.wholesalebox.ui.checkout.fragments

import android.wholesalebox.R
import android.widget.TextView
import java.util.TimerTask

/**
 * Resets priceDetailsTV's text color two seconds after the price highlight ends. It posts to the
 * UI thread because Timer runs tasks on its own thread.
 */
class PriceDetailsResetTask(private val listener: PriceDetailsAnimationListener) : TimerTask() {
    override fun run() {
        listener.fragment.mContext?.runOnUiThread {
            // mContext is checked again inside the block because it is read when the block runs.
            if (listener.fragment.mContext != null) {
                val priceDetailsTV = listener.fragment.view!!.findViewById<TextView>(R.id.priceDetailsTV)
                priceDetailsTV.setTextColor(listener.fragment.mContext!!.resources.getColor(R.color.primary_text_color))
            }
        }
    }
}
