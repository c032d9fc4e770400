package android.wholesalebox.rest.model.latestProduct;

import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.product.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LatestProductResponse extends BaseResponse implements Serializable {
    @Expose
    @SerializedName("result")
    private LatestProductResult result;

    @Expose
    @SerializedName("next_page")
    private int nextPage;


    /**
     * Stays 0 when the payload has no "next_page" key, since an int field keeps its default.
     */
    public int getNextPage() {
        return nextPage;
    }

    public List<Product> getProducts() {
        return result == null ? new ArrayList<Product>() : result.getProducts();
    }   //getProducts

    public String getRandomString() {
        return result == null ? "" : result.getRandomString();
    }   //getRandomString

    public LatestProductResult getResult() {
        return result == null ? new LatestProductResult() : result;
    }

    public int getTotalProduct() {
        return result == null ? 0 : result.getTotalProduct();
    }   //getTotalProduct
}   //class LatestProductResponse
