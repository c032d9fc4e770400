/*
 * Parses a response listing products, extending BaseResponse with a success code and a list of
 * Product read from the key result.
 */
package android.wholesalebox.rest.model.itemMayLike;

import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.product.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetLikeDislikeResponse extends BaseResponse {

    @SerializedName("success_code")
    @Expose
    private String successCode;

    @SerializedName("result")
    @Expose
    private List<Product> result = null;

    public GetLikeDislikeResponse() {
        // Runs after the field initializer, so result starts as an empty list. Gson uses this
        // no-arg constructor, so a response without a result key still yields an empty list.
        this.result = new ArrayList<>();
    }

    @Override
    public String getMessage() {
        return message;
    }

    public List<Product> getResult() {
        return result;
    }

    public String getSuccessCode() {
        return successCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Product> result) {
        this.result = result;
    }

    public void setSuccessCode(String successCode) {
        this.successCode = successCode;
    }

}
