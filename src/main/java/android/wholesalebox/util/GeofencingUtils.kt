package android.wholesalebox.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.wholesalebox.rest.model.StoreModel

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Registers geofences for the store locations saved in shared preferences.
 */
class GeofencingUtils {
    companion object{
        /**
         * One geofence per store, with the store ID as the request ID, so a transition can be
         * matched back to its store. The radius is in meters.
         */
        private fun getGeofecne(storeModelArrayList: ArrayList<StoreModel>): List<Geofence>{
            val mGeofenceList = ArrayList<Geofence>()
            for(i in 0 until storeModelArrayList.size) {
                mGeofenceList.add(Geofence.Builder()
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                        .setRequestId(storeModelArrayList[i].storeID)
                        // Set the circular region of this geofence.
                        .setCircularRegion(
                                storeModelArrayList[i].lat,
                                storeModelArrayList[i].lng,
                                1500f
                        )
                        // Set the expiration duration of the geofence. This geofence gets automatically
                        // removed after this period of time.
                        .setExpirationDuration(TimeUnit.DAYS.toMillis(10))
                        // Set the transition types of interest. Alerts are only generated for these
                        // transition. Only entry transitions are tracked.
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                        // Create the geofence.
                        .build())




            }
            return mGeofenceList
        }

        private fun getGeofenceTransitionPendingIntent(mContext:Context): PendingIntent {
            val intent = Intent(mContext, GeofenceTransitionsIntentService::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every
            // call, so repeated registrations target one service intent.
            return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun getGeofencingRequest(storeModelArrayList: ArrayList<StoreModel>): GeofencingRequest {
            val builder = GeofencingRequest.Builder()
            // Fires an entry alert at once for stores the device is already inside at
            // registration.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            builder.addGeofences(getGeofecne(storeModelArrayList))
            return builder.build()
        }

        @JvmStatic
        fun registerGeoFencingIntentService(mContext: Context) {
            val stringData = Utils.getSharedPreferenceStringData(mContext, "STORE_LOCATION_ARRAY_PREF")
            var storeModelArrayList: ArrayList<StoreModel> = ArrayList()
            // An empty preference or a parse failure leaves the list empty, and nothing is
            // registered.
            if (stringData != "") {
                val storeModelArray = ArrayList<StoreModel>() as ArrayList<StoreModel>
                try {
                    storeModelArray.addAll(Utils.stringToArray(stringData, Array<StoreModel>::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                storeModelArrayList = storeModelArray
            }
            // GeofencingRequest.build throws when no geofence was added, so an empty list must
            // skip registration.
            if (storeModelArrayList.size != 0) {
                // Runtime location permission only exists from API 23. Older versions grant it at
                // install.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.getGeofencingClient(mContext).addGeofences(getGeofencingRequest(storeModelArrayList), getGeofenceTransitionPendingIntent(mContext))
                }
            }
        }
    }
}
