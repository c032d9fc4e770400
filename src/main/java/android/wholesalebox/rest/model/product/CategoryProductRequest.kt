/*
 * Builds the request body for a product-list call: Gson writes each annotated field under its
 * @SerializedName key, and BaseRequest receives the Context and method name. The constructor fills
 * the values read from Utils (sharing template, sharing margin, dropshipper flag, credit status).
 * Callers then set the paging, search, sort, filter and offer fields, many through setters that
 * return this so the calls can be chained. Most nullable string getters pass the stored value
 * through Utils.treatNullValue or map null to "". resetEnvironmentVariable re-reads the
 * single-store flag, the margin and the template on an existing instance.
 */
package android.wholesalebox.rest.model.product

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.Personalization.PersonalizationModel
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.DatabaseHelper

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

class CategoryProductRequest(mContext: Context, methodName: String) :
    BaseRequest(mContext, methodName) {
    @SerializedName("category_id")
    @Expose
    var category_id: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("phrase_id")
    @Expose
    private lateinit var phraseID: String

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null
        get() = if (field == null) "" else field

    @SerializedName("category_ids")
    @Expose
    var categoryIDS: String? = null
        get() = if (field == null) "" else field

    @SerializedName("parent_category_name")
    @Expose
    var parentCategoryName: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("parent_category_id")
    @Expose
    var parentCategoryID: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("product_id")
    @Expose
    var productID: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("random_string")
    @Expose
    var randomString: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("view_more")
    @Expose
    private var viewMore: String? = null

    @SerializedName("sort")
    @Expose
    var sort: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("filter")
    @Expose
    var filter: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("product_total")
    @Expose
    var productTotal: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("search")
    @Expose
    var search: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("style")
    @Expose
    var style: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("last_filter_action")
    @Expose
    private lateinit var lastFilterAction: String
    /**
     * Starts at 1, so a request whose page is never changed asks for the first page.
     */
    @SerializedName("page")
    @Expose
    var page = 1
    /**
     * Readable from outside, but the setter is private, so only this class can assign it.
     */
    @SerializedName("minimal")
    @Expose
    var minimal: String? = null
        private set
    /**
     * Holds "1" or "0" as set by setIsRequestForFilter, and defaults to "0".
     */
    @SerializedName("filter_only")
    @Expose
    private var filterOnly = "0"

    @SerializedName("price_filter")
    @Expose
    var price_filter: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("rating_filter")
    @Expose
    private var ratingFilter: String? = null

    @SerializedName("rating")
    @Expose
    private lateinit var rating: String
    @SerializedName("page_filters")
    @Expose
    private var pageFilters: String? = null

    /**
     * A LinkedHashMap keeps keys in insertion order, which is what makes getOffer's "first key"
     * predictable.
     */
    @SerializedName("offers")
    @Expose
    private var offers: LinkedHashMap<String, String>? = null
    @SerializedName("client_preferences")
    @Expose
    private var clientPersonalizationData: java.util.ArrayList<PersonalizationModel>? = null
    @SerializedName("category_facet")
    @Expose
    private var categoryFacet: String = ""

    var isIntentForLatestProduct: Boolean? = null
        get() = if (field == null) false else field

    @SerializedName("handpicked_ids")
    @Expose
    var handpickedIds: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("currentPrice")
    @Expose
    var currentPrice: String? = null
        get() = Utils.treatNullValue(field)

    @SerializedName("sharing_margin")
    @Expose
    private var sharingMargin: String? = null

    @SerializedName("default_sharing_template")
    @Expose
    private var defaultSharingTemplate: String? = null

    /**
     * This val has no initializer, so init must assign it: "1" when Utils.isDropShipper is true,
     * otherwise "0".
     */
    @SerializedName("customer_dropshipper")
    @Expose
    private val customerDropshipper: String

    /**
     * This value is fixed at construction, because resetEnvironmentVariable does not re-read it.
     */
    @SerializedName("credit_activation_status")
    @Expose
    private val creditActivationStatus: String

    @SerializedName("voucher_code")
    @Expose
    var invitationCode: String? = null
        get() = Utils.treatNullValue(field)

    /**
     * Runs after the property initializers above, and is the only place the two vals are assigned.
     */
    init {
        setDefaultSharingTemplate(mContext)
        setSharingMargin(mContext)
        val isDropShipper = Utils.isDropShipper(mContext)
        customerDropshipper = if (isDropShipper) "1" else "0"
        creditActivationStatus = Utils.getCreditActivationStatus(mContext)
    }

    private fun getViewMore(): String {
        return viewMore ?: ""
    }

    /**
     * Reads a null ratingFilter as "", so haveFilterData can test isNotEmpty without a null check.
     */
    fun getRatingFilter(): String {
        return ratingFilter ?: ""
    }

    /**
     * Returns the first key that was inserted, or "" when the map is null or empty. For example,
     * setOffers("a","1") then setOffers("b","2") gives "a".
     */
    fun getOffer(): String {
        return if (offers != null && !offers!!.keys.isEmpty()) {
            offers!!.keys.iterator().next()
        } else {
            ""
        }
    }

    /**
     * True as soon as any one of the price filter, the filter or the rating filter is non-empty.
     * For example, price_filter "", filter "" and ratingFilter "4" give true.
     */
    fun haveFilterData(): Boolean {
        return if (price_filter != null && price_filter!!.isNotEmpty() || filter != null && filter!!.isNotEmpty() || getRatingFilter().isNotEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * Re-reads the single-store flag, then the sharing margin, then the sharing template from the
     * Context.
     */
    fun resetEnvironmentVariable(mContext: Context) {
        setShowSingle(mContext)
        setSharingMargin(mContext)
        setDefaultSharingTemplate(mContext)
    }

    fun setCategoryFacet(categoryFacet: String) {
        this.categoryFacet = categoryFacet
    }

    fun setDefaultSharingTemplate(mContext: Context) {
        defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(mContext)
    }

    fun setIsRequestForFilter(isRequestForFilter: Boolean): CategoryProductRequest {
        filterOnly = if (isRequestForFilter) "1" else "0"
        return this
    }

    fun setLastFilterAction(lastFilterAction: String): CategoryProductRequest {
        this.lastFilterAction = lastFilterAction
        return this
    }

    /**
     * A null or "" key is ignored and leaves the map as it was. The map is created on the first
     * valid key, and a repeated key overwrites its value but keeps its original position.
     */
    fun setOffers(key: String?, value: String?): CategoryProductRequest {
        if (key != null && key != "") {
            if (offers == null) offers = LinkedHashMap()
            offers!![key] = Utils.treatNullValue(value)
        }
        return this
    }

    fun setPageFilters(pageFilters: String?) {
        this.pageFilters = pageFilters
    }

    fun setPhraseID(phraseID: String) {
        this.phraseID = phraseID
    }

    fun setPriceFilter(price_filter: String?): CategoryProductRequest {
        this.price_filter = price_filter
        return this
    }

    fun setRating(rating: String): CategoryProductRequest {
        this.rating = rating
        return this
    }

    fun setRatingFilter(rating_filter: String?): CategoryProductRequest {
        ratingFilter = rating_filter
        return this
    }

    /**
     * Each call replaces the whole list with the one DatabaseHelper returns for this Context.
     */
    fun setRequiredPersonalizationData(
        mContext: Context,
        category_id: String?
    ): CategoryProductRequest {
        clientPersonalizationData = DatabaseHelper.getDatabaseHelper(mContext)
            .getPersonalizationArrayList(mContext)
        return this
    }


    fun setSharingMargin(mContext: Context) {
        sharingMargin = Utils.getSharingMargin(mContext)
    }


    /**
     * Turns Utils.isSingleStore into "1" or "0" and hands it to the String overload of
     * setShowSingle.
     */
    fun setShowSingle(mContext: Context): CategoryProductRequest {
        setShowSingle(if (Utils.isSingleStore(mContext)) "1" else "0")
        return this
    }

    fun setViewMore(view_more: String): CategoryProductRequest {
        viewMore = view_more
        return this
    }

    /**
     * This and the _2 setters below store the value through the property setter and return this,
     * so they can be used in a call chain.
     */
    fun setHandpickedIds_2(handpicked_ids: String?): CategoryProductRequest {
        this.handpickedIds = handpicked_ids
        return this
    }

    fun setInvitationCode_2(invitation_code: String?): CategoryProductRequest {
        invitationCode = invitation_code
        return this
    }

    fun setProductTotal_2(product_total: String?): CategoryProductRequest {
        productTotal = product_total
        return this
    }

    fun setRandomString_2(randomString: String?): CategoryProductRequest {
        this.randomString = randomString
        return this
    }
}
