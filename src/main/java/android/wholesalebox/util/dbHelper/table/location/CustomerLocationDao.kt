/*
 * Room data access for customer_location, split by the is_reported flag. It provides counts and
 * lists of unreported and reported samples, and a count for a given date and hours string. Rows
 * can be deleted either as entities or as a batch of location IDs.
 */
package android.wholesalebox.util.dbHelper.table.location

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface CustomerLocationDao {

    @get:Query("SELECT COUNT(*) FROM customer_location")
    val allLocationCount: Int


    @get:Query("SELECT COUNT(*) FROM customer_location WHERE is_reported = 0")
    val allUnReportedCustomerLocationCount: Int


    /**
     * Uses exact string equality on both columns, so a differently formatted date or hour never
     * matches.
     */
    @Query("SELECT COUNT(*) FROM customer_location WHERE date=:date AND hours=:hours")
    fun locationsAtDateTimeCount(date: String, hours: String): Int

    /**
     * Returns samples still waiting to be reported; is_reported = 0 corresponds to isReported
     * being false.
     */
    @Query("SELECT * FROM customer_location WHERE is_reported = 0")
    fun getAllUnReportedCustomerLocations(): List<CustomerLocation>?

    @Query("DELETE FROM customer_location WHERE location_id IN (:locationIDS)")
    fun deleteByIds(locationIDS: LongArray)

    @get:Query("SELECT COUNT(*) FROM customer_location WHERE is_reported = 1")
    val allReportedLocationCount: Int

    @get:Query("SELECT * FROM customer_location WHERE is_reported = 1")
    val allReportedLocations: List<CustomerLocation>?


    @Insert
    fun insertAll(vararg customerLocations: CustomerLocation)

    @Update
    fun updateAll(vararg customerLocations: CustomerLocation)

    @Delete
    fun deleteAll(vararg customerLocations: CustomerLocation)

    @Delete
    fun delete(customerLocation: CustomerLocation)
}
