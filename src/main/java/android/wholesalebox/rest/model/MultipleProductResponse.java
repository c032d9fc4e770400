/*
 * Response holding a "data" array of products, with empty fallbacks for an absent list or message.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.product.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MultipleProductResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<Product> data;

    public ArrayList<Product> getData() {
        return (data != null) ? data : new ArrayList<>();
    }

    @Override
    public String getMessage() {
        // message comes from BaseResponse. A null becomes "" here, so callers can show it
        // directly.
        return (message == null) ? "" : message;
    }
}
