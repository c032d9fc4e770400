/*
 * Room queries that run the SMS queue in sms_history. A row starts with should_try=1, and
 * getNextSMSToTry picks one saved within a time window, manual messages first. markAutoSMSAsTried
 * clears should_try and records the time, and markAutoSMSAsSent sets is_sent. Tried rows not yet
 * reported come back from getAllUnReportedSentSMS. The count queries use half-open windows
 * [fromMillis, toMillis).
 */
package android.wholesalebox.util.dbHelper.table.contact

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SMSCampaignDao {

    @Query("SELECT * FROM sms_history WHERE should_try=1")
    fun getAllUnTriedSMS(): List<AutoSMSObject>?

    @Query("SELECT * FROM sms_history WHERE should_try=0 AND is_history_retported=0")
    fun getAllUnReportedSentSMS(): List<AutoSMSObject>?

    @Query("SELECT * FROM sms_history WHERE saved_time_stamp >= :fromMillis AND saved_time_stamp < :toMillis AND should_try=1 ORDER BY is_manual DESC LIMIT 1")
    fun getNextSMSToTry(fromMillis: Long, toMillis: Long) : AutoSMSObject?

    @Query("UPDATE sms_history SET should_try = 0, tried_time_stamp=:tiedTimeStap WHERE sms_history_id = :smsHistoryID")
    fun markAutoSMSAsTried(smsHistoryID: Long, tiedTimeStap: Long)

    /**
     * Leaves should_try unchanged, so this call alone does not take a row out of the queue.
     */
    @Query("UPDATE sms_history SET is_sent = 1, sent_time_stamp= :sentTimeStamp WHERE sms_history_id = :smsHistoryID")
    fun markAutoSMSAsSent(smsHistoryID: Long, sentTimeStamp: Long)

    /**
     * Returns the number of rows deleted. Only untried rows go, so the history of tried messages
     * stays.
     */
    @Query("DELETE FROM sms_history WHERE contact_number=:number AND should_try=1")
    fun deleteAnyUnsentMessageToNumber(number: String): Int

    @Query("SELECT COUNT(sms_history_id) FROM sms_history WHERE saved_time_stamp >= :fromMillis AND saved_time_stamp < :toMillis AND should_try=1")
    fun countMessageToTry(fromMillis: Long, toMillis: Long): Int

    @Insert
    fun insertAll(vararg autoSMSObjects: AutoSMSObject)

    @Update
    fun updateAll(vararg autoSmsSentHistoryLogs: AutoSMSObject)

    @Delete
    fun deleteALL(vararg autoSMSObjects: AutoSMSObject)

    /**
     * Runs the same query as countMessageToTry.
     */
    @Query("SELECT  COUNT(sms_history_id) FROM sms_history WHERE saved_time_stamp >= :fromMillis AND saved_time_stamp < :toMillis AND should_try=1")
    fun unTriedMessageCountBetween(fromMillis: Long, toMillis: Long): Int

    /**
     * Returns a count rather than a boolean, so callers compare it with zero. The count matches on
     * tried_time_stamp, not saved_time_stamp.
     */
    @Query("SELECT COUNT(sms_history_id) FROM sms_history WHERE tried_time_stamp >= :fromMillis AND tried_time_stamp < :toMillis AND should_try=0")
    fun isAnyTriedMessageBetween(fromMillis: Long, toMillis: Long): Int
}
