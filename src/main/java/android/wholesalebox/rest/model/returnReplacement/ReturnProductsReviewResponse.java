/*
 * Reads the server's review of the products chosen for return: product lines under data, the
 * shipping method, a shipping adjustment, a tentative refund amount and a status block, all filled
 * by Gson. The getters replace null with "", 0 or an empty collection, so screens can bind values
 * without null checks.
 */
package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ReturnProductsReviewResponse {
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, ReturnOrderProduct> returnOrderProductLHM;
    @SerializedName("shipping_method")
    @Expose
    private String shippingMethod;
    @SerializedName("shipping_adjustment_ammount")
    @Expose
    private String shippingAdjustmentAmmount;
    @SerializedName("tentative_refund_amount")
    @Expose
    private String tentativeRefundAmount;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * When the map is absent this returns a new empty map on each call, so entries put into it are
     * lost. When the map is present it returns the live field, so changes stick. Gson fills the
     * LinkedHashMap in JSON key order.
     */
    public LinkedHashMap<String, ReturnOrderProduct> getReturnOrderProductLHM() {
        return returnOrderProductLHM == null ? new LinkedHashMap<String, ReturnOrderProduct>() : returnOrderProductLHM;
    }

    public String getShippingMethod() {
        return shippingMethod == null ? "" : shippingMethod;
    }

    public String getShippingAdjustmentAmmount() {
        return shippingAdjustmentAmmount == null ? "" : shippingAdjustmentAmmount;
    }

    public String getTentativeRefundAmount() {
        return tentativeRefundAmount == null ? "" : tentativeRefundAmount;
    }

    /**
     * Copies the keys, in map order, into a new list, so editing the list leaves the map
     * untouched. For data {"12": ..., "7": ...} the result is ["12", "7"], and a null or empty map
     * gives an empty list.
     */
    public ArrayList<String> getReturnOrderProductIDArray() {
        return returnOrderProductLHM == null || returnOrderProductLHM.size() == 0 ? new ArrayList<String>() : new ArrayList<>(returnOrderProductLHM.keySet());
    }

    /**
     * status is numeric in this response, and a missing value reads as 0.
     */
    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public void setReturnOrderProductLHM(LinkedHashMap<String, ReturnOrderProduct> returnOrderProductLHM) {
        this.returnOrderProductLHM = returnOrderProductLHM;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setShippingAdjustmentAmmount(String shippingAdjustmentAmmount) {
        this.shippingAdjustmentAmmount = shippingAdjustmentAmmount;
    }

    public void setTentativeRefundAmount(String tentativeRefundAmount) {
        this.tentativeRefundAmount = tentativeRefundAmount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
