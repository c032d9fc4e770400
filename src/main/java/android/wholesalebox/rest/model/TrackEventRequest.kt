/*
 * Request body that reports one app event to the track_app_event route, sending the event text
 * under "event".
 */
package android.wholesalebox.rest.model

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackEventRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/restapi/track_app_event") {

    @Expose
    @SerializedName("event")
    var event: String? = ""

}
