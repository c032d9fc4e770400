/*
 * Serialized record of one request: its path, the time of the first attempt, the last failure
 * message and an attempt counter. increaseCount decides whether another attempt is allowed.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class RequestInfo {

    @SerializedName("requested_path")
    @Expose
    public String requestedPath;

    @SerializedName("original_request_time")
    @Expose
    public long firstRequestTime;

    @SerializedName("last_failure_message")
    @Expose
    public String lastFailureMessage = "";

    @SerializedName("attempted_count")
    @Expose
    public int attemptedCount;

    /**
     * The start time is the current epoch milliseconds at construction; setFirstRequestTime can
     * overwrite it.
     */
    public RequestInfo()
    {
        this.firstRequestTime = Calendar.getInstance().getTimeInMillis();
    }

    public long getFirstRequestTime() {
        return firstRequestTime;
    }

    public RequestInfo setFirstRequestTime(long firstRequestTime){
        this.firstRequestTime = firstRequestTime;
        return this;
    }

    public String getRequestedPath() {
        return Utils.treatNullValue(requestedPath);
    }

    public RequestInfo setRequestedPath(String requestedPath) {
        this.requestedPath = requestedPath;
        return this;
    }

    /**
     * Increments before comparing. With retry_count 3, successive calls return true, true, then
     * false, and the count keeps rising on later calls. A retry_count of 1 or less gives false on
     * the first call.
     */
    public boolean increaseCount(int retry_count) {
        attemptedCount = attemptedCount + 1;
        if (attemptedCount >= retry_count) {
            return false;
        }
        return true;
    }
}
