/*
 * Request body that carries only credentials, an app version and a language code, with no template
 * fields. As with the save request, language is fixed in the constructor from
 * Utils.getLanguageCodeForAPI. The other three fields stay null until set.
 */
package android.wholesalebox.rest.model.templates;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareTemplatesRequest {

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * The Context is used only to compute the language code and is not stored.
     */
    public ShareTemplatesRequest(Context context) {
        language = Utils.getLanguageCodeForAPI(context);
    }

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("version")
    @Expose
    private String version;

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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
