package android.wholesalebox.rest.model.cart;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOptions implements Serializable {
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
}
