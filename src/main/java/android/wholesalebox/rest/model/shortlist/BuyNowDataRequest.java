/*
 * Gson request body carrying an access token, a user id and a product id as strings under their
 * snake_case JSON names. It has no version field, so none is sent.
 */
package android.wholesalebox.rest.model.shortlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuyNowDataRequest {

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * Identifies the single product the request refers to.
     */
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

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
