/*
 * Models a push message payload that Gson fills from JSON, with one string field per
 * @SerializedName key. Most getters turn a null field into an empty string so callers can compare
 * values without null checks. getContentInfo does the reverse and turns empty into null, and
 * getShouldDownload returns the raw value. Two keys carry JSON held as text: filter_arr is parsed
 * into a GCMFilterObject and image_array into a LatestArrival list, each only when its getter is
 * called.
 */
package android.wholesalebox.gcm;

import android.content.Context;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.latestArrival.LatestArrival;
import android.wholesalebox.util.Utils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GcmMessage implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("message_2")
    @Expose
    private String message_2;
    @SerializedName("image")
    @Expose
    private String imgUrl;
    @SerializedName("text_on_image")
    @Expose
    private String textOnImage;
    @SerializedName("is_show_text_on_image")
    @Expose
    private String isShowTextOnImage;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("content_info")
    @Expose
    private String contentInfo;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("product_id")
    @Expose
    private String productID;
    @SerializedName("vibrate")
    @Expose
    private String vibrate;
    @SerializedName("sound")
    @Expose
    private String sound;
    @SerializedName("lights")
    @Expose
    private String lights;
    @SerializedName("largeIcon")
    @Expose
    private String largeIcon;
    @SerializedName("smallIcon")
    @Expose
    private String smallIcon;
    @SerializedName("msg_type")
    @Expose
    private String msgType;
    @SerializedName("tickerText")
    @Expose
    private String tickerText;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("search_url")
    @Expose
    private String search_url;

    @Expose
    @SerializedName("shouldDownload")
    private String shouldDownload;

    /**
     * Returns the raw value with no null handling, unlike most getters here.
     */
    public String getShouldDownload() {
        return shouldDownload;
    }

    @SerializedName("filter_arr")
    @Expose
    private String filterObject;

    @Expose
    @SerializedName("isMultiOrSingle")
    private String isMultiOrSingle;

    @Expose
    @SerializedName("notification_id")
    private String notification_id;

    @Expose
    @SerializedName("image_array")
    private String imgUrlsArrayForLatestArrivals;

    /**
     * A null field gives an empty list without calling Utils.stringToArray; any exception from
     * that conversion is printed and also ends in a new empty list, so callers get a list in every
     * case.
     */
    public List<LatestArrival> getImgUrlsArrayForLatestArrivals() {
        try {
            return imgUrlsArrayForLatestArrivals == null ? new ArrayList<LatestArrival>() : Utils.stringToArray(imgUrlsArrayForLatestArrivals, LatestArrival[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public void setIsShowTextOnImage(String textOnImage) {
        this.isShowTextOnImage = textOnImage;
    }

    public void setMessage2(String message2) {
        this.message_2 = message2;
    }

    public void setTextOnImage(String textOnImage) {
        this.textOnImage = textOnImage;
    }

    public String getIsShowTextOnImage() {
        return isShowTextOnImage == null ? "" : isShowTextOnImage;
    }

    public String getSearchURL() {
        return search_url == null ? "" : search_url;
    }

    /**
     * An absent, empty or "[]" payload yields a fresh GCMFilterObject whose getters return empty
     * values; anything else goes to Gson, and a Gson parse exception is not caught here.
     */
    public GCMFilterObject getFilterObject() {
        if (!(filterObject == null || filterObject.equalsIgnoreCase("") || filterObject.equalsIgnoreCase("[]"))) {
            return new Gson().fromJson(filterObject, GCMFilterObject.class);
        }
        return new GCMFilterObject();
    }

    /**
     * Parses the string id, so "42" gives 42, while null gives 0 and "abc" prints the
     * NumberFormatException and also gives 0.
     */
    public Integer getNotificationID() {
        int nid = 0;
        if (notification_id != null) {
            try {
                nid = Integer.parseInt(notification_id);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return nid;
    }

	public String getLights() {
        return lights == null ? "" : lights;
    }

    public String getMsgType() {
        return msgType == null ? "" : msgType;
    }

    public String getSound() {
        return sound == null ? "" : sound;
    }

    public String getTextOnImage() {
        return textOnImage == null ? "" : textOnImage;
    }

    public String getVibrate() {
        return vibrate == null ? "" : vibrate;
    }

    /**
     * Falls back to the app_name string resource when the title is null or empty, which is why a
     * Context is required.
     */
    public String getTitle(Context context) {
        return title == null || title.equalsIgnoreCase("") ? context.getString(R.string.app_name) : title;
    }

    /**
     * Prefers message_2 when it is non-empty, then message, then an empty string, so a value set
     * through setMessage2 overrides message.
     */
    public String getMessage() {
        return message_2 == null || message_2.equalsIgnoreCase("")
                ? message == null ? "" : message
                : message_2;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Maps an empty string to null and leaves null as null, the opposite of the other getters.
     */
    public String getContentInfo() {
        if (contentInfo != null && contentInfo.equalsIgnoreCase(""))
            return null;
        return contentInfo;
    }

    public String getProductID() {
        return productID == null ? "" : productID;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl.replaceAll("\\r", "").replaceAll("\\n", "").trim();

    }
}
