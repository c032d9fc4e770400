package android.wholesalebox.rest.model.cart;

import android.wholesalebox.rest.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to getProductCartStatus: how much of one product (per option) is already in the cart.
 */
public class ProductCartStatusResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ProductCartStausWithQuantity productStatusWithQuantity;

    /**
     * Never null. A missing "data" gives a new empty object that is not kept.
     */
    public ProductCartStausWithQuantity getProductStatusWithQuantity() {
        return productStatusWithQuantity == null ? new ProductCartStausWithQuantity() : productStatusWithQuantity;
    }
}
