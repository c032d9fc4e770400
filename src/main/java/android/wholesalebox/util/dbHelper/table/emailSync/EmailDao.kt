/*
 * Room data access for the email_data table. It offers counts, a lookup by message ID, and
 * queue-style reads that return only rows whose next attempt time has passed, oldest first, plus
 * insert, update and delete by entity.
 */
package android.wholesalebox.util.dbHelper.table.emailSync

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface EmailDao {

    @get:Query("SELECT COUNT(*) FROM email_data")
    val allEmailCount: Int

    @Query("SELECT COUNT(*) FROM email_data where message_id=:messageID")
    fun emailCountWithMessageID(messageID: String): Int

    /**
     * Rows with next_attempt_time later than currentTime are skipped, so a rescheduled email stays
     * hidden until it is due. currentTime must use the same epoch-millisecond scale as
     * EmailData.nextAttemptTime.
     */
    @Query("SELECT * FROM email_data where next_attempt_time<=:currentTime ORDER BY next_attempt_time ASC")
    fun getAllEmails(currentTime: Long): List<EmailData>?

    @Query("SELECT * FROM email_data where next_attempt_time<=:currentTime ORDER BY next_attempt_time ASC LIMIT 1")
    fun getNextEmailData(currentTime: Long): EmailData?


    @Insert
    fun insertAll(vararg emailData: EmailData)

    @Update
    fun updateAll(vararg emailData: EmailData)

    @Delete
    fun deleteAll(vararg emailData: EmailData)

    /**
     * Like the other Delete methods, this matches rows by their primary key id.
     */
    @Delete
    fun deleteAll(emailData: java.util.ArrayList<EmailData>)

    @Delete
    fun delete(emailData: EmailData)
}
