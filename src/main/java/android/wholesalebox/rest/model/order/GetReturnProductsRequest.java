/*
 * Builds the request body for fetching the products of one return, identified by master_return_id,
 * along with the user's id and access token. The sharing template and margin have no plain
 * setters: each is read from Utils through a Context, so both Context setters must be called
 * before Gson serializes the object, or those fields stay null.
 */
package android.wholesalebox.rest.model.order;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReturnProductsRequest {

    @SerializedName("default_sharing_template")
    @Expose
    private String defaultSharingTemplate;

    @SerializedName("sharing_margin")
    @Expose
    private String sharingMargin;

    @SerializedName("master_return_id")
    @Expose
    private String masterReturnId;

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getMasterReturnId() {
        return masterReturnId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Takes a snapshot of the current default template, so a later change is picked up only if
     * this is called again.
     */
    public void setDefaultSharingTemplate(Context context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(context);
    }

    public void setMasterReturnId(String masterReturnId) {
        this.masterReturnId = masterReturnId;
    }

    public void setSharingMargin(Context context) {
        this.sharingMargin = Utils.getSharingMargin(context);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
