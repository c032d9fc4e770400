/*
 * Holds one product line of an order in the return and replacement flow. Gson fills it from JSON
 * using the key in each @SerializedName and writes it back with the same keys. Every field is kept
 * as received, null included. The String getters turn null into an empty string and the Boolean
 * getter turns it into false, so display code never sees null, while the setters store whatever
 * they are given. The class is Serializable, so a whole instance can go through Java
 * serialization, which also needs the objects inside otherImgs to be serializable.
 */
package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fields such as quantity or refund_amount are read as text even when the JSON value is a number.
 * A caller doing arithmetic must parse them, and parsing the empty string a getter returns for a
 * missing value, as in Integer.parseInt(""), throws NumberFormatException.
 */
public class ReturnOrderProduct implements Serializable {
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("weight_per_piece")
    @Expose
    private String weightPerPiece;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * returnQuantity uses a separate key from quantity, so the amount ordered and the amount
     * returned are read and set independently, and nothing here keeps one within the other.
     */
    @SerializedName("return_quantity")
    @Expose
    private String returnQuantity;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("output_tax_rates")
    @Expose
    private String outputTaxRates;
    @SerializedName("order_product_id")
    @Expose
    private String orderProductId;
    @SerializedName("product_price_total")
    @Expose
    private String productPriceTotal;
    @SerializedName("returnReplacementIssue")
    @Expose
    private String returnReplacementIssue;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("return_reason_id")
    @Expose
    private String returnReasonId;
    /**
     * Gson fills this field from the key replacement_meassage, not from the field name, so
     * renaming the field is harmless but changing the key string breaks the mapping.
     */
    @SerializedName("replacement_meassage")
    @Expose
    private String replacementMessage;
    @SerializedName("refund_amount")
    @Expose
    private String refundAmount;
    /**
     * This flag goes through the JSON like the other fields, so a value set on the client is
     * written out again when the object is serialized with Gson.
     */
    @SerializedName("isClickedRetrunReplace")
    @Expose
    private Boolean isClickedRetrunReplace;
    @SerializedName("price_per_piece")
    @Expose
    private String pricePerPiece;
    @SerializedName("piece_in_set")
    @Expose
    private String pieceInSet;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("suborder_id")
    @Expose
    private String suborderId;
    /**
     * Because the list is typed List<Object>, Gson builds each element from the JSON value's own
     * shape, such as a String for a JSON string or a map for a JSON object. The field stays null
     * until it is set or parsed.
     */
    @SerializedName("other_imgs")
    @Expose
    private List<Object> otherImgs = null;

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getWeightPerPiece() {
        return weightPerPiece == null ? "" : weightPerPiece;
    }

    public String getProductId() {
        return productId == null ? "" : productId;
    }

    public String getQuantity() {
        return quantity == null ? "" : quantity;
    }

    public String getReturnQuantity() {
        return returnQuantity == null ? "" : returnQuantity;
    }

    public String getTax() {
        return tax == null ? "" : tax;
    }

    public String getOutputTaxRates() {
        return outputTaxRates == null ? "" : outputTaxRates;
    }

    public String getOrderProductId() {
        return orderProductId == null ? "" : orderProductId;
    }

    public String getProductPriceTotal() {
        return productPriceTotal == null ? "" : productPriceTotal;
    }

    public String getReturnReplacementIssue() {
        return returnReplacementIssue == null ? "" : returnReplacementIssue;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public String getReturnReasonId() {
        return returnReasonId == null ? "" : returnReasonId;
    }

    public String getReplacementMessage() {
        return replacementMessage == null ? "" : replacementMessage;
    }

    public String getRefundAmount() {
        return refundAmount == null ? "" : refundAmount;
    }

    /**
     * Unboxes to false when the field is null, so an unset flag and an explicit false read the
     * same, and setIsClickedRetrunReplace(null) returns the flag to that state.
     */
    public Boolean getIsClickedRetrunReplace() {
        return isClickedRetrunReplace == null ? false : isClickedRetrunReplace;
    }

    public String getPricePerPiece() {
        return pricePerPiece == null ? "" : pricePerPiece;
    }

    public String getPieceInSet() {
        return pieceInSet == null ? "" : pieceInSet;
    }

    public String getWidth() {
        return width == null ? "" : width;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public String getSuborderId() {
        return suborderId == null ? "" : suborderId;
    }

    /**
     * Unlike the other getters, this returns the field unchanged, so it can be null and callers
     * must check it before iterating.
     */
    public List<Object> getOtherImgs() {
        return otherImgs;
    }

    /**
     * Setters store the value as given, null included. A null string later reads back as ""
     * through its getter, and Gson by default leaves null fields out when it writes JSON.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setWeightPerPiece(String weightPerPiece) {
        this.weightPerPiece = weightPerPiece;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setProductPriceTotal(String productPriceTotal) {
        this.productPriceTotal = productPriceTotal;
    }

    public void setReturnReplacementIssue(String returnReplacementIssue) {
        this.returnReplacementIssue = returnReplacementIssue;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOtherImgs(List<Object> otherImgs) {
        this.otherImgs = otherImgs;
    }

    public void setReturnQuantity(String returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public void setReturnReasonId(String returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    public void setReplacementMessage(String replacementMessage) {
        this.replacementMessage = replacementMessage;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setIsClickedRetrunReplace(Boolean isClickedRetrunReplace) {
        this.isClickedRetrunReplace = isClickedRetrunReplace;
    }

    public void setPricePerPiece(String pricePerPiece) {
        this.pricePerPiece = pricePerPiece;
    }

    public void setPieceInSet(String pieceInSet) {
        this.pieceInSet = pieceInSet;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSuborderId(String suborderId) {
        this.suborderId = suborderId;
    }

    public void setOutputTaxRates(String outputTaxRates) {
        this.outputTaxRates = outputTaxRates;
    }
}
