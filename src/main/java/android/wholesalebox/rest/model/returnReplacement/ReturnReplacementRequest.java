/*
 * Carries a return or replacement submission to the server. Gson writes it as a JSON body with the
 * chosen product lines under data, the order and sub-order ids, the shipping method, the user id
 * and an access token.
 */
package android.wholesalebox.rest.model.returnReplacement;

import android.wholesalebox.rest.model.order.OrderProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class ReturnReplacementRequest {
    /**
     * The values are OrderProduct from the order model rather than ReturnOrderProduct, and their
     * keys are written in insertion order.
     */
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, OrderProduct> retrunOrderProduct;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("suborder_id")
    @Expose
    private String subOrderId;
    @SerializedName("shipping_method")
    @Expose
    private String shippingMethod;
    /**
     * This field has package access instead of private. Gson reads fields directly either way, so
     * the token is still written.
     */
    @SerializedName("access_token")
    @Expose
    String accessToken;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * Getters return fields unchanged, null included, and Gson by default leaves null fields out
     * of the JSON it writes.
     */
    public LinkedHashMap<String, OrderProduct> getRetrunOrderProduct() {
        return retrunOrderProduct;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setRetrunOrderProduct(LinkedHashMap<String, OrderProduct> retrunOrderProduct) {
        this.retrunOrderProduct = retrunOrderProduct;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
