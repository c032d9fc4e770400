/*
 * Room entity for one queued email, also mapped for Gson by the SerializedName tags. Attachments
 * are persisted only as JSON in attachment_list_json. setAttachmentList writes both the list and
 * that JSON, while getAttachmentList rebuilds the list from the JSON on first read and then caches
 * it. Each new instance starts with an empty JSON string and a next attempt time of now, so it is
 * due at once. increaseRetryCount decides when retrying should stop.
 */
package android.wholesalebox.util.dbHelper.table.emailSync

import android.wholesalebox.rest.model.emailSync.EmailAttachment
import android.wholesalebox.util.Utils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

@Entity(tableName = "email_data")
class EmailData
(
        @field:SerializedName("message_id")
        @field:ColumnInfo(name = "message_id")
        val messageID: String?,
        @field:SerializedName("body")
        @field:ColumnInfo(name = "body")
        val body: String?,
        @field:SerializedName("subject")
        @field:ColumnInfo(name = "subject")
        val subject: String? = "",
        @field:SerializedName("from")
        @field:ColumnInfo(name = "from")
        val from: String?,
        @field:SerializedName("to")
        @field:ColumnInfo(name = "to")
        val to: String?,
        @field:SerializedName("date")
        @field:ColumnInfo(name = "date")
        val date: String?
) {
    @field:ColumnInfo(name = "id")
    @field:PrimaryKey(autoGenerate = true)
    var id: Long = 0
    // In-memory cache of the attachments; the persisted form is attachmentListJSON.
    @Expose
    @field:SerializedName("attachments")
    private var attachmentList: ArrayList<EmailAttachment>? = null

    // Lazily parsed from attachmentListJSON on first access
    fun getAttachmentList(): ArrayList<EmailAttachment> {
        // Only the first call parses the JSON. Later calls return the same cached list, so changes
        // made directly to attachmentListJSON afterwards are not reflected.
        if (attachmentList == null) {
            attachmentList = ArrayList()

            // A null or empty JSON string, such as the one set in init, yields an empty list
            // rather than null.
            if (attachmentListJSON != null && attachmentListJSON!!.isNotEmpty()) {
                val attachments = Utils.stringToArray(attachmentListJSON, Array<EmailAttachment>::class.java)

                if (attachments != null && attachments.isNotEmpty()) {
                    attachmentList!!.addAll(attachments)
                }
            }
        }

        return attachmentList!!
    }


    @Expose
    @field:SerializedName("attachment_list_json")
    @field:ColumnInfo(name = "attachment_list_json")
    var attachmentListJSON: String? = null

    @Expose
    @field:SerializedName("retry_count")
    @field:ColumnInfo(name = "retry_count")
    var retryCount: Int = 0

    // Epoch milliseconds. EmailDao returns a row only once this value is at or before the current
    // time it is given.
    @Expose
    @field:SerializedName("next_attempt_time")
    @field:ColumnInfo(name = "next_attempt_time")
    var nextAttemptTime: Long = 0


    // Runs after the property initializers above it, so it replaces the null default of
    // attachmentListJSON with an empty string and stamps nextAttemptTime with the current time.
    init {
        attachmentListJSON = ""

        val tmpNextAttemptTimeCalendar = Calendar.getInstance()
        nextAttemptTime = tmpNextAttemptTimeCalendar.timeInMillis
    }

    // Regenerates the JSON so that a later update persists the new list. Returns this so calls can
    // be chained.
    fun setAttachmentList(attachmentList: ArrayList<EmailAttachment>): EmailData {
        this.attachmentList = attachmentList
        this.attachmentListJSON = Gson().toJson(this.attachmentList)
        return this
    }

    // Increments before comparing, so it returns true for counts 1 to 4. For example, a retryCount
    // of 4 becomes 5 and the call returns false.
    fun increaseRetryCount(): Boolean {
        retryCount++
        return retryCount < 5
    }

}
