/*
 * Gson model for shortlist results: a list of Product entries and a total count.
 */
package android.wholesalebox.rest.model.shortlist;

import android.wholesalebox.rest.model.product.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShortListData {
    @SerializedName("products")
    @Expose
    private List<Product> products = new ArrayList<>();

    @SerializedName("total")
    @Expose
    private Integer total;

    public List<Product> getProducts() {
        if (products == null) {
            return new ArrayList<>();
        }
        return products;
    }

    /**
     * total is boxed, so it is null when the "total" key was absent.
     */
    public Integer getTotal() {
        return total;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
