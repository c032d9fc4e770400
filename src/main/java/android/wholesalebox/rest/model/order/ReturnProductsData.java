/*
 * Holds one product return record: IDs for the return, order product, reason and action, plus
 * display text such as name, model, image, comment, refund amount, quantity and return type. Every
 * getter passes its field through Utils.treatNullValue, so null handling is the same for all
 * fields. The setters store values as given, including null, and that treatment applies again on
 * the next read. Unlike the other order models beside it, this class is not Serializable.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnProductsData {
    @Expose
    @SerializedName("return_id")
    private String returnId;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("order_product_id")
    private String orderProductId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("return_reason_name")
    private String returnReasonName;

    /**
     * The reason is kept both as an ID and as a display name, and the two are set independently;
     * nothing here keeps them matched.
     */
    @Expose
    @SerializedName("return_reason_id")
    private String returnReasonId;

    @Expose
    @SerializedName("comment")
    private String comment;

    /**
     * The refund amount and return quantity are kept as text exactly as received, with no currency
     * or number formatting applied.
     */
    @Expose
    @SerializedName("refund_amount")
    private String refundAmount;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("return_quantity")
    private String returnQuantity;

    @Expose
    @SerializedName("return_type")
    private String returnType;

    @Expose
    @SerializedName("return_action_id")
    private String returnActionId;

    /**
     * As with every getter in this class, a null field is handled by Utils.treatNullValue instead
     * of being returned directly.
     */
    public String getComment() {
        return Utils.treatNullValue(comment);
    }

    public String getImage() {
        return Utils.treatNullValue(image);
    }

    public String getModel() {
        return Utils.treatNullValue(model);
    }

    public String getName() {
        return Utils.treatNullValue(name);
    }

    public String getOrderProductId() {
        return Utils.treatNullValue(orderProductId);
    }

    public String getRefundAmount() {
        return Utils.treatNullValue(refundAmount);
    }

    public String getReturnActionId() {
        return Utils.treatNullValue(returnActionId);
    }

    public String getReturnId() {
        return Utils.treatNullValue(returnId);
    }

    public String getReturnQuantity() {
        return Utils.treatNullValue(returnQuantity);
    }

    public String getReturnReasonId() {
        return Utils.treatNullValue(returnReasonId);
    }

    public String getReturnReasonName() {
        return Utils.treatNullValue(returnReasonName);
    }

    public String getReturnType() {
        return Utils.treatNullValue(returnType);
    }

    /**
     * The setters add no null guard of their own; a stored null stays in the field and is treated
     * only when read.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setReturnActionId(String returnActionId) {
        this.returnActionId = returnActionId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setReturnQuantity(String returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public void setReturnReasonId(String returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    public void setReturnReasonName(String returnReasonName) {
        this.returnReasonName = returnReasonName;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }
}
