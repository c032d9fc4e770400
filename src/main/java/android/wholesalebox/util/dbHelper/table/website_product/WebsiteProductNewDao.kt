/*
 * Room access to the website_product_new table: counting rows, reading all rows or the rows
 * matching a wsb_product_id, and inserting, updating and deleting rows either as entities or by
 * wsb_product_id.
 */
package android.wholesalebox.util.dbHelper.table.website_product

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WebsiteProductNewDao {
    @Query("SELECT COUNT(*) FROM website_product_new")
    fun count(): Long

    @Query("SELECT * FROM website_product_new")
    fun getAll(): List<WebsiteProductNew?>?


    @Query("SELECT * FROM website_product_new WHERE wsb_product_id=:wsbProductID")
    fun findByWSBProductID(wsbProductID: String): List<WebsiteProductNew?>?


    @Insert
    fun insertAll(vararg websiteProductNews: WebsiteProductNew)

    /**
     * Returns the generated row id, which WebsiteProductNew.save stores in id.
     */
    @Insert
    fun insertSingle(websiteProductNews: WebsiteProductNew): Long

    @Delete
    fun delete(websiteProductNew: WebsiteProductNew)

    @Delete
    fun deleteAll(vararg websiteProductNews: WebsiteProductNew)

    @Delete
    fun deleteAll(websiteProductNewsList: List<WebsiteProductNew>)

    /**
     * Rows are matched by the primary key id, so an entity whose id is still 0 matches no row.
     */
    @Update
    fun updateAll(vararg websiteProductNews: WebsiteProductNew)

    /**
     * Removes every row with that wsb_product_id, however many there are.
     */
    @Query("DELETE FROM website_product_new WHERE wsb_product_id=:wsbProductID")
    fun deleteByWSBProductID(wsbProductID: String)

    @Query("DELETE FROM website_product_new")
    fun deleteALL()
}
