package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request for downloading order data
 */
public class DownloadRequest {

    /**
     * The JSON keys come from SerializedName, so renaming a Java field does not change what the
     * server receives.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("suborder_id")
    @Expose
    private String suborder_id;

    @SerializedName("order_id")
    @Expose
    private String order_id;

    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * this function sets the request type
     */
    public DownloadRequest setRequestType(String type) {
        // Each setter returns this, so a whole request can be built in one chained expression.
        this.type = type;
        return this;
    }

    /**
     * to set sub order id
     */
    public DownloadRequest setSuborderID(String suborder_id) {
        this.suborder_id = suborder_id;
        return this;
    }

    /**
     * returns the sub order id
     */
    public String getSuborderID() {
        // Returns the raw field, which is null if setSuborderID was never called.
        return suborder_id;
    }

    /**
     * set main Order id
     */
    public DownloadRequest setOrderId(String order_id) {
        this.order_id = order_id;
        return this;
    }

    /**
     * Pass user access token with request
     */
    public DownloadRequest setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * Pass user id with request
     */
    public DownloadRequest setUserID(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
