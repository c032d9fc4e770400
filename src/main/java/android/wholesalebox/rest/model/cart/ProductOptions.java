package android.wholesalebox.rest.model.cart;

import android.os.Parcel;
import android.os.Parcelable;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOptions implements Parcelable, Serializable {
    @SerializedName("product_option_id")
    @Expose
    private String productOptionId;

    @SerializedName("product_option_value_id")
    @Expose
    private String productOptionValueId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    protected ProductOptions(Parcel in) {
        productOptionId = in.readString();
        productOptionValueId = in.readString();
        name = in.readString();
        value = in.readString();
        quantity = in.readString();
    }

    public static final Creator<ProductOptions> CREATOR = new Creator<ProductOptions>() {
        @Override
        public ProductOptions createFromParcel(Parcel in) {
            return new ProductOptions(in);
        }

        @Override
        public ProductOptions[] newArray(int size) {
            return new ProductOptions[size];
        }
    };

    public String getName() {
        return Utils.treatNullValue(name);
    }

    public String getProductOptionId() {
        return Utils.treatNullValue(productOptionId);
    }

    public String getProductOptionValueId() {
        return Utils.treatNullValue(productOptionValueId);
    }

    public String getQuantity() {
        return Utils.treatNullValue(quantity);
    }

    public String getValue() {
        return Utils.treatNullValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productOptionId);
        dest.writeString(productOptionValueId);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(quantity);
    }
}
