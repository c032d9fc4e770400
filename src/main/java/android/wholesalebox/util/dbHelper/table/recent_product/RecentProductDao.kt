/*
 * Room data access for recent_product. It provides a row count, a lookup by product ID, the most
 * recently seen product IDs, and insert, update and delete operations. RecentProduct.save combines
 * findByProductID, updateAll and insertSingle.
 */
package android.wholesalebox.util.dbHelper.table.recent_product

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface RecentProductDao {

    @Query("SELECT COUNT(*) FROM recent_product")
    fun count(): Long

    /**
     * Sorted newest first by last_seen_time_stamp and capped at 30 IDs. Older rows stay in the
     * table.
     */
    @Query("SELECT product_id FROM recent_product ORDER BY last_seen_time_stamp DESC LIMIT 30")
    fun getAllProductIDs(): List<String>?

    @Query("SELECT * FROM recent_product WHERE product_id=:productID")
    fun findByProductID(productID: String?): List<RecentProduct>?

    @Query("DELETE FROM recent_product")
    fun deleteALL()

    /**
     * Returns the generated row ID, which RecentProduct.save stores as historyID; insertAll
     * returns nothing.
     */
    @Insert
    fun insertSingle(recentProduct: RecentProduct): Long

    @Insert
    fun insertAll(vararg recentProduct: RecentProduct)

    @Update
    fun updateAll(vararg recentProduct: RecentProduct)

    @Delete
    fun deleteAll(vararg recentProducts: RecentProduct)

    @Delete
    fun deleteAll(recentProductList: List<RecentProduct>)

    @Delete
    fun delete(recentProduct: RecentProduct)
}
