/*
 * Room entity recording when a product was last viewed. setProduct fills the product ID and stamps
 * the current time in seconds. save then looks the product up through RecentProductDao: it either
 * refreshes the timestamp on the existing row or inserts this object and keeps the generated ID.
 * When used this way, one row per product ID is kept. The getters hide nulls: an unset timestamp
 * reads as 0, and the product ID passes through Utils.treatNullValue.
 */
package android.wholesalebox.util.dbHelper.table.recent_product

import android.content.Context
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.util.Utils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

@Entity(tableName = "recent_product")
class RecentProduct {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var historyID: Long = 0


    @Expose
    @SerializedName("product_id")
    @ColumnInfo(name = "product_id")
    private var productID: String? = null

    @Expose
    @SerializedName("last_seen_time_stamp")
    @ColumnInfo(name = "last_seen_time_stamp")
    private var lastSeenTimeStamp: Int? = null

    /**
     * Reads an unset timestamp as 0 instead of returning null.
     */
    fun getLastSeenTimeStamp(): Int? {
        return if (lastSeenTimeStamp != null) lastSeenTimeStamp!! else 0
    }

    fun setLastSeenTimeStamp(recentViewedTimeStamp: Int?) {
        this.lastSeenTimeStamp = recentViewedTimeStamp
    }

    fun getProductID(): String? {
        return Utils.treatNullValue(productID)
    }

    fun setProductID(productID: String?) {
        this.productID = productID
    }

    fun setProduct(product: Product) {
        productID = product.productId

        val tmpLastSeenTimeStampCalendar = Calendar.getInstance()
        // Stores seconds rather than milliseconds so the value fits in an Int. For example,
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        lastSeenTimeStamp = (tmpLastSeenTimeStampCalendar.timeInMillis / 1000).toInt()
    }

    fun save(mContext: Context) {


        // first check if product exists in database
        val recentProductList = App.getRoomDatabase(mContext).recentProductDao().findByProductID(getProductID())

        // if product exists only update time
        if (null != recentProductList && recentProductList.isNotEmpty()) {
            // Only the first match is refreshed, with this object's timestamp. The stored row's
            // other fields are kept, and this object's historyID is left as it was.
            recentProductList[0].setLastSeenTimeStamp(getLastSeenTimeStamp())
            App.getRoomDatabase(mContext).recentProductDao().updateAll(recentProductList[0])
        } else {// if product does not exist then create new one

            // insertSingle returns the new row ID, which becomes this object's primary key.
            this.historyID = App.getRoomDatabase(mContext).recentProductDao().insertSingle(this)
        }


    }
}
