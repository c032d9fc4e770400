/*
 * Room data access for the contact table. It reads all, enabled or reported rows, finds one row by
 * exact number, and inserts, updates or deletes rows by entity or by id list.
 */
package android.wholesalebox.util.dbHelper.table.contact

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ContactDao {

    @Query("SELECT * FROM contact")
    fun getAllContacts(): List<Contact>?

    @Query("SELECT * FROM contact WHERE enabled = 1")
    fun getAllEnabledContacts(): List<Contact>?

    @Query("SELECT * FROM contact WHERE is_reported = 1")
    fun getAllReportedContacts(): List<Contact>?

    @Query("SELECT * FROM contact WHERE number = :contactNumber LIMIT 1")
    fun findByNumber(contactNumber: String): Contact?

    @Query("DELETE FROM contact WHERE contact_id IN (:contactIDS)")
    fun deleteByIds(contactIDS: LongArray)

    @Insert
    fun insertAll(vararg contacts: Contact)

    /**
     * Rows are matched by contactID, so an object with id 0 that was never inserted updates
     * nothing.
     */
    @Update
    fun updateAll(vararg contacts: Contact)

    @Delete
    fun delete(contact: Contact)
}
