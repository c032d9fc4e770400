/*
 * Maps each request code to a fixed set of Android runtime permissions, then checks them and
 * optionally asks for them. Every public method funnels into `checkAndAskPermission`: the
 * `checkAndAsk*` wrappers pass an Activity and allow prompting, while the `check*` wrappers pass a
 * plain Context and only check. A private shared-preference flag per request code records that a
 * request was made before. Combined with the system rationale flag, it separates a first request
 * from a permanent denial. A permanent denial sends the user to the app's settings page instead of
 * showing the system dialog.
 */
package android.wholesalebox.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.wholesalebox.R
import android.widget.Toast

class PermissionUtils {

    companion object {
        /**
         * The request code is appended to this prefix to form each flag's key, e.g. code 103 gives
         * "PERMISSION_KEY_PREF103".
         */
        const val PERMISSION_KEY_PREF = "PERMISSION_KEY_PREF"

        /**
         * These codes are passed to `requestPermissions`, so the result comes back to the Activity
         * under the same number. They also pick the permission set, the preference key and the
         * display name.
         */
        @JvmField
        var REQUEST_ALL_PERMISSION = 100
        @JvmField
        var REQUEST_READ_SMS_PERMISSIONS = 102
        @JvmField
        var REQUEST_STORAGE_PERMISSIONS = 103
        @JvmField
        var REQUEST_CAMERA_PERMISSIONS = 104
        @JvmField
        var REQUEST_CONTACT_SMS_PERMISSIONS = 105
        @JvmField
        var REQUEST_LOCATION_PERMISSIONS = 106
        @JvmField
        var REQUEST_READ_RECEIVE_SMS_PERMISSIONS = 107

        /**
         * Returns false for a code that has never been recorded.
         */
        private fun checkIfPermsissionAskedEarlierAlso(
            context: Context,
            permissionCode: Int
        ): Boolean {
            return context.getSharedPreferences("APP_PERMISSION_PREFS", Context.MODE_PRIVATE)
                .getBoolean(PERMISSION_KEY_PREF + permissionCode, false)
        }

        /**
         * `apply` writes in the background, so a read made straight after sees the in-memory
         * value.
         */
        private fun onAskingPermission(context: Context, permissionCode: Int) {
            val editor: SharedPreferences.Editor =
                context.getSharedPreferences("APP_PERMISSION_PREFS", Context.MODE_PRIVATE).edit()
            editor.putBoolean(PERMISSION_KEY_PREF + permissionCode, true)
            editor.apply()
        }

        /**
         * The `checkAndAsk*` wrappers pass only an Activity, so they can prompt and can check the
         * rationale flag.
         */
        @JvmStatic
        fun checkAndAskCameraPermission(mContext: Activity): Boolean {
            return checkAndAskPermission(null, mContext, true, REQUEST_CAMERA_PERMISSIONS)
        }

        @JvmStatic
        fun checkAndAskFilePermission(mContext: Activity): Boolean {
            return checkAndAskPermission(null, mContext, true, REQUEST_STORAGE_PERMISSIONS)
        }

        /**
         * Returns true only when every mapped permission is granted or the device is below M, and
         * false whenever any is missing, including right after a prompt has been shown. Callers
         * therefore have to wait for the Activity's permission result instead of retrying at once.
         */
        @JvmStatic
        fun checkAndAskPermission(
            mContext: Context?,
            appCompatActivity: Activity?,
            shouldAskForPermission: Boolean,
            permissionCode: Int
        ): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Any code without its own branch falls to the six-permission list. This includes
                // `REQUEST_ALL_PERMISSION` (100). `REQUEST_CONTACT_SMS_PERMISSIONS` maps only to
                // READ_SMS, the same as `REQUEST_READ_SMS_PERMISSIONS`.
                val permissionList: ArrayList<String> =
                    if (permissionCode == REQUEST_STORAGE_PERMISSIONS)
                        ArrayList(
                            listOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        )
                    else if (permissionCode == REQUEST_CAMERA_PERMISSIONS)
                        ArrayList(listOf(Manifest.permission.CAMERA))
                    else if (permissionCode == REQUEST_READ_SMS_PERMISSIONS)
                        ArrayList(listOf(Manifest.permission.READ_SMS))
                    // READ_SMS is needed for read sms, RECEIVE_SMS is needed to get sms
                    else if (permissionCode == REQUEST_READ_RECEIVE_SMS_PERMISSIONS)
                        ArrayList(
                            listOf(
                                Manifest.permission.READ_SMS,
                                Manifest.permission.RECEIVE_SMS
                            )
                        )
                    else if (permissionCode == REQUEST_CONTACT_SMS_PERMISSIONS)
                        ArrayList(listOf(Manifest.permission.READ_SMS))
                    else if (permissionCode == REQUEST_LOCATION_PERMISSIONS)
                        ArrayList(
                            listOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    else
                        ArrayList(
                            listOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )

                val permissionsToRequest: java.util.ArrayList<String> =
                    java.util.ArrayList<String>()
                var is_permission_denied_by_user = false
                for (permission in permissionList) {
                    // A permission counts as missing if either context reports it denied. If both
                    // are null, nothing is added and the method returns true.
                    if ((appCompatActivity != null && appCompatActivity.checkSelfPermission(
                            permission
                        ) == PackageManager.PERMISSION_DENIED) ||
                        (mContext != null && mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)
                    ) {
                        // The rationale flag is false both before the very first request and after
                        // a permanent denial, so on its own it cannot tell these apart.
                        if (appCompatActivity != null &&
                            !appCompatActivity.shouldShowRequestPermissionRationale(permission)
                        ) {
                            is_permission_denied_by_user = true
                        }
                        permissionsToRequest.add(permission)
                    }
                }

                // Example: with code 103, READ granted and WRITE denied, only WRITE is collected
                // and the method returns false.
                if (permissionsToRequest.size > 0) {
                    if (shouldAskForPermission) {
                        if (appCompatActivity != null) {
                            // The denial is treated as permanent only when the code was requested
                            // before and at least one missing permission has no rationale to show.
                            if (checkIfPermsissionAskedEarlierAlso(
                                    appCompatActivity,
                                    permissionCode
                                ) &&
                                is_permission_denied_by_user
                            ) {
                                // Permission was denied permanently: send the user to the app settings,
                                // except for all/location permissions
                                if (permissionCode != REQUEST_ALL_PERMISSION &&
                                    permissionCode != REQUEST_LOCATION_PERMISSIONS
                                ) {
                                    val intent: Intent = Intent()
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    val uri: Uri = Uri.fromParts(
                                        "package",
                                        appCompatActivity.packageName,
                                        null
                                    )
                                    intent.data = uri
                                    appCompatActivity.startActivity(intent)

                                    // The same display name fills both format arguments. For code
                                    // 107 that name is empty.
                                    var message =
                                        appCompatActivity.getString(R.string.go_to_permission_settings_and_turn_on)
                                    message = String.format(
                                        message,
                                        getPermissionDisplayName(permissionCode),
                                        getPermissionDisplayName(permissionCode)
                                    )
                                    Toast.makeText(appCompatActivity, message, Toast.LENGTH_SHORT)
                                        .show()

                                }
                            } else {
                                // The system dialog asks only for the permissions that are still
                                // missing, not the whole mapped set.
                                appCompatActivity.requestPermissions(
                                    permissionsToRequest.toTypedArray(),
                                    permissionCode
                                )
                            }
                            // The flag is recorded after either branch, including the silent case
                            // for all and location permissions, so the next denial without a
                            // rationale counts as permanent.
                            onAskingPermission(appCompatActivity, permissionCode)
                        }
                    }
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkAndAskReadReceiveSMSPermission(mContext: Activity): Boolean {
            return checkAndAskPermission(
                null, mContext, true,
                REQUEST_READ_RECEIVE_SMS_PERMISSIONS
            )
        }

        @JvmStatic
        fun checkAndAskReadSMSPermission(mContext: Activity): Boolean {
            return checkAndAskPermission(null, mContext, true, REQUEST_READ_SMS_PERMISSIONS)
        }

        /**
         * The `check*` wrappers pass a Context and `false`, so they never prompt, and the
         * rationale check is skipped because no Activity is given.
         */
        @JvmStatic
        fun checkCameraPermission(mContext: Context): Boolean {
            return checkAndAskPermission(mContext, null, false, REQUEST_CAMERA_PERMISSIONS)
        }

        @JvmStatic
        fun checkFilePermission(mContext: Context): Boolean {
            return checkAndAskPermission(mContext, null, false, REQUEST_STORAGE_PERMISSIONS)
        }

        @JvmStatic
        fun checkLocationPermission(mContext: Context): Boolean {
            return checkAndAskPermission(mContext, null, false, REQUEST_LOCATION_PERMISSIONS)
        }

        @JvmStatic
        fun checkReadReceiveSMSPermission(mContext: Context): Boolean {
            return checkAndAskPermission(
                mContext, null, false,
                REQUEST_READ_RECEIVE_SMS_PERMISSIONS
            )
        }

        @JvmStatic
        fun checkReadSMSPermission(mContext: Context): Boolean {
            return checkAndAskPermission(mContext, null, false, REQUEST_READ_SMS_PERMISSIONS)
        }

        /**
         * Used to build the settings toast. Codes 100, 107 and any unknown code return an empty
         * string.
         */
        fun getPermissionDisplayName(permissionCode: Int): String {
            return if (permissionCode == REQUEST_READ_SMS_PERMISSIONS) {
                "SMS"
            } else if (permissionCode == REQUEST_STORAGE_PERMISSIONS) {
                "Storage"
            } else if (permissionCode == REQUEST_CAMERA_PERMISSIONS) {
                "Camera"
            } else if (permissionCode == REQUEST_CONTACT_SMS_PERMISSIONS) {
                "SMS"
            } else if (permissionCode == REQUEST_LOCATION_PERMISSIONS) {
                "Location"
            } else {
                ""
            }
        }
    }

}
