/*
 * A Room DAO for the wishlist_product_cache_new table. WishListProductCacheNew.save uses
 * insertSingle and updateAll, and the other methods read, count or delete either every row or only
 * the rows with a given product ID.
 */
package android.wholesalebox.util.dbHelper.table.wishlist_product

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WishListProductCacheNewDao {

    @Query("SELECT * FROM wishlist_product_cache_new")
    fun getAll(): List<WishListProductCacheNew>?

    @Query("SELECT COUNT(*) FROM wishlist_product_cache_new")
    fun count(): Long

    /**
     * This uses SQL equality, so a null productID binds as NULL and matches no row.
     */
    @Query("SELECT * FROM wishlist_product_cache_new WHERE product_id=:productID")
    fun findByProductID(productID: String?): List<WishListProductCacheNew>?

    @Query("DELETE FROM wishlist_product_cache_new")
    fun deleteALL()

    /**
     * A null productID deletes nothing, because product_id=NULL is never true.
     */
    @Query("DELETE FROM wishlist_product_cache_new WHERE product_id=:productID")
    fun deleteByProductID(productID: String?)

    @Insert
    fun insertAll(vararg wishListProductCacheNew: WishListProductCacheNew)

    /**
     * Returns the generated row ID, which save stores back into the entity.
     */
    @Insert
    fun insertSingle(wishListProductCacheNew: WishListProductCacheNew): Long

    /**
     * Rows are matched by their primary key id, and an entity with no matching row changes
     * nothing.
     */
    @Update
    fun updateAll(vararg wishListProductCacheNew: WishListProductCacheNew)

    @Delete
    fun delete(wishListProductCacheNew: WishListProductCacheNew)

    @Delete
    fun deleteAll(vararg wishListProductCacheNew: WishListProductCacheNew)

    @Delete
    fun deleteAll(wishListProductCacheNew: List<WishListProductCacheNew>)
}
