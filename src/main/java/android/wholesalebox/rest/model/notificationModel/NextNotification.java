/*
 * Holds the title, message and content info text of the follow-up cart notification, with the same
 * shape and rules as FirstNotification. Gson fills the three strings, the getters report null as
 * an empty string, and the setters store any value, null included. When the key is missing,
 * Cart.getNextNotification builds a new instance on each call, so values set on it are not kept by
 * the Cart.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextNotification {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("content_info")
    private String contentInfo;
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("title")
    private String title;


    //----------------------------------------------------------------------------------------------

    public String getContentInfo() {
        // A missing key and an explicit null both read as "".
        return contentInfo == null ? "" : contentInfo;
    }
    //----------------------------------------------------------------------------------------------

    public String getMessage() {
        return message == null ? "" : message;
    }
    //----------------------------------------------------------------------------------------------

    public String getTitle() {
        return title == null ? "" : title;
    }
    //----------------------------------------------------------------------------------------------

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }
    //----------------------------------------------------------------------------------------------

    public void setMessage(String message) {
        this.message = message;
    }
    //----------------------------------------------------------------------------------------------

    public void setTitle(String title) {
        this.title = title;
    }
}
