/*
 * One selectable value of a product option, with stock quantity, price and weight fields, a colour
 * hex code and option pricing, read from JSON by Gson and carried as a Parcelable inside
 * OptionList. Besides the JSON fields it holds selectedQuantity, a count kept on the client that
 * is also written to the Parcel. The Parcel constructor and writeToParcel must visit the fields in
 * the same order, ten strings, then the int, then four more strings, since Parcel stores no field
 * names and moving one entry shifts every later value. Some getters pass values through
 * Utils.treatNullValue, while others return the raw field, which may be null.
 */
package android.wholesalebox.rest.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionValues implements Parcelable {

    @SerializedName("product_option_value_id")
    @Expose
    private String productOptionValue;

    @SerializedName("option_value_id")
    @Expose
    private String optionValueId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("subtract")
    @Expose
    private String subtract;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("price_prefix")
    @Expose
    private String price_prefix;

    @SerializedName("weight")
    @Expose
    private String weight;

    @SerializedName("weight_prefix")
    @Expose
    private String weight_prefix;

    /**
     * hexCode and the three option pricing fields below have no setters; only Gson and the Parcel
     * constructor assign them.
     */
    @SerializedName("hex_code")
    @Expose
    private String hexCode;

    @SerializedName("option_price")
    @Expose
    private String optionPrice;

    @SerializedName("option_code")
    @Expose
    private String optionCode;

    @SerializedName("option_updated_price")
    @Expose
    private String optionUpdatedPrice;

    /**
     * Not annotated; it stays 0 until setSelectedQuantity is called or a Parcel supplies a value.
     */
    private int selectedQuantity;

    protected OptionValues(Parcel in) {
        productOptionValue = in.readString();
        optionValueId = in.readString();
        name = in.readString();
        image = in.readString();
        quantity = in.readString();
        subtract = in.readString();
        price = in.readString();
        price_prefix = in.readString();
        weight = in.readString();
        weight_prefix = in.readString();
        // The only int in the sequence, read between weight_prefix and hexCode to match the
        // writeInt in writeToParcel.
        selectedQuantity = in.readInt();
        hexCode = in.readString();

        // These three are read last, in the same order writeToParcel writes them at its end.
        optionPrice = in.readString();
        optionCode = in.readString();
        optionUpdatedPrice = in.readString();

    }

    /**
     * Parcel looks this up when OptionList's readList rebuilds each element.
     */
    public static final Creator<OptionValues> CREATOR = new Creator<OptionValues>() {
        @Override
        public OptionValues createFromParcel(Parcel in) {
            return new OptionValues(in);
        }

        @Override
        public OptionValues[] newArray(int size) {
            return new OptionValues[size];
        }
    };

    /**
     * Passed through Utils.treatNullValue, as are name, optionCode, optionPrice and
     * optionUpdatedPrice.
     */
    public String getHexCode() {
        return Utils.treatNullValue(hexCode);
    }

    /**
     * Returned as stored; the same holds for the id, price, quantity, subtract and weight getters.
     */
    public String getImage() {
        return image;
    }

    public String getName() {
        return Utils.treatNullValue(name);
    }

    public String getOptionCode() {
        return Utils.treatNullValue(optionCode);
    }

    public String getOptionPrice() {
        return Utils.treatNullValue(optionPrice);
    }

    public String getOptionUpdatedPrice() {
        return Utils.treatNullValue(optionUpdatedPrice);
    }

    public String getOptionValueId() {
        return optionValueId;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_prefix() {
        return price_prefix;
    }

    public String getProductOptionValue() {
        return productOptionValue;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * 0 unless set by setSelectedQuantity or read from a Parcel.
     */
    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public String getSubtract() {
        return subtract;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_prefix() {
        return weight_prefix;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionValueId(String optionValueId) {
        this.optionValueId = optionValueId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_prefix(String price_prefix) {
        this.price_prefix = price_prefix;
    }

    public void setProductOptionValue(String productOptionValue) {
        this.productOptionValue = productOptionValue;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public void setSubtract(String subtract) {
        this.subtract = subtract;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight_prefix(String weight_prefix) {
        this.weight_prefix = weight_prefix;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productOptionValue);
        dest.writeString(optionValueId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(quantity);
        dest.writeString(subtract);
        dest.writeString(price);
        dest.writeString(price_prefix);
        dest.writeString(weight);
        dest.writeString(weight_prefix);
        dest.writeInt(selectedQuantity);
        dest.writeString(hexCode);

        dest.writeString(optionPrice);
        dest.writeString(optionCode);
        dest.writeString(optionUpdatedPrice);
    }
}
