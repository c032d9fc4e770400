package android.wholesalebox.util.analytics.netcorewsb

import android.wholesalebox.util.extensions.nowMillis

class NetCoreSettings {
  companion object {
    const val APP_ID = "YOUR_NETCORE_APP_ID"
    private const val WSB_EXPIRY_TIMESTAMP = 0L
    // Netcore is only used by the in.wholesalebox build and only until the expiry timestamp
    private val isEnabled =
      ("in.wholesalebox" == "in.wholesalebox") && nowMillis() < WSB_EXPIRY_TIMESTAMP
    /**
     * Computed once when the companion loads, so the expiry is not rechecked while the process
     * runs.
     */
    fun isEnabled() = isEnabled
  }
}
