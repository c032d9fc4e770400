/*
 * Models the newer push payload that Gson fills from JSON, adding an integer notification id,
 * campaign fields, an action object and "1"-valued switches for sound, vibration, lights, saving,
 * instant display, chat, call and cart. The boolean helpers read those switches, and each switch
 * has its own default when its key is missing. getAction decides what a tap should do from either
 * the action JSON or the filter_arr payload. getUniqueID picks a notification id from the
 * notification id, the campaign event number or the clock. Setters, some returning this for
 * chaining, let code build or adjust a message without JSON.
 */
package android.wholesalebox.gcm;

import android.content.Context;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.rest.model.latestArrival.LatestArrival;
import android.wholesalebox.util.Utils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GcmMessageNew implements Serializable {

    @Expose
    @SerializedName("msg_type")
    private String msgType;

    /**
     * Boxed Integer, so a missing key stays null, which getUniqueID treats the same as 0.
     */
    @Expose
    @SerializedName("notification_id")
    private Integer notificationID;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("should_download")
    private String should_download;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("content_info")
    private String content_info;

    @Expose
    @SerializedName("image_url")
    private String imgUrl;

    @Expose
    @SerializedName("text_on_image")
    private String textOnImage;

    @Expose
    @SerializedName("is_show_text_on_image")
    private String isShowTextOnImage;

    @Expose
    @SerializedName("vibrate")
    private String vibrate;

    @Expose
    @SerializedName("sound")
    private String sound;

    @Expose
    @SerializedName("light")
    private String light;

    /**
     * Holds the action as JSON text; setAction writes it and getAction parses it back.
     */
    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("campaign_id")
    private String campaign_id;

    @Expose
    @SerializedName("campaign_event_no")
    private Integer campaign_event_no;

    public GcmMessageNew setCampaign_event_no(Integer campaign_event_no) {
        this.campaign_event_no = campaign_event_no;
        return this;
    }

    public GcmMessageNew setShouldSaveNotification(String saveNotification) {
        this.saveNotification = saveNotification;
        return this;
    }

    @Expose
    @SerializedName("save_notification")
    private String saveNotification;

    public GcmMessageNew setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
        return this;
    }

    /**
     * True only when Utils.treatNullValue returns exactly "1"; no trim is applied, so " 1" counts
     * as false.
     */
    public boolean shouldDownload() {
        return Utils.treatNullValue(should_download).equals("1");
    }

    /**
     * A missing show_instantly key counts as yes; when the key is present, the trimmed value must
     * be "1".
     */
    public boolean shouldShowInstantly() {
        return showInstantly == null || showInstantly.trim().equals("1");
    }

    @Expose
    @SerializedName("show_instantly")
    private String showInstantly;

    /**
     * Primitive boolean, so an absent is_online key leaves it false.
     */
    @Expose
    @SerializedName("is_online")
    private boolean isONLine;

    @Expose
    @SerializedName("category_id")
    private String categoryId;

    @Expose
    @SerializedName("show_chat")
    private String show_chat;

    @Expose
    @SerializedName("show_call")
    private String show_call;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("show_cart")
    private String show_cart;

    @Expose
    @SerializedName("filter_arr")
    private String filterObject;

    @Expose
    @SerializedName("image_array")
    private String imgUrlsArrayForLatestArrivals;

    @Expose
    @SerializedName("ticket_id")
    private String ticketId;

    /**
     * Message type codes kept as text so they compare directly with the string from getMsgType.
     */
    public static final String SIMPLY_MESSAGE_NOTI = "1";
    public static final String SINGLE_IMAGE_NOTI = "2";
    public static final String MULTIPLE_IMAGE_NOTI = "5";
    public static final String RECENTLY_TYPE_NOTI_OFL = "101";
    public static final String UIA_NOTI_TYPE_OFL = "102";
    public static final String PRODUCT_IN_CART_NOTI_TYPE_OFL = "103";

    /**
     * Decodes the same way as GcmMessage: null gives an empty list without conversion, and any
     * conversion exception is printed and gives an empty list.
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

    /**
     * A null, empty or "[]" filter_arr gives a blank GCMFilterObject; otherwise Gson parses it,
     * and parse exceptions reach the caller, including getAction.
     */
    public GCMFilterObject getFilterObject() {
        if (!(filterObject == null || filterObject.equals("") || filterObject.equals("[]"))) {
            return new Gson().fromJson(filterObject, GCMFilterObject.class);
        }
        return new GCMFilterObject();
    }

    /**
     * The action JSON wins when present; if it fails to parse, the exception is printed and the
     * blank Action created first is returned. filter_arr is consulted only when there is no action
     * JSON, and its filter, sort, search, offer, headline and web-view values are copied along
     * with the raw categoryId, which may be null. With neither, a blank Action is returned.
     */
    public Action getAction() {
        Action action = new Action();
        if (this.action != null) {
            try {
                action = new Gson().fromJson(this.action, Action.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!(filterObject == null || filterObject.equals(""))) {
            // A filter_arr of "[]" passes the test above, but getFilterObject turns it into a
            // blank object, so the Action gets empty values plus categoryId.
            action = new Action();
            GCMFilterObject filterObject = getFilterObject();
            action.setFilterOptions(filterObject.getFilterOptions());
            action.setSortOptions(filterObject.getSortOptions());
            action.setSearchTerm(filterObject.getSearchTerm());
            action.setOffer_key(filterObject.getOfferKey());
            action.setHeadline(filterObject.getHeadline());
            action.setCategory_id(categoryId);
            action.setWebViewURL(filterObject.getWebViewUrl());
        }
        return action;
    }

    /**
     * Serializes through Gson so that getAction can rebuild the Action later.
     */
    public void setAction(Action action) {
        this.action = new Gson().toJson(action);
    }

    public String getMsgType() {
        return msgType == null ? "" : msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getTextOnImage() {
        return textOnImage == null ? "" : textOnImage;
    }

    public String getMessage(Context context) {
        return message == null ? "" : Utils.replaceCustomerSupportName(message, context);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentInfo() {
        if (content_info != null && content_info.equalsIgnoreCase(""))
            return null;
        return content_info;
    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }

    public String getImgUrl() {
        return imgUrl != null ? imgUrl.replaceAll("\\r", "").replaceAll("\\n", "").trim() : "";
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlsArrayForLatestArrivals(String imgUrlsArrayForLatestArrivals) {
        this.imgUrlsArrayForLatestArrivals = imgUrlsArrayForLatestArrivals;
    }

    public boolean isONLine() {
        return isONLine;
    }

    public void setONLine(boolean ONLine) {
        isONLine = ONLine;
    }

    public void setShow_cart(String show_cart) {
        this.show_cart = show_cart;
    }

    public void setNotificationID(Integer notificationID) {
        this.notificationID = notificationID;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public void setLight(String light) {
        this.light = light;
    }

    /**
     * A null or empty title falls back to the app_name resource without the name replacement; any
     * other title goes through Utils.replaceCustomerSupportName, as the message does.
     */
    public String getTitle(Context context) {
        return title == null || title.equalsIgnoreCase("") ? context.getString(R.string.app_name) : Utils.replaceCustomerSupportName(title, context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GcmMessageNew setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getMobile() {
        return Utils.treatNullValue(mobile);
    }

    public void setShow_chat(String show_chat) {
        this.show_chat = show_chat;
    }

    public void setShow_calling(String show_call) {
        this.show_call = show_call;
    }


    public void setShowInstantly(String showInstantly) {
        this.showInstantly = showInstantly;
    }

    public void setShould_download(String should_download) {
        this.should_download = should_download;
    }


    public String getTicketId() {
        return Utils.treatNullValue(ticketId);
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }


    /**
     * Sound, vibration, calling, cart and chat default to off when their key is missing, and each
     * needs a trimmed "1" to turn on.
     */
    public boolean shouldPlaySound() {
        return sound != null && sound.trim().equals("1");
    }

    public boolean shouldVibrate() {
        return vibrate != null && vibrate.trim().equals("1");
    }

    /**
     * Lights default to on when the key is missing.
     */
    public boolean shouldOnLights() {
        return light == null || light.trim().equals("1");
    }

    /**
     * Saving defaults to on when the key is missing, but a present value must equal "1" exactly,
     * with no trimming.
     */
    public boolean shouldSaveNotification() {
        return saveNotification == null || saveNotification.equals("1");
    }

    public boolean shouldShowCalling() {
        return show_call != null && show_call.trim().equals("1");
    }

    public boolean shouldShowCart() {
        return show_cart != null && show_cart.trim().equals("1");
    }

    public boolean shouldShowChat() {
        return show_chat != null && show_chat.trim().equals("1");
    }

    public String getCampaign_id() {
        return Utils.treatNullValue(campaign_id);
    }

    public boolean shouldShowTextOnImage() {
        return Utils.treatNullValue(isShowTextOnImage).equals("1");
    }

    /**
     * String concatenation turns a null campaign_event_no into the text "null" before
     * Utils.treatNullValue sees it, so that call always receives a non-null string.
     */
    public String getCampaign_event_no() {
        return Utils.treatNullValue(campaign_event_no + "");
    }

    /**
     * The order of preference is a non-zero notificationID, then a non-zero campaign_event_no,
     * then the current epoch milliseconds modulo 1,000,000. For example, a clock reading of
     * 5123456 gives 123456. The fallback always lies between 0 and 999999, so the cast to int
     * cannot overflow, and its values repeat every 1,000,000 ms.
     */
    public int getUniqueID() {
        if (notificationID != null && notificationID != 0) {
            return notificationID;
        } else if (campaign_event_no != null && campaign_event_no != 0) {
            return campaign_event_no;
        } else {
            // fall back to a time-based id
            long unId = Calendar.getInstance().getTimeInMillis() % 1000000;

            return (int) unId;
        }
    }

    /**
     * Uses the same preference without the clock fallback, so the result is 0 when neither id is
     * set or when campaign_event_no is 0.
     */
    public int getUniqueIDOriginal() {
        if (notificationID != null && notificationID != 0) {
            return notificationID;
        } else {
            return campaign_event_no == null ? 0 : campaign_event_no;
        }

    }
}
