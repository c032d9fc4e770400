/*
 * Each call reads getMinimum() from the wrapped cart item's product detail, so later changes are
 * seen.
 */
package android.wholesalebox.ui.adapter

import android.wholesalebox.rest.model.product.ProductCart

internal class MiniQuantityFunction(private val productCart: ProductCart) : Function0<Int> {
    override fun invoke(): Int {
        return productCart.productDetail.getMinimum()
    }
}
