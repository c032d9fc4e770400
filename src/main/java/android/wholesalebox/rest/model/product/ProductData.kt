/*
 * Holds a deserialized product-list response: the products, the current page filter, the currency
 * symbol, the banner, the filter facets and the popular searches. The accessors put empty values
 * in place of missing fields, so callers get non-null results.
 */
package android.wholesalebox.rest.model.product

import android.content.Context
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.rest.model.filter.FilterFacetModel
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

class ProductData {
    @SerializedName("products")
    @Expose
    private var products: List<Product>? = ArrayList()

    @SerializedName("current_page_filter")
    @Expose
    var currentPageFilter: CurrentPageFilter? = null
        private set

    @SerializedName("price_currency_symbol")
    @Expose
    var priceCurrencySymbol: String? = null
        get() = Utils.treatNullValue(field)
        private set

    @SerializedName("page_filters")
    @Expose
    var pageFilters: String? = null
        get() = Utils.treatNullValue(field)
        private set

    @SerializedName("banner")
    @Expose
    var banner: Banner? = null

    /**
     * While the field is null, each read builds a new FilterFacetModel, so changes made to the
     * returned object are not kept.
     */
    @SerializedName("filter_facets")
    @Expose
    var filterFacets: FilterFacetModel? = null
        get() = field ?: FilterFacetModel()
        private set

    @SerializedName("popular_search")
    @Expose
    private var popularSearchHashMap: List<LinkedHashMap<String, String?>>? = null

    /**
     * Returns a new empty list when products is null, for example after setProducts(null) or a
     * JSON null. Items added to that list are not stored.
     */
    fun getProducts(): List<Product> {
        return products ?: ArrayList()
    }

    fun setProducts(products: List<Product>?) {
        this.products = products
    }

    // Collects the popular search values; the list is not stored anywhere yet
    fun savePopularSearch(mContext: Context) {
        // Visits each map in list order and adds its non-null values in key insertion order. For
        // example, [{a:"x", b:null},{c:"y"}] gives ["x","y"].
        val list: MutableList<String> = java.util.ArrayList()
        if (popularSearchHashMap != null) {
            for (i in popularSearchHashMap!!.indices) {
                for (key in popularSearchHashMap!![i].keys) {
                    if (popularSearchHashMap!![i][key] != null) list.add(popularSearchHashMap!![i][key]!!)
                }
            }
        }
    }
}
