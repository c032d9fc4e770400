/*
 * Holds one notification record in a form Gson can write and read back, with each field under its
 * camelCase key. The setters fill the text, image address, id, payload object, receive time and
 * read flag. Text getters turn null into an empty string, and getImgUrl also strips line breaks
 * and outer spaces. getTime turns the stored millisecond stamp into a count followed by one of
 * four string resources, chosen by the record's age.
 */
package android.wholesalebox.rest.model.notificationCaching;

import android.content.Context;
import android.wholesalebox.R;
import android.wholesalebox.gcm.GcmMessageNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class NotificationCachingModel {
    @SerializedName("content_info")
    @Expose
    private String contentInfo;
    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notificationId")
    @Expose
    private int notificationId;
    @SerializedName("gcmMessageNew")
    @Expose
    private GcmMessageNew gcmMessageNew;
    /**
     * Epoch milliseconds, compared in getTime against System.currentTimeMillis. It stays 0 if
     * setTime is never called, and then the age counts from the epoch.
     */
    @SerializedName("timeInMilis")
    @Expose
    private long time;
    @SerializedName("isRead")
    @Expose
    private boolean isRead;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("intentForNotification")
    @Expose
    private int intentForNotification;

    //----------------------------------------------------------------------------------------------

    public NotificationCachingModel() {
    }
    //----------------------------------------------------------------------------------------------

    public void setIntentForNotification(int intentForNotification) {
        this.intentForNotification = intentForNotification;
    }
    //----------------------------------------------------------------------------------------------

    public void setRead(boolean read) {
        isRead = read;
    }
    //----------------------------------------------------------------------------------------------

    public void setTitle(String title) {
        this.title = title;
    }
    //----------------------------------------------------------------------------------------------

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }
    //----------------------------------------------------------------------------------------------

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    //----------------------------------------------------------------------------------------------

    public void setTime(long time) {
        this.time = time;
    }
    //----------------------------------------------------------------------------------------------

    public void setMessage(String message) {
        this.message = message;
    }
    //----------------------------------------------------------------------------------------------

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
    //----------------------------------------------------------------------------------------------

    public void setGcmBundle(GcmMessageNew gcmMessageNew) {
        this.gcmMessageNew = gcmMessageNew;
    }
    //----------------------------------------------------------------------------------------------

    public String getContentInfo() {
        return contentInfo == null ? "" : contentInfo;
    }
    //----------------------------------------------------------------------------------------------

    public String getImgUrl() {
        // Removes every carriage return and line feed anywhere in the address, then trims outer
        // whitespace, e.g. " abc\r\ndef " becomes "abcdef"; a null address gives an empty string.
        return imgUrl != null ? imgUrl.replaceAll("\\r", "").replaceAll("\\n", "").trim() : "";
    }
    //----------------------------------------------------------------------------------------------

    public String getMessage() {
        return message == null ? "" : message;
    }
    public int getIntentForNotification() {
        return intentForNotification;
    }
    //----------------------------------------------------------------------------------------------

    public int getNotificationId() {
        return notificationId;
    }
    //----------------------------------------------------------------------------------------------

    public GcmMessageNew getGcmBundle() {
        // A missing payload yields a new GcmMessageNew on each call, so changes made to that
        // object are not stored here; setGcmBundle is what attaches one.
        return gcmMessageNew == null ? new GcmMessageNew() : gcmMessageNew;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
    //----------------------------------------------------------------------------------------------

    public boolean isRead() {
        return isRead;
    }

    //----------------------------------------------------------------------------------------------

    public String getTime(Context context) {
        // Each unit is truncated separately from the same difference, so 90 seconds ago gives
        // seconds 90 and minutes 1. The branches below pick the smallest unit whose value is still
        // under its limit.
        long now = System.currentTimeMillis();
        long seconds = TimeUnit.MILLISECONDS.toSeconds(now - time);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(now - time);
        long hours = TimeUnit.MILLISECONDS.toHours(now - time);
        long days = TimeUnit.MILLISECONDS.toDays(now - time);

        // Worked case: 3 hours 10 minutes ago gives seconds 11400 and minutes 190, which fail the
        // first two tests, so hours 3 is under 24 and the result is "3 " plus the hour_ago string.
        // A stamp in the future makes the difference negative and lands in this first branch with
        // a negative count.
        if (seconds < 60) {
            if (seconds <= 1) {
                return seconds + " " + context.getString(R.string.seconds_ago);
            }
            return seconds + " " + context.getString(R.string.seconds_ago);
        } else if (minutes < 60) {
            if (minutes <= 1) {
                return minutes + " " + context.getString(R.string.minute_ago);
            }
            return minutes + " " + context.getString(R.string.minute_ago);
        } else if (hours < 24) {
            if (hours <= 1) {
                return hours + " " + context.getString(R.string.hour_ago);
            }
            return hours + " " + context.getString(R.string.hour_ago);
        }
        // Reached only at 24 hours or more, so days is at least 1 here, e.g. 30 hours ago gives "1
        // " plus the day_ago string and 50 hours gives "2 " plus it.
        if (days <= 1) {
            return days + " " + context.getString(R.string.day_ago);
        }
        return days + " " + context.getString(R.string.day_ago);
    }
}
