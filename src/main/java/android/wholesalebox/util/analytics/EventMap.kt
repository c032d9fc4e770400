/*
 * Builds an analytics event payload under the Gson key "event", holding "Event Name", an optional
 * "Event Location" and any further string pairs added by chaining.
 */
package android.wholesalebox.util.analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventMap(eventName: String, eventLocation: String? = null) {
    @Expose
    @SerializedName("event")
    val event: HashMap<String, Any?> = HashMap()

    init {
        event["Event Name"] = eventName
        if (eventLocation != null) {
            event["Event Location"] = eventLocation
        }
    }

    /**
     * Skips a pair whose key or value is null, and overwrites on a repeated key, including the two
     * keys set in init.
     */
    fun put(key: String?, value: String?): EventMap {
        if (key != null && value != null) {
            event[key] = value
        }
        return this
    }
}
