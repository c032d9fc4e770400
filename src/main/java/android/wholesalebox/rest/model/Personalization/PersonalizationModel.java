package android.wholesalebox.rest.model.Personalization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product the customer recently wishlisted or viewed, built from the local personalization
 * table and sent as "client_preferences" with product searches. All values are strings; the
 * setters return this so a model can be built in a chain.
 */
public class PersonalizationModel {

    @SerializedName("category_id")
    @Expose
    private String categoryID;

    @SerializedName("customer_id")
    @Expose
    private String customerID;

    @SerializedName("piece_in_set")
    @Expose
    private String pieceInSet;

    @SerializedName("price_per_piece")
    @Expose
    private String pricePerPiece;

    @SerializedName("product_id")
    @Expose
    private String productID;

    /**
     * 1 for a wishlist event, 2 for a detail view.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("seller_id")
    @Expose
    private String sellerID;

    public PersonalizationModel setCategoryID(String categoryID) {
        this.categoryID = categoryID;
        return this;
    }

    public PersonalizationModel setCustomerID(String customerID) {
        this.customerID = customerID;
        return this;
    }

    public PersonalizationModel setPieceInSet(String pieceInSet) {
        this.pieceInSet = pieceInSet;
        return this;
    }

    public PersonalizationModel setPricePerPiece(String pricePerPiece) {
        this.pricePerPiece = pricePerPiece;
        return this;
    }

    public PersonalizationModel setProductID(String productID) {
        this.productID = productID;
        return this;
    }

    public PersonalizationModel setType(String type) {
        this.type = type;
        return this;
    }

    public PersonalizationModel setSellerID(String sellerID) {
        this.sellerID = sellerID;
        return this;
    }
}
