package android.wholesalebox.rest.model.Popup;

import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Promotional popup sent with the profile and with product listings, shown by
 * PopupBannerFragment. Serializable because it travels in fragment arguments, so every field type
 * must be Serializable too. String getters never return null; the setters return this so a popup
 * can be built in a chain.
 */
public class PopupModel implements Serializable {

    @SerializedName("popup_id")
    @Expose
    private String popupID;

    @SerializedName("popup_title")
    @Expose
    private String popupTitle;

    @SerializedName("popup_sub_title")
    @Expose
    private String popupSubTitle;

    @SerializedName("popup_summary")
    @Expose
    private String popupSummary;

    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    /**
     * Width divided by height of the banner image.
     */
    @SerializedName("banner_aspect_ratio")
    @Expose
    private Double bannerAspectRatio;

    @SerializedName("should_show_whatsapp")
    @Expose
    private String should_show_whatsapp;

    @SerializedName("whatsapp_number")
    @Expose
    private String whatsappNumber;

    @SerializedName("should_show_call")
    @Expose
    private String shouldShowCall;

    @SerializedName("calling_number")
    @Expose
    private String callingNumber;

    @SerializedName("action_button")
    @Expose
    private Action actionButton;

    /**
     * "1" shows the popup again each new week until it is acted on.
     */
    @SerializedName("is_once_in_a_week")
    @Expose
    private String isOnceInAWeek;

    /**
     * "1" shows the popup only until it is acted on once.
     */
    @SerializedName("is_only_once")
    @Expose
    private String isOnlyOnce;

    public String getPopupID() {
        return Utils.treatNullValue(popupID);
    }

    public String getPopupTitle() {
        return Utils.treatNullValue(popupTitle);
    }

    public PopupModel setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
        return this;
    }

    public String getPopupSubTitle() {
        return Utils.treatNullValue(popupSubTitle);
    }

    public PopupModel setPopupSubTitle(String popupSubTitle) {
        this.popupSubTitle = popupSubTitle;
        return this;
    }

    public String getPopupSummary() {
        return Utils.treatNullValue(popupSummary);
    }

    public PopupModel setPopupSummary(String popupSummary) {
        this.popupSummary = popupSummary;
        return this;
    }

    public String getBannerImage() {
        return Utils.treatNullValue(bannerImage);
    }

    public PopupModel setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
        return this;
    }

    /**
     * A missing, zero or negative ratio reads as 1 (a square banner), so the caller's division
     * always gives a usable height.
     */
    public double getBannerAspectRatio() {
        return (bannerAspectRatio == null || bannerAspectRatio <= 0) ? 1 : bannerAspectRatio;
    }

    public PopupModel setBannerAspectRatio(double bannerAspectRatio) {
        this.bannerAspectRatio = bannerAspectRatio;
        return this;
    }

    /**
     * Only the exact string "1" counts as true.
     */
    public boolean shouldShowWhatsapp() {
        return "1".equals(should_show_whatsapp);
    }

    public PopupModel setShould_show_whatsapp(String should_show_whatsapp) {
        this.should_show_whatsapp = should_show_whatsapp;
        return this;
    }

    /**
     * "" means the caller falls back to the current support WhatsApp number.
     */
    public String getWhatsappNumber() {
        return Utils.treatNullValue(whatsappNumber);
    }

    /**
     * Only the exact string "1" counts as true.
     */
    public boolean shouldShowCall() {
        return "1".equals(shouldShowCall);
    }

    public PopupModel setShouldShowCall(String shouldShowCall) {
        this.shouldShowCall = shouldShowCall;
        return this;
    }

    /**
     * "" means the caller falls back to the stored support phone number.
     */
    public String getCallingNumber() {
        return Utils.treatNullValue(callingNumber);
    }

    /**
     * Never null; a missing button gives a new empty Action, whose empty button name hides the
     * button.
     */
    public Action getActionButton() {
        return actionButton == null ? new Action() : actionButton;
    }

    public PopupModel setActionButton(Action actionButton) {
        this.actionButton = actionButton;
        return this;
    }

    public boolean isOnceInAWeek() {
        return "1".equals(isOnceInAWeek);
    }

    public boolean isOnlyOnce() {
        return "1".equals(isOnlyOnce);
    }
}
