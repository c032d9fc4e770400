/*
 * Holds the title, message and content info text of the first cart notification as Gson reads
 * them. Each getter returns an empty string in place of null, so a field set to null reads back as
 * "". Setters store values as given. A default instance from Cart.getFirstNotification can be
 * filled this way, but it stays unattached to the Cart.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstNotification {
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
        // A missing "content_info" key and an explicit JSON null both read as an empty string.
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
