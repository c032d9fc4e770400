/*
 * Models the "cart" entry of Notification: two timing values and a send count, all boxed Integers,
 * plus nested first and next message texts. Getters turn a missing number into 0 and a missing
 * nested object into a new instance whose text getters return empty strings, so a reader can walk
 * the whole block without null checks.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("first_notification_after_time")
    private Integer firstNotificationAfterMinutes;
    /**
     * Boxed like the timing fields, so a missing key stays null rather than 0; the getters then
     * report null and 0 the same way.
     */
    @Expose
    @SerializedName("notification_send_number_of_time")
    private Integer notificationSendNumberOfTime;
    @Expose
    @SerializedName("first_notification")
    private FirstNotification firstNotification;

    @Expose
    @SerializedName("next_notification")
    private NextNotification nextNotification;

    @Expose
    @SerializedName("next_notification_after_time")
    private Integer nextNotificationAfterMinutes;


    //----------------------------------------------------------------------------------------------

    public FirstNotification getFirstNotification() {
        // A missing "first_notification" yields a new FirstNotification on each call, so setters
        // called on it do not change this Cart; setFirstNotification is what stores one.
        return firstNotification == null ? new FirstNotification() : firstNotification;
    }
    //----------------------------------------------------------------------------------------------

    public Integer getFirstNotificationAfterMinutes() {
        // The conditional returns 0 for a missing key, e.g. {"first_notification_after_time":30}
        // gives 30 here, while getNextNotificationAfterMinutes gives 0.
        return firstNotificationAfterMinutes == null ? 0 : firstNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public NextNotification getNextNotification() {
        return nextNotification == null ? new NextNotification() : nextNotification;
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

    public void setFirstNotification(FirstNotification firstNotification) {
        this.firstNotification = firstNotification;
    }
    //----------------------------------------------------------------------------------------------

    public void setFirstNotificationAfterMinutes(Integer firstNotificationAfterMinutes) {
        this.firstNotificationAfterMinutes = firstNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public void setNextNotification(NextNotification nextNotification) {
        this.nextNotification = nextNotification;
    }
    //----------------------------------------------------------------------------------------------

    public void setNextNotificationAfterMinutes(Integer nextNotificationAfterMinutes) {
        this.nextNotificationAfterMinutes = nextNotificationAfterMinutes;
    }
    //----------------------------------------------------------------------------------------------

    public void setNotificationSendNumberOfTime(Integer notificationSendNumberOfTime) {
        // Accepts null, which the matching getter then reports as 0.
        this.notificationSendNumberOfTime = notificationSendNumberOfTime;
    }
    //----------------------------------------------------------------------------------------------

}
