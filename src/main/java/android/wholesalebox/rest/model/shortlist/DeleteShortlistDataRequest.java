/*
 * Gson request body carrying a product_id together with the access token, version and user id.
 */
package android.wholesalebox.rest.model.shortlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteShortlistDataRequest {

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("product_id")
    @Expose
    private String product_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Each setter returns this, so a request can be built in one chained expression. An example is
     * new
     * DeleteShortlistDataRequest().setAccessToken(t).setUserID(u).setProductID(p).setVersion(v),
     * and the calls can come in any order.
     */
    public DeleteShortlistDataRequest setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public DeleteShortlistDataRequest setProductID(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public DeleteShortlistDataRequest setUserID(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public DeleteShortlistDataRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
