/*
 * Models the reply that lists returnable products: a status code with its texts, two amounts kept
 * as strings, and a map of ReturnProductsData keyed by string ids. Gson fills the fields through
 * the @SerializedName keys, so the spelling shipping_adjustment_ammount must stay exactly as the
 * payload sends it. Getters never hand back a null map or list, because getData substitutes an
 * empty map and getKeys a fresh list, while the string getters go through Utils.treatNullValue.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GetReturnProductResponse {

    /**
     * Declared as a LinkedHashMap so Gson keeps the JSON object's key order, which getKeys then
     * reports.
     */
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, ReturnProductsData> data;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("shipping_adjustment_ammount")
    @Expose
    private String shippingAdjustmentAmmount;

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    @SerializedName("tentative_refund_amount")
    @Expose
    private String tentativeRefundAmmount;

    public LinkedHashMap<String, ReturnProductsData> getData() {
        return data == null ? new LinkedHashMap<>() : data;
    }

    public ArrayList<String> getKeys() {
        // Copies the key set into a new list so callers can index by position, and editing that
        // list leaves data untouched; a null map and an empty map both give an empty list.
        return data != null && data.size() != 0 ? new ArrayList<>(data.keySet()) : new ArrayList<>();
    }

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public String getShippingAdjustmentAmmount() {
        return Utils.treatNullValue(shippingAdjustmentAmmount);
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return Utils.treatNullValue(statusText);
    }

    public String getTentativeRefundAmmount() {
        return Utils.treatNullValue(tentativeRefundAmmount);
    }

    public void setData(LinkedHashMap<String, ReturnProductsData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShippingAdjustmentAmmount(String shippingAdjustmentAmmount) {
        this.shippingAdjustmentAmmount = shippingAdjustmentAmmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTentativeRefundAmmount(String tentativeRefundAmmount) {
        this.tentativeRefundAmmount = tentativeRefundAmmount;
    }
}
