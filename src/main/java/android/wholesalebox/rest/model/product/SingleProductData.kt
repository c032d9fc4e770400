/*
 * Wraps a single-product response whose "products" key holds one Product, which is read-only
 * outside this class.
 */
package android.wholesalebox.rest.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleProductData {
    @SerializedName("products")
    @Expose
    var product: Product? = null
        private set
}
