/*
 * Describes one return entry: its return and order numbers, piece count, shipping method, status,
 * tracking details and credit notes, as Gson reads them from the keys named in each
 * @SerializedName. Getters shield callers from nulls by returning empty lists or strings, or by
 * passing strings through Utils.treatNullValue. The show-cancel and show-track flags arrive as
 * strings and become booleans through the two shouldShow methods, and a tracking URL sent as
 * "false" is reported as empty.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.rest.model.returnReplacement.ReturnTrackingModel;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One return master wise Model
 */

public class MyReturnData {
    @SerializedName("return_no")
    @Expose
    private String returnNo;

    @SerializedName("order_no")
    @Expose
    private String orderNo;

    @SerializedName("order_product_id")
    @Expose
    private String orderProductId;

    @SerializedName("master_return_id")
    @Expose
    private String master_return_id;

    /**
     * JSON no_of_pieces maps to a primitive int, so a missing key leaves 0.
     */
    @SerializedName("no_of_pieces")
    @Expose
    private int quantity;

    @SerializedName("shipping_method")
    @Expose
    private String shippingMethod;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("track_url")
    @Expose
    private String trackingUrl;

    /**
     * Kept as raw text, and only shouldShowTrackButton reads it.
     */
    @SerializedName("is_show_track_button")
    @Expose
    private String isShowTrack;

    @SerializedName("is_show_cancel")
    @Expose
    private String isShowCancel;

    @SerializedName("tracking_data")
    @Expose
    private ArrayList<ReturnTrackingModel> trackingData;

    @SerializedName("credit_note")
    @Expose
    private ArrayList<CreditNote> creditNoteData;

    public ArrayList<CreditNote> getCreditNoteData() {
        return creditNoteData == null ? new ArrayList<>() : creditNoteData;
    }

    public String getMaster_return_id() {
        return Utils.treatNullValue(master_return_id);
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getOrderProductId() {
        return Utils.treatNullValue(orderProductId);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReturnNo() {
        return returnNo == null ? "" : returnNo;
    }

    public String getShippingMethod() {
        return Utils.treatNullValue(shippingMethod);
    }

    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public ArrayList<ReturnTrackingModel> getTrackingData() {
        return trackingData == null ? new ArrayList<>() : trackingData;
    }

    public String getTrackingUrl() {
        // The server may send the word false in any letter case instead of a link; both that and
        // null become an empty string, so callers test for emptiness alone, e.g. "FALSE" gives ""
        // while any other value is returned as is.
        if (trackingUrl != null && !trackingUrl.equalsIgnoreCase("false")) {
            return trackingUrl;
        }
        return "";
    }

    public void setMaster_return_id(String master_return_id) {
        this.master_return_id = master_return_id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean shouldShowCancelButton() {
        // True for any non-empty value other than "0", so "1", "yes" and even "false" show the
        // button, while null, "" and "0" hide it; shouldShowTrackButton applies the same rule.
        return isShowCancel != null && !isShowCancel.equalsIgnoreCase("") && !isShowCancel.equalsIgnoreCase("0");
    }

    public boolean shouldShowTrackButton() {
        return isShowTrack != null && !isShowTrack.equalsIgnoreCase("") && !isShowTrack.equalsIgnoreCase("0");
    }
}
