/*
 * Adapts one WebsiteProductNew for data binding in a product item layout. Bindable getters read
 * straight from the wrapped product, and each setter writes to it and then calls
 * notifyPropertyChanged with the matching BR id so bound views refresh. User actions such as
 * remove, edit and full-screen image do nothing themselves; they set a MutableLiveData flag to
 * true for whoever observes it. Image size is derived from the screen width.
 */
package android.wholesalebox.ui.customerWebsite.viewmodel

import android.content.Context
import android.view.WindowManager
import android.wholesalebox.BR
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

class WebsiteProductViewModel(private val websiteProduct: WebsiteProductNew, mContext: Context, val position: Int): BaseObservable() {

    val mContext = mContext

    /**
     * Computed once on first use as half the display width in pixels, so a width of 1080 gives
     * 540.
     */
    val width by lazy {
        (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.width / 2
    }

    /**
     * Keeps a 3:4 width-to-height ratio with integer math, so a width of 540 gives 720.
     */
    val height by lazy { width * 4/3 }

    var removeProduct : MutableLiveData<Boolean> = MutableLiveData()

    var clickedOnEditProduct : MutableLiveData<Boolean> = MutableLiveData()

    // The stored value is only written by the setter; the getter always reads from the product.
    @get:Bindable
    var priceWithoutCurrency: String = ""
        get() = websiteProduct.getPriceWithoutCurrency()

    /**
     * Throws NullPointerException when the product has no name, so binding fails instead of
     * showing null; sku, websiteProductID and productImage behave the same way.
     */
    @get:Bindable
    val name: String
        get() = websiteProduct.name ?: throw NullPointerException()

    @get:Bindable
    val price: String
        get() = websiteProduct.getPrice(mContext)

    /**
     * Evaluated only once, on first read, so later price changes through setPrice do not change
     * it; it needs both the India country check and a non-blank price.
     */
    val shouldShowPrice by lazy {
        Utils.isCountryINDIA(mContext) && priceWithoutCurrency.trim() != ""
    }


    @get:Bindable
    val productImage: String
        get() = websiteProduct.productImage ?: throw NullPointerException()

    // notifyPropertyChanged ids are the generated data binding BR ids
    @get:Bindable
    var productType: Int
        get() = websiteProduct.productType_2
        set(productType) {
            websiteProduct.productType = productType
            notifyPropertyChanged(BR.productType)
        }

    // Product type codes: 1 ordered, 2 WSB selection, 3 custom
    val isCustomProduct: Boolean
        get() = productType == 3

    val isWsbSelected: Boolean
        get() = productType == 2

    val isOrderedProduct: Boolean
        get() = productType == 1

    @get:Bindable
    val sku: String
        get() = websiteProduct.sku ?: throw NullPointerException()

    @get:Bindable
    val websiteProductID: String
        get() = websiteProduct.websiteProductID ?: throw NullPointerException()

    @get:Bindable
    var isActive: Boolean
        get() = websiteProduct.isActive
        set(status) {
            websiteProduct.setStatus(status)
            notifyPropertyChanged(BR.active)
        }

    @get:Bindable
    var isProductInStock: Boolean
        get() = websiteProduct.isProductInStock()
        set(productInStock) {
            websiteProduct.setStockStatus(productInStock)
            notifyPropertyChanged(BR.productInStock)
        }

    /**
     * LiveData value assignment must happen on the main thread, and setting true again still
     * notifies active observers.
     */
    fun removeProduct(){
        removeProduct.value = true
    }

    var showImageFullScreen: MutableLiveData<Boolean> = MutableLiveData()

    fun clickedOnEditProduct(){
        clickedOnEditProduct.value = true
    }


    fun showImageFullScreen(){
        showImageFullScreen.value = true
    }

    /**
     * Writes through to the product and notifies BR.name so the bound name getter is read again.
     */
    fun setName(name: String) {
        websiteProduct.name = name
        notifyPropertyChanged(BR.name)
    }

    fun setPrice(price: String) {
        websiteProduct.price = price
        notifyPropertyChanged(BR.price)
    }


    fun setProductImage(productImage: String) {
        websiteProduct.productImage = productImage
        notifyPropertyChanged(BR.productImage)
    }



    fun setSku(sku: String) {
        websiteProduct.sku = sku
        notifyPropertyChanged(BR.sku)
    }


    fun setWebsiteProductID(websiteProductID: String) {
        websiteProduct.websiteProductID = websiteProductID
        notifyPropertyChanged(BR.websiteProductID)
    }

}
