/*
 * Wraps the list of returns in a two-level map whose outer and inner LinkedHashMaps are both keyed
 * by strings and end in MyReturnData, keeping key order as sent. Getters replace a null map with
 * an empty one, null strings with "", and a null status with 0, so a missing status reads the same
 * as 0.
 */
package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class MyReturnResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, LinkedHashMap<String, MyReturnData>> data = null;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("status_text")
    @Expose
    private String statusText;

    public LinkedHashMap<String, LinkedHashMap<String, MyReturnData>> getData() {
        return data == null ? new LinkedHashMap<>() : data;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public void setData(LinkedHashMap<String, LinkedHashMap<String, MyReturnData>> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
