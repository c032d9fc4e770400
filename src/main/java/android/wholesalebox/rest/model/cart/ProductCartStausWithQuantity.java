package android.wholesalebox.rest.model.cart;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductCartStausWithQuantity implements Serializable {
    @SerializedName("total_quantity_added_in_cart")
    @Expose
    private String totalQuantityAddedInCart;

    @SerializedName("product_options_list")
    @Expose
    private List<ProductOptions> productOptionsList;

    public List<ProductOptions> getProductOptionsList() {
        return productOptionsList == null ? new ArrayList<ProductOptions>() : productOptionsList;
    }

    public String getTotalQuantityAddedInCart() {
        return Utils.treatNullValue(totalQuantityAddedInCart);
    }
}
