/*
 * Holds one website product as a Room row of website_product_new and as a Gson-mapped object, and
 * routes most String getters through Utils.treatNullValue. Stock status and active status are
 * stored as integer flags, 1 for true and 0 for false, and read back by isProductInStock and
 * isActive. Image data comes as a main image plus two lists that are paired by index, one of URLs
 * and one of server file names. getAllImageObjectArrayList and getAllImageURLArrayList merge these
 * on first call and cache the result. save writes the row through the app's Room database,
 * inserting when id is not positive and updating otherwise.
 */
package android.wholesalebox.util.dbHelper.table.website_product

import android.content.Context
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.model.ImageObject
import android.wholesalebox.util.Utils

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Calendar

@Entity(tableName = "website_product_new")
class WebsiteProductNew : Serializable {


    @SerializedName("wsb_product_id")
    @ColumnInfo(name = "wsb_product_id")
    @Expose
    var websiteProductID: String? = null
        get() = Utils.treatNullValue(field)



    @SerializedName("fashcart_product_id")
    @ColumnInfo(name = "fashcart_product_id")
    @Expose
    var fashcartProductID: String? = null
        get() = Utils.treatNullValue(field)


    /**
     * Room assigns this on insert, and 0 means the row has not been inserted yet; save relies on
     * that to choose between insert and update.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @SerializedName("sku")
    @ColumnInfo(name = "sku")
    @Expose
    var sku: String? = null
        get() = Utils.treatNullValue(field)


    @SerializedName("name")
    @ColumnInfo(name = "name")
    @Expose
    var name: String? = null
        get() = Utils.treatNullValue(field)


    @SerializedName("price")
    @ColumnInfo(name = "price")
    @Expose
    var price: String? = null
        get() = Utils.treatNullValue(field)


    @SerializedName("full_image_url")
    @ColumnInfo(name = "full_image_url")
    @Expose
    var productImage: String? = null
        get() = Utils.treatNullValue(field)


    @SerializedName("product_type")
    @ColumnInfo(name = "product_type")
    @Expose
    var productType: Int? = null

    // Non-null view of productType; throws if it is not set
    val productType_2: Int
        get() = productType!!


    @SerializedName("stock_status")
    @ColumnInfo(name = "stock_status")
    @Expose
    var stockStatus: Int? = null

    /**
     * Returns this so calls can be chained; true stores 1 and false stores 0.
     */
    fun setStockStatus(inStock: Boolean) : WebsiteProductNew {
        stockStatus = if(inStock) {
            1
        } else {
            0
        }

        return this
    }

    fun isProductInStock() : Boolean {
        // A null flag counts as out of stock, and only exactly 1 counts as in stock, so a value
        // such as 2 reads as out of stock.
        return stockStatus != null && stockStatus == 1
    }

    @SerializedName("status")
    @ColumnInfo(name = "status")
    @Expose
    var status: Int? = null

    /**
     * Stores the same 1/0 values that isActive reads, but returns nothing, so unlike
     * setStockStatus it cannot be chained.
     */
    fun setStatus(isActive: Boolean) {
        status = if (isActive) 1 else 0
    }




    fun getPriceWithoutCurrency(): String {
        // The regex removes every literal ".0000" in the string: "250.0000" becomes "250", while
        // "250.5000" stays unchanged.
        return Utils.treatNullValue(price).replace("\\.0000".toRegex(), "")
    }

    fun getPrice(mContext: Context): String {
        // Applies the same stripping as getPriceWithoutCurrency and puts the rs_symbol string
        // resource and a space in front, so "99.0000" becomes the symbol followed by " 99".
        return mContext.getString(R.string.rs_symbol) + " " + Utils.treatNullValue(price).replace("\\.0000".toRegex(), "")
    }




    /**
     * Null or any value other than 1 gives false.
     */
    val isActive: Boolean
        get() = if (status == null) {
            false
        } else status != null && status == 1

    val isProductExpired: Boolean
        get() {
            // The product is expired only when the parsed expiry time is strictly earlier than the
            // current time; an equal timestamp is not expired.
            val expiryDateLong: Long = Utils.convertyyyyMMddHHmmssToLong(expiryDate)
            val cal = Calendar.getInstance()
            return expiryDateLong < cal.getTimeInMillis()
        }

    @SerializedName("expiry_date")
    @ColumnInfo(name = "expiry_date")
    @Expose
    var expiryDate: String? = null
        get() = Utils.treatNullValue(field)


    /**
     * Server file name of the main image; it is paired with productImage in the first ImageObject,
     * and setMainImagePath overwrites it.
     */
    @SerializedName("image_url")
    @Expose
    private var imageURL: String? = null

    /**
     * Extra image URLs; entry i belongs with entry i of image_array.
     */
    @SerializedName("image_array_url")
    @Expose
    private var image_array_url: ArrayList<String>? = null


    @SerializedName("image_array")
    @Expose
    private var image_array: ArrayList<String>? = null
    /**
     * A null value for either cache means "not built yet"; each getter builds its cache once and
     * then keeps returning it.
     */
    private var allImageURLArrayList: ArrayList<String>? = null

    private var allImageObjectArrayList: ArrayList<ImageObject>? = null
    /**
     * Passing null clears the cache, so the next getter call rebuilds the list from the current
     * fields.
     */
    fun setAllImageObjectArrayList(allImageObjectArrayList: ArrayList<ImageObject>?): WebsiteProductNew {
        this.allImageObjectArrayList = allImageObjectArrayList
        return this
    }

    fun getAllImageObjectArrayList(): ArrayList<ImageObject> {
        if (allImageObjectArrayList == null) {
            allImageObjectArrayList = ArrayList()
            // A missing main image gives an empty list even when extra URLs exist, and that empty
            // list stays cached.
            if (productImage == null || productImage == "") {
                return allImageObjectArrayList!!
            }
            allImageObjectArrayList!!.add(
                ImageObject()
                    .setImageURL(productImage)
                    .setServerFileName(imageURL)
            )
            val image_array_urls = image_array_url
            val image_array_file_names = image_array
            // image_array needs at least as many entries as image_array_url; any extra file names
            // are ignored. For example, two URLs and two names give three objects, counting the
            // main image.
            if (image_array_urls != null && image_array_file_names != null) {
                for (i in image_array_urls.indices) {
                    allImageObjectArrayList!!.add(
                        ImageObject()
                            .setImageURL(image_array_urls[i])
                            .setServerFileName(image_array_file_names[i])
                    )
                }
            }
        }
        return allImageObjectArrayList!!
    }

    fun setAllImageURLArrayList(allImageURLArrayList: ArrayList<String>?): WebsiteProductNew {
        this.allImageURLArrayList = allImageURLArrayList
        return this
    }

    fun getAllImageURLArrayList(): ArrayList<String> {
        if (allImageURLArrayList == null) {
            allImageURLArrayList = ArrayList()
            if (productImage == null || productImage == "") {
                return allImageURLArrayList!!
            }
            allImageURLArrayList!!.add(productImage!!)
            val image_array_urls = image_array_url
            // Only URLs are collected here, so image_array is not read.
            if (image_array_urls != null && image_array_urls.size > 0) {
                allImageURLArrayList!!.addAll(image_array_urls)
            }
        }
        return allImageURLArrayList!!
    }

    fun setMainImagePath(path: String): WebsiteProductNew {
        imageURL = path
        return this
    }

    val mainImagePath: String
        get() {
            return Utils.treatNullValue(imageURL)
        }

    val otherImageURLArray: ArrayList<String>
        get() {
            // When the list is set, the stored list itself is returned, so changes to it change
            // this product; when it is null, a new empty list is returned and not stored.
            return if (image_array_url == null) ArrayList() else image_array_url!!
        }

    val otherImagePathArray: ArrayList<String>
        get() {
            return if (image_array == null) ArrayList() else image_array!!
        }

    fun save(mContext: Context) {
        // A positive id means the row already exists, and Room's update matches rows by that
        // primary key.
        if (id > 0) {
            App.getRoomDatabase(mContext).websiteProductDao()
                .updateAll(this)
        } else {
            // The new row id is stored back, so a second save on this object updates the row
            // instead of inserting a copy.
            id = App.getRoomDatabase(mContext).websiteProductDao()
                .insertSingle(this)
        }
    }


    companion object {

        const val ORDER_PRODUCT : Int = 1
        const val WSB_SELECTED_PRODUCT : Int = 2
        const val My_STORE_DESIGN : Int = 3
    }
}
