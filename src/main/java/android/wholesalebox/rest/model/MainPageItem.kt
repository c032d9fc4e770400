/*
 * Base for main page sections, each holding products, offer objects and a title, with subclasses
 * supplying layoutType. When the JSON leaves them out, the list getters return a new empty list
 * and the title getter returns an empty string. Being abstract, the class can only be instantiated
 * through a concrete subclass.
 */
package android.wholesalebox.rest.model

import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.verification.OfferObject

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class MainPageItem() {

    @Expose
    @SerializedName("main_page_item_product")
    var mainPageItemProduct: List<Product>? = null
        get() {
            return field ?: ArrayList()
        }

    // chainable variant of the property setter
    fun setMainPageItemProduct_2(mainPageItemProduct: List<Product>?): MainPageItem {
        // Assigns through the property setter, so the null-to-empty-list getter still applies on
        // later reads.
        this.mainPageItemProduct = mainPageItemProduct
        return this
    }
      @Expose
    @SerializedName("main_page_item_offer_object")
    var mainPageItemOfferObject: List<OfferObject>? = null
        get() {
            return field ?: ArrayList()
        }



    @Expose
    @SerializedName("main_page_layout_title")
    var mainPageItemTitle: String? = null
        get() {
            return (if (field == null) "" else field)
        }

    // chainable variant of the property setter
    fun setMainPageItemTitle_2(mainPageItemTitle: String?): MainPageItem {
        this.mainPageItemTitle = mainPageItemTitle
        return this
    }

    abstract val layoutType:Int
}
