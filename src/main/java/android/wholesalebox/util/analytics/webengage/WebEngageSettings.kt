package android.wholesalebox.util.analytics.webengage

import android.wholesalebox.BuildConfig
import android.wholesalebox.util.extensions.nowMillis

class WebEngageSettings {

    companion object {
        // Only the main app build tracks, and only until the fixed cut-off time
        private val isEnabled: Boolean =
            BuildConfig.APPLICATION_ID == "in.wholesalebox" && nowMillis() < 1585679400000
        const val YOUR_WEBENGAGE_LICENSE_CODE = "~your-license-code"

        /**
         * The flag is computed once when the class loads, so the cut-off is checked at startup and
         * not again on each call.
         */
        fun isEnabled(): Boolean {
            return isEnabled
        }
    }
}
