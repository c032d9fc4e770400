/*
 * Room row for sms_history, one queued or attempted automatic SMS to a contact. It uses Gson names
 * on the fields exchanged as JSON. A new object stamps savedTimeStamp with its creation time, and
 * each assignment to triedTimeStamp also rewrites smsSendDate as a formatted string.
 * isNowGoodTimeToSendSMS limits sending to daytime hours.
 */
package android.wholesalebox.util.dbHelper.table.contact

import android.wholesalebox.util.Utils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Calendar

@Entity(tableName = "sms_history")
class AutoSMSObject {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "sms_history_id")
    var smsHistoryID: Long = 0

    @SerializedName("contact_number")
    @ColumnInfo(name = "contact_number")
    var number: String = ""

    @SerializedName("contact_name")
    @ColumnInfo(name = "contact_name")
    var name: String = ""

    @SerializedName("sms_text")
    @ColumnInfo(name = "sms_text")
    var smsText: String = ""

    /**
     * Stays true while the message is queued. markAutoSMSAsTried sets it to 0, and the queue
     * queries select on it.
     */
    @ColumnInfo(name = "should_try")
    var shouldTry: Boolean = true

    @SerializedName("sms_send_date")
    @ColumnInfo(name = "sms_send_date")
    var smsSendDate: String = ""

    @ColumnInfo(name = "saved_time_stamp")
    var savedTimeStamp = 0L

    @ColumnInfo(name = "sent_time_stamp")
    var sentTimeStamp = 0L

    @ColumnInfo(name = "tried_time_stamp")
    var triedTimeStamp = 0L
        set(value) {
            field = value
            // Keeps smsSendDate in step with triedTimeStamp, so the two fields are never set apart
            // through this property.
            this.smsSendDate = Utils.convertLongToyyyyMMddHHmmss(value)
        }

    @ColumnInfo(name = "is_manual")
    var isManual: Boolean = false

    /**
     * The column name is spelled "retported", and the queries in SMSCampaignDao must use that
     * exact spelling.
     */
    @ColumnInfo(name = "is_history_retported")
    var isHistoryReported: Boolean = false

    @ColumnInfo(name = "is_sent")
    var isSent: Boolean = false

    init {
        val calender: Calendar = Calendar.getInstance()
        // Records when the message was queued. The DAO time-window queries filter on this value.
        savedTimeStamp = calender.timeInMillis
    }

    companion object {
        @JvmStatic
        fun isNowGoodTimeToSendSMS(): Boolean {
            val calender: Calendar = Calendar.getInstance()
            val currentHour: Int = calender.get(Calendar.HOUR_OF_DAY)
            // The range is inclusive, so 9:00 through 20:59 counts as a good time.
            return currentHour in 9..20
        }
    }
}
