/*
 * Turns one Product into the flags and text that a product list item shows, based on store mode,
 * CRM franchisee login, whether a website is already built, and grid or list layout. Every flag is
 * computed once, in the constructor, so a change to the product afterwards does not update it. The
 * text getters pass the currency symbol, the context or the mode flags on to Product.
 */
package android.wholesalebox.ui.productListing

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.util.extensions.concat

import androidx.lifecycle.ViewModel

class ProductItemViewModel(
    private val mContext: Context,
    val product: Product,
    private val franchiseeLoginFromCRM: Boolean,
    isWebsiteAlreadyBuilt: Boolean,
    isViewTypeGrid: Boolean,
    val isFromStore: Boolean
) : ViewModel() {

    /**
     * Compat padding is on only in list layout.
     */
    val useCompatPadding = !isViewTypeGrid
    val isSOREnabled = product.isSorEnabled()
    val showOutOfStock = (product.getStock_Quantity() == 0)
    val showPickupCity =
        (!isFromStore && !product.pickupCity.isNullOrEmpty())
    /**
     * The credit price shows only outside store mode, for a CRM franchisee login, and when Product
     * gives a non-empty rupee credit price.
     */
    val showCreditPrice =
        !isFromStore && product.getCreditPrice("\u20b9") != "" && franchiseeLoginFromCRM
    /**
     * These three flags share one condition: in store mode only the discount tag can turn them on,
     * while outside it a non-empty MRP is enough.
     */
    val showMrpTag = (!isFromStore && product.getMrpWithoutCurrency().isNotEmpty())
            || product.shouldShowDiscountTag()
    val showMarginTV = (!isFromStore && product.getMrpWithoutCurrency().isNotEmpty())
            || product.shouldShowDiscountTag()
    val showPriceCut = (!isFromStore && product.getMrpWithoutCurrency().isNotEmpty())
            || product.shouldShowDiscountTag()
    val showSetDescription =
        !product.setDescription.isNullOrBlank()
    val showDispatchDelayTag = product.getExpectedDispatchDateString().isNotEmpty()
    val showPreviouslyOrderedTag = product.productPreviouslyOrder > 0
    val showQualityTag = product.getQualityBackgroundColor() != null
    val showCodNotAvailableTag = product.shouldShowCODNotAvailable()
    /**
     * Both checks must hold: stock 0 hides the button even with a built website, and only a stock
     * of exactly 0 counts as out of stock.
     */
    val showAddToWebsiteButton = product.getStock_Quantity() > 0 && isWebsiteAlreadyBuilt
    val showAddToWebsiteTV = product.shouldShowAddToWebsiteButton()
    /**
     * This is always the opposite of showAddToWebsiteTV.
     */
    val showAddedToWebsiteLL = !product.shouldShowAddToWebsiteButton()
    val showSpecialTextLL = product.shouldShowSpecialText()
    /**
     * Falls back to white when Product has no quality color, which is also the case where
     * showQualityTag is false.
     */
    val qualityBackgroundColor = product.getQualityBackgroundColor() ?: R.color.white
    val qualityTextColor = product.getQualityTextColor() ?: R.color.white

    /**
     * Puts "Credit - " in front of the rupee credit price.
     */
    fun getCreditPrice() = concat("Credit - ", product.getCreditPrice("\u20b9"))

    fun getMarginTextToDisplay() = product.getMarginTextToDisplay(mContext)

    fun getPriceToDisplay() = product.getPriceToDisplay(isFromStore, franchiseeLoginFromCRM)

    fun getMContext(): Context {
        return mContext
    }
}
