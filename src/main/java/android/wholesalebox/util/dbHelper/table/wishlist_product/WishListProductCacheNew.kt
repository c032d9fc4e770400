/*
 * A Room entity for the wishlist_product_cache_new table that holds a product ID and a share
 * message, with both fields exposed to Gson. Its getters pass the stored value through
 * Utils.treatNullValue, and save writes the row through the DAO.
 */
package android.wholesalebox.util.dbHelper.table.wishlist_product

import android.content.Context
import android.wholesalebox.app.App
import android.wholesalebox.util.Utils

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "wishlist_product_cache_new")
class WishListProductCacheNew {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true) var id: Long = 0

    @Expose
    @SerializedName("product_id")
    @ColumnInfo(name = "product_id")
    var productID: String? = null
        get() = Utils.treatNullValue(field)

    @Expose
    @SerializedName("share_message")
    @ColumnInfo(name = "share_message")
    var shareMessage: String? = null
        get() = Utils.treatNullValue(field)

    fun save(mContext: Context) {
        // An id of 0 means the row is not stored yet, so insertSingle runs and the row ID it
        // returns is kept in id. A later save call then updates that same row.
        if (id > 0) {
            App.getRoomDatabase(mContext).wishListProductCacheNewDao().updateAll(this)
        } else
            id = App.getRoomDatabase(mContext).wishListProductCacheNewDao().insertSingle(this)
    }
}
