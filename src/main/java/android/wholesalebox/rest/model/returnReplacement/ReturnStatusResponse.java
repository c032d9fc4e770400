/*
 * Reads per-product return button states from the server, keyed by string ids under data, along
 * with a message and a status that is text here rather than a number. Getters turn null into "" or
 * into an empty map or list.
 */
package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ReturnStatusResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, ReturnButtonStatus> returnStatusLHM;
    @SerializedName("status_text")
    @Expose
    private String statusText;
    @SerializedName("status")
    @Expose
    private String status;

    public String getMessage() {
        return message == null ? "" : message;
    }

    /**
     * A missing map gives a fresh empty map on each call, while a parsed map is returned live.
     * Gson fills the map directly through the field.
     */
    public LinkedHashMap<String, ReturnButtonStatus> getReturnStatusLHM() {
        return returnStatusLHM == null ? new LinkedHashMap<String, ReturnButtonStatus>() : returnStatusLHM;
    }

    /**
     * Copies the keys in map order, so {"5": ..., "9": ...} gives ["5", "9"], and a null or empty
     * map gives an empty list.
     */
    public ArrayList<String> getOrderProductIDArray() {
        return returnStatusLHM == null || returnStatusLHM.size() == 0 ? new ArrayList<String>() : new ArrayList<>(returnStatusLHM.keySet());
    }

    public String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
