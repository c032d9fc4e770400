/*
 * Gson request body carrying a product id and a share message along with the version, user id and
 * access token. It also has a country_list string field.
 */
package android.wholesalebox.rest.model.shortlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortlistRequest {

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("product_id")
    @Expose
    private String product_id;

    /**
     * Free text sent alongside the product id.
     */
    @SerializedName("share_message")
    @Expose
    private String share_message;

    /**
     * Sent as a single string rather than an array. It has no getter or setter here, so nothing in
     * this class sets it and it stays null unless filled by reflection such as Gson.
     */
    @SerializedName("country_list")
    @Expose
    private String country_list;

    public String getAccess_token() {
        return access_token;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getShare_message() {
        return share_message;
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

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setShare_message(String share_message) {
        this.share_message = share_message;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
