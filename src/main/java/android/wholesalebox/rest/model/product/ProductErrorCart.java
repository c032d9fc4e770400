/*
 * Holds one per-product error from a cart response, read by Gson from "key" and "error"; both
 * getters pass their value through Utils.treatNullValue before returning it.
 */
package android.wholesalebox.rest.model.product;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductErrorCart implements Serializable {
    @SerializedName("key")
    @Expose
    private String productKeyForError;

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return Utils.treatNullValue(error);
    }


    public String getProductKeyForError() {
        return Utils.treatNullValue(productKeyForError);
    }
}
