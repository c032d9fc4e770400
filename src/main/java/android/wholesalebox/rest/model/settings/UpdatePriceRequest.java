/*
 * Gson request body that sends one settings key/value pair with the access token, version and user
 * id. Each field is written under the JSON name in its @SerializedName annotation.
 */
package android.wholesalebox.rest.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePriceRequest {

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * The constructor presets key to "update_price", so a new request already names that setting.
     * Callers only need to fill in value and the identity fields, though setKey can still replace
     * the preset key.
     */
    public UpdatePriceRequest() {
        setKey("update_price");
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getKey() {
        return key;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
