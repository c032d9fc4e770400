package android.wholesalebox.rest.model;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to addToCart: the common envelope plus the cart's new item count.
 */
public class GetCartResponse extends BaseResponse {

    @SerializedName("total_cart")
    @Expose
    private String total_cart;

    /**
     * Sent even when the add was refused, so callers update the bag count from any reply. Null
     * reads as "".
     */
    public String getTotal_cart() {
        return Utils.treatNullValue(total_cart);
    }
}
