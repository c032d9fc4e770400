/*
 * Holds one catalogue product as Gson reads it from JSON through the SerializedName keys, and lets
 * Android pass it between components as a Parcelable. Most fields keep the raw server strings; the
 * getters replace nulls, swap the "Rs." prefix for a currency symbol, and choose between showing
 * the MRP, a discount or the plain price. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. Several getters write a default back into their field, so the
 * order of calls can change later results. The shortlist state and share text come from
 * DatabaseHelper.wishlistProductLHM, looked up by productId.
 */
package android.wholesalebox.rest.model.product

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.wholesalebox.R
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.wholesalebox.util.extensions.lower
import android.wholesalebox.util.extensions.orDefault
import com.google.gson.annotations.SerializedName

/**
 * Open so that subclasses can extend it, and given a viewType so that one list can mix product
 * rows with banner, filter, loading and video rows.
 */
open class Product : Parcelable {

    @SerializedName("banner")
    var banner: Banner? = null

    @SerializedName("current_page_filter")
    var currentPageFilter: CurrentPageFilter? = null

    /**
     * Reached only through getSubImages and setSubImages, which both change this same list object
     * in place.
     */
    @SerializedName("sub_images")
    private var subImages: ArrayList<String>? = ArrayList()

    @SerializedName("specifications")
    var specification: List<Specifications> = ArrayList()

    /**
     * The getter hands back a new empty list when the field is null, so callers never get null,
     * even though the declared type allows it.
     */
    @SerializedName("options")
    var options: List<OptionList>? = ArrayList()
        get() = field ?: ArrayList()

    @SerializedName("extra_images")
    var extraImagesMap: HashMap<String, String> = HashMap()

    /**
     * Nullable, unlike extraImagesMap; getDataToTrackMap puts an empty map in place of null.
     */
    @SerializedName("data_to_track")
    var dataToTrackHM: HashMap<String, String>? = HashMap()

    constructor()

    /**
     * Used for rows that are not products, such as the VIEW_TYPE_BANNER or VIEW_TYPE_FILTER
     * entries in the companion.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
    }

    /**
     * Reads the fields in the same sequence that writeToParcel writes them; if one read is added,
     * removed or moved out of step, every later field gets the wrong value or type.
     */
    protected constructor(parcel: Parcel) : this() {
        productId = parcel.readString()
        priceUnit = parcel.readString()
        name = parcel.readString()
        setDescription = parcel.readString()
        description = parcel.readString()
        model = parcel.readString()
        sku = parcel.readString()
        // The stored value was written with getImage(), so after one round trip any "https" in it
        // has already become "http".
        image = parcel.readString()
        thumb_image = parcel.readString()
        small_image = parcel.readString()
        // Android returns null here when a null list was written, so subImages can come back null
        // even though it starts as an empty list.
        subImages = parcel.createStringArrayList()
        price = parcel.readString()
        credit_price = parcel.readString()
        pieceInSet = parcel.readString()
        minimum = parcel.readString()
        stock = parcel.readString()
        cod_available = parcel.readString()
        // Written from getShareMessage(), so after a round trip this can hold the value from the
        // wishlist map instead of the original shareMessage.
        shareMessage = parcel.readString()
        updatedPrice = parcel.readString()
        templateText = parcel.readString()
        MRPWithCurrency = parcel.readString()
        margin_percentage = parcel.readString()
        discountPercentage = parcel.readString()
        discountPercentageText = parcel.readString()
        special = parcel.readString()
        mrpWithoutCurrency = parcel.readDouble()
        exp_dispatch_date = parcel.readString()
        exclusive = parcel.readString()
        rating = parcel.readString()
        qualityTag = parcel.readString()
        sellerID = parcel.readString()
        categoryID = parcel.readString()
        superUnit = parcel.readString()
        baseUnit = parcel.readString()
        pickupCity = parcel.readString()
        productPreviouslyOrder = parcel.readInt()
        // readList adds into the existing list, so the ArrayList made at construction is filled in
        // place.
        parcel.readList(specification, Specifications::class.java.classLoader)
        parcel.readList(options, OptionList::class.java.classLoader)
        // One byte stands for the nullable Boolean; a null that was written comes back as false.
        shouldShowAddToWebsiteButton = parcel.readByte() != 0.toByte()
        pageFilters = parcel.readString()
        sellingPrice = parcel.readString()
        sellerNickname = parcel.readString()
        // A null map becomes an empty map here, but dataToTrackHM on the next line is allowed to
        // stay null.
        extraImagesMap = parcel.readSerializable() as HashMap<String, String>? ?: HashMap()
        dataToTrackHM = parcel.readSerializable() as HashMap<String, String>?
        nonReturnable = parcel.readString()
        nonReturnableInfo = parcel.readString()
        isSorEnabled = parcel.readString()
        sorEnabledListPageText = parcel.readString()
        sorEnabledDetailPageText = parcel.readString()
        viewType = parcel.readInt()
        showSpecialText = parcel.readString()
        specialText = parcel.readString()
    }


    /**
     * The getter changes zero or negative values to VIEW_TYPE_PRODUCT, so JSON that leaves out
     * view_type shows a product row.
     */
    @SerializedName("view_type")
    var viewType = VIEW_TYPE_PRODUCT
        get() = if (field <= 0) VIEW_TYPE_PRODUCT else field

    /**
     * Because of the safe call, a null id stays null; only a non-null value goes through
     * orDefault.
     */
    @SerializedName("product_id")
    var productId: String? = null
        get() = field?.orDefault("0")


    @SerializedName("price_unit")
    var priceUnit: String? = null

    @SerializedName("name")
    var name: String? = null


    @SerializedName("set_description")
    var setDescription: String? = null

    @SerializedName("description")
    var description: String? = null


    @SerializedName("model")
    private var model: String? = null


    @SerializedName("sku")
    var sku: String? = null

    @SerializedName("image")
    private var image: String? = null

    @SerializedName("thumb_image")
    var thumb_image: String? = null

    @SerializedName("small_image")
    var small_image: String? = null

    @SerializedName("price")
    var price: String? = null

    @SerializedName("credit_price")
    var credit_price: String? = null

    @SerializedName("piece_in_set")
    var pieceInSet: String? = null

    @SerializedName("minimum")
    private var minimum: String? = null

    @SerializedName("stock")
    var stock: String? = null

    @SerializedName("cod_available")
    var cod_available: String? = null

    @SerializedName("share_message")
    private var shareMessage: String? = null

    @SerializedName("updated_price")
    var updatedPrice: String? = null

    @SerializedName("template_text")
    var templateText: String? = null

    /**
     * Filled from the "format_mrp" key; this is the MRP text that already includes the currency,
     * while mrpWithoutCurrency holds the number.
     */
    @SerializedName("format_mrp")
    var MRPWithCurrency: String? = null

    @SerializedName("margin_percentage")
    var margin_percentage: String? = null

    @SerializedName("discount_percentage")
    var discountPercentage: String? = null

    /**
     * The getter changes null to an empty string so the text can go straight into a view.
     */
    @SerializedName("discount_percentage_text")
    var discountPercentageText: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("special_text")
    var special: String? = null

    /**
     * Values below 0.1 count as no MRP; the getMrpWithoutCurrency result drives the branch choice
     * in the price and margin display methods.
     */
    @SerializedName("mrp")
    private var mrpWithoutCurrency: Double = 0.0

    @SerializedName("exp_dispatch_date")
    var exp_dispatch_date: String? = null

    @SerializedName("exclusive")
    var exclusive: String? = null

    @SerializedName("product_rating")
    var rating: String? = null

    @SerializedName("quality_tag")
    var qualityTag: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("seller_id")
    var sellerID: String? = null

    @SerializedName("category_id")
    var categoryID: String? = null
        get() = field?.orDefault("0")

    @SerializedName("super_unit")
    var superUnit: String? = null

    @SerializedName("base_unit")
    var baseUnit: String? = null

    @SerializedName("pickup_city")
    var pickupCity: String? = null

    @SerializedName("product_previously_order")
    var productPreviouslyOrder: Int = 0

    /**
     * shouldShowAddToWebsiteButton() does not read this property; it asks DatabaseHelper instead,
     * so this value only travels through the Parcel.
     */
    @SerializedName("shouldShowAddToWebsiteButton")
    var shouldShowAddToWebsiteButton: Boolean? = null

    @SerializedName("page_filters")
    var pageFilters: String? = null

    @SerializedName("selling_price")
    var sellingPrice: String? = null

    @SerializedName("seller_nickname")
    var sellerNickname: String? = null

    @SerializedName("non_returnable")
    var nonReturnable: String? = null

    @SerializedName("non_returnable_info")
    var nonReturnableInfo: String? = null

    @SerializedName("is_sor_enabled")
    private var isSorEnabled: String? = null

    @SerializedName("sor_enabled_text")
    var sorEnabledListPageText: String? = null
        get() {
            return field ?: ""
        }

    @SerializedName("sor_enabled_detail_text")
    var sorEnabledDetailPageText: String? = null
        get() {
            return field ?: ""
        }


    /**
     * A value of "1" shows the special text, but only when options is also non-empty.
     */
    @SerializedName("show_select_size")
    var showSpecialText: String? = null

    @SerializedName("select_size_text")
    var specialText: String? = null

    /**
     * A null credit price gives "". For example, "Rs. 1 500" with "₹" becomes "₹1500".
     */
    fun getCreditPrice(symbol: String?): String {
        return credit_price?.let {
            replaceRswithSymbol(it, symbol).trim { it <= ' ' }
        } ?: ""
    }

    fun getDataToTrackMap(): HashMap<String, String> {
        return dataToTrackHM ?: HashMap()
    }

    /**
     * Writes "" into special when it is null, so the field is never null after this call.
     */
    fun getDiscountWithCurrency(symbol: String?): String {
        if (special==null) special = ""
        return replaceRswithSymbol(special, symbol).trim { it <= ' ' }
    }

    fun getExclusiveFlag(): String {
        return exclusive ?: ""
    }

    /**
     * Sets a null date to "" before returning it, so the !! cannot throw.
     */
    fun getExpectedDispatchDateString(): String {
        if (exp_dispatch_date==null) exp_dispatch_date = ""
        return exp_dispatch_date!!
    }

    /**
     * String.replace changes every "https" in the string, not just the scheme.
     */
    fun getImage(): String? {
        return image?.replace("https", "http")
    }

    /**
     * Red is used only in the branch where getMarginTextToDisplay shows the discount text.
     */
    fun getMarginTVBackgroundColor(): Int {
        return if (getMrpWithoutCurrency().length == 0 && shouldShowDiscountTag()) R.color.discount_red else R.color.gray_light

    }

    /**
     * When an MRP is present and margin_percentage is "12", the result is "12% " followed by the
     * margin string resource. With no MRP it shows the discount text only if
     * shouldShowDiscountTag() holds.
     */
    fun getMarginTextToDisplay(mContext: Context): String {
        return if (getMrpWithoutCurrency().length > 0) {
            getYourSaving() + "% " + mContext.resources?.getString(R.string.margin)
        } else if (shouldShowDiscountTag()) {
            discountPercentageText ?: ""
        } else {
            ""
        }
    }

    /**
     * "5" gives 5. "0" or "-3" gives 1. A null value throws inside the try, and non-numeric text
     * such as "abc" fails to parse; both cases are caught and return 1.
     */
    fun getMinimum(): Int {
        return try {
            if (minimum!!.toInt() > 0) minimum!!.toInt() else 1
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    fun getModel(): String? {
        return model
    }

    /**
     * The rupee symbol is fixed here rather than passed in. With no MRP, the selling price is
     * shown in its place only when a discount tag applies.
     */
    fun getMrpTextToDisplay(): CharSequence {
        return if (getMrpWithoutCurrency().length > 0) {
            Html.fromHtml("<b>MRP</b> " + getMRPWithCurrency("₹"))
        } else if (shouldShowDiscountTag()) {
            getPrice("₹")
        } else {
            ""
        }
    }

    /**
     * A stored 499.0 gives "499.0"; 0.05 gives "". Callers test this string's length to decide
     * whether an MRP exists.
     */
    fun getMrpWithoutCurrency(): String {
        return if (mrpWithoutCurrency < 0.1) "" else mrpWithoutCurrency.toString()
    }

    fun getNonReturnableInfoMessage(): String =
        Utils.treatNullValue(nonReturnableInfo)

    /**
     * The checks run in this order: a discount with no MRP wins; then store screens get the
     * updated price; a franchise login with a credit price gets "Cash - ₹…"; everything else gets
     * the plain price.
     */
    fun getPriceToDisplay(isFromStore: Boolean, isFranchiseLogin: Boolean): String {
        return if (getMrpWithoutCurrency() == "" && shouldShowDiscountTag()) {
            getDiscountWithCurrency("₹")
        } else {
            if (isFromStore) {
                getUpdatedPrice("₹")
            } else {
                if (getCreditPrice("₹") != "" && isFranchiseLogin) {
                    "Cash - " + getPrice("₹")
                } else {
                    getPrice("₹")
                }
            }
        }
    }

    /**
     * Requires price to be non-null. "Rs.250" gives "250", with no symbol added.
     */
    fun getPriceWithoutUnit(): String {
        return price!!.replace("Rs.", "").replace("$", "")
    }

    /**
     * The ids are comma-separated, so "12,45,7" gives "12". A value with no comma comes back
     * whole, and null gives "".
     */
    fun getPrimaryCategoryID(): String {
        try {
            return categoryID?.let { categoryID ->
                val arrayOfCategoryIDs = categoryID.split(",")
                arrayOfCategoryIDs[0]
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return categoryID ?: ""
        }
    }

    /**
     * The tests run from excellent to average, so the first tag word that matches decides the
     * colour. A tag that matches none gives null.
     */
    fun getQualityBackgroundColor(): Int? {
        return when {
            isExcellent() -> {
                R.color.color_quality_excellent_background
            }
            isGood() -> {
                R.color.color_quality_good_background
            }
            isAverage() -> {
                R.color.color_quality_average_background
            }
            else -> {
                null
            }
        }
    }

    fun getQualityTextColor(): Int? {
        return when {
            isExcellent() -> {
                R.color.color_quality_excellent_text
            }
            isGood() -> {
                R.color.color_quality_good_text
            }
            isAverage() -> {
                R.color.color_quality_average_text
            }
            else -> {
                null
            }
        }
    }

    /**
     * The wishlist entry for this productId is passed first and shareMessage second;
     * Utils.treatNullValue decides which of the two is returned.
     */
    fun getShareMessage(): String? {
        return Utils.treatNullValue(DatabaseHelper.wishlistProductLHM[productId], shareMessage)
    }

    fun getShortListDrawable(): Int {
        return if (isShortlisted()) R.drawable.product_page_heart_fill else R.drawable.product_page_heart
    }

    /**
     * A null stock counts as "0". "12" gives 12, while "12.5" or "" fails to parse and leaves 0.
     */
    fun getStock_Quantity(): Int {
        var availableQuantity = 0
        try {
            availableQuantity = Integer.parseInt(stock ?: "0")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return availableQuantity
    }

    /**
     * Returns the value of the first specification whose key, after lower(), equals "style", or ""
     * when there is none.
     */
    fun getStyleSpecification(): String {
        return specification.filter {
            it.key?.lower() == "style"
        }.getOrNull(0)?.value ?: ""
    }

    /**
     * Changes the stored list in place: "https" becomes "http" and null entries become "". Running
     * it again changes nothing more.
     */
    fun getSubImages(): ArrayList<String> {
        if (subImages != null) {
            for (i in subImages!!.indices) {
                if (subImages!![i] != null) {
                    subImages!![i] = subImages!![i].replace("https", "http")
                }else{
                    subImages!![i]=""
                }
            }
        }
        return subImages ?: ArrayList()
    }

    fun getThumbImage(): String {
        return thumb_image?.replace("https", "http") ?: ""
    }

    /**
     * Writes "" into a null margin_percentage. After this, shouldShowDiscountTag no longer sees
     * null, so calling it after this method can return a different result.
     */
    fun getYourSaving(): String {
        if (margin_percentage==null) margin_percentage = ""
        return "${margin_percentage}"
    }

    fun isAverage(): Boolean {
        return qualityTag?.lower()?.contains("average") ?: false
    }

    fun isExcellent(): Boolean {
        // Unlike isGood and isAverage, a null result from the chain counts as excellent.
        return qualityTag?.lower()?.contains("excellent") ?: true
    }

    fun isGood(): Boolean {
        return qualityTag?.lower()?.contains("good") ?: false
    }

    /**
     * Only the exact string "1" marks a product as non-returnable; null or any other value means
     * it can be returned.
     */
    fun isReturnable(): Boolean {
        return "1" != nonReturnable
    }

    fun isShortlisted(): Boolean {
        return (DatabaseHelper.wishlistProductLHM[productId] != null)
    }

    /**
     * Only "1" turns SOR on; null or any other value turns it off.
     */
    fun isSorEnabled(): Boolean {
        return "1" == isSorEnabled
    }

    /**
     * Needs both arguments to be non-null, otherwise it returns "". It also removes every space,
     * so "Rs. 1 200" with "₹" gives "₹1200".
     */
    fun replaceRswithSymbol(price: String?, symbol: String?): String {
        return if(price!=null && symbol !=null) price.replace("Rs.", symbol).replace(" ", "")
        else ""
    }

    /**
     * Also sets negative MRPs to 0.0; values from 0.1 upward are left as they are.
     */
    fun resetMRP() {
        if (mrpWithoutCurrency < 0.1) mrpWithoutCurrency = 0.0
    }

    fun setImage(image: String?): Product {
        this.image = image
        return this
    }

    fun setModel(model: String): Product {
        this.model = model
        return this
    }

    fun setShareMessage(shareMessage: String): Product {
        this.shareMessage = shareMessage
        return this
    }

    /**
     * Changes the existing list in place rather than swapping it, so the argument must not be null
     * and subImages must not be null.
     */
    fun setSubImages(subImagesArray: ArrayList<String>?): Product {
        subImages!!.clear()
        //remove main image from sub images
        getImage()?.let {
            subImages!!.remove(it)
        }
        subImages!!.addAll(subImagesArray!!)
        return this
    }

    fun shouldShowAddToWebsiteButton(): Boolean {
        return DatabaseHelper.shouldShowAddToWebsiteButton(productId)
    }

    /**
     * Only the name of the first option is checked: "size" or "color" after lower().
     */
    fun shouldShowAvailableColumn(): Boolean {
        val listOptions = arrayOf("size", "color")
        return listOptions.contains(options?.getOrNull(0)?.name?.lower())
    }

    /**
     * True only for "0", compared without regard to case; a null value means COD stays available.
     */
    fun shouldShowCODNotAvailable(): Boolean {
        return cod_available != null && cod_available.equals("0", true)
    }

    /**
     * For example, a null or "0" margin with a discount of "15" gives true, while a margin of "10"
     * gives false whatever the discount is.
     */
    fun shouldShowDiscountTag(): Boolean {
        return (margin_percentage == null || margin_percentage.equals("0", true)) && discountPercentage != null && !discountPercentage.equals("0", true)
    }

    fun shouldShowSpecialText():Boolean{
        return if(showSpecialText!=null && showSpecialText=="1" && options!=null && options!!.isNotEmpty()) true else false
    }

    /**
     * The write order must match the Parcel constructor. The image and share message go through
     * their getters, so the values written are the changed ones, not the raw fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(priceUnit)
        parcel.writeString(name)
        parcel.writeString(setDescription)
        parcel.writeString(description)
        parcel.writeString(model)
        parcel.writeString(sku)
        parcel.writeString(getImage())
        parcel.writeString(thumb_image)
        parcel.writeString(small_image)
        parcel.writeStringList(subImages)
        parcel.writeString(price)
        parcel.writeString(credit_price)
        parcel.writeString(pieceInSet)
        parcel.writeString(minimum)
        parcel.writeString(stock)
        parcel.writeString(cod_available)
        parcel.writeString(getShareMessage())
        parcel.writeString(updatedPrice)
        parcel.writeString(templateText)
        parcel.writeString(MRPWithCurrency)
        parcel.writeString(margin_percentage)
        parcel.writeString(discountPercentage)
        parcel.writeString(discountPercentageText)
        parcel.writeString(special)
        parcel.writeDouble(mrpWithoutCurrency)
        parcel.writeString(exp_dispatch_date)
        parcel.writeString(exclusive)
        parcel.writeString(rating)
        parcel.writeString(qualityTag)
        parcel.writeString(sellerID)
        parcel.writeString(categoryID)
        parcel.writeString(superUnit)
        parcel.writeString(baseUnit)
        parcel.writeString(pickupCity)
        parcel.writeInt(productPreviouslyOrder)
        parcel.writeList(specification)
        parcel.writeList(options)
        // Both null and false are written as 0.
        parcel.writeByte(if (shouldShowAddToWebsiteButton == true) 1 else 0)
        parcel.writeString(pageFilters)
        parcel.writeString(sellingPrice)
        parcel.writeString(sellerNickname)
        parcel.writeSerializable(extraImagesMap)
        parcel.writeSerializable(dataToTrackHM)
        parcel.writeString(nonReturnable)
        parcel.writeString(nonReturnableInfo)
        parcel.writeString(isSorEnabled)
        parcel.writeString(sorEnabledListPageText)
        parcel.writeString(sorEnabledDetailPageText)
        parcel.writeInt(viewType)
        parcel.writeString(showSpecialText)
        parcel.writeString(specialText)
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes "" into a null MRPWithCurrency before formatting, the same way
     * getDiscountWithCurrency does.
     */
    fun getMRPWithCurrency(symbol: String?): String {
        if (MRPWithCurrency==null) MRPWithCurrency = ""
        return replaceRswithSymbol(MRPWithCurrency, symbol).trim { it <= ' ' }
    }

    fun getPrice(symbol: String?): String {
        return replaceRswithSymbol(price, symbol).trim { it <= ' ' }
    }

    /**
     * Unlike getPrice, this skips the trim, so only spaces are removed and other whitespace stays.
     */
    fun getUpdatedPrice(symbol: String?): String {
        return replaceRswithSymbol(updatedPrice, symbol)
    }

    /**
     * Returns this so that setter calls can be chained while rows are built.
     */
    fun setBanner_2(banner: Banner?): Product {
        this.banner = banner
        return this
    }

    fun setCurrentPageFilter_2(currentPageFilter: CurrentPageFilter?): Product {
        this.currentPageFilter = currentPageFilter
        return this
    }

    /**
     * Android looks for a static CREATOR when rebuilding Parcelables, so the companion must keep
     * this name. It also holds the view-type constants.
     */
    companion object CREATOR : Parcelable.Creator<Product> {

        /**
         * These values fill viewType; any non-positive value reads back as VIEW_TYPE_PRODUCT.
         */
        const val VIEW_TYPE_BANNER = 5
        const val VIEW_TYPE_FILTER = 3
        const val VIEW_TYPE_LOADING_RETRY_SWITCH_STORE = 4
        const val VIEW_TYPE_PRODUCT = 1
        const val VIEW_TYPE_SEARCH_IN_ALL_CATEGORY = 2
        const val VIEW_VIDEO = 6

        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * The array starts with all null slots, so Android can fill it.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }


}
