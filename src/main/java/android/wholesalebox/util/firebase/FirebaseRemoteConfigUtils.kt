package android.wholesalebox.util.firebase

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FirebaseRemoteConfigUtils {

    /**
     * The activated remote value, or "" when the key has none.
     */
    @JvmStatic
    fun getString(context: Context?, key: String): String =

        FirebaseRemoteConfig.getInstance().getString(key) ?: ""
}
