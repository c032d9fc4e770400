/*
 * Holds one product line of an order as read from the server's JSON, with each field bound to its
 * JSON key by Gson annotations. Most getters turn a missing value into a safe default, such as an
 * empty string, an empty collection, "NA", or 1 for the minimum quantity. Price getters replace
 * the "Rs." prefix with a currency unit the caller passes in. The setters store return and
 * replacement choices, a review, a comment and a spinner position made on the device, so the same
 * object carries both server data and the user's return selections.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.rest.model.cart.ProductOptions;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order Product model
 *
 */
public class OrderProduct implements Serializable {

    /**
     * Starts as "", so until JSON supplies a value getProductTotalPrice returns "NA".
     */
    @Expose
    @SerializedName("product_price_total")
    private String productTotalPrice = "";

    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("order_product_id")
    private String orderProductId;

    @Expose
    @SerializedName("piece_in_set")
    private String pieceInSet;

    @Expose
    @SerializedName("price_per_piece")
    private String pricePerPiece;

    @Expose
    @SerializedName("price_per_piece_inr")
    private String pricePerPieceINR;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("minimum")
    private String minimum;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Left null when the key is absent; getOtherImgs hides this by returning a new empty list.
     */
    @Expose
    @SerializedName("other_imgs")
    private ArrayList<String> otherImgs = null;

    /**
     * The initial empty list can still be replaced by null if the JSON holds an explicit null,
     * which is why the getter checks again.
     */
    @Expose
    @SerializedName("option")
    private List<ProductOptions> productOptions = new ArrayList<>();

    @Expose
    @SerializedName("manufacturing")
    private ArrayList<UploadImageData> uploadedImagesFilesList = new ArrayList<>();

    // Extra HashMap Data.
    @Expose
    @SerializedName("extra_images")
    private HashMap<String, String> extraImagesMap = new HashMap<>();

    // Extra HashMap Data.
    @Expose
    @SerializedName("data_to_track")
    private HashMap<String, String> dataToTrackHM = new HashMap<>();

    /**
     * Only the exact string "0" marks the product as not returnable; null or any other value
     * counts as returnable in isProductReturnable.
     */
    @Expose
    @SerializedName("is_returnable")
    private String isReturnable;

    @Expose
    @SerializedName("returnable_message")
    private String returnable_message;

    @Expose
    @SerializedName("return_reasons")
    private String return_reasons;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("is_sor_enabled")
    private String isSorEnabled; //If 1 then show SOR is Enable

    @Expose
    @SerializedName("sor_enabled_detail_text")
    private String sorEnabledDetailPageText;

    @Expose
    @SerializedName("share_message")
    private String shareMessage;

    @Expose
    @SerializedName("sor_enabled_text")
    private String sorEnabledListPageText;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("discount_per_piece")
    private String discountPerPiece;

    @Expose
    @SerializedName("return_quantity")
    private String returnQuantity;
    /**
     * Stays 0 when the key is missing; it is also written from the client through
     * setQuantitySpinnerId.
     */
    @Expose
    @SerializedName("quantity_spinner_id")
    private int quantitySpinnerId;
    /**
     * Has no JSON key annotation, starts as "", and is read and written only through its getter
     * and setter.
     */
    private String returnProductComment = "";

    @Expose
    @SerializedName("isClickedRetrunReplace")
    private boolean isClickedRetrunReplace = false;

    @Expose
    @SerializedName("seller_id")
    private String sellerID;

    @Expose
    @SerializedName("seller_nickname")
    private String sellerNickname;

    @Expose
    @SerializedName("seller_sku")
    private String sellerSKU;

    @Expose
    @SerializedName("thumbnail_image")
    private String thumbnailImage;

    @Expose
    @SerializedName("product_review")
    private String productReview;

    @Expose
    @SerializedName("buyback_limit_days_msg")
    private String buybackLimitDaysMessage;

    @Expose
    @SerializedName("buyback_limit_remaining_msg")
    private String buybackLimitRemainingMessage;

    /**
     * Both return fields start as "" so that a product with no selection yet reads as empty rather
     * than null.
     */
    @Expose
    @SerializedName("returnReplacementIssue")
    private String returnReplacementIssue = "";

    @Expose
    @SerializedName("return_reason_id")
    private String returnReasonId = "";

    public boolean getClickedRetrunReplace() {
        return isClickedRetrunReplace;
    }

    public HashMap<String, String> getDataToTrackMap() {
        // When the map is null, each call returns a new empty map that is not stored, so entries
        // put into it are lost.
        return dataToTrackHM == null ? new HashMap<String, String>() : dataToTrackHM;
    }

    public String getDiscountPerPiece() {
        return discountPerPiece == null ? "" : discountPerPiece;
    }

    public HashMap<String, String> getExtraImagesMap() {
        // Returned as it is with no null check, unlike the other collection getters here.
        return extraImagesMap;
    }

    public String getImage() {
        // Falls back to the thumbnail when no main image is set; only the thumbnail goes through
        // Utils.treatNullValue.
        return image == null ? Utils.treatNullValue(thumbnailImage) : image;
    }

    /**
     * Parses the minimum order quantity and defaults to 1. For example, "5" gives 5, while null or
     * "abc" makes Integer.parseInt throw, the stack trace is printed and 1 is returned.
     */
    public int getMinimum() {
        int minimumQuantity = 1;
        try {
            minimumQuantity = Integer.parseInt(minimum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minimumQuantity;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public ArrayList<String> getOtherImgs() {
        // Returns a new empty list when null; the list is not stored, so additions to it do not
        // persist.
        return otherImgs == null ? new ArrayList<String>() : otherImgs;
    }

    public String getPieceInSet() {
        return pieceInSet;
    }

    public String getPricePerPiece(String rupeeUnit) {
        // Every "Rs." in the text is replaced. For example, "Rs. 120" with rupeeUnit "₹" gives "₹
        // 120", and the space is kept. A null price gives "".
        return pricePerPiece == null ? "" : pricePerPiece.replace("Rs.", rupeeUnit);
    }

    public String getPricePerPieceINR() {
        return Utils.treatNullValue(pricePerPieceINR);
    }

    public String getProductID() {
        return productId;
    }

    public List<ProductOptions> getProductOptions() {
        return productOptions == null ? new ArrayList<ProductOptions>() : productOptions;
    }

    public String getProductReview() {
        return Utils.treatNullValue(productReview);
    }

    public String getProductTotalPrice(String rupeeUnit) {
        // Null or empty gives "NA"; otherwise "Rs." is swapped as in getPricePerPiece, and spaces
        // are kept.
        return productTotalPrice == null || productTotalPrice.equalsIgnoreCase("") ? "NA" : productTotalPrice.replace("Rs.", rupeeUnit);
    }

    public String getQuantity() {
        return quantity;
    }

    public int getQuantitySpinnerId() {
        return quantitySpinnerId;
    }

    public String getReturnProductComment() {
        return returnProductComment;
    }

    public String getReturnQuantity() {
        return returnQuantity;
    }

    public String getReturnReasonId() {
        return returnReasonId;
    }

    public String getReturnReplacementIssue() {
        return returnReplacementIssue == null ? "" : returnReplacementIssue;
    }

    public String getSellerID() {
        return Utils.treatNullValue(sellerID);
    }

    public String getSellerNickname() {
        return Utils.treatNullValue(sellerNickname);
    }

    public String getSellerSKU() {
        return Utils.treatNullValue(sellerSKU);
    }

    /**
     * Returns the server's share message after Utils.treatNullValue; no template or margin is
     * applied in this method.
     */
    public String getShareMessageWithCurrentMarginTemplate() {
        return Utils.treatNullValue(shareMessage);
    }

    public String getSorEnabledListPageText() {
        return Utils.treatNullValue(sorEnabledListPageText);
    }

    public String getThumbnailImage() {
        return Utils.treatNullValue(thumbnailImage);
    }

    public ArrayList<UploadImageData> getUploadedImagesFilesList() {
        return uploadedImagesFilesList == null ? new ArrayList<UploadImageData>() : uploadedImagesFilesList;
    }

    /**
     * Because the check is negative, a product whose flag never arrived is treated as returnable.
     */
    public boolean isProductReturnable() {
        return !("0".equals(isReturnable));
    }

    public boolean isSorEnabled() {
        // Matches "1" without regard to case; null or any other value gives false.
        return "1".equalsIgnoreCase(isSorEnabled);
    }

    public void setClickedRetrunReplace(boolean isClickedRetrunReplace) {
        this.isClickedRetrunReplace = isClickedRetrunReplace;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setProductReview(String productReview) {
        this.productReview = productReview;
    }

    /**
     * Stores the position chosen in the quantity spinner so it can be restored for this product.
     */
    public void setQuantitySpinnerId(int i) {
        quantitySpinnerId = i;
    }

    public void setReturnProductComment(String comment) {
        returnProductComment = comment;
    }

    public void setReturnQuantity(String quantity) {
        returnQuantity = quantity;
    }

    public void setReturnReasonId(String value) {
        returnReasonId = value;
    }

    public void setReturnReplacementIssue(String returnReplacementIssue) {
        this.returnReplacementIssue = returnReplacementIssue;
    }
}
