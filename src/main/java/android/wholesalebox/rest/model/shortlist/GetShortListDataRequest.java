/*
 * Gson request body for fetching shortlist data. Beside the token, version and user id, it carries
 * a fixed app version code. It also carries a sharing template and a sharing margin, which are
 * read through Utils from a Context.
 */
package android.wholesalebox.rest.model.shortlist;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetShortListDataRequest {

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * Preset to "190" with no setter, so every instance serializes that value.
     */
    @SerializedName("app_version_code")
    @Expose
    private String app_version_code="190";

    /**
     * defaultSharingTemplate and sharingMargin have no plain setters. They stay null until the
     * Context-based setters below are called.
     */
    @SerializedName("default_sharing_template")
    @Expose
    private String defaultSharingTemplate;

    @SerializedName("sharing_margin")
    @Expose
    private String sharingMargin;


    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Reads the template through Utils at call time. If settings change later, it must be called
     * again before sending.
     */
    public void setDefaultSharingTemplate(Context context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(context);
    }

    public void setSharingMargin(Context context) {
        this.sharingMargin = Utils.getSharingMargin(context);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
