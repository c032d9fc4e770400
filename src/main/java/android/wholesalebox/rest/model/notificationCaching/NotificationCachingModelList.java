/*
 * Wraps the cached NotificationCachingModel entries under a "result" key, giving Gson a single
 * object to read or write for the whole list.
 */
package android.wholesalebox.rest.model.notificationCaching;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationCachingModelList {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("result")
    private List<NotificationCachingModel> result = new ArrayList<>();

    //----------------------------------------------------------------------------------------------
    public NotificationCachingModelList() {
    }

    //----------------------------------------------------------------------------------------------
    public List<NotificationCachingModel> getResult() {
        // After setResult(null) or a JSON null, each call returns a new empty list, so entries
        // added to it are lost until a real list is set.
        return result == null ? new ArrayList<NotificationCachingModel>() : result;
    }

    //----------------------------------------------------------------------------------------------
    public void setResult(List<NotificationCachingModel> result) {
        this.result = result;
    }
    //----------------------------------------------------------------------------------------------

}
