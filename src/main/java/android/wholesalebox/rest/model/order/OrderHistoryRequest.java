/*
 * Builds the paged request for a customer's orders by handing BaseRequest the getOrdersOfCustomer
 * route and then stamping the current sharing template and margin from Utils. The user id and
 * access token are stored in fields inherited from BaseRequest, while page and order_id are set
 * afterwards, and only setOrderID returns this for chaining.
 */
package android.wholesalebox.rest.model.order;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * this is order history request
 */

public class OrderHistoryRequest extends BaseRequest {

    @SerializedName("default_sharing_template")
    @Expose
    private String defaultSharingTemplate;

    @SerializedName("sharing_margin")
    @Expose
    private String sharingMargin;

    @SerializedName("page")
    @Expose
    private String page;

    @SerializedName("invoice_no")
    @Expose
    private String invoice_number;

    @SerializedName("order_id")
    @Expose
    private String orderID;

    /**
     * Builds the request for the customer's orders route
     *
     * @param context used to read the sharing template and margin
     */
    public OrderHistoryRequest(Context context) {
        // super must run first, and the template and margin are read only once here, so a request
        // built earlier keeps the values current at its construction.
        super(context, "/index.php?route=restapi/restapi/getOrdersOfCustomer/");
        setDefaultSharingTemplate(context);
        setSharingMargin(context);
    }

    private void setDefaultSharingTemplate(Context context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(context);
    }

    private void setSharingMargin(Context context) {
        this.sharingMargin = Utils.getSharingMargin(context);
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public OrderHistoryRequest setOrderID(String orderID) {
        this.orderID = orderID;
        return this;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
