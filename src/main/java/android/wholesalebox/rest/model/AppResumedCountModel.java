package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model pairing a count with a time string. Setters return this for chaining, and the count
 * defaults to 0 when absent from the JSON.
 */
public class AppResumedCountModel {
    @SerializedName("count")
    @Expose
    private int count;

    @SerializedName("time")
    @Expose
    private String time;

    public int getCount() {
        return count;
    }

    public String getTime() {
        // Unlike other models here, this returns null as-is when the time was not set.
        return time;
    }

    public AppResumedCountModel setCount(int count) {
        this.count = count;
        return this;
    }

    public AppResumedCountModel setTime(String time) {
        this.time = time;
        return this;
    }
}
