/*
 * Room entity for one recorded location sample in customer_location, with Gson names matching the
 * column names. In init, a new instance gets both timestamps set to the current time in
 * milliseconds and an accuracy of "0.00". Latitude and longitude start at zero and must be
 * assigned by the caller. isReported drives most queries in CustomerLocationDao.
 */
package android.wholesalebox.util.dbHelper.table.location

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Calendar

@Entity(tableName = "customer_location")
class CustomerLocation {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "location_id")
    var locationID: Long = 0

    @SerializedName("location_lat")
    @ColumnInfo(name = "location_lat")
    var locationLat: Double = 0.toDouble()
    @SerializedName("location_lng")
    @ColumnInfo(name = "location_lng")
    var locationLng: Double = 0.toDouble()

    /**
     * date and hours are plain strings that CustomerLocationDao.locationsAtDateTimeCount matches
     * exactly, so they must always be formatted the same way.
     */
    @SerializedName("date")
    @ColumnInfo(name = "date")
    var date: String = ""

    @SerializedName("hours")
    @ColumnInfo(name = "hours")
    var hours: String = ""

    // in milliseconds
    @SerializedName("location_timestamp")
    @ColumnInfo(name = "location_timestamp")
    var locationTimestamp: Long = 0

    @SerializedName("accuracy")
    @ColumnInfo(name = "accuracy")
    var accuracy: String? = null


    /**
     * Room stores this Boolean as 0 or 1, which is why the DAO queries compare is_reported with 0
     * and 1.
     */
    @SerializedName("is_reported")
    @ColumnInfo(name = "is_reported")
    var isReported: Boolean = false

    // in milliseconds
    @SerializedName("actual_location_timestamp")
    @ColumnInfo(name = "actual_location_timestamp")
    var actualLocationTimestamp: Long? = null

    init {
        val tmpLocationTimeStampCalendar = Calendar.getInstance()
        locationTimestamp = tmpLocationTimeStampCalendar.getTimeInMillis()

        accuracy = "0.00"

        val tmpActualLocationTimeStampCalendar = Calendar.getInstance()
        actualLocationTimestamp = tmpActualLocationTimeStampCalendar.getTimeInMillis()
    }
}
