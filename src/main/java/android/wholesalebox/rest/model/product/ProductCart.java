/*
 * Models one cart line item that Gson fills from JSON under the @SerializedName keys and that
 * Android passes between components as a Parcelable. Getters reshape raw values: several pass
 * strings through Utils.treatNullValue or return "" on null, and the string flags "true"/"false"
 * become Booleans. Stock quantity prefers the first product option. storeName and storeKey have no
 * JSON annotations and are set locally through chained setters. writeToParcel and the Parcel
 * constructor share one fixed field order, so a field added to one must be added at the same
 * position in the other.
 */
package android.wholesalebox.rest.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.wholesalebox.rest.model.cart.ProductOptions;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductCart implements Parcelable {

    /**
     * Kept as the string "true" or "false" and starts as "false"; getIsOutOfStock and
     * setIsOutOfStock convert it to and from Boolean, and moreInfoIsOpen below uses the same
     * scheme.
     */
    @SerializedName("isOutOfStock")
    @Expose
    private String isOutOfStock = "false";

    @SerializedName("cod_available")
    @Expose
    private String cod_available;

    @SerializedName("moreInfoIsOpen")
    @Expose
    private String moreInfoIsOpen = "false";
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product_code")
    @Expose
    private String productCode;
    @SerializedName("set_description")
    @Expose
    private String setDescription;
    @SerializedName("sets")
    @Expose
    private int sets;
    @SerializedName("stock_quantity")
    @Expose
    private String stock_quantity;
    @SerializedName("available_stock")
    @Expose
    private String available_stock;
    @SerializedName("price_per_piece")
    @Expose
    private String pricePerPiece;
    @SerializedName("price_unit")
    @Expose
    private String price_unit;
    @SerializedName("price_per_piece_with_text")
    @Expose
    private String pricePerPieceWithText;
    @SerializedName("pieces")
    @Expose
    private int pieces;
    @SerializedName("piece_per_set")
    @Expose
    private int piecePerSet;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_per_set")
    @Expose
    private String pricePerSet;
    @SerializedName("amount_without_tax")
    @Expose
    private String amountWithoutTax;
    @SerializedName("price_per_piece_without_text")
    @Expose
    private String pricePerPieceWithotText;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("weight")
    @Expose
    private String weight;

    @Expose
    @SerializedName("product_details")
    private Product productDetail;
    @Expose
    @SerializedName("out_of_stock")
    private String out_of_stock;

    /**
     * Returns "" instead of null so callers can compare or display the value without their own
     * null check.
     */
    public String getOut_of_stock() {
        if (out_of_stock == null)
            return "";
        return out_of_stock;
    }

    public void setOut_of_stock(String out_of_stock) {
        this.out_of_stock = out_of_stock;
    }


    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was written,
     * which is null if null was parceled; getStock_quantity checks for both null and empty.
     */
    @SerializedName("option")
    @Expose
    private List<ProductOptions> productOptions = new ArrayList<>();

    public List<ProductOptions> getProductOptions() {
        return productOptions;
    }

    public void setProductOptions(List<ProductOptions> productOptions) {
        this.productOptions = productOptions;
    }

    public String getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public String getAvailableStock() {
        return available_stock;
    }

    public String getImage() {
        return Utils.treatNullValue(image);
    }

    /**
     * Compares case-insensitively, so "TRUE" or "True" gives true, while null, "false" or any
     * other text such as "yes" gives false.
     */
    public Boolean getIsOutOfStock() {
        if (isOutOfStock != null && isOutOfStock.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public Boolean getMoreInfoIsOpen() {
        if (moreInfoIsOpen != null)
            return moreInfoIsOpen.equalsIgnoreCase("true");
        else
            return false;
    }

    public String getName() {
        return name;
    }

    public int getPiecePerSet() {
        return piecePerSet;
    }

    public int getPieces() {
        return pieces;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Swaps "Rs." for the given currency symbol via replaceRswithSymbol; pricePerPiece and
     * currency must both be non-null here, since String.replace is called on and with them
     * directly.
     */
    public String getPricePerPiece(String currency) {
        return replaceRswithSymbol(pricePerPiece, currency);
    }

    public String getPricePerPieceWithText() {
        return Utils.treatNullValue(pricePerPieceWithText);
    }

    public String getPricePerPieceWithotText() {
        return pricePerPieceWithotText;
    }

    public String getPricePerSet() {
        return Utils.treatNullValue(pricePerSet);
    }


    public String getPriceUnit() {
        return price_unit;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSetDescription() {
        return Utils.treatNullValue(setDescription);
    }

    public int getSets() {
        return sets;
    }

    /**
     * When at least one product option exists, the first option's quantity is used and
     * stock_quantity is ignored; for options with quantities "5" and "3" this returns "5". Only a
     * null or empty option list falls back to stock_quantity passed through Utils.treatNullValue.
     */
    public String getStock_quantity() {
        if (productOptions != null && productOptions.size() > 0) {
            return productOptions.get(0).getQuantity();
        } else {
            return Utils.treatNullValue(stock_quantity);
        }
    }

    public String getTax() {
        return tax;
    }

    public String getWeight() {
        return weight;
    }

    @Expose
    @SerializedName("product_comment")
    private String productComment;
    @Expose
    @SerializedName("updated_price")
    private String updatedPrice;

    private String storeName;

    private String storeKey;

    @Expose
    @SerializedName("moq_error")
    private boolean moqError;

    @Expose
    @SerializedName("key")
    private String productKey;

    /**
     * Returns this so both store fields can be set in one chain, e.g.
     * item.setStoreKey(k).setStoreName(n).
     */
    public ProductCart setStoreKey(String storeKey) {
        this.storeKey = storeKey;
        return this;
    }

    /**
     * Null becomes "" here directly rather than through Utils.treatNullValue; getStoreName does
     * the same.
     */
    public String getStoreKey() {
        return storeKey == null ? "" : storeKey;
    }

    public ProductCart setStoreName(String storeName) {
        this.storeName = storeName;
        return this;
    }

    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    public String getProductKey() {
        return Utils.treatNullValue(productKey);
    }

    public String getUpdatedPrice() {
        return Utils.treatNullValue(updatedPrice);
    }

    public boolean isMoqError() {
        return moqError;
    }

    public String getProductComment() {
        return Utils.treatNullValue(productComment);
    }

    /**
     * When productDetail is null this builds a new empty Product on every call without storing it,
     * so changes made to the returned object are lost and two calls return different instances.
     */
    public Product getProductDetail() {
        if (productDetail == null)
            return new Product();
        return productDetail;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Replaces every "Rs." with symbol and then strips all spaces, so "Rs. 1 200" with "$" becomes
     * "$ 1 200" and then "$1200"; any spaces inside symbol are removed as well.
     */
    public String replaceRswithSymbol(String rFormat, String symbol) {
        return rFormat.replace("Rs.", symbol).replace(" ", "");
    }

    public void setAmountWithoutTax(String amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setAvailable_stock(String available_stock) {
        this.available_stock = available_stock;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The Boolean argument is unboxed, so it must not be null; true stores "true" and false stores
     * "false".
     */
    public void setIsOutOfStock(Boolean isOutOfStock) {
        if (isOutOfStock)
            this.isOutOfStock = "true";
        else
            this.isOutOfStock = "false";
    }

    public void setMoreInfoIsOpen(Boolean moreInfoIsOpen) {
        if (moreInfoIsOpen)
            this.moreInfoIsOpen = "true";
        else
            this.moreInfoIsOpen = "false";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPiecePerSet(int piecePerSet) {
        this.piecePerSet = piecePerSet;
    }

    public void setPieces(int pieces) {
        this.pieces = pieces;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPricePerPiece(String pricePerPiece) {
        this.pricePerPiece = pricePerPiece;
    }

    public void setPricePerPieceWithText(String pricePerPieceWithText) {
        this.pricePerPieceWithText = pricePerPieceWithText;
    }

    public void setPricePerPieceWithotText(String pricePerPieceWithotText) {
        this.pricePerPieceWithotText = pricePerPieceWithotText;
    }

    public void setPricePerSet(String pricePerSet) {
        this.pricePerSet = pricePerSet;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public void setProductDetail(Product productDetail) {
        this.productDetail = productDetail;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSetDescription(String setDescription) {
        this.setDescription = setDescription;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public void setStock_quantity(String stock_quantity) {
        this.stock_quantity = stock_quantity;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public ProductCart() {

    }


    /**
     * Reads the field rather than getProductDetail, so a missing detail gives false without
     * building a throwaway Product; otherwise the detail's own answer is returned.
     */
    public Boolean shouldShowCODNotAvailable() {
        if (productDetail != null && productDetail.shouldShowCODNotAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; each instance goes
     * through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ProductCart> CREATOR = new Parcelable.Creator<ProductCart>() {
        @Override
        public ProductCart createFromParcel(Parcel in) {
            return new ProductCart(in);
        }

        @Override
        public ProductCart[] newArray(int size) {
            return new ProductCart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the local-only storeName and storeKey, in a fixed sequence
     * that the Parcel constructor reads back one for one; reordering, adding or removing a write
     * without the same change there shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(image);
        dest.writeString(this.name);
        dest.writeString(this.cod_available);
        dest.writeString(this.productCode);
        dest.writeString(this.setDescription);
        dest.writeInt(this.sets);
        dest.writeString(this.stock_quantity);
        dest.writeString(this.available_stock);
        dest.writeString(this.pricePerPiece);
        dest.writeString(this.price_unit);
        dest.writeString(this.pricePerPieceWithText);
        dest.writeInt(this.pieces);
        dest.writeInt(this.piecePerSet);
        dest.writeString(this.price);
        dest.writeString(this.pricePerSet);
        dest.writeString(this.amountWithoutTax);
        dest.writeString(this.pricePerPieceWithotText);
        dest.writeString(this.tax);
        dest.writeString(this.weight);
        // The nested Product is written with its class name so the reader can recreate it with
        // Product's class loader.
        dest.writeParcelable(this.productDetail, flags);
        dest.writeString(this.out_of_stock);
        // Writes a length followed by each option; a null list is written as a marker and read
        // back as null.
        dest.writeTypedList(this.productOptions);
        dest.writeString(this.isOutOfStock);
        dest.writeString(this.moreInfoIsOpen);
        dest.writeString(this.storeName);
        dest.writeString(this.storeKey);
        dest.writeString(this.productComment);
        // Stored as byte 1 for true and 0 for false; the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (moqError ? 1 : 0));
        dest.writeString(this.productKey);
        dest.writeString(this.updatedPrice);

    }

    /**
     * Rebuilds an item from a Parcel produced by writeToParcel, reading fields in exactly that
     * order. Field initializers run first but are all overwritten, so a null written for
     * isOutOfStock or moreInfoIsOpen comes back as null, which their getters treat as false.
     */
    public ProductCart(Parcel in) {
        productId = in.readString();
        image = in.readString();
        name = in.readString();
        cod_available = in.readString();
        productCode = in.readString();
        setDescription = in.readString();
        sets = in.readInt();
        stock_quantity = in.readString();
        available_stock = in.readString();
        pricePerPiece = in.readString();
        price_unit = in.readString();
        pricePerPieceWithText = in.readString();
        pieces = in.readInt();
        piecePerSet = in.readInt();
        price = in.readString();
        pricePerSet = in.readString();
        amountWithoutTax = in.readString();
        pricePerPieceWithotText = in.readString();
        tax = in.readString();
        weight = in.readString();
        productDetail = in.readParcelable(Product.class.getClassLoader());
        out_of_stock = in.readString();
        productOptions = in.createTypedArrayList(ProductOptions.CREATOR);
        isOutOfStock = in.readString();
        moreInfoIsOpen = in.readString();
        storeName = in.readString();
        storeKey = in.readString();
        productComment = in.readString();
        moqError = in.readByte() != 0;
        productKey = in.readString();
        updatedPrice = in.readString();
    }
}
