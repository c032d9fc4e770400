/*
 * Maps one banner or offer entry with a key, text, image, link and an Action. The getters replace
 * null with empty strings so views can bind them directly, and the link getter also treats a bare
 * "#" as no link.
 */
package android.wholesalebox.rest.model.verification;

import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferObject {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("action")
    private Action action;

    public OfferObject() {
    }

    public Action getAction() {
        return action;
    }

    public String getImage() {
        return Utils.treatNullValue(image);
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    /**
     * The "#" check runs on the raw value before trimming, so "#" gives "", " # " gives "#", and "
     * a " gives "a".
     */
    public String getUrl() {
        return (url == null || url.equals("#")) ? "" : url.trim();
    }
}
