/*
 * Models one notification rule block as Gson reads it: two timing values and a send count as boxed
 * Integers, plus the title, message and content info text shown with it. It uses the same timing
 * keys as Cart but holds its texts inline instead of in nested objects. Notification uses it for
 * the near store, user inactivity and recently viewed blocks. Getters report null numbers as 0 and
 * null texts as an empty string, and setters store values as given.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentlyViewed {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("first_notification_after_time")
    private Integer firstNotificationAfterMinutes;
    /**
     * Boxed so Gson can leave it null when the key is missing; getNotificationSendNumberOfTime
     * then reports 0, the same as an explicit 0.
     */
    @Expose
    @SerializedName("notification_send_number_of_time")
    private Integer notificationSendNumberOfTime;

    @Expose
    @SerializedName("next_notification_after_time")
    private Integer nextNotificationAfterMinutes;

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



    public Integer getFirstNotificationAfterMinutes() {
        // The conditional returns 0 for null, e.g. a block with only
        // {"next_notification_after_time":60} reads 0 here and 60 from
        // getNextNotificationAfterMinutes.
        return firstNotificationAfterMinutes == null ? 0 : firstNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public Integer getNextNotificationAfterMinutes() {
        return nextNotificationAfterMinutes == null ? 0 : nextNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public Integer getNotificationSendNumberOfTime() {
        return notificationSendNumberOfTime == null ? 0 : notificationSendNumberOfTime;
    }
    //----------------------------------------------------------------------------------------------

    public String getContentInfo() {
        // Null becomes "", so a default instance from Notification.getNearStoreNotification reads
        // as empty text rather than failing.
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
    //----------------------------------------------------------------------------------------------
    public void setFirstNotificationAfterMinutes(Integer firstNotificationAfterMinutes) {
        // Null is accepted and reads back as 0 through the getter.
        this.firstNotificationAfterMinutes = firstNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public void setNextNotificationAfterMinutes(Integer nextNotificationAfterMinutes) {
        this.nextNotificationAfterMinutes = nextNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public void setNotificationSendNumberOfTime(Integer notificationSendNumberOfTime) {
        // Stores the value as given; a negative number is kept and returned unchanged by the
        // getter.
        this.notificationSendNumberOfTime = notificationSendNumberOfTime;
    }
    //----------------------------------------------------------------------------------------------

}
