/*
 * Request model for the latest-product route, carrying paging, category, search, rating, price and
 * sharing fields that Gson serializes under their annotated names. Construction fills the sharing
 * template and margin from the Context through Utils, and callers then set the rest through
 * setters. Most setters return this so calls can be chained: for example,
 * setPage("2").setIsRequestForFilter(true) leaves page at "2" and filter_only at "1". Fields that
 * are never set stay null, except categoryFacet, which starts empty, and filterOnly, which starts
 * at "0".
 */
package android.wholesalebox.rest.model.latestProduct

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LatestProductRequest(mContext: Context) : BaseRequest(mContext, "/index.php?route=restapi/restapi/get_latest_product/") {

    @SerializedName("page")
    @Expose
    private var page: String? = null

    @SerializedName("default_sharing_template")
    @Expose
    private var defaultSharingTemplate: String? = null

    @SerializedName("filter")
    @Expose
    var filter: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("category_ids")
    @Expose
    private var categoryIDS: String? = null

    @SerializedName("category_facet")
    @Expose
    private var categoryFacet = ""

    @SerializedName("search")
    @Expose
    private var search: String? = null

    @SerializedName("sharing_margin")
    @Expose
    private var sharingMargin: String? = null

    @SerializedName("rating")
    @Expose
    private var rating: String? = null

    @SerializedName("filter_only")
    @Expose
    private var filterOnly = "0"

    @SerializedName("last_filter_action")
    @Expose
    private var lastFilterAction: String? = null

    @SerializedName("price_filter")
    @Expose
    private var price_filter: String? = null

    @SerializedName("rating_filter")
    @Expose
    private var ratingFilter: String? = null

    @SerializedName("view_more")
    @Expose
    private var viewMore: String? = null

    /**
     * Runs after the field initializers above, so their null defaults do not overwrite the values
     * set here; moving this block above those declarations would reset them to null.
     */
    init {
        setDefaultSharingTemplate(mContext)
        setSharingMargin(mContext)
    }

    fun getRating(): String? {
        return rating
    }

    /**
     * Unlike most setters it returns Unit, so it cannot sit inside a chain.
     */
    fun setCategoryFacet(categoryFacet: String) {
        this.categoryFacet = categoryFacet
    }

    fun setCategoryIDS(categoryIDS: String?): LatestProductRequest {
        this.categoryIDS = categoryIDS
        return this
    }

    fun setDefaultSharingTemplate(mContext: Context) {
        defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(mContext)
    }

    /**
     * Encodes the flag as the string "1" for true and "0" for false.
     */
    fun setIsRequestForFilter(isRequestForFilter: Boolean): LatestProductRequest {
        filterOnly = if (isRequestForFilter) "1" else "0"
        return this
    }

    fun setLastFilterAction(lastFilterAction: String): LatestProductRequest {
        this.lastFilterAction = lastFilterAction
        return this
    }

    fun setPage(page: String): LatestProductRequest {
        this.page = page
        return this
    }

    fun setPriceFilter(price_filter: String): LatestProductRequest {
        this.price_filter = price_filter
        return this
    }

    fun setRating(rating: String): LatestProductRequest {
        this.rating = rating
        return this
    }

    fun setRatingFilter(ratingFilter: String): LatestProductRequest {
        this.ratingFilter = ratingFilter
        return this
    }

    fun setSharingMargin(mContext: Context) {
        sharingMargin = Utils.getSharingMargin(mContext)
    }

    fun setViewMore(viewMore: String): LatestProductRequest {
        this.viewMore = viewMore
        return this
    }
}
